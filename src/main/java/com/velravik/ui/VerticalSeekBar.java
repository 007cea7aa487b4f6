package com.velravik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * HorizontalSeekBar stood on end: the bar runs from the bottom (0) to the top (max) over the view's
 * height. Touches are turned into the horizontal bar's coordinates, so its progress mapping and
 * its OnSeekBarChangeListener serve unchanged.
 */
public class VerticalSeekBar extends HorizontalSeekBar {

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setBarWidth(h);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The distance from the bottom edge becomes the horizontal bar's x.
        MotionEvent turned = MotionEvent.obtain(event);
        turned.setLocation(getHeight() - event.getY(), event.getX());
        boolean handled = super.dispatchTouchEvent(turned);
        turned.recycle();
        return handled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(0, getHeight());
        canvas.rotate(-90);
        super.onDraw(canvas);
        canvas.restore();
    }
}
