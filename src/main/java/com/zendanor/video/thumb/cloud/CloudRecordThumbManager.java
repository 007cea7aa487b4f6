/*
 * Task manager for cloud recording thumbnail tasks, reachable as a process-wide instance.
 * getInstance creates it lazily with double-checked locking on a volatile field, and setInstance
 * lets a Builder-made manager replace it. The submit, remove and setMaxTasks overrides only
 * forward to TaskManager, so queueing and execution are handled by the base class.
 */
package com.zendanor.video.thumb.cloud;

import com.zendanor.video.thumb2.TaskManager;

public class CloudRecordThumbManager extends TaskManager<CloudRecordThumbTask> {

    public static class Builder {

        /**
         * Defaults to 0, so a built manager carries 0 unless setMaxTasks is called, unlike the
         * base class default of 3.
         */
        private int maxTasks = 0;

        public Builder setMaxTasks(int maxTasks) {
            this.maxTasks = maxTasks;
            return this;
        }

        /**
         * The nested Builder can reach the private constructor; the manager it returns becomes the
         * shared instance only after it is passed to setInstance.
         */
        public CloudRecordThumbManager build() {
            CloudRecordThumbManager cloudRecordThumbManager = new CloudRecordThumbManager();
            cloudRecordThumbManager.setMaxTasks(maxTasks);
            return cloudRecordThumbManager;
        }

    }

    private volatile static CloudRecordThumbManager instance;

    public static void setInstance(CloudRecordThumbManager manager) {
        instance = manager;
    }

    public static CloudRecordThumbManager getInstance() {
        if (instance == null) {
            synchronized (CloudRecordThumbManager.class) {
                if (instance == null) {
                    instance = new CloudRecordThumbManager();
                }
            }
        }
        return instance;
    }

    private CloudRecordThumbManager() {
    }

    @Override
    public void setMaxTasks(int maxTasks) {
        super.setMaxTasks(maxTasks);
    }

    @Override
    public void submit(CloudRecordThumbTask task) {
        super.submit(task);
    }

    @Override
    public boolean remove(CloudRecordThumbTask task) {
        return super.remove(task);
    }

    @Override
    public void clear() {
        // Empties the tracking list only; tasks already handed to the executor keep running or
        // waiting.
        if (tasks != null) {
            tasks.clear();
        }
    }
}
