package com.zendanor.video.widget.timeline.listener;

/**
 * Gets the time the timeline stands at, as HH:mm:ss.
 */
public interface TimeTextListener {
    void setTimeText(String time);
}
