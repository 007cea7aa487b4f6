/*
 * Builds a title bar entirely in code: a left text and a left image, a centered title with an
 * optional arrow and a loading image beside it, a right text, two right images and a bottom
 * divider. The constructor reads XML attributes first, then creates and fills the child views from
 * them, then applies the mode, which decides whether the arrow shows. Clicks on the side views go
 * to one OnTitleViewClickListener as a TitleBarViewType. Clicks on the title area open or close a
 * four-column grid popup, but only in drop-down mode. The popup's open state lives in
 * dropDownShowing, and the popup's dismiss listener resets it, flips the arrow back and notifies
 * the status listener.
 */
package com.velravik.cloud.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velravik.cloud.R;
import com.velravik.cloud.util.DensityUtil2;

/**
 * 自定义标题栏
 * <p/>
 * 下拉模式时点击标题弹出一个每行4个的GridView，数据通过setAdapterData()传入
 */
public class VelravikCloudTitleBar extends RelativeLayout implements OnClickListener, OnItemClickListener {

    /**
     * Mode that keeps the title plain; it has the same value as MODE_SIMPLE, so both names select
     * the same behaviour.
     */
    public static final int MODE_NORMAL = 0;

    /**
     * Mode in which the arrow is shown and a click on the title area toggles the grid popup.
     */
    public static final int MODE_DROP_DOWN = 1;

    /**
     * Receives every click on the side views; while it is null those clicks are ignored.
     */
    private OnTitleViewClickListener titleViewClickListener;

    /**
     * Told true after the popup is shown and false whenever it is dismissed, by any path.
     */
    private OnDropDownViewStatusChangedListener dropDownStatusListener;

    /**
     * Receives the grid item clicks that onItemClick relays.
     */
    private OnDropDownItemClickListener dropDownItemClickListener;

    /**
     * The strings and drawables below are read from XML in readAttributes and applied to the views
     * once in initViews; the later setters change the views, not these fields.
     */
    private String titleText;

    private String leftText;

    private String rightText;

    private Drawable leftImageDrawable;

    private Drawable rightImageDrawable;

    private TextView leftTextView;

    private TextView titleTextView;

    private TextView rightTextView;

    private ImageView leftImageView;

    private ImageView rightImageView;

    /**
     * Id given to rightImageView so the second right image can be laid out LEFT_OF it; it is read
     * when initViews builds the views, so changing it afterwards moves nothing.
     */
    public int rightImageId = 10;

    private ImageView secondRightImageView;

    private LinearLayout titleLayout;

    /**
     * Arrow beside the title; setTitleBarMode shows it in drop-down mode, and setArrowImageRes
     * points it up or down.
     */
    private ImageView arrowImageView;

    /**
     * Loading image placed left of the title; it stays hidden until setAnimationVisible(true) is
     * called.
     */
    private ImageView animationImageView;

    private View dividerView;

    //标题模式 正常标题是普通标题 下拉的是弹出框
    private int mode = MODE_SIMPLE;

    /**
     * The three colors start as the default title color. readAttributes then replaces them with
     * the XML color or 0, and initViews turns a 0 back into this default. An XML color of exactly
     * 0 therefore also ends up as the default.
     */
    private int titleTextColor = this.getResources().getColor(R.color.velravik_cloud_new_title_txt_color);

    private int leftTextColor = this.getResources().getColor(R.color.velravik_cloud_new_title_txt_color);

    private int rightTextColor = this.getResources().getColor(R.color.velravik_cloud_new_title_txt_color);

    /**
     * readAttributes sets this to true when the attribute is absent, and setDividerVisible keeps
     * it in step with the divider's visibility.
     */
    private boolean showDivider = false;

    /**
     * Built on the first showDropDown that has an adapter, and reused on every later show.
     */
    private PopupWindow dropDownWindow;

    /**
     * True from showDropDown until hideDropDown or the popup's dismiss listener runs; onClick uses
     * it to choose between showing and hiding.
     */
    private boolean dropDownShowing;

    /**
     * Grid data. If it is still null when the title is clicked, no popup appears, but the arrow
     * still turns up.
     */
    private BaseAdapter adapter;

