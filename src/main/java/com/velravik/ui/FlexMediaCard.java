/*
 * Builds its whole view tree in code: a date TextView above a wrapping FlexboxLayout. Each Media
 * gets one FrameLayout in the grid, holding the thumbnail, an optional play icon and a check
 * image. setData rebuilds the grid from a copy of the list, and setCardMode walks the grid to show
 * or hide the checks. Selection lives in each Media object, so it survives mode changes.
 */
package com.velravik.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * One day of local media: the date, then the thumbnails four to a row. In READ mode a tap opens the
 * item; in EDIT mode a tap toggles its selection (a check mark shows the state). A long press on
 * any item is reported in both modes.
 */
public class FlexMediaCard extends LinearLayout {

    private final TextView dateView;
    private final FlexboxLayout grid;
    /**
     * Kept in grid order: grid child i shows mediaList item i, which setCardMode relies on.
     */
    private final List<Media> mediaList = new ArrayList<>();
    private CardMode cardMode = CardMode.READ;
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;
    private OnItemSelectChangedListener selectChangedListener;

    public FlexMediaCard(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = Utils.dp2px(context, 8);
        dateView = new TextView(context);
        dateView.setTextColor(Color.DKGRAY);
        dateView.setPadding(padding, padding, padding, padding);
        addView(dateView);
        grid = new FlexboxLayout(context);
        // 1 is the wrap setting, so items flow onto new rows instead of squeezing onto one.
        grid.setFlexWrap(1);
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public interface OnItemClickListener {
        void onItemClick(Media media);
    }

    public interface OnItemLongClickListener {
        void onLongClick();
    }

    public interface OnItemSelectChangedListener {
        void onSelect(Media media);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    public void setOnItemSelectChangedListener(OnItemSelectChangedListener listener) {
        selectChangedListener = listener;
    }

    public void setData(String date, List<Media> media) {
        dateView.setText(date);
        mediaList.clear();
        // The items are copied into the card's own list, so later changes to the caller's list do
        // not reach it. media must not be null.
        mediaList.addAll(media);
        grid.removeAllViews();
        // A quarter of the screen width, not of the card. On a 1080 px wide screen each item is
        // 270 px square, four to a row when the card spans the screen.
        int size = getResources().getDisplayMetrics().widthPixels / 4;
        for (Media item : mediaList) {
            grid.addView(createItem(item), new FlexboxLayout.LayoutParams(size, size));
        }
    }

    /**
     * A null mode counts as READ.
     */
    public void setCardMode(CardMode mode) {
        cardMode = mode == null ? CardMode.READ : mode;
        for (int i = 0; i < grid.getChildCount(); i++) {
            // The cast holds because createItem makes every grid child a FrameLayout. Selection
            // states are left as they are.
            showCheck((FrameLayout) grid.getChildAt(i), mediaList.get(i));
        }
    }

    private View createItem(final Media media) {
        Context context = getContext();
        final FrameLayout item = new FrameLayout(context);
        int gap = Utils.dp2px(context, 1);
        // The 1 dp padding leaves a thin gap between neighbouring thumbnails.
        item.setPadding(gap, gap, gap, gap);
        ImageView thumb = new ImageView(context);
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thumb.setBackgroundColor(Color.LTGRAY);
        item.addView(thumb);
        // Glide loads the picture and sets it asynchronously.
        Glide.with(context).load(media.getUri()).into(thumb);
        if (media.getMediaType() == MediaType.RECORD) {
            ImageView play = new ImageView(context);
            play.setImageResource(android.R.drawable.ic_media_play);
            item.addView(play, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        ImageView check = new ImageView(context);
        // The check must be the last child added, since showCheck finds it by that position.
        item.addView(check, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        showCheck(item, media);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cardMode == CardMode.EDIT) {
                    // The new state is stored in the Media first. The check is then redrawn before
                    // the listener hears of the change.
                    media.setSelected(!media.isSelected());
                    showCheck(item, media);
                    if (selectChangedListener != null) {
                        selectChangedListener.onSelect(media);
                    }
                } else if (itemClickListener != null) {
                    itemClickListener.onItemClick(media);
                }
            }
        });
        item.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemLongClickListener != null) {
                    itemLongClickListener.onLongClick();
                }
                // Returning true consumes the long press, so no click follows it and no selection
                // toggles.
                return true;
            }
        });
        return item;
    }

    private void showCheck(FrameLayout item, Media media) {
        ImageView check = (ImageView) item.getChildAt(item.getChildCount() - 1);
        // Hidden in READ mode even for selected items. Their state shows again when EDIT is set.
        check.setVisibility(cardMode == CardMode.EDIT ? VISIBLE : GONE);
        check.setImageResource(media.isSelected() ? R.drawable.ic_check_on : android.R.drawable.checkbox_off_background);
    }
}
