/*
 * A ViewPager whose swiping is off until setCanScroll(true), and which, when on, still ignores
 * touches inside one chosen view so that view can handle its own drags. Both touch hooks test the
 * event's raw screen position against a rectangle built from that view's on-screen location and
 * measured size.
 */
package com.zendanor.video.device.activity;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 可禁止扫动的Viewpager.禁止后，可拉动Viewpager内的其他组件发生滑动。
 */
public class ForbidScrollViewPager extends ViewPager {
    private View touchForbidView;
    private android.graphics.Rect forbidRect;
    /**
     * Starts false, so a new pager does not swipe at all.
     */
    private boolean canScroll = false;

    public ForbidScrollViewPager(Context context) {
        super(context);
    }

    public ForbidScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置允许Viewpager是否可以左右滑动
     */
    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
        // Clearing the cached rectangle makes the next touch re-read the forbid view's position
        // and size.
        forbidRect = null;
    }

    public void setTouchForbidView(View touchForbidView){
        this.touchForbidView=touchForbidView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (canScroll && !isTouchInForbidView((int) ev.getRawX(), (int) ev.getRawY())) {
            return super.onTouchEvent(ev);
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (canScroll) {
            if (!isTouchInForbidView((int) ev.getRawX(), (int) ev.getRawY())) {
                return super.onInterceptTouchEvent(ev);
            } else {
                return false;
            }
        } else {
            // canScroll is false on this branch, so the pager never intercepts and child views
            // receive the touches.
            return canScroll;
        }
    }

    /**
     * 判断(x,y)是否在禁止拉动viewpager的view内
     */
    private boolean isTouchInForbidView(int x, int y){
        boolean result = false;
        if (touchForbidView != null) {
            if (forbidRect == null) {
                int[] location = new int[2];
                touchForbidView.getLocationOnScreen(location);
                int left = location[0];
                int top = location[1];
                // Raw event coordinates are screen coordinates, matching getLocationOnScreen; e.g.
                // a 200x100 view at (0,300) blocks x 0 to 199 and y 300 to 399. The rectangle is
                // reused until setCanScroll runs again.
                forbidRect = new Rect(left, top, left + touchForbidView.getMeasuredWidth(), top + touchForbidView.getMeasuredHeight());
            }
            result = forbidRect.contains(x, y);
        }
        return result;
    }

}
