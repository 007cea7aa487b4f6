/*
 * Turns touch events on a video window into three gestures that the caller drives: pinch scaling,
 * dragging of the scaled view, and pan-tilt (PTZ) commands. The caller picks the gesture with
 * setMode and calls the matching start, update and end methods for each event. The handler keeps
 * state between those calls but never branches on the mode itself. Scale and drag keep running
 * totals across gestures (baseScale, lastDragPoint). The PTZ path tells the listener a direction
 * only when it changes, and sends STOP when the gesture ends. The static helpers turn a finger
 * movement into a direction and mirror a direction for a flipped image.
 */
package com.velravik.player.window;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.velravik.player.listener.OnTouchControlListener;
import com.velravik.sdk.device.constant.FlipType;
import com.velravik.sdk.device.constant.PTZ;
import com.velravik.sdk.utils.LogUtil;

public class PtzTouchHandler {
    public static final int MODE_SCALE = 1;
    public static final int MODE_DRAG = 2;

    /**
     * Minimum movement in touch pixels along either axis before a PTZ direction is chosen;
     * directionFromDelta uses it as well.
     */
    public static final int PTZ_THRESHOLD = 25;
    /**
     * The caller sets MODE_SCALE or MODE_DRAG; endScale and stopPtz reset it to 0, which matches
     * neither constant.
     */
    private int mode;
    private OnTouchControlListener listener;

    //scale变量
    private float startDistance;
    /**
     * Scale committed by earlier pinches; each new pinch adds to it rather than starting again
     * from 1.
     */
    private float baseScale = 1f;
    private float scale;
    /**
     * MIN_SCALE and MAX_SCALE are non-final statics, so changing them changes the clamp range for
     * every handler.
     */
    public static float MIN_SCALE = 1f;
    public static float MAX_SCALE = 2f;
    /**
     * Scale change per pixel of pinch distance: 100 pixels of extra spread adds 1.0.
     */
    private float scaleFactor = 0.01f;
    /**
     * Pinch centre that the listener supplies in onScaleStart; it keeps its previous value when no
     * listener is set.
     */
    private PointF midPoint;

    //Drag变量
    private PointF dragDownPoint;
    /**
     * Offset reached when the previous drag ended; startDrag keeps it, so consecutive drags add
     * up.
     */
    private PointF lastDragPoint;
    /**
     * Current total offset; null until startDrag, and null again after clearDragState or after an
     * endScale that returns to scale 1.
     */
    private PointF dragPoint;

    //ptz变量
    private float ptzStartX;
    /**
     * ptzStartX and ptzStartY use 0 as the unset value; stopPtz writes 0 back, and updatePtz
     * returns null while either one is 0.
     */
    private float ptzStartY;
    private long lastPtzTime;
    /**
     * Last direction sent to the listener; updatePtz compares against it, so a held direction is
     * reported only once.
     */
    PTZ currentPtz = null;

    public PtzTouchHandler() {
    }

