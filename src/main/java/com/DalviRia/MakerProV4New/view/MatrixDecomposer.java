package com.DalviRia.MakerProV4New.view;

/**
 * Works on the nine values of an android.graphics.Matrix (scaleX, skewX, transX, skewY, scaleY,
 * transY, persp0, persp1, persp2). The screens use it to turn the image view's matrix (picture to
 * screen) into the one that takes stickers from screen back onto the picture.
 */
public class MatrixDecomposer {
    private final float[] values;

    public MatrixDecomposer(float[] values) {
        this.values = values.clone();
    }

    /**
     * Splits the matrix into rotation, scale and translation and keeps the inverse built from
     * them (the matrix is taken to have no shear or perspective).
     */
    public MatrixDecomposer decompose() {
        double a = values[0], b = values[1], c = values[3], d = values[4];
        double angle = Math.atan2(c, a);
        double scaleX = Math.hypot(a, c);
        double scaleY = (a * d - b * c) / scaleX;
        double cos = Math.cos(angle), sin = Math.sin(angle);
        return invert(cos / scaleX, sin / scaleX, -sin / scaleY, cos / scaleY);
    }

    /**
     * Keeps the inverse of the affine matrix.
     */
    public MatrixDecomposer inverse() {
        double a = values[0], b = values[1], c = values[3], d = values[4];
        double det = a * d - b * c;
        return invert(d / det, -b / det, -c / det, a / det);
    }

    private MatrixDecomposer invert(double ia, double ib, double ic, double id) {
        double tx = values[2], ty = values[5];
        return new MatrixDecomposer(new float[]{(float) ia, (float) ib, (float) (-ia * tx - ib * ty),
                (float) ic, (float) id, (float) (-ic * tx - id * ty), 0f, 0f, 1f});
    }

    public float[] getValues() {
        return values.clone();
    }
}
