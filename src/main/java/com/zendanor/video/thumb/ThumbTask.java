/*
 * Base for thumbnail jobs: a key serves as a task's identity and a timestamp orders waiting tasks.
 */
package com.zendanor.video.thumb;

/**
 * Description : 消息缩略图异步加载任务基类
 */

public abstract class ThumbTask implements Runnable {
    protected final String key;
    protected final long timestamp;

    /**
     * @param key 任务唯一标识
     * @param timestamp 优先级时间戳
     */
    protected ThumbTask(String key, long timestamp) {
        this.key = key;
        this.timestamp = timestamp;
    }

    public String getKey() {
        return key;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Two tasks are equal when they have the same concrete class and equal keys; timestamps are
     * ignored, so the queue's contains finds a duplicate at any priority.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ThumbTask that = (ThumbTask) o;
        return key.equals(that.key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }
}
