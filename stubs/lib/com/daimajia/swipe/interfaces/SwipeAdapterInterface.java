/*
 * Stand-in for daimajia's AndroidSwipeLayout (not served by Maven Central): the adapter tells the
 * item manager where the SwipeLayout of a row is.
 */
package com.daimajia.swipe.interfaces;

public interface SwipeAdapterInterface {

    int getSwipeLayoutResourceId(int position);
}
