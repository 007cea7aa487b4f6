/*
 * The horizontal scroll position and playTime, the time of day in ms, are kept in step through
 * hourWidth pixels per hour. Dragging, tapping, the playback clock and the setters all move the
 * timeline through moveTo, which clamps the time, scrolls and pushes HH:mm:ss text to the
 * TimeTextListener. A picked time goes to the ControlListener as onTimelineReleased, then
 * onTimelineChanged. Recordings are drawn from segments, which are rebuilt from the list given to
 * setRecordInfoList only when refreshRecords is called, so the two calls go in that order.
 * resumePlayback starts the clock; pausePlayback and detaching stop it.
 */
package com.zendanor.video.widget.timeline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.velravik.sdk.platform.constant.cloud.RecordType;
import com.zendanor.video.device.playback.TimelineRecord;
import com.zendanor.video.widget.timeline.listener.ControlListener;
import com.zendanor.video.widget.timeline.listener.PlaybackController;
import com.zendanor.video.widget.timeline.listener.TimeTextListener;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The scrolling part of the timeline: one day of recordings drawn along a ruler, the time shown
 * under the centre line. The horizontal scroll position is the time (0 = midnight). Dragging or
 * tapping picks a time for the ControlListener; while a recording plays the clock moves the
 * timeline on by playRate seconds each second.
 */
public class CustomerScrollView extends View implements PlaybackController {
    /** Codes the screens pass to setPlayPosition: playing again, and paused (the screen left). */
    public static final int PLAY_POSITION_RESUMED = 102;
    public static final int PLAY_POSITION_PAUSED = 103;
    /**
     * One hour in ms, 3,600,000.
     */
    private static final long HOUR = 60 * 60 * 1000L;

    /**
     * Pixels per hour, 60 dp; the day spans 24 * hourWidth, e.g. 2880 px at density 2.
     */
    private final float hourWidth;
    /**
     * A finger that moves no more than this many pixels from where it went down still counts as a
     * tap.
     */
    private final int touchSlop;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TimeTextListener timeTextListener;
    private ControlListener controlListener;
    private ArrayList<TimelineRecord> records = new ArrayList<>();
    /**
     * Derived from records by refreshRecords; setRecordInfoList alone leaves it unchanged.
     */
    private ArrayList<TimeSegment> segments = new ArrayList<>();
    /**
     * Drawn only while drawWarnAllArea is false.
     */
    private ArrayList<MsgTimeInfo> faceInfos;
    private MsgTimeInfo msgTimeInfo;
    private boolean drawWarnAllArea = true;
    private boolean canScroll = true;
    private boolean playing;
    private boolean frozen;
    private double playRate = 1;
    /**
     * The shown time in ms since midnight, kept between 0 and one second before the day's end by
     * clamp.
     */
    private long playTime;
    /**
     * playTime when the finger went down; drags are measured from it and it is reported as the old
     * time.
     */
    private long downTime;
    private float downX;
    private boolean dragging;
    private boolean touching;

    /**
     * Each tick moves on by 1000 * playRate ms (playRate 2 gives 2000 ms). It does not move while
     * frozen or touched, but it reschedules itself as long as playing holds, so it carries on once
     * the freeze or touch ends.
     */
    private final Runnable clock = new Runnable() {
        @Override
        public void run() {
            if (playing && !frozen && !touching) {
                moveTo(playTime + (long) (1000 * playRate));
            }
            if (playing) {
                postDelayed(this, 1000);
            }
        }
    };

    public CustomerScrollView(Context context) {
        this(context, null);
    }

    public CustomerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        hourWidth = 60 * getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** The time (ms in the day) at a scroll position, and back. */
    long timeAt(float scrollX) {
        // With hourWidth 120, scrollX 60 gives 60 * 3,600,000 / 120 = 1,800,000 ms, which is
        // 00:30:00, and then it is clamped into the day.
        return clamp((long) (scrollX * HOUR / hourWidth));
    }

    int scrollXOf(long time) {
        // This is the inverse of timeAt, rounded to the nearest pixel. For example, 1,800,000 ms
        // at 120 px per hour gives 60.
        return Math.round(time * hourWidth / HOUR);
    }

