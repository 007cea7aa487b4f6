package com.velravik.video.player.edition1.half_talk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.garviza.video.plugin.R;

/**
 * Shows the microphone level AudioVolumeMeter computes as a bar from the bottom, full at
 * MAX_LEVEL.
 */
public class VisualizerView extends View {
    /** The level of a full-scale 16-bit signal: 10 * log10(1 + 32767 / 2). */
    static final int MAX_LEVEL = 42;

    private final Paint paint = new Paint();
    private int level;

    public VisualizerView(Context context) {
        this(context, null);
    }

    public VisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(ContextCompat.getColor(context, R.color.player_level_bar));
    }

    /** May be called from the audio thread. */
    public void setLevel(int level) {
        this.level = Math.max(0, Math.min(level, MAX_LEVEL));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float top = getHeight() * (1f - (float) level / MAX_LEVEL);
        canvas.drawRect(0, top, getWidth(), getHeight(), paint);
    }
}
