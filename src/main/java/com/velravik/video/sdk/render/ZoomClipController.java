/*
 * Turns pinch-zoom gestures into a crop rectangle in video pixel coordinates for zoom factors
 * above 1 and up to 2. panX and panY hold the committed left and top crop, marginX and marginY the
 * committed right and bottom crop, and focusX and focusY the drag applied by the latest move.
 * onZoomMove shifts the committed window by the drag without resizing it. onZoomEnd commits that
 * drag and resizes the window for the final scale around the gesture centre. Both pass the result
 * to the ClipRectListener, where null means no crop.
 */
package com.velravik.video.sdk.render;

import android.graphics.PointF;
import android.graphics.Rect;

public class ZoomClipController implements ZoomGestureListener {
    private float videoWidth = -1.0F;
    private float videoHeight = -1.0F;
    private float viewWidth = -1.0F;
    private float viewHeight = -1.0F;
    private float panX;
    private float panY;
    private float marginX;
    private float marginY;
    private float focusX;
    private float focusY;
    /**
     * Reused and mutated in place across gestures, so listeners hold this same instance. It is
     * null before the first zoom and again after a scale of exactly 1.
     */
    private volatile Rect clipRect;
    private ClipRectListener clipListener;
    private final float maxZoom = 2.0F;

    public ZoomClipController(float videoWidth, float videoHeight, float viewWidth, float viewHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
    }

    public void setClipListener(ClipRectListener lis) {
        this.clipListener = lis;
    }

    public void setViewSize(float viewWidth, float viewHeight) {
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
    }

    public void setVideoSize(float videoWidth, float videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    /**
     * currPoint is subtracted directly from the committed offsets, so it is taken as a drag in
     * video pixels. The window keeps its width, and an edge that leaves the frame slides it back.
     * Example: videoWidth 1280, panX 100, marginX 540 and drag x 150 give left -50 and right 590;
     * the clamp moves the window to 0..640, and focusX becomes 100, the drag actually applied.
     */
    public void onZoomMove(PointF currPoint, float scale) {
        if ((scale > 1.0F) && (scale <= 2.0F)) {
            if (this.clipRect == null) {
                this.clipRect = new Rect();
            }
            float left = this.panX - currPoint.x;
            float right = this.videoWidth - this.marginX - currPoint.x;
            float top = this.panY - currPoint.y;
            float bottom = this.videoHeight - this.marginY - currPoint.y;

            this.focusX = currPoint.x;
            this.focusY = currPoint.y;

            if (left < 0.0F) {
                float delt = left;
                left = 0.0F;
                right -= delt;
                this.focusX += delt;
            }
            if (right > this.videoWidth) {
                float delt = right - this.videoWidth;
                left -= delt;
                right = this.videoWidth;
                this.focusX += delt;
            }
            if (top < 0.0F) {
                float delt = top;
                top = 0.0F;
                bottom -= delt;
                this.focusY += delt;
            }
            if (bottom > this.videoHeight) {
                float delt = bottom - this.videoHeight;
                top -= delt;
                bottom = this.videoHeight;
                this.focusY += delt;
            }
            this.clipRect.left = ((int) left);
            this.clipRect.top = ((int) top);
            this.clipRect.right = ((int) right);
            this.clipRect.bottom = ((int) bottom);
        }
        // Fires even when the scale is out of range, passing the unchanged and possibly null
        // rectangle.
        if (this.clipListener != null) this.clipListener.onClipRectChanged(this.clipRect);
    }

    public void onZoomEnd(PointF newCentrePoint, float scale) {

        if ((scale > 1.0F) && (scale <= 2.0F)) {
            if (this.clipRect == null) {
                this.clipRect = new Rect();
            }

            float oldWidth = this.videoWidth;
            float oldHeight = this.videoHeight;

            // The total horizontal crop is 2 * videoMargin = videoWidth * (1 - 1/scale). At 1280
            // wide and scale 2, videoMargin is 320, leaving a window 640 wide.
            float videoMargin = this.videoWidth / 2.0F * (1.0F - 1.0F / scale);

            // The vertical crop keeps the video's aspect ratio: 720/1280 * 320 = 180 per side, a
            // window 360 high.
            float heightMargin = this.videoHeight / this.videoWidth * videoMargin;

            // Fold the last drag offset into the margins, then re-centre them around the new point
            this.panX -= this.focusX;
            this.marginX += this.focusX;
            this.panY -= this.focusY;
            this.marginY += this.focusY;

            // Splits the new total crop between left and right, weighted by where the gesture
            // centre lies in the view. From no crop, with viewWidth 1080, centre x 540 and scale
            // 2: panX = 540 * 640 / 1080 = 320, and marginX = 640 - 320 = 320, giving a window of
            // 320..960.
            this.panX = (((this.panX + newCentrePoint.x) * (videoMargin * 2.0F - this.marginX) + this.panX * (this.viewWidth - newCentrePoint.x + this.marginX)) / (this.viewWidth + this.marginX + this.panX));
            this.marginX = (videoMargin * 2.0F - this.panX);

            this.panY = (((this.panY + newCentrePoint.y) * (heightMargin * 2.0F - this.marginY) + this.panY * (this.viewHeight - newCentrePoint.y + this.marginY)) / (this.viewHeight + this.marginY + this.panY));
            this.marginY = (heightMargin * 2.0F - this.panY);

            // The drag now lives in the pan and margin values, so the next move starts from zero.
            if (this.focusX != 0.0F) {
                this.focusX = 0.0F;
            }
            if (this.focusY != 0.0F) {
                this.focusY = 0.0F;
            }

            float updatedWidth = oldWidth;
            float updatedHeight = oldHeight;
            float updatedLeft = this.panX;
            float updatedTop = this.panY;
            float updatedRight = updatedWidth - this.marginX;
            float updatedbottom = updatedHeight - this.marginY;
            // Same size-preserving clamp as in onZoomMove; the edges are then truncated to int
            // pixels.
            if (updatedLeft < 0.0F) {
                float delt = updatedLeft;
                updatedLeft = 0.0F;
                updatedRight -= delt;
            }
            if (updatedRight > oldWidth) {
                float delt = updatedRight - oldWidth;
                updatedLeft -= delt;
                updatedRight = oldWidth;
            }
            if (updatedTop < 0.0F) {
                float delt = updatedTop;
                updatedTop = 0.0F;
                updatedbottom -= delt;
            }
            if (updatedbottom > oldHeight) {
                float delt = updatedbottom - oldHeight;
                updatedTop -= delt;
                updatedbottom = oldHeight;
            }
            this.clipRect.left = ((int) updatedLeft);
            this.clipRect.top = ((int) updatedTop);
            this.clipRect.right = ((int) updatedRight);
            this.clipRect.bottom = ((int) updatedbottom);
        } else if (scale == 1.0F) {
            this.clipRect = null;
            this.panX = 0.0F;
            this.marginX = 0.0F;
            this.panY = 0.0F;
            this.marginY = 0.0F;
        }
        if (this.clipListener != null) this.clipListener.onClipRectChanged(this.clipRect);
    }

    /**
     * Receives the crop after every move or end call; a null rectangle means the whole frame is
     * drawn.
     */
    public static abstract interface ClipRectListener {
        public abstract void onClipRectChanged(Rect clipRect);
    }
}
