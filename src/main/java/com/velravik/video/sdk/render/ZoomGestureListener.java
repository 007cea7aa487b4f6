/*
 * Declares the zoom callbacks: one for each move during a pinch, one when it ends.
 */
package com.velravik.video.sdk.render;

import android.graphics.PointF;

public abstract interface ZoomGestureListener
{
    public abstract void onZoomMove(PointF paramPointF, float paramFloat);

    public abstract void onZoomEnd(PointF paramPointF, float paramFloat);
}
