/*
 * Shows a full-width dialog anchored to the bottom of the screen, with three swipeable guide
 * pages, one dot per page marking the current page, and OK and cancel buttons. The constructor
 * sets the content view; initViews then binds the dialog views and initPages builds the pages, the
 * dots and the pager adapter, so the dialog-level lookups find their views. Chainable setters
 * adjust the image, texts and buttons. Button clicks go to the ResultListener, and the dialog
 * never dismisses itself.
 */
package com.garviza.video.plugin.psp;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.VelravikApplication;

import com.garviza.video.plugin.R;
import com.garviza.video.plugin.c314.face.adapter.ViewPagerAdapter;
import com.garviza.video.plugin.message.widget.RoundImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;

public class GestureGuideDialog extends Dialog implements View.OnClickListener {

    public enum ResultButton {OK, CANCEL}

    /**
     * Receives the dialog, the clicked button and which button it was, as a
     * SetPspDialog.SetButton; the receiver decides whether to dismiss.
     */
    public interface ResultListener {

        void onResult(GestureGuideDialog dialog, View v, SetPspDialog.SetButton which);
    }

    /**
     * Reassigned for every page in initPages, so after construction these fields point at the
     * views of the last page only.
     */
    TextView messageView, otherMessageView;
    RoundImageView imageView;
    TextView titleView;
    TextView cancelButton;
    TextView okButton;
    View divider;

    private ViewPager guidePager;
    /**
     * One indicator per page, in page order; onPageSelected indexes it by pager position.
     */
    private ImageView[] dots;
    private ArrayList<View> pageViews;
    private ImageView dotView;
    private ViewGroup dotLayout;
    private View pageView;
    private Context context;
    private ResultListener resultListener;

    /**
     * Parallel to guideTips: initPages loops over guideImages.length and reads guideTips at the
     * same index, so guideTips must be at least as long.
     */
    private int[] guideImages = {R.drawable.img_gesture_call, R.drawable.img_gesture_call1, R.drawable.img_gesture_call2};
    private int[] guideTips = {R.string.gesture_guide_tip, R.string.gesture_guide_tip2, R.string.gesture_guide_tip3};
    private int[] guideOtherTips = {R.string.gesture_guide_other_tip, R.string.gesture_guide_other_tip, R.string.gesture_guide_other_tip};

    public GestureGuideDialog(Context context) {
        super(context, R.style.common_dialog_style);
        this.context = context;

        View rootView = getLayoutInflater().inflate(R.layout.gesture_guide_dialog_layout, null);
        setContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        initViews(rootView);

        //change the size of dialog
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        this.getWindow().setAttributes(params);
    }

    private void initViews(View rootView) {
        imageView = (RoundImageView) rootView.findViewById(R.id.img_psp_dialog);
        guidePager = (ViewPager) rootView.findViewById(R.id.guide_page);
        // Found through the dialog instead of rootView; this works because setContentView ran
        // before initViews.
        dotLayout = (ViewGroup) findViewById(R.id.layout_dot);

        cancelButton = (TextView) this.findViewById(R.id.velravik_info_dialog_cancel_btn);
        okButton = (TextView) this.findViewById(R.id.velravik_info_dialog_ok_btn);
        divider = this.findViewById(R.id.line);

        this.cancelButton.setOnClickListener(this);
        this.okButton.setOnClickListener(this);

        initPages();
    }

