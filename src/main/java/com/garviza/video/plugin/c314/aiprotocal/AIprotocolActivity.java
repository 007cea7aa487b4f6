/*
 * Shows three swipeable pages, each an icon with a matching title and tip, then either opens
 * SettingAIActivity for the device or closes. start() puts the device id in the intent, onCreate
 * stores it, and the open action passes it on. Views must be bound before initViews, which builds
 * the pages and dot indicators and sets the first page's text. A page-change listener then keeps
 * the title, tip and focused dot in step with the visible page.
 */
package com.garviza.video.plugin.c314.aiprotocal;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garviza.video.plugin.R;
import com.garviza.video.plugin.c314.face.adapter.ViewPagerAdapter;
import com.garviza.video.plugin.c314.setting.ai.SettingAIActivity;
import com.zendanor.video.base.context.BaseActivity;

import java.util.ArrayList;

public class AIprotocolActivity extends BaseActivity {
    @BindView(R.id.ai_page)
    ViewPager aiPage;
    @BindView(R.id.ai_layout_dot)
    ViewGroup aiDotLayout;
    @BindView(R.id.tv_ai_title)
    TextView tvAiTitle;
    @BindView(R.id.tv_ai_content)
    TextView tvAiContent;
    private ArrayList<View> pageViews;
    private ImageView dotView;
    private ImageView[] dotViews;
    /**
     * iconIds, titleIds and tipIds must stay the same length and order. The page count comes from
     * iconIds, and titles and tips are read at the same index.
     */
    private int[] iconIds = {R.drawable.ai_face, R.drawable.ai_move, R.drawable.ai_sound};
    private int[] titleIds = {R.string.face_recognize, R.string.move_total_detect, R.string.sound_total_detect};
    private int[] tipIds = {R.string.ai_face_tip, R.string.ai_move_tip, R.string.ai_sound_tip};
    /**
     * Read from the "device_id" extra in onCreate. It is null if the extra was not set.
     */
    private String deviceId;

    @OnClick(R.id.tv_open_ai)
    void onClickOpenAi(){
        // The activity finishes after launching settings, so going back from settings does not
        // return here.
        SettingAIActivity.start(this,deviceId);
        AIprotocolActivity.this.finish();
    }

    @OnClick(R.id.tv_skip_ai)
    void onClickSkipAi(){
        AIprotocolActivity.this.finish();
    }

    /**
     * Launch the screen through this method so the device id is stored under the key that onCreate
     * reads.
     */
    public static void start(Context context, String deviceId){
        Intent intent = new Intent(context, AIprotocolActivity.class);
        intent.putExtra("device_id",deviceId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aiprotocol);
        ButterKnife.bind(this);
        deviceId = getIntent().getStringExtra("device_id");
        initViews();
        onCruiseConfSaved();
    }

    // Hides the system bars, using immersive sticky mode where available
    protected void onCruiseConfSaved() {
        if ((Build.VERSION.SDK_INT > 11) && (Build.VERSION.SDK_INT < 19))  {
            getWindow().getDecorView().setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    public void initViews() {
        tvAiTitle.setText(titleIds[0]);
        tvAiContent.setText(tipIds[0]);

        pageViews = new ArrayList<>();
        // Builds one page per icon. Each page is a LinearLayout wrapping a single ImageView that
        // has the icon as its background.
        for (int i = 0; i < iconIds.length; i++) {
            LinearLayout layout = new LinearLayout(this);
            ViewGroup.LayoutParams mParams1 = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ImageView imageView = new ImageView(this);
            imageView.setBackgroundResource(iconIds[i]);
            layout.addView(imageView, mParams1);
            pageViews.add(layout);
        }

        // Makes one dot per page. The first dot starts focused to match the initial page and the
        // text set above.
        dotViews = new ImageView[pageViews.size()];
        LinearLayout.LayoutParams mParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The same params object, with a left margin of 15 and a top margin of 8, is passed to
        // addView for every dot.
        mParams2.setMargins(15, 8, 0, 0);
        for (int i = 0; i < pageViews.size(); i++) {
            dotView = new ImageView(this);
            dotView.setLayoutParams(new LinearLayout.LayoutParams(5, 5));
            dotViews[i] = dotView;
            if (i == 0) {
                dotViews[i].setBackgroundResource(R.drawable.indicator_focused);
            } else {
                dotViews[i].setBackgroundResource(R.drawable.indicator_unfocused);
            }
            aiDotLayout.addView(dotViews[i], mParams2);
        }

        // The text and first dot were set by hand above, so the screen is correct before any page
        // change is reported.
        aiPage.setAdapter(new ViewPagerAdapter(pageViews));
        aiPage.setOnPageChangeListener(new PageChangeListener());
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // Positions 0 to 2 each load the title and tip at the same index. Any other position
            // leaves the text unchanged.
            if (arg0 == 0) {
                tvAiTitle.setText("");
                tvAiContent.setText("");
                tvAiTitle.setText(titleIds[0]);
                tvAiContent.setText(tipIds[0]);
            } else if (arg0 == 1) {
                tvAiTitle.setText("");
                tvAiContent.setText("");
                tvAiTitle.setText(titleIds[1]);
                tvAiContent.setText(tipIds[1]);
            }else if(arg0 == 2){
                tvAiTitle.setText("");
                tvAiContent.setText("");
                tvAiTitle.setText(titleIds[2]);
                tvAiContent.setText(tipIds[2]);
            }

            // Each pass marks the selected dot as focused and every other dot as unfocused. For
            // example, selecting page 2 of 3 leaves dots 0 and 1 unfocused and dot 2 focused.
            for (int i = 0; i < dotViews.length; i++) {
                dotViews[arg0].setBackgroundResource(R.drawable.indicator_focused);

                if (arg0 != i) {
                    dotViews[i].setBackgroundResource(R.drawable.indicator_unfocused);
                }
            }
        }

    }
}
