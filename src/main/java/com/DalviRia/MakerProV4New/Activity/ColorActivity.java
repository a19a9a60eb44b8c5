/*
 * Lets the user paint color back onto a grayscale copy of the current image. A gray mask bitmap is
 * shown over the colored original, and brush strokes clear the mask's pixels so the picture
 * underneath shows through. Touches are mapped from view to bitmap coordinates, drawn onto the
 * mask canvas and stored per stroke for replay. The eraser and zoom buttons bake the current view
 * into a fresh mask and swap the picture under it, while zoom mode sends touches to the image
 * views instead of the brush. Done merges the main picture and the mask into AppData's current
 * bitmap and finishes; undo reloads that bitmap and rebuilds the mask.
 */
package com.DalviRia.MakerProV4New.Activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.DalviRia.MakerProV4New.AppData;
import com.DalviRia.MakerProV4New.R;
import com.DalviRia.MakerProV4New.bitmap.loader.BitmapLoader;
import com.DalviRia.MakerProV4New.color.android.ImageViewTouchAndDraw;
import com.DalviRia.MakerProV4New.events.EventDispatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class ColorActivity extends AppCompatActivity implements OnTouchListener, OnSeekBarChangeListener {

	/**
	 * Bottom view: shows either the colored original or the grayscale copy, whichever the mask
	 * should reveal.
	 */
	private ImageViewTouchAndDraw mainImage;
	/**
	 * Top view: shows the mask bitmap and is the one touch events are attached to.
	 */
	private ImageViewTouchAndDraw overlayImage;

	Context context;

	ImageView zoomButton;
	View cancelButton;

	ImageView redoButton;
	ImageView undoButton;
	ImageView doneButton;

	private ImageView eraserButton;

	private SeekBar brushSizeSeekBar;

	/**
	 * Brush for the mask canvas, set up in initMask; its alpha of 0 with DST_IN clears the mask
	 * wherever a stroke is drawn.
	 */
	private Paint brushPaint;

	private int screenWidth;
	private EventDispatcher eventDispatcher;


	/**
	 * Copies the matrix into a new 9-element array so callers can index it with Matrix.MSCALE_X,
	 * MTRANS_X and the other index constants.
	 */
	public static float[] getMatrixValues(Matrix theMatrix) {
		float[] matrixValues = new float[9];
		theMatrix.getValues(matrixValues);
		return matrixValues;
	}

	private Canvas maskCanvas;
	private Path strokePath;
	private float lastX;
	private float lastY;
	/**
	 * Stroke width in pixels; the brush seek bar sets it to progress + 10, so progress 0 to 50
	 * gives widths 10 to 60.
	 */
	private static int brushWidth = 30;




	/**
	 * Returns a same-size ARGB_8888 copy in which red, green and blue all become one weighted sum
	 * of the source channels, or null when given null.
	 */
	private Bitmap toGrayscale(Bitmap bmpOriginal) {
		if (bmpOriginal != null) {
			int width, height;
			height = bmpOriginal.getHeight();
			width = bmpOriginal.getWidth();

			// The weights add up to 1.0, so white stays white; pure red (255,0,0) turns into gray
			// 255 × 0.213 ≈ 54.
			float redWeight = 0.213f;

			float greenWeight = 0.715f;
			float blueWeight = 0.072f;

			// The three color rows are identical, so every channel gets the same luma value, and
			// the fourth row copies alpha unchanged.
			ColorMatrix cm = new ColorMatrix(new float[] { redWeight, greenWeight, blueWeight, 0, 0, redWeight, greenWeight, blueWeight, 0, 0, redWeight, greenWeight, blueWeight, 0, 0, 0, 0, 0, 1, 0 });
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			Paint paint = new Paint();
			paint.setColorFilter(new ColorMatrixColorFilter(cm));
			canvas.drawBitmap(bmpOriginal, 0, 0, paint);
			return bitmap;
		}
		return null;
	}

	/**
	 * Extends the open stroke only when the finger has moved at least 1 pixel on some axis, which
	 * skips jitter and zero-length segments.
	 */
	private void continueStroke(float x, float y) {
		float dx = Math.abs(x - this.lastX);
		float dy = Math.abs(y - this.lastY);
		if (dx >= 1.0f || dy >= 1.0f) {
			// Uses the previous touch as the control point and the midpoint as the end point,
			// which rounds the corners; from (0,0) to (10,4) it curves to (5,2).
			this.strokePath.quadTo(this.lastX, this.lastY, (this.lastX + x) / 2.0f, (this.lastY + y) / 2.0f);
			drawCurrentStroke();
			maskCanvas.drawPath(this.strokePath, this.brushPaint);
			this.lastX = x;
			this.lastY = y;
		}
	}

	/**
	 * Must run before continueStroke for each stroke, because continueStroke curves from lastX and
	 * lastY.
	 */
	private void startStroke(float x, float y) {
		this.strokePath.reset();
		this.strokePath.moveTo(x, y);
		this.lastX = x;
		this.lastY = y;
		// The width is read only here, so a seek bar change made during a stroke applies from the
		// next stroke on.
		this.brushPaint.setStrokeWidth((float) brushWidth);
	}

	/**
	 * Clears the path so the next stroke doesn't redraw this one; the pixels already cleared on
	 * the mask stay cleared.
	 */
	private void endStroke() {
		this.strokePath.reset();
	}

	/**
	 * Flattens the two pictures, base first and overlay on top, into a new work bitmap and then
	 * copies that result into the mask, so cleared areas become opaque pixels of whatever base was
	 * shown.
	 */
	protected void composeImages(Bitmap baseBitmap, Bitmap overlayBitmap) {
		if (this.workBitmap != null) {
			this.workBitmap.recycle();
			this.workBitmap = null;
		}
		// Sized from imageWidth and imageHeight, which onCreate sets from the first loaded bitmap.
		this.workBitmap = Bitmap.createBitmap(this.imageWidth, this.imageHeight, Config.ARGB_8888);
		this.workCanvas = new Canvas();
		this.workCanvas.setBitmap(this.workBitmap);
		this.workCanvas.drawBitmap(baseBitmap, 0.0f, 0.0f, null);
		this.workCanvas.drawBitmap(overlayBitmap, 0.0f, 0.0f, null);
		// A new blank mask is made only when one already exists, so the composite lands on an
		// empty bitmap instead of on top of the old mask.
		if (this.maskBitmap != null) {
			this.maskBitmap.recycle();
			this.maskBitmap = null;
			this.maskBitmap = Bitmap.createBitmap(this.imageWidth, this.imageHeight, Config.ARGB_8888);
		}
		// Later strokes draw on the new baked mask because maskCanvas is repointed here.
		this.maskCanvas = new Canvas();
		this.maskCanvas.setBitmap(this.maskBitmap);
		this.maskCanvas.drawBitmap(this.workBitmap, 0.0f, 0.0f, null);
	}

	/**
	 * Builds the final picture: the main view's current bitmap with the mask drawn on top, so gray
	 * stays where the mask is opaque and color shows where strokes cleared it.
	 */
	public Bitmap mergeResult() {
		if (this.resultBitmap != null && !this.resultBitmap.isRecycled()) {
			this.resultBitmap.recycle();
			this.resultBitmap = null;
			System.gc();

		}
		// The result takes its size from the grayscale copy, which has the same size as the loaded
		// image.
		this.resultBitmap = Bitmap.createBitmap(this.imageBitmap.getWidth(), this.imageBitmap.getHeight(), Config.ARGB_8888);
		// The cast requires the main view's drawable to be a BitmapDrawable.
		Bitmap mainbitmap = ((BitmapDrawable) this.mainImage.getDrawable()).getBitmap();
		Canvas c = new Canvas();
		c.setBitmap(this.resultBitmap);
		c.drawBitmap(mainbitmap, 0f, 0f, null);
		c.drawBitmap(this.maskBitmap, 0f, 0f, null);

		return this.resultBitmap;
	}

	/**
	 * underMask picks what lies under the mask: 1 is the colored original, so painting reveals color. 2
	 * is the grayscale copy, so painting reveals gray. Any other value changes nothing. A nonzero
	 * bakeView bakes the current view into the mask first.
	 */
	public void refreshImages(int bakeView, int underMask) {
		// Taken once after initMask(true): shows the pair without baking and without re-attaching
		// the touch listener, then clears the flag so later calls take the else branch.
		if (this.restorePending) {
			this.restorePending = false;
			switch (underMask) {
				case 1: {
					this.mainImage.setBitmap(this.originalBitmap, true, null);
					this.overlayImage.setBitmap(this.maskBitmap, true, null);
					break;
				}
				case 2: {
					this.mainImage.setBitmap(this.imageBitmap, true, null);
					this.overlayImage.setBitmap(this.maskBitmap, true, null);
					break;
				}
			}
		} else {
			// Baking keeps all strokes made so far when the picture under the mask is swapped
			// between color and gray.
			if (bakeView != 0) {
				this.composeImages(((BitmapDrawable) this.mainImage.getDrawable()).getBitmap(), ((BitmapDrawable) this.overlayImage.getDrawable()).getBitmap());
			}
			switch (underMask) {
				case 1: {
					this.mainImage.setBitmap(this.originalBitmap, false, null);
					this.overlayImage.setBitmap(this.maskBitmap, false, null);
					// Re-attached after each swap so touches on the overlay keep reaching onTouch.
					this.overlayImage.setOnTouchListener(this);
					break;
				}
				case 2: {
					this.mainImage.setBitmap(this.imageBitmap, false, null);
					this.overlayImage.setBitmap(this.maskBitmap, false, null);
					this.overlayImage.setOnTouchListener(this);
					break;
				}
			}
		}
	}

	/**
	 * Needs imageBitmap (the grayscale copy) and imageWidth and imageHeight set first; the new
	 * mask starts as a full gray copy that hides the colored original.
	 */
	public void initMask(boolean restore) {
		this.brushPaint = new Paint();
		this.brushPaint.setAlpha(0);
		// DST_IN keeps destination pixels scaled by the source alpha, and the source alpha is 0,
		// so stroked pixels become transparent.
		this.brushPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		this.brushPaint.setAntiAlias(true);
		this.brushPaint.setStyle(Paint.Style.STROKE);
		this.brushPaint.setStrokeWidth(brushWidth);
		this.brushPaint.setStrokeJoin(Paint.Join.ROUND);
		this.brushPaint.setStrokeCap(Paint.Cap.ROUND);
		// The blur gives the brush a soft edge about 15 pixels wide.
		this.brushPaint.setMaskFilter(new BlurMaskFilter(15.0f, BlurMaskFilter.Blur.NORMAL));
		this.brushPaint.setFilterBitmap(false);
		this.strokePath = new Path();
		this.maskBitmap = Bitmap.createBitmap(this.imageWidth, this.imageHeight, Config.ARGB_8888);
		this.maskCanvas = new Canvas();
		this.maskCanvas.setBitmap(this.maskBitmap);
		this.maskCanvas.drawBitmap(this.imageBitmap, 0.0f, 0.0f, null);
		// Makes the refreshImages call just below take its first-time branch.
		if (restore) {
			this.restorePending = true;
		}
		this.refreshImages(0, this.brushMode);
	}

	public void drawCurrentStroke() {
		this.maskCanvas.drawPath(this.strokePath, this.brushPaint);
	}

	/**
	 * Points of each finished stroke, keyed by stroke number from 0; redo replays them.
	 */
	HashMap<Integer, ArrayList<Pair<Float, Float>>> strokeHistory = new HashMap();
	/**
	 * Collects the points of the stroke in progress in raw view coordinates; ACTION_UP moves it
	 * into strokeHistory and starts a new list.
	 */
	ArrayList<Pair<Float, Float>> currentStroke = new ArrayList();
	/** The view-to-bitmap matrix the last stroke was painted with. */
	private Matrix strokeMatrix;

	public boolean redo() {
		new Random().nextInt(15);

		// Replays each stored stroke as a line through its touch points onto the mask, in HashMap
		// iteration order, under the matrix the strokes were painted with.
		maskCanvas.setMatrix(strokeMatrix);
		for (Map.Entry<Integer, ArrayList<Pair<Float, Float>>> strokeEntry : strokeHistory.entrySet()) {
			ArrayList<Pair<Float, Float>> stroke = strokeEntry.getValue();

			if (stroke != null) {

				Log.e("i", stroke.size() + ".." + stroke + "redo.....................");
				strokePath.reset();

				for (int j = 0; j < stroke.size(); j++) {

					Pair point = stroke.get(j);

					// The first point starts the path and each later point adds a straight line;
					// the growing path is drawn again after every point.
					if (j == 0) strokePath.moveTo((Float) point.first, (Float) point.second);
					else strokePath.lineTo((Float) point.first, (Float) point.second);
					maskCanvas.drawPath(strokePath, brushPaint);

				}
			}
		}
		return false;
	}

	/**
	 * Discards every stroke by reloading AppData.currentBitmap, rebuilding the grayscale copy and
	 * making a new all-gray mask; strokeHistory is left as it is.
	 */
	public boolean undo() {
		Bitmap loadedBitmap = new BitmapLoader(getApplicationContext()).loadBitmap(AppData.currentBitmap, screenWidth);
		this.originalBitmap = loadedBitmap;
		this.imageBitmap = loadedBitmap;
		imageBitmap = toGrayscale(imageBitmap);
		// Passing false leaves restorePending unset, so the refreshImages call below takes the
		// else branch.
		initMask(false);

		mainImage.setBitmap(imageBitmap, true, null);
		overlayImage.setBitmap(maskBitmap, true, null);
		mainImage.invalidate();
		overlayImage.invalidate();
		refreshImages(0, brushMode);

		return false;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature must come before setContentView, or the window rejects it.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);

		getSupportActionBar().hide();
		setContentView(R.layout.activity_color);

		this.context = this;
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		this.screenWidth = displayMetrics.widthPixels;

		// Loads the current image using the screen width; a null result means the image couldn't
		// be shown, and the activity closes early.
		Bitmap loadedBitmap = new BitmapLoader(getApplicationContext()).loadBitmap(AppData.currentBitmap, screenWidth);
		this.imageBitmap = loadedBitmap;
		if (imageBitmap == null) {
			Toast.makeText(context, "Image not supported", Toast.LENGTH_LONG).show();
			this.finish();
			return;
		} else {
			imageWidth = imageBitmap.getWidth();
			imageHeight = imageBitmap.getHeight();
		}

		zoomButton = findViewById(R.id.blur_zoom);
		cancelButton = findViewById(R.id.btnCancel);
		doneButton = findViewById(R.id.btnDone);

		undoButton = findViewById(R.id.undo);
		redoButton = findViewById(R.id.redo);

		eraserButton = findViewById(R.id.blur_eraser);

		eraserButton.setTag(R.drawable.eraseer);
		zoomButton.setTag(R.drawable.finger);

		this.mainImage = this.findViewById(R.id.blur_image);
		this.overlayImage = this.findViewById(R.id.blur_image1);

		LinearLayout brushSizeLayout = findViewById(R.id.brushsize_linearlayout);


		this.overlayImage.setOnTouchListener(this);

		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		int height = display.getHeight();
		int width = display.getWidth();

		RelativeLayout imageArea = findViewById(R.id.view);
		// Makes the image area a square as wide as the screen.
		imageArea.getLayoutParams().width = width;
		imageArea.getLayoutParams().height = width;
		this.brushSizeSeekBar = findViewById(R.id.brushsize_seekbar);
		// The progress is set before the listener is attached, so brushWidth keeps its default of
		// 30 until the user moves the bar.
		this.brushSizeSeekBar.setProgress(30);
		this.brushSizeSeekBar.setMax(50);
		this.brushSizeSeekBar.setOnSeekBarChangeListener(new BrushSizeListener());
		// Keeps the colored bitmap as the original and replaces imageBitmap with its grayscale
		// copy before initMask uses it.
		this.originalBitmap = this.imageBitmap;
		this.imageBitmap = toGrayscale(this.originalBitmap);
		initMask(true);


		this.eraserButton.setOnClickListener(new EraserClickListener());
		this.zoomButton.setOnClickListener(new ZoomToggleListener());
		doneButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Saves the image as it was before editing onto the history, then replaces it with
				// the merged result.
				AppData.history(ColorActivity.this).push(AppData.currentBitmap);

				AppData.currentBitmap = mergeResult();
				mainImage.setImageBitmap(AppData.currentBitmap);
				setResult(RESULT_OK);
				ColorActivity.this.finish();

			}
		});

		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ColorActivity.this.finish();
			}
		});

		eventDispatcher = new EventDispatcher();
		eventDispatcher.setOnEventListener(new EventDispatcher.Listener() {
			@Override
			public void onEvent() {

			}
		});


		undoButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				undo();

			}
		});

		redoButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				redo();

			}
		});
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
		// Moves the brush width only while seekBarAdjusting is true; the click listeners below set
		// that flag to false.
		if (this.seekBarAdjusting) {
			brushWidth = progressValue + 10;
		}
		brushLevel = progressValue;

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Keeps brushLevel at 1 or more, then bakes the view with the colored original under the
		// mask.
		if (this.brushLevel == 0) {
			this.brushLevel = 1;
		}
		this.refreshImages(1, 1);
	}

	class BrushSizeListener implements OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
		                              boolean fromUser) {
			// Maps progress to width by adding 10: progress 20 gives a 30-pixel brush.
			brushWidth = progress + 10;

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {

		ImageViewTouchAndDraw imageView = (ImageViewTouchAndDraw) v;
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		mainImage.setScaleType(ImageView.ScaleType.MATRIX);

		// In zoom mode both views take the event in IMAGE draw mode to pan or zoom, and the view
		// is baked with color underneath on every event.
		if (this.imageMode) {
			try {
				mainImage.setDrawMode(ImageViewTouchAndDraw.DrawMode.IMAGE);
				overlayImage.setDrawMode(ImageViewTouchAndDraw.DrawMode.IMAGE);
				mainImage.onTouchEvent(ev);
				this.refreshImages(1, 1);
				return imageView.onTouchEvent(ev);
			} catch (IllegalArgumentException iae) {
				return false;
			}
		}
		// Map touch coordinates from view space into bitmap space
		Matrix mInverse = new Matrix();
		Matrix mValues = new Matrix(imageView.getImageMatrix());
		mInverse.reset();
		float[] values = getMatrixValues(mValues);
		mValues.invert(mValues);
		float[] invValues = getMatrixValues(mValues);
		// Translates, then scales by the inverse scale; with scale 2 and translation (100,50),
		// touch (300,250) maps to (200,200) and then to bitmap point (100,100).
		mInverse.postTranslate(-values[Matrix.MTRANS_X], -values[Matrix.MTRANS_Y]);
		mInverse.postScale(invValues[Matrix.MSCALE_X], invValues[Matrix.MSCALE_Y]);
		this.maskCanvas.setMatrix(mInverse);
		// Saved so that redo can replay the raw view-space points under the same mapping.
		strokeMatrix = mInverse;
		float posX = ev.getX();
		float posY = ev.getY();

		// The history key is the stroke's number, so each stroke keeps its own entry.
		int strokeNumber = strokeHistory.size();

		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				startStroke(ev.getX(), ev.getY());
				// Stores raw view coordinates; the mapping to bitmap space lives only in
				// strokeMatrix.
				currentStroke.add(new Pair<Float, Float>(ev.getX(), ev.getY()));

				break;
			}
			case MotionEvent.ACTION_MOVE: {
				continueStroke(ev.getX(), ev.getY());
				currentStroke.add(new Pair<Float, Float>(ev.getX(), ev.getY()));
				break;
			}
			case MotionEvent.ACTION_UP: {
				endStroke();
				currentStroke.add(new Pair<Float, Float>(ev.getX(), ev.getY()));

				// strokeNumber was read before the put, so strokes get the keys 0, 1, 2 and so on.
				strokeHistory.put(strokeNumber, currentStroke);

				Log.e("point...size", "..." + currentStroke.size() + "" + currentStroke + "..........." + strokeHistory);
				Log.e("point...size", "..." + currentStroke.size() + "" + strokeHistory + "...........");
				currentStroke = new ArrayList();


				break;
			}
		}
		// Shows the mask on the touched view after every event, so cleared pixels appear while
		// drawing.
		imageView.setImageBitmap(this.maskBitmap);
		return true;
	}


	/**
	 * True while the zoom button shows the arrows icon; touches then pan or zoom instead of
	 * painting.
	 */
	private boolean imageMode = false;

	private int imageWidth = 0;
	private int imageHeight = 0;
	/**
	 * Chooses the picture under the mask when initMask refreshes the views: 1 is color, as
	 * described for refreshImages.
	 */
	private int brushMode = 1;
	private int brushLevel;
	private boolean seekBarAdjusting;
	/**
	 * Set by initMask(true) and cleared by the next refreshImages call.
	 */
	private boolean restorePending;
	private Bitmap resultBitmap;
	/**
	 * Holds the grayscale copy after onCreate or undo; mergeResult takes its size from it.
	 */
	private Bitmap imageBitmap;
	private Bitmap originalBitmap;
	/**
	 * The paintable mask: gray pixels cover the picture underneath, and brush strokes make them
	 * transparent.
	 */
	private Bitmap maskBitmap;
	private Bitmap workBitmap;
	private Canvas workCanvas;

	class ZoomToggleListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			seekBarAdjusting = false;
			// The button's tag stores which icon it shows, so each click flips between the finger
			// (paint) and arrows (zoom) states.
			if (((Integer) zoomButton.getTag()).intValue() == R.drawable.finger) {
				zoomButton.setImageResource(R.drawable.arrows);
				zoomButton.setTag(R.drawable.arrows);
				if (!imageMode) {
					imageMode = true;

				}
			} else {
				zoomButton.setImageResource(R.drawable.finger);
				zoomButton.setTag(R.drawable.finger);
				imageMode = false;
				// Leaving zoom bakes the view and puts the colored original back under the mask so
				// painting can go on.
				refreshImages(1, 1);
			}
		}
	}

	class EraserClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {

			// Any eraser click resets the zoom button to the finger icon, but only the imageMode
			// assignments in the branches below change the mode.
			zoomButton.setImageResource(R.drawable.finger);
			zoomButton.setTag(R.drawable.finger);
			if (((Integer) eraserButton.getTag()).intValue() == R.drawable.eraseer) {

				Log.e("same..", "same");
				seekBarAdjusting = false;
				imageMode = false;
				// Turning the eraser on bakes the view and puts the grayscale copy under the mask,
				// so strokes reveal gray and erase painted color.
				refreshImages(1, 2);
				eraserButton.setImageResource(R.drawable.erasser_orange);
				eraserButton.setTag(R.drawable.erasser_orange);
			} else {
				eraserButton.setImageResource(R.drawable.eraseer);
				eraserButton.setTag(R.drawable.eraseer);
				imageMode = false;
				refreshImages(1, 1);

			}

		}

	}
}
