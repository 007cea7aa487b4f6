/*
 * Kinds of playback source that a SourceList can be marked with.
 */
package com.velravik.player.control;

/**
 * Desc   : 数据来源类型实体
 */

public enum SourceType {
    Device(0),
    Channel(1),
    MultiChannel(2),
    Cloud(3),
    Sd(4),
    Local(5);

    private int value;

    SourceType(int value) {
    }
}
