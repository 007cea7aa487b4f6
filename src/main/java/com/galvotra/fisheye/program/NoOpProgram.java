/*
 * Fills the program and frame-sink roles with nothing: both shader sources are empty byte arrays,
 * and frame updates and release calls are ignored.
 */
package com.galvotra.fisheye.program;

import com.galvotra.fisheye.common.YuvFrameSink;

public class NoOpProgram extends AbsProgram implements YuvFrameSink {

    @Override
    protected byte[] getVertexShaderSource() {
        return new byte[0];
    }

    @Override
    protected byte[] getFragmentShaderSource() {
        return new byte[0];
    }

    @Override
    public void updateFrame(byte[] dataY, byte[] dataU, byte[] dataV, int frameWidth, int frameHeight) {
        // do nothing!
    }

    @Override
    public void release() {
        // do nothing!
    }
}
