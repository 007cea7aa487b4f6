/*
 * Draws a horizontal row of maxDot small circles, filling the first progressDot of them with
 * dotColor and the rest with gray. onMeasure takes the width from the dot count and spacing, and
 * onDraw centers the dots vertically in the measured height. setProgressDot redraws at once.
 */
package com.velravik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class DotProgressBar extends View {

    /**
     * Number of filled dots: values at or above maxDot fill every dot, and zero or below fills
     * none.
     */
    private int progressDot = 0;

    private int maxDot = 6;

    private int dotColor = Color.GREEN;

    private int distance = 20;

    private float radius = 4;

    private int mWidth, mHeight;

    public DotProgressBar(Context context) {
        super(context);
    }

    public DotProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DotProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getProgressDot() {
        return progressDot;
    }

    public void setProgressDot(int progressDot) {
        this.progressDot = progressDot;
        invalidate();
    }

    public int getMaxDot() {
        return maxDot;
    }

    public void setMaxDot(int maxDot) {
        this.maxDot = maxDot;
    }

    public int getDotColor() {
        return dotColor;
    }

    public void setDotColor(int dotColor) {
        this.dotColor = dotColor;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With 6 dots, a 20 px gap and no padding, the width is (6+1)*20 = 140, leaving one gap
        // before the first center at 20 and one after the last center at 120.
        mWidth = getPaddingLeft() + getPaddingRight() + (maxDot + 1) * distance;
        mHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        float startX = getPaddingLeft() + distance;
        float startY = mHeight / 2f;

        for (int i = 0; i < maxDot; i++) {
            // With progressDot 2, dots 0 and 1 take dotColor and dots 2 to 5 are gray.
            if (i >= progressDot) {
                paint.setColor(Color.GRAY);
            } else {
                paint.setColor(dotColor);
            }
            canvas.drawCircle(startX + i * distance, startY, radius, paint);
        }
    }
}
