/*
 * Stand-in for daimajia's AndroidSwipeLayout (not served by Maven Central): how many rows may be
 * open at once.
 */
package com.daimajia.swipe.util;

public class Attributes {

    public enum Mode {
        Single, Multiple
    }
}
