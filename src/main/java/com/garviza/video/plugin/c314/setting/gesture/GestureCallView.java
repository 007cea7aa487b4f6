/*
 * Callbacks through which gesture mode reads, writes and errors reach the screen.
 */
package com.garviza.video.plugin.c314.setting.gesture;

public interface GestureCallView {
    void onGestureModeLoaded(int mode);

    void onGestureModeSet(int mode);

    void showGestureError(String message);
}
