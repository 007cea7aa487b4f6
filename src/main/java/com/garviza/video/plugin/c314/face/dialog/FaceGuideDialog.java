/*
 * Builds a full-width dialog pinned to the bottom of the screen that pages through guide images,
 * shows dot indicators and closes on the confirm button. The constructor inflates the layout and
 * sets up the window, then bindViews looks up the views and calls setupPages. setupPages builds
 * one page and one dot for each entry in guideImages, hands the pages to ViewPagerAdapter and
 * registers the listener that moves the focused dot. Instances come from create.
 */
package com.garviza.video.plugin.c314.face.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garviza.video.plugin.R;
import com.garviza.video.plugin.c314.face.adapter.ViewPagerAdapter;

import java.util.ArrayList;

public class FaceGuideDialog extends Dialog implements android.view.View.OnClickListener {
    private ViewPager pager;
    private ImageView indicator;
    private ImageView[] indicators;
    private TextView confirmButton;
    private ArrayList<View> pageViews;
    private ViewGroup dotLayout;
    private TextView titleText;
    /**
     * One page and one dot are made for each entry, so this single entry gives one page and one
     * dot.
     */
    private int[] guideImages = {R.drawable.img_gesture_call};
    private Context context;

    protected FaceGuideDialog(@NonNull Context context) {
        super(context, R.style.common_dialog_style);
        this.context = context;
        View view = getLayoutInflater().inflate(R.layout.face_recognzied_guide_dialog, null);
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The window background is made transparent so only the inflated layout's own drawing
        // shows. The window is then stretched to full width and anchored to the bottom.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = getWindow().getAttributes(); //获取对话框当前的参数值
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
        bindViews(view);
    }

    private void bindViews(View view) {
        pager = (ViewPager) view.findViewById(R.id.guide_page);
        confirmButton = (TextView) view.findViewById(R.id.face_guide_i_know);
        titleText = (TextView) view.findViewById(R.id.face_guide_title);
        // Unlike the other lookups, this one searches the dialog's content through
        // Dialog.findViewById. It finds the view because setContentView has already run in the
        // constructor.
        dotLayout = (ViewGroup)findViewById(R.id.layout_dot);
        confirmButton.setOnClickListener(this);
        // setupPages needs pager, titleText and dotLayout to be set, so it must run after the
        // lookups above.
        setupPages();
    }

    public void setupPages() {
        titleText.setText(context.getResources().getString(R.string.gesture_guide_tip));
        pageViews = new ArrayList<>();
        for (int i = 0; i < guideImages.length; i++) {
            LinearLayout layout = new LinearLayout(context);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Each image is set as the background of an ImageView that fills a LinearLayout page,
            // so it is stretched to the page's size.
            ImageView view = new ImageView(context);
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            view.setBackgroundResource(guideImages[i]);
            layout.addView(view, lp);
            pageViews.add(layout);
        }
        indicators = new ImageView[pageViews.size()];
        LinearLayout.LayoutParams paramsLinearLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsLinearLayout.setMargins(15, 8, 0, 0);
        for (int i = 0; i < pageViews.size(); i++) {
            indicator = new ImageView(context);
            // Dots are 5 by 5 raw pixels, not density-independent units.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(5, 5);
            indicator.setLayoutParams(params);
            indicators[i] = indicator;
            dotLayout.addView(indicators[i]);
            // The first dot starts focused, which matches the pager's initial page 0.
            if (i == 0) {
                indicators[i].setBackgroundResource(R.drawable.indicator_focused);
            } else {
                indicators[i].setBackgroundResource(R.drawable.indicator_unfocused);
            }
        }
        pager.setAdapter(new ViewPagerAdapter(pageViews));
        pager.setOnPageChangeListener(new GuidePageChangeListener());
    }

    /**
     * Factory for the protected constructor. The dialog is built but not shown, so callers still
     * have to call show().
     */
    public static FaceGuideDialog create(Context context) {
        return new FaceGuideDialog(context);
    }

    @Override
    public void onClick(View v) {
        // The confirm button is the only view registered with this listener, so any click here
        // closes the dialog.
        dismiss();
    }

    /**
     * Keeps the dots in step with the pager. Only page selection is acted on; scroll events are
     * ignored.
     */
    private class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Each pass re-applies focus to the selected dot and unfocuses every other dot. For
            // example, with three dots and position 1, dots 0 and 2 end up unfocused and dot 1
            // focused.
            for (int i = 0; i < indicators.length; i++) {

                indicators[position].setBackgroundResource(R.drawable.indicator_focused);
                if (position != i) {
                    indicators[i].setBackgroundResource(R.drawable.indicator_unfocused);
                }
            }
        }
    }
}
