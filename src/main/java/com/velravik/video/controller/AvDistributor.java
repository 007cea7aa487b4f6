/*
 * Buffers audio/video frames from a producer and hands them, one at a time on a single worker
 * thread, to a DistributeCallback. dispatch fills a bounded queue: in realtime mode it blocks when
 * the queue is full, and otherwise it drops frames until a key frame arrives while the queue is
 * nearly empty. run drains the queue, optionally waiting for recordMode frames to build up first
 * and, while recording, sleeping so frames leave at the spacing of their timestamps. pause and
 * resume gate the worker on the shared lock, which also guards the callback so stop can release it
 * without racing a delivery.
 */
package com.velravik.video.controller;

import android.os.SystemClock;
import android.support.annotation.NonNull;

import com.velravik.sdk.device.bean.AvData;
import com.velravik.sdk.device.constant.DataCode;
import com.velravik.video.callback.DistributeCallback;
import com.velravik.video.callback.OnRecordCmdCallback;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 负责暂存AV数据
 * 负责转抛AV数据
 */
public class AvDistributor implements Runnable {
    private static final String TAG = AvDistributor.class.getSimpleName();
    /**
     * Names worker threads "AvDistributor#0", "AvDistributor#1" and so on; the counter is static,
     * so numbering runs across all instances.
     */
    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private AtomicInteger counter = new AtomicInteger(0);