    /**
     * Set by showBackButton and never cleared in this class, so from then on left-image clicks
     * report BACK_BUTTON instead of LEFT_IMAGE_VIEW.
     */
    private boolean backButtonEnabled;

    /**
     * The default mode when the XML attribute is missing; it has the same value as MODE_NORMAL.
     */
    public static final int MODE_SIMPLE = 0;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public VelravikCloudTitleBar(Context context) {
        this(context, null);
    }

    public VelravikCloudTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The order matters: initViews reads the fields that readAttributes fills, and setTitleBarMode
     * needs arrowImageView, which only initViews creates.
     */
    public VelravikCloudTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initViews();
        setTitleBarMode(mode);
    }

    public void readAttributes(Context context, AttributeSet attrs) {
        // With a null attribute set, as passed by the one-argument constructor, each lookup below
        // returns its default.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VelravikCloudTitleBar);
        mode = typedArray.getInt(R.styleable.VelravikCloudTitleBar_velravik_cloud_mode, MODE_SIMPLE);
        leftText = typedArray.getString(R.styleable.VelravikCloudTitleBar_velravik_cloud_leftText);
        titleText = typedArray.getString(R.styleable.VelravikCloudTitleBar_velravik_cloud_titleText);
        rightText = typedArray.getString(R.styleable.VelravikCloudTitleBar_velravik_cloud_rightText);
        // Color attributes default to 0 here, and initViews treats 0 as "not set".
        leftTextColor = typedArray.getColor(R.styleable.VelravikCloudTitleBar_velravik_cloud_leftTextColor, 0);
        titleTextColor = typedArray.getColor(R.styleable.VelravikCloudTitleBar_velravik_cloud_titleTopTextColor, 0);
        rightTextColor = typedArray.getColor(R.styleable.VelravikCloudTitleBar_velravik_cloud_rightTextColor, 0);
        leftImageDrawable = typedArray.getDrawable(R.styleable.VelravikCloudTitleBar_velravik_cloud_leftImageSrc);
        rightImageDrawable = typedArray.getDrawable(R.styleable.VelravikCloudTitleBar_velravik_cloud_rightImageSrc);
        // When this attribute is absent the divider is shown.
        showDivider = typedArray.getBoolean(R.styleable.VelravikCloudTitleBar_velravik_cloud_showDivide, true);
        // The TypedArray must be recycled after the last read, and nothing may be read from it
        // afterwards.
        typedArray.recycle();
    }

    public void initViews() {
        // The side image views use this bar-height dimension as their width, with MATCH_PARENT
        // height.
        int width = getContext().getResources().getDimensionPixelSize(R.dimen.velravik_cloud_titlebar_height);
        leftTextView = new TextView(getContext());
        RelativeLayout.LayoutParams leftTextViewLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        leftTextViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        leftTextViewLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        leftTextView.setPadding(DensityUtil2.dip2px(getContext(), 10), 0, 0, 0);
        leftTextView.setLayoutParams(leftTextViewLayoutParams);
        leftTextView.setVisibility(View.GONE);
        leftTextView.setSingleLine(true);
        // initViews overwrites this grey further down with the attribute color or the default
        // title color; the same holds for the green title and the grey right text.
        leftTextView.setTextColor(getContext().getResources().getColor(R.color.velravik_cloud_text_grey));
        leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        // The left text and the left image share the left edge. Both start GONE and become visible
        // only when content is set for them.
        addView(leftTextView);

        leftImageView = new ImageView(getContext());
        RelativeLayout.LayoutParams leftImageViewLayoutParams = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT);
        leftImageViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        leftImageViewLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        leftImageView.setPadding(DensityUtil2.dip2px(getContext(), 8), DensityUtil2.dip2px(getContext(), 5), DensityUtil2.dip2px(getContext(), 10),
                DensityUtil2.dip2px(getContext(), 5));
        leftImageView.setLayoutParams(leftImageViewLayoutParams);
        leftImageView.setVisibility(View.GONE);
        leftImageView.setScaleType(ScaleType.CENTER);
        addView(leftImageView);

        titleLayout = new LinearLayout(getContext());
        RelativeLayout.LayoutParams titleLayoutLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        titleLayoutLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleLayout.setLayoutParams(titleLayoutLayoutParams);
        titleLayout.setOrientation(LinearLayout.HORIZONTAL);
        // A fixed id is needed so the animation image's LEFT_OF rule can refer to this layout; the
        // right image uses rightImageId for the same reason.
        titleLayout.setId(100);

        animationImageView = new ImageView(getContext());
        RelativeLayout.LayoutParams animationImageViewLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        animationImageViewLayoutParams.addRule(RelativeLayout.LEFT_OF, titleLayout.getId());
        animationImageViewLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        animationImageViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        animationImageView.setLayoutParams(animationImageViewLayoutParams);
        animationImageView.setImageResource(R.drawable.velravik_cloud_animation_list);
        addView(animationImageView);
        // Hidden until setAnimationVisible(true) is called.
        animationImageView.setVisibility(View.GONE);

        titleTextView = new TextView(getContext());
        LinearLayout.LayoutParams titleTextViewLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleTextViewLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        // A long title keeps both ends and drops the middle, within the maximum width set below.
        titleTextView.setEllipsize(TruncateAt.MIDDLE);
        titleTextView.setSingleLine();
        titleTextView.setLayoutParams(titleTextViewLayoutParams);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
        titleTextView.setMaxWidth(getContext().getResources().getDimensionPixelSize(R.dimen.velravik_cloud_dp200));
        titleTextView.setTextColor(getContext().getResources().getColor(R.color.velravik_cloud_text_green));
        titleLayout.addView(titleTextView);

        arrowImageView = new ImageView(getContext());
        LinearLayout.LayoutParams imageViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        imageViewLayoutParams.leftMargin = DensityUtil2.dip2px(getContext(), 10);
        arrowImageView.setLayoutParams(imageViewLayoutParams);
        arrowImageView.setVisibility(View.GONE);
        arrowImageView.setScaleType(ScaleType.FIT_CENTER);
        arrowImageView.setImageResource(R.drawable.velravik_cloud_ic_title_arrow_down);
        // The arrow sits inside titleLayout, so a tap on either the title or the arrow reaches the
        // same click branch.
        titleLayout.addView(arrowImageView);
        addView(titleLayout);

        rightTextView = new TextView(getContext());
        RelativeLayout.LayoutParams rightTextViewLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rightTextViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightTextViewLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rightTextView.setLayoutParams(rightTextViewLayoutParams);
        rightTextView.setPadding(0, 0, DensityUtil2.dip2px(getContext(), 15), 0);
        rightTextView.setVisibility(View.GONE);
        rightTextView.setSingleLine(true);
        rightTextView.setTextColor(getContext().getResources().getColor(R.color.velravik_cloud_text_grey));
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        addView(rightTextView);

        rightImageView = new ImageView(getContext());
        rightImageView.setId(rightImageId);
        RelativeLayout.LayoutParams rightImageViewLayoutParams = new RelativeLayout.LayoutParams(width, LayoutParams.MATCH_PARENT);
        rightImageViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightImageViewLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rightImageView.setPadding(DensityUtil2.dip2px(getContext(), 8), DensityUtil2.dip2px(getContext(), 5), DensityUtil2.dip2px(getContext(), 8),
                DensityUtil2.dip2px(getContext(), 5));
        rightImageView.setLayoutParams(rightImageViewLayoutParams);
        rightImageView.setVisibility(View.GONE);
        rightImageView.setScaleType(ScaleType.CENTER);
        addView(rightImageView);

        // add second right imageview
        secondRightImageView = new ImageView(getContext());
        RelativeLayout.LayoutParams sRightImageViewLayoutParams = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT);
        sRightImageViewLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The second right image is positioned by rightImageView's id, so the two views need
        // distinct ids.
        sRightImageViewLayoutParams.addRule(RelativeLayout.LEFT_OF, rightImageView.getId());
        sRightImageViewLayoutParams.rightMargin = DensityUtil2.dip2px(getContext(), 10);
        secondRightImageView.setLayoutParams(sRightImageViewLayoutParams);
        secondRightImageView.setVisibility(View.GONE);
        secondRightImageView.setScaleType(ScaleType.CENTER);
        addView(secondRightImageView);

        //分割线
        dividerView = new View(getContext());
        RelativeLayout.LayoutParams dividerLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                DensityUtil2.dip2px(getContext(), 1));
        // A one-unit-high line along the bottom edge, spanning the full width.
        dividerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        dividerView.setLayoutParams(dividerLayoutParams);
        dividerView.setBackgroundResource(R.color.velravik_cloud_bg_gray_title_line);
        addView(dividerView);

        // All six click sources route to onClick, which tells them apart by identity.
        leftTextView.setOnClickListener(this);
        leftImageView.setOnClickListener(this);
        titleLayout.setOnClickListener(this);
        rightTextView.setOnClickListener(this);
        rightImageView.setOnClickListener(this);
        secondRightImageView.setOnClickListener(this);

        // The side text views are revealed only when XML gave non-empty text. The title view is
        // visible from the start, so only its text is set.
        if (leftText != null && !TextUtils.isEmpty(leftText)) {
            leftTextView.setText(leftText);
            leftTextView.setVisibility(View.VISIBLE);
        }
        if (titleText != null && !TextUtils.isEmpty(titleText)) {
            titleTextView.setText(titleText);
        }
        if (rightText != null && !TextUtils.isEmpty(rightText)) {
            rightTextView.setText(rightText);
            rightTextView.setVisibility(View.VISIBLE);
        }
        // A 0 here means the attribute was absent or was 0. The field is then filled with the
        // default, so the stored value matches what is shown.
        if (leftTextColor != 0) {
            leftTextView.setTextColor(leftTextColor);
        } else {
            leftTextColor = this.getResources().getColor(R.color.velravik_cloud_new_title_txt_color);
            leftTextView.setTextColor(leftTextColor);
        }

        if (titleTextColor != 0) {
            titleTextView.setTextColor(titleTextColor);
        } else {
            titleTextColor = this.getResources().getColor(R.color.velravik_cloud_new_title_txt_color);
            titleTextView.setTextColor(titleTextColor);
        }

        if (rightTextColor != 0) {
            rightTextView.setTextColor(rightTextColor);
        } else {
            rightTextColor = this.getResources().getColor(R.color.velravik_cloud_new_title_txt_color);
            rightTextView.setTextColor(rightTextColor);
        }
        // An image view is revealed only when XML supplied a drawable; otherwise it stays GONE
        // until a setter is called.
        if (leftImageDrawable != null) {
            leftImageView.setImageDrawable(leftImageDrawable);
            leftImageView.setVisibility(View.VISIBLE);
        }
        if (rightImageDrawable != null) {
            rightImageView.setImageDrawable(rightImageDrawable);
            rightImageView.setVisibility(View.VISIBLE);
        }
        setDividerVisible(showDivider);
    }

    /**
     * Recolors the divider and shows it.
     */
    public void setDivideViewColor(int color) {
        dividerView.setBackgroundColor(color);
        setDividerVisible(true);
    }

    /**
     * Only MODE_DROP_DOWN shows the arrow. Any other value hides it and makes title clicks do
     * nothing.
     */
    public void setTitleBarMode(int mode) {
        this.mode = mode;
        if (this.mode == MODE_DROP_DOWN) {
            arrowImageView.setVisibility(View.VISIBLE);
        } else {
            arrowImageView.setVisibility(View.GONE);
        }
    }

    public void setTitle(CharSequence title) {
        titleTextView.setText(title);
        // Setting a title shows the view again even if setViewVisibility hid it. The other text
        // and image setters below follow the same rule.
        if (titleTextView.getVisibility() != View.VISIBLE) {
            titleTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The argument is a string resource id, not the title text.
     */
    public void setTitle(int title) {
        titleTextView.setText(title);
        if (titleTextView.getVisibility() != View.VISIBLE) {
            titleTextView.setVisibility(View.VISIBLE);
        }
    }

    public void setTitleColor(int color) {
        titleTextView.setTextColor(color);
    }

    public void setLeftTextColor(int color) {
        leftTextView.setTextColor(color);
    }

    public void setRightTextColor(int color) {
        rightTextView.setTextColor(color);
    }

    public CharSequence getTitle() {
        return titleTextView != null ? titleTextView.getText() : "";
    }

    /**
     * Points the arrow up while the popup is open and down otherwise. An icon set through
     * setArrowImageResource is replaced on the next toggle.
     */
    private void setArrowImageRes(boolean showing) {
        if (showing) {
            arrowImageView.setImageResource(R.drawable.velravik_cloud_ic_title_arrow_up);
        } else {
            arrowImageView.setImageResource(R.drawable.velravik_cloud_ic_title_arrow_down);
        }
    }

    public void setLeftText(CharSequence text) {
        leftTextView.setText(text);
        if (leftTextView.getVisibility() != View.VISIBLE) {
            leftTextView.setVisibility(View.VISIBLE);
        }
    }

    public void setLeftText(int text) {
        leftTextView.setText(text);
        if (leftTextView.getVisibility() != View.VISIBLE) {
            leftTextView.setVisibility(View.VISIBLE);
        }
    }

    public void setRightText(CharSequence text) {
        rightTextView.setText(text);
        if (rightTextView.getVisibility() != View.VISIBLE) {
            rightTextView.setVisibility(View.VISIBLE);
        }
    }

    public void setRightText(int text) {
        rightTextView.setText(text);
        if (rightTextView.getVisibility() != View.VISIBLE) {
            rightTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the view's current text rather than the XML field, so it reflects later setRightText
     * calls.
     */
    public String getRightText() {
        return rightTextView.getText().toString();
    }

    public void setLeftImageResource(int resid) {
        leftImageView.setImageResource(resid);
        if (leftImageView.getVisibility() != View.VISIBLE) {
            leftImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads the fixed back icon into the left image slot and marks later clicks on it as
     * BACK_BUTTON. It shares that view with setLeftImageResource, so the last call wins.
     */
    public void showBackButton() {
        backButtonEnabled = true;
        leftImageView.setImageResource(R.drawable.velravik_cloud_back_black);
        if (leftImageView.getVisibility() != View.VISIBLE) {
            leftImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the arrow even outside drop-down mode, where a title click still does nothing.
     */
    public void setArrowImageResource(int resId) {
        arrowImageView.setImageResource(resId);
        if (arrowImageView.getVisibility() != View.VISIBLE) {
            arrowImageView.setVisibility(View.VISIBLE);
        }
    }

    public void setRightImageResource(int resid) {
        rightImageView.setImageResource(resid);
        if (rightImageView.getVisibility() != View.VISIBLE) {
            rightImageView.setVisibility(View.VISIBLE);
        }
    }

    public void setSecondRightImageResource(int resid) {
        secondRightImageView.setImageResource(resid);
        if (secondRightImageView.getVisibility() != View.VISIBLE) {
            secondRightImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A hidden divider is GONE, so it takes no space.
     */
    public void setDividerVisible(boolean visible) {
        showDivider = visible;
        if (showDivider) {
            dividerView.setVisibility(View.VISIBLE);
        } else {
            dividerView.setVisibility(View.GONE);
        }
    }

    /**
     * The adapter is only stored here. The popup grid is built from it on the first title click in
     * drop-down mode and is reused afterwards.
     */
    public void setAdapterData(BaseAdapter baseAdapter) {
        this.adapter = baseAdapter;
    }

    private void showDropDown() {
        // The flag and the up arrow are set even when no adapter exists, so the next title click
        // runs hideDropDown.
        dropDownShowing = true;
        if (adapter != null) {
            if (dropDownWindow == null) {
                int count = adapter.getCount();
                RelativeLayout layout = new RelativeLayout(getContext());
                layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                int padding = DensityUtil2.dip2px(getContext(), 10);
                layout.setPadding(padding, padding, padding, padding);
                layout.setBackgroundResource(R.color.velravik_cloud_main_bg);
                GridView gridView = new GridView(getContext());
                gridView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                gridView.setNumColumns(4);
                gridView.setAdapter(adapter);
                gridView.setBackgroundResource(android.R.color.transparent);
                layout.addView(gridView);
                gridView.setSelector(android.R.color.transparent);
                gridView.setOnItemClickListener(this);
                int singleItemHeight = 52;
                // The height is the number of rows times 52, plus 20 for the 10 padding above and
                // below. Rows are the count divided by 4 and rounded up: for example, 5 items give
                // (5+3)/4 = 2 rows, so 2*52+20 = 124. The count and the bar width are read only
                // when the window is first built.
                dropDownWindow = new PopupWindow(layout, getWidth(), DensityUtil2.dip2px(getContext(), ((count + 3) / 4) * singleItemHeight + 20));
            }
            // The listener is set again on each show. It runs both for outside touches and for
            // hideDropDown's dismiss, so the flag, the arrow and the status listener are reset in
            // one place.
            dropDownWindow.setOnDismissListener(new OnDismissListener() {

                @Override
                public void onDismiss() {
                    dropDownShowing = false;
                    setArrowImageRes(false);
                    if (dropDownStatusListener != null) {
                        dropDownStatusListener.onStatusChanged(false);
                    }
                }
            });
            dropDownWindow.setBackgroundDrawable(getContext().getResources().getDrawable(
                    android.R.color.transparent));
            // With a background set, focusable and outside-touchable, a touch outside the popup
            // closes it, which goes through the dismiss listener.
            dropDownWindow.setFocusable(true);
            dropDownWindow.setOutsideTouchable(true);
            dropDownWindow.update();
            // The popup is anchored directly below this bar.
            dropDownWindow.showAsDropDown(this);
            dropDownWindow.setAnimationStyle(R.style.velravik_cloud_up_to_down);
            if (dropDownStatusListener != null) {
                dropDownStatusListener.onStatusChanged(true);
            }
        }
        setArrowImageRes(true);
    }

    private void hideDropDown() {
        // dismiss() fires the dismiss listener, which clears the flag again and notifies the
        // status listener. Setting the flag here first covers the case where no popup was ever
        // built.
        dropDownShowing = false;
        if (dropDownWindow != null) {
            dropDownWindow.dismiss();
        }
        setArrowImageRes(false);
    }

    /**
     * Public entry to hideDropDown; when no popup exists it only resets the flag and the arrow.
     */
    public void dismissDropDown() {
        hideDropDown();
    }

    //设置某一个控件是否可见
    public void setViewVisibility(TitleBarViewType typeView, int viewVisibility) {
        // BACK_BUTTON and LEFT_IMAGE_VIEW both act on the same left image view.
        // RIGHT_SECOND_IMAGE_VIEW has no case, so it changes nothing, and a null type throws
        // NullPointerException.
        switch (typeView) {
            case BACK_BUTTON:
                leftImageView.setVisibility(viewVisibility);
                break;
            case LEFT_TEXT_VIEW:
                leftTextView.setVisibility(viewVisibility);
                break;
            case LEFT_IMAGE_VIEW:
                leftImageView.setVisibility(viewVisibility);
                break;
            case TITLE_VIEW:
                titleTextView.setVisibility(viewVisibility);
                break;
            case RIGHT_IMAGE_VIEW:
                rightImageView.setVisibility(viewVisibility);
                break;
            case RIGHT_TEXT_VIEW:
                rightTextView.setVisibility(viewVisibility);
                break;
        }
    }

    //通过控件的类型获取控件的可视状态 是否可见
    public int getViewVisibility(TitleBarViewType typeView) {
        // This is what gets returned for a type without a case, which is RIGHT_SECOND_IMAGE_VIEW.
        int visibility = View.INVISIBLE;
        switch (typeView) {
            case BACK_BUTTON:
                visibility = leftImageView.getVisibility();
                break;
            case LEFT_TEXT_VIEW:
                visibility = leftTextView.getVisibility();
                break;
            case LEFT_IMAGE_VIEW:
                visibility = leftImageView.getVisibility();
                break;
            case TITLE_VIEW:
                visibility = titleTextView.getVisibility();
                break;
            case RIGHT_IMAGE_VIEW:
                visibility = rightImageView.getVisibility();
                break;
            case RIGHT_TEXT_VIEW:
                visibility = rightTextView.getVisibility();
                break;
        }
        return visibility;
    }

    //设置标题栏上的控件监听
    public void setOnTitleViewClickListener(OnTitleViewClickListener onTitleViewClickListener) {
        this.titleViewClickListener = onTitleViewClickListener;
    }

    //触发时才会调用监听的 回调方法 自定义
    @Override
    public void onClick(View v) {
        // Matching is by identity against the six child views created in initViews.
        if (v.equals(leftTextView)) {//专指左文字
            if (titleViewClickListener != null) {
                titleViewClickListener.onTitleViewClick(TitleBarViewType.LEFT_TEXT_VIEW);
            }
        } else if (v.equals(leftImageView)) {//左箭头图片
            if (titleViewClickListener != null) {
                if (backButtonEnabled) {
                    titleViewClickListener.onTitleViewClick(TitleBarViewType.BACK_BUTTON);
                } else {
                    titleViewClickListener.onTitleViewClick(TitleBarViewType.LEFT_IMAGE_VIEW);
                }
            }
        } else if (v.equals(titleLayout)) {//包括标题和其右的箭头
            // In normal mode title clicks are dropped. They never reach titleViewClickListener, so
            // TITLE_VIEW is never reported.
            if (mode == MODE_DROP_DOWN) {
                if (dropDownShowing) {
                    hideDropDown();
                } else {
                    showDropDown();
                }
            }
        } else if (v.equals(rightTextView)) {
            if (titleViewClickListener != null) {
                titleViewClickListener.onTitleViewClick(TitleBarViewType.RIGHT_TEXT_VIEW);
            }
        } else if (v.equals(rightImageView)) {
            if (titleViewClickListener != null) {
                titleViewClickListener.onTitleViewClick(TitleBarViewType.RIGHT_IMAGE_VIEW);
            }
        } else if (v.equals(secondRightImageView)) {
            if (titleViewClickListener != null) {
                titleViewClickListener.onTitleViewClick(TitleBarViewType.RIGHT_SECOND_IMAGE_VIEW);
            }
        }
    }

    public void setOnDropDownItemClickListener(OnDropDownItemClickListener onDropDownItemClickListener) {
        this.dropDownItemClickListener = onDropDownItemClickListener;
    }

    /**
     * Relays grid item clicks unchanged; nothing here dismisses the popup.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (dropDownItemClickListener != null) {
            dropDownItemClickListener.onItemClick2(parent, view, position, id);
        }
    }

    public void setOnDropDownViewStatusChangedListener(OnDropDownViewStatusChangedListener onDropDownViewStatusChangedListener) {
        this.dropDownStatusListener = onDropDownViewStatusChangedListener;
    }

    public void setAnimationVisible(boolean visible) {
        if (visible) {
            animationImageView.setVisibility(View.VISIBLE);
        } else {
            animationImageView.setVisibility(View.GONE);
        }
    }

    /**
     * The values reported to OnTitleViewClickListener and used by the visibility getter and
     * setter; onClick never reports TITLE_VIEW.
     */
    public enum TitleBarViewType {
        BACK_BUTTON, LEFT_TEXT_VIEW, LEFT_IMAGE_VIEW, TITLE_VIEW, RIGHT_TEXT_VIEW, RIGHT_IMAGE_VIEW, RIGHT_SECOND_IMAGE_VIEW
    }

    public interface OnTitleViewClickListener {
        void onTitleViewClick(TitleBarViewType type);
    }

    /**
     * Called with true after the popup is shown and with false from its dismiss listener.
     */
    public interface OnDropDownViewStatusChangedListener {
        void onStatusChanged(boolean show);
    }

    public interface OnDropDownItemClickListener {
        void onItemClick2(AdapterView<?> parent, View view, int position, long id);
    }
}
