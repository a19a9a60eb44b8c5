/*
 * Shows decoded video through a swappable GPU filter in two passes. The renderer makes an external
 * OES texture and a SurfaceTexture, hands a Surface for them to the player on the UI thread, and
 * asks for a redraw each time a frame arrives. Each draw latches the newest frame and swaps in any
 * filter queued by setGlFilter. It then copies the frame into an offscreen texture with the
 * SurfaceTexture's transform applied, and draws that texture to the screen through the current
 * filter. onMeasure shrinks one side so that the view matches the current aspect.
 */
package com.DalviRia.MakerProV4New.video.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.Surface;

import com.DalviRia.MakerProV4New.video.filter.gpu.GPUImageFilter;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.video.VideoListener;
import com.google.android.exoplayer2.video.VideoSize;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Shows an ExoPlayer's video through a GL filter: the player decodes into a SurfaceTexture, each new
 * frame is copied into a frame buffer and drawn from there to the view through the filter set last
 * (no filter set: unchanged). The view keeps the video's proportions, or the ones of its ratio code
 * (0: 16:9, 1: square, 2: 9:16) until the player reports the video's size.
 */
public class GlVideoView extends GLSurfaceView implements VideoListener {
    /**
     * Shared between the UI thread (setGlFilter) and the GL thread, which does all of the GL work.
     */
    private final FilterRenderer renderer = new FilterRenderer();
    private SimpleExoPlayer player;
    /**
     * Width over height; it starts at 16:9 until setRatio or the player's size report changes it.
     */
    private float aspect = 16f / 9f;

    public GlVideoView(Context context) {
        this(context, null);
    }

