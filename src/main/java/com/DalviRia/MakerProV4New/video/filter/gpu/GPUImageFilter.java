package com.DalviRia.MakerProV4New.video.filter.gpu;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A GL filter: one shader program that draws a texture into the bound frame buffer. This base one
 * passes the picture through unchanged; each filter of this package brings its own fragment shader
 * (the served GPUImage library's shader sources, whose attribute and uniform names this class uses).
 * The values a caller sets are kept by uniform name and handed to the program at every draw.
 * setup, draw and release run on the GL thread; the setters may be called from any thread before.
 */
public class GPUImageFilter {
    protected static final String DEFAULT_VERTEX_SHADER = jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter.NO_FILTER_VERTEX_SHADER;
    protected static final String DEFAULT_FRAGMENT_SHADER = jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter.NO_FILTER_FRAGMENT_SHADER;
    // x, y, z, u, v of the four corners of a full-frame triangle strip
    private static final float[] VERTICES = {
            -1f, 1f, 0f, 0f, 1f,
            1f, 1f, 0f, 1f, 1f,
            -1f, -1f, 0f, 0f, 0f,
            1f, -1f, 0f, 1f, 0f};

    private final String vertexShaderSource;
    private final String fragmentShaderSource;
    final Map<String, float[]> uniforms = new LinkedHashMap<>();
    private final Map<String, Integer> handles = new HashMap<>();
    private int program, vertexShader, fragmentShader;
    private FloatBuffer vertexBuffer;

    public GPUImageFilter() {
        this(DEFAULT_VERTEX_SHADER, DEFAULT_FRAGMENT_SHADER);
    }

    protected GPUImageFilter(String vertexShaderSource, String fragmentShaderSource) {
        this.vertexShaderSource = vertexShaderSource;
        this.fragmentShaderSource = fragmentShaderSource;
    }

    /** Sets a float, vec2..vec4 or mat4 (16 values) uniform of the shader. */
    protected void setFloat(String name, float... value) {
        synchronized (uniforms) {
            uniforms.put(name, value);
        }
    }

    /** Compiles and links the program; needs a current GL context. */
    public void setup() {
        release();
        vertexShader = loadShader(vertexShaderSource, GLES20.GL_VERTEX_SHADER);
        fragmentShader = loadShader(fragmentShaderSource, GLES20.GL_FRAGMENT_SHADER);
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] != GLES20.GL_TRUE) {
            String log = GLES20.glGetProgramInfoLog(program);
            release();
            throw new RuntimeException("Could not link program: " + log);
        }
        vertexBuffer = ByteBuffer.allocateDirect(VERTICES.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertexBuffer.put(VERTICES).position(0);
    }

    /** The size in pixels of the frames drawn; filters that work per pixel read it. */
    public void setFrameSize(int width, int height) {
    }

    public void release() {
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            GLES20.glDeleteShader(vertexShader);
            GLES20.glDeleteShader(fragmentShader);
        }
        program = vertexShader = fragmentShader = 0;
        handles.clear();
    }

    /** Draws the 2D texture texName through this filter into the bound frame buffer. */
    public void draw(int texName) {
        GLES20.glUseProgram(program);
        int position = getHandle("position");
        int textureCoord = getHandle("inputTextureCoordinate");
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(position, 3, GLES20.GL_FLOAT, false, 20, vertexBuffer);
        GLES20.glEnableVertexAttribArray(position);
        vertexBuffer.position(3);
        GLES20.glVertexAttribPointer(textureCoord, 2, GLES20.GL_FLOAT, false, 20, vertexBuffer);
        GLES20.glEnableVertexAttribArray(textureCoord);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texName);
        GLES20.glUniform1i(getHandle("inputImageTexture"), 0);
        onDraw();
        synchronized (uniforms) {
            for (Map.Entry<String, float[]> uniform : uniforms.entrySet()) {
                int handle = getHandle(uniform.getKey());
                float[] v = uniform.getValue();
                switch (v.length) {
                    case 1: GLES20.glUniform1f(handle, v[0]); break;
                    case 2: GLES20.glUniform2fv(handle, 1, v, 0); break;
                    case 3: GLES20.glUniform3fv(handle, 1, v, 0); break;
                    case 4: GLES20.glUniform4fv(handle, 1, v, 0); break;
                    default: GLES20.glUniformMatrix4fv(handle, 1, false, v, 0); break;
                }
            }
        }
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(textureCoord);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /** Runs before each draw, with the program in use: filters bind extra textures or set values here. */
    protected void onDraw() {
    }

    protected int getHandle(String name) {
        Integer handle = handles.get(name);
        if (handle == null) {
            handle = GLES20.glGetAttribLocation(program, name);
            if (handle == -1) {
                handle = GLES20.glGetUniformLocation(program, name);
            }
            handles.put(name, handle);
        }
        return handle;
    }

    private static int loadShader(String source, int type) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            String log = GLES20.glGetShaderInfoLog(shader);
            GLES20.glDeleteShader(shader);
            throw new RuntimeException("Could not compile shader: " + log);
        }
        return shader;
    }
}
