package com.galvotra.fisheye.util;

/**
 * Shader sources the fisheye library keeps in its native part.
 */
public class Constant {

    static {
        System.loadLibrary("fisheye");
    }

    /** Vertex shader: a_position, a_texCoord, u_mvpMatrix. */
    public static native byte[] nativeVsh();

    /** Fragment shader turning the u_text_y, u_text_u and u_text_v planes into RGB. */
    public static native byte[] nativeFshYuv();
}
