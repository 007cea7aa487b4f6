package com.zendanor.video.widget.timeline.listener;

/**
 * Told when the user picks a time on the timeline (by dragging it or tapping it). Times are
 * offsets in the shown day, in ms.
 */
public interface ControlListener {
    /**
     * Playback is to start at newTime; oldTime is where the timeline stood before.
     */
    void onTimelineChanged(long newTime, long oldTime, long position, boolean isClick);

    /**
     * Comes before onTimelineChanged: the stream playing so far is to stop.
     */
    void onTimelineReleased(long newTime, long oldTime, boolean isClick);

    /** The timeline went back to its start; nothing is to play. */
    default void onTimelineReset() {
    }
}
