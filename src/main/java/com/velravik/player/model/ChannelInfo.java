/*
 * Mutable holder for a single channel number; the no-arg constructor leaves it at 0.
 */
package com.velravik.player.model;

public class ChannelInfo {
    int value;

    public ChannelInfo() {
    }

    public ChannelInfo(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
