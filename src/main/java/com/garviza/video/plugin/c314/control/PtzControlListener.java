/*
 * Callbacks for a PTZ command failing with a specific code and for a completed stop.
 */
package com.garviza.video.plugin.c314.control;

public interface PtzControlListener {
    void onPtzCommandFailed();
    void onPtzStopped();
}
