package com.brinovio.media.state;

import android.content.Context;

import com.brinovio.lib.VideoPlayer;
import com.brinovio.media.status.PlaybackStatus;
import com.brinovio.player.constant.DISPLAY_MODE;

/**
 * The shared state of one panorama video: its playback status, which VideoPlayer moves through
 * each transition, and the display and interactive modes RenderView picks.
 */
public class PlaybackState implements VideoPlayer.PlayerCallback {
    private final Context context;
    private volatile PlaybackStatus state = PlaybackStatus.IDLE;
    private DISPLAY_MODE displayMode;
    private DISPLAY_MODE interactiveMode;

    public PlaybackState(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public PlaybackStatus getState() {
        return state;
    }

    public void setState(PlaybackStatus state) {
        this.state = state;
    }

    public void setDisplayMode(DISPLAY_MODE displayMode) {
        this.displayMode = displayMode;
    }

    public void setInteractiveMode(DISPLAY_MODE interactiveMode) {
        this.interactiveMode = interactiveMode;
    }

    @Override
    public void onFrameUpdate() {
    }

    @Override
    public void onPrepared2() {
    }

    @Override
    public void onCompleted() {
    }
}