    public void initPages() {
        pageViews = new ArrayList<View>();
        // For each image a page is inflated and the image becomes the background of the page's
        // image view. Every page gets the same title, and only page 0 carries the extra tip; the
        // others get a single space.
        for (int i = 0; i < guideImages.length; i++) {
            pageView = getLayoutInflater().inflate(R.layout.g_guide_dialog_layout, null);
            this.messageView = (TextView) pageView.findViewById(R.id.velravik_info_dialog_message);
            this.titleView = (TextView) pageView.findViewById(R.id.title);
            this.otherMessageView = (TextView) pageView.findViewById(R.id.velravik_info_dialog_other_message);
            dotView = (ImageView) pageView.findViewById(R.id.m_image_view);
            dotView.setBackgroundResource(guideImages[i]);
            titleView.setText(R.string.gesture_guide);
            messageView.setText(guideTips[i]);
            if (i==0){
                otherMessageView.setText(R.string.gesture_guide_other_tip);
            }else {
                otherMessageView.setText(" ");
            }
            pageViews.add(pageView);
        }

        // Sized from pageViews, so it always matches the page count, three here.
        dots = new ImageView[pageViews.size()];
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(15, 8, 0, 0);
        for (int i = 0; i < pageViews.size(); i++) {
            dotView = new ImageView(context);
            // These 5 by 5 pixel params are replaced by the shared layoutParams when the dot is
            // added below, so each dot wraps its drawable with a 15 px left and an 8 px top
            // margin.
            dotView.setLayoutParams(new LinearLayout.LayoutParams(5, 5));
            dots[i] = dotView;
            if (i == 0) {
                dots[i].setBackgroundResource(R.drawable.indicator_focused);
            } else {
                dots[i].setBackgroundResource(R.drawable.indicator_unfocused);
            }

            dotLayout.addView(dots[i], layoutParams);
        }

        // The pager starts at page 0, which matches the dot set as focused above.
        guidePager.setAdapter(new ViewPagerAdapter(pageViews));
        guidePager.setOnPageChangeListener(new PageChangeListener());
    }

    public static GestureGuideDialog create(Context context) {
        return new GestureGuideDialog(context);
    }

    /**
     * Only the two buttons register this listener; any other id is ignored.
     */
    @Override public void onClick(View v) {
        if (v.getId() == R.id.velravik_info_dialog_ok_btn) {
            onOkClick();
        } else if (v.getId() == R.id.velravik_info_dialog_cancel_btn) {
            onCancelClick();
        }
    }

    public GestureGuideDialog setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
        return this;
    }

    public GestureGuideDialog setImageResource(int resId) {
        imageView.setImageResource(resId);
        return this;
    }

    public GestureGuideDialog setImageFitCenter() {
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return this;
    }

    /**
     * titleView was last assigned in initPages, so this setter and the other text setters below
     * change the third page only.
     */
    public GestureGuideDialog setTitleRes(int resId) {
        titleView.setText(resId);
        return this;
    }

    public GestureGuideDialog setMessage(int resId) {
        messageView.setText(resId);
        return this;
    }

    public GestureGuideDialog setOtherMessage(int resId) {
        otherMessageView.setText(resId);
        return this;
    }

    public GestureGuideDialog setMessageVisible(boolean visible) {
        messageView.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public GestureGuideDialog loadImage(String url) {
        Glide.with(VelravikApplication.getInstance()).asBitmap()
                .load("file://" + url)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        imageView.setImageBitmap(bitmap);
                    }
                });
        return this;
    }

    /**
     * Without a listener a button click has no effect, not even dismissal.
     */
    void onOkClick() {
        if (resultListener != null) {
            resultListener.onResult(this, okButton, SetPspDialog.SetButton.OK);
        }
    }

    void onCancelClick() {
        if (resultListener != null) {
            resultListener.onResult(this, cancelButton, SetPspDialog.SetButton.CANCEL);
        }
    }

    /**
     * Hides or shows cancel and its divider together; the OK button always stays.
     */
    public GestureGuideDialog setButtonsVisible(boolean visible) {
        cancelButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        divider.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public GestureGuideDialog setOkText(int resId) {
        okButton.setText(resId);
        return this;
    }


    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * Focuses the dot at the new position and unfocuses the others; for position 2 of three,
         * dots 0 and 1 become unfocused and dot 2 focused.
         */
        @Override
        public void onPageSelected(int position) {
            for (int i = 0; i < dots.length; i++) {
                dots[position].setBackgroundResource(R.drawable.indicator_focused);
                if (position != i) {
                    dots[i].setBackgroundResource(R.drawable.indicator_unfocused);
                }
            }
        }
    }
 }
