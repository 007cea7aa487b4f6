/*
 * Buffers media packets in an 80-element BoundedBuffer and keeps a ready flag that start and stop
 * switch. Each successful take records the wall-clock time and the packet, so the next take can
 * compare device timestamps. put does not consult the ready flag, so packets are accepted whether
 * or not start was called.
 */
package com.velravik.sdk.device.buffer;

import com.velravik.sdk.device.bean.MediaDataPacket;
import com.velravik.sdk.device.constant.DataCode;

public class PacketBuffer {
	private boolean ready = false;
	private int frameInterval = 0;
	private BoundedBuffer<MediaDataPacket> buffer = new BoundedBuffer<>(80);
	private MediaDataPacket lastPacket = null;
	private long lastTime = -1;
	
	public PacketBuffer() {
		ready = false;
	}

	public void start(DataCode type, int channelNo) {
		ready = true;
	}
	
	public boolean isReady() {
		return ready;
	}
	
	public void stop() {
		ready = false;
	}
	
	public void put(MediaDataPacket packet) {
		buffer.offer(packet);
	}
	
	public MediaDataPacket take() {
		MediaDataPacket mediaDataPacket = buffer.poll();
		// A timed-out poll returns null without touching the timing state, so the next real packet
		// is compared with the last one actually taken.
		return mediaDataPacket == null ? null : computeInterval(mediaDataPacket);
	}
	
	/**
	 * The first packet after construction or reset only records the current time and the packet.
	 * Later packets measure the wall-clock gap and the timestamp gap. With a frameInterval of 40,
	 * a lossless timestamp gap of 120 gives 3 + 0.5 - 1 = 2.5, which truncates to 2.
	 */
	private MediaDataPacket computeInterval(MediaDataPacket mediaDataPacket) {
		if (lastTime == -1) {
			lastTime = System.currentTimeMillis();
			lastPacket = mediaDataPacket;
		} else {
			long now = System.currentTimeMillis();
			int playInterval = (int) (now - lastTime);
			int timeCheck = mediaDataPacket.data.getTime_stamp()-lastPacket.data.getTime_stamp();
			if(mediaDataPacket.pktLoss==0 && timeCheck>frameInterval) {
				playInterval = (int)((double)timeCheck/frameInterval+0.5-1);
			}
			lastTime = System.currentTimeMillis();
			lastPacket = mediaDataPacket;
		}
		return mediaDataPacket;
	}
	
	public boolean isEmpty() {
		return buffer.isEmpty();
	}
	
	/**
	 * Clearing lastTime back to -1 makes the next take start a fresh timing sequence.
	 */
	public void reset() {
		lastPacket = null;
		lastTime = -1;
		buffer.clear();
	}
	
	public int size() {
		return buffer.size();
	}

}
