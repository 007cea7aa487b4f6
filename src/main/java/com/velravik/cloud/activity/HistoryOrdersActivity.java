/*
 * Shows a user's past orders in a WebView by POSTing a JSON-encoded request to a URL. start()
 * packs a HistoryOrdersRequest and the URL into an Intent, and onCreate builds the views, then
 * reads both back and posts the request as the body. The WebView is set up before any load:
 * JavaScript on, no cache, mixed content blocked on API 21 and up, and file access off. A progress
 * bar is shown while each page loads, and pages with SSL errors are cancelled.
 */
package com.velravik.cloud.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velravik.cloud.R;
import com.velravik.cloud.activity.base.BaseActivity;
import com.velravik.cloud.pay.braintree.HistoryOrdersRequest;
import com.velravik.cloud.ui.widget.VelravikCloudTitleBar;
import com.velravik.cloud.ui.widget.ProgressBarDeterminate;
import com.google.gson.GsonBuilder;

import org.apache.http.util.EncodingUtils;

public class HistoryOrdersActivity extends BaseActivity {
    private VelravikCloudTitleBar titleBar;
    private ProgressBarDeterminate progressBar;
    private WebView webView;

    private HistoryOrdersRequest request;

    private String url;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.velravik_cloud_activity_history_order);
        // initViews must run first because loadOrderFromIntent calls webView.postUrl, and webView
        // is null until initViews assigns it.
        initViews();
        loadOrderFromIntent();
    }

    /**
     * The extra keys "order_list_param" and "url" must match those read in loadOrderFromIntent,
     * where the request is read back with getSerializableExtra.
     */
    public static void start(Context context, HistoryOrdersRequest request, String url) {
        Intent intent = new Intent(context, HistoryOrdersActivity.class);
        intent.putExtra("order_list_param", request);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    private void loadOrderFromIntent() {
        request = (HistoryOrdersRequest) getIntent().getSerializableExtra("order_list_param");
        url = getIntent().getStringExtra("url");
        // Without a request extra nothing is posted and the WebView stays empty.
        if (request != null) {
            // The JSON text becomes the raw UTF-8 body of the POST sent to url.
            webView.postUrl(url, EncodingUtils.getBytes(encodeRequest(request), "utf-8"));
        }
    }

    private String encodeRequest(Object object) {
        GsonBuilder gson = new GsonBuilder();

        gson.disableHtmlEscaping();

        return gson.create().toJson(object);
    }

    private void initViews() {
        titleBar = (VelravikCloudTitleBar) findViewById(R.id.title);
        titleBar.setOnTitleViewClickListener(new VelravikCloudTitleBar.OnTitleViewClickListener() {
            @Override
            public void onTitleViewClick(VelravikCloudTitleBar.TitleBarViewType viewType) {
                // Only the left image and the right text close the screen; clicks on other title
                // bar parts are ignored.
                if (viewType == VelravikCloudTitleBar.TitleBarViewType.LEFT_IMAGE_VIEW
                        || viewType == VelravikCloudTitleBar.TitleBarViewType.RIGHT_TEXT_VIEW) {
                    finish();
                }
            }
        });

        progressBar = (ProgressBarDeterminate) findViewById(R.id.progress);

        webView = (WebView) findViewById(R.id.webview);
        configureWebView();
    }

    private void configureWebView() {
        WebSettings setting = webView.getSettings();
        setting.setJavaScriptEnabled(true);// 支持js
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // setMixedContentMode exists only from API 21 (Lollipop), so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setting.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        setting.setAllowFileAccess(false);
        // Removes these JavaScript interface names from the WebView so pages cannot reach objects
        // bound under them.
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.removeJavascriptInterface("searchBoxJavaBridge_");//移除js调用Java的接口
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // progressBar was assigned in initViews before this client was attached, so it is
                // non-null here.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();// 证书有问题时取消加载
            }


        });
    }
}
