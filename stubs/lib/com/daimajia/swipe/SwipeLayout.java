/*
 * Stand-in for daimajia's AndroidSwipeLayout (com.daimajia.swipe:library), which Maven Central does
 * not serve. Only what the plug-in uses: a list row whose top (last) child slides left with the
 * finger to show the first child, the bottom view, at the right edge.
 */
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {

    /**
     * Told when the row comes to rest open or closed after a drag.
     */
    public interface SwipeListener {
        /**
         * The library's SwipeListener also has onStartOpen, onStartClose, onUpdate and
         * onHandRelease; this stub only ever calls onOpen and onClose.
         */
        void onOpen(SwipeLayout layout);

        void onClose(SwipeLayout layout);
    }

    private final int touchSlop;
    private SwipeListener swipeListener;
    private boolean open;
    private boolean dragging;
    private float downX;
    private float downY;
    private float startOffset;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeListener(SwipeListener listener) {
        swipeListener = listener;
    }

    public boolean isOpen() {
        return open;
    }

    public void open() {
        settle(true);
    }

    public void close() {
        settle(false);
    }

    private View surface() {
        return getChildAt(getChildCount() - 1);
    }

    private int dragRange() {
        return getChildCount() > 1 ? getChildAt(0).getWidth() : 0;
    }

    /**
     * This stub jumps the top view straight to its place, whereas the library's open and close
     * slide it there with an animation by default.
     */
    private void settle(boolean toOpen) {
        if (getChildCount() > 0) {
            surface().setTranslationX(toOpen ? -dragRange() : 0);
        }
        if (open != toOpen) {
            open = toOpen;
            if (swipeListener != null) {
                if (toOpen) {
                    swipeListener.onOpen(this);
                } else {
                    swipeListener.onClose(this);
                }
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getChildCount() > 0) {
            surface().setTranslationX(open ? -dragRange() : 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            begin(ev);
            return false;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && startsDrag(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                begin(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging || startsDrag(ev)) {
                    float offset = Math.max(-dragRange(), Math.min(0, startOffset + ev.getX() - downX));
                    surface().setTranslationX(offset);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    settle(surface().getTranslationX() < -dragRange() / 2f);
                } else if (open) {
                    close();
                } else {
                    clickRow();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                settle(open);
                return true;
            default:
                return true;
        }
    }

    private void begin(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        dragging = false;
        startOffset = getChildCount() > 0 ? surface().getTranslationX() : 0;
    }

    private boolean startsDrag(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        if (!dragging && dx > touchSlop && dx > Math.abs(ev.getY() - downY) && getChildCount() > 1) {
            dragging = true;
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return dragging;
    }

    /**
     * A tap that is no drag is the row's click, handed to the list holding it.
     */
    private void clickRow() {
        View row = this;
        ViewParent parent = getParent();
        while (parent instanceof View && !(parent instanceof AdapterView)) {
            row = (View) parent;
            parent = parent.getParent();
        }
        if (parent instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) parent;
            int position = list.getPositionForView(row);
            if (position != AdapterView.INVALID_POSITION) {
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
            }
        } else {
            performClick();
        }
    }
}
