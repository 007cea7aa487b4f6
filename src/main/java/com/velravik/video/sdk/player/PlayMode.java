package com.velravik.video.sdk.player;

/**
 * NORMAL renders through TextureView renderers, FISHEYE through VideoRenderManager, and
 * BRINOVIO_FISHEYE through TouchRenderHelper.
 */
public enum PlayMode {
    NORMAL,
    FISHEYE,
    BRINOVIO_FISHEYE;
}
