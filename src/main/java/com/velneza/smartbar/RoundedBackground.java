package com.velneza.smartbar;

import android.graphics.drawable.GradientDrawable;

/** A rectangle filled with one colour, its corners rounded by the radius in pixels. */
public class RoundedBackground extends GradientDrawable {

	public RoundedBackground(int color, int radius) {
		setColor(color);
		setCornerRadius(radius);
	}
}
