/*
 * A timeline entry for one recorded segment of a channel. It keeps its own begin time and offset
 * and mirrors each into the inherited startTime and offset of TimeData. It also picks the draw
 * color from the record type.
 */
package com.zendanor.video.device.playback;

import com.velravik.sdk.platform.constant.cloud.RecordType;
import com.quaterel.timeline.constant.ColorType;
import com.quaterel.timeline.entity.TimeData;

public class TimelineRecord extends TimeData {
	private String recordId;
	private int channel;
	private long beginTime;
	private long offsetMillis;
	private RecordType recordType;

	public TimelineRecord() {
	}

	public TimelineRecord(String recordId, int channel, long beginTime, long endTime, RecordType recordType) {
		this.recordId = recordId;
		this.channel = channel;
		this.beginTime = beginTime;
		// The endTime argument is stored as offsetMillis and copied into the inherited offset.
		this.offsetMillis = endTime;
		this.recordType = recordType;
		this.startTime = beginTime;
		this.offset = offsetMillis;
		// PLAN_RECORD draws as NORMAL; every other type, including null, draws as MOTION.
		this.setColorType(recordType == RecordType.PLAN_RECORD ? ColorType.NORMAL : ColorType.MOTION);
	}

	public String getRecordId() {
		return recordId;
	}

	public void setRecordId(String recordId) {
		this.recordId = recordId;
	}

	public int getChannel() {
		return channel;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	@Override
	public long getStartTime() {
		return beginTime;
	}

	@Override
	public void setStartTime(long beginTime) {
		// Both copies are written so that getStartTime and the inherited field agree.
		this.beginTime = beginTime;
		this.startTime = beginTime;
	}

	public long getBeginTime() {
		return offsetMillis;
	}

	public void setOffsetMillis(long offsetMillis) {
		this.offsetMillis = offsetMillis;
		this.offset = offsetMillis;
	}

	public RecordType getRecordType() {
		return recordType;
	}

	public void setRecordType(RecordType recordType) {
		this.recordType = recordType;
		this.setColorType(recordType == RecordType.PLAN_RECORD ? ColorType.NORMAL : ColorType.MOTION);
	}
}
