package com.zendanor.video.device.constant;

/**
 * Chooses whether data comes from the local cache, the server, or which one is tried first.
 */
public enum LoadMode {
	/**仅读取缓存*/
	CACHE_ONLY,
	/**仅请求服务器*/
	SERVER_ONLY,
	/**优先读取缓存*/
	CACHE_FIRST,
	/**优先请求服务器*/
	SERVER_FIRST,
	/**默认*/
	DEFAULT;
}
