package com.velravik.video.sdk.screen;

/**
 * 画面分割模式
 */
public enum  SplitMode {
    /**单个通道*/
    SINGLE,
    /**四个通道*/
    FOUR_SPLIT,

}
