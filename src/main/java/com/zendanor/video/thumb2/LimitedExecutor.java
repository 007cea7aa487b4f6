/*
 * Executor that caps how many of its tasks run at once on an internal thread pool. Up to
 * MAX_QUEUED (5) wrapped tasks run together. Further tasks wait in a deque that holds at most
 * MAX_ACTIVE (8) and drops its oldest entry when full. When a task finishes, the most recently
 * queued waiting task starts, so waiting work runs newest first.
 */
package com.zendanor.video.thumb2;

import java.util.concurrent.BlockingDeque;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class LimitedExecutor implements Executor {

    private static final int MAX_QUEUED = 5;
    private static final int MAX_ACTIVE = 8;

    /**
     * Holds at most MAX_ACTIVE waiting tasks; execute drops the oldest one to make room.
     */
    private BlockingDeque<Runnable> pendingTasks = new LinkedBlockingDeque<>(MAX_ACTIVE);
    /**
     * Core size MAX_QUEUED with an unbounded queue keeps the pool at 5 threads, the same limit
     * that running enforces.
     */
    private ThreadPoolExecutor pool = new ThreadPoolExecutor(MAX_QUEUED, 10, 20, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    private int running;

    @Override
    public synchronized void execute(final Runnable task) {
        // The finally block makes taskFinished run even when the task throws, so running cannot
        // drift upward and stall the waiting tasks.
        Runnable newTask = new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } finally {
                    taskFinished();
                }
            }
        };

        // Tasks started here and not yet finished are counted in running.
        if (running < MAX_QUEUED) {
            running++;
            pool.execute(newTask);
        } else {
            // Example: with 5 running and 8 waiting, a 14th call drops the first waiting task and
            // appends the new one at the end.
            if (pendingTasks.size() == MAX_ACTIVE)
                pendingTasks.pollFirst();
            pendingTasks.offerLast(newTask);
        }
    }

    private synchronized void taskFinished() {
        running--;
        runNext();
    }

    public synchronized void runNext() {
        // pollLast takes the newest waiting task; this method does not compare running with
        // MAX_QUEUED.
        Runnable newTask = pendingTasks.pollLast();
        if (newTask != null) {
            running++;
            pool.execute(newTask);
        }
    }
}
