/*
 * Shows a help web page inside a WebView for the device whose id arrives in the launch Intent.
 * start() stores the id under the "device_id" extra, and onCreate reads it back into deviceId.
 * onCreate then binds the views, sets the title and calls onCruiseConfSaved. That method
 * configures the WebView's settings and touch behaviour before loading the guide page. The page's
 * lang query parameter depends on whether the system language is Chinese.
 */
package com.garviza.video.plugin.c314.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garviza.video.plugin.R;
import com.velravik.sdk.utils.LanguageUtil;
import com.zendanor.video.base.context.BaseActivity;

public class UserGuideActivity extends BaseActivity {
    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.tv_titlebar_title)
    TextView msgTitle;
    @OnClick(R.id.img_titlebar_left)
    public void onClickBack() {
        onBackPressed();
    }

 String deviceId;

    /**
     * The "device_id" key must match the one onCreate reads back with getStringExtra, or deviceId
     * ends up null.
     */
    public static void start(Context context,String deviceId){
        Intent starter = new Intent(context,UserGuideActivity.class);
        starter.putExtra("device_id",deviceId);
        context.startActivity(starter);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_guide);
        // Binding has to come after setContentView, because the bound views only exist once the
        // layout is inflated; msgTitle is used on the next line.
        ButterKnife.bind(this);
        msgTitle.setText(R.string.the_instructions);
        deviceId = getIntent().getStringExtra("device_id");
        onCruiseConfSaved();

    }

    /**
     * Every setting is applied before loadUrl at the end, so the first page load already runs with
     * them.
     */
    public void onCruiseConfSaved() {
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);
        settings.setUseWideViewPort(true);
        // File and content access are all switched off, including from file URLs, because the page
        // is fetched over https.
        settings.setAllowFileAccess(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);

        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowContentAccess(false);

        webview.setHorizontalScrollBarEnabled(false);//水平不显示小方块
        webview.setVerticalScrollBarEnabled(false); //垂直不显示小方块
        //删除一些和系统交互的函数
        webview.removeJavascriptInterface("accessibility");
        webview.removeJavascriptInterface("accessibilityTraversal");
        webview.removeJavascriptInterface("searchBoxJavaBridge_");
        // A colour of 0 is fully transparent ARGB, so the activity background shows through the
        // WebView.
        webview.setBackgroundColor(0);
        //设置长按事件无效
        webview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true marks the long press as consumed, so the WebView never runs its
                // default long-press handling.
                return true;
            }
        });
        // A Chinese system gets lang=zh-Hans; every other system language falls back to lang=en.
        if (LanguageUtil.isChineseSystem(this)) {
            webview.loadUrl("https://guide.example/app-web/plugin/user-guide/hq3/index.html?lang=zh-Hans");
        }else {
            webview.loadUrl("https://guide.example/app-web/plugin/user-guide/hq3/index.html?lang=en");

        }
    }

}
