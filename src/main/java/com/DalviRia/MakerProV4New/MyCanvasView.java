/*
 * Previews an overlay bitmap blended onto a base bitmap and lets the user drag and pinch-zoom the
 * overlay. setBitmaps supplies the layers, blend mode and alpha, and creates the matrix and scale
 * detector. A DrawThread started in surfaceCreated redraws in a loop until surfaceDestroyed stops
 * and joins it. Touch callbacks only update the translate and scale fields, and each frame turns
 * their change into matrix operations, with both sides locking the same SurfaceHolder.
 */
package com.DalviRia.MakerProV4New;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class MyCanvasView extends SurfaceView implements SurfaceHolder.Callback
{
	ScaleGestureDetector scaleDetector;
	float lastTouchX;
	float lastTouchY;
	float deltaX;
	float deltaY;
	float bitmapWidth;
	float bitmapHeight;
	boolean dragging = false;
	float scale = 1f;
	float previousScale = 1f;
	/**
	 * Each frame adds translate minus savedTranslate to matrix and then sets the pair equal, so a
	 * move is applied once and a finger held still moves nothing.
	 */
	float savedTranslateX = 0f;
	float translateX = 0f;
	float savedTranslateY = 0f;
	float translateY = 0f;
	private Bitmap baseBitmap;
	Paint paint;
	PorterDuff.Mode blendMode;

	private Matrix matrix;

	private DrawThread drawThread;

	public Bitmap overlayBitmap;

	public MyCanvasView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		getHolder().addCallback(this);
		// The thread is created here so onTouchEvent has a holder to lock before the surface
		// exists; surfaceCreated replaces it.
		drawThread = new DrawThread(getHolder(), this);
		setFocusable(true);
	}



	private Bitmap composite(Bitmap baseImgMap, Bitmap overlayImgMap)
	{
		Bitmap composed = Bitmap.createBitmap(baseImgMap.getWidth(), baseImgMap.getHeight(), baseImgMap.getConfig());
		Canvas canvas = new Canvas(composed);

		// Both layers are fitted into a square the width of the canvas: for a 1000x800 base the
		// ratio is min(1, 1.25) = 1, so the base fills the output.
		canvas.drawBitmap(scaleBitmap(baseImgMap, canvas.getWidth(), false), 0, 0, null);
		canvas.drawBitmap(scaleBitmap(overlayImgMap, canvas.getWidth(), false), matrix, paint);

		return composed;
	}



	public static Bitmap scaleBitmap(Bitmap bitmap, float maxImageSize, boolean filter)
	{
		// For example, 1000x500 with a maximum of 500 gives a ratio of min(0.5, 1.0) = 0.5 and a
		// 500x250 result.
		float ratio = Math.min((float)maxImageSize / (float)bitmap.getWidth(), (float)maxImageSize / (float)bitmap.getHeight());
		int width = Math.round((float)ratio * (float)bitmap.getWidth());
		int height = Math.round((float)ratio * (float)bitmap.getHeight());

		return Bitmap.createScaledBitmap(bitmap, width, height, filter);
	}



	class DrawThread extends Thread
	{
		private boolean running = false;
		private SurfaceHolder holder;



		public SurfaceHolder getSurfaceHolder()
		{
			return holder;
		}



		public void setRunning(boolean running)
		{
			this.running = running;
		}



		public DrawThread(SurfaceHolder holder, MyCanvasView canvasView)
		{
			this.holder = holder;
		}



		@Override
		public void run()
		{
			Canvas canvas;
			while (running)
			{
				canvas = null;
				try
				{
					canvas = holder.lockCanvas(null);
					// onTouchEvent takes the same lock, so the translate and scale fields don't
					// change mid-frame.
					synchronized (holder)
					{

						if (canvas != null)
						{

							canvas.drawBitmap(scaleBitmap(AppData.currentBitmap, canvas.getWidth(), false), 0, 0, null);

							// Draw the base and then the blended overlay with the current pan and zoom
							if (baseBitmap != null && overlayBitmap != null && canvas != null)
							{
								// DARKEN and MULTIPLY get a black background, and every other mode
								// gets white.
								if (blendMode == PorterDuff.Mode.DARKEN || blendMode == PorterDuff.Mode.MULTIPLY)
									canvas.drawColor(Color.BLACK);
								else
									canvas.drawColor(Color.WHITE);

								// Only the change since the last frame is posted: translateX 40
								// with savedTranslateX 30 moves the overlay 10 pixels, then both
								// read 40.
								matrix.postTranslate(translateX - savedTranslateX, translateY - savedTranslateY);
								savedTranslateX = translateX;
								savedTranslateY = translateY;

								// The overlay is scaled by the ratio of the new scale to the
								// previous one, about its unscaled center. When scale goes from
								// 1.0 to 1.2, the factor 1.2 is posted once, then 1.0 on later
								// frames.
								matrix.postScale(scale / previousScale, scale / previousScale, translateX + bitmapWidth / 2f,
										translateY + bitmapHeight / 2f);

								canvas.drawBitmap(scaleBitmap(baseBitmap, canvas.getWidth(), false), 0, 0, null);

								previousScale = scale;

								canvas.drawBitmap(scaleBitmap(overlayBitmap, canvas.getWidth(), false), matrix, paint);

							}


						}


					}
				}
				finally
				{
					// Exceptions from posting are ignored, so the loop goes on while running is
					// true.
					if (canvas != null)
					{
						try
						{
							holder.unlockCanvasAndPost(canvas);
						}
						catch (Exception e)
						{
						}
					}
				}
			}
		}
	}




	public void setBitmaps(Bitmap front, Bitmap back, PorterDuff.Mode blendMode, float alpha)
	{

		// touch events need this call to have run first, because onTouchEvent uses scaleDetector.
		matrix = new Matrix();
		scaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
		this.overlayBitmap = front;
		this.baseBitmap = back;

		if (overlayBitmap != null)
		{
			bitmapWidth = overlayBitmap.getWidth();
			bitmapHeight = overlayBitmap.getHeight();
		}
		paint = new Paint();
		// Paint alpha is an int from 0 to 255, so the float is truncated: 127.9 becomes 127.
		paint.setAlpha((int)alpha);
		Log.e("alpha..", (int)alpha + "::::::");
		paint.setXfermode(new PorterDuffXfermode(blendMode));
		this.blendMode = blendMode;
	}



	public Bitmap compose()
	{
		return composite(baseBitmap, overlayBitmap);
	}



	@Override
	public void onDraw(Canvas canvas)
	{

	}



	class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener
	{
		public boolean onScale(ScaleGestureDetector detector)
		{
			savedTranslateX = translateX;
			savedTranslateY = translateY;
			scale *= detector.getScaleFactor();
			// For example, 4.5 times a factor of 1.2 gives 5.4, which is stored as 5.0.
			scale = Math.max(0.1f, Math.min(scale, 5.0f));
			return true;
		}
	}



	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		synchronized (drawThread.getSurfaceHolder())
		{

			final int action = ev.getAction();
			scaleDetector.onTouchEvent(ev);

			switch (action & MotionEvent.ACTION_MASK)
			{
			case MotionEvent.ACTION_DOWN:
				lastTouchX = ev.getX();
				lastTouchY = ev.getY();
				dragging = true;
				break;
			case MotionEvent.ACTION_MOVE:
				// A drag is applied only while no pinch is in progress.
				if (dragging && !scaleDetector.isInProgress())
				{
					Log.e("movinr", "ACTION_MOVE");
					deltaX = ev.getX() - lastTouchX;
					deltaY = ev.getY() - lastTouchY;
					lastTouchX = ev.getX();
					lastTouchY = ev.getY();
					// savedTranslate takes the old value, so the next frame posts just this delta.
					savedTranslateX = translateX;
					savedTranslateY = translateY;
					translateX += deltaX;
					translateY += deltaY;
				}
				break;
			case MotionEvent.ACTION_UP:
				dragging = false;
				savedTranslateX = translateX;
				savedTranslateY = translateY;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				dragging = false;
				savedTranslateX = translateX;
				savedTranslateY = translateY;
				break;
			}

			return true;
		}
	}



	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{

	}



	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		drawThread = new DrawThread(getHolder(), this);
		drawThread.setRunning(true);
		// A new thread is needed because a Thread can be started only once.
		drawThread.start();
	}



	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		boolean retry = true;
		drawThread.setRunning(false);
		// This waits until the draw thread exits, so it never touches the surface after this
		// returns; an interrupt just retries the join.
		while (retry)
		{
			try
			{
				drawThread.join();
				retry = false;
			}
			catch (InterruptedException e)
			{
				//we will try it again and again...
			}
		}
	}

}
