/*
 * A text chip that switches to its picked color when clicked and reports its state to an
 * OnTextPickListener, normally the ContentPickView that created it. Clicks only ever select, so
 * deselection comes from the parent calling updateSelection. A color set while the chip is in the
 * other state is stored and applied on the next change.
 */
package com.garviza.video.plugin.c314.message.contentpickview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

public class ContentTextView extends TextView implements View.OnClickListener {

    /**
     * Passed as defStyleAttr, so no default style attribute is applied.
     */
    private static final int DEFAULT_FLAGS = 0;

    private static final int WHITE_COLOR = 0XFFFFFF;

    private OnTextPickListener listener;
    /**
     * Color for the unpicked state; it is 0 until setNormalColor is called.
     */
    private int normalColor = 0;
    private int pickedColor = WHITE_COLOR;

    public ContentTextView(Context context) {
        this(context, null);
    }

    public ContentTextView(Context context, AttributeSet attrs) {
        this(context, attrs, DEFAULT_FLAGS);
    }

    public ContentTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setClickable(true);
        // Text size is fixed at 12 sp, with 40 px horizontal and 10 px vertical padding.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setPadding(40,10,40,10);
        setOnClickListener(this);


    }

    public void setOnContentPickedListener(OnTextPickListener l) {
        this.listener = l;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        if (!isSelected()) {
            setTextColor(normalColor);
        }
    }

    public void setPickedColor(int pickedColor) {
        this.pickedColor = pickedColor;
        if (isSelected()) {
            setTextColor(pickedColor);
        }
    }

    /**
     * Passing false does nothing. Passing true selects the chip and reports it, so the listener
     * must already be set for the parent to record the pick.
     */
    public void setDefaultSelected(boolean selected) {
        if (selected) {
            updateSelection(true);
            if (listener != null) {
                listener.onItemPicked(this, isSelected());
            }
        }

    }

    @Override
    public void onClick(View v) {
        // A click on a picked chip leaves it picked, so a click always reports selected as true.
        if (!isSelected()) {
            updateSelection(true);
        }
        if (listener != null) {
            listener.onItemPicked(this, isSelected());
        }
    }


    /**
     * setSelected also drives selected-state drawables, such as a state-list background. No
     * listener is called, so the parent can revert chips here without a callback loop.
     */
    public void updateSelection(boolean selected) {
        setSelected(selected);
        if (selected) {
            setTextColor(pickedColor);
        } else {
            setTextColor(normalColor);
        }
    }
}
