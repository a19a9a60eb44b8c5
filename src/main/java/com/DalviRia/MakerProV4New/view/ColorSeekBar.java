/*
 * A touch-driven colour picker drawn on a Canvas. onSizeChanged lays out the bar and its gradient.
 * onTouchEvent maps the finger's x to a position from 0 to 100, reports it with the colour colorAt
 * computes, and redraws. onDraw paints the bar and a ring thumb at that position. The gradient and
 * colorAt use the same evenly spaced stops, so the reported colour matches the colour under the
 * thumb.
 */
package com.DalviRia.MakerProV4New.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal bar of colours (black, the hues, white); touching or dragging along it picks the
 * colour under the finger and reports it. Colours are opaque, so the alpha position is always 255.
 */
public class ColorSeekBar extends View {
    /**
     * Eight stops, so the bar has seven equal segments.
     */
    private static final int[] COLORS = {Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN,
            Color.CYAN, Color.BLUE, Color.MAGENTA, Color.WHITE};
    /**
     * Positions run from 0 to 100 inclusive.
     */
    private static final int MAX_POSITION = 100;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF barRect = new RectF();
    private ColorChangeListener colorChangeListener;
    private int colorBarPosition;

    public ColorSeekBar(Context context) {
        this(context, null);
    }

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbPaint.setStyle(Paint.Style.STROKE);
        thumbPaint.setStrokeWidth(4);
        thumbPaint.setColor(Color.DKGRAY);
    }

    public void setOnColorChangeListener(ColorChangeListener colorChangeListener) {
        this.colorChangeListener = colorChangeListener;
    }

    /** The colour at a position of 0..100 along the bar, blended between its two nearest stops. */
    static int colorAt(int position) {
        // For example, position 50 gives f = 50*7/100 = 3.5, so i = 3 (GREEN) and t = 0.5, halfway
        // to CYAN: rgb(0, 255, 128).
        float f = position * (COLORS.length - 1) / (float) MAX_POSITION;
        // Clamping i keeps position 100 (f = 7) on the last segment with t = 1, which yields WHITE
        // instead of reading past the array.
        int i = Math.min((int) f, COLORS.length - 2);
        float t = f - i;
        int a = COLORS[i], b = COLORS[i + 1];
        return Color.rgb(Math.round(Color.red(a) + (Color.red(b) - Color.red(a)) * t),
                Math.round(Color.green(a) + (Color.green(b) - Color.green(a)) * t),
                Math.round(Color.blue(a) + (Color.blue(b) - Color.blue(a)) * t));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The bar is a quarter of the view's height tall and inset by h/4 at each end, so the
        // thumb ring of radius h/4 fits at both ends; for h = 80 the bar is 20 tall and runs from
        // x = 20 to w - 20.
        float r = h / 4f;
        barRect.set(r, h / 2f - r / 2, w - r, h / 2f + r / 2);
        barPaint.setShader(new LinearGradient(barRect.left, 0, barRect.right, 0, COLORS, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(barRect, barRect.height() / 2, barRect.height() / 2, barPaint);
        float x = barRect.left + barRect.width() * colorBarPosition / MAX_POSITION;
        canvas.drawCircle(x, getHeight() / 2f, getHeight() / 4f, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before the first layout the bar has no width, so touches are ignored and not consumed.
        if (barRect.width() <= 0) {
            return false;
        }
        // Touches left or right of the bar clamp to 0 or 100. Every event, whether down, move or
        // up, reports again, so a drag reports many times.
        int position = Math.round((event.getX() - barRect.left) * MAX_POSITION / barRect.width());
        colorBarPosition = Math.max(0, Math.min(MAX_POSITION, position));
        if (colorChangeListener != null) {
            colorChangeListener.onColorChanged(colorBarPosition, 255, colorAt(colorBarPosition));
        }
        invalidate();
        return true;
    }

    public interface ColorChangeListener {
        void onColorChanged(int colorBarPosition, int alphaBarPosition, int color);
    }
}
