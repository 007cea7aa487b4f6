/*
 * Opens the cloud pay page and the order history through their start methods in Robolectric, with
 * CloudPlatform answering as the server. A WebView shadow records each postUrl instead of loading
 * it. The test replays a recorded POST with HttpURLConnection to get the page HTML, pulls links
 * out of it with a regex, and feeds them, or hand-built return URLs, to the page's WebViewClient.
 * signIn adds a camera and an account and logs in before each test. openPayPage polls the main
 * looper until the first POST appears or the page finishes.
 */
package com.velravik.cloud.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velravik.cloud.R;
import com.velravik.cloud.ui.widget.VelravikCloudTitleBar;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.constant.cloud.ServiceType;
import com.velravik.sdk.platform.constant.user.LoginDetect;
import com.velravik.sdk.platform.constant.user.UserType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cloud.CloudPlatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 58 and 59: the cloud pay page and the order history, opened as the other screens open them,
 * against the cloud platform stand-in. The WebView fetches nothing here: the test posts what the
 * page POSTs and feeds the page's links to the page's WebViewClient.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OrderDetailWebViewActivityTest.PostingWebView.class)
public class OrderDetailWebViewActivityTest {

    /**
     * Base of every page URL the screens post to; tests compare post URLs with this base plus a
     * page name such as webView or orderQuery.
     */
    private static final String PAGES = "http://127.0.0.1:18080/pay/Danacloud/Cloudorder/";

