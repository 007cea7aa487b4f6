package com.zendanor.video.device.calendar;

/**
 * 表示日历中某天的状态
 */
public enum DayState {
    SELECTED,//已选择
    /**
     * Adapters react to taps only on days in this state.
     */
    SELECTABLE,//可选择
    UNSELECTABLE;//不可选择
}
