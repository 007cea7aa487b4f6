/*
 * Process-wide queue that runs AsyncImageTask downloads on a small thread pool. enqueue first
 * checks for a cache file, and on a hit posts MSG_CACHED straight to the task's handler without
 * using the pool. Otherwise it applies the placeholder and submits the task, unless a task with
 * the same filePath is still waiting. The executor and its queue are static and shared by all
 * callers until shutdown clears them.
 */
package com.garviza.video.plugin.imageloader;

import android.os.Message;

import com.velravik.sdk.utils.LogUtil;
import com.zendanor.video.util.PluginCacheUtil;

import java.io.File;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskQueue {
    private static final String TAG = "TaskQueue";

    private static TaskQueue instance = null;

    private static final int CORE_POOL_SIZE = 2;

    private static final int MAX_POOL_SIZE = 3;

    private static final long KEEP_ALIVE_TIME = 10;

    private static final TimeUnit KEEP_ALIVE_UNIT = TimeUnit.SECONDS;

    private static final int QUEUE_CAPACITY = 20;

    private static BlockingQueue<Runnable> queue = null;

    /**
     * When all 3 threads are busy and 20 tasks are waiting, the oldest waiting task is dropped
     * without notice and the new one is retried, so the dropped request never reaches its view.
     */
    private static RejectedExecutionHandler rejectionHandler = new ThreadPoolExecutor.DiscardOldestPolicy();

    private static ThreadPoolExecutor executor = null;

    private TaskQueue() {
        queue = new LinkedBlockingQueue<>(QUEUE_CAPACITY);
        // With a bounded queue, threads beyond the 2 core ones start only once all 20 slots are
        // full; those extra threads exit after 10 idle seconds.
        executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME,
                KEEP_ALIVE_UNIT, queue, rejectionHandler);
    }

    /**
     * Creates the instance lazily; a call after shutdown builds a fresh executor.
     */
    public static TaskQueue getInstance() {
        if(null == instance) {
            instance = new TaskQueue();
        }
        return instance;
    }

    public void enqueue(AsyncImageTask task) {
        if( !hasCachedFile(task) ) {
            boolean dupTask = false;
            // Only waiting tasks are scanned, so a task with the same path that is already running
            // is not seen and the new one is submitted.
            for(Runnable r : queue) {
                AsyncImageTask element = (AsyncImageTask) r;

                if ( task.getFilePath().equals(element.getFilePath()) ) {
                    dupTask = true;
                    LogUtil.d(TAG, "the task id is:" + element.getFilePath());
                    break;
                }
            }
            if (!dupTask) {
                if(task.getPlaceholderResId() != -1 ) {
                    if (!task.isAsBackground()) {
                        task.getImageView().setImageResource(task.getPlaceholderResId());
                    }
                    else {
                        task.getImageView().setBackgroundResource(task.getPlaceholderResId());
                    }
                }
                executor.execute(task);
            } else if ( task.getPlaceholderResId() != -1 ) {
                if (!task.isAsBackground()) {
                    task.getImageView().setImageResource(task.getPlaceholderResId());
                }
                else {
                    task.getImageView().setBackgroundResource(task.getPlaceholderResId());
                }

            }
        } else {
            String url = task.getUrl();
            int appEndIndex = url.indexOf(".");
            // Same derivation as AsyncImageTask.run, so the path posted here is the one
            // hasCachedFile just found.
            String filePath = PluginCacheUtil.getPluginTempCacheDir(url.substring(0,appEndIndex)).getAbsolutePath()
                    + url.substring(url.lastIndexOf("/")) + ".tmp";
            // Sent from the caller's thread but handled on the Looper the task's handler is bound
            // to.
            Message msg = new Message();
            msg.what = AsyncImageTask.MSG_CACHED;
            msg.obj = filePath;
            task.getHandler().sendMessage(msg);
        }
    }

    private boolean hasCachedFile(AsyncImageTask task) {
        String url = task.getUrl();
        int appEndIndex = url.indexOf(".");
        String tag = PluginCacheUtil.getPluginTempCacheDir(url.substring(0, appEndIndex)).getAbsolutePath()
                + url.substring(url.lastIndexOf("/")) + ".tmp";
        File f = new File(tag);
        boolean result = false;
        if ( f.exists() ) {
            if ( f.isFile() ) {
                // Updating the modification time marks the file as recently used. A directory at
                // that path is deleted instead and counts as a miss.
                f.setLastModified(System.currentTimeMillis());
                result = true;
            } else {
                f.delete();
                f = null;
            }
        }
        tag = null;
        return result;
    }

    public void shutdown() {
        // Running and queued tasks still finish but no new ones are accepted; clearing instance
        // makes the next getInstance build a new executor.
        executor.shutdown();
        instance = null;
        queue = null;
    }
}
