/*
 * Shows one bitmap through a transformation matrix. The user can pan with one finger, pinch-zoom
 * between minScale and maxScale with two, and double-tap to animate between those limits.
 * setImageBitmap and onSizeChanged place the image by defaultScale and set minScale. Touch
 * handling rebuilds matrix from a copy saved when the gesture starts. On release, fixBounds picks
 * target offsets and settleRunnable eases the matrix toward them on the view's Handler. The
 * animating flag makes touch input wait while zoomRunnable or settleRunnable runs, and the
 * listener hears of touch starts, image changes and settled animations.
 */
package com.DalviRia.MakerProV4New;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class ZoomableImageview extends View
{

  private Bitmap photoBitmap = null;

	/**
	 * Cached horizontal scale of matrix, re-read from its values after edits; double tap and
	 * zoomRunnable compute their ratios from it.
	 */
	public float scale;
	float translateX;
	float translateY;
	/**
	 * Offsets chosen by fixBounds and approached step by step by settleRunnable.
	 */
	float targetTranslateX;
	float targetTranslateY;
	/**
	 * Scale that zoomRunnable animates toward, set by a double tap.
	 */
	float targetScale;
	/**
	 * Tap point that zoomRunnable scales about, so the tapped spot stays fixed on screen.
	 */
	float pivotX;
	float pivotY;
	float scaleStep;
	float scaleRatio;
	/**
	 * Fitted scale from the last placement; pinching and fixBounds keep the scale from dropping
	 * below it.
	 */
	float minScale;

	private int viewWidth;
	private int viewHeight;

	public Matrix matrix = new Matrix();
	/**
	 * Matrix at gesture start; each move rebuilds from it with the total finger offset, so deltas
	 * never pile up.
	 */
	Matrix savedMatrix = new Matrix();
	Paint paint;
	PointF lastTouch = new PointF();
	/**
	 * 0 = no gesture, 1 = one-finger drag, 2 = pinch.
	 */
	int touchMode = 0;
	boolean animating = false;
	private ImageStateListener listener;
	private GestureDetector gestureDetector;
	/**
	 * Finger distance when the pinch began; the zoom factor is the current distance divided by
	 * this.
	 */
	float oldSpacing = 1;
	PointF midPoint = new PointF();

	
	private Handler handler = new Handler();
	/**
	 * Pinch and double tap never scale beyond 1, the bitmap's own pixel size.
	 */
	float maxScale = 1f;



	public ZoomableImageview(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		float dpi = metrics.density;
		initPaint();
		// onTouchEvent hands every event to this detector first; only a double tap is consumed.
		gestureDetector = new GestureDetector(new GestureHandler());
		// Mode 0 fits the image to the view on placement.
		defaultScale = 0;
	}

	/**
	 * Snaps the scale up to minScale, then picks a target offset for each axis. A scaled image
	 * larger than the view must keep the view covered, and a smaller one is centred. With a 1000
	 * px view and a 1200 px image, spaceX is -200, so offsets outside -200..0 are pulled back. With an
	 * 800 px image the target is 100.
	 */
	private void fixBounds()
	{
		if (photoBitmap == null) {
			return;
		}
		float mat[] = new float[9];
		matrix.getValues(mat);

		scale = mat[Matrix.MSCALE_X];


		// Scales back up to minScale about the view's bottom-right corner; a scale of 0.4 with
		// minScale 0.5 gives a ratio of 1.25.
		if (scale < minScale) {
			float minScaleRatio = minScale / scale;
			float pivotRight = viewWidth;
			float pivotBottom = viewHeight;
			matrix.postScale(minScaleRatio, minScaleRatio, pivotRight, pivotBottom);
			invalidate();
		}
		// postScale moved the offsets, so they are read again before the bounds are checked.
		matrix.getValues(mat);
		scale = mat[Matrix.MSCALE_X];
		translateX = mat[Matrix.MTRANS_X];
		translateY = mat[Matrix.MTRANS_Y];
		int moveX = 0;
		int moveY = 0;
		int spaceX = viewWidth - (int)(scale * (float)photoBitmap.getWidth());
		int spaceY = viewHeight - (int)(scale * (float)photoBitmap.getHeight());
		if (spaceX < 0) {
			if (translateX > 0.0F) {
				targetTranslateX = 0.0F;
				moveX = 1;
			} else if (translateX < (float)spaceX) {
				targetTranslateX = spaceX;
				moveX = 1;
			}
		} else {
			targetTranslateX = spaceX / 2;
			moveX = 1;
		}
		if (spaceY < 0) {
			if (translateY > 0.0F) {
				targetTranslateY = 0.0F;
				moveY = 1;
			} else if (translateY < (float)spaceY) {
				targetTranslateY = spaceY;
				moveY = 1;
			}
		} else {
			targetTranslateY = spaceY / 2;
			moveY = 1;
		}
		// Nothing is out of range, so the listener is told at once with no animation.
		if (moveX == 0 && moveY == 0) {
			if (listener != null) {
				listener.onAnimationSettled();
			}
		} else {
		    // An axis already in range keeps its own offset as target, so settleRunnable leaves it
		    // where it is.
		    if (moveY == 0) {
				targetTranslateY = translateY;
			}
		    if (moveX == 0) {
				targetTranslateX = translateX;
			}
			animating = true;
			// Clearing any pending run first keeps repeated releases from starting two easing
			// chains.
			handler.removeCallbacks(settleRunnable);
			handler.postDelayed(settleRunnable, 100L);
		}
	}

	/**
	 * Eases the matrix toward the target offsets by 30% of the gap every 25 ms. A 100 px gap
	 * becomes 70, 49, 34.3 and so on, and the rest is closed in one move once both gaps are under
	 * 5 px.
	 */
	private Runnable settleRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			if (Math.abs(targetTranslateX - translateX) < 5F && Math.abs(targetTranslateY - translateY) < 5F) {
				animating = false;
				handler.removeCallbacks(settleRunnable);
				float mat[] = new float[9];
				matrix.getValues(mat);
				scale = mat[Matrix.MSCALE_X];
				translateX = mat[Matrix.MTRANS_X];
				translateY = mat[Matrix.MTRANS_Y];
				// Closing the exact remaining gap lands the image on the targets rather than near
				// them.
				float remainingX = targetTranslateX - translateX;
				float remainingY = targetTranslateY - translateY;
				matrix.postTranslate(remainingX, remainingY);
				if (listener != null) {
					listener.onAnimationSettled();
				}
			} else {
				animating = true;
				float mat[] = new float[9];
				matrix.getValues(mat);
				scale = mat[Matrix.MSCALE_X];
				translateX = mat[Matrix.MTRANS_X];
				translateY = mat[Matrix.MTRANS_Y];
				float stepX = (targetTranslateX - translateX) * 0.3F;
				float stepY = (targetTranslateY - translateY) * 0.3F;
				matrix.postTranslate(stepX, stepY);
				handler.postDelayed(this, 25L);
			}
			invalidate();
		}
	};

	private void initPaint() {
		paint = new Paint();
	}

	/**
	 * Reads pointers 0 and 1, so the event must hold at least two pointers; only
	 * ACTION_POINTER_DOWN calls it.
	 */
	private void computeMidPoint(PointF point, MotionEvent motionevent) {
		float sumX = motionevent.getX(0) + motionevent.getX(1);
		float sumY = motionevent.getY(0) + motionevent.getY(1);
		point.set(sumX / 2.0F, sumY / 2.0F);
	}

	private float computeSpacing(MotionEvent motionevent) {
		float dx = motionevent.getX(0) - motionevent.getX(1);
		float dy = motionevent.getY(0) - motionevent.getY(1);
		return (float)Math.sqrt(dx * dx + dy * dy);
	}
	public int getDefaultScale()
	{
		return defaultScale;
	}
	/**
	 * Placement mode. 0 fits the width of a wider-than-view image and otherwise fits the height. 2
	 * fits the height of a landscape or square image and the width of a portrait one. Any other
	 * value keeps the native size.
	 */
	private int defaultScale;


	public Bitmap getPhotoBitmap()
	{
		return this.photoBitmap;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		if ((this.photoBitmap != null) && (canvas != null))
			canvas.drawBitmap(this.photoBitmap, this.matrix, this.paint);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		int imgHeight;
		int imgWidth;
		// setImageBitmap reads getWidth and getHeight, which are 0 before the first layout, so
		// placement is done again here with the real size.
		super.onSizeChanged(w, h, oldw, oldh);
		this.viewWidth = w;
		this.viewHeight = h;
		if (this.photoBitmap != null)
		{
			imgHeight = photoBitmap.getHeight();
			imgWidth = photoBitmap.getWidth();
			Log.e("imgHeight", imgHeight + ":");
			Log.e("imgWidth", imgWidth + ":");

			float scaleX;
			int transY=0;
			int transX=0;

			if (this.defaultScale == 0) {
				// With a 1080x1920 view and a 2000x1500 image, the scale is 0.54, the height 810
				// and transY 1110, so the image sits at the bottom.
				if (imgWidth > viewWidth) {
					scaleX = (float) viewWidth / imgWidth;
					transY = viewHeight - (int) (imgHeight * scaleX);
					matrix.setScale(scaleX, scaleX);
					matrix.postTranslate(0, transY);
				} else {
					// Fitting the height can leave the image wider than the view. An 800x1000
					// image in 1080x1920 gets scale 1.92, width 1536 and transX -456, which aligns
					// it to the right.
					scaleX = (float) viewHeight / imgHeight;
					transX = viewWidth - (int) (imgWidth * scaleX);
					transY = 0;
					matrix.setScale(scaleX, scaleX);
					matrix.postTranslate(transX, 0);
				}
				translateX = transX;
				translateY = transY;
				scale = scaleX;
				this.minScale = scaleX;

			} else if (this.defaultScale == 2) {
				if (imgWidth >= imgHeight) {
					scaleX = (float) viewHeight / imgHeight;
					transX = viewWidth - (int) (imgWidth * scaleX);
					transY = 0;
					matrix.setScale(scaleX, scaleX);
					matrix.postTranslate(transX, 0);
				} else {
					scaleX = (float) viewWidth / imgWidth;
					transX = 0;
					transY = viewHeight - (int) (imgHeight * scaleX);
					matrix.setScale(scaleX, scaleX);
					matrix.postTranslate(transX, transY);
				}

				translateX = transX;
				translateY = transY;
				scale = scaleX;
				this.minScale = scaleX;
			}else{
				// Any other mode keeps the bitmap at its original size. The translations below
				// start from a reset matrix, not from the last placement or pan.
				matrix.reset();
				if (imgWidth > viewWidth) {
					transY = viewHeight - imgHeight;
					transX = 0;
					matrix.postTranslate(transX, transY);
				} else {
					transX = viewWidth - imgWidth;
					transY = 0;
					matrix.postTranslate(transX, 0);
				}
				translateX = transX;
				translateY = transY;
				scale = 1;
				this.minScale = 1;
			}
			invalidate();
		}
	}


	@Override
	public boolean onTouchEvent(MotionEvent motionevent)
	{
		float maxLimit;
		// A consumed double tap skips the rest, so it never also counts as a drag.
		if (gestureDetector.onTouchEvent(motionevent)) {
			return true;
		}
		// Events are swallowed while a runnable animates, so only that runnable edits the matrix.
		if (animating) {
			return true;
		}

		float mat[] = new float[9];
		// The mask strips the pointer index, so a second pointer going down or up arrives as
		// ACTION_POINTER_DOWN or ACTION_POINTER_UP.
		int action = motionevent.getAction() & MotionEvent.ACTION_MASK;
		ImageStateListener currentListener=null;

		switch (action) {
			default:
				break;

			case MotionEvent.ACTION_DOWN:
				if (!animating) {
					savedMatrix.set(matrix);
					lastTouch.set(motionevent.getX(), motionevent.getY());
					touchMode = 1;
				}
				currentListener=listener;
				if ( currentListener!= null) {
					currentListener.onTouchStarted();
				}
				break;

			case MotionEvent.ACTION_MOVE:
				if (touchMode == 1 && !animating) {
					matrix.set(savedMatrix);
					float dx = motionevent.getX() - lastTouch.x;
					float dy = motionevent.getY() - lastTouch.y;
					matrix.postTranslate(dx, dy);
					matrix.getValues(mat);
					translateX = mat[Matrix.MTRANS_X];
					translateY = mat[Matrix.MTRANS_Y];
					scale = mat[Matrix.MSCALE_X];
					Log.e("scalemove", scale + "::::");
				} else if (touchMode == 2 && !animating) {
					float spacing = computeSpacing(motionevent);
					// Spacings of 10 px or less are ignored, so the zoom ratio is never built from
					// a near-zero distance.
					if (spacing > 10F) {
						matrix.set(savedMatrix);
						float zoom = spacing / oldSpacing;
						matrix.getValues(mat);
						PointF pt;
						float minLimit;
						scale = mat[Matrix.MSCALE_X];
						minLimit = minScale;
						// Clamped zoom lands exactly on the limit. With a saved scale of 0.8 and a
						// zoom of 1.5, the product 1.2 reaches maxScale 1, so postScale(1.25)
						// gives exactly 1.0.
						if (scale * zoom <= minLimit) {
							pt = midPoint;
							matrix.postScale(minLimit / scale, minLimit / scale, pt.x, pt.y);
						} else {
							maxLimit = maxScale;
							if (scale * zoom >= maxLimit) {
								pt = midPoint;
								matrix.postScale(maxLimit / scale, maxLimit / scale, pt.x, pt.y);
							} else {
								pt = midPoint;
								matrix.postScale(zoom, zoom, pt.x, pt.y);
							}
						}

						matrix.getValues(mat);

						translateX = mat[Matrix.MTRANS_X];
						translateY = mat[Matrix.MTRANS_Y];
						scale = mat[Matrix.MSCALE_X];
					}
				}
				break;

			// Lifting any finger ends the gesture, so a finger left down does not drag until the
			// next ACTION_DOWN.
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				touchMode = 0;
				matrix.getValues(mat);
				translateX = mat[Matrix.MTRANS_X];
				translateY = mat[Matrix.MTRANS_Y];
				scale = mat[Matrix.MSCALE_X];
				if (!animating) {
					fixBounds();
				}
				break;

			// A pinch starts only when the fingers are more than 10 px apart; otherwise any drag
			// in progress goes on.
			case MotionEvent.ACTION_POINTER_DOWN:
				oldSpacing = computeSpacing(motionevent);
				if (oldSpacing > 10F) {
					savedMatrix.set(matrix);
					computeMidPoint(midPoint, motionevent);
					touchMode = 2;
				}
				currentListener=listener;
				if (currentListener!= null) {
					currentListener.onTouchStarted();
				}
				break;

		}
		// Each event that gets this far redraws and reports onImageChanged, even one that left the
		// matrix unchanged.
		invalidate();
		currentListener=listener;
		if (currentListener!= null) {
			currentListener.onImageChanged();
		}
		return true;
	}

	public void setDefaultScale(int mode)
	{
		defaultScale = mode;
	}

	public void setImageBitmap(Bitmap bitmap)
	{


		// A null bitmap is only logged; the previous bitmap and matrix stay.
		if (bitmap != null)
		{
			photoBitmap = bitmap;
			viewWidth = getWidth();
			viewHeight = getHeight();
			int height = photoBitmap.getHeight();
			int width = photoBitmap.getWidth();

			float scale=0;
			int transx=0;
			int transy=0;
			// Resetting drops the previous pan and zoom before the new placement.
			matrix.reset();


			if (this.defaultScale == 0) {

				if (width > viewWidth) {
					scale = (float) viewWidth / width;
					int h = (int) (height * scale);
					transy = viewHeight - h;
					matrix.setScale(scale, scale);
					matrix.postTranslate(0, transy);
				} else {
					scale = (float) viewHeight / height;
					int w = (int) (width * scale);
					transx = viewWidth - w;
					matrix.setScale(scale, scale);
					matrix.postTranslate(transx, 0);
					transy = 0;
				}
				this.translateX = transx;
				this.translateY = transy;
				this.scale = scale;
				this.minScale = scale;


			} else if (this.defaultScale == 2) {
				if (width < height) {
					scale = (float) viewWidth / width;
					int h = (int) (height * scale);
					transy = viewHeight - h;
					matrix.setScale(scale, scale);
					matrix.postTranslate(0, transy);
				} else {
					scale = (float) viewHeight / height;
					int w = (int) (width * scale);
					transx = viewWidth - w;
					matrix.setScale(scale, scale);
					matrix.postTranslate(transx, 0);
					transy = 0;
				}
				this.translateX = transx;
				this.translateY = transy;
				this.scale = scale;
				Log.e("scale", " " + scale);
				this.minScale = scale;
			} else {
				if (width > viewWidth) {
					if (height > viewHeight) {
						transy = 0;
					} else {
						transy = viewHeight - height;
						matrix.postTranslate(0, transy);
					}

					transx = 0;
				} else {
					transx = viewWidth - width;
					if (height > viewHeight) {
						transy = 0;
					} else {
						transy = viewHeight - height;
					}
					matrix.postTranslate(transx, 0);
				}
				this.translateX = transx;
				this.translateY = transy;
				this.scale = 1.0F;
				this.minScale = 1.0F;
			}

			invalidate();
			ImageStateListener currentListener=listener;
			if (currentListener != null) {
				currentListener.onImageChanged();
			}
		}
		else
		{
			Log.d("ZoomableImageView", "bitmap is null");
		}
	}

	/**
	 * Animates the scale toward targetScale in 15 ms steps about the tap point. Zooming in
	 * multiplies by 1 + 0.2 × (ratio − 1) and zooming out by 1 − 0.5 × (1 − ratio); from 0.5
	 * toward 1 the ratio is 2, the step 1.2 and the new scale 0.6.
	 */
	private Runnable zoomRunnable = new Runnable() {
		@Override
		public void run() {
			float ratio = targetScale / scale;
			float ratioOffset = ratio - 1.0F;
			if (Math.abs(ratioOffset) > 0.05D) {
				animating = true;
				if (targetScale > scale) {
					scaleStep = 1.0F + ratioOffset * 0.2F;
					scale = scale * scaleStep;
					// An overshooting step is undone in the cached scale and marked 1, which drops
					// through to the exact final postScale.
					if (scale > targetScale) {
						scale = scale / scaleStep;
						scaleStep = 1.0F;
					}
				} else {
					scaleStep = 1.0F - 0.5F * (1.0F - ratio);
					scale = scale * scaleStep;
					if (scale < targetScale) {
						scale = scale / scaleStep;
						scaleStep = 1.0F;
					}
				}
				if (scaleStep != 1.0F) {
					matrix.postScale(scaleStep, scaleStep, pivotX, pivotY);
					handler.postDelayed(zoomRunnable, 15L);
					invalidate();
					return;
				} else {
					animating = false;
					scaleStep = 1.0F;
					matrix.postScale(targetScale / scale, targetScale / scale, pivotX, pivotY);
				}
			} else {
				animating = false;
				scaleStep = 1.0F;
				matrix.postScale(targetScale / scale, targetScale / scale, pivotX, pivotY);
			}
			// Once the scale matches the target, fixBounds corrects the offsets the zoom left out
			// of range.
			scale = targetScale;
			handler.removeCallbacks(zoomRunnable);
			invalidate();
			fixBounds();
		}
	};


	public void setOnImageChangedListener(ImageStateListener imagestatelistener)
	{
		listener = imagestatelistener;
	}

	public static abstract interface ImageStateListener
	{
		public abstract void onAnimationSettled();

		public abstract void onTouchStarted();

		public abstract void onImageChanged();
	}

	class GestureHandler extends GestureDetector.SimpleOnGestureListener
	{
		@Override
		public boolean onDoubleTap(MotionEvent motionevent)
		{
			// A tap during an animation is consumed but ignored.
			if (animating)
				return true;
			scaleStep = 1.0F;
			animating = true;
			pivotX = motionevent.getX();
			pivotY = motionevent.getY();
			// Toggles the zoom: anywhere more than 0.1 from maxScale zooms to maxScale, and near
			// it zooms back to minScale.
			if (Math.abs(scale - maxScale) > 0.1D)
				targetScale = maxScale;
			else
				targetScale = minScale;
			scaleRatio = (targetScale / scale);
			handler.removeCallbacks(zoomRunnable);
			handler.post(zoomRunnable);
			if (listener != null)
				listener.onImageChanged();
			return true;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			// Returning false leaves ACTION_DOWN to the view's own handling, which saves the
			// matrix for a drag; double taps are still detected.
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			return super.onFling(e1, e2, velocityX, velocityY);
		}
	}
}
