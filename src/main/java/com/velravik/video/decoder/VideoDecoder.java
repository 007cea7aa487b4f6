package com.velravik.video.decoder;

import android.content.Context;

import com.velravik.sdk.device.bean.AvData;
import com.velravik.sdk.device.constant.MsgType;
import com.velravik.video.callback.DistributeCallback;
import com.velravik.video.callback.OnDecodedDataCallback;
import com.velravik.video.callback.OnRecordCmdCallback;
import com.velravik.video.jni.Decoder;
import com.velravik.video.mp4.Mp4Recorder22;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Decodes the packets of one channel with the camera maker's decoder (jni.Decoder), on the thread
 * that hands them on, and gives each picture to the callback: RGBA in decode mode 2 (the normal
 * view), YUV420p in the others (the fisheye views). It also records the channel to a clip on
 * command: while recording, the decoder hands the recorder each packet it takes and the stream's
 * sound goes with them.
 */
public class VideoDecoder implements DistributeCallback, OnRecordCmdCallback {
    private final Context context;
    private final int channel;
    private OnDecodedDataCallback callback;
    private Decoder decoder;
    private int codec = -1;
    private int mode = 2;
    private boolean decoding;
    private volatile boolean outputEnabled;
    private ByteBuffer input;
    private ByteBuffer output;
    private int width;
    private int height;
    /** The live sound's sample rate, which recordings carry. */
    private static final int SAMPLE_RATE = 8000;
    private Mp4Recorder22 recorder;

    public VideoDecoder(Context context, int channel) {
        this.context = context;
        this.channel = channel;
    }

    public void setOnDecodedDataCallback(OnDecodedDataCallback callback) {
        this.callback = callback;
    }

    /** 2 gives RGBA pictures, other modes YUV420p; applies to the decoder made for the next codec. */
    public void setDecodeMode(int mode) {
        this.mode = mode;
    }

    /** The video size and frame rate the dispatcher was given; the decoder reads the size from the stream itself. */
    public void setVideoParams(int width, int height, int frameRate) {
    }

    /** Whether decoded pictures are handed to the callback. */
    public void setDecodeOutputEnabled(boolean enabled) {
        outputEnabled = enabled;
    }

    /** Decodes and hands the pictures on. */
    public void start() {
        setDecodeOutputEnabled(true);
        startDecode();
    }

    /** Takes packets from now on. */
    public synchronized void startDecode() {
        decoding = true;
    }

    @Override
    public synchronized void onDistributeAvData(String deviceId, AvData data) {
        if (!decoding || data == null || data.getData() == null || data.getData_code() == null) {
            return;
        }
        int length = Math.min(data.getSize(), data.getData().length);
        if (decoder == null || codec != data.getData_code().intVal()) {
            releaseDecoder();
            codec = data.getData_code().intVal();
            decoder = new Decoder(context, codec);
            decoder.setMode(mode);
            if (recorder != null) {
                decoder.setRecordFrameCallback(recorder);
            }
        }
        if (input == null || input.capacity() < length) {
            input = ByteBuffer.allocateDirect(length);
        }
        input.clear();
        input.put(data.getData(), 0, length);
        decoder.consumeNalUnitsFromDirectBuffer(input, length, data.getTime_stamp(), data.getKey_frame() == 1);
        if (!decoder.isFrameReady()) {
            return;
        }
        width = decoder.getWidth();
        height = decoder.getHeight();
        int size = decoder.getOutputByteSize();
        if (!outputEnabled || size <= 0 || width <= 0 || height <= 0) {
            return;
        }
        if (output == null || output.capacity() < size) {
            if (output != null) {
                decoder.freeDecodeBuffer(output);
            }
            output = decoder.allocDecodeBuffer(size);
        }
        output.clear();
        if (decoder.decodeFrameToDirectBuffer(output, 0, null, 0) > 0 && callback != null) {
            output.limit(size);
            callback.onDecodedData(channel, data.getTime_stamp(), mode, codec, output, width, height);
        }
    }

    @Override
    public synchronized void onStartRecord(String fileName, int frameRate) {
        onStopRecord();
        Mp4Recorder22 clip = new Mp4Recorder22();
        clip.setFilePath(fileName);
        clip.setFrameRate(frameRate);
        clip.setWidth(width);
        clip.setHeight(height);
        clip.setSampleRate(SAMPLE_RATE);
        if (clip.start() < 0) {
            clip.stop();
            return;
        }
        recorder = clip;
        if (decoder != null) {
            decoder.setRecordFrameCallback(recorder);
        }
    }

    @Override
    public synchronized void onStopRecord() {
        if (recorder != null) {
            if (decoder != null) {
                decoder.setRecordFrameCallback(null);
            }
            recorder.stop();
            recorder = null;
        }
    }

    @Override
    public void onAudioDataReceive(String deviceId, MsgType msgType, AvData data) {
        Mp4Recorder22 clip = recorder;
        if (clip != null && data != null && data.getData() != null) {
            clip.onRecordAudioFrameCallback(Arrays.copyOf(data.getData(), Math.min(data.getSize(), data.getData().length)));
        }
    }

    @Override
    public synchronized void release() {
        onStopRecord();
        decoding = false;
        releaseDecoder();
    }

    private void releaseDecoder() {
        if (decoder != null) {
            if (output != null) {
                decoder.freeDecodeBuffer(output);
            }
            decoder.release();
        }
        decoder = null;
        output = null;
    }
}
