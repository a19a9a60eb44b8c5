/*
 * Draws a 24dp white icon made of a shaft and two arms whose shape and rotation follow a progress
 * value from 0 to 1, animated over 300 ms. At 0 the three strokes are parallel horizontal lines;
 * at 1 the arms close into an arrowhead near the shaft's end and the whole icon is turned half a
 * turn. animateTo sets the target and the timing. draw then advances progress from the elapsed
 * time and invalidates itself each frame until progress reaches the target.
 */
package com.DalviRia.MakerProV4New.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.animation.DecelerateInterpolator;

import com.DalviRia.MakerProV4New.DimensionUtils;

public class ArrowDrawable extends Drawable {

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * Chooses the rotation direction: it is set when an animation starts from 1 and cleared when
	 * one starts from 0; a start from a midway value keeps the last direction.
	 */
	private boolean flipped = false;
	private float progress;
	private float targetValue;
	private DecelerateInterpolator interpolator = new DecelerateInterpolator();
	private long startTime;
	private int elapsed;
	public ArrowDrawable() {
		super();
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(DimensionUtils.dp(2));
	}

	public void animateTo(float value, boolean animated) {
		startTime = 0;
		// the rotation direction depends on the end state the arrow starts from
		if (progress == 1.0f) {
			flipped = true;
		} else if (progress == 0.0f) {
			flipped = false;
		}
		startTime = 0;
		if (animated) {
			if (progress < value) {

				// Pre-charges elapsed so a reversal mid-animation resumes rather than restarts:
				// from progress 0.5 the clock starts at 150 of 300 ms.
				elapsed = (int) (progress * 300);
			} else {

				elapsed = (int) ((1.0f - progress) * 300);
			}
			startTime = System.currentTimeMillis();
		} else {
			progress = value;
		}
		targetValue = value;
		invalidateSelf();
	}

	@Override
	public void draw(Canvas canvas) {
		if (progress != targetValue) {
			if (startTime != 0) {
				// Adds the time since the previous frame; startTime is reset after each frame, so
				// the increments accumulate.
				elapsed += System.currentTimeMillis() - startTime;
				if (elapsed >= 300) {
					progress = targetValue;
				} else {
					if (progress < targetValue) {
						// DecelerateInterpolator gives 1-(1-t)^2: at 150 ms, t is 0.5 and progress
						// becomes 0.75 when the target is 1.
						progress = targetValue * interpolator.getInterpolation(elapsed / 300.0f);
					} else {
						progress = 1.0f - interpolator.getInterpolation(elapsed / 300.0f);
					}
				}
			}
			startTime = System.currentTimeMillis();
			// Frames keep being requested while progress differs from the target; a non-animated
			// call already made them equal, so no frames are requested.
			invalidateSelf();
		}

		canvas.save();
		canvas.translate(getIntrinsicWidth() / 2, getIntrinsicHeight() / 2);
		canvas.rotate(progress * (flipped ? -180 : 180));
		canvas.drawLine(-DimensionUtils.dp(9), 0, DimensionUtils.dp(9) - DimensionUtils.dp(3) * progress, 0, paint);
		// At progress 1 the arm tips are topx 6.5dp and topy -0.5dp, and the arm bases are bottomx
		// -1.5dp and bottomy 7dp, closing just past the shaft's end at 6dp.
		float topy = DimensionUtils.dp(5) * (1.0f - Math.abs(progress)) - DimensionUtils.dp(0.5f) * Math.abs(progress);
		float topx = DimensionUtils.dp(9) - DimensionUtils.dp(2.5f) * Math.abs(progress);
		float bottomy = DimensionUtils.dp(5) + DimensionUtils.dp(2) * Math.abs(progress);
		float bottomx = -DimensionUtils.dp(9) + DimensionUtils.dp(7.5f) * Math.abs(progress);
		canvas.drawLine(bottomx, -bottomy, topx, -topy, paint);
		canvas.drawLine(bottomx, bottomy, topx, topy, paint);
		canvas.restore();
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSPARENT;
	}

	@Override
	public int getIntrinsicWidth() {
		return DimensionUtils.dp(24);
	}

	@Override
	public int getIntrinsicHeight() {
		return DimensionUtils.dp(24);
	}
}