    private static long clamp(long time) {
        // The upper bound is one second before TimeSegment.MILLIS_PER_DAY. Negative times become
        // 0.
        return Math.max(0, Math.min(TimeSegment.MILLIS_PER_DAY - 1000, time));
    }

    static String formatTime(long time) {
        long seconds = time / 1000;
        // Milliseconds are dropped. For example, 3,723,500 ms gives 3723 s, shown as "01:02:03".
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /**
     * This calls super.scrollTo rather than the override. The override would set playTime again
     * from the rounded pixel, and at 120 px per hour one pixel is 30 s, so the clock's one-second
     * steps would be lost.
     */
    private void moveTo(long time) {
        playTime = clamp(time);
        super.scrollTo(scrollXOf(playTime), getScrollY());
        if (timeTextListener != null) {
            timeTextListener.setTimeText(formatTime(playTime));
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // When the position is set from outside, the time is derived from the pixel instead.
        playTime = timeAt(x);
        super.scrollTo(x, y);
        if (timeTextListener != null) {
            timeTextListener.setTimeText(formatTime(playTime));
        }
    }

    public void setOnscrollToTimeListener(TimeTextListener listener) {
        this.timeTextListener = listener;
    }

    public void setOnControllListener(ControlListener listener) {
        this.controlListener = listener;
    }

    public void setRecordInfoList(ArrayList<TimelineRecord> recordInfoList) {
        // A null list becomes an empty one. The given list is kept as the same instance, and
        // nothing is redrawn until refreshRecords.
        records = recordInfoList == null ? new ArrayList<TimelineRecord>() : recordInfoList;
    }

    public void refreshRecords() {
        segments = TimeSegmentConverter.convertToSegments(records);
        invalidate();
    }

    /**
     * True: alarm recordings are drawn as alarms; false: the face or message marks stand for them.
     */
    public void setDrawWarnAllArea(boolean drawWarnAllArea) {
        this.drawWarnAllArea = drawWarnAllArea;
        invalidate();
    }

    public void setFaceInfoList(ArrayList<MsgTimeInfo> faceInfoList) {
        this.faceInfos = faceInfoList;
        invalidate();
    }

    /**
     * Marks a message's time; with locate, the timeline goes there and plays from there.
     */
    public void setMsgTimeInfo(MsgTimeInfo info, boolean locate) {
        this.msgTimeInfo = info;
        invalidate();
        if (locate) {
            // The old time is captured before moveTo so the listener learns where the timeline
            // stood before. A located message is reported as a click.
            long oldTime = playTime;
            // When locate is true, info must not be null, because its offset is read here.
            moveTo(info.getDayOffset());
            notifyPicked(oldTime, true);
        }
    }

    public void resetTime() {
        // Only the time is reset. The scroll position and the time text stay as they are until the
        // next move.
        playTime = 0;
    }

    public void setPlayTime(long dayOffset) {
        moveTo(dayOffset);
    }

    public void setPlayRate(double playRate) {
        this.playRate = playRate;
    }

    public void setPlayPosition(int position) {
        // Codes other than the two constants are ignored.
        if (position == PLAY_POSITION_PAUSED) {
            pausePlayback();
        } else if (position == PLAY_POSITION_RESUMED) {
            resumePlayback();
        }
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    /** Ends a drag in progress without picking a time. */
    public void stopScrolling() {
        // The flags are cleared, so the gesture's remaining MOVE and UP events return false and
        // the listener is not called until the next ACTION_DOWN.
        touching = false;
        dragging = false;
    }

    @Override
    public void pausePlayback() {
        playing = false;
        removeCallbacks(clock);
    }

    @Override
    public void resumePlayback() {
        // Any pending tick is removed first. Without this, a second resume would queue a second
        // clock and the timeline would advance twice per second.
        removeCallbacks(clock);
        playing = true;
        postDelayed(clock, 1000);
    }

    /** While paused (the timeline is hidden) the clock does not move it. */
    public void pauseTimeline() {
        // playing is left unchanged, so the clock keeps rescheduling and resumes moving the
        // timeline after resumeTimeline.
        frozen = true;
    }

    public void resumeTimeline() {
        frozen = false;
        invalidate();
    }

    public void refreshTimeline() {
        invalidate();
    }

    public void clearTimeline() {
        // Fresh lists are created, so the list passed earlier to setRecordInfoList is not cleared.
        records = new ArrayList<>();
        segments = new ArrayList<>();
        faceInfos = null;
        msgTimeInfo = null;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false here, including for ACTION_DOWN, means the view does not take the rest
        // of the gesture.
        if (!canScroll || !isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                dragging = false;
                downX = event.getX();
                downTime = playTime;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!touching) {
                    return false;
                }
                float dx = event.getX() - downX;
                // Once the finger passes the slop, dragging stays true, even if the finger comes
                // back within the slop.
                if (dragging || Math.abs(dx) > touchSlop) {
                    dragging = true;
                    // Dragging right goes back in time. At 120 px per hour, dx = 60 moves 30
                    // minutes before downTime.
                    moveTo(downTime - (long) (dx * HOUR / hourWidth));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!touching) {
                    return false;
                }
                touching = false;
                // A gesture that never passed the slop is a tap.
                boolean click = !dragging;
                dragging = false;
                if (click) {
                    // A tap picks the time under the finger: the centre line stands at width / 2.
                    moveTo(timeAt(getScrollX() + event.getX() - getWidth() / 2f));
                }
                // Both a tap and a drag report a pick, with downTime as the old time.
                notifyPicked(downTime, click);
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture picks nothing and tells no listener.
                stopScrolling();
                return true;
            default:
                return true;
        }
    }

    private void notifyPicked(long oldTime, boolean click) {
        if (controlListener != null) {
            // Released comes first, so the listener can stop the current stream before
            // onTimelineChanged starts playback. The position passed is the new time again.
            controlListener.onTimelineReleased(playTime, oldTime, click);
            controlListener.onTimelineChanged(playTime, oldTime, playTime, click);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Content is drawn at left + scrollXOf(time), so when scrollX equals scrollXOf(t), time t
        // sits under the middle of the view.
        float left = getWidth() / 2f;
        float dayWidth = 24 * hourWidth;
        int height = getHeight();
        canvas.drawColor(Color.parseColor("#F2F2F2"));
        for (TimeSegment segment : segments) {
            // Any record type other than PLAN_RECORD counts as an alarm.
            boolean alarm = segment.getRecord().getRecordType() != RecordType.PLAN_RECORD;
            paint.setColor(Color.parseColor(drawWarnAllArea && alarm ? "#FFA726" : "#7FB3E6"));
            // Segment ratios are fractions of the day. The end is capped at 1 so no bar runs past
            // midnight. Bars fill the lower two thirds of the height.
            canvas.drawRect(left + segment.getStartRatio() * dayWidth, height / 3f,
                    left + Math.min(1f, segment.getEndRatio()) * dayWidth, height, paint);
        }
        paint.setColor(Color.parseColor("#E53935"));
        // Face marks are drawn only when alarms are not coloured, where they take the place of the
        // alarm areas.
        if (!drawWarnAllArea && faceInfos != null) {
            for (MsgTimeInfo info : faceInfos) {
                float x = left + scrollXOf(info.getDayOffset());
                canvas.drawRect(x - 1, height / 3f, x + 1, height, paint);
            }
        }
        if (msgTimeInfo != null) {
            float x = left + scrollXOf(msgTimeInfo.getDayOffset());
            // The message mark is 4 px wide and runs the full height, so it stands out from the 2
            // px face marks.
            canvas.drawRect(x - 2, 0, x + 2, height, paint);
        }
        paint.setColor(Color.parseColor("#666666"));
        // This draws 25 ticks, from 00:00 to 24:00, with a label on every second hour, 13 labels
        // in all.
        for (int hour = 0; hour <= 24; hour++) {
            float x = left + hour * hourWidth;
            canvas.drawLine(x, 0, x, height / 4f, paint);
            if (hour % 2 == 0) {
                canvas.drawText(String.format(Locale.US, "%02d:00", hour), x + 2, height / 3f - 2, paint);
            }
        }
        paint.setColor(Color.parseColor("#007DFF"));
        // scrollX plus half the width, in content coordinates, is the middle of the view on
        // screen.
        float centre = getScrollX() + left;
        canvas.drawRect(centre - 1, 0, centre + 1, height, paint);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The clock is removed so it posts nothing after the view leaves the window.
        removeCallbacks(clock);
        super.onDetachedFromWindow();
    }
}
