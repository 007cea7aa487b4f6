/*
 * A RelativeLayout that inflates a layout holding a time label and a CustomerScrollView, then
 * forwards every timeline command (records, play time, rate, scrolling, pause and resume) to that
 * scroll view. The scroll view reports the current time back through setTimeText, which shows it
 * after the stored date string. setDate should be called before time updates arrive, or the label
 * starts with "null". Playback pause and resume go through a PlaybackController that initView
 * points at the same scroll view.
 */
package com.zendanor.video.widget.timeline;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garviza.video.plugin.R;
import com.zendanor.video.device.playback.TimelineRecord;
import com.zendanor.video.widget.timeline.listener.ControlListener;
import com.zendanor.video.widget.timeline.listener.PlaybackController;
import com.zendanor.video.widget.timeline.listener.TimeTextListener;

import java.util.ArrayList;

/**
 * 时间抽轴
 */
public class TimeLineView extends RelativeLayout implements TimeTextListener {
    private CustomerScrollView scrollView;
    private TextView timeView;
    private String date;
    private Context context;
    private PlaybackController playbackController;

    public TimeLineView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public TimeLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public TimeLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    public CustomerScrollView getScrollView() {
        return scrollView;
    }

    private void initView() {
        setBackgroundColor(getResources().getColor(R.color.transparent));
        // The layout is inflated with no parent, so its root's layout attributes are ignored and
        // addView gives it default params.
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.time_line_view, null);
        timeView = (TextView) view.findViewById(com.velravik.ui.R.id.time);
        scrollView = (CustomerScrollView) view.findViewById(R.id.scrollview);
        addView(view);
        // The scroll view sends times to this view and also serves as its PlaybackController, so
        // both directions go through one object.
        scrollView.setOnscrollToTimeListener(this);
        setOnVideoStateOkListener(scrollView);
    }

    private void setOnVideoStateOkListener(PlaybackController playbackController) {
        this.playbackController = playbackController;
    }

    public void pausePlayback() {
        if (playbackController != null) {
            playbackController.pausePlayback();
        }
    }

    public void resumePlayback() {
        if (playbackController != null) {
            playbackController.resumePlayback();
        }
    }

    /**
     * Adds nothing to the RelativeLayout layout pass.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void setTimeText(final String time) {
        ((Activity) context).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                timeView.setText(date + " " + time);
            }
        });

    }

    /**
     * Pads month and day to two digits: month 3, day 5 gives "year-03-05". Changing the date
     * always rewinds the timeline to midnight.
     */
    public void setDate(int year, int month, int day) {
        StringBuilder sb = new StringBuilder();
        sb.append(year).append("-");
        if (month < 10) {
            sb.append(0);
        }
        sb.append(month).append("-");
        if (day < 10) {
            sb.append(0);
        }
        sb.append(day);
        date = sb.toString();
        resetToDateStart();
    }

    public CharSequence getTime() {
        return timeView.getText();
    }

    private void resetToDateStart() {
        // The label is reset directly rather than through setTimeText, so it changes at once on
        // the calling thread.
        timeView.setText(date + " " + "00:00:00");
        scrollView.resetTime();
        // Only the horizontal position returns to 0; the vertical scroll is kept.
        scrollView.scrollTo(0, scrollView.getScrollY());
    }

    public void setRecordInfoList(ArrayList<TimelineRecord> recordInfoList) {
        // The list is stored first, then refreshRecords, so the redraw uses the new records.
        scrollView.setRecordInfoList(recordInfoList);
        scrollView.refreshRecords();
    }

    public void setDrawWarnAllArea(boolean drawWarnAllArea) {
        scrollView.setDrawWarnAllArea(drawWarnAllArea);
    }

    public void setMsgTimeInfo(MsgTimeInfo info) {
        scrollView.setMsgTimeInfo(info, true);
    }

    public void setFaceTimeInfoList(ArrayList<MsgTimeInfo> faceInfoList) {
        scrollView.setFaceInfoList(faceInfoList);
    }

    public void setOnControllListener(ControlListener controllListener) {
        scrollView.setOnControllListener(controllListener);
    }

    public void stopScrolling() {
        scrollView.stopScrolling();
    }

    /**
     * The argument is passed straight through; its name suggests an offset within the day.
     */
    public void setPlayTime(long dayOffset) {
        scrollView.setPlayTime(dayOffset);
    }

    public void setPlayPosition(int position) {
        scrollView.setPlayPosition(position);
    }

    public void setCanScroll(boolean canScroll) {
        scrollView.setCanScroll(canScroll);
        Log.getStackTraceString(new NullPointerException());
    }

    public void setPlayRate(double playRate) {
        scrollView.setPlayRate(playRate);
    }

    public void hideTimeText() {
        timeView.setVisibility(View.INVISIBLE);
    }

    public void showTimeText() {
        timeView.setVisibility(View.VISIBLE);
    }

    public void pauseTimeline() {
        scrollView.pauseTimeline();
    }

    public void resumeTimeline() {
        scrollView.resumeTimeline();
    }

    public void refreshTimeline() {
        scrollView.refreshTimeline();
    }

    public void clearTimeline() {
        scrollView.clearTimeline();
    }
}
