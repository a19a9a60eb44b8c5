/*
 * A GLSurfaceView that ignores touches until setListener supplies a TestActivity.CameraController.
 * A touch-down becomes a focusAtPoint request in 0..1 coordinates, and a failed autofocus switches
 * the controller to continuous-picture focus. On touch-up, sendFocusRegion reports a focus point
 * taken from this view's own centre within its parent, not from the touch.
 */
package com.DalviRia.MakerProV4New.Activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.ViewGroup;


public class PreviewSurfaceView extends GLSurfaceView implements SurfaceHolder.Callback {
    public PreviewSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Paint paint = new Paint();
        paint.setColor(Color.GREEN);
        paint.setStrokeWidth(3.0f);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!listening) return false;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            final float x = event.getX();
            final float y = event.getY();

            // Scales the touch to the view's size, for example x 540 on a 1080-wide view gives
            // 0.5.
            final float normalizedX = event.getX() / getWidth();
            final float normalizedY = event.getY() / getHeight();
            listener.focusAtPoint(normalizedX, normalizedY, new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    if (success) {
                        Log.e("focus", String.format("Focus OK, pos: %g, %g",
                                normalizedX, normalizedY));
                    } else {
                        Log.e("focus", String.format("Focus failed, pos: %g, %g",
                                normalizedX, normalizedY));
                        listener.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                    }
                }
            });
            // a 200x200 box around the touch point
            final Rect interestingBox = new Rect((int) (x - 100), (int) (y - 100), (int) (x + 100), (int) (y + 100));
            int duration = 1000;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, duration);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            sendFocusRegion();
        }
        return false;
    }


    private TestActivity.CameraController listener;
    private boolean listening = false;

    /**
     * Setting a listener is the only thing that turns on touch handling.
     */
    public void setListener(TestActivity.CameraController listener) {
        this.listener = listener;
        listening = true;
    }

    /**
     * Maps the view's centre into a -1000..1000 range, with x mirrored against the parent's width,
     * and passes y first, then x. Example: a view centred at y 1500 in a 2000-high parent gives
     * 1500 * 0.5 = 750, minus 500 is 250, times 2 is 500.
     */
    private void sendFocusRegion(){
        ViewGroup viewGroup=(ViewGroup)this.getParent();
        if(viewGroup==null){
            return;
        }
        float y= this.getY()+ this.getHeight()/2.0f;
        float x=viewGroup.getWidth()-(this.getX()+this.getWidth()/2.0f);
        y=y*(1000/(float) viewGroup.getHeight());
        x=x*(1000/(float) viewGroup.getWidth());
        y-=500;
        x-=500;
        y*=2;
        x*=2;

        TestActivity.CameraController controller = this.listener;
        if(controller !=null){
            controller.setFocusPoint((int) y, (int) x);
        }
    }

}
