/*
 * Stand-in for Google's FlexboxLayout (com.google.android:flexbox), which Maven Central does not
 * serve. Only what the plug-in calls: children in rows (flexDirection 0), wrapped onto new lines
 * when flexWrap is 1, the lines centred in the height when alignContent is 2.
 */
package com.google.android.flexbox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FlexboxLayout extends ViewGroup {

    private int flexWrap;
    private int alignContent;
    private int contentRight;

    public FlexboxLayout(Context context) {
        super(context);
    }

    public FlexboxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only the row direction (0) is laid out.
     */
    public void setFlexDirection(int flexDirection) {
        // Ignored here: children always run in rows from the left, while FlexboxLayout also lays
        // out row_reverse and columns.
        requestLayout();
    }

    public void setFlexWrap(int flexWrap) {
        this.flexWrap = flexWrap;
        requestLayout();
    }

    public void setAlignContent(int alignContent) {
        this.alignContent = alignContent;
        requestLayout();
    }

    /**
     * Lays the children out from the left edge, or measures when layout is false; returns the
     * height of all lines and keeps the right edge of the widest line in contentRight.
     */
    private int placeChildren(int width, boolean layout, int top) {
        int x = getPaddingLeft();
        int y = top;
        int lineHeight = 0;
        int right = width - getPaddingRight();
        contentRight = x;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Without flexWrap 1, children stay on one line and may overflow the right edge;
            // FlexboxLayout with nowrap shrinks them by flexShrink.
            if (flexWrap == 1 && x > getPaddingLeft() && x + w > right) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            if (layout) {
                child.layout(x + lp.leftMargin, y + lp.topMargin, x + lp.leftMargin + child.getMeasuredWidth(),
                        y + lp.topMargin + child.getMeasuredHeight());
            }
            x += w;
            contentRight = Math.max(contentRight, x);
            lineHeight = Math.max(lineHeight, h);
        }
        return y + lineHeight - top;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
        int height = placeChildren(width, false, 0) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(contentRight + getPaddingRight(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        measureChildWithMargins(child, parentWidthMeasureSpec, 0, parentHeightMeasureSpec, 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = getPaddingTop();
        // Any value but 2 keeps the lines at the top, unlike FlexboxLayout's flex_end,
        // space_between, space_around and stretch.
        if (alignContent == 2) {
            int linesHeight = placeChildren(r - l, false, 0);
            top += Math.max(0, (b - t - getPaddingTop() - getPaddingBottom() - linesHeight) / 2);
        }
        placeChildren(r - l, true, top);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Margins of a MarginLayoutParams are dropped here; FlexboxLayout copies them.
        return new LayoutParams(p.width, p.height);
    }

    public static class LayoutParams extends MarginLayoutParams {

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }
}
