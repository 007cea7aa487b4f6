/*
 * Carries audio from the native layer to per-device listeners. The native callback built in the
 * constructor puts each packet into a PacketBuffer, and a DecodeThread loop on a single-thread
 * executor takes packets out, decodes any non-PCM packet to PCM and passes it to dispatch.
 * Registration, removal and dispatch all synchronize on this instance, so a listener that runs
 * long holds up register and unregister calls. The worker is created on the first native packet,
 * started again by register, and asked to stop once no device has a listener left.
 */
package com.velravik.sdk.device;

import android.os.Environment;
import android.support.annotation.NonNull;

import com.velravik.sdk.device.bean.AvData;
import com.velravik.sdk.device.bean.MediaDataPacket;
import com.velravik.sdk.device.buffer.PacketBuffer;
import com.velravik.sdk.device.callback.data.OnAudioDataCallback;
import com.velravik.sdk.device.constant.DataCode;
import com.velravik.sdk.device.constant.MsgType;
import com.velravik.sdk.device.util.LogTool;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class AudioDispatcher implements ICallback<OnAudioDataCallback> {
	private static final String TAG = AudioDispatcher.class.getSimpleName();
	private DecodeThread decodeThread;
	private ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
	private long lastTimestamp = -1;
	private long baseTimestamp = -1;
	/**
	 * Maps a device id to its listeners; the lists are CopyOnWriteArrayList, so dispatch iterates
	 * a snapshot even if a listener is added or removed meanwhile.
	 */
	private volatile Map<String, List<OnAudioDataCallback>> callbacks = new ConcurrentHashMap<>();
	private volatile PacketBuffer buffer = new PacketBuffer();
	private volatile ArrayBlockingQueue<MediaDataPacket> packetQueue;
	private boolean silence;
	private OnAudioDataCallback nativeCallback;

	AudioDispatcher(DeviceManager deviceManager) {
		// The static threadFactory names the single worker thread from TAG and a shared counter,
		// for example "AudioDispatcher#0" for the first dispatcher built in the process.
		final ExecutorService executor = Executors.newSingleThreadExecutor(threadFactory);

		nativeCallback = new OnAudioDataCallback() {

			@Override
			public void onRecieve(String devid, MsgType type, AvData data) {
				// Runs on whatever thread the native layer calls back on; the worker is created on
				// the first packet and started at once, because the constructor leaves running set
				// to true.
				if (decodeThread == null) {
					decodeThread = new DecodeThread(executor);
					decodeThread.start();
				}
				if (!buffer.isReady()) {
					// The buffer is started with the data code and size of the first packet that
					// finds it not ready.
					buffer.start(data.getData_code(), data.getSize());
				}
				MediaDataPacket dataPacket = new MediaDataPacket(devid, type, data);
				buffer.put(dataPacket);
			}

		};

		deviceManager.native_registerAudioDataCallback(nativeCallback);
	}

	@Override
	public synchronized void register(String devid, OnAudioDataCallback callback) {
		if (callbacks == null) {
			callbacks = new ConcurrentHashMap<>();
		}
		if (buffer != null) {
			buffer.reset();
		}
		List<OnAudioDataCallback> callbackList = callbacks.get(devid);
		if (callbackList == null) {
			callbackList = new CopyOnWriteArrayList<>();
			callbacks.put(devid, callbackList);
		}
		// contains compares with equals, while unregister and containCallback compare by
		// reference.
		if (!callbackList.contains(callback)) {
			callbackList.add(callback);
		}
		// Before the first native packet there is no worker yet, so there is nothing to start
		// here.
		if (decodeThread != null) {
			if (!decodeThread.running) {
				decodeThread.start();
			}
		}
	}

	@Override
	public synchronized void unregister(String devid, OnAudioDataCallback callback) {
		if (callbacks == null) {
			return;
		}
		List<OnAudioDataCallback> callbackList = callbacks.get(devid);
		if (callbackList != null && !callbackList.isEmpty()) {
			int index = -1;
			for (int i = 0; i < callbackList.size(); i++) {
				// Matches by reference and removes only the first match.
				if (callbackList.get(i) == callback) {
					index = i;
					break;
				}
			}
			if (index != -1) {
				callbackList.remove(index);
			}
		}
		stopDecodeIfIdle();
	}

	/**
	 * Idle means every listed device has an empty list, which also holds when the map has no
	 * entries; stop only clears the flag, so the loop ends at its next check.
	 */
	private synchronized void stopDecodeIfIdle(){
		boolean isEmpty = true;
		if(callbacks !=null && callbacks.values()!=null){
			for(List<OnAudioDataCallback> callbackList : callbacks.values()){
				if(!callbackList.isEmpty()){
					isEmpty = false;
					break;
				}
			}
		}
		if(isEmpty){
			if(decodeThread!=null && decodeThread.running){
				decodeThread.stop();
			}
		}
	}

	@Override
	public synchronized void unregisterAll(String devid) {
		if (callbacks == null) {
			return;
		}
		List<OnAudioDataCallback> callbackList = callbacks.remove(devid);
		if (callbackList != null && !callbackList.isEmpty()) {
			callbackList.clear();
		}
		stopDecodeIfIdle();
	}

	@Override
	public synchronized int getCallbacksCount(String devId) {
		if (callbacks == null || callbacks.isEmpty()) {
			return 0;
		}

		List<OnAudioDataCallback> callbackList = callbacks.get(devId);
		if (callbackList == null) {
			return 0;
		} else {
			return callbackList.size();
		}
	}

	@Override
	public synchronized void unregisterEveryThing() {
		// ConcurrentHashMap's key-set iterator tolerates the removals that unregisterAll makes
		// during this loop, and the reentrant monitor lets the nested synchronized call proceed.
		for (String devid : callbacks.keySet()) {
			unregisterAll(devid);
		}
	}

	@Override
	public synchronized boolean containCallback(String devId, OnAudioDataCallback callback) {
		if (callbacks == null) {
			return false;
		}
		List<OnAudioDataCallback> callbackList = callbacks.get(devId);
		if (callbackList == null || callbackList.isEmpty()) {
			return false;
		}
		for (int i = 0; i < callbackList.size(); i++) {
			OnAudioDataCallback innerCallback = callbackList.get(i);
			if (innerCallback == callback) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Called on the worker thread; each listener runs while this instance's monitor is held.
	 */
	private synchronized void dispatch(String devid, MsgType msgType, AvData data) {
		if (callbacks != null) {
			List<OnAudioDataCallback> callbackList = callbacks.get(devid);
			// A packet for a device with no listeners resets both timestamps to -1 and resets the
			// buffer instead of being delivered.
			if (callbackList == null || callbackList.isEmpty()) {
				lastTimestamp = -1;
				baseTimestamp = -1;
				buffer.reset();
				return;
			}
			for (OnAudioDataCallback callback : callbackList) {
				if (callback != null) {
					callback.onRecieve(devid, msgType, data);
				}
			}
		}
	}

	public void setSilence(boolean silence) {
		this.silence = silence;
	}

	public boolean isSilence() {
		return silence;
	}

	private class DecodeThread implements Runnable {
		public volatile boolean running = false;
		private AudioCodec codec;
		private ExecutorService executor;


		public DecodeThread(ExecutorService executor) {
			this.running = true;
			this.executor = executor;
			codec = new AudioCodec();
		}

		public synchronized void start() {
			if (executor != null) {
				running = true;
				executor.execute(this);
			}
		}

		public void stop() {
			running = false;
		}

		@Override
		public void run() {
			while (running) {
				// Polls instead of blocking, sleeping 15 ms whenever the buffer is empty.
				if (buffer.isEmpty()) {
					try {
						Thread.sleep(15);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					continue;
				}
				MediaDataPacket packet = buffer.take();
				if (packet == null) {
					try {
						Thread.sleep(1);
						continue;
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				AvData data = packet.data;

				// Non-PCM audio is decoded to PCM before dispatching
				if (data.getData_code() != DataCode.PCM) {
					int inputLength = data.getSize();
					byte[] output = null;
					// AAC output space is a fixed 10000 bytes; other codes get 4 times the input
					// plus one, for example 160 input bytes give a 641-byte array.
					if (data.getData_code() == DataCode.AAC) {
						output = new byte[10000];
					} else {
						output = new byte[4 * inputLength + 1];
					}
					// A decoder is opened on first use of each data code; the result is only
					// logged, and decoding proceeds either way.
					if (!codec.isDecoderInited(data.getData_code().intVal())) {
						boolean support = codec.openDecoder(data.getData_code().intVal());
						LogTool.logData("DecodeThread support " + data.getData_code() + " " + support);
					}
					int outLen = codec.decode(data.getData(), inputLength, output);
					if (outLen == -1) {
						// A decode result of -1 drops the packet without dispatching it.
						continue;
					} else {
						// Trims the output to the decoded length, for example 641 bytes with
						// outLen 320 become a 320-byte array.
						output = Arrays.copyOf(output, outLen);
					}
					data.setSize(outLen);
					data.setData(output);
					// The packet's own AvData is rewritten in place, so listeners always receive
					// PCM with size and data matching.
					data.setData_code(DataCode.PCM);
				}
				dispatch(packet.devId, packet.type, data);
			}
		}
	}

	private void appendToFile(byte[] pcmData, String name) {
		try {
			File sd = Environment.getExternalStorageDirectory();
			File dest = new File(sd, name);
			FileOutputStream fos = new FileOutputStream(dest, true);
			fos.write(pcmData);
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static final ThreadFactory threadFactory = new ThreadFactory() {
		private AtomicInteger counter = new AtomicInteger(0);

		@Override
		public Thread newThread(@NonNull Runnable r) {
			return new Thread(r, TAG + "#" + counter.getAndIncrement());
		}
	};

}
