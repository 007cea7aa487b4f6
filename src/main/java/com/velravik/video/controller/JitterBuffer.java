/*
 * Smooths the uneven arrival of AvData by holding it in a queue bounded at 20 and passing it to a
 * DataCallback from a single drain thread. In adaptive mode, push first picks normal, slow or drop
 * handling from the queue size and thins the input to match, while the drain thread spaces its
 * outputs by each packet's audio play time. Both threads share needsRefill: push sets it when it
 * finds the queue empty, and the drain thread then waits until 2 items are queued. start submits
 * the drain task, and stop ends it and clears the queue.
 */
package com.velravik.video.controller;

import android.support.annotation.NonNull;

import com.velravik.sdk.device.bean.AvData;
import com.velravik.sdk.device.constant.DataCode;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 网络抖动缓冲
 * AvData缓冲队列
 * <p>
 * 缓冲模式(adaptive开启时, 按队列内数据量n切换):
 * n<=10: 正常入队
 * 10<n<=15: 慢放, 每3帧丢1帧
 * 15<n<=20: 丢帧, 每2帧丢1帧; 队列满时丢弃队首12帧
 * <p>
 * 缓冲机制:
 * 队列为空时开启缓冲,直到队列内数据量n>=2,结束缓冲
 */
public class JitterBuffer {
    private static final int MODE_NORMAL = 0; // 不处理
    private static final int MODE_SLOW = 1; // 减速慢放
    private static final int MODE_DROP = 2; // 丢帧追赶
    /**
     * Sample rate used by computeDelayMs until setSampleRate is called.
     */
    private static final int DEFAULT_SAMPLE_RATE = 8000;
    private static final int LOW_WATER_MARK = 10;
    private static final int MID_WATER_MARK = 15;
    private static int HIGH_WATER_MARK = 20;
    private boolean adaptive;
    private int initialCapacity = 16;
    private float sampleRate = DEFAULT_SAMPLE_RATE;

