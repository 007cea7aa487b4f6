/*
 * Accepts planar YUV frames and turns them into three textures, with locking that lets frames
 * arrive on a different thread from the one uploading. updateFrame copies the Y, U and V planes
 * into per-plane ByteBuffers under the object lock and raises frameReady. uploadTextures acts only
 * when that flag is set: it passes each buffer's backing array to the native bindTexture and keeps
 * the texture ids it returns. release takes the same lock, drops the buffers and stops later
 * updates and uploads. findHandles looks up the shader uniform and attribute locations that the
 * getters return.
 */
package com.galvotra.fisheye.program;

import com.galvotra.fisheye.common.YuvFrameSink;
import com.galvotra.fisheye.util.Constant;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class YuvProgram extends AbsProgram implements YuvFrameSink {

    /**
     * Locations set by findHandles from the names used in the shaders that Constant supplies.
     */
    protected int mvpMatrixHandle;
    protected int positionHandle;
    protected int texCoordHandle;

    protected ByteBuffer yBuffer;
    protected ByteBuffer uBuffer;
    protected ByteBuffer vBuffer;
    protected int yTextureUniform, uTextureUniform, vTextureUniform;
    /**
     * Per-plane texture ids. -1 means no texture has been created yet; each upload passes the
     * current id back to bindTexture and stores the id it returns.
     */
    protected int yTexture = -1, uTexture = -1, vTexture = -1;
    /**
     * Volatile because uploadTextures reads it before taking the lock. updateFrame sets it and
     * uploadTextures clears it after uploading.
     */
    private volatile boolean frameReady;
    private int frameWidth, frameHeight;
    /**
     * Once release sets this, updateFrame and uploadTextures do nothing.
     */
    private boolean released = false;



    @Override
    public void findHandles() {
        super.findHandles();
        mvpMatrixHandle = nativeFindHandle(programHandle, "u_mvpMatrix", HandleType.Uniform.getIntVal());
        yTextureUniform = nativeFindHandle(programHandle, "u_text_y", HandleType.Uniform.getIntVal());
        uTextureUniform = nativeFindHandle(programHandle, "u_text_u", HandleType.Uniform.getIntVal());
        vTextureUniform = nativeFindHandle(programHandle, "u_text_v", HandleType.Uniform.getIntVal());
        positionHandle = nativeFindHandle(programHandle, "a_position", HandleType.Attribute.getIntVal());
        texCoordHandle = nativeFindHandle(programHandle, "a_texCoord", HandleType.Attribute.getIntVal());
    }

    /** frame holds width*height Y bytes from its start, then the quarter-size U and V planes. */
    public void updateFrame(ByteBuffer frame, int frameWidth, int frameHeight) {
        // Y takes width*height bytes and U and V a quarter each. A 640x480 frame is read as
        // 307200, then 76800, then 76800 bytes, in that order. If fewer bytes remain after the
        // rewind, get throws BufferUnderflowException.
        int ySize = frameWidth * frameHeight;
        byte[] y = new byte[ySize];
        byte[] u = new byte[ySize / 4];
        byte[] v = new byte[ySize / 4];
        frame.rewind();
        frame.get(y).get(u).get(v);
        updateFrame(y, u, v, frameWidth, frameHeight);
    }

    @Override
    public void updateFrame(byte[] dataY, byte[] dataU, byte[] dataV, int frameWidth, int frameHeight) {
        // Non-positive sizes are dropped. Sharing the lock with release and uploadTextures keeps
        // the buffers from being replaced or nulled during an upload, and a frame arriving after
        // release is ignored.
        if (frameWidth > 0 && frameHeight > 0) {
            synchronized (this) {
                if (!released) {
                    this.frameWidth = frameWidth;
                    this.frameHeight = frameHeight;
                    fillBuffers(dataY, dataU, dataV, frameWidth, frameHeight);
                    frameReady = true;
                }
            }
        }
    }

    @Override
    public void release() {
        synchronized (this) {
            released = true;
            if (uBuffer != null) {
                uBuffer.clear();
                uBuffer = null;
            }
            if (vBuffer != null) {
                vBuffer.clear();
                vBuffer = null;
            }
            if (yBuffer != null) {
                yBuffer.clear();
                yBuffer = null;
            }
            // FIXME 这里真的有必要触发系统的GC吗?
            System.gc();
        }
    }

    @Override
    public void uploadTextures() {
        if (frameReady) {
            synchronized (this) {
                if (!released) {
                    yTexture = bindTexture(yTexture, frameWidth, frameHeight, yBuffer.array());
                    // Chroma textures are half width and half height, matching the quarter-size
                    // planes: a 640x480 frame gives 320x240 U and V textures.
                    uTexture = bindTexture(uTexture, frameWidth / 2, frameHeight / 2, uBuffer.array());
                    vTexture = bindTexture(vTexture, frameWidth / 2, frameHeight / 2, vBuffer.array());
                }
            }
            frameReady = false;
        }
    }

    @Override
    protected byte[] getVertexShaderSource() {
        return Constant.nativeVsh();
    }

    @Override
    protected byte[] getFragmentShaderSource() {
        return Constant.nativeFshYuv();
    }



    /**
     * Allocates the three heap buffers on first use and replaces them only when one is too small
     * for the new frame, so a smaller frame reuses the larger buffers.
     */
    private void fillBuffers(byte[] yData, byte[] uData, byte[] vData, int frameWidth, int frameHeight) {
        int yBufferSize = frameWidth * frameHeight;
        int uvBufferSize = yBufferSize / 4;
        if (yBuffer == null || uBuffer == null || vBuffer == null) {
            yBuffer = ByteBuffer.allocate(yBufferSize).order(ByteOrder.nativeOrder());
            uBuffer = ByteBuffer.allocate(uvBufferSize).order(ByteOrder.nativeOrder());
            vBuffer = ByteBuffer.allocate(uvBufferSize).order(ByteOrder.nativeOrder());
        }

        if (yBuffer.capacity() < yBufferSize || uBuffer.capacity() < uvBufferSize || vBuffer.capacity() < uvBufferSize) {
            yBuffer.clear();
            uBuffer.clear();
            vBuffer.clear();
            yBuffer = ByteBuffer.allocate(frameWidth * frameHeight).order(ByteOrder.nativeOrder());
            uBuffer = ByteBuffer.allocate(frameWidth * frameHeight / 4).order(ByteOrder.nativeOrder());
            vBuffer = ByteBuffer.allocate(frameWidth * frameHeight / 4).order(ByteOrder.nativeOrder());
        }
        // 清空内存
        yBuffer.clear();
        uBuffer.clear();
        vBuffer.clear();

        // 将每帧数据填入内存
        yBuffer.put(yData).position(0);
        uBuffer.put(uData).position(0);
        vBuffer.put(vData).position(0);
    }

    public int getMvpMatrixHandle() {
        return mvpMatrixHandle;
    }

    public int getPositionHandle() {
        return positionHandle;
    }

    public int getTexCoordHandle() {
        return texCoordHandle;
    }

    public int getYTextureUniform() {
        return yTextureUniform;
    }

    public int getUTextureUniform() {
        return uTextureUniform;
    }

    public int getVTextureUniform() {
        return vTextureUniform;
    }

    public int getYTexture() {
        return yTexture;
    }

    public int getUTexture() {
        return uTexture;
    }

    public int getVTexture() {
        return vTexture;
    }

    public ByteBuffer getYBuffer() {
        return yBuffer;
    }

    public ByteBuffer getUBuffer() {
        return uBuffer;
    }

    public ByteBuffer getVBuffer() {
        return vBuffer;
    }

    public boolean isFrameReady() {
        return frameReady;
    }

    public int getFrameWidth() {
        return frameWidth;
    }

    public int getFrameHeight() {
        return frameHeight;
    }

    /**
     * Native upload that takes the previous texture id (-1 at first) and returns the id to use
     * from then on.
     */
    protected native int bindTexture(int oldTexture, int newWidth, int newHeight, byte[] newData);
}
