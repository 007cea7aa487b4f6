package com.galvotra.fisheye.skeleton;

import android.opengl.GLES20;

import com.galvotra.fisheye.program.YuvProgram;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * The dome the fisheye renderers lay the YUV frame on: built for the frame's size and the radius of
 * its image circle (by default the inscribed one), drawn through a YuvProgram on the GL thread.
 */
public class DomeMesh {
    private int cutRadius;
    private int meshWidth, meshHeight;
    private FloatBuffer vertices, texCoords;
    private ShortBuffer indices;

    /** The radius in pixels of the image circle to unwarp; the dome is built again. */
    public void setCutRadius(int cutRadius) {
        this.cutRadius = cutRadius;
        meshWidth = 0;
    }

    /** Uploads the program's frame and binds it with the dome; false while there is nothing to draw. */
    public boolean bind(YuvProgram program) {
        program.uploadTextures();
        if (program.getYTexture() < 0 || !build(program.getFrameWidth(), program.getFrameHeight())) {
            return false;
        }
        GLES20.glUseProgram(program.getProgramHandle());
        int[] textures = {program.getYTexture(), program.getUTexture(), program.getVTexture()};
        int[] uniforms = {program.getYTextureUniform(), program.getUTextureUniform(), program.getVTextureUniform()};
        for (int i = 0; i < 3; i++) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
            GLES20.glUniform1i(uniforms[i], i);
        }
        GLES20.glEnableVertexAttribArray(program.getPositionHandle());
        GLES20.glVertexAttribPointer(program.getPositionHandle(), 3, GLES20.GL_FLOAT, false, 0, vertices);
        GLES20.glEnableVertexAttribArray(program.getTexCoordHandle());
        GLES20.glVertexAttribPointer(program.getTexCoordHandle(), 2, GLES20.GL_FLOAT, false, 0, texCoords);
        return true;
    }

    /** Draws the bound dome seen through mvp. */
    public void draw(YuvProgram program, float[] mvp) {
        GLES20.glUniformMatrix4fv(program.getMvpMatrixHandle(), 1, false, mvp, 0);
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, indices.capacity(), GLES20.GL_UNSIGNED_SHORT, indices);
    }

    private boolean build(int frameWidth, int frameHeight) {
        if (indices != null && frameWidth == meshWidth && frameHeight == meshHeight) {
            return true;
        }
        DomeSkeleton dome = new DomeSkeleton();
        dome.setFrameParams(frameWidth, frameHeight, cutRadius > 0 ? cutRadius : Math.min(frameWidth, frameHeight) / 2);
        if (!dome.build()) {
            return false;
        }
        vertices = floats(dome.getVertices());
        texCoords = floats(dome.getTexCoords());
        indices = ByteBuffer.allocateDirect(dome.getIndices().length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
        indices.put(dome.getIndices()).position(0);
        meshWidth = frameWidth;
        meshHeight = frameHeight;
        return true;
    }

    private static FloatBuffer floats(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
