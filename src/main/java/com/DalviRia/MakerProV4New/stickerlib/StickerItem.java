/*
 * Base for an item placed on a sticker canvas: subclasses supply size, drawable and drawing, while
 * this class keeps the transform matrix and the horizontal and vertical flip flags. Geometry
 * helpers build the item's unmapped corners and center from its size and flip state, map them
 * through the matrix, and derive rotation from matrix values, which containsPoint combines for
 * hit-testing. Several helpers reuse per-instance scratch arrays, so calls on one item from
 * different threads at once would overwrite each other's intermediate values.
 */
package com.DalviRia.MakerProV4New.stickerlib;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public abstract class StickerItem {
    /**
     * Returned directly by getMatrix, so callers that modify it change the item's placement;
     * setMatrix copies values into it instead.
     */
    private final Matrix matrix = new Matrix();
    private boolean flippedHorizontally;
    private boolean flippedVertically;

    public abstract void draw(Canvas canvas);

    public abstract Drawable getDrawable();

    public abstract int getHeight();

    public abstract int getWidth();

    public void release() {

    }

    /**
     * Flipping changes only the corner order reported by getCorners, not the matrix.
     */
    public StickerItem setFlippedHorizontally(boolean flipped) {
        this.flippedHorizontally = flipped;
        return this;
    }

    public StickerItem setFlippedVertically(boolean flipped) {
        this.flippedVertically = flipped;
        return this;
    }

    public boolean isFlippedHorizontally() {
        return this.flippedHorizontally;
    }

    public boolean isFlippedVertically() {
        return this.flippedVertically;
    }

    public Matrix getMatrix() {
        return this.matrix;
    }

    /**
     * src is scratch input and dst receives the mapped point; each needs at least two slots.
     * Example: a 100x60 sticker under an identity matrix gives (50, 30).
     */
    public void mapCenter(PointF center, float[] dst, float[] src) {
        getCenter(center);
        src[0] = center.x;
        src[1] = center.y;
        mapPoints(dst, src);
        center.set(dst[0], dst[1]);
    }

    // Fills the four corners (x, y pairs) of the unmapped sticker, taking the flip state into account.
    public void getCorners(float[] corners) {
        // Order is top-left, top-right, bottom-left, bottom-right as displayed; for a 100x60 item
        // flipped horizontally that gives (100,0), (0,0), (100,60), (0,60).
        if (!this.flippedHorizontally) {
            if (!this.flippedVertically) {
                corners[0] = 0.0f;
                corners[1] = 0.0f;
                corners[2] = (float) getWidth();
                corners[3] = 0.0f;
                corners[4] = 0.0f;
                corners[5] = (float) getHeight();
                corners[6] = (float) getWidth();
                corners[7] = (float) getHeight();
                return;
            }
            corners[0] = 0.0f;
            corners[1] = (float) getHeight();
            corners[2] = (float) getWidth();
            corners[3] = (float) getHeight();
            corners[4] = 0.0f;
            corners[5] = 0.0f;
            corners[6] = (float) getWidth();
            corners[7] = 0.0f;
        } else if (!this.flippedVertically) {
            corners[0] = (float) getWidth();
            corners[1] = 0.0f;
            corners[2] = 0.0f;
            corners[3] = 0.0f;
            corners[4] = (float) getWidth();
            corners[5] = (float) getHeight();
            corners[6] = 0.0f;
            corners[7] = (float) getHeight();
        } else {
            corners[0] = (float) getWidth();
            corners[1] = (float) getHeight();
            corners[2] = 0.0f;
            corners[3] = (float) getHeight();
            corners[4] = (float) getWidth();
            corners[5] = 0.0f;
            corners[6] = 0.0f;
            corners[7] = 0.0f;
        }
    }

    public void getCenter(PointF center) {
        center.set(getWidth() / 2.0f, getHeight() / 2.0f);
    }

    private final float[] matrixValues = new float[9];

    /**
     * Copies all nine values into a reused buffer and returns one; index is one of the Matrix.M*
     * constants.
     */
    public float getMatrixValue(Matrix matrix, int index) {
        matrix.getValues(this.matrixValues);
        return this.matrixValues[index];
    }

    public float calcRotation(Matrix matrix) {
        // For a rotation by t the matrix holds cos t at MSCALE_X and -sin t at MSKEW_X, so
        // negating atan2 gives t back: a 90 degree rotation has skew -1 and scale 0, atan2 gives
        // -90, result 90.
        return (float) Math.toDegrees(-Math.atan2(getMatrixValue(matrix, Matrix.MSKEW_X), getMatrixValue(matrix, Matrix.MSCALE_X)));
    }

    public float getRotation() {
        return calcRotation(this.matrix);
    }

   public StickerItem setMatrix(Matrix other) {
        this.matrix.set(other);
        return this;
    }

    public void mapPoints(float[] dst, float[] src) {
        this.matrix.mapPoints(dst, src);
    }

    private final float[] rotatedCorners = new float[8];
    private final float[] rotatedTouchPoint = new float[2];
    private final float[] cornerPoints = new float[8];
    private final float[] transformedCorners = new float[8];
    private final RectF boundingRect = new RectF();

    // Un-rotates both the sticker corners and the point, then tests against the axis-aligned bounds.
    public boolean containsPoint(float[] point) {
        Matrix mDrawMatrix = new Matrix();
        // Removing the rotation makes the mapped corners axis-aligned so a plain rectangle test
        // works; scale and translation remain in both the corners and the point, which needs at
        // least two values.
        mDrawMatrix.setRotate(-getRotation());
        getCorners(cornerPoints);
        mapPoints(transformedCorners, cornerPoints);
        mDrawMatrix.mapPoints(rotatedCorners, transformedCorners);
        mDrawMatrix.mapPoints(rotatedTouchPoint, point);
        // Bounds are rounded to one decimal, and RectF.contains includes the left and top edges
        // but not the right and bottom. Example: under a translate of (10, 20) a 100x60 item spans
        // (10,20) to (110,80), so (50,50) is inside and (110,50) is not.
        RectUtils.setBoundsFromPoints(boundingRect, rotatedCorners);
        return boundingRect.contains(rotatedTouchPoint[0], rotatedTouchPoint[1]);
    }
}
