/*
 * Collects thumbnail requests, keeps at most ten in a bounded priority queue ordered by timestamp,
 * and hands them one at a time to a pool of up to ten threads. Requests go through a single-thread
 * executor that builds the task and signals a condition. A scheduled job, started by start(),
 * waits on that condition and pops one task per run. Every touch of the queue happens under one
 * lock. Keys of tasks given to the pool stay in runningKeys until the task calls onTaskFinished.
 */
package com.zendanor.video.thumb;

import android.support.annotation.NonNull;

import com.velravik.sdk.utils.LogUtil;
import com.zendanor.video.base.context.BaseApplication;
import com.zendanor.video.thumb.queue.BoundedPriorityQueue;
import com.zendanor.video.thumb.task.AlarmThumbTaskVer3;
import com.zendanor.video.thumb.task.AlarmThumbTaskVer4;
import com.zendanor.video.thumb.task.CloudFileThumbTask;
import com.zendanor.video.thumb.task.CloudRecordThumbTask;
import com.zendanor.video.thumb.task.ThumbTaskInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Description : 消息缩略图加载任务管理器
 */

public class ThumbTaskManager {
    private static final String TAG = "ThumbTaskManager";

    // 核心线程池大小
    private static final int CORE_POOL_SIZE = 0;
    // 最大线程池大小
    private static final int MAX_POOL_SIZE = 10;
    // 线程空闲后的存活时间
    private static final long KEEP_ALIVE_SECONDS = 10;
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static volatile ThumbTaskManager instance;
    /**
     * Orders tasks by ascending timestamp, so 100 sorts before 200 and equal times compare as 0.
     * maximumSize is MAX_POOL_SIZE (10), and addToQueue logs whatever addAndGetEvicted hands back.
     */
    private BoundedPriorityQueue<ThumbTask> pendingTasks = BoundedPriorityQueue.orderedBy(new Comparator() {
        @Override
        public int compare(Object lhs, Object rhs) {
            return compareByTimestamp((ThumbTask) lhs, (ThumbTask) rhs);
        }

        public int compareByTimestamp(ThumbTask lhs, ThumbTask rhs) {
            return lhs.getTimestamp() > rhs.getTimestamp() ? 1
                    : lhs.getTimestamp() < rhs.getTimestamp() ? -1 : 0;
        }
    }).maximumSize(MAX_POOL_SIZE).create();
    /**
     * Guards pendingTasks. notEmpty lets the dispatcher sleep until enqueue has added work.
     */
    private final Lock lock = new ReentrantLock();
    private final Condition notEmpty = lock.newCondition();
    /**
     * One counter is shared by the pool and the serial executor, so their threads are numbered
     * ThumbTaskThread#0, #1 and so on across both.
     */
    private ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger threadCounter = new AtomicInteger(0);
        @Override
        public Thread newThread(@NonNull Runnable r) {
            return new Thread(r, "ThumbTaskThread#" + threadCounter.getAndIncrement());
        }
    };
    private ThreadPoolExecutor threadPool;
    private ScheduledThreadPoolExecutor scheduler;
    private ExecutorService serialExecutor;

    /**
     * Keys given to the pool but not yet finished. The list is synchronized because onTaskFinished
     * is called from task code outside the lock.
     */
    private List<String> runningKeys = Collections.synchronizedList(new ArrayList<String>());

    private ThumbTaskManager() {
        // Zero core threads and a SynchronousQueue mean each execute either reuses an idle thread
        // or starts a new one. With ten busy threads, execute throws RejectedExecutionException,
        // which dispatch handles. Idle threads end after ten seconds.
        threadPool = new ThreadPoolExecutor(
                CORE_POOL_SIZE,
                MAX_POOL_SIZE,
                KEEP_ALIVE_SECONDS,
                TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(),
                threadFactory);
        // The scheduler runs the dispatch loop on one thread. serialExecutor does enqueue work one
        // request at a time, so callers of enqueue never wait on the lock.
        scheduler = new ScheduledThreadPoolExecutor(1);
        serialExecutor = Executors.newSingleThreadExecutor(threadFactory);
    }

    /**
     * Double-checked locking; instance is volatile, so another thread never sees a half-built
     * manager.
     */
    public static ThumbTaskManager getInstance() {
        if (instance == null) {
            synchronized (ThumbTaskManager.class) {
                if (instance == null) {
                    instance = new ThumbTaskManager();
                }
            }
        }
        return instance;
    }

    /**
     * Nothing is dispatched until this runs; enqueue alone only fills the queue.
     */
    public void start() {
        scheduleDispatch();
    }

    /**
     * Chooses the task class from info's version. Any other version gives null, and enqueue skips
     * it.
     */
    private ThumbTask createTask(final ThumbTaskInfo info) {
        ThumbTask task = null;
        if (info.getVersion() == ThumbTaskInfo.TaskVersion.Ver1) {
            task = new CloudRecordThumbTask(BaseApplication.instance, info.getDeviceKey(), info.getTime(), info.getVer1Params());
        } else if (info.getVersion() == ThumbTaskInfo.TaskVersion.Ver2) {
            task = new CloudFileThumbTask(BaseApplication.instance, info.getDeviceKey(), info.getTime(), info.getVer2Params());
        } else if (info.getVersion() == ThumbTaskInfo.TaskVersion.Ver3) {
            task = new AlarmThumbTaskVer3(BaseApplication.instance, info.getDeviceKey(), info.getTime(), info.getVer3Params());
        } else if (info.getVersion() == ThumbTaskInfo.TaskVersion.Ver4) {
            task = new AlarmThumbTaskVer4(BaseApplication.instance, info.getDeviceKey(), info.getTime(), info.getVer4Params());
        }
        return task;
    }

    /**
     * 任务加入队列
     */
    public void enqueue(final ThumbTaskInfo info) {
        // Requests are handled in submission order. If a task with the same key is already
        // waiting, the new one is dropped and the waiting one keeps its place.
        serialExecutor.execute(new Runnable() {
            @Override
            public void run() {
                lock.lock();
                try {
                    ThumbTask task = createTask(info);
                    if (task != null) {
                        if (pendingTasks.contains(task)) {
                            LogUtil.e(TAG, "队列里已有该任务，丢弃：" + task.getKey());
                        } else {
                            LogUtil.e(TAG, "任务进队列：" + task.getKey());
                            addToQueue(task);
                        }
                    }

                    // 队列中有任务，唤醒线程执行
                    if (pendingTasks.size() > 0) {
                        notEmpty.signal();
                    }
                } finally {
                    lock.unlock();
                }
            }
        });
    }

    private void addToQueue(ThumbTask task) {
        ThumbTask disposed = pendingTasks.addAndGetEvicted(task);
        if (disposed != null) {
            LogUtil.e(TAG, "任务被有界优先队列淘汰：" + disposed.getKey());
        }
    }

    /**
     * Runs with the lock held. Pops one task. If its key is already running, the popped task is
     * neither run nor put back. If the pool rejects it, it goes back into the queue for a later
     * run.
     */
    private void dispatch() {
        ThumbTask task = pendingTasks.pollNext();
        if (task == null) {
            return;
        }

        if (!runningKeys.contains(task.getKey())) {
            boolean success = true;
            try {
                threadPool.execute(task);
            } catch (RejectedExecutionException e) {
                success = false;
                LogUtil.e(TAG, "线程池拒绝执行：" + task.getKey());
                addToQueue(task);
            }

            if (success) {
                // The key is recorded only after a successful hand-off, so a rejected task is not
                // marked running.
                runningKeys.add(task.getKey());
            }
        }
    }

    private void scheduleDispatch() {
        // The first run starts after 2 seconds, and each later run starts 1 second after the
        // previous one returns. A run blocks in await while the queue is empty, so at most one
        // dispatch happens per run.
        scheduler.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                lock.lock();
                try {
                    // 队列为空时，阻塞线程
                    while (pendingTasks.size() <= 0) {
                        try {
                            notEmpty.await();
                        } catch (InterruptedException e) {
                            // Restores the interrupt flag and ends this run without dispatching.
                            // await gives up the lock while waiting and takes it back before
                            // throwing, so the finally unlock stays correct.
                            Thread.currentThread().interrupt();
                            return;
                        }
                    }

                    dispatch();
                } finally {
                    lock.unlock();
                }
            }
        }, 2, 1, TimeUnit.SECONDS);
    }

    /**
     * Stops all three executors at once and nulls them, so a second call skips them. It then
     * empties the shared bitmap cache.
     */
    public void shutdown() {
        if (threadPool != null) {
            // 立即关闭，而不等待全部完成
            threadPool.shutdownNow();
            threadPool = null;
        }
        if (serialExecutor != null) {
            serialExecutor.shutdownNow();
            serialExecutor = null;
        }

        if (scheduler != null) {
            scheduler.shutdownNow();
            scheduler = null;
        }
        BitmapCache.getInstance(BaseApplication.instance).clear();
    }

    /**
     * Frees the key so a later request for it can run. Removing a key that is absent does nothing.
     */
    public void onTaskFinished(String key) {
        runningKeys.remove(key);
    }
}
