/*
 * A ScrollView holding a vertical LinearLayout of fixed-height TextView rows, sized to show
 * 2·offset+1 rows so that one sits in the middle. items mirrors the rows, blank padding included,
 * and selectedIndex is a row index into both; showSelection recolours the rows and appends the
 * unit label to the selected one. After a finger lifts, settle polls the scroll position every 50
 * ms until it stops, then snaps to the nearest row. setOffset has to come before setItems and
 * layout, since the padding rows and the measured height are built from offset.
 */
package com.garviza.video.plugin.c314.setting.cruise.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A column of items scrolled by hand; the row in the middle is the selected one. offset blank rows
 * pad the top and the bottom, so the index the listener gets counts them (item i is index
 * i + offset), while setSeletion and getSeletedIndex count items only. A selection is reported
 * when a scroll by hand comes to rest.
 */
public class WheelView extends ScrollView {

    public static class OnWheelViewListener {
        public void onSelected(int selectedIndex, String item) {
        }
    }

    private final LinearLayout column;
    private final List<String> items = new ArrayList<>();
    /**
     * 32 dp per row, converted to pixels with the screen density; once snapped, every scroll
     * position is a multiple of it.
     */
    private final int itemHeight;
    private int offset = 1;
    /**
     * A row index that counts the padding rows; with offset 1 it starts on the first real item.
     */
    private int selectedIndex = 1;
    private String unitLabel = "";
    private OnWheelViewListener listener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = (int) (32 * getResources().getDisplayMetrics().density);
        setVerticalScrollBarEnabled(false);
        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        addView(column);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /** Shown after the selected item, e.g. its unit. */
    public void setUnitLabel(String unitLabel) {
        this.unitLabel = unitLabel;
        showSelection();
    }

    public void setItems(List<String> list) {
        items.clear();
        column.removeAllViews();
        // With offset 1 and items A, B this builds 4 rows: "", A, B, "".
        for (int i = 0; i < list.size() + 2 * offset; i++) {
            items.add(i < offset || i >= offset + list.size() ? "" : list.get(i - offset));
            TextView row = new TextView(getContext());
            row.setGravity(Gravity.CENTER);
            row.setTextSize(16);
            column.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, itemHeight));
        }
        showSelection();
    }

    public void setSeletion(final int position) {
        selectedIndex = position + offset;
        showSelection();
        post(new Runnable() {
            @Override
            public void run() {
                // Posted so the scroll runs after layout; scrolling to position rows leaves offset
                // padding-or-item rows above, which puts item position in the middle.
                scrollTo(0, position * itemHeight);
            }
        });
    }

    public int getSeletedIndex() {
        return selectedIndex - offset;
    }

    public String getSeletedItem() {
        return items.get(selectedIndex);
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to exactly 2·offset+1 rows whatever the parent allows, e.g. 3 rows of
        // 32 dp with offset 1.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * (2 * offset + 1), MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // Only ACTION_UP starts settling; a fling keeps scrolling after it, and settle waits
            // that out.
            settle(getScrollY());
        }
        return handled;
    }

    /** Once the scroll has stopped, snaps to the nearest row and reports it. */
    private void settle(final int lastY) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getScrollY() != lastY) {
                    settle(getScrollY());
                    return;
                }
                // Rounds to the nearest row: with itemHeight 64 px, scrollY 100 gives 1.5625, row
                // 2, so index 2 + offset is chosen.
                int row = Math.round((float) lastY / itemHeight);
                smoothScrollTo(0, row * itemHeight);
                selectedIndex = row + offset;
                showSelection();
                if (listener != null) {
                    listener.onSelected(selectedIndex, items.get(selectedIndex));
                }
            }
        }, 50);
    }

    private void showSelection() {
        for (int i = 0; i < column.getChildCount(); i++) {
            TextView row = (TextView) column.getChildAt(i);
            // Padding rows are never highlighted, even when selectedIndex points at one.
            boolean selected = i == selectedIndex && !items.get(i).isEmpty();
            row.setText(selected ? items.get(i) + " " + unitLabel : items.get(i));
            row.setTextColor(selected ? 0xFF1A73E8 : 0xFF999999);
        }
    }
}
