package com.quaterel.timeline.constant;

/**
 * Colour of a recording on the time line: planned (NORMAL) or motion-triggered (MOTION).
 */
public enum ColorType {
    NORMAL, MOTION
}
