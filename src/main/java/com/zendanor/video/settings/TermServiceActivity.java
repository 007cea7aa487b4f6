/*
 * Screen that shows the terms-of-service page in a WebView. onCreate binds the views, sets the
 * title and configures the WebView. It then loads one of two pages depending on whether the system
 * language is Chinese. The title-bar back image finishes the screen.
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

public class TermServiceActivity extends BaseActivity {

    @BindView(R.id.webview)
    WebView webview;

    @BindView(R.id.tv_titlebar_title)
    TextView tvTitle;

    @OnClick(R.id.img_titlebar_left)
    void onClickTitleLeft() {
        finish();
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, TermServiceActivity.class));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_term_service);
        ButterKnife.bind(this);

        initViews();
    }

    private void initViews() {
        tvTitle.setText(R.string.term_of_service);

        initWebView();
    }

    private void initWebView() {
        WebSettings settings = this.webview.getSettings();
        // JavaScript is on for the page, while file and content URL access is turned off on the
        // lines below.
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        // A wide viewport combined with overview mode fits the page to the screen width at first;
        // zoom stays available through the built-in controls.
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowContentAccess(false);
        // Removes these named JavaScript interfaces so that the loaded page cannot call them.
        this.webview.removeJavascriptInterface("accessibility");
        this.webview.removeJavascriptInterface("accessibilityTraversal");
        this.webview.removeJavascriptInterface("searchBoxJavaBridge_");
        // Colour 0 is fully transparent, so the layout's background shows through.
        this.webview.setBackgroundColor(0);
        // Swallow long presses so the page offers no selection or context menu
        this.webview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
        // The return stops the English page from loading after the Chinese one.
        if (LanguageUtil.isChineseSystem(this)) {
            this.webview.loadUrl("https://www.provider.example/policies/term/index.html");
            return;
        }
        this.webview.loadUrl("https://www.provider.example/policies/term/en/index.html");
    }
}
