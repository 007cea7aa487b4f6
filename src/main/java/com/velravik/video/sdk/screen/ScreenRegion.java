/*
 * Lists the screen areas a screenshot can target: the full frame or one of its four quarters.
 */
package com.velravik.video.sdk.screen;

/**
 * 设定需要截图的画面区域
 */

public enum ScreenRegion {
    FULL,TOP_LEFT,TOP_RIGHT,BOTTOM_LEFT,BOTTOM_RIGHT
}
