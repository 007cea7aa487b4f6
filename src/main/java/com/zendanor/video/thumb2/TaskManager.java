/*
 * Tracks submitted tasks by key in a copy-on-write list and runs them on a lazily created thread
 * pool. submit makes itself the task's manager, skips a task whose key is already tracked, and
 * otherwise records and executes it; tasks call remove when they finish. When the pool drops a
 * queued task, its rejection handler also removes that task from the list.
 */
package com.zendanor.video.thumb2;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskManager<T extends AbstractTask<T>> {

    public static final String TAG = TaskManager.class.getSimpleName();

    private int maxTasks = 3;
    private static final int MAX_THREADS = 3;
    /**
     * Public and copy-on-write, so subclasses and pool threads can read and remove while submit
     * adds; removal matches tasks by key.
     */
    public CopyOnWriteArrayList<T> tasks = new CopyOnWriteArrayList<>();

    public ExecutorService executor;

    public void setMaxTasks(int maxTasks) {
        this.maxTasks = maxTasks;
    }

    public void submit(T task) {
        task.setManager(this);
        if (tasks == null) {
            tasks = new CopyOnWriteArrayList<>();
        }

        // If a task with the same key is already tracked, running or queued, the new task is
        // dropped.
        if (tasks.contains(task)) {
            int index = tasks.indexOf(task);
            if (index != -1) {
                tasks.get(index).isRunning();
                return;
            } else {
                tasks.remove(index);
                tasks.add(task);
            }
        } else {
            tasks.add(task);
        }

        if (executor == null) {
            // Two core threads, a queue of 10 and at most 3 threads. A third thread starts only
            // when 10 tasks are waiting, and once 3 run with 10 queued, the next submit goes to
            // the rejection handler.
            executor = new ThreadPoolExecutor(2, MAX_THREADS, 5, TimeUnit.SECONDS, new LinkedBlockingQueue(10), new ThreadPoolExecutor.DiscardOldestPolicy() {
                @Override
                public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
                    // The oldest queued task is discarded and removed from tasks, so a later
                    // submit with its key can run; the new task is then retried. On a pool that
                    // has been shut down, the new task is silently dropped.
                    if (!e.isShutdown()) {
                        Runnable oldest = e.getQueue().poll();
                        if (oldest != null) {
                            tasks.remove(oldest);
                        }
                        e.execute(r);
                    }
                }
            });
        }

        executor.execute(task);
    }


    public boolean remove(T task) {
        if (tasks != null) {
            return tasks.remove(task);
        }
        return false;
    }

    /**
     * Clearing the list does not cancel queued or running work; it only lets tasks with the same
     * keys be submitted again.
     */
    public void clear() {
        if (tasks != null) {
            tasks.clear();
        }
    }

}
