/*
 * Lays out a set of text chips left to right, wrapping onto new rows, and tracks a single picked
 * chip. The constructor reads the item texts, the chip background and the two text colors from XML
 * attributes, then builds one ContentTextView per item. Each chip reports to onItemPicked, which
 * records the picked chip, reverts the one picked before and passes the picked text to an outside
 * OnContentPickedListener. onMeasure and onLayout use the same row-break test, so the measured
 * height matches where the children are placed.
 */
package com.garviza.video.plugin.c314.message.contentpickview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.garviza.video.plugin.R;

public class ContentPickView extends ViewGroup implements OnTextPickListener {

    private CharSequence[] items;
    /**
     * Chip currently picked. It is null after clearSelection or when no items were added, and
     * getCurrentSelected reads it.
     */
    private ContentTextView selectedView;
    /**
     * Outside callback. While it is null, picks are still tracked but nobody is told.
     */
    private OnContentPickedListener listener;
    /**
     * Kept for the string resource that getCurrentSelected returns.
     */
    private Context context;

    public ContentPickView(Context context) {
        this(context, null);
    }

    public ContentPickView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContentPickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.ContentPickView, defStyleAttr,
                0);
        CharSequence[] items = array.getTextArray(R.styleable.ContentPickView_pickItems);
        // Set to -1 when the attribute is absent; the value is passed unchanged to each chip's
        // setBackgroundResource.
        int bgRes = array.getResourceId(R.styleable.ContentPickView_textItemBackground, -1);
        // Both colors fall back to black when unset, so without these attributes picked and normal
        // chips look the same.
        int pickedColor = array.getColor(R.styleable.ContentPickView_pickedColor, getContext().getResources().getColor(android.R.color.black));
        int normalColor = array.getColor(R.styleable.ContentPickView_normalColor, getContext().getResources().getColor(android.R.color.black));
        array.recycle();

        // This runs before any OnContentPickedListener can be set. The first item's default pick
        // is therefore recorded in selectedView but reported to no one.
        addItems(items, bgRes, normalColor, pickedColor);
    }

    public void setOnContentPickedListener(OnContentPickedListener listener) {
        this.listener = listener;
    }

    /**
     * Appends chips without removing existing ones, and a null array does nothing. Margins are raw
     * pixels: 20 on each side and 10 above and below.
     */
    public void addItems(CharSequence[] items, int textItemBackground, int normalColor, int pickedColor) {
        if (items == null) {
            return;
        }
        for (int i = 0; i < items.length; i++) {
            CharSequence item = items[i];
            ContentTextView textView = new ContentTextView(getContext());
            textView.setText(item);
            textView.setBackgroundResource(textItemBackground);
            textView.setPickedColor(pickedColor);
            textView.setNormalColor(normalColor);
            MarginLayoutParams lp = new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.rightMargin = 20;
            lp.leftMargin = 20;
            lp.topMargin = 10;
            lp.bottomMargin = 10;
            textView.setLayoutParams(lp);

            addView(textView);

            // The listener must be set before setDefaultSelected below. Otherwise the first chip
            // would look picked while selectedView stayed null.
            textView.setOnContentPickedListener(this);
            // The first chip of every call is picked by default. On a later call it takes the pick
            // from the previously picked chip, and the outside listener is notified.
            if (i == 0) {
                textView.setDefaultSelected(true);
            }
        }
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // cl and ct are the x and y cursors for the next child's margin box; maxHeight is the
        // tallest margin box in the current row.
        int cl = 0;
        int ct = 0;
        int cr;
        int cb;

        int maxHeight = 0;

        int cCount = getChildCount();
        for (int i = 0; i < cCount; i++) {
            View view = getChildAt(i);
            int cw = view.getMeasuredWidth();
            int ch = view.getMeasuredHeight();

            MarginLayoutParams lp = (MarginLayoutParams) view.getLayoutParams();
            // The test is strict, so a box that exactly fills the remaining width goes to the next
            // row, matching the >= test in onMeasure. For example, with width 300 and children 100
            // wide with 20 px side margins, the first sits at x 20..120 and the second at
            // 140..240. The third needs 240+140=380, so it wraps.
            if (cl + cw + lp.leftMargin + lp.rightMargin < width) {
                cr = cl + lp.leftMargin + cw;
                cb = ct + lp.topMargin + ch;
                view.layout(cl + lp.leftMargin, ct + lp.topMargin, cr, cb);

                maxHeight = Math.max(maxHeight, lp.topMargin + ch + lp.bottomMargin);
                // Only the left margin and the width move the cursor. The right margin counts in
                // the fit test but not in the spacing, so neighbours sit 20 px apart.
                cl += lp.leftMargin + cw;
            } else {
                // The next row starts below the finished row's tallest box, margins included. A
                // first child too wide for the view lands here with maxHeight 0, so it stays at
                // the top.
                ct += maxHeight;
                cl = 0;
                maxHeight = 0;
                // a child wider than the view is shrunk to fit, the line advance still uses its measured width
                int layoutWidth = cw;
                if (cl + cw + lp.leftMargin + lp.rightMargin > width) {
                    layoutWidth = width - lp.leftMargin - lp.rightMargin;
                    int widthSpec = MeasureSpec.makeMeasureSpec(layoutWidth, MeasureSpec.EXACTLY);
                    int heightSpec = MeasureSpec.makeMeasureSpec(ch, MeasureSpec.EXACTLY);
                    view.measure(widthSpec, heightSpec);
                }
                cr = cl + lp.leftMargin + layoutWidth;
                cb = ct + lp.topMargin + ch;
                view.layout(cl + lp.leftMargin, ct + lp.topMargin, cr, cb);

                maxHeight = Math.max(maxHeight, lp.topMargin + ch + lp.bottomMargin);
                cl += lp.leftMargin + cw;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;

        int lineWidth = 0;
        int lineHeight = 0;

        // Only the sizes are read; the modes of both specs are not consulted.
        int specWidth = MeasureSpec.getSize(widthMeasureSpec);
        int specHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Children are measured against the full parent specs, with margins not subtracted; a
        // child that ends up too wide is shrunk later in onLayout.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int cCount = getChildCount();
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            // Both sizes include margins. The line adds width minus the right margin, matching how
            // onLayout advances its cursor.
            int cWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int cHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            // Example: spec width 300 and three children of 100x40 with margins 20/20/10/10 give
            // boxes of 140x60. The line grows to 120, then 240, and then 240+140=380 breaks. That
            // leaves height=60, and the last row's lineHeight of 60 is added after the loop.
            if (lineWidth + cWidth >= specWidth) {
                width = Math.max(width, lineWidth);
                // lineHeight is 0 here only when the first child alone overflows; its row is
                // counted once through lineHeight at the end.
                height += lineHeight;
                lineWidth = cWidth - lp.rightMargin;
                lineHeight = cHeight;
            } else {
                lineWidth += cWidth - lp.rightMargin;
                lineHeight = Math.max(lineHeight, cHeight);
            }


        }


        // Always takes the full width offered, whatever the content needs.
        int desiredWidth = specWidth;

        // Adds the last row plus 20 px of extra space; in the example, 20+60+60=140.
        int desiredHeight = 20 + height + lineHeight;

        // Capped by the height the parent offers.
        height = Math.min(desiredHeight, specHeight);

        setMeasuredDimension(desiredWidth, height);

    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children inflated from XML get margin-aware params, which the casts in onMeasure and
        // onLayout rely on.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        // Keeps the width and height of the given params; the margins start at zero.
        return new MarginLayoutParams(p);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Used by addView without params: wrap content with zero margins.
        return new MarginLayoutParams(MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.WRAP_CONTENT);
    }

    /**
     * Reverts the chip's look and forgets it without notifying the listener; getCurrentSelected
     * then returns the message_filtrate_tag_all string.
     */
    public void clearSelection() {
        if (selectedView != null) {
            selectedView.updateSelection(false);
            selectedView = null;
        }
    }

    public String getCurrentSelected() {
        // Returns trimmed text, while onPicked receives the text untrimmed.
        return selectedView == null ? context.getResources().getString(R.string.message_filtrate_tag_all) : selectedView.getText().toString().trim();
    }

    @Override
    public void onItemPicked(ContentTextView item, boolean selected) {
        // When nothing is picked yet, a select report records the chip and notifies the listener;
        // a deselect report is ignored.
        if (selectedView == null) {
            if (selected) {
                selectedView = item;
                if (listener != null) {
                    listener.onPicked(selectedView.getText().toString());
                }
            }
        } else {
            if (selected) {
                // Re-selecting the chip already picked, as a click on it does, changes nothing and
                // sends no callback. Otherwise the old chip is reverted through updateSelection,
                // which does not call back, so this method is not re-entered.
                if (selectedView != item) {
                    selectedView.updateSelection(false);
                    selectedView = item;
                    if (listener != null) {
                        listener.onPicked(selectedView.getText().toString());
                    }
                }
            } else {
                // Only the picked chip can clear the pick; the listener then receives an empty
                // string.
                if (selectedView == item) {
                    selectedView.updateSelection(false);
                    selectedView = null;
                    if (listener != null) {
                        listener.onPicked("");
                    }
                }
            }
        }
    }
}
