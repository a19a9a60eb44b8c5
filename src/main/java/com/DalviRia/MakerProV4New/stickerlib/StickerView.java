/*
 * Keeps stickers in a list, draws them in list order above the layout's children and hit-tests
 * them in reverse, so the last one added is on top. Touch handling is a state machine in mode. A
 * touch down chooses ICON, DRAG or NONE, and a second finger switches to ZOOM. Moves rebuild the
 * current sticker's matrix from the snapshot taken at the start. A release reports a click, a
 * double tap or the end of a drag, or gives the icon's handler its up and click. mapCorners puts
 * the icons on the current sticker's mapped corners and serves both drawing and hit testing.
 */
package com.DalviRia.MakerProV4New.stickerlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws its stickers over its children, each with its own matrix. A touch on a sticker selects it
 * and drags it; two fingers scale and rotate the current sticker about its centre; a touch on one
 * of the corner icons goes to the icon's event (the resize icon's event scales and rotates on
 * release through handleCurrentStickerGesture).
 */
public class StickerView extends FrameLayout {

    /**
     * Every callback is optional; the screens each override the ones they use.
     */
    public interface StickerViewListener {
        default void onStickerAdded(StickerItem sticker) {}
        default void onStickerClicked(StickerItem sticker) {}
        default void onStickerDeleted(StickerItem sticker) {}
        default void onStickerTouched(StickerItem sticker) {}
        default void onStickerTouchDown(StickerItem sticker) {}
        default void onStickerTouchedDown(StickerItem sticker) {}
        default void onStickerSelected(StickerItem sticker) {}
        default void onCanvasTouched() {}
        default void onStickerChanged() {}
        default void onStickerDragFinished(StickerItem sticker) {}
        default void onStickerTouchUp(StickerItem sticker) {}
        default void onStickerReleased() {}
        default void onStickerZoomFinished() {}
        default void onStickerScaled() {}
        default void onStickerScaled(StickerItem sticker) {}
        default void onStickerResized(StickerItem sticker) {}
        default void onStickerRotated(StickerItem sticker) {}
        default void onStickerFlipped(StickerItem sticker) {}
        default void onStickerDoubleTapped(StickerItem sticker) {}
        default void onStickerOperation(StickerItem sticker) {}
    }

    /**
     * In ICON mode the gesture began on a corner handle, and moves change nothing until release.
     */
    private static final int NONE = 0, DRAG = 1, ZOOM = 2, ICON = 3;

    private final List<StickerItem> stickers = new ArrayList<>();
    private final List<StickerIcon> icons = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The current sticker's matrix when the gesture, or its second finger, began. Each move starts
     * again from it instead of adding to the last result, so the change always follows the
     * fingers' total travel.
     */
    private final Matrix downMatrix = new Matrix();
    private final Matrix moveMatrix = new Matrix();
    /**
     * The sticker's centre in view coordinates at the start of the gesture; it is the pivot of
     * every scale and rotation.
     */
    private final PointF mid = new PointF();
    private final float[] corners = new float[8];
    /**
     * Scratch arrays: corners holds the corners in the sticker's own space, and mapped holds them
     * in the view. After each mapCorners call, mapped holds the x,y pairs of corners 0 to 3.
     */
    private final float[] mapped = new float[8];
    /**
     * 15 dp, which is 30 px at density 2. Handles are then 60 px across, and applyMatrix keeps a
     * sticker's longer side at least 60 px.
     */
    private final float iconRadius;
    private final int touchSlop;
    private StickerViewListener listener;
    private StickerItem currentSticker;
    private StickerIcon currentIcon;
    /**
     * Sticker and event time of the last release without movement, used to detect a double tap.
     */
    private StickerItem lastClicked;
    private long lastClickTime;
    private boolean locked;
    /**
     * When set, a drag keeps the sticker's centre inside the view.
     */
    private boolean constrained;
    private int mode = NONE;
    /**
     * Set once the finger leaves the touch slop, and kept until the next touch down.
     */
    private boolean moved;
    /**
     * The down point, plus the baseline distance and angle that later moves are compared with.
     */
    private float downX, downY, oldDistance, oldRotation;

    /**
     * handlesVisible also decides whether a touch can hit an icon.
     */
    public boolean handlesVisible = true;
    public boolean borderVisible = true;
    public boolean editing;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iconRadius = 15 * context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public void setStickerViewListener(StickerViewListener listener) {
        this.listener = listener;
    }

    public StickerViewListener getOnStickerOperationListener() {
        return listener;
    }

    /**
     * The given icons are copied into this view's own list and replace the old ones.
     */
    public void setIcons(List<? extends StickerIcon> icons) {
        this.icons.clear();
        this.icons.addAll(icons);
        invalidate();
    }

