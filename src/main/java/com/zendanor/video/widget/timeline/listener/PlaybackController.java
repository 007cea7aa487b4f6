package com.zendanor.video.widget.timeline.listener;

/**
 * Stops and restarts the timeline's clock, which moves it on while a recording plays.
 */
public interface PlaybackController {
    void pausePlayback();

    void resumePlayback();
}
