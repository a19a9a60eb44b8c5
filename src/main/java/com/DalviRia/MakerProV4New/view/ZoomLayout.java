package com.DalviRia.MakerProV4New.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose content is pinched to zoom (1x to 4x) and dragged to pan while zoom is
 * allowed. While zoom is allowed the layout takes every touch; otherwise touches go to the
 * children as usual, through the same transform. A child that wraps its content keeps its own
 * size, however large, and is shown fitted to the layout's area, centred.
 */
public class ZoomLayout extends FrameLayout implements ScaleGestureDetector.OnScaleGestureListener {
    private static final float MIN_ZOOM = 1.0f;
    private static final float MAX_ZOOM = 4.0f;

    private final ScaleGestureDetector scaleDetector;
    private ZoomChangeListener zoomChangeListener;
    private boolean allowZoom = true;
    private float zoom = 1.0f;
    private float panX, panY, lastX, lastY;

    public ZoomLayout(Context context) {
        this(context, null);
    }

    public ZoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, this);
    }

    public void setAllowZoom(boolean allowZoom) {
        this.allowZoom = allowZoom;
    }

    public boolean isZoomEnabled() {
        return allowZoom;
    }

    public void setZoomChangeListener(ZoomChangeListener zoomChangeListener) {
        this.zoomChangeListener = zoomChangeListener;
    }

    @Override
    protected void measureChildWithMargins(View child, int widthSpec, int widthUsed, int heightSpec, int heightUsed) {
        int free = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        super.measureChildWithMargins(child, lp.width == LayoutParams.WRAP_CONTENT ? free : widthSpec, widthUsed,
                lp.height == LayoutParams.WRAP_CONTENT ? free : heightSpec, heightUsed);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        applyTransform(panX, panY);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return allowZoom;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!allowZoom) {
            return false;
        }
        scaleDetector.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scaleDetector.isInProgress() && ev.getPointerCount() == 1) {
                    applyTransform(panX + ev.getX() - lastX, panY + ev.getY() - lastY);
                }
                lastX = ev.getX();
                lastY = ev.getY();
                break;
        }
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        if (zoomChangeListener != null) zoomChangeListener.onZoomBegin(this, zoom);
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float newZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor()));
        float ratio = newZoom / zoom;
        zoom = newZoom;
        // Keeps the content point under the focus where it is.
        float fx = detector.getFocusX(), fy = detector.getFocusY();
        applyTransform(fx - (fx - panX) * ratio, fy - (fy - panY) * ratio);
        if (zoomChangeListener != null) zoomChangeListener.onZoom(this, zoom);
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        if (zoomChangeListener != null) zoomChangeListener.onZoomEnd(this, zoom);
    }

    /**
     * Fits each child into the layout's area, centred, then scales that area from its top-left
     * corner and pans it, keeping the layout covered.
     */
    private void applyTransform(float x, float y) {
        panX = Math.min(0, Math.max(getWidth() * (1 - zoom), x));
        panY = Math.min(0, Math.max(getHeight() * (1 - zoom), y));
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float fit = child.getWidth() > 0 && child.getHeight() > 0
                    ? Math.min((float) getWidth() / child.getWidth(), (float) getHeight() / child.getHeight()) : 1;
            child.setPivotX(0);
            child.setPivotY(0);
            child.setScaleX(zoom * fit);
            child.setScaleY(zoom * fit);
            child.setTranslationX(panX + zoom * (getWidth() - child.getWidth() * fit) / 2);
            child.setTranslationY(panY + zoom * (getHeight() - child.getHeight() * fit) / 2);
        }
    }

    public interface ZoomChangeListener {
        void onZoomBegin(ZoomLayout zoomLayout, float zoom);

        void onZoom(ZoomLayout zoomLayout, float zoom);

        void onZoomEnd(ZoomLayout zoomLayout, float zoom);
    }
}
