package com.brinovio.player.constant;

/**
 * How RenderView shows a panorama video: DUAL_SCREEN is a display mode, MOTION (the phone's motion
 * steers the view) an interactive mode.
 */
public enum DISPLAY_MODE {
    DUAL_SCREEN, MOTION
}
