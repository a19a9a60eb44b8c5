package com.DalviRia.MakerProV4New.stickerlib;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Base for a sticker placed by a single Matrix; subclasses supply size, drawable and drawing. The
 * flip flags change only the corner order reported by getCorners, never the matrix.
 */
public abstract class StickerItem {
    private final Matrix matrix = new Matrix();
    private boolean flippedHorizontally;
    private boolean flippedVertically;

    public abstract void draw(Canvas canvas);

    public abstract Drawable getDrawable();

    public abstract int getHeight2();

    public abstract int getWidth();

    public void release() {

    }

    public StickerItem setFlippedHorizontally(boolean z) {
        this.flippedHorizontally = z;
        return this;
    }

    public StickerItem setFlippedVertically(boolean z) {
        this.flippedVertically = z;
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
     * fArr2 is scratch input and fArr receives the mapped point; each needs at least two slots.
     * Example: a 100x60 sticker under an identity matrix gives (50, 30).
     */
    public void mapCenter(PointF pointF, float[] fArr, float[] fArr2) {
        getCenter(pointF);
        fArr2[0] = pointF.x;
        fArr2[1] = pointF.y;
        mapPoints(fArr, fArr2);
        pointF.set(fArr[0], fArr[1]);
    }

    // Fills the four corners (x, y pairs) of the unmapped sticker, taking the flip state into account.
    public void getCorners(float[] fArr) {
        if (!this.flippedHorizontally) {
            if (!this.flippedVertically) {
                fArr[0] = 0.0f;
                fArr[1] = 0.0f;
                fArr[2] = (float) getWidth();
                fArr[3] = 0.0f;
                fArr[4] = 0.0f;
                fArr[5] = (float) getHeight2();
                fArr[6] = (float) getWidth();
                fArr[7] = (float) getHeight2();
                return;
            }
            fArr[0] = 0.0f;
            fArr[1] = (float) getHeight2();
            fArr[2] = (float) getWidth();
            fArr[3] = (float) getHeight2();
            fArr[4] = 0.0f;
            fArr[5] = 0.0f;
            fArr[6] = (float) getWidth();
            fArr[7] = 0.0f;
        } else if (!this.flippedVertically) {
            fArr[0] = (float) getWidth();
            fArr[1] = 0.0f;
            fArr[2] = 0.0f;
            fArr[3] = 0.0f;
            fArr[4] = (float) getWidth();
            fArr[5] = (float) getHeight2();
            fArr[6] = 0.0f;
            fArr[7] = (float) getHeight2();
        } else {
            fArr[0] = (float) getWidth();
            fArr[1] = (float) getHeight2();
            fArr[2] = 0.0f;
            fArr[3] = (float) getHeight2();
            fArr[4] = (float) getWidth();
            fArr[5] = 0.0f;
            fArr[6] = 0.0f;
            fArr[7] = 0.0f;
        }
    }

    /**
     * Centre in unmapped sticker coordinates.
     */
    public void getCenter(PointF pointF) {
        pointF.set(((((float) getWidth()) * 1.0f) / 2.0f), ((((float) getHeight2()) * 1.0f) / 2.0f));
    }

    private final float[] matrixValues = new float[9];

    /**
     * Fills one shared 9-value buffer, so the result must be read before the next call. The index
     * follows Matrix's value layout.
     */
    public float getMatrixValue(Matrix matrix2, int i) {
        matrix2.getValues(this.matrixValues);
        return this.matrixValues[i];
    }

    /**
     * Uses MSCALE_X and MSKEW_X. Example: after setRotate(90) they are 0 and -1, atan2 gives -90,
     * and the negation returns 90 degrees.
     */
    public float calcRotation(Matrix matrix2) {
        return (float) Math.toDegrees(-Math.atan2((double) getMatrixValue(matrix2, 1), (double) getMatrixValue(matrix2, 0)));
    }

    public float getRotation() {
        return calcRotation(this.matrix);
    }

   /**
    * Copies the values, so later changes to other do not reach this sticker.
    */
   public StickerItem setMatrix(Matrix other) {
        this.matrix.set(other);
        return this;
    }

    public void mapPoints(float[] dst, float[] src) {
        this.matrix.mapPoints(dst, src);
    }

    /**
     * Scratch arrays for containsPoint, overwritten on every call.
     */
    private final float[] rotatedCorners = new float[8];
    private final float[] rotatedTouchPoint = new float[2];
    private final float[] cornerPoints = new float[8];
    private final float[] transformedCorners = new float[8];
    private final RectF boundingRect = new RectF();

    // Un-rotates both the sticker corners and the point, then tests against the axis-aligned bounds.
    public boolean containsPoint(float[] point) {
        Matrix mDrawMatrix = new Matrix();
        mDrawMatrix.setRotate(-getRotation());
        // Corners go through the full matrix and then lose the rotation, so the bounds below fit
        // tightly. The touch point gets the same un-rotation and must hold at least two values.
        getCorners(cornerPoints);
        mapPoints(transformedCorners, cornerPoints);
        mDrawMatrix.mapPoints(rotatedCorners, transformedCorners);
        mDrawMatrix.mapPoints(rotatedTouchPoint, point);
        RectUtils.setBoundsFromPoints(boundingRect, rotatedCorners);
        return boundingRect.contains(rotatedTouchPoint[0], rotatedTouchPoint[1]);
    }
}
