/*
 * Draws a planar YUV picture with one shader program and three single-channel textures. initialize
 * builds the program and the Y, U and V textures and must run first. Then, per frame, drawYuv
 * uploads the planes to texture units textureUnit to textureUnit+2, and draw points the samplers
 * at those same units. draw also applies the scale and the current quad corners. setVertices
 * replaces the quad used by later draws.
 */
package com.velravik.video.view.opengl;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws a planar YUV frame on a quad with GLES 2: drawYuv uploads the three planes, draw shows
 * them. All calls run on the GL thread; initialize once the surface exists.
 */
public class GlViewHelper {
    /** The quad filling the whole viewport, as a triangle strip. */
    public static final float[] FULL_VERTICES = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};

    /**
     * The t coordinate is flipped against the vertices: the bottom corners take t=1 and the top
     * ones t=0. That puts the first row of each plane at the top of the screen.
     */
    private static final float[] TEXTURE_COORDS = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};

    /**
     * u_scale grows the quad about the viewport centre: at 2 the quad spans -2..2, so the centre
     * half of the picture fills the view.
     */
    private static final String VERTEX_SHADER =
            "attribute vec4 a_position; attribute vec2 a_texCoord; uniform float u_scale; varying vec2 v_texCoord;"
                    + "void main() { gl_Position = vec4(a_position.xy * u_scale, 0.0, 1.0); v_texCoord = a_texCoord; }";

    /**
     * Luminance textures return their byte in .r, and U and V are centred by subtracting 0.5. The
     * coefficients are the full-range BT.601 ones; for example, y=0.5 with u=v=0.5 gives mid grey.
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float; varying vec2 v_texCoord; uniform sampler2D u_y; uniform sampler2D u_u; uniform sampler2D u_v;"
                    + "void main() { float y = texture2D(u_y, v_texCoord).r; float u = texture2D(u_u, v_texCoord).r - 0.5;"
                    + " float v = texture2D(u_v, v_texCoord).r - 0.5;"
                    + " gl_FragColor = vec4(y + 1.402 * v, y - 0.344 * u - 0.714 * v, y + 1.772 * u, 1.0); }";

    /** Texture unit of the Y plane; U and V take the next two. */
    private final int textureUnit;
    /**
     * Y, U and V in that order; drawYuv and draw both index them that way.
     */
    private final int[] textures = new int[3];
    private int program;
    private boolean initialized;
    private float scale = 1f;
    private int surfaceWidth, surfaceHeight;
    /**
     * Not final, because setVertices swaps in a new buffer.
     */
    private FloatBuffer vertices = floats(FULL_VERTICES);
    private final FloatBuffer texCoords = floats(TEXTURE_COORDS);

    public GlViewHelper(int textureUnit) {
        this.textureUnit = textureUnit;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void initialize() {
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, shader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(program);
        // GLES 2 only samples non-power-of-two textures without mipmaps when they use LINEAR or
        // NEAREST filtering and CLAMP_TO_EDGE wrapping, as set here.
        GLES20.glGenTextures(3, textures, 0);
        for (int texture : textures) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        }
        initialized = true;
    }

    private static int shader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    private static FloatBuffer floats(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // The position is rewound to 0 so GL reads the values from the first one.
        buffer.put(values).position(0);
        return buffer;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setSurfaceSize(int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
    }

    /** Four x, y corners in triangle-strip order, as FULL_VERTICES. */
    public void setVertices(float[] corners) {
        vertices = floats(corners);
    }

    /** The U and V planes are half the width and height of Y. */
    public void drawYuv(ByteBuffer y, ByteBuffer u, ByteBuffer v, int width, int height) {
        ByteBuffer[] planes = {y, u, v};
        for (int i = 0; i < 3; i++) {
            // The chroma planes are half size in each direction: 640x480 gives 320x240, and an odd
            // 641 truncates to 320.
            int w = i == 0 ? width : width / 2;
            int h = i == 0 ? height : height / 2;
            // With textureUnit 3, the planes go to units 3, 4 and 5.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + textureUnit + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, w, h, 0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, planes[i]);
        }
    }

    public void draw() {
        GLES20.glUseProgram(program);
        String[] samplers = {"u_y", "u_u", "u_v"};
        for (int i = 0; i < 3; i++) {
            // The samplers are set on every draw to the units drawYuv filled.
            GLES20.glUniform1i(GLES20.glGetUniformLocation(program, samplers[i]), textureUnit + i);
        }
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "u_scale"), scale);
        int position = GLES20.glGetAttribLocation(program, "a_position");
        int texCoord = GLES20.glGetAttribLocation(program, "a_texCoord");
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, vertices);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, texCoords);
        // Four strip vertices make the two triangles that cover the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }
}
