package com.quaterel.timeline.constant;

/**
 * Whether the time line is laid out for landscape (HORIZONTAL) or portrait (VERTICAL).
 */
public enum OrientationMode {
    HORIZONTAL, VERTICAL
}
