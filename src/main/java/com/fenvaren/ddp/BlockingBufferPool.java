/*
 * Two bounded queues of the same capacity pass reusable buffers between threads: free buffers
 * through release and takeFree, filled ones through submit and takeFilled. A producer takes a free
 * buffer, fills it and submits it, and the consumer takes it, uses it and releases it. The take
 * methods return null on timeout or interruption, and the put methods block while their queue is
 * full. recycleAll moves every waiting filled buffer back to free.
 */
package com.fenvaren.ddp;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

public class BlockingBufferPool<T> {
    private ArrayBlockingQueue<T> freeQueue;
    private ArrayBlockingQueue<T> filledQueue;
    private int capacity;

    public BlockingBufferPool(int buffers) {
        freeQueue = new ArrayBlockingQueue<T>(buffers);
        filledQueue = new ArrayBlockingQueue<T>(buffers);
        this.capacity = buffers;
    }

    /**
     * Blocks until the free queue has room; an interruption is printed and the buffer is not
     * added.
     */
    public void release(T buffer) {
        try {
            freeQueue.put(buffer);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (Throwable t) {
        }
    }

    /**
     * Returns null on timeout or on any exception, so callers must treat null as "no buffer";
     * PlaybackThread, for example, waits 50 ms at a time.
     */
    public T takeFilled(long timeout) {
        T buffer = null;
        try {
            buffer = filledQueue.poll(timeout, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
        } catch (IllegalMonitorStateException e) {
        } catch (Throwable t) {
        }
        return buffer;
    }

    /**
     * If interrupted, the buffer goes back to the free queue with a non-blocking offer, and the
     * thread's interrupt flag is set again for the caller.
     */
    public void submit(T buffer) {
        try {
            filledQueue.put(buffer);
        } catch (InterruptedException e) {
            e.printStackTrace();
            freeQueue.offer(buffer);
            Thread.currentThread().interrupt();
        }
    }

    public T takeFree(long timeout) {
        T buffer = null;
        try {
            buffer = freeQueue.poll(timeout, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {

        } catch (Throwable t) {
        }
        return buffer;
    }

    public int getCapacity() {
        return capacity;
    }

    public int getFilledCount() {
        return filledQueue.size();
    }

    public boolean isFreeEmpty() {
        return freeQueue.isEmpty();
    }

    public boolean isFilledEmpty() {
        return filledQueue.isEmpty();
    }

    /**
     * Drains filled buffers with a non-blocking poll and returns each one to free; it stops
     * quietly if interrupted.
     */
    public void recycleAll() {
        try {
            while (!filledQueue.isEmpty()) {
                T obj = filledQueue.poll();
                if (obj != null) {
                    freeQueue.put(obj);
                }
            }
        } catch (InterruptedException ignored) {
        }
    }
}
