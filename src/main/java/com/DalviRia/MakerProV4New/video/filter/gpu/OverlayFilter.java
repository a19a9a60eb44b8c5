/*
 * Composites a picture painted with the Android Canvas API onto each GL frame. setFrameSize
 * allocates a bitmap of the frame's size. Each onDraw clears that bitmap, lets the subclass paint
 * through draw(Canvas), uploads the result into the texture made in setup and points the shader's
 * overlayTexture sampler at unit 3. The shader then blends it over the input. setup must run on
 * the GL thread before drawing, and nothing is overlaid until setFrameSize has run.
 */
package com.DalviRia.MakerProV4New.video.filter.gpu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.opengl.GLES20;
import android.opengl.GLUtils;

/**
 * Lays what draw(Canvas) paints, on a transparent frame-sized canvas redrawn for every frame, over
 * the picture.
 */
public abstract class OverlayFilter extends GPUImageFilter {
    /**
     * ARGB_8888 bitmaps hold premultiplied colour, so overlay.rgb is added unscaled and only the
     * input is weakened by the overlay's alpha; the input's own alpha is kept as the result's
     * alpha.
     */
    private static final String FRAGMENT_SHADER = "" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D overlayTexture;\n" +
            "void main()\n" +
            "{\n" +
            "    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    lowp vec4 overlay = texture2D(overlayTexture, vec2(textureCoordinate.x, 1.0 - textureCoordinate.y));\n" +
            "    gl_FragColor = vec4(overlay.rgb + color.rgb * (1.0 - overlay.a), color.a);\n" +
            "}";

    private Bitmap canvasBitmap;
    private int overlayTexture;

    public OverlayFilter() {
        super(DEFAULT_VERTEX_SHADER, FRAGMENT_SHADER);
    }

    @Override
    public void setup() {
        super.setup();
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        overlayTexture = textures[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, overlayTexture);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    @Override
    public void setFrameSize(int width, int height) {
        // Reallocates only when the size changes, since a 1080x1920 ARGB_8888 bitmap takes about 8
        // MB; repeated calls with the same size keep the existing bitmap.
        if (canvasBitmap == null || canvasBitmap.getWidth() != width || canvasBitmap.getHeight() != height) {
            canvasBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
    }

    @Override
    protected void onDraw() {
        // Without a bitmap, no overlay is uploaded or bound for this frame.
        if (canvasBitmap == null) {
            return;
        }
        // Clearing first stops each frame's painting from piling onto the previous frame's.
        canvasBitmap.eraseColor(Color.TRANSPARENT);
        draw(new Canvas(canvasBitmap));
        // The overlay goes on unit 3, and the active unit is set back to 0 at the end so that
        // later binds land on unit 0.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, overlayTexture);
        // The whole bitmap is uploaded anew for every frame, which redefines the texture's storage
        // at the bitmap's size.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, canvasBitmap, 0);
        GLES20.glUniform1i(getHandle("overlayTexture"), 3);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }

    @Override
    public void release() {
        // Zero marks "no texture", so a release before setup, or a second release, deletes
        // nothing.
        if (overlayTexture != 0) {
            GLES20.glDeleteTextures(1, new int[]{overlayTexture}, 0);
            overlayTexture = 0;
        }
        super.release();
    }

    /** Paints the overlay of the current frame. */
    protected abstract void draw(Canvas canvas);
}
