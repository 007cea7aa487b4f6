/*
 * Shows the privacy policy in a WebView. onCreate binds the views, sets the title and configures
 * the WebView before loading one of two policy pages, picked by whether the system language is
 * Chinese. The settings enable JavaScript and zoom but disable file and content access. Three
 * named JavaScript interfaces are removed before loading.
 */
package com.zendanor.video.settings;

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

public class PrivacyActivity extends BaseActivity {

    @BindView(R.id.tv_titlebar_title)
    TextView tvTitle;
    @BindView(R.id.webview)
    WebView  webview;

    @OnClick(R.id.img_titlebar_left)
    void onClickTitleLeft(){
        finish();
    }

    public static void start(Context context){
        context.startActivity(new Intent(context, PrivacyActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        ButterKnife.bind(this);
        onCruiseConfSaved();
    }

    private void onCruiseConfSaved() {
        tvTitle.setText(R.string.privacy_policy);
        setupWebView();
    }

    private void setupWebView() {
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // The wide viewport with overview mode makes the page start zoomed out to fit the screen
        // width.
        webSettings.setUseWideViewPort(true);
        // This and the settings up to setAllowContentAccess keep the page from reading file or
        // content URLs, and give pages opened from a file URL no access to other files or origins.
        webSettings.setAllowFileAccess(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowContentAccess(false);
        // Removes these names from the page's JavaScript bridge, so scripts in the loaded page
        // cannot call Java objects registered under them.
        webview.removeJavascriptInterface("accessibility");
        webview.removeJavascriptInterface("accessibilityTraversal");
        webview.removeJavascriptInterface("searchBoxJavaBridge_");
        // The color 0 is fully transparent, so the layout behind the WebView shows through.
        webview.setBackgroundColor(0);
        // Consume long presses so no text selection or context menu appears
        webview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        // Any language other than Chinese gets the English page.
        if(LanguageUtil.isChineseSystem(this)) {
            webview.loadUrl("https://www.vendor.example/policies/privacy/index.html");
        }else {
            webview.loadUrl("https://www.vendor.example/policies/privacy/en/index.html");
        }
    }

}
