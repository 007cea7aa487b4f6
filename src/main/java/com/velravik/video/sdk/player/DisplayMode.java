/*
 * Fisheye layout: for NORMAL the player shows its GL view, and for FOUR_SPLIT the split fish view.
 */
package com.velravik.video.sdk.player;

public enum DisplayMode {
    NORMAL,
    FOUR_SPLIT;
}