    /** The WebView's POSTs, kept (url, body) instead of loaded. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * Each entry is {url, body}, with the body decoded as UTF-8. Entries build up per WebView
         * in call order, so the last entry is the latest request.
         */
        final List<String[]> posts = new ArrayList<>();

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            // The POST is recorded and not passed on, so nothing is fetched and the test decides
            // when a page is loaded.
            posts.add(new String[]{url, new String(postData, StandardCharsets.UTF_8)});
        }
    }

    private CloudPlatform platform;

    @Before
    public void signIn() {
        // Called before each test, so the login below finds the account just added.
        platform = CloudPlatform.start().reset();
        platform.addCamera("c314-0001", "Camera");
        platform.addAccount("ann", "pw");
        // toBlocking().first() waits for the login result, so the user token is cached before any
        // page opens.
        Velravik.get().getAccountServiceV5().login(1, "ann", "pw", UserType.EMAIL, "", "en", "", LoginDetect.CLOSE, "")
                .toBlocking().first();
    }

    private static OrderDetailWebViewActivity openPayPage() {
        Activity caller = Robolectric.setupActivity(Activity.class);
        OrderDetailWebViewActivity.startForDeviceOrder(caller, "c314-0001", ServiceType.IPCAM, "Camera", new String[]{"0101"}, false, 0);
        OrderDetailWebViewActivity page = Robolectric.buildActivity(OrderDetailWebViewActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        PostingWebView web = web(page, R.id.velravik_cloud_order_detail_webview);
        // Up to 500 rounds of idling plus a 20 ms sleep, about 10 seconds, give background work
        // time to post the page or close it. The loop ends early on either.
        for (int i = 0; i < 500 && web.posts.isEmpty() && !page.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
        return page;
    }

    private static PostingWebView web(Activity activity, int id) {
        // Shadow.extract yields the PostingWebView shadow because the Config annotation installs
        // it for every WebView.
        return Shadow.extract(activity.findViewById(id));
    }

    private static String[] lastPost(Activity activity, int id) {
        List<String[]> posts = web(activity, id).posts;
        // Throws if the WebView has posted nothing yet.
        return posts.get(posts.size() - 1);
    }

    /** What the WebView would show: the page the POST answers. */
    private static String load(String[] post) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(post[0]).openConnection();
        // setDoOutput makes the connection send the recorded body as a POST, as the WebView would.
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(post[1].getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream page = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            for (int b; (b = in.read()) != -1; ) {
                page.write(b);
            }
        }
        return page.toString("UTF-8");
    }

    private static String link(String page, String text) {
        // The link text is used as a regex fragment, and the first anchor whose text matches it is
        // taken.
        Matcher m = Pattern.compile("href=\"([^\"]*)\">" + text + "<").matcher(page);
        // Using the link text as the failure message shows which link the page lacked.
        assertTrue(text, m.find());
        return m.group(1);
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            // Rethrown unchecked so the polling loop can call sleep without a throws clause.
            throw new RuntimeException(e);
        }
    }

    @Test
    public void thePayPageComesFromThePayServerAndNoPaymentIsMadeWithoutThePaymentApps() throws Exception {
        OrderDetailWebViewActivity page = openPayPage();
        String[] post = lastPost(page, R.id.velravik_cloud_order_detail_webview);
        assertEquals(PAGES + "webView", post[0]);
        JsonObject body = new JsonParser().parse(post[1]).getAsJsonObject();
        // params arrives as a JSON string inside the JSON body, so it is parsed a second time
        // below.
        assertEquals("view_V5_nosub", body.get("view_str").getAsString());
        JsonObject params = new JsonParser().parse(body.get("params").getAsString()).getAsJsonObject();
        assertEquals(UserCache.getCache().getUser().getUserToken(), params.get("token").getAsString());
        assertEquals("c314-0001", params.get("device_id").getAsString());
        assertEquals(1, params.get("service_type").getAsInt());
        assertEquals(0, params.get("wxpay_h5").getAsInt());

        String html = load(post);
        String orderId = platform.orders().get(0).id;
        // The returned HTML must mention the first order the platform holds after the load.
        assertTrue(html.contains(orderId));
        WebViewClient client = web(page, R.id.velravik_cloud_order_detail_webview).getWebViewClient();
        WebView webView = page.findViewById(R.id.velravik_cloud_order_detail_webview);
        // checkActivities(true) makes starting an activity that nothing resolves throw, so a
        // payment link cannot open an app that is not installed.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        // no Alipay app: the page offers to install it
        assertTrue(client.shouldOverrideUrlLoading(webView, link(html, "Alipay")));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(String.valueOf(shadowOf(dialog).getMessage()).contains("支付宝"));
        // WeChat's web payment hands over to the app, which is not there either
        assertTrue(client.shouldOverrideUrlLoading(webView, link(html, "WeChat Pay")));
        // a return asking the WeChat app to pay: not installed, so the order is queried at once
        client.shouldOverrideUrlLoading(webView, "http://velravik_pay_wap/?action_status=1&pay_method=wxpay&trade_status=3&order_id=" + orderId);
        // The toast and the new orderQuery post both come from the single return URL, with the
        // order id taken from its order_id parameter.
        assertEquals(page.getString(R.string.not_install_this_app), ShadowToast.getTextOfLatestToast());
        post = lastPost(page, R.id.velravik_cloud_order_detail_webview);
        assertEquals(PAGES + "orderQuery", post[0]);
        assertTrue(load(post).contains(orderId + " c314-0001: unpaid"));
        assertFalse(page.isFinishing());
        // The platform still holds one unpaid order, so no payment route completed a payment.
        assertEquals(1, platform.orders().size());
        assertFalse(platform.orders().get(0).paid);
    }

    @Test
    public void returnUrlsOfThePayPageDecideWhatBackDoesAndWhenThePageCloses() {
        OrderDetailWebViewActivity page = openPayPage();
        PostingWebView web = web(page, R.id.velravik_cloud_order_detail_webview);
        WebViewClient client = web.getWebViewClient();
        WebView webView = page.findViewById(R.id.velravik_cloud_order_detail_webview);
        final List<Intent> payResults = new ArrayList<>();
        // Only intents with type 1 are kept, so other broadcasts on the same action are not
        // counted as pay results.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getIntExtra("type", 0) == 1) {
                    payResults.add(intent);
                }
            }
        }, new IntentFilter("Cloud_Service_Analytics"));

        client.shouldOverrideUrlLoading(webView, "danales://back");
        // The back link posts the webView page again, giving a second post after the one made on
        // open.
        assertEquals(2, web.posts.size());
        assertEquals(PAGES + "webView", web.posts.get(1)[0]);
        client.shouldOverrideUrlLoading(webView, "https://help.example/cloud");
        // Other links load in place, and the shadow records them as the last loaded URL.
        assertEquals("https://help.example/cloud", web.getLastLoadedUrl());

        client.shouldOverrideUrlLoading(webView, "http://velravik_pay_wap/?action_status=3");
        // After action_status=3, back does not close the page. The returns with status 1 and
        // trade_status 3, and with status 2 and trade_status 2, leave it open too. Only the back
        // press after them finishes it.
        page.onBackPressed();
        assertFalse(page.isFinishing());
        client.shouldOverrideUrlLoading(webView, "http://velravik_pay_wap/?action_status=1&pay_method=paypal&trade_status=3");
        assertFalse(page.isFinishing());
        client.shouldOverrideUrlLoading(webView, "http://velravik_pay_wap/?action_status=2&pay_method=alipay&trade_status=2");
        assertFalse(page.isFinishing());
        page.onBackPressed();
        assertTrue(page.isFinishing());

        // a paid return is reported once, and the page closes
        page = openPayPage();
        // webView still refers to the first page's view, but the new page's client handles the
        // URL. trade_status=1 should report one result with alipay as payMethod and close the
        // page.
        web(page, R.id.velravik_cloud_order_detail_webview).getWebViewClient().shouldOverrideUrlLoading(webView,
                "http://velravik_pay_wap/?action_status=1&pay_method=alipay&trade_status=1");
        // The broadcast is delivered on the main looper, so the looper is idled before the results
        // are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, payResults.size());
        assertEquals("alipay", payResults.get(0).getStringExtra("payMethod"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void theOrderHistoryListsTheUsersOrdersOfTheDeviceFromTheOrdersButton() throws Exception {
        OrderDetailWebViewActivity page = openPayPage();
        load(lastPost(page, R.id.velravik_cloud_order_detail_webview));
        String orderId = platform.orders().get(0).id;

        // The right title text starts the history, and the Intent it started is used to build
        // HistoryOrdersActivity.
        page.onTitleViewClick(VelravikCloudTitleBar.TitleBarViewType.RIGHT_TEXT_VIEW);
        HistoryOrdersActivity history = Robolectric.buildActivity(HistoryOrdersActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        String[] post = lastPost(history, R.id.webview);
        assertEquals(PAGES + "showOrderlist", post[0]);
        JsonObject request = new JsonParser().parse(post[1]).getAsJsonObject();
        assertEquals("c314-0001", request.get("device_id").getAsString());
        assertEquals("EN", request.get("language").getAsString());
        assertTrue(load(post).contains(orderId + " c314-0001: unpaid"));
        // The same recorded POST is replayed after the order is marked paid, so the list is read
        // from the platform on each load.
        platform.setOrderPaid(orderId);
        assertTrue(load(post).contains(orderId + " c314-0001: paid"));
    }

    @Test
    public void aRefusedServerListClosesThePayPage() {
        // Resetting the platform after sign-in makes it refuse the list, so the page finishes
        // instead of posting, which ends openPayPage's polling early.
        platform.reset();
        assertTrue(openPayPage().isFinishing());
    }
}
