/*
 * Draws a date instead of normal text. setDate blanks the text and zero-pads the day and month
 * into two strings. onDraw then paints them in white, with the day larger, just below the view's
 * centre. Any later setText call empties both strings again.
 */
package com.quaterel.timeline.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.widget.TextView;

import com.velravik.player.DisplayUtil;

public class DateTextView extends AppCompatTextView {

    String day = "";
    String month = "";

    Paint dayPaint;
    Paint monthPaint;

    public DateTextView(Context context) {
        this(context, null);
    }

    public DateTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        dayPaint = new Paint();
        dayPaint.setTextSize(DisplayUtil.dpToPx(getContext(), 20f));
        dayPaint.setColor(Color.WHITE);
        dayPaint.setAntiAlias(true);

        monthPaint = new Paint();
        monthPaint.setTextSize(DisplayUtil.dpToPx(getContext(), 14f));
        monthPaint.setColor(Color.WHITE);
        monthPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The day is right-aligned by subtracting its measured width, so it ends 10 dp right of
        // the horizontal centre, exactly where the month starts. Both baselines sit 8 dp below the
        // vertical centre.
        canvas.drawText(day, getWidth() / 2 + DisplayUtil.dpToPx(getContext(), 10f) - dayPaint.measureText(day), getHeight() / 2 + DisplayUtil.dpToPx(getContext(), 8f), dayPaint);
        canvas.drawText(month, getWidth() / 2 + DisplayUtil.dpToPx(getContext(), 10f), getHeight() / 2 + DisplayUtil.dpToPx(getContext(), 8f), monthPaint);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
        day = "";
        month = "";
    }

    public void setDate(int day, int month) {
        // Must come before the strings are set, because the setText override clears them.
        setText("");
        // Values below 10 get a leading zero, so day 5 and month 3 draw as "05/" and "03".
        if (day < 10)
            this.day = "0" + day + "/";
        else
            this.day = day + "/";
        if (month < 10)
            this.month = "0" + month;
        else
            this.month = month + "";
        invalidate();
    }
}
