package com.velneza.smartbar;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/** A bar filled to the battery level, which is set as a percentage from 0 to 100. */
public class BatteryIndicator extends Drawable {

	final Paint paint = new Paint();

	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		paint.setColor(Color.DKGRAY);
		canvas.drawRect(bounds, paint);
		paint.setColor(Color.GREEN);
		canvas.drawRect(bounds.left, bounds.top, bounds.left + bounds.width() * getLevel() / 100, bounds.bottom, paint);
	}

	@Override
	protected boolean onLevelChange(int level) {
		invalidateSelf();
		return true;
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.OPAQUE;
	}
}
