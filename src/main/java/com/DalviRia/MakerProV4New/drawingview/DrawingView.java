/*
 * Holds one ARGB bitmap layer the size of the view. Each finger move draws its new segment onto
 * that layer at once, and on release the whole path and its paint are pushed onto the stroke
 * lists. Undo and redo move the last pair between the stroke lists and the redo lists, then
 * rebuild the layer by replaying every kept stroke in order; a resize rebuilds it the same way.
 * Colour and brush size are read when a stroke starts. The colour, and this view itself while undo
 * is on, are also published to DrawState.
 */
package com.DalviRia.MakerProV4New.drawingview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.DalviRia.MakerProV4New.drawingview.brush.BrushSettings;
import com.DalviRia.MakerProV4New.view.DrawState;

import java.util.ArrayList;

/**
 * A transparent layer that finger strokes draw on, in the brush settings' colour and width; the
 * eraser (brush 1) clears what lies under it. Finished strokes are kept so that undo and redo
 * can replay them; exportBitmap hands back a copy of the layer.
 */
public class DrawingView extends View {
    /** Stroke widths in pixels at brush size 0 and 1. */
    private static final float MIN_STROKE = 2f;
    /**
     * Example: the default brush size 0.1 gives 2 + 0.1 × 98 = 11.8 px, and size 0.5 gives 51 px.
     */
    private static final float MAX_STROKE = 100f;

    private final BrushSettings brushSettings = new BrushSettings();
    /**
     * strokes and strokePaints are parallel: path i is drawn with paint i, so every add and remove
     * touches both lists together. The redo lists keep the same pairing.
     */
    private final ArrayList<Path> strokes = new ArrayList<>();
    private final ArrayList<Paint> strokePaints = new ArrayList<>();
    private final ArrayList<Path> redoStrokes = new ArrayList<>();
    private final ArrayList<Paint> redoPaints = new ArrayList<>();
    /**
     * Null until the view has a size, and set back to null by each rebuild; layerCanvas draws into
     * the current layer.
     */
    private Bitmap layer;
    private Canvas layerCanvas;
    private Path currentPath;
    private Paint currentPaint;
    /**
     * Point of the previous touch event, where the next segment starts; ACTION_DOWN sets it to the
     * down point.
     */
    private float lastX, lastY;
    private int color = Color.BLACK;
    private boolean touchOff;
    private boolean undoAndRedoEnabled;

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BrushSettings getBrushSettings() {
        return brushSettings;
    }

    public int getColor() {
        return color;
    }

    public float getStrokeWidth() {
        return MIN_STROKE + brushSettings.getSelectedBrushSize() * (MAX_STROKE - MIN_STROKE);
    }

    /** true stops the view from taking touches, false lets strokes be drawn. */
    public void setTouchOff(boolean touchOff) {
        this.touchOff = touchOff;
    }

    public void setColor(int color) {
        this.color = color;
        DrawState.colorState = color;
    }

    public void setUndoAndRedoEnable(boolean enable) {
        undoAndRedoEnabled = enable;
        // While undo is on, DrawState.history refers to this view; turning undo off sets it back
        // to null.
        DrawState.history = enable ? this : null;
    }

    public void undo() {
        // When undo is off, or there is no stroke to undo, nothing changes.
        if (undoAndRedoEnabled && !strokes.isEmpty()) {
            redoStrokes.add(strokes.remove(strokes.size() - 1));
            redoPaints.add(strokePaints.remove(strokePaints.size() - 1));
            // The layer cannot take out a single stroke, so it is rebuilt from the strokes that
            // remain.
            redrawLayer();
        }
    }

    public void redo() {
        if (undoAndRedoEnabled && !redoStrokes.isEmpty()) {
            strokes.add(redoStrokes.remove(redoStrokes.size() - 1));
            strokePaints.add(redoPaints.remove(redoPaints.size() - 1));
            redrawLayer();
        }
    }

    public void clearDrawing() {
        // The redo lists are emptied too, so redo cannot bring back a cleared drawing.
        strokes.clear();
        strokePaints.clear();
        redoStrokes.clear();
        redoPaints.clear();
        redrawLayer();
    }

    public Bitmap exportBitmap() {
        ensureLayer();
        // Returns a mutable copy, so later strokes do not change the exported bitmap.
        return layer.copy(Bitmap.Config.ARGB_8888, true);
    }

    private void ensureLayer() {
        // The layer is remade only when it is missing or no longer matches the view's size. Replay
        // is in order, so an eraser stroke clears only the strokes drawn before it.
        if (layer == null || layer.getWidth() != getWidth() || layer.getHeight() != getHeight()) {
            layer = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            layerCanvas = new Canvas(layer);
            for (int i = 0; i < strokes.size(); i++) {
                layerCanvas.drawPath(strokes.get(i), strokePaints.get(i));
            }
        }
    }

    private void redrawLayer() {
        layer = null;
        // Before layout the size is zero and no bitmap can be made. The layer then stays null
        // until onSizeChanged calls here again.
        if (getWidth() > 0 && getHeight() > 0) {
            ensureLayer();
        }
        invalidate();
    }

    private Paint newStrokePaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(getStrokeWidth());
        paint.setColor(color);
        // Brush 1 is the eraser: CLEAR makes the covered pixels of the layer transparent, whatever
        // the colour.
        if (brushSettings.getSelectedBrush() == 1) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
        return paint;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        redrawLayer();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Before the first layer exists, nothing is drawn.
        if (layer != null) {
            canvas.drawBitmap(layer, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchOff) {
            // Returning false refuses the gesture, so this view gets none of its later events.
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                currentPath = new Path();
                currentPath.moveTo(x, y);
                // The paint is fixed at touch down, so a change of colour or size in the middle of
                // a stroke applies only from the next stroke.
                currentPaint = newStrokePaint();
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (currentPath == null) {
                    // A move or release with no down in this view is refused.
                    return false;
                }
                // Each new segment is drawn onto the layer at once; the whole path is kept for replay.
                currentPath.lineTo(x, y);
                Path segment = new Path();
                // The segment starts at the previous event's point, so each event draws only its
                // own short piece however long the stroke gets.
                segment.moveTo(lastX, lastY);
                segment.lineTo(x, y);
                ensureLayer();
                layerCanvas.drawPath(segment, currentPaint);
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    strokes.add(currentPath);
                    strokePaints.add(currentPaint);
                    // A finished stroke empties the redo lists, so redo cannot bring back strokes
                    // that were undone before it.
                    redoStrokes.clear();
                    redoPaints.clear();
                    currentPath = null;
                }
                break;
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }
}
