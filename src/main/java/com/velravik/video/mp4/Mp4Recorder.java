/*
 * Records H.264 video and audio into an MP4 through native methods loaded from "mp4recorder".
 * Decoder callbacks offer frames into bounded queues of three, and one single-threaded executor
 * each for video and audio drains them. start() picks the video writer: EncoderWriter pushes raw
 * YUV frames through a hardware AVC MediaCodec, while VideoAddrWriter hands native frame addresses
 * straight to the writer. Both video writers pace against wall-clock time since startTime and pad
 * with repeated frames when they fall behind. stop() clears the recording flag, takes each lock to
 * empty and null the queues, and then calls stopRecord.
 */
package com.velravik.video.mp4;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;

import com.velravik.video.jni.Decoder;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

public class Mp4Recorder implements Decoder.OnRecordFrameCallback {

    private static final String logTag = Mp4Recorder.class.getSimpleName();

    /**
     * Static, so thread numbers keep counting across every recorder instance, for example
     * "Mp4Recorder#0" and then "Mp4Recorder#1".
     */
    private static ThreadFactory threadFactory = new ThreadFactory() {

        private AtomicInteger threadCounter = new AtomicInteger();

        @Override
        public Thread newThread(@NonNull Runnable r) {
            return new Thread(r, logTag + "#" + threadCounter.getAndIncrement());
        }
    };

    static {
        // Runs once, when the class is initialised, so the native methods at the end of the class
        // can resolve.
        System.loadLibrary("mp4recorder");
    }

    private MediaCodec encoder;

    private int mp4Handler;
    /**
     * A writer holds this for one poll-and-write iteration; stop() takes it after clearing the
     * flag, so queues are emptied between iterations rather than during one.
     */
    private ReentrantLock videoLock = new ReentrantLock();
    private ReentrantLock audioLock = new ReentrantLock();
    /**
     * Capacity three: offer() returns false on a full queue and the frame is simply dropped.
     */
    private ArrayBlockingQueue<byte[]> videoQueue = new ArrayBlockingQueue<>(3);
    /**
     * Holds native frame addresses as ints; anything removed from here without being written is
     * passed to freeVideoDataAddr.
     */
    private ArrayBlockingQueue<Integer> addrQueue = new ArrayBlockingQueue<>(3);
    private ArrayBlockingQueue<byte[]> audioQueue = new ArrayBlockingQueue<>(3);
    private String filePath;
    private int frameRate;
    private int width;
    private int height;
    private int sampleRate;
    private int channelCount;
    private int audioBitrate;

    private ExecutorService videoExecutor;
    private ExecutorService audioExecutor;

    private boolean recording;
    private int expectedFrameCount;

    /**
     * Milliseconds per frame, 33 by default for 30 fps.
     */
    private int frameIntervalMs = 1000 / 30;
    private volatile int writtenFrames = 0;
    private volatile int receivedFrames = 0;
    /**
     * Set only on the first start() and never reset, so later starts keep pacing against the first
     * start time.
     */
    private volatile long startTime = 0;
    /**
     * Frames counted toward the pacing target; calcFramesBehind compares this with the elapsed
     * time.
     */
    private volatile int pacedFrames = 0;
    private Runnable videoTask = null;
    private AudioWriter audioTask = null;

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
        // Truncates toward zero, e.g. 30 fps gives 1000f/30 = 33.3, stored as 33; 25 fps gives 40.
        this.frameIntervalMs = (int) (1000f / this.frameRate);
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setChannelCount(int channelCount) {
        this.channelCount = channelCount;
    }

    public void setAudioBitrate(int audioBitrate) {
        this.audioBitrate = audioBitrate;
    }

