/*
 * Reads 80-sample frames from an AudioRecord on a high-priority thread. When an Apm is present,
 * each frame goes through it and frames without detected voice are dropped. Voiced frames are
 * turned into little-endian bytes and gathered four at a time into a 640-byte AvData. That batch
 * is sent to the device with the batch counter as its timestamp, and the same bytes are also
 * handed to the optional FrameCallback. The gain settings are static, so they apply to every
 * capture thread. The loop ends on stopCapture or on a short read, after which the thread releases
 * the AudioRecord itself.
 */
package com.fenvaren.ddp;

import android.media.AudioRecord;
import android.os.Build;
import android.os.Process;

import com.velravik.player.control.FrameCallback;
import com.velravik.sdk.device.SdkManager;
import com.velravik.sdk.device.bean.AvData;
import com.velravik.sdk.device.constant.DataCode;
import com.velravik.sdk.device.constant.DataType;
import com.velravik.sdk.device.service.request.SendMediaDataRequest;
import com.velravik.sdk.platform.entity.device.Device;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

/**
 * <p>
 * PCM or G711A 编码发送语音数据
 */
public class AudioRecordThread extends Thread {
    /**
     * Static, so it is shared by all capture threads; setCompressionGain sets it to true.
     */
    private static boolean compressionEnabled = true;
    /**
     * Multiplier used by applyGain on each sample; for example, 1.25 turns a sample of 1000 into
     * 1250.
     */
    public static double compressionGain = 1.25;
    private AudioRecord audioRecord;
    private Device device;
    private FrameCallback callback;
    private Apm apm;
    /**
     * Defaults to PCM, and setDevice changes it only to PCM_NOT_CONVERT_G711A; run reads it once,
     * when the packet is set up.
     */
    private DataCode dataCode = DataCode.PCM;
    /**
     * Counts sent batches; run resets it to 0, so the first packet has timestamp 1.
     */
    int frameCount = 0;
    /**
     * Volatile so that a stopCapture call on another thread is seen by the loop.
     */
    private volatile boolean running;

    public AudioRecordThread(AudioRecord audioRecord) {
        this.audioRecord = audioRecord;
    }

    public static void setCompressionGain(double compressionGain) {
        AudioRecordThread.compressionEnabled = true;
        AudioRecordThread.compressionGain = compressionGain;
    }

    public void setCallback(FrameCallback callback) {
        this.callback = callback;
    }

    /**
     * Call this before startCapture: run reads dataCode once and sends every batch through
     * device.getCmdDeviceInfo, so a device must be set.
     */
    public void setDevice(Device device) {
        this.device = device;
        if (this.device != null && this.device.getAudioRecordExtendData().getDataCode() == DataCode.PCM_NOT_CONVERT_G711A) {
            dataCode = DataCode.PCM_NOT_CONVERT_G711A;
        }
    }

    public void setApm(Apm apm) {
        this.apm = apm;
    }

    /**
     * Thread.start can run only once per object, so each capture session needs a new
     * AudioRecordThread, as AudioEngine creates.
     */
    public void startCapture() {
        running = true;
        start();
    }

    /**
     * Blocks until the loop finishes its current read and the thread has released the AudioRecord.
     */
    public void stopCapture() {
        running = false;
        try {
            join();
        } catch (InterruptedException e) {
            // ignored
        }
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);

        short[] captureBuffer = new short[AudioConfig.SAMPLES_PER_FRAME];
        byte[] outputBuffer = new byte[AudioConfig.SAMPLES_PER_FRAME * AudioConfig.BYTES_PER_SAMPLE];
        ByteBuffer byteBuffer = ByteBuffer.wrap(outputBuffer);

        frameCount= 0;
        int bufferCount = 0;
        // Room for four frames: 80 samples × 2 bytes × 4 = 640 bytes.
        byte[] sendBuffer = new byte[AudioConfig.SAMPLES_PER_FRAME * AudioConfig.BYTES_PER_SAMPLE * 4];

        AvData audioData = new AvData();
        audioData.setData_type(DataType.AUDIO_DATA);
        audioData.setData_code(dataCode);
        audioData.setCh_no(1);
        SendMediaDataRequest request = new SendMediaDataRequest();
        while (running) {
            int read = audioRecord.read(captureBuffer, 0, captureBuffer.length);
            // A short read or an error code ends the loop, so a partial frame is never sent.
            if (read != captureBuffer.length) {
                running = false;
                continue;
            }

            if (apm != null && apm.isCreated()) {
                apm.setStreamDelayMs(500);
                apm.processStream(captureBuffer, 0);
                boolean hasVoice = apm.isVoiceDetected();
                // Silent frames are skipped completely: they are not batched and not passed to the
                // callback.
                if (!hasVoice)
                    continue;
            }

            // Each pass makes a new view at position 0, so put always overwrites outputBuffer from
            // its start.
            ShortBuffer shortBuffer = byteBuffer.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
            shortBuffer.put(captureBuffer);
            // The frame goes into slot bufferCount, at byte offset bufferCount × 160.
            System.arraycopy(outputBuffer, 0, sendBuffer, bufferCount * outputBuffer.length, outputBuffer.length);
            // 攒够4帧后一起发送
            if (bufferCount < 3) {
                ++bufferCount;
            } else {
                ++frameCount;

                byte[] outbuf;
                if (this.compressionEnabled) {
                    // applyGain returns a new array, so sendBuffer itself is never scaled and can
                    // be refilled next time.
                    outbuf = applyGain(compressionGain, sendBuffer);
                } else {
                    outbuf = sendBuffer;
                }

                audioData.setData(outbuf);
                // Always 640 bytes, since a batch is sent only when all four slots are full.
                audioData.setSize(sendBuffer.length);
                // 时间戳使用帧号
                audioData.setTime_stamp(frameCount);
                request.setData(audioData);
                SdkManager.get().command().sendMediaDataDirect(device.getCmdDeviceInfo(true), request);
                bufferCount = 0;
            }

            if (callback != null) {
                // The callback gets unscaled bytes in a buffer that the next frame overwrites, so
                // it must copy them if it keeps them.
                callback.onFrame(outputBuffer, outputBuffer.length);
            }
        }
        // Released on this thread after the loop, so AudioEngine does not release the recorder
        // itself.
        audioRecord.release();
    }

    /**
     * Scales each 16-bit little-endian sample, truncating toward zero and clamping to the 16-bit
     * range.
     */
    private byte[] applyGain(double n, byte[] bytes1) {
        int a, n2 = bytes1.length;
        byte[] bytes2 = new byte[bytes1.length];
        for (int i = 0; i + 1 < n2; i += 2) {
            // Rebuilds the sample from low byte then high byte before scaling; for example, bytes
            // 0x10, 0x27 give 10000, times 1.25 is 12500. The int cast truncates toward zero.
            a = (int) ((short) ((bytes1[i] & 0xff) | (bytes1[i + 1] << 8)) * n);
            // Clamps overflow: 30000 × 1.25 = 37500 is stored as 32767.
            if (a <= -32768) {
                a = -32768;
            } else if (a >= 32767) {
                a = 32767;
            }
            // Writes back in little-endian order, low byte then high byte.
            bytes2[i] = (byte) a;
            bytes2[i + 1] = (byte) (a >> 8);
        }
        return bytes2;
    }

    private boolean isNotXiaomi() {
        return !getManufacturer().equalsIgnoreCase("Xiaomi");
    }

    private static String getManufacturer() {
        return Build.MANUFACTURER;
    }
}
