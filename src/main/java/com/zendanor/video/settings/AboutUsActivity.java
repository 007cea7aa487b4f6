/*
 * Shows a fixed about screen. start launches it, and onCreate inflates the layout, binds the views
 * with ButterKnife and sets the title text. Tapping the left title-bar image closes the screen
 * with finish.
 */
package com.zendanor.video.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garviza.video.plugin.R;
import com.zendanor.video.base.context.BaseActivity;

public class AboutUsActivity extends BaseActivity {
    @BindView(R.id.titlebar)
    RelativeLayout titleBar;
    @BindView(R.id.tv_titlebar_title)
    TextView tvTitle;
    @BindView(R.id.img_titlebar_left)
    ImageView imgTitleLeft;

    public static void start(Context context){
        context.startActivity(new Intent(context, AboutUsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        // Fills the annotated fields; it must come before onCruiseConfSaved, which writes to
        // tvTitle and would otherwise find it still null.
        ButterKnife.bind(this);
        onCruiseConfSaved();
    }

    private void onCruiseConfSaved() {
        tvTitle.setText(R.string.about);

    }

    @OnClick(R.id.img_titlebar_left)
    void onClickTitleLeft(){
        finish();
    }
}