        @Override
        public Thread newThread(@NonNull Runnable runnable) {
            return new Thread(runnable, TAG + "#" + counter.getAndIncrement());
        }
    };
    private BlockingQueue<AvData> frameQueue;
    private ExecutorService executor;
    /**
     * Read by the worker loop on every pass; volatile so a stop from another thread ends the loop.
     */
    private volatile boolean running;
    private DistributeCallback distributeCallback;
    private OnRecordCmdCallback recordCallback;

    private boolean recording = false;
    private boolean pacing = false; // 是否开启缓冲等待
    /**
     * Number of frames the queue must hold before the paced worker starts draining; only read when
     * pacing is on.
     */
    private int recordMode = 0;
    /**
     * Capacity used when dispatch first creates the queue; the full check in dispatch also
     * compares the queue size against this value.
     */
    private int queueCapacity = 40;
    /**
     * Stream timestamp and wall-clock time of the last frame delivered while recording; a zero
     * wall time means the next frame only sets the anchors without sleeping.
     */
    private long lastTimestamp = 0;
    private long lastWallTime = 0;
    private Object lock = new Object();
    private String deviceId;
    private boolean seekingKeyFrame = false;
    private boolean realtime = false;
    private volatile boolean paused = false;
    /**
     * Set by start and whenever the paced worker empties the queue; while set, the worker holds
     * off until recordMode frames are buffered.
     */
    private boolean needsRefill = false;
    private long lastDistributeTime = 0;
    private long frameCounter = 0;

    private FrameRateCounter frameRateCounter;
    private int targetFps;

    public AvDistributor(String deviceId, int frameRate) {
        this.deviceId = deviceId;
        this.targetFps = frameRate;
        // Keeps up to 50 timestamps of enqueued frames, used by getFrameRate.
        frameRateCounter = new FrameRateCounter(frameRate, 50, 15);
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        // Clearing both anchors makes the first frame after a pause re-anchor instead of sleeping
        // for the paused span; the notify then wakes the worker parked in run's wait loop.
        lastTimestamp = 0;
        lastWallTime = 0;
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    public void setRealtime(boolean realtime) {
        this.realtime = realtime;
    }

    public void setDistributeCallback(DistributeCallback distributeCallback) {
        this.distributeCallback = distributeCallback;
    }

    public void setRecordCallback(OnRecordCmdCallback recordCallback) {
        this.recordCallback = recordCallback;
    }

    public OnRecordCmdCallback getRecordCallback() {
        return recordCallback;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    public boolean isRecording() {
        return recording;
    }

    public boolean isSeekingKeyFrame() {
        return seekingKeyFrame;
    }

    public void setSeekingKeyFrame(boolean seekingKeyFrame) {
        this.seekingKeyFrame = seekingKeyFrame;
    }

    public void setPacing(boolean pacing) {
        this.pacing = pacing;
    }

    public boolean isPacing() {
        return pacing;
    }

    public void setRecordMode(int recordMode) {
        this.recordMode = recordMode;
    }

    public int getRecordMode() {
        return recordMode;
    }

    public void setQueueCapacity(int queueCapacity) {
        this.queueCapacity = queueCapacity;
    }

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    /**
     * 接收AvData入队
     * 队列满时开始丢帧,直到遇到关键帧且队列内数据少于2个时重新入队
     */
    private boolean firstFrame = true;

    public void dispatch(AvData data) {
        // The queue is created lazily on the first frame, and run skips its work until then.
        if (frameQueue == null) {
            frameQueue = new ArrayBlockingQueue<>(queueCapacity);
        }
        try {
            if (firstFrame) {
                firstFrame = false;
            }

            // Realtime mode never drops: put blocks the caller while the queue is full, until the
            // worker takes a frame.
            if (realtime) {
                frameQueue.put(data);
                frameRateCounter.addTimestamp(data.getTime_stamp());
            } else {
                // With capacity 40, the frame that finds 40 queued is discarded and seeking
                // starts; later frames are discarded until a key frame arrives.
                if (frameQueue.size() == queueCapacity) { //队列满
                    setSeekingKeyFrame(true);
                } else {
                    if (isSeekingKeyFrame()) {
                        //check&补齐关键帧
                        markKeyFrame(data);
                        // The key flag is read after markKeyFrame, which may have set it from the
                        // NAL header; a key frame that arrives while 2 or more frames are still
                        // queued is dropped too, so delivery resumes from a nearly empty queue.
                        if (data.getKey_frame() == 1) { //关键帧
                            if (frameQueue.size() < 2) { //seek到关键帧,并放入空队列
                                frameQueue.put(data);
                                setSeekingKeyFrame(false);
                                frameRateCounter.addTimestamp(data.getTime_stamp());
                            }
                        }
                    } else {
                        frameQueue.put(data);
                        frameRateCounter.addTimestamp(data.getTime_stamp());
                    }
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public int getFrameRate() {
        if (frameRateCounter != null) {
            // measureFps averages the gaps between stored timestamps and returns 15 when fewer
            // than two are stored or when the rate falls outside 6 to 39.
            return frameRateCounter.measureFps();
        }
        return 15;
    }

    public void start() {
        // Set on every call, even when already running, so the paced worker waits for a fresh
        // buffer.
        needsRefill = true;
        if (!isRunning()) {
            if (executor == null) {
                executor = Executors.newFixedThreadPool(1, THREAD_FACTORY);
            }
            // running is set before the task is submitted so run's loop does not see false and
            // exit at once.
            setRunning(true);
            executor.execute(this);
        }
    }

    public void stop() {
        if (isRunning()) {
            // Resuming first wakes a worker parked in the pause wait; otherwise it would stay
            // blocked and never see running become false.
            resume(); //先恢复在销毁
            setRunning(false);
            if (executor != null) {
                executor.shutdown();
            }
        }
        // Releasing under the lock waits for any delivery in progress on the worker; after the
        // callback is nulled, later frames are not delivered.
        synchronized (lock) {
            if (null != distributeCallback)
                distributeCallback.release();
            distributeCallback = null;
        }
        if (frameQueue != null) {
            frameQueue.clear();
        }
        if (frameRateCounter != null) {
            frameRateCounter.reset();
        }
    }

    /**
     * 如果是H265硬解码
     * 转换一下Codec
     *
     * @param data
     * @return
     */
    public AvData normalizeCodec(AvData data) {
        // Changes the codec in place and returns the same object, which is why run ignores the
        // return value.
        if (data.getData_code() == DataCode.H265_HISILICON) {
            data.setData_code(DataCode.H265);
        }
        return data;
    }

    public AvData markKeyFrame(AvData data) { //根据NAL类型补标关键帧
        if (data.getData_code() == DataCode.H264) {
            // Byte 4 is the NAL header after a four-byte Annex B start code, so data must hold at
            // least 5 bytes; the low 5 bits give the type, e.g. 0x65 gives 5 and 0x41 gives 1.
            byte nal_unit_type = (byte) (data.getData()[4] & 0x1f);
            // Every H.264 type other than 1, parameter sets included, is flagged as a key frame; a
            // type-1 frame keeps whatever flag it had.
            if (nal_unit_type != 1) {
                data.setKey_frame(1);
            }
        } else if (data.getData_code() == DataCode.H265 && data.getKey_frame() != 1) {
            // The H.265 type sits in bits 1 to 6 of the first header byte, e.g. (0x40 & 0x7e) >> 1
            // = 32, the VPS type, which this code takes as a key frame.
            byte nal_unit_type = (byte) ((data.getData()[4] & 0x7e) >> 1);
            if (nal_unit_type == 32) {
                data.setKey_frame(1);
            }
        }
        return data;
    }

    @Override
    public void run() {
        while (isRunning()) {
            if (frameQueue != null) {
                if (isPacing()) {
                    // With recordMode 5 and a refill pending, the loop spins without sleeping
                    // until 5 frames are queued; after that, frames drain until the queue is
                    // empty.
                    if (frameQueue.size() < getRecordMode() && needsRefill) { //缓冲未达到要求数量时继续等待
                        continue;
                    }
                    if (frameQueue.size() >= getRecordMode()) {
                        needsRefill = false;
                    }
                }

                //暂停分发
                synchronized (lock) {
                    // The wait sits in a loop so paused is checked again after each wake-up; only
                    // resume, which clears paused before notifying, lets delivery continue.
                    while (paused) {
                        try {
                            lock.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                //出队列&&分发
                try {
                    //pull and distribute
                    AvData avData = frameQueue.poll(300, TimeUnit.MILLISECONDS);
                    // The 300 ms poll returns null on an idle queue, so the outer loop can check
                    // running again.
                    if (avData != null) {
                        normalizeCodec(avData);
                        //按时间戳间隔控制分发节奏
                        if (isRecording()) {
                            if (lastWallTime == 0) {
                                lastTimestamp = avData.getTime_stamp();
                                lastWallTime = System.currentTimeMillis();
                            } else {
                                long currentWall = System.currentTimeMillis();
                                if (avData.getTime_stamp() >= lastTimestamp) {//忽略时间戳回退的情况
                                    long streamDiff = avData.getTime_stamp() - lastTimestamp;
                                    long wallDiff = currentWall - lastWallTime;

                                    // Sleeps only when stream time ran ahead of wall time and the
                                    // gap is at most 2000 ms. Example: frames 40 ms apart with 10
                                    // ms elapsed give a 30 ms sleep, or 29 ms when frameCounter is
                                    // even.
                                    if (wallDiff < streamDiff && streamDiff <= 2000) {
                                        long sleep = streamDiff - wallDiff;
                                        if (frameCounter % 2 == 0) {
                                            sleep = sleep - 1;
                                        } else {
                                            sleep = sleep - 0;
                                        }
                                        if (sleep < 0) sleep = 0;
                                        SystemClock.sleep(sleep);
                                    }
                                }
                                // Anchors are taken after sleeping, so each gap is measured from
                                // the previous frame's actual delivery; a timestamp that goes
                                // backwards skips the sleep but still moves them.
                                lastTimestamp = avData.getTime_stamp();
                                lastWallTime = System.currentTimeMillis();
                                frameCounter++;
                            }
                        }

                        // Delivery holds the lock so stop cannot release the callback mid-call;
                        // with no callback set, the frame is discarded.
                        synchronized (lock) {
                            if (distributeCallback != null) {
                                distributeCallback.onDistributeAvData(deviceId, avData);
                                lastDistributeTime = System.currentTimeMillis();
                            }
                        }

                    }
                    // An empty queue after a take re-arms the refill wait, so the worker buffers
                    // up to recordMode frames again.
                    if (isPacing()) {
                        if (frameQueue.size() <= 0) {
                            needsRefill = true;
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        if (frameQueue != null) {
            frameQueue.clear();
        }
        if (frameRateCounter != null) {
            frameRateCounter.reset();
        }
    }
}
