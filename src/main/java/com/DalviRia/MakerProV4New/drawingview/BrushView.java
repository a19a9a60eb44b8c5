/*
 * Draws a filled circle in the middle of the view in the linked drawing view's colour, with a
 * diameter equal to its stroke width, so it previews the next stroke.
 */
package com.DalviRia.MakerProV4New.drawingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Shows the drawing view's brush as a dot of its stroke width and colour. */
public class BrushView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DrawingView drawingView;

    public BrushView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawingView(DrawingView drawingView) {
        this.drawingView = drawingView;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until setDrawingView links a view. Later changes of colour or size show
        // only when this view is redrawn.
        if (drawingView != null) {
            paint.setColor(drawingView.getColor());
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, drawingView.getStrokeWidth() / 2, paint);
        }
    }
}
