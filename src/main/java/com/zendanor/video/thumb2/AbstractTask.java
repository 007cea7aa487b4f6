/*
 * Base class for keyed thumbnail tasks run by a TaskManager; the self-referencing type parameter
 * lets a task hold a manager of its own type. A task's identity is its key: equals compares keys,
 * so TaskManager's contains, indexOf and remove treat two tasks with the same key as one task, and
 * a task with a null key equals no task at all.
 */
package com.zendanor.video.thumb2;

public abstract class AbstractTask<T extends AbstractTask<T>> implements Runnable {

    protected String key;

    /**
     * Set by TaskManager.submit before the task is executed; a task that was never submitted has
     * no manager.
     */
    protected TaskManager<T> manager;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setManager(TaskManager<T> manager) {
        this.manager = manager;
    }

    public TaskManager<T> getManager() {
        return manager;
    }

    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof AbstractTask) {
            String k = ((AbstractTask) o).getKey();
            return (k != null && k.equals(getKey()));
        } else {
            return false;
        }
    }


    public abstract void release();

    public abstract void notifyThumbUpdated(String key);

    /**
     * Called with each frame. The cloud task returns true once it has released itself and false
     * while it still wants frames.
     */
    public abstract boolean consumeFrame(int channel, int format, long timeStamp, boolean isKeyFrame, byte[] data);

    public abstract boolean isRunning();
}
