package com.velravik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Seek bar drawn as a row of white and gray blocks
 */
public class HorizontalSeekBar extends View {

    /**
     * Any direction other than START_LEFT is handled as START_RIGHT, both when drawing and in
     * getProgress.
     */
    public static final int START_LEFT = 1;
    public static final int START_RIGHT = 2;
    private int mDirection = 1;
    private OnSeekBarChangeListener mListener;
    private int mWidth = 300;
    int mProgress = 50;      // current progress
    int mMax = 100;
    int mBlocksHeight = 8;   // blocks height
    int mBlocksWidth = 24;   // blocks width
    int blocksCount;         // count of all blocks

    int defaultPadding = 1;   // starting x of first block

    public HorizontalSeekBar(Context context) {
        super(context);
        firstInflate();
    }

    public HorizontalSeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        firstInflate();
    }

    public HorizontalSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        firstInflate();
    }

    public void firstInflate() {
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Progress is set before the tracking callbacks, so onProgressChanged fires ahead
                // of onStartTrackingTouch on down and ahead of onStopTrackingTouch on up.
                // Returning true keeps the later move and up events coming.
                boolean b = onTouchReceived(event);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (mListener != null) {
                        mListener.onStartTrackingTouch(HorizontalSeekBar.this);
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (mListener != null) {
                        mListener.onStopTrackingTouch(HorizontalSeekBar.this);
                    }
                }
                return b;
            }
        });
    }

    public void setDirection(int direction) {
        mDirection = direction;
    }

    public int getDirection() {
        return mDirection;
    }


    private boolean onTouchReceived(@NonNull MotionEvent event) {

        float x = event.getX();
        float y = event.getY();

        // x is scaled against mWidth minus both paddings, not the measured width. With 300 and
        // padding 1, x = 149 gives 0.5, which is progress 50. Values past the end are capped at 1.
        float percent = x / (float) (getBarWidth() - 2 * defaultPadding);
        if (percent > 1) percent = 1;
        setProgress((int) (percent * mMax));
        return true;
    }

    /**
     * Values above mMax are dropped with no callback. The raw value is stored, and the listener
     * receives the direction-adjusted getProgress().
     */
    public void setProgress(int newProgress) {

        if (newProgress <= mMax) {
            mProgress = newProgress;
            postInvalidate();
            if (mListener != null)
                mListener.onProgressChanged(this, getProgress());
        }
    }

    /**
     * START_RIGHT reports the mirrored value, so a stored 30 reads as 70. Results below 0 read as
     * 0.
     */
    public int getProgress() {
        int result = 0;
        if (mDirection == START_LEFT) {
            result = mProgress >= 0 ? mProgress : 0;
        } else {
            result = (mMax - mProgress) >= 0 ? (mMax - mProgress) : 0;
        }
        return result;
    }

    public int getMax() {
        return mMax;
    }

    public void setBarWidth(int width) {
        this.mWidth = width;
    }

    public int getBarWidth() {
        return mWidth;
    }

    public int getDefaultPadding() {
        return defaultPadding;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Recounted on every draw, so a setBarWidth change takes effect on the next invalidate.
        blocksCount = calculateBlocksCount();
        drawProgress(canvas);
    }


    public int calculateBlocksCount() {
        // Each block plus its equal gap takes 2 * mBlocksHeight px. For example, (300 - 2) / 16 =
        // 18.
        return (getBarWidth() - 2 * defaultPadding) / (2 * mBlocksHeight);
    }


    public void drawProgress(Canvas canvas) {

        // progress in blocks
        int progressInBlocks = (int) (blocksCount * ((float) this.mProgress / (float) this.mMax));
        int height = getBarWidth();
        Paint whitePaint = new Paint();
        whitePaint.setColor(Color.WHITE);
        Paint grayPaint = new Paint();
        grayPaint.setColor(Color.GRAY);

        // Both loops are inclusive, so blocksCount + 1 blocks are drawn and block 0 always has the
        // first color. Along x each block is mBlocksHeight px wide, and it is mBlocksWidth px
        // tall. START_RIGHT only swaps the two colors.
        if (mDirection == START_LEFT) {
            // going left to right white
            // after gray
            for (int i = 0; i <= progressInBlocks; i++) {
                int left = defaultPadding + (2 * mBlocksHeight * i);
                canvas.drawRect(left, 0, left + mBlocksHeight, 0 + mBlocksWidth, whitePaint);
            }

            for (int j = progressInBlocks + 1; j <= blocksCount; j++) {
                int left = defaultPadding + (2 * mBlocksHeight * j);
                canvas.drawRect(left, 0, left + mBlocksHeight, 0 + mBlocksWidth, grayPaint);
            }

        } else {
            // going left to right gray
            // after white
            for (int i = 0; i <= progressInBlocks; i++) {
                int left = defaultPadding + (2 * mBlocksHeight * i);
                canvas.drawRect(left, 0, left + mBlocksHeight, 0 + mBlocksWidth, grayPaint);
            }

            for (int j = progressInBlocks + 1; j <= blocksCount; j++) {
                int left = defaultPadding + (2 * mBlocksHeight * j);
                canvas.drawRect(left, 0, left + mBlocksHeight, 0 + mBlocksWidth, whitePaint);
            }
        }
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        mListener = listener;
    }

    /*
     * A callback that notifies clients when the progress level has been
     * changed, either by a touch gesture or programmatically.
     */
    public interface OnSeekBarChangeListener {

        /**
         * Notification that the progress level has changed.
         *
         * @param seekBar  The SeekBar whose progress has changed
         * @param progress The current progress level
         */
        void onProgressChanged(HorizontalSeekBar seekBar, int progress);


        /**
         * Notification that the user has started a touch gesture.
         *
         * @param seekBar The SeekBar in which the touch gesture began
         */
        void onStartTrackingTouch(HorizontalSeekBar seekBar);


        /**
         * Notification that the user has finished a touch gesture.
         *
         * @param seekBar The SeekBar in which the touch gesture began
         */
        void onStopTrackingTouch(HorizontalSeekBar seekBar);
    }


}
