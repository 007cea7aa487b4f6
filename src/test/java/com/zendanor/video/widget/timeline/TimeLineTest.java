/*
 * Checks the history timeline in two ways. First, records become segments whose ratios and offsets
 * count from the start of their day in local time. Second, a view's scroll view is dragged and
 * tapped. The listener is expected to hear released before changed each time, with times given as
 * milliseconds from the start of the set date. Playback then advances the shown time by the play
 * rate, and stops when paused.
 */
package com.zendanor.video.widget.timeline;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.velravik.sdk.platform.constant.cloud.RecordType;
import com.zendanor.video.device.playback.TimelineRecord;
import com.zendanor.video.widget.timeline.listener.ControlListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The cloud/SD history timeline: recordings placed in the day, and picking a time on it. */
@RunWith(RobolectricTestRunner.class)
public class TimeLineTest {
    private static final long MINUTE = 60 * 1000L;

    /**
     * Today's date in the local time zone at the given hour and minute, with seconds and
     * milliseconds zeroed.
     */
    private static long today(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    @Test
    public void recordingsArePlacedByTheirTimeOfDayAndALateOneRunsPastMidnight() {
        ArrayList<TimelineRecord> records = new ArrayList<>(Arrays.asList(
                new TimelineRecord("cam", 1, today(1, 30), 120 * MINUTE, RecordType.PLAN_RECORD),
                new TimelineRecord("cam", 1, today(23, 0), 120 * MINUTE, RecordType.ALERT_RECORD)));

        List<TimeSegment> segments = TimeSegmentConverter.convertToSegments(records);

        // 01:30 is 1.5 of 24 hours, 0.0625. Two hours later ends at 3.5/24.
        assertEquals(0.0625f, segments.get(0).getStartRatio(), 1e-6);
        assertEquals(3.5f / 24, segments.get(0).getEndRatio(), 1e-6);
        // 23:00 plus two hours ends at 25/24, past 1, so the segment is not cut at midnight. Its
        // end offset is 25 hours.
        assertEquals(25f / 24, segments.get(1).getEndRatio(), 1e-6);
        assertEquals(25 * 60 * MINUTE, segments.get(1).getEndOffset());
    }

    @Test
    public void draggingOrTappingPicksATimeAndPlaybackMovesItOn() {
        // setup() takes the activity to resumed, so the view can be laid out.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TimeLineView timeline = new TimeLineView(activity);
        activity.setContentView(timeline);
        // Runs the pending layout so the scroll view has its width before touches.
        shadowOf(Looper.getMainLooper()).idle();
        final List<String> picked = new ArrayList<>();
        timeline.setOnControllListener(new ControlListener() {
            @Override
            public void onTimelineChanged(long newTime, long oldTime, long position, boolean isClick) {
                picked.add("changed " + newTime / MINUTE + " from " + oldTime / MINUTE + (isClick ? " tap" : " drag"));
            }

            @Override
            public void onTimelineReleased(long newTime, long oldTime, boolean isClick) {
                picked.add("released");
            }
        });
        // Month 3 shows as 03 in the asserted times, so the month here is not Calendar's
        // zero-based one.
        timeline.setDate(2024, 3, 5);
        CustomerScrollView scroll = timeline.getScrollView();
        // The test takes one hour of timeline as 60 dp, scaled by density to pixels.
        float hour = 60 * activity.getResources().getDisplayMetrics().density;

        // Dragging the day two hours to the left brings 02:00 under the centre line.
        touch(scroll, MotionEvent.ACTION_DOWN, 400);
        touch(scroll, MotionEvent.ACTION_MOVE, 400 - hour);
        touch(scroll, MotionEvent.ACTION_MOVE, 400 - 2 * hour);
        touch(scroll, MotionEvent.ACTION_UP, 400 - 2 * hour);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2024-03-05 02:00:00", timeline.getTime().toString());

        // A tap half an hour right of the centre line picks 02:30.
        float centre = scroll.getWidth() / 2f;
        touch(scroll, MotionEvent.ACTION_DOWN, centre + hour / 2);
        touch(scroll, MotionEvent.ACTION_UP, centre + hour / 2);
        // Times are minutes from the day's start. The drag goes from 0 to 120; the tap goes from
        // 120 to 150, since it lands half an hour right of centre. Each release is heard before
        // its change.
        assertEquals(Arrays.asList("released", "changed 120 from 0 drag", "released", "changed 150 from 120 tap"), picked);

        timeline.setPlayRate(2);
        timeline.resumePlayback();
        // Rate 2 over 3 idled seconds moves the time 6 seconds on: 02:30:06.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("2024-03-05 02:30:06", timeline.getTime().toString());
        timeline.pausePlayback();
        // While paused, three more seconds leave the time unchanged.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("2024-03-05 02:30:06", timeline.getTime().toString());
    }

    /**
     * Every touch lands at y=50; only x matters to the timeline.
     */
    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, 50, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
