package com.zendanor.video.decoder;

import app.VelravikApplication;

import com.velravik.video.jni.Decoder;

import java.util.EmptyStackException;
import java.util.Stack;

/**
 * Single instance of the class {@link DecoderPool} is used to manage {@link Decoder} with the form of a stack.User
 * can get a decoder by invoking {@link DecoderPool#acquire()} and after use, invoking {@link DecoderPool#release(Decoder)} to 
 * return the borrowed decoder to the pool.By default at most 10 decoders are created; {@link DecoderPool#setMaxSize(int)}
 * can adjust this number.
 */
public class DecoderPool{
	
	public static final int DEFAULT_SIZE = 10;
	
	/**
	 * volatile makes the double-checked lock in getInstance publish a fully built pool.
	 */
	private static volatile DecoderPool instance = null;
	
	private int maxSize = DEFAULT_SIZE;
	
	private Stack<Decoder> decoders = new Stack<Decoder>();
	
	/**
	 * idleCount follows pushes and pops; createdCount drops only in releaseAll.
	 */
	private int idleCount = 0;
	private int createdCount = 0;

	private DecoderPool() {
		
	}
	
	/**
	 * Get instance of {@link DecoderPool}.
	 * @return instance of the class.
	 */
	public static DecoderPool getInstance(){
		if (instance == null) {
			synchronized (DecoderPool.class) {
				if (instance == null)
					instance = new DecoderPool();
			}
		}
		return instance;
	}
	
	public static void setInstance(DecoderPool pool){
		instance = pool;
	}
	
	public void setMaxSize(int maxSize){
		this.maxSize = maxSize;
	}
	
	/**
	 * Returns false, leaving the new decoder unpushed, when the stack already holds maxSize.
	 */
	private boolean createDecoder() {
		boolean result = true;
		synchronized (decoders) {
			Decoder decoder = new Decoder(VelravikApplication.getInstance(), 1);
			decoder.setMode(2);
			if (decoders.size() < maxSize) {
				decoders.push(decoder);
				++idleCount;
				++createdCount;
			} else {
				result = false;
			}
			return result;
		}
	}
	
	/**
	 * Get a Decoder instance from the pool,after using,the decoder need to be returned back to the pool by the method 
	 * release(Decoder).If pool size has reached its max size,it will block until there's a decoder not used in the pool.
	 * @return A Decoder after success to get it from the pool;Otherwise return null.
	 */
	public Decoder acquire() {

		synchronized (decoders) {

			if (decoders.isEmpty()) {

				// Creates only while fewer than maxSize decoders were made; otherwise waits for
				// release to notify.
				if (createdCount < maxSize) {
					// create new decoder
					if (!createDecoder()) return null;
				} else {
					// block
					while (idleCount == 0) {
						try {
							// wait gives up the lock so release can push; an interrupt ends the
							// wait and null is returned.
							decoders.wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
							Thread.currentThread().interrupt();
							return null;
						}
					}
				}
			}
			Decoder decoder = null;
			try {
				// An empty stack throws here; the exception is caught and null returned.
				decoder = decoders.pop();
			} catch (EmptyStackException e) {
				e.printStackTrace();
			}
			if (decoder != null)
				--idleCount;
			return decoder;
		}
	}
	
	/**
	 * Release a decoder instance after using and put a new decoder back into the pool.
	 * @param decoder 
	 * @return True after a new decoder was put into the pool,otherwise false if the decoder is null or the pool is full.
	 */
	public boolean release(Decoder decoder) {
		if(decoder == null){
			return false;
		}
		// A new decoder is pushed in place of the given one, and only while the stack holds fewer
		// than maxSize.
		boolean result = false;
		synchronized (decoders) {
			// release decoder
			decoder.release();
			// recreate decoder
			if (decoders.size() < maxSize) {
				decoder = new Decoder(VelravikApplication.getInstance(), 1);
				decoder.setMode(2);
				decoders.push(decoder);
				++idleCount;
				decoders.notifyAll();
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * Decoders still out with callers stay counted in createdCount.
	 */
	public synchronized void releaseAll(){
		synchronized (decoders) {
			while (!decoders.isEmpty()) {
				Decoder decoder = decoders.pop();
				decoder.release();
				--idleCount;
				--createdCount;
			}
			System.gc();
		}
	}
	
	public synchronized int getIdleCount(){
		return decoders.size();
	}
	
	public synchronized int getCreatedCount(){
		return createdCount;
	}

	public static class DecoderPoolBuilder {
		private int maxSize;

		public DecoderPoolBuilder setMaxSize(int maxSize) {
			this.maxSize = maxSize;
			return this;
		}

		public DecoderPool build(){
			DecoderPool pool = new DecoderPool();
			pool.setMaxSize(maxSize);
			return pool;
		}
	}
}