    public void setBorderVisible(boolean visible) {
        borderVisible = visible;
        invalidate();
    }

    public void setIconsVisible(boolean visible) {
        handlesVisible = visible;
        invalidate();
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    /**
     * Returns the live list, not a copy; changes made through it show at the next redraw.
     */
    public List<StickerItem> getStickerList() {
        return stickers;
    }

    public int getStickerCount() {
        return stickers.size();
    }

    public StickerItem getCurrentSticker() {
        return currentSticker;
    }

    /**
     * Centres the sticker, scaled to half the view's smaller fit, and makes it current.
     */
    public void addSticker(StickerItem sticker) {
        Matrix matrix = sticker.getMatrix();
        // reset drops any earlier transform, so adding a sticker again places it from scratch.
        matrix.reset();
        if (getWidth() > 0 && getHeight() > 0) {
            // Example: a 1000x800 view and a 2000x1000 sticker give min(0.5, 0.8) / 2 = 0.25. The
            // sticker is centred, then scaled about the view's centre to 500x250. Before layout
            // the matrix stays identity: the sticker sits at the top left at its natural size.
            float scale = Math.min((float) getWidth() / sticker.getWidth(), (float) getHeight() / sticker.getHeight()) / 2;
            matrix.postTranslate((getWidth() - sticker.getWidth()) / 2f, (getHeight() - sticker.getHeight()) / 2f);
            matrix.postScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
        }
        // Appended last, so it draws on top and is hit first.
        stickers.add(sticker);
        currentSticker = sticker;
        if (listener != null) {
            listener.onStickerAdded(sticker);
        }
        invalidate();
    }

    public void removeSticker(StickerItem sticker) {
        // A sticker that is not in the list is ignored, and no callback is sent.
        if (stickers.remove(sticker)) {
            if (currentSticker == sticker) {
                currentSticker = null;
            }
            if (listener != null) {
                listener.onStickerDeleted(sticker);
            }
            invalidate();
        }
    }

    public void clearStickers() {
        // Unlike removeSticker, this sends no onStickerDeleted callbacks.
        stickers.clear();
        currentSticker = null;
        invalidate();
    }

    /**
     * Leaves the stickers where they stand, unselected; with lock set they no longer take touches.
     */
    public void commitStickers(boolean lock) {
        currentSticker = null;
        setLocked(lock);
    }

    public void selectSticker(StickerItem sticker) {
        // The sticker is neither checked against the list nor added to it.
        currentSticker = sticker;
        if (listener != null) {
            listener.onStickerSelected(sticker);
        }
        invalidate();
    }

    /**
     * Redraws after a sticker changed in place (text, colour, background).
     */
    public void updateSticker(StickerItem sticker) {
        invalidate();
    }

    public void refresh() {
        invalidate();
    }

    /**
     * Mirrors the sticker left to right about its centre.
     */
    public void flipSticker(StickerItem sticker) {
        if (sticker == null) {
            return;
        }
        PointF center = new PointF();
        sticker.getCenter(center);
        // preScale applies before the existing transform, so the pivot is in the sticker's own
        // coordinates.
        sticker.getMatrix().preScale(-1, 1, center.x, center.y);
        sticker.setFlippedHorizontally(!sticker.isFlippedHorizontally());
        if (listener != null) {
            listener.onStickerFlipped(sticker);
        }
        invalidate();
    }

    /**
     * Scales and rotates the current sticker about its centre so that the corner grabbed at touch
     * down follows the event's point.
     */
    public void handleCurrentStickerGesture(MotionEvent event) {
        if (currentSticker == null) {
            return;
        }
        // Uses mid, oldDistance and oldRotation as onTouchDown set them for the touched handle, so
        // it belongs to a gesture that began on a handle. Example: a corner 100 px from the centre
        // at 45° dragged to 150 px at 90° scales by 1.5 and rotates 45° about the centre.
        float distance = distance(mid.x, mid.y, event.getX(), event.getY());
        moveMatrix.set(downMatrix);
        moveMatrix.postScale(distance / oldDistance, distance / oldDistance, mid.x, mid.y);
        moveMatrix.postRotate(rotation(mid.x, mid.y, event.getX(), event.getY()) - oldRotation, mid.x, mid.y);
        // applyMatrix may refuse a result that shrinks the sticker too far; the callbacks still
        // fire.
        applyMatrix(moveMatrix);
        zoomFinished();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first and then stickers in list order, so stickers cover the
        // children.
        super.dispatchDraw(canvas);
        for (int i = 0; i < stickers.size(); i++) {
            stickers.get(i).draw(canvas);
        }
        // With no current sticker, or while locked, no border or handles are drawn.
        if (currentSticker == null || locked) {
            return;
        }
        // Also moves the icons to the current corners, which findIcon relies on as well.
        mapCorners(currentSticker);
        if (borderVisible) {
            // Connects corners 0, 1, 3 and 2 in turn (left-top, right-top, right-bottom,
            // left-bottom), then back to left-top.
            canvas.drawLine(mapped[0], mapped[1], mapped[2], mapped[3], borderPaint);
            canvas.drawLine(mapped[2], mapped[3], mapped[6], mapped[7], borderPaint);
            canvas.drawLine(mapped[6], mapped[7], mapped[4], mapped[5], borderPaint);
            canvas.drawLine(mapped[4], mapped[5], mapped[0], mapped[1], borderPaint);
        }
        if (handlesVisible) {
            for (StickerIcon icon : icons) {
                icon.draw(canvas);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Only a down on a handle or a sticker is taken from the children. Returning true sends
        // the rest of that gesture to onTouchEvent; touches elsewhere stay with the children.
        if (locked || event.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        return findIcon(event.getX(), event.getY()) != null || findSticker(event.getX(), event.getY()) != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            // While locked, the view behaves as a plain FrameLayout.
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return onTouchDown(event);
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the first two pointers count. The baseline is their distance and angle, and
                // the pivot is the sticker's centre rather than the fingers' midpoint.
                if (currentSticker != null && event.getPointerCount() > 1) {
                    mode = ZOOM;
                    downMatrix.set(currentSticker.getMatrix());
                    currentSticker.mapCenter(mid, new float[2], new float[2]);
                    oldDistance = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    oldRotation = rotation(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                }
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting one finger ends the zoom, and the remaining finger does not drag until
                // the next touch down.
                if (mode == ZOOM) {
                    zoomFinished();
                }
                mode = NONE;
                break;
            case MotionEvent.ACTION_UP:
                onTouchUp(event);
                break;
        }
        // Returning true keeps the rest of the gesture coming here.
        return true;
    }

    private boolean onTouchDown(MotionEvent event) {
        downX = event.getX();
        downY = event.getY();
        moved = false;
        // Handles are checked before stickers, so a handle lying over another sticker wins.
        // findIcon returns null when there is no current sticker, so currentSticker is set in this
        // branch.
        currentIcon = findIcon(downX, downY);
        if (currentIcon != null) {
            mode = ICON;
            downMatrix.set(currentSticker.getMatrix());
            currentSticker.mapCenter(mid, new float[2], new float[2]);
            // Baseline distance and angle from the centre to the touched handle, for
            // handleCurrentStickerGesture.
            oldDistance = distance(mid.x, mid.y, downX, downY);
            oldRotation = rotation(mid.x, mid.y, downX, downY);
            if (currentIcon.getIconEvent() != null) {
                currentIcon.getIconEvent().onActionDown(this, event);
            }
            return true;
        }
        StickerItem sticker = findSticker(downX, downY);
        if (sticker == null) {
            mode = NONE;
            currentSticker = null;
            if (listener != null) {
                listener.onCanvasTouched();
            }
            invalidate();
            // A down on empty canvas deselects and returns false, so this view gets no more events
            // of the gesture.
            return false;
        }
        mode = DRAG;
        currentSticker = sticker;
        // Snapshot for dragging; a later second finger takes a new one.
        downMatrix.set(sticker.getMatrix());
        if (listener != null) {
            listener.onStickerTouched(sticker);
            listener.onStickerTouchDown(sticker);
            listener.onStickerTouchedDown(sticker);
            listener.onStickerSelected(sticker);
        }
        invalidate();
        return true;
    }

    private void onTouchMove(MotionEvent event) {
        // Each axis is tested on its own: with a slop of 16 px, 10 px right and 20 px down counts
        // as moved.
        if (Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop) {
            moved = true;
        }
        if (currentSticker == null) {
            return;
        }
        // A drag does nothing until moved is set. After that the sticker follows the full offset
        // from the down point, slop included.
        if (mode == DRAG && moved) {
            moveMatrix.set(downMatrix);
            moveMatrix.postTranslate(event.getX() - downX, event.getY() - downY);
            // Translation keeps the size, so this skips applyMatrix's size check.
            currentSticker.setMatrix(moveMatrix);
            if (constrained) {
                keepCenterInside(currentSticker);
            }
        } else if (mode == ZOOM && event.getPointerCount() > 1) {
            float distance = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
            moveMatrix.set(downMatrix);
            moveMatrix.postScale(distance / oldDistance, distance / oldDistance, mid.x, mid.y);
            moveMatrix.postRotate(rotation(event.getX(0), event.getY(0), event.getX(1), event.getY(1)) - oldRotation, mid.x, mid.y);
            applyMatrix(moveMatrix);
        } else {
            // ICON mode and every other case return here, before the change callback and the
            // redraw.
            return;
        }
        if (listener != null) {
            listener.onStickerChanged();
        }
        invalidate();
    }

    private void onTouchUp(MotionEvent event) {
        if (mode == ICON && currentIcon != null && currentSticker != null) {
            StickerActionHandler handler = currentIcon.getIconEvent();
            if (handler != null) {
                handler.onActionUp(this, event);
                // onActionUp always runs. Tap handlers such as delete and flip act only through
                // the click, which comes only on a release without movement.
                if (!moved) {
                    handler.onActionClick(this, event);
                }
            }
        } else if (mode == DRAG && currentSticker != null && listener != null) {
            if (moved) {
                listener.onStickerDragFinished(currentSticker);
            } else {
                listener.onStickerClicked(currentSticker);
                // A double tap is a click on the same sticker as the last click, within the
                // double-tap timeout. With a 300 ms timeout, clicks at 1000 and 1200 ms qualify.
                if (lastClicked == currentSticker
                        && event.getEventTime() - lastClickTime < ViewConfiguration.getDoubleTapTimeout()) {
                    listener.onStickerDoubleTapped(currentSticker);
                }
            }
            listener.onStickerTouchUp(currentSticker);
        }
        // Recorded after the check, so the check compares with the previous click; a third quick
        // click counts as a double tap again.
        if (mode == DRAG && !moved) {
            lastClicked = currentSticker;
            lastClickTime = event.getEventTime();
        }
        if (listener != null) {
            listener.onStickerReleased();
        }
        mode = NONE;
        currentIcon = null;
        invalidate();
    }

    /**
     * Five callbacks in a fixed order, sent on every call, even when applyMatrix refused the
     * change.
     */
    private void zoomFinished() {
        if (listener != null) {
            listener.onStickerScaled(currentSticker);
            listener.onStickerResized(currentSticker);
            listener.onStickerRotated(currentSticker);
            listener.onStickerScaled();
            listener.onStickerZoomFinished();
        }
        invalidate();
    }

    /**
     * Takes the matrix unless it would shrink the sticker's longer side below an icon's width, so
     * a sticker stays big enough to grab.
     */
    private void applyMatrix(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        // The hypot of scale-x and skew-y is the length of the mapped x axis, so rotation does not
        // change it. Scale 2 turned 90° gives 0 and 2, hence 2.
        float scale = (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
        // Example: a 100x50 sticker with 30 px handles needs a scale of at least 0.6. A matrix at
        // 0.5 is dropped, and the sticker keeps its last accepted matrix.
        if (scale * Math.max(currentSticker.getWidth(), currentSticker.getHeight()) < 2 * iconRadius) {
            return;
        }
        currentSticker.setMatrix(matrix);
    }

    private void keepCenterInside(StickerItem sticker) {
        PointF center = new PointF();
        sticker.mapCenter(center, new float[2], new float[2]);
        // Only the centre is pulled back, by the amount it lies outside: x -20 gives dx 20, and x
        // 1050 in a 1000 px view gives -50. The rest of the sticker may hang off the edge.
        float dx = center.x < 0 ? -center.x : center.x > getWidth() ? getWidth() - center.x : 0;
        float dy = center.y < 0 ? -center.y : center.y > getHeight() ? getHeight() - center.y : 0;
        sticker.getMatrix().postTranslate(dx, dy);
    }

    private void mapCorners(StickerItem sticker) {
        sticker.getCorners(corners);
        sticker.mapPoints(mapped, corners);
        for (StickerIcon icon : icons) {
            int p = icon.getPosition();
            // Position p picks the p-th x,y pair, so position 3 takes mapped[6] and mapped[7].
            icon.place(mapped[2 * p], mapped[2 * p + 1], iconRadius);
        }
    }

    private StickerIcon findIcon(float x, float y) {
        // Hidden handles cannot be hit.
        if (currentSticker == null || !handlesVisible) {
            return null;
        }
        mapCorners(currentSticker);
        for (StickerIcon icon : icons) {
            if (icon.contains(x, y)) {
                return icon;
            }
        }
        return null;
    }

    private StickerItem findSticker(float x, float y) {
        float[] point = {x, y};
        // Searched in reverse, so the topmost sticker at the point wins.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).containsPoint(point)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    private static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    private static float rotation(float x1, float y1, float x2, float y2) {
        // atan2 gives -180 to 180 degrees. Going from 170 to -170 yields -340, which as a rotation
        // equals +20, so crossing that boundary does not spin the sticker.
        return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
    }
}