    public PtzTouchHandler(OnTouchControlListener listener) {
        this.listener = listener;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public void setListener(OnTouchControlListener listener) {
        this.listener = listener;
    }

    public float getBaseScale() {
        return baseScale;
    }

    public float getScale() {
        return scale;
    }

    public PointF getMidPoint() {
        return midPoint;
    }

    /********************************** Scale ************************************/
    public void onScaleStart(MotionEvent event) {
        // Distance between the first two pointers when the pinch starts; updateScale measures
        // growth from it. With a single pointer it is 0.
        startDistance = calculateSpacing(event);
        LogUtil.d("TouchEventHandler", "preScale");
        if (listener != null) {
            midPoint = listener.getTouchPoint(event, this);
            LogUtil.d("MidPoint", "MidPoint x:" + midPoint.x + "\t y:" + midPoint.y);
        }
    }

    /**
     * Straight-line distance between pointers 0 and 1; returns 0 when fewer than two pointers are
     * down.
     */
    public float calculateSpacing(MotionEvent event) {
        float spacing = 0;
        if (event.getPointerCount() > 1) {
            LogUtil.d("DistanceXY", "x=(" + event.getX(0) + "," + event.getX(1) + ")\n" + "y=(" + event.getY(0) + "," + event.getY(1) + ")");
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            spacing = (float) Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));
        }
        return spacing;
    }

    /**
     * Update the scale from the current pinch distance, clamped to [MIN_SCALE, MAX_SCALE],
     * and return it.
     */
    public float updateScale(MotionEvent event) {
        // Example: baseScale 1, startDistance 200 and current spacing 300 give 1 + 100 * 0.01 =
        // 2.0. A spacing of 150 gives 0.5, which the next line raises to MIN_SCALE 1.
        float newScale = baseScale + (calculateSpacing(event) - startDistance) * scaleFactor;
        scale = newScale < MIN_SCALE ? MIN_SCALE : newScale;
        scale = scale > MAX_SCALE ? MAX_SCALE : scale;
        LogUtil.d("updateScale", scale);
        // scale is already updated when the listener receives this handler, so getScale returns
        // the new value there.
        if (listener != null) {
            listener.onTouchEvent(event, this);
        }

        return scale;
    }

    /**
     * Average of pointers 0 and 1. It needs at least two pointers and returns a new PointF on each
     * call, separate from the midPoint field set in onScaleStart.
     */
    public PointF calculateMidPoint(MotionEvent event) {
        PointF midPoint = new PointF();
        float x = (event.getX(0) + event.getX(1)) / 2;
        float y = (event.getY(0) + event.getY(1)) / 2;
        midPoint.set(x, y);
        return midPoint;
    }

    /**
     * Pinch finish, commit the scale data.
     */
    public void commitScale() {
        // Without this, the next pinch would start from the old baseScale and drop the zoom just
        // applied.
        baseScale = scale;
    }

    /**
     * Commit the scale. When the scale is back to 1.0f, reset the mode and clear the
     * drag points, so the next drag does not start from the last offset.
     */
    public void endScale() {
        commitScale();
        // This matches exactly when updateScale clamped to MIN_SCALE (1f); an unclamped value near
        // 1 keeps the mode and the drag offsets.
        if (scale == 1.0f) {
            setMode(0);
            dragPoint = null;
            lastDragPoint = null;
        }
    }

    /********************************** Drag ************************************/
    public PointF getDragPoint() {
        return dragPoint;
    }

    /**
     * Clear the drag points.
     */
    public void clearDragState() {
        dragPoint = null;
        lastDragPoint = null;
        // Unlike endScale, this also drops dragDownPoint.
        dragDownPoint = null;
    }

    public void startDrag(MotionEvent event) {
        LogUtil.d("TouchEventHandler", "preDrag");
        // dragPoint is created fresh for each drag, but lastDragPoint is created only once, so the
        // saved offset survives between drags.
        dragPoint = new PointF();
        dragDownPoint = new PointF();
        if (lastDragPoint == null) {
            lastDragPoint = new PointF();
        }
        dragDownPoint.x = event.getX();
        dragDownPoint.y = event.getY();
    }

    /**
     * Update the drag point from the current event, offset by the last saved drag point.
     * Returns null if no drag was started.
     */
    public PointF updateDrag(MotionEvent event) {
        // Also returns null after clearDragState, or after endScale has cleared dragPoint.
        if (dragPoint == null) {
            return null;
        } else {
            // Example: lastDragPoint (30, 0), down at (100, 100) and now at (150, 120) give
            // dragPoint (80, 20).
            dragPoint.x = event.getX() - dragDownPoint.x + lastDragPoint.x;
            dragPoint.y = event.getY() - dragDownPoint.y + lastDragPoint.y;
            LogUtil.d("dragPoint", dragPoint.x + "\t" + dragPoint.y + "\t lastDragPoint" + lastDragPoint.x + "\t" + lastDragPoint.y);

            if (listener != null) {
                listener.onTouchEvent(event, this);
            }
            return dragPoint;
        }
    }

    /**
     * Every drag, need to save the newest location.
     */
    public void saveLastDragPoint(MotionEvent event) {
        // Copies dragPoint into lastDragPoint so the next startDrag continues from here; the event
        // argument is not read. It expects dragPoint to be set whenever lastDragPoint is, which
        // holds because startDrag creates both.
        if (lastDragPoint != null) {
            lastDragPoint.x = dragPoint.x;
            lastDragPoint.y = dragPoint.y;
            LogUtil.e("saveLastDragPoint", lastDragPoint.x + "\t" + lastDragPoint.y);
        }
    }

    /********************************** Ptz ************************************/
    public void startPtz(MotionEvent event) {
        LogUtil.e("OnTouch", "preStartPTZ");
        // Records the origin that updatePtz measures from; a value of 0 here reads as unset.
        ptzStartX = event.getX();
        ptzStartY = event.getY();
    }

    /**
     * Handle ptz
     * @param event the current touch event
     * @return the current PTZ direction, or null if no PTZ start point is set
     */
    public PTZ updatePtz(MotionEvent event) {
        // Before startPtz, or after stopPtz has set both values to 0, there is no origin, so
        // nothing is sent.
        if (ptzStartX == 0 || ptzStartY == 0) {
            return null;
        }
        float diffX = event.getX() - ptzStartX;
        float diffY = event.getY() - ptzStartY;
        LogUtil.e("OnTouch", "move distanceXY:" + diffX + "\t" + diffY);

        PTZ ptz = null;
        // If either axis moves more than 25 pixels, directionFromDelta picks the dominant axis;
        // below that, ptz stays null and currentPtz is kept.
        if (Math.abs(diffX) > PTZ_THRESHOLD || Math.abs(diffY) > PTZ_THRESHOLD) {   //大于平移阈值
            LogUtil.e("ptzcontrol", "######move distance too small (diffX =  "
                    + Math.abs(diffX) + "; diffY = " + Math.abs(diffY));
            ptz = directionFromDelta(diffX, diffY);
        }

        // Only a new, different direction reaches the listener. Example: start (100, 100) and a
        // move to (140, 110) send MOVE_LEFT. A later move to (110, 105) is below the threshold,
        // sends nothing and still returns MOVE_LEFT.
        if (listener != null && ptz != null && ptz != currentPtz) {
            currentPtz = ptz;
            listener.onPtzControl(currentPtz);
        }
        lastPtzTime = System.currentTimeMillis();
        return currentPtz;
    }

    /**
     * Sends STOP on every call, even when no direction was sent, and clears the origin so
     * updatePtz returns null until the next startPtz.
     */
    public void stopPtz() {
        currentPtz = null;
        if (listener != null) {
            listener.onPtzControl(PTZ.STOP);
        }
        ptzStartX = 0;
        ptzStartY = 0;
        setMode(0);
    }

    /**
     * Picks the axis with the larger movement and returns one of four directions, or null when
     * that axis moved no more than PTZ_THRESHOLD. Positive x maps to MOVE_LEFT and positive y
     * (downward on screen) maps to MOVE_UP, so the direction is opposite to the finger. A tie goes
     * to the vertical axis.
     */
    public static PTZ directionFromDelta(float diffX, float diffY) {
        PTZ ptz1 = null;
        PTZ ptz2 = null;
        if (Math.abs(diffX) > Math.abs(diffY)) {      //平移多
            if (diffX > PTZ_THRESHOLD) {
                ptz1 = PTZ.MOVE_LEFT;
            } else if (diffX < -PTZ_THRESHOLD) {
                ptz1 = PTZ.MOVE_RIGHT;
            }
        } else {                               //上下多
            if (diffY > PTZ_THRESHOLD) {
                ptz2 = PTZ.MOVE_UP;
            } else if (diffY < -PTZ_THRESHOLD) {
                ptz2 = PTZ.MOVE_DOWN;
            }
        }
        PTZ ptz = null;
        // The branches above exclude each other, so at most one of ptz1 and ptz2 is set, and this
        // returns whichever one is non-null.
        if (ptz1 == null || ptz2 != null) {      //只取一个方向, 如果右下，ptz1为右ptz2为下
            if (ptz1 == null && ptz2 != null) {
                ptz = ptz2;
            }
        } else {
            ptz = ptz1;
        }
        return ptz;
    }

    /**
     * Mirrors a direction for a flipped image: HORIZONTAL swaps left and right, VERTICAL swaps up
     * and down, and TURN180 swaps both, diagonals included. These come back unchanged: UPRIGHT,
     * any other flip value, a null direction, and directions not listed for that flip (such as
     * MOVE_UP under HORIZONTAL).
     */
    public static PTZ flipDirection(PTZ ptz, FlipType flipType) {
        if (flipType != FlipType.UPRIGHT) {
            if (flipType == FlipType.HORIZONTAL) {
                if (ptz == PTZ.MOVE_LEFT) {
                    ptz = PTZ.MOVE_RIGHT;
                } else if (ptz == PTZ.MOVE_RIGHT) {
                    ptz = PTZ.MOVE_LEFT;
                } else if (ptz == PTZ.MOVE_DOWNRIGHT) {
                    ptz = PTZ.MOVE_DOWNLEFT;
                } else if (ptz == PTZ.MOVE_DOWNLEFT) {
                    ptz = PTZ.MOVE_DOWNRIGHT;
                } else if (ptz == PTZ.MOVE_UPRIGHT) {
                    ptz = PTZ.MOVE_UPLEFT;
                } else if (ptz == PTZ.MOVE_UPLEFT) {
                    ptz = PTZ.MOVE_UPRIGHT;
                }
            } else if (flipType == FlipType.VERTICAL) {
                if (ptz == PTZ.MOVE_UP) {
                    ptz = PTZ.MOVE_DOWN;
                } else if (ptz == PTZ.MOVE_DOWN) {
                    ptz = PTZ.MOVE_UP;
                } else if (ptz == PTZ.MOVE_DOWNRIGHT) {
                    ptz = PTZ.MOVE_UPRIGHT;
                } else if (ptz == PTZ.MOVE_DOWNLEFT) {
                    ptz = PTZ.MOVE_UPLEFT;
                } else if (ptz == PTZ.MOVE_UPRIGHT) {
                    ptz = PTZ.MOVE_DOWNRIGHT;
                } else if (ptz == PTZ.MOVE_UPLEFT) {
                    ptz = PTZ.MOVE_DOWNLEFT;
                }
            } else if (flipType == FlipType.TURN180) {
                if (ptz == PTZ.MOVE_LEFT) {
                    ptz = PTZ.MOVE_RIGHT;
                } else if (ptz == PTZ.MOVE_RIGHT) {
                    ptz = PTZ.MOVE_LEFT;
                } else if (ptz == PTZ.MOVE_UP) {
                    ptz = PTZ.MOVE_DOWN;
                } else if (ptz == PTZ.MOVE_DOWN) {
                    ptz = PTZ.MOVE_UP;
                } else if (ptz == PTZ.MOVE_DOWNRIGHT) {
                    ptz = PTZ.MOVE_UPLEFT;
                } else if (ptz == PTZ.MOVE_DOWNLEFT) {
                    ptz = PTZ.MOVE_UPRIGHT;
                } else if (ptz == PTZ.MOVE_UPRIGHT) {
                    ptz = PTZ.MOVE_DOWNLEFT;
                } else if (ptz == PTZ.MOVE_UPLEFT) {
                    ptz = PTZ.MOVE_DOWNRIGHT;
                }
            }
        }
        return ptz;
    }
}
