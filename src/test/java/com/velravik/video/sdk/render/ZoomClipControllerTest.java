/*
 * Tests the crop of a 1280 by 720 frame that ZoomClipController publishes for each pinch gesture.
 * Every test starts from a 2x zoom centred on the frame, then moves or ends the gesture and checks
 * the last rectangle published. A published null means that no crop is applied.
 */
package com.velravik.video.sdk.render;

import android.graphics.PointF;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Pinch zoom on the live picture: the crop of the video frame that is drawn. */
@RunWith(RobolectricTestRunner.class)
public class ZoomClipControllerTest {

    private final List<Rect> published = new ArrayList<>();

    private ZoomClipController zoomedTwiceOnTheCentre() {
        ZoomClipController zoom = new ZoomClipController(1280, 720, 1280, 720);
        // Each published Rect is copied, so later changes to that object cannot alter what was
        // recorded; null is kept as null.
        zoom.setClipListener(rect -> published.add(rect == null ? null : new Rect(rect)));
        zoom.onZoomEnd(new PointF(640, 360), 2f);
        return zoom;
    }

    private Rect last() {
        return published.get(published.size() - 1);
    }

    @Test
    public void zoomingTwiceOnTheCentreCropsTheCentralHalf() {
        zoomedTwiceOnTheCentre();

        // At 2x the crop is half of each side, 640 by 360, centred on (640, 360): 320 to 960
        // across and 180 to 540 down.
        assertEquals(new Rect(320, 180, 960, 540), last());
    }

    @Test
    public void draggingShiftsTheCropButKeepsItsSizeInsideTheFrame() {
        zoomedTwiceOnTheCentre().onZoomMove(new PointF(400, 300), 2f);

        // The crop keeps its 640 by 360 size while moving to the frame's top-left corner.
        assertEquals(new Rect(0, 0, 640, 360), last());
    }

    @Test
    public void zoomingBackToOneShowsTheWholeFrame() {
        zoomedTwiceOnTheCentre().onZoomEnd(new PointF(640, 360), 1f);

        // A scale of 1 publishes null, which means that the whole frame is shown.
        assertNull(last());
    }

    @Test
    public void aScaleOutsideOneToTwoLeavesTheCrop() {
        zoomedTwiceOnTheCentre().onZoomMove(new PointF(100, 100), 2.5f);

        // A scale of 2.5 is outside 1 to 2, so it is ignored and the last crop stays.
        assertEquals(new Rect(320, 180, 960, 540), last());
    }
}
