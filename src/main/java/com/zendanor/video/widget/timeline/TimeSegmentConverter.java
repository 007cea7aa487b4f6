/*
 * Builds one TimeSegment per record, keeping the list order; an empty list gives an empty result.
 */
package com.zendanor.video.widget.timeline;

import com.zendanor.video.device.playback.TimelineRecord;

import java.util.ArrayList;

/**
 * 时间段帮助类
 */
public class TimeSegmentConverter {
    /**
     * 根据录像列表转换为时间段列表
     */
    public static ArrayList<TimeSegment> convertToSegments(ArrayList<TimelineRecord> records) {
        ArrayList<TimeSegment> timeSegments = new ArrayList<>();
        for (TimelineRecord record : records) {
            timeSegments.add(new TimeSegment(record));
        }
        return timeSegments;
    }
}
