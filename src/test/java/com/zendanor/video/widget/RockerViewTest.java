/*
 * Lays a joystick out at 200x200, so its centre is at (100,100). It then feeds it one drag in
 * state-change mode with four directions. The listener must hear start, each new direction once,
 * and end. A disabled joystick must report nothing at all.
 */
package com.zendanor.video.widget;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The pan/tilt joystick: the directions a drag reports, each once, and nothing while disabled. */
@RunWith(RobolectricTestRunner.class)
public class RockerViewTest {

    @Test
    public void aDragReportsEachNewDirectionOnceAndTheReleaseEndsIt() {
        RockerView rocker = new RockerView(RuntimeEnvironment.getApplication());
        rocker.layout(0, 0, 200, 200);
        final List<String> heard = new ArrayList<>();
        // State-change mode reports a direction only when it differs from the last one reported.
        rocker.setCallBackMode(RockerView.CallBackMode.CALL_BACK_MODE_STATE_CHANGE);
        rocker.setDirectionListener(RockerView.DirectionMode.DIRECTION_4_ROTATE_45, new RockerView.RockerListener() {
            @Override
            public void onStart() {
                heard.add("start");
            }

            @Override
            public void onMove(RockerView.Direction direction) {
                heard.add(direction.name());
            }

            @Override
            public void onEnd() {
                heard.add("end");
            }
        });

        // Five pixels from centre, so no direction is reported, only the start.
        touch(rocker, MotionEvent.ACTION_DOWN, 105, 100);   // near the middle: centre
        touch(rocker, MotionEvent.ACTION_MOVE, 180, 120);   // right, a little down
        // Still right, so nothing new is heard.
        touch(rocker, MotionEvent.ACTION_MOVE, 190, 90);    // still right
        // dx 10 and dy -80 from centre, so mostly up.
        touch(rocker, MotionEvent.ACTION_MOVE, 110, 20);    // up, a little right
        touch(rocker, MotionEvent.ACTION_MOVE, 30, 95);     // left
        touch(rocker, MotionEvent.ACTION_MOVE, 95, 199);    // down
        touch(rocker, MotionEvent.ACTION_UP, 95, 199);

        assertEquals(Arrays.asList("start", "DIRECTION_RIGHT", "DIRECTION_UP", "DIRECTION_LEFT", "DIRECTION_DOWN", "end"), heard);

        rocker.setEnabled(false);
        // Once disabled, even a touch far right adds nothing: the list stays at 6.
        touch(rocker, MotionEvent.ACTION_DOWN, 190, 100);
        assertEquals(6, heard.size());
    }

    /**
     * Each event gets its own timestamp and is recycled after dispatch.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
