package com.velravik.player.window;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.garviza.video.plugin.R;
import com.velravik.player.model.MultiChannel;

import java.util.ArrayList;
import java.util.List;

/**
 * Lies over the one screen of a recorder's channels and marks out each channel's region; a tap
 * selects the channel under it (its border takes the selected colour). While one channel fills the
 * window (integrate) the regions are not drawn.
 */
public class MultiDividerCover extends ScreenBit {
    private final Paint regionPaint = new Paint();
    private List<MultiChannel> regions = new ArrayList<>();
    private int selected;
    private boolean integrate;
    private ScreenBit screen;

    public MultiDividerCover(Context context) {
        super(context);
        regionPaint.setStyle(Paint.Style.STROKE);
        regionPaint.setColor(getResources().getColor(R.color.player_region_border));
    }

    /** The screen this covers. */
    public void setScreen(ScreenBit screen) {
        this.screen = screen;
    }

    public void drawRegions(List<MultiChannel> channels) {
        regions = channels == null ? new ArrayList<MultiChannel>() : channels;
        if (selected >= regions.size()) {
            selected = 0;
        }
        invalidate();
    }

    public void setIntegrate(boolean integrate) {
        this.integrate = integrate;
        invalidate();
    }

    public void setSelectedBorderWidth(int width) {
        borderPaint.setStrokeWidth(width);
        invalidate();
    }

    /** The channel of the selected region, 0 without regions. */
    public int getSelectedChannel() {
        return regions.isEmpty() ? 0 : regions.get(selected).getChannel();
    }

    @Override
    protected void onSingleTap(MotionEvent e) {
        for (int i = 0; i < regions.size(); i++) {
            MultiChannel r = regions.get(i);
            if (e.getX() >= r.getMinPoint().x && e.getX() < r.getMaxPoint().x
                    && e.getY() >= r.getMinPoint().y && e.getY() < r.getMaxPoint().y) {
                selected = i;
                invalidate();
            }
        }
    }

    @Override
    public void clear() {
        super.clear();
        if (screen != null) {
            screen.clear();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (integrate) {
            return;
        }
        for (int i = 0; i < regions.size(); i++) {
            MultiChannel r = regions.get(i);
            canvas.drawRect(r.getMinPoint().x, r.getMinPoint().y, r.getMaxPoint().x, r.getMaxPoint().y,
                    i == selected ? borderPaint : regionPaint);
        }
    }
}
