package com.galvotra.fisheye.program;

/**
 * A shader program of the fisheye library: subclasses give the shader sources, look up their
 * variables in findHandles and upload their textures on the GL thread before each draw.
 */
public abstract class AbsProgram {

    static {
        System.loadLibrary("fisheye");
    }

    /** The linked program, as the native side numbers it. */
    protected int programHandle;

    /** Compiles and links the shader sources on the GL thread, then looks up the variables. */
    public void create() {
        programHandle = nativeCreateProgram(getVertexShaderSource(), getFragmentShaderSource());
        findHandles();
    }

    public int getProgramHandle() {
        return programHandle;
    }

    public void findHandles() {
    }

    public void uploadTextures() {
    }

    protected abstract byte[] getVertexShaderSource();

    protected abstract byte[] getFragmentShaderSource();

    protected native int nativeCreateProgram(byte[] vertexShader, byte[] fragmentShader);

    protected native int nativeFindHandle(int program, String name, int type);
}