    private static final String TAG = JitterBuffer.class.getSimpleName();
    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private AtomicInteger counter = new AtomicInteger(0);
        @Override
        public Thread newThread(@NonNull Runnable runnable) {
            return new Thread(runnable, TAG + "#" + counter.getAndIncrement());
        }
    };

    private BlockingQueue<AvData> queue;
    private DrainTask drainTask;
    private ExecutorService executor;
    private DataCallback callback;
    private long startTime = 0;
    private long lastInputTime = 0;
    private boolean idle;
    private int bufferMode = MODE_NORMAL;
    private int dropCounter = 0;

    /**
     * volatile because push sets it on the caller's thread while DrainTask reads and clears it on
     * its own thread.
     */
    volatile boolean needsRefill;

    public void setAdaptive(boolean adaptive) {
        this.adaptive = adaptive;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public JitterBuffer() {
        idle = false;
        lastInputTime = 0;
        startTime = 0;

        // The capacity equals HIGH_WATER_MARK, so the full check in push's drop branch matches the
        // queue's own limit.
        queue = new LinkedBlockingQueue<>(HIGH_WATER_MARK);
        executor = Executors.newSingleThreadExecutor(THREAD_FACTORY);
        drainTask = new DrainTask(queue);
    }

    public void start() {
        drainTask.setRunning(true);
        executor.execute(drainTask);
    }

    public void stop() {
        drainTask.setRunning(false);
        executor.shutdown();
        queue.clear();
        dropCounter = 0;
        bufferMode = MODE_NORMAL;
    }

    public void setCallback(DataCallback callback) {
        this.callback = callback;
    }

    public DataCallback getCallback() {
        return callback;
    }

    /**
     * 数据存入队列,并更新缓冲模式
     */
    public void push(AvData data) {
        lastInputTime = System.currentTimeMillis();

        if (adaptive) {
            if (queue.size() < 1) {
                needsRefill = true;
            }
            updateBufferMode();
            if (bufferMode == MODE_DROP) {//丢帧
                // With 20 queued, the 12 oldest are removed before the new item is offered,
                // leaving 9.
                if (queue.size() == HIGH_WATER_MARK) { //缓冲区已满时,丢弃队首数据
                    for (int i = 0; i < 12; i ++) { //丢弃队首12帧
                        queue.remove();
                    }
                    queue.offer(data);
                } else {
                    dropCounter ++;
                    // Odd counts are kept: after the reset on entering this mode, input 1 is kept,
                    // 2 dropped, 3 kept.
                    if (dropCounter % 2 != 0) { // 每2 丢1
                        queue.offer(data);
                    }
                }
            } else if (bufferMode == MODE_SLOW) {
                dropCounter ++;
                // Keeps counts 1 and 2 and drops 3, discarding a third of the input while 11 to 15
                // items are queued.
                if (dropCounter % 3 != 0) { // 每3 丢1
                    queue.offer(data);
                }
            } else if (bufferMode == MODE_NORMAL) { //正常
                lastInputTime = System.currentTimeMillis();
                // At most 10 items were queued when this mode was chosen, so the offer has room.
                queue.offer(data);
            }
        } else {
            try {
                // Without adaptive mode nothing is dropped: put blocks the caller while 20 items
                // are queued, and an interrupt is logged and its flag restored.
                queue.put(data);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
        }
    }

    private void updateBufferMode() {
        int oldMode = bufferMode;
        int size = queue.size();
        // For example, 12 queued falls in 11 to 15 and selects MODE_SLOW.
        if (size <= LOW_WATER_MARK) {
            bufferMode = MODE_NORMAL;
        } else if (size <= MID_WATER_MARK) {
            bufferMode = MODE_SLOW;
        } else if (size <= HIGH_WATER_MARK) {
            bufferMode = MODE_DROP;
        } else {
            bufferMode = MODE_NORMAL;
        }

        if (bufferMode != oldMode) {
            // Resetting the counter on a mode change restarts the drop cadence from the first
            // input.
            dropCounter = 0;
        }
    }

    public interface DataCallback {
        void onData(AvData data);
    }

    //从缓冲区取出数据并回调
    class DrainTask implements Runnable {
        private BlockingQueue<AvData> queue;
        private volatile boolean running;

        public DrainTask(BlockingQueue<AvData> queue) {
            this.queue = queue;
        }

        private void setRunning(boolean running) {
            this.running = running;
        }

        @Override
        public void run() {
            while (running) {
                try {
                    // Checks every 5 ms until at least 2 items are queued.
                    while (needsRefill) { //缓冲 等到队列内存在至少2个AvData,退出缓冲
                        if (queue.size() >= 2) {
                            needsRefill = false;
                            break;
                        }
                        Thread.sleep(5);
                    }
                    // The 20 ms timeout lets the loop check running again when no data arrives;
                    // stop depends on this, since shutdown does not interrupt the thread.
                    AvData data = queue.poll(20, TimeUnit.MILLISECONDS);
                    if (data != null) {
                        if (adaptive) {
                            // Waits about the packet's play time before delivering it, with
                            // negative delays treated as 0.
                            Thread.sleep(Math.max(0, computeDelayMs(data)));
                        }
                        if (callback != null) {
                            callback.onData(data);
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    running = false;
                }
            }
        }
    }

    private int computeDelayMs(AvData data) {
        if (data != null) {
            if (data.getData_code() == DataCode.PCM) {
                // Bytes times 8 over 16 bits gives samples, dividing by the rate gives ms, then 3
                // is subtracted: 320 bytes at 8000 Hz give 160 samples, 20 ms, so 17.
                return (int) ((data.getSize() * 8 / 16f / sampleRate * 1000F) - 3);
            } else if (data.getData_code() == DataCode.G711A) { //G711A
                // G711A counts double because each 8-bit sample decodes to 16 bits, so 160 bytes
                // at 8000 Hz also give 17.
                return (int) ((data.getSize() * 2 * 8 / 16f / sampleRate * 1000F) - 3);
            } else {
                return (int) ((data.getSize() * 8 / 16f / sampleRate * 1000F) - 3);
            }
        } else {
                return (int) ((data.getSize() * 8 / 16f / sampleRate * 1000F) - 3);
        }
    }
}
