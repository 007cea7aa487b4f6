/*
 * Touch hook for PTZ views: it receives MotionEvents with their handler, takes PTZ commands, and
 * converts an event into a PointF.
 */
package com.velravik.player.listener;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.velravik.player.window.PtzTouchHandler;
import com.velravik.sdk.device.constant.PTZ;

public interface OnTouchControlListener {
    void onTouchEvent(MotionEvent event, PtzTouchHandler handler);

    void onPtzControl(PTZ ptz);

    PointF getTouchPoint(MotionEvent event, PtzTouchHandler handler);
}
