package com.brinovio.media.status;

/**
 * States of the panorama video player (VideoPlayer, RenderView).
 */
public enum PlaybackStatus {
    IDLE, PREPARED, PLAYING, PAUSED, PAUSED_BY_USER, STOPPED, COMPLETE
}