    /**
     * @return 1 when the hardware encoder is used, 2 when raw frame addresses are written instead
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public int start() {
        int useHardCodec;
        try {
            // Any exception from here to encoder.start(), including a rejected format, selects the
            // address path (2). startRecord runs first, so both paths have a started recording.
            startRecord(filePath, frameRate, sampleRate, channelCount, audioBitrate);
            encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
            MediaFormat mFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
            // Fixed at 8 Mbit/s whatever width and height are.
            int bitRate = 8000000;
            mFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
            mFormat.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
            // Requests one keyframe per second of video.
            mFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            // Frames given to encodeFrame must therefore be planar YUV 4:2:0, width*height*3/2
            // bytes each.
            mFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar);
            mFormat.setInteger(MediaFormat.KEY_PROFILE, MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline);
            mFormat.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR);

            encoder.configure(mFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            encoder.start();
            useHardCodec = 1;
        } catch (IOException e) {
            e.printStackTrace();
            useHardCodec = 2;
        } catch (Exception e) {
            e.printStackTrace();
            useHardCodec = 2;
        }
        // Created lazily; each executor has one thread, so at most one video and one audio task
        // run at a time.
        if (videoExecutor == null) {
            videoExecutor = Executors.newSingleThreadExecutor(threadFactory);
        }

        if (audioExecutor == null) {
            audioExecutor = Executors.newSingleThreadExecutor(threadFactory);
        }
        if (useHardCodec == 1) {
            videoTask = new EncoderWriter();
        } else {
            videoTask = new VideoAddrWriter();
        }
        audioTask = new AudioWriter();

        // Only the first start sets the pacing origin.
        if (startTime == 0)
            startTime = System.currentTimeMillis();
        // Must be set before the tasks are submitted, because their loops exit as soon as
        // isRecording() is false.
        setRecording(true);
        videoExecutor.execute(videoTask);
        audioExecutor.execute(audioTask);
        writtenFrames = 0;
        return useHardCodec;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void stop() {
        // Clearing the flag first lets each writer loop end after its current iteration and makes
        // the callbacks stop queuing.
        setRecording(false);
        try {
            // On the address path the encoder may never have been started; the catch lets stop()
            // carry on either way.
            encoder.stop();
            encoder.release();
        } catch (Exception par) {
            par.printStackTrace();
        }
        videoLock.lock();
        try {
            if (videoExecutor != null) {
                videoExecutor.shutdown();
            }
            videoTask = null;
            // Nulling the queues makes any later callback return early instead of enqueuing.
            clearVideoQueues();
        }finally {
            videoLock.unlock();
        }
        audioLock.lock();
        try {
            if (audioExecutor != null) {
                audioExecutor.shutdown();
            }
            audioTask = null;
            clearAudioQueue();
        }finally {
            audioLock.unlock();
        }
        stopRecord();

    }

    private void clearAudioQueue() {
        if (audioQueue != null) {
            audioQueue.clear();
            audioQueue = null;
        }
    }

    private void clearVideoQueues() {
        if (videoQueue != null) {
            videoQueue.clear();
            videoQueue = null;
        }
        if (addrQueue != null) {
            // Pending addresses are freed before the queue is dropped, since no writer will reach
            // them now.
            Iterator<Integer> iterator = addrQueue.iterator();
            Integer addr;
            while (iterator.hasNext()) {
                addr = iterator.next();
                freeVideoDataAddr(addr);
            }
            addrQueue.clear();
            addrQueue = null;
        }
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * byte[]数组形式，h264帧数据回调
     *
     */
    public int queueVideoFrame(int frameType, int dataLength, byte[] dataAddr) {
        // Counts every call, including frames discarded while not recording.
        receivedFrames++;
        if (!isRecording() || videoQueue == null) {
            return 1;
        }
        try {
            // offer() never blocks; a full queue drops this frame and the caller still gets 1.
            videoQueue.offer(dataAddr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 1;
    }

    /**
     * byte[]数组形式，h264帧数据回调
     *
     */
    @Override
    public void onRecordFrameCallback(int frameType, int dataLength, byte[] dataAddr) {
        receivedFrames++;
        if (!isRecording() || videoQueue == null) {
            return;
        }
        try {
            videoQueue.offer(dataAddr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 视频地址形式，h264帧数据回调
     *
     */
    @Override
    public void onRecordFrameCallback(int dataAddr) {
        receivedFrames++;
        if (!isRecording() || addrQueue == null) {
            // An address that cannot be queued is freed here, so each one is either held by the
            // queue or freed.
            freeVideoDataAddr(dataAddr);
            return;
        }
        try {
            boolean insertSuccess = addrQueue.offer(dataAddr);
            // Queue full: the newest frame is dropped and its memory released.
            if (!insertSuccess) {
                freeVideoDataAddr(dataAddr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 音频帧数据回调
     *
     * @return 1，接收成功
     */
    @Override
    public int onRecordAudioFrameCallback(byte[] dataAddr) {
        // Null frames return -1; any other frame returns 1, even when it is dropped.
        if (dataAddr == null) {
            return -1;
        }
        if (!isRecording() || audioQueue == null) {
            return 1;
        }
        try {
            audioQueue.offer(dataAddr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 1;
    }

    private void countPacedFrame() {
        pacedFrames++;
    }

    private int getPacedFrames() {
        return pacedFrames;
    }

    private int calcFramesBehind() {
        // Example: 1000 ms elapsed at 33 ms per frame gives 30 expected frames; with 27 paced it
        // returns 3. A negative result means ahead of schedule, so the padding loops run zero
        // times.
        expectedFrameCount = (int) ((float) (System.currentTimeMillis() - startTime) / frameIntervalMs);
        return expectedFrameCount - getPacedFrames();
    }

    class VideoAddrWriter implements Runnable {
        @Override
        public void run() {
            while (isRecording()) {
                videoLock.lock();
                try {
                    Integer addr = addrQueue.poll(5, TimeUnit.MILLISECONDS);
                    if (addr != null) {
                        // Always called with 2 and true for every frame.
                        writeVideoDataAddr(2, true, addr);

                        ++writtenFrames;
                        freeVideoDataAddr(addr);
                        countPacedFrame();
                        int framesBehind = calcFramesBehind();
                        // Each padding frame sleeps 2 ms first; 3 frames behind costs at least 6
                        // ms, all while videoLock is held.
                        for (int k = 0; k < framesBehind; ++k) {
                            Thread.sleep(2);
                            writePreVideoData();
                            ++writtenFrames;
                            countPacedFrame();
                        }
                    } else {
                        int framesBehind = calcFramesBehind();
                        for (int k = 0; k < framesBehind; ++k) {
                            Thread.sleep(2);
                            writePreVideoData();
                            ++writtenFrames;
                            countPacedFrame();
                        }
                    }
                } catch (Exception e) {
                    setRecording(false);
                } finally {
                    videoLock.unlock();
                }
            }
        }
    }

    /**
     * Most recent raw frame, re-encoded for padding when no new frame arrives.
     */
    byte[] lastFrame;
    /**
     * Copy of the SPS output in a direct buffer; while it is null, encodeFrame treats each output
     * as the candidate config.
     */
    ByteBuffer configBuffer;
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    class EncoderWriter implements Runnable {
        @Override
        public void run() {

            while (isRecording()) {
                videoLock.lock();
                try {
                    byte[] addr = videoQueue.poll(5, TimeUnit.MILLISECONDS);
                    if (addr != null) {
                        lastFrame = addr;
                        encodeFrame(lastFrame);
                    }
                    // repeat the last frame to keep up with the target frame rate
                    int framesBehind = calcFramesBehind();
                    for (int k = 0; k < framesBehind; ++k) {
                        // pacedFrames rises only when encodeFrame drains output, so frames still
                        // inside the encoder are counted on a later call.
                        Thread.sleep(1);
                        encodeFrame(lastFrame);
                    }

                } catch (Exception e) {
                    setRecording(false);
                } finally {
                    videoLock.unlock();
                }
            }
        }
    }

    /**
     * No pacing: each audio frame is written as soon as it is polled.
     */
    class AudioWriter implements Runnable {
        @Override
        public void run() {
            while (isRecording()) {
                audioLock.lock();
                try {
                    byte[] frame = audioQueue.poll(5, TimeUnit.MILLISECONDS);
                    if (frame != null) {
                        writeAudioData(frame);
                    }
                } catch (Exception e) {
                    setRecording(false);
                } finally {
                    audioLock.unlock();
                }
            }
        }
    }
    byte[] pendingFrame = null;
    /**
     * Sized for one 1920x1080 YUV 4:2:0 frame: 1920*1080*3/2 = 3,110,400 bytes.
     */
    byte[] frameBuffer = new byte[1920*1080*3/2];
    private boolean paused = false;
    /**
     * 将硬解出来帧编码成mp4格式
     * @param frame 原始帧数据
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void encodeFrame(byte[] frame) {
        if (frame == null) {
            return;
        }

        // A timeout of -1 blocks until an input buffer is free, so a stalled encoder stalls the
        // writer thread while it holds videoLock.
        int bufferIndex = encoder.dequeueInputBuffer(-1);
        if (bufferIndex >= 0) {
            // Uses the buffer-array API that matches the JELLY_BEAN requirement; it was deprecated
            // in API 21.
            ByteBuffer buffer = encoder.getInputBuffers()[bufferIndex];
            buffer.clear();
            // A frame larger than the buffer throws BufferOverflowException, which the writer
            // catches to stop recording.
            buffer.put(frame);
            // The presentation time is passed as 0 for every frame.
            encoder.queueInputBuffer(bufferIndex, 0, frame.length, 0, 0);
        }

        MediaCodec.BufferInfo beInfo = new MediaCodec.BufferInfo();
        // A timeout of 0 only polls; any negative result (try again later, or a format or buffer
        // change) ends the drain, leaving output for the next call.
        bufferIndex = encoder.dequeueOutputBuffer(beInfo, 0);

        while (bufferIndex >= 0) {
            ByteBuffer buffer = encoder.getOutputBuffers()[bufferIndex];
            if (configBuffer==null) {
                // first output must be the SPS (00 00 00 01 67) codec config
                configData = new byte[beInfo.size];
                buffer.get(configData);
                if (configData[0]==0 && configData[1]==0 && configData[2]==0
                        && configData[3]==1 && configData[4] == 0x67){
                    // The position is reset to 0 so the whole config is written now and on each
                    // re-send.
                    configBuffer = ByteBuffer.allocateDirect(beInfo.size);
                    configBuffer.put(configData);
                    configBuffer.position(0);
                    writeVideoData(1, true, configBuffer, configBuffer.capacity());
                }
            } else {

                // The absolute get(4) reads the NAL header after a 4-byte start code; 0x65 and
                // 0x25 are both IDR slices, differing only in nal_ref_idc.
                buffer.position(0);
                // re-send the config before every IDR frame except the first one
                if (!firstFrameSkipped) {
                    firstFrameSkipped = true;
                } else if (buffer.get(4) == (byte)0x25 || buffer.get(4) == (byte)0x65) {
                    writeVideoData(1, true, configBuffer, configBuffer.capacity());
                }
                // The key-frame argument is true for every output, whatever its type.
                writeVideoData(1, true, buffer, beInfo.size);
                countPacedFrame();
            }
            // Every dequeued output buffer is released, or the encoder eventually runs out of
            // them.
            encoder.releaseOutputBuffer(bufferIndex, false);
            bufferIndex = encoder.dequeueOutputBuffer(beInfo, 0);
        }

    }
    /**
     * Scratch copy of each output read while no config has been captured yet.
     */
    byte[] configData = null;
    /**
     * The first frame after the config skips the re-send, because the config was just written.
     */
    private boolean firstFrameSkipped = false;
    public native int writeVideoData(int len, boolean isKeyFrame, ByteBuffer dataAddr,
                                     int dataLen);

    public native int writeVideoDataAddr(int len, boolean isKeyFrame, int dataAddr);

    public native int writePreVideoData();

    /**
     * start() passes channelCount and audioBitrate as the last two arguments.
     */
    native int startRecord(String filePath, int frameRate, int sampleRate, int bitRate,
                           int quality);

    public native void stopRecord();

    public native int writeAudioData(byte[] dataAddr);

    /**
     * Called for each address the class is finished with: after it is written, when the queue is
     * full, while not recording, and when stop() drains the queue.
     */
    public native int freeVideoDataAddr(int dataAddr);
}
