/*
 * Wraps an ArrayBlockingQueue fixed at 80 slots in timed operations. offer waits up to 30 ms for
 * space, and poll waits up to 20 ms and returns null when nothing arrives. The constructor rejects
 * sizes of 0 or less and derives capacity, minimum and slack from the size, while the backing
 * queue stays at 80 whatever size is given.
 */
package com.velravik.sdk.device.buffer;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class BoundedBuffer<T> {

	private static enum BufferState {
		WAIT_TO_READ, WAIT_TO_WRITE, NORMAL
	}

	private ReadWriteLock lock = new ReentrantReadWriteLock();
	private BufferState state = BufferState.NORMAL;
	private long lastTime = -1;
	
	private volatile ArrayBlockingQueue<T> queue = null;
	
	private final int capacity;
	private final int minimum;
	private int slack;
	
	private static final long waitMillis = 10;
	
	public BoundedBuffer(int size) {
		if(size <= 0) {
			throw new IllegalArgumentException("illegal buffer size "+size+" <=0 !");
		}
		
		queue = new ArrayBlockingQueue<T>(80);
		
		capacity = size;
		if(capacity <= 2) {
			minimum = capacity;
			slack = 0;
		} else {
			minimum = 2;
			int temp_slack = capacity/4;
			slack = capacity-minimum <= temp_slack ? capacity-minimum : temp_slack;
		}
	}
	
	// waits briefly for free space; the element is dropped if the queue stays full
	public void offer(T element) {
		try {
			queue.offer(element, 3*waitMillis, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null both on timeout and on interruption, so callers cannot tell the two apart.
	 */
	public T poll() {
		T polled = null;
		try {
			polled = queue.poll(2*waitMillis, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return polled;
	}

	public boolean isEmpty() {
		return queue.isEmpty();
	}

	/**
	 * Drops every queued element and resets the state to NORMAL.
	 */
	public void clear() {
		queue.clear();
		state = BufferState.NORMAL;
	}
	
	public int size() {
		return queue.size();
	}

}
