package com.velravik.player.listener;

/**
 * State of a stream of a player (live video, sound, talk-back, snapshot, recording, playback) as
 * the controllers report it.
 */
public enum PlayState {
    IDLE, STARTING, STARTED, RUNNING, PAUSE, STOPPING, STOPPED, END,
    START_FAIL, STOP_FAIL, TIME_OUT, DIS_CONNECTED, AUDIO_DIS_CONNECTED, TALK_DIS_CONNECTED, TALK_ALREADY,
    OTHER_ERROR
}
