/*
 * Receives video frames from a native callback registered at construction, counts them, and hands
 * each one to a single background thread that delivers it to the callbacks registered for that
 * frame's device id. Frames pass through an 8-slot queue guarded by a fair lock with notFull and
 * notEmpty conditions, so the native thread blocks while the queue is full. The executor and
 * dispatch task are created lazily, on the first frame that arrives once the callback map holds
 * any device entry. Registration methods are synchronized and store callbacks in copy-on-write
 * lists, so the dispatch thread can iterate a list without taking the object's monitor.
 */
package com.velravik.sdk.device;

import android.os.Environment;
import android.support.annotation.NonNull;

import com.velravik.sdk.device.bean.AvData;
import com.velravik.sdk.device.bean.MediaDataPacket;
import com.velravik.sdk.device.callback.data.OnVideoDataCallback;
import com.velravik.sdk.device.constant.MsgType;
import com.velravik.sdk.device.helper.SdRepairHelper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class VideoDispatcher implements ICallback<OnVideoDataCallback> {
    private static final String TAG = VideoDispatcher.class.getSimpleName();
    /**
     * Reads an int flag from the "Velravik" shared preferences, 0 when unset. It is called for every
     * frame.
     */
    public int getDebugMode(String key) {
        return SdkManager.get().getContext().getSharedPreferences("Velravik",
                0).getInt(key, 0);
    }

    /**
     * Frames received since the last rate-timer tick; the timer zeroes it every second, so it
     * approximates frames per second.
     */
    private int frameCount;
    /**
     * Incremented for every frame since construction; nothing in this class resets it.
     */
    private int totalFrameCount;
    private Subscription subscription;

    /**
     * Maps device id to its listeners. It is volatile so the dispatch thread sees the map that
     * register may re-create when the field is null.
     */
    private volatile Map<String, List<OnVideoDataCallback>> callbackMap = new ConcurrentHashMap<>();

    /**
     * Holds at most 8 packets and orders blocked threads fairly; the same instance is handed to
     * DispatchTask.
     */
    private ArrayBlockingQueue<MediaDataPacket> packetQueue = new ArrayBlockingQueue<>(8, true);

    private DispatchTask dispatchTask;
    private ExecutorService executor;

   /**
    * A single static formatter with millisecond precision, used only to timestamp debug log lines.
    */
   private static SimpleDateFormat dateFormat = new SimpleDateFormat
            ("yyyy-MM-dd-HH:mm:ss:SSS",  Locale.US);

    /**
     * Runs on the native thread for each frame: it optionally logs, counts the frame, then queues
     * it for the dispatch thread.
     */
    private OnVideoDataCallback nativeCallback = new OnVideoDataCallback() {
        @Override
        public void onRecieve(String devId, MsgType type, AvData data) {
            if (getDebugMode("debug_mode") == 1) {
                appendLogToFile(dateFormat.format(new Date()) + " : " + "videoFrame: " +
                        "dev = ; keyframe = " + data.getKey_frame() +
                        "; timeStamp = " + data.getTime_stamp() +
                        "; channo = " + data.getCh_no() +
                        "; dataType = " + data.getData_code() +
                        "; dataSize = " + data.getSize());
            }
            // This is called on every frame, but it only creates a timer while the subscription
            // field is null.
            startRateTimer();
            ++VideoDispatcher.this.frameCount;
            ++VideoDispatcher.this.totalFrameCount;
            // Frames that arrive before any registration are counted but dropped, and no dispatch
            // thread is started for them.
            if (callbackMap == null || callbackMap.isEmpty()) {
                return;
            }
            // start the dispatch task only when someone is using the service !!!
            if (executor == null) {
                // A single thread means packets reach callbacks in the order they were queued.
                executor = Executors.newSingleThreadExecutor(threadFactory);
            }
            if (dispatchTask == null) {
                dispatchTask = new DispatchTask(executor, packetQueue);
            }
            // start only submits the task when it is not already running, so calling it per frame
            // is cheap. It also resubmits the task after the loop ended through an interrupt.
            dispatchTask.start();
            try {
                // Blocks the native thread while 8 packets are waiting; if the wait is
                // interrupted, this frame is dropped.
                dispatchTask.enqueue(new MediaDataPacket(devId, type, data));
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Names threads "VideoDispatcher#0", "VideoDispatcher#1" and so on; the counter is static, so
     * numbering continues across instances.
     */
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private AtomicInteger counter = new AtomicInteger(0);

        @Override
        public Thread newThread(@NonNull Runnable r) {
            return new Thread(r, TAG + "#" + counter.getAndIncrement());
        }
    };

    /**
     * Registering here means frames can arrive before any register call; those are dropped by the
     * early return in the native callback.
     */
    VideoDispatcher(DeviceManager deviceManager) {
        deviceManager.native_registerVideoDataCallback(nativeCallback);
    }

    /**
     * The first tick comes after one second and then every second; each tick resets frameCount on
     * the Android main thread, and timer errors are swallowed.
     */
    private void startRateTimer() {
        if (subscription == null) {
            subscription = Observable.interval(1000L, 1000L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            frameCount = 0;
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // timer errors are ignored
                        }
                    });
        }
    }

    /**
     * Unsubscribes only while the timer is still active; the field keeps the old subscription
     * object.
     */
    private void stopRateTimer() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public synchronized void register(String devId, OnVideoDataCallback callback) {
        if (callbackMap == null) {
            callbackMap = new ConcurrentHashMap<>();
        }
        List<OnVideoDataCallback> callbackList = callbackMap.get(devId);
        if (callbackList == null) {
            // CopyOnWriteArrayList.add内部获取锁，性能较低，注册注销是很少操作
            callbackList = new CopyOnWriteArrayList<>();
            callbackMap.put(devId, callbackList);
        }
        if (!callbackList.contains(callback)) {
            callbackList.add(callback);
        }
    }

    @Override
    public synchronized void unregister(String devId, OnVideoDataCallback callback) {
        if (callbackMap == null) {
            return;
        }
        List<OnVideoDataCallback> list = callbackMap.get(devId);
        if (list == null || list.isEmpty()) {
            return;
        }
        int index = -1;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == callback) {
                index = i;
                break;
            }
        }
        // Because the emptied list stays registered, the map is no longer empty and frames for
        // other devices, or for this one, keep being queued and dispatched.
        if (index != -1) {
            list.remove(index);
        }
    }


    @Override
    public synchronized void unregisterAll(String devId) {
        if (callbackMap == null) {
            return;
        }
        List<OnVideoDataCallback> remove = callbackMap.remove(devId);
        if (remove != null && !remove.isEmpty()) {
            remove.clear();
        }
    }

    @Override
    public synchronized int getCallbacksCount(String devId) {
        int size = 0;
        if (callbackMap == null || callbackMap.isEmpty()) {
            return size;
        }
        List<OnVideoDataCallback> list = callbackMap.get(devId);
        if (list == null) {
            size = 0;
        } else {
            size = list.size();
        }
        return size;
    }

    @Override
    public synchronized void unregisterEveryThing() {
        for (String callbackId : callbackMap.keySet()) {
            unregisterAll(callbackId);
        }
    }

    @Override
    public boolean containCallback(String devId, OnVideoDataCallback callback) {
        if (callbackMap != null) {
            List<OnVideoDataCallback> list = callbackMap.get(devId);
            if (list != null && !list.isEmpty()) {
                for (int i = 0; i < list.size(); i++) {
                    OnVideoDataCallback aCallback = list.get(i);
                    if (aCallback == callback) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Runs on the dispatch thread. It reads the volatile field once so that one map is used for
     * the whole delivery.
     */
    private void dispatchToCallbacks(String devId, MsgType msgType, AvData avData) {
        Map<String, List<OnVideoDataCallback>> map = callbackMap;
        if (map == null) {
            return;
        }
        List<OnVideoDataCallback> list = map.get(devId);
        if (list != null && !list.isEmpty()) {
            for (OnVideoDataCallback callback : list) {
                if (callback != null) {
                    // The repair helper is fed the timestamp once per callback, not once per
                    // frame; with two listeners it gets each frame's timestamp twice.
                    if (SdRepairHelper.getInstance().isStarted(devId)) {
                        SdRepairHelper.getInstance().handleData(devId, avData.getTime_stamp());
                        callback.onRecieve(devId, msgType, avData);
                    } else {
                        callback.onRecieve(devId, msgType, avData);
                    }
                }
            }
        }
    }

    /**
     * Opens, appends one line and closes the file on each call. A failure to create the file is
     * printed, and the write is still attempted.
     */
    private static void appendLogToFile(String content) {
        String logPath = Environment.getExternalStorageDirectory() + File.separator + "Huawei"
                + File.separator + "SmartHome" + File.separator + "pluginVideo.log";
        File logFile = new File(logPath);
        if (!logFile.exists()) {
            try {
                logFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileWriter writer = null;
        try {
            writer = new FileWriter(logPath, true);
            writer.append(content);
            writer.append("\n");
            writer.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The consumer loop: it takes packets one at a time under the shared lock and delivers each to
     * the callbacks.
     */
    private class DispatchTask implements Runnable {
        /**
         * This is a plain field: start is called on the native thread, while run reads it on the
         * executor thread.
         */
        private boolean running;
        private ExecutorService executor;
        ArrayBlockingQueue<MediaDataPacket> queue;
        ReentrantLock lock;
        Condition notEmpty;
        Condition notFull;
        // 保证上一个数据包正确消费之前不播放下一个，保证数据正确性，生产者线程和消费线程都需要注意这一点

        public DispatchTask(ExecutorService executor, ArrayBlockingQueue<MediaDataPacket> queue) {
            this.executor = executor;
            this.queue = queue;
            // A fair lock hands the lock to the longest-waiting thread, so the producer and the
            // consumer alternate rather than one starving the other.
            lock = new ReentrantLock(true);
            notEmpty = lock.newCondition();
            notFull = lock.newCondition();
        }

        public void start() {
            if(!running) {
                running = true;
                executor.execute(this);
            }
        }
        /**
         * Only clears the flag, which run checks at the top of each pass. A consumer waiting in
         * notEmpty.await stays there until a packet is enqueued.
         */
        public void stop() {
            running = false;
        }

        /**
         * The capacity check and put happen under the same lock that the consumer takes with, so
         * once the loop sees free space, queue.put cannot block while holding the lock.
         */
        public void enqueue(MediaDataPacket packet) throws InterruptedException {
            lock.lock();
            try {
                while (queue.remainingCapacity() == 0) {
                    // 阻塞一下
                    notFull.await();
                }
                queue.put(packet);
                notEmpty.signalAll();
            } finally{
                lock.unlock();
            }
        }

        @Override
        public void run() {
            while(running) {
                lock.lock();
                try {
                    while (queue.isEmpty()) {
                        notEmpty.await();
                    }
                    // take cannot block here because the queue was seen non-empty under the lock
                    // that every insertion also needs.
                    MediaDataPacket packet = queue.take();
                    if (packet != null) {
                        dispatchToCallbacks(packet.devId, packet.type, packet.data);
                    }
                    // 通知调用enqueue的线程继续执行enqueue操作，不通知调用时间太长，生产者线程会阻塞
                    notFull.signalAll();
                } catch (InterruptedException e) {
                    // Ending the loop here leaves running false, so the next frame's start call
                    // submits the task to the executor again.
                    this.running = false;
                } finally {
                    lock.unlock();
                }
            }
        }
    }
}
