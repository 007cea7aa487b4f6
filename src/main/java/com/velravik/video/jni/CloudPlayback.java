package com.velravik.video.jni;

import com.velravik.sdk.cloud.callback.OnCloudRecordPlaybackStateListener;
import com.velravik.sdk.cloud.callback.OnCloudRecordPlayedTimeCallback;

/**
 * JNI binding to the camera maker's cloud-recording reader. A recording file is written into it
 * piece by piece (the file header first, then one packet per call, as CloudRecordDownloadHelper
 * hands them on) and it plays the packets back to the receivers at their pace, telling the time
 * played and the end of the recording. The native side holds the receivers and listeners.
 */
public class CloudPlayback {

    static {
        System.loadLibrary("cloudplayback");
    }

    /** Makes the reader for recordings of this storage type (CloudRecordStorageType.getType()). */
    public native void init(int storageType);

    public native void uninit();

    /**
     * Plays what is written to the receivers; to catch a picture the frames go out without waiting
     * for their time. Returns 0 when started.
     */
    public native int playByVideoRaw(boolean catchPicture, VideoRawReceiver videoReceiver, AudioReceiver audioReceiver);

    /** Returns false while the reader is full: the piece is to be written again. */
    public native boolean writeDataBytes(String avfile, int streamType, int frameType, byte[] data, int len,
                                         boolean key, boolean lastSlice);

    public native void pause();

    public native void resume();

    public native void stop();

    public native void setOnErrorListener(ErrorListener listener);

    public native void setOnCloudRecordPlaybackStateListener(OnCloudRecordPlaybackStateListener listener);

    public native void setOnCloudRecordPlayedTimeCallback(OnCloudRecordPlayedTimeCallback callback);

    public interface VideoRawReceiver {
        /** A video frame: channel, codec (DataCode number), capture time (ms), key flag, data. */
        void onReceive(int channel, int format, long timeStamp, boolean isKeyFrame, byte[] data);
    }

    public interface AudioReceiver {
        void onReceiveAudio(byte[] data);
    }

    public interface ErrorListener {
        void onError(CloudPlayback playback);
    }

    /** A frame of a recording, as a receiver got it. */
    public static class RecordFrameData {
        public int channel;
        public int format;
        public long timeStamp;
        public boolean isKeyFrame;
        public byte[] data;
    }
}
