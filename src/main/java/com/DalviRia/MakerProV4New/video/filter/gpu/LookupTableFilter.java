/*
 * Colour grading by a table image: setup uploads the bitmap as a second texture, onDraw binds it
 * beside the frame texture for the lookup shader, and release deletes it before the program. An
 * intensity of 1 applies the table fully.
 */
package com.DalviRia.MakerProV4New.video.filter.gpu;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;

/**
 * Maps every colour through a 512x512 lookup table (8x8 tiles of 64x64, blue picking the tile), the
 * bitmap given. A null bitmap leaves the table texture empty.
 */
public class LookupTableFilter extends GPUImageFilter {
    /**
     * Copies the one coordinate into both varyings, so the frame and the table are sampled at the
     * same point.
     */
    private static final String VERTEX_SHADER = "" +
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "varying vec2 textureCoordinate;\n" +
            "varying vec2 textureCoordinate2;\n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = position;\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "    textureCoordinate2 = inputTextureCoordinate.xy;\n" +
            "}";

    final Bitmap bitmap;
    /**
     * GL name of the table texture; 0 when none exists, which release checks.
     */
    private int lookupTexture;

    public LookupTableFilter(Bitmap bitmap) {
        super(VERTEX_SHADER, GPUImageLookupFilter.LOOKUP_FRAGMENT_SHADER);
        this.bitmap = bitmap;
        setFloat("intensity", 1.0f);
    }

    @Override
    public void setup() {
        super.setup();
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        lookupTexture = textures[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, lookupTexture);
        // Linear filtering blends neighbouring table cells, and clamping stops edge samples from
        // wrapping into the opposite tile.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        if (bitmap != null && !bitmap.isRecycled()) {
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    @Override
    protected void onDraw() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, lookupTexture);
        // Unit 3 keeps the table apart from unit 0, where the base draw has bound the frame
        // texture.
        GLES20.glUniform1i(getHandle("inputImageTexture2"), 3);
        // Restores unit 0, so the base draw's closing unbind clears the frame texture and not the
        // table.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }

    @Override
    public void release() {
        // super.setup calls release first, which reaches this override, so a repeated setup
        // deletes the old table before it makes a new one.
        if (lookupTexture != 0) {
            GLES20.glDeleteTextures(1, new int[]{lookupTexture}, 0);
            lookupTexture = 0;
        }
        super.release();
    }
}
