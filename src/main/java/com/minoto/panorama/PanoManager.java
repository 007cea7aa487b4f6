/*
 * Declares static native init, process and destroy calls, loading both libraries once when the
 * class initializes.
 */
package com.minoto.panorama;

public class PanoManager {

    static {
        System.loadLibrary("opencv_java");
        System.loadLibrary("native-lib");
    }

    public static native void init();

    public static native void process(String path, boolean isMedia);

    public static native void destroy(String id);
}
