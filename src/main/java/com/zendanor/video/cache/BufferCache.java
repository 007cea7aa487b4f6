package com.zendanor.video.cache;

import com.zendanor.video.thumb2.TaskManager;

/**
 * Singleton manager of {@link ThumbnailTask}s. The maximum number of tasks can be set with
 * {@link #setMaxTasks(int)}.
 */
public class BufferCache extends TaskManager<ThumbnailTask>{
	/**
	 * volatile makes the double-checked lock in getInstance publish a fully built instance.
	 */
	private static volatile BufferCache instance = null;	
	
	private BufferCache() {}
	
	public static BufferCache getInstance() {
		if (instance == null) {
			synchronized (BufferCache.class) {
				if (instance == null) {
					instance = new BufferCache();
				}
			}
		}
		return instance;
	}
	
	/**
	 * Later getInstance calls return this cache, such as one from BufferCacheBuilder.
	 */
	public static void setInstance(BufferCache cache){
		instance = cache;
	}
	
	/**
	 * Set the maximum number of tasks.
	 * @param maxCapacity
	 */
    @Override
	public void setMaxTasks(int maxCapacity){
		super.setMaxTasks(maxCapacity);
	}
	
	/**
     * Remove all tasks.
     */
	@Override
	public void clear(){
		if(tasks!=null)
			tasks.clear();
	}
	
	/**
	 * Add a {@link ThumbnailTask}.
	 * @param task 
	 */
	@Override
	public void submit(ThumbnailTask task){
		super.submit(task);
	}

	@Override
	public boolean remove(ThumbnailTask task) {
		return super.remove(task);
	}

	public static class BufferCacheBuilder {
		private int maxSize;

		public BufferCacheBuilder setMaxSize(int maxSize) {
			this.maxSize = maxSize;
			return this;
		}

		/**
		 * Builds a cache separate from the singleton; maxSize is 0 unless set.
		 */
		public BufferCache build() {
			BufferCache cache = new BufferCache();
			cache.setMaxTasks(maxSize);
			return cache;
		}
	}
}
