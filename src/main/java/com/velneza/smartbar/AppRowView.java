/*
 * Builds a 60 dp tall list row holding one single-line, black, 20 sp label with an 8 dp left
 * margin. createBackground draws two 5 by 5 textures with a darker diagonal, scales them by the
 * screen density and makes them tile. It then builds two state lists, one of gradients set as the
 * row background and one of the textures kept in highlightStates. Pressed or selected rows get the
 * darker gradient, other rows the light one.
 */
package com.velneza.smartbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AppRowView extends LinearLayout{
	
	/**
	 * StateListDrawable uses the first entry whose states all match, so the order of the addState
	 * calls sets priority.
	 */
	private StateListDrawable backgroundStates;
	private StateListDrawable highlightStates;
	
	TextView label;
	
	public AppRowView(Context context) {
		super(context);
		
		label = new TextView(context);
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		label.setSingleLine();
		
		// Fill-parent in both directions lets the label span the row, so CENTER_VERTICAL centers
		// the text within the 60 dp height.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		lp.leftMargin = dpToPx(8);
		label.setLayoutParams(lp);
		label.setTextColor(Color.BLACK);
		label.setGravity(Gravity.CENTER_VERTICAL);
		
		// The row is placed in an AbsListView, which expects its own LayoutParams type.
		this.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, dpToPx(60)));
		
		this.addView(label, lp);
		this.setOrientation(LinearLayout.HORIZONTAL);
		
		createBackground();
	}
	
	private void createBackground() {
		//
		//	Create normal texture
		//
		
		int pattern[][] = {{128,128,128,128,128},
						   {128,128,128,128,128},
						   {128,128,128,128,128},
						   {128,128,128,128,128},
						   {128,128,128,128,128}};
		// The pattern is square, so its row count gives both width and height: 5.
		int sz = pattern.length;
		
		Bitmap bmp = Bitmap.createBitmap(sz, sz, Bitmap.Config.ARGB_8888);

		// setPixel takes (x, y), so i is the column and j the row, and i == j marks the main
		// diagonal. Every pixel has alpha 128 of 255; the diagonal is gray 224 against white 255.
		for (int i = 0; i < sz; i++)
			for (int j = 0; j < sz; j++) {
				int c;
				if (i == j)
					c = Color.argb(pattern[i][j], 192+32, 192+32, 192+32);
				else
					c = Color.argb(pattern[i][j], 255, 255, 255);
				bmp.setPixel(i, j, c);
			}
		
		// Example: at density 2.0, dpToPx(5) = 10, so the 5 px bitmap becomes 10 by 10, smoothed
		// by filtering.
		Bitmap zoomedBmp = Bitmap.createScaledBitmap(bmp, dpToPx(sz), dpToPx(sz), true);
		// createScaledBitmap can return the same bitmap when the size does not change, as at
		// density 1.0; recycling it then would also destroy zoomedBmp.
		if (zoomedBmp != bmp)
			bmp.recycle();
		
		BitmapDrawable bd = new BitmapDrawable(zoomedBmp);
		// REPEAT tiles the small texture over any view size, giving a repeating diagonal stripe.
		bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		
		//
		//	Create highlight texture
		//
		
		Bitmap bmp2 = Bitmap.createBitmap(sz, sz, Bitmap.Config.ARGB_8888);

		for (int i = 0; i < sz; i++)
			for (int j = 0; j < sz; j++) {
				int c;
				// The highlight texture is darker than the normal one: 192 on the diagonal and 224
				// elsewhere.
				if (i == j)
					c = Color.argb(pattern[i][j], 192, 192, 192);
				else
					c = Color.argb(pattern[i][j], 224, 224, 224);
				bmp2.setPixel(i, j, c);
			}
		
		Bitmap zoomedBmp2 = Bitmap.createScaledBitmap(bmp2, dpToPx(sz), dpToPx(sz), true);
		if (zoomedBmp2 != bmp2)
			bmp2.recycle();
		
		BitmapDrawable bd2 = new BitmapDrawable(zoomedBmp2);
		bd2.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		
		//
		//	Create background states
		//
		
		int gradColors[] = new int[] {Color.WHITE, 0xfff0f0f0};
		int gradColors2[] = new int[] {0xffcfcfcf, 0xffa0a0a0};
		
		GradientDrawable background = new GradientDrawable(Orientation.TOP_BOTTOM, gradColors);
		GradientDrawable pressedBackground = new GradientDrawable(Orientation.BOTTOM_TOP, gradColors2);
		
		backgroundStates = new StateListDrawable();
		// Pressed and selected entries come first so they win over the enabled entry for a row
		// that is enabled and also pressed.
		backgroundStates.addState(new int[] {android.R.attr.state_pressed},       pressedBackground);
		backgroundStates.addState(new int[] {android.R.attr.state_selected},      pressedBackground);
		backgroundStates.addState(new int[] {android.R.attr.state_pressed, android.R.attr.state_selected},      pressedBackground);
		// If state_enabled came before the pressed entries, every enabled row would show the
		// normal gradient even while pressed.
		backgroundStates.addState(new int[] {android.R.attr.state_enabled},                    background);
		backgroundStates.addState(new int[] {android.R.attr.state_focused},                    background);
		
		highlightStates = new StateListDrawable();
		highlightStates.addState(new int[] {android.R.attr.state_pressed},       bd2);
		highlightStates.addState(new int[] {android.R.attr.state_selected},      bd2);
		highlightStates.addState(new int[] {android.R.attr.state_pressed, android.R.attr.state_selected},      bd2);
		highlightStates.addState(new int[] {android.R.attr.state_enabled},                       bd);
		highlightStates.addState(new int[] {android.R.attr.state_focused},                       bd);
		
		// Only backgroundStates is applied to the view here.
		setBackgroundDrawable(backgroundStates);
	}
	
	public int dpToPx(float dp) {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// applyDimension multiplies dp by the display density, and the cast truncates: 8 dp at 1.5
		// gives 12, while 5 dp at 1.5 gives 7.5 and becomes 7.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
	}
}
