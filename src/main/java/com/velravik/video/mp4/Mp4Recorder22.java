/*
 * Records an MP4 from native video frame addresses and audio arrays through the native
 * "mp4recorder" methods. Decoder callbacks offer addresses and audio frames into two bounded
 * queues of three, each drained by its own single-threaded executor. Unlike Mp4Recorder, this
 * recorder submits both writer tasks before calling startRecord, and it returns that native
 * result. VideoAddrWriter pads with writePreVideoData against wall-clock time since the first
 * start. stop() clears the flag, frees and drops the queued addresses under videoLock, clears
 * audio under audioLock, and then calls stopRecord.
 */
package com.velravik.video.mp4;

import android.support.annotation.NonNull;

import com.velravik.video.jni.Decoder;

import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

public class Mp4Recorder22 implements Decoder.OnRecordFrameCallback {

    private static final String logTag = Mp4Recorder22.class.getSimpleName();

    /**
     * Thread names count up across instances, e.g. "Mp4Recorder22#0".
     */
    private static ThreadFactory threadFactory = new ThreadFactory() {

        private AtomicInteger threadCounter = new AtomicInteger();

        @Override
        public Thread newThread(@NonNull Runnable r) {
            return new Thread(r, logTag + "#" + threadCounter.getAndIncrement());
        }
    };

    static {
        // Loads the same native library as Mp4Recorder, once, at class initialisation.
        System.loadLibrary("mp4recorder");
    }

    private int reserved;
    /**
     * Held by VideoAddrWriter for each iteration and by stop() while the video queue is emptied.
     */
    private ReentrantLock videoLock = new ReentrantLock();
    private ReentrantLock audioLock = new ReentrantLock();
    /**
     * Native addresses; each one taken out is passed to freeVideoDataAddr, whether written or
     * discarded.
     */
    private ArrayBlockingQueue<Integer> videoQueue = new ArrayBlockingQueue<>(3);
    private ArrayBlockingQueue<byte[]> audioQueue = new ArrayBlockingQueue<>(3);
    private String filePath;
    private int frameRate;
    private int width;
    private int height;
    private int sampleRate;

    private ExecutorService videoExecutor;
    private ExecutorService audioExecutor;

    private boolean recording;
    private int expectedFrameCount;

    /**
     * 33 ms unless setFrameRate is called.
     */
    private int frameIntervalMs = 1000 / 30;
    private volatile int writtenFrames = 0;
    private volatile int receivedFrames = 0;
    /**
     * Set only on the first start(), so later starts keep the original pacing origin.
     */
    private volatile long startTime = 0;
    private volatile int pacedFrames = 0;
    private VideoAddrWriter videoTask = null;
    private AudioWriter audioTask = null;

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
        // The argument is replaced by 20, so after this call frameIntervalMs is 1000/20 = 50 and
        // startRecord receives 20.
        this.frameRate = 20;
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

    public int start() {
        if (videoExecutor == null) {
            videoExecutor = Executors.newSingleThreadExecutor(threadFactory);
        }

        if (audioExecutor == null) {
            audioExecutor = Executors.newSingleThreadExecutor(threadFactory);
        }

        // Video always goes through the address writer here.
        videoTask = new VideoAddrWriter();
        audioTask = new AudioWriter();

        if (startTime == 0)
            startTime = System.currentTimeMillis();
        // Set before the tasks are submitted so their loops don't exit immediately.
        setRecording(true);
        videoExecutor.execute(videoTask);
        audioExecutor.execute(audioTask);
        writtenFrames = 0;
        // The writers are already polling when startRecord runs; the native result is returned
        // unchanged.
        return startRecord(filePath, frameRate, width, height, sampleRate);
    }

    public void stop() {
        // Clearing the flag first ends both writer loops and makes the callbacks free or ignore
        // new frames.
        setRecording(false);

        videoLock.lock();
        try {
            if (videoExecutor != null) {
                videoExecutor.shutdown();
            }
            videoTask = null;
            clearVideoQueue();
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

    private void clearVideoQueue() {
        if (videoQueue != null) {
            // Frees every address still queued, since no writer will consume them.
            Iterator<Integer> iterator = videoQueue.iterator();
            Integer addr;
            while (iterator.hasNext()) {
                addr = iterator.next();
                freeVideoDataAddr(addr);
            }
            videoQueue.clear();
            videoQueue = null;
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
    @Override
    public void onRecordFrameCallback(int frameType, int dataLength, byte[] dataAddr) {
    }

    /**
     * 视频地址形式，h264帧数据回调
     *
     */
    @Override
    public void onRecordFrameCallback(int dataAddr) {
        // Counts every call, including frames freed without being queued.
        receivedFrames++;
        if (!isRecording() || videoQueue == null) {
            // Not recording, or already stopped: the address is released immediately.
            freeVideoDataAddr(dataAddr);
            return;
        }
        try {
            boolean insertSuccess = videoQueue.offer(dataAddr);
            // Queue full: the newest address is dropped and freed.
            if (!insertSuccess) {
                freeVideoDataAddr(dataAddr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onRecordAudioFrameCallback(byte[] dataAddr) {
        // Null returns -1; any other frame returns 1, even if a full queue drops it.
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
        // With the rate forced to 20 fps, 1000 ms elapsed gives 1000/50 = 20 expected frames; with
        // 18 paced it returns 2.
        expectedFrameCount = (int) ((float) (System.currentTimeMillis() - startTime) / frameIntervalMs);
        return expectedFrameCount - getPacedFrames();
    }

    /**
     * Each iteration waits up to 5 ms for an address, writes and frees it, then pads with
     * writePreVideoData until it catches up.
     */
    class VideoAddrWriter implements Runnable {
        @Override
        public void run() {
            while (isRecording()) {
                videoLock.lock();
                try {
                    Integer addr = videoQueue.poll(5, TimeUnit.MILLISECONDS);
                    if (addr != null) {
                        // Always called with 2 and true for every frame.
                        writeVideoDataAddr(2, true, addr);
                        ++writtenFrames;
                        freeVideoDataAddr(addr);
                        countPacedFrame();
                        int framesBehind = calcFramesBehind();
                        for (int k = 0; k < framesBehind; ++k) {
                            // 2 ms per padding frame, all while videoLock is held.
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
     * Audio is written as soon as it is polled, with no pacing.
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
    /**
     * start() passes frameRate, width, height and sampleRate in this order.
     */
    native int startRecord(String filePath, int frameRate, int width, int height,
                           int sampleRate);

    public native void stopRecord();

    public native int writeAudioData(byte[] dataAddr);

    public native int writeVideoData(int len, boolean isKeyFrame, ByteBuffer dataAddr, int dataLen);

    public native int writeVideoDataAddr(int len, boolean isKeyFrame, int dataAddr);

    public native int writePreVideoData();

    /**
     * Releases a native frame address; the queue paths call it once for each address they drop or
     * finish writing.
     */
    public native int freeVideoDataAddr(int dataAddr);
}
