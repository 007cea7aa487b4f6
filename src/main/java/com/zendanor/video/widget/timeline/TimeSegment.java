/*
 * Turns a TimelineRecord into a segment on a 24-hour axis. The constructor finds the start's
 * offset from local midnight in milliseconds, then start and end as fractions of a day. rowIndex
 * and playPosition are plain fields callers set later.
 */
package com.zendanor.video.widget.timeline;

import com.velravik.sdk.platform.constant.cloud.RecordType;
import com.zendanor.video.device.playback.TimelineRecord;

import java.util.Calendar;

/**
 * 用于表示绘制在抽轴中的录像片段
 */
public class TimeSegment {
    /**
     * 86,400,000 ms, which still fits in an int.
     */
    public static final int MILLIS_PER_DAY = 1000 * 60 * 60 * 24;
    public static final int VIEW_MODE_DAY = 1;
    public static final int VIEW_MODE_WEEK = 2;
    public static final int VIEW_MODE_HOUR = 4;
    public static final int VIEW_MODE_MINUTE = 5;
    private TimelineRecord record;
    private long duration; // ms
    private long startTime; // ms
    private RecordType recordType;
    private long dayOffset; // ms
    private float startRatio;
    private float endRatio;
    private long reserved;

    public TimeSegment(TimelineRecord record) {
        this.startTime = record.getStartTime();
        this.duration = record.getBeginTime();
        this.recordType = record.getRecordType();
        this.record = record;
        // The offset must be computed first, because both ratios read it.
        dayOffset = computeDayOffset();
        startRatio = computeStartRatio();
        endRatio = computeEndRatio();
    }

    private long computeDayOffset() {
        // Uses the default time zone, so the offset is measured from local midnight.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startTime);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        int millis = calendar.get(Calendar.MILLISECOND);
        // For 01:30:15.250 this gives (3600 + 1800 + 15) × 1000 + 250 = 5,415,250 ms.
        long base = (hour * 60 * 60 + minute * 60 + second) * 1000;
        return base + millis;
    }

    private float computeStartRatio() {
        return dayOffset / (float) MILLIS_PER_DAY;
    }

    private float computeEndRatio() {
        // Can exceed 1 when a segment runs past midnight: a 23:00 start lasting two hours gives
        // 25/24 ≈ 1.042.
        return (dayOffset + duration) / (float) MILLIS_PER_DAY;
    }

    public float getStartRatio() {
        return startRatio;
    }

    public float getEndRatio() {
        return endRatio;
    }

    public long getDayOffset() {
        return dayOffset;
    }

    public long getEndOffset() {
        return dayOffset + duration;
    }

    public TimelineRecord getRecord() {
        return record;
    }

    public void setRowIndex(int rowIndex) {
        this.rowIndex = rowIndex;
    }

    public int getRowIndex() {
        return rowIndex;
    }

    private int rowIndex;
    public void setPlayPosition(long position) {
        this.playPosition = position;
    }

    public long getPlayPosition() {
        return playPosition;
    }

    private long playPosition;
}
