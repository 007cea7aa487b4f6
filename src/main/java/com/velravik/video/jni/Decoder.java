package com.velravik.video.jni;

import android.content.Context;

import java.nio.ByteBuffer;

/**
 * JNI binding to the camera maker's video decoder. Packets of one codec (the type given, a
 * DataCode number such as 1 for H.264) go in from a direct buffer; when a picture is ready it is
 * copied out into another. Mode 2 gives RGBA pixels (4 bytes each, for ARGB_8888 bitmaps), the
 * other modes YUV420p. Width, height and output size are -1 until a picture is ready.
 */
public class Decoder {

    static {
        System.loadLibrary("velravik_decoder");
    }

    public Decoder(Context context, int type) {
        create(context, type);
    }

    private native void create(Context context, int type);

    public native void setMode(int mode);

    /** Reads length bytes from index 0 of buffer, whatever its position. */
    public native int consumeNalUnitsFromDirectBuffer(ByteBuffer buffer, int length, long timeStamp, boolean keyFrame);

    public native boolean isFrameReady();

    public native int getWidth();

    public native int getHeight();

    public native int getOutputByteSize();

    /** Copies the ready picture to buffer from offset; returns the bytes written, or -1 when none is ready. */
    public native long decodeFrameToDirectBuffer(ByteBuffer buffer, int offset, ByteBuffer info, int infoOffset);

    public native ByteBuffer allocDecodeBuffer(int size);

    public native void freeDecodeBuffer(ByteBuffer buffer);

    public native void release();

    /** Hands each packet taken from now on to callback as a native copy, by address (null: no more). */
    public native void setRecordFrameCallback(OnRecordFrameCallback callback);

    /**
     * Receives what a recording is made of: encoded video frames (as bytes, or as the address of a
     * native frame buffer that the receiver frees) and audio frames.
     */
    public interface OnRecordFrameCallback {
        void onRecordFrameCallback(int frameType, int dataLength, byte[] data);

        void onRecordFrameCallback(int dataAddr);

        /** Returns 1 when taken, -1 for no data. */
        int onRecordAudioFrameCallback(byte[] data);
    }
}
