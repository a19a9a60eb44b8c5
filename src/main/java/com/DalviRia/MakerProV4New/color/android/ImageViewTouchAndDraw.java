package com.DalviRia.MakerProV4New.color.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that shows its bitmap through its own image matrix: fitted and centred when the
 * bitmap is set with reset (once the view has a size), kept as it was otherwise. In IMAGE draw
 * mode a drag pans and a pinch zooms the picture.
 */
public class ImageViewTouchAndDraw extends ImageView {
    public enum DrawMode { IMAGE }

    private final Matrix displayMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private DrawMode drawMode;
    private boolean fitPending;
    private float lastX, lastY;

    public ImageViewTouchAndDraw(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                displayMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                setImageMatrix(displayMatrix);
                return true;
            }
        });
    }

    public void setDrawMode(DrawMode drawMode) {
        this.drawMode = drawMode;
    }

    /** Shows the bitmap; reset fits it into the view again, and a given matrix is applied after. */
    public void setBitmap(Bitmap bitmap, boolean reset, Matrix matrix) {
        setImageBitmap(bitmap);
        if (reset) {
            fitPending = true;
            fitToView();
        }
        if (matrix != null) {
            displayMatrix.postConcat(matrix);
        }
        setImageMatrix(displayMatrix);
    }

    private void fitToView() {
        if (!fitPending || getDrawable() == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float bw = getDrawable().getIntrinsicWidth(), bh = getDrawable().getIntrinsicHeight();
        float scale = Math.min(getWidth() / bw, getHeight() / bh);
        displayMatrix.setScale(scale, scale);
        displayMatrix.postTranslate((getWidth() - bw * scale) / 2, (getHeight() - bh * scale) / 2);
        setImageMatrix(displayMatrix);
        fitPending = false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitToView();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (drawMode != DrawMode.IMAGE) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !scaleDetector.isInProgress()) {
            displayMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            setImageMatrix(displayMatrix);
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
