/*
 * Holds one dispatcher of each kind for a single DeviceManager, building each lazily on its first
 * getter call and returning that same instance afterwards. The first call to audioDispatcher also
 * registers a native audio callback, because the AudioDispatcher constructor does so.
 */
package com.velravik.sdk.device;

public class CallbackDispatcher {

	private final DeviceManager deviceManager;

	private SearchDispatcher searchCache;

	private ConnectionDispatcher connectionCache;

	private AudioDispatcher audioCache;

	private VideoDispatcher videoCache;
	private ExtendDispatcher extendCache;

	CallbackDispatcher(DeviceManager deviceManager) {
		this.deviceManager = deviceManager;
	}
	
	public SearchDispatcher searchDispatcher() {
		if (searchCache == null) {
			searchCache = new SearchDispatcher(deviceManager);
		}
		return searchCache;
	}
	
	public ConnectionDispatcher connectionDispatcher() {
		if (connectionCache == null) {
			connectionCache = new ConnectionDispatcher(deviceManager);
		}
		return connectionCache;
	}
	
	public AudioDispatcher audioDispatcher() {
		if (audioCache == null) {
			audioCache = new AudioDispatcher(deviceManager);
		}
		return audioCache;
	}
	
	public VideoDispatcher videoDispatcher() {
		if (videoCache == null) {
			videoCache = new VideoDispatcher(deviceManager);
		}
		return videoCache;
	}

	public ExtendDispatcher extendDispatcher(){
		if(extendCache==null){
			extendCache = new ExtendDispatcher(deviceManager);
		}
		return extendCache;
	}


}
