/*
 * Declares a single callback that reports a seek to a given time value.
 */
package com.zendanor.video.device.callback;

public interface SeekCallback {

    void onSeek(long time);
}