    public GlVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The shaders and GLES20 calls need an OpenGL ES 2 context.
        setEGLContextClientVersion(2);
        setRenderer(renderer);
        // Draws only on requestRender, which onFrameAvailable and setGlFilter call, rather than
        // continuously.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    public void setPlayer(SimpleExoPlayer player) {
        // Must be called before the GL surface is created, because onSurfaceCreated hands its
        // Surface only to a player that is already set when its posted task runs.
        this.player = player;
        player.addVideoListener(this);
    }

    public void setGlFilter(GPUImageFilter filter) {
        // The filter is only queued here. The GL thread picks it up in onDrawFrame, so it is set
        // up and released on the thread that owns the context.
        renderer.pendingFilter = filter;
        requestRender();
    }

    public void setRatio(int ratio) {
        // Any code other than 1 or 2 falls back to 16:9; a later size report from the player
        // overrides it.
        aspect = ratio == 1 ? 1f : ratio == 2 ? 9f / 16f : 16f / 9f;
        requestLayout();
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        if (videoSize.width > 0 && videoSize.height > 0) {
            // Corrects for non-square pixels: 1440x1080 with a pixel ratio of 1.333 gives
            // 1440*1.333/1080 ≈ 1.78. Zero sizes are skipped, which keeps aspect finite and
            // non-zero.
            aspect = videoSize.width * videoSize.pixelWidthHeightRatio / videoSize.height;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Fits the largest box of this aspect inside what the parent allowed. For example,
        // 1080x1080 with aspect 16/9 fails the test (1080 > 1920 is false), so height becomes
        // (int)(1080/1.778) = 607.
        if (width > height * aspect) {
            width = (int) (height * aspect);
        } else {
            height = (int) (width / aspect);
        }
        setMeasuredDimension(width, height);
    }

    private class FilterRenderer implements Renderer, SurfaceTexture.OnFrameAvailableListener {
        /**
         * Set to identity at first, then filled by the SurfaceTexture on each new frame to map
         * texture coordinates onto the decoded image.
         */
        private final float[] textureMatrix = new float[16];
        /**
         * First pass: samples the video through the transform matrix with samplerExternalOES,
         * because an external OES texture cannot be read by an ordinary sampler2D.
         */
        private final GPUImageFilter copyFilter = new GPUImageFilter(
                "uniform mat4 textureMatrix;\n" +
                "attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                "varying highp vec2 textureCoordinate;\n" +
                "void main() {\n" +
                "    gl_Position = position;\n" +
                "    textureCoordinate = (textureMatrix * inputTextureCoordinate).xy;\n" +
                "}",
                "#extension GL_OES_EGL_image_external : require\n" +
                "precision mediump float;\n" +
                "varying highp vec2 textureCoordinate;\n" +
                "uniform samplerExternalOES inputImageTexture;\n" +
                "void main() {\n" +
                "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                "}") {
            @Override
            protected void onDraw() {
                // The video lives on the external target, so it is bound here on whichever unit is
                // active; onDrawFrame passes draw no texture of its own (0).
                GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, videoTexture);
                setFloat("textureMatrix", textureMatrix);
            }
        };
        /**
         * Written by the UI thread and read once per frame on the GL thread; volatile makes the
         * new filter visible there. If it is set twice before a draw, only the later filter is
         * used.
         */
        volatile GPUImageFilter pendingFilter;
        /**
         * A plain pass-through filter until another one is queued.
         */
        private GPUImageFilter filter = new GPUImageFilter();
        private SurfaceTexture surfaceTexture;
        /**
         * Guarded by the renderer's lock: onFrameAvailable sets it and may run on another thread,
         * while the GL thread clears it.
         */
        private boolean frameAvailable;
        private int videoTexture, frameBuffer, frameTexture, width, height;

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            int[] names = new int[1];
            GLES20.glGenTextures(1, names, 0);
            videoTexture = names[0];
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, videoTexture);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            // The SurfaceTexture wraps the external texture, and the player decodes into it
            // through the Surface made below.
            surfaceTexture = new SurfaceTexture(videoTexture);
            surfaceTexture.setOnFrameAvailableListener(this);
            android.opengl.Matrix.setIdentityM(textureMatrix, 0);
            final Surface surface = new Surface(surfaceTexture);
            // setVideoSurface runs on the UI thread through post, not on the GL thread; if no
            // player is set by then, no video is hooked up.
            post(new Runnable() {
                @Override
                public void run() {
                    if (player != null) {
                        player.setVideoSurface(surface);
                    }
                }
            });
            // Both filters build their GL objects now, in the context just created.
            copyFilter.setup();
            filter.setup();
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            this.width = width;
            this.height = height;
            int[] names = new int[1];
            // On a resize, the old offscreen buffer and texture are deleted before new ones of the
            // new size are made; zero means none exist yet.
            if (frameBuffer != 0) {
                GLES20.glDeleteFramebuffers(1, new int[]{frameBuffer}, 0);
                GLES20.glDeleteTextures(1, new int[]{frameTexture}, 0);
            }
            GLES20.glGenTextures(1, names, 0);
            frameTexture = names[0];
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frameTexture);
            // Allocates RGBA storage of the view's size with no initial data; the copy pass fills
            // it.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glGenFramebuffers(1, names, 0);
            frameBuffer = names[0];
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer);
            // The texture becomes the frame buffer's colour target, so the first pass renders the
            // video into frameTexture.
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, frameTexture, 0);
            // Unbinding sends later rendering to the screen and leaves no 2D texture bound.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            // Filters that work per pixel step, such as the pixelation and 3x3 ones, get the
            // view's size here.
            filter.setFrameSize(width, height);
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            // updateTexImage latches only the newest frame. Reading and clearing the flag under
            // the same lock as onFrameAvailable keeps a frame that arrives meanwhile from having
            // its flag wiped.
            synchronized (this) {
                if (frameAvailable) {
                    surfaceTexture.updateTexImage();
                    surfaceTexture.getTransformMatrix(textureMatrix);
                    frameAvailable = false;
                }
            }
            // The swap happens here on the GL thread: the old filter releases its GL objects, and
            // the new one is set up and given the current size.
            GPUImageFilter next = pendingFilter;
            if (next != null) {
                pendingFilter = null;
                filter.release();
                filter = next;
                filter.setup();
                filter.setFrameSize(width, height);
            }
            // Both passes draw over the full view size, which is also the size of the frame
            // texture.
            GLES20.glViewport(0, 0, width, height);
            // First pass: the transformed video frame is drawn into frameTexture.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            copyFilter.draw(0);
            // Second pass: frameTexture is drawn to the screen through the current filter.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            filter.draw(frameTexture);
        }

        @Override
        public synchronized void onFrameAvailable(SurfaceTexture surfaceTexture) {
            // May run on a thread other than the GL thread; it only flags the frame and asks for a
            // draw, leaving updateTexImage to the GL thread.
            frameAvailable = true;
            requestRender();
        }
    }
}
