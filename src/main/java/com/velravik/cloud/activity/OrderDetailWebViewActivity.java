/*
 * Shows a cloud-service order and payment page in a WebView and handles the pay-flow URLs that
 * page navigates to. onCreate builds a pay entity from the package name, user cache, locale and
 * intent extras. It then fetches the pay web server list, through a client token first only when
 * viewType is "view_V5". It posts the entity as nested JSON to the first server plus payWebPath.
 * shouldOverrideUrlLoading intercepts every navigation: the pay-return pseudo URL is parsed for
 * trade_status, pay_method and action_status, which hand off to the Weixin or Braintree helpers
 * and set backAction, which onBackPressed reads. Weixin payment state is shared through
 * waitingWxResult: handleWxPay sets it, onResume polls the order query while it is set, and
 * WxPayResultReceiver clears it. Every postUrl call prefixes payServerUrl, so these steps rely on
 * loadPayPage having loaded the server list.
 */
package com.velravik.cloud.activity;

import com.qihoo360.replugin.loader.b.PluginLocalBroadcastManager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.velravik.cloud.R;
import com.velravik.cloud.activity.base.BaseActivity;
import com.velravik.cloud.util.AppUtil;
import com.velravik.cloud.util.Logger;
import com.velravik.cloud.util.WebAction;
import com.velravik.cloud.constant.Constants;
import com.velravik.cloud.pay.base.BasePayWebPagePostEntity;
import com.velravik.cloud.pay.base.BaseQueryOrderPostEntity;
import com.velravik.cloud.pay.base.NewPostEntity;
import com.velravik.cloud.pay.braintree.BraintreeOrderEntity;
import com.velravik.cloud.pay.braintree.HistoryOrdersRequest;
import com.velravik.cloud.pay.braintree.UpdatePaymentMethodEntity;
import com.velravik.cloud.pay.paypal.PayPalQueryOrderPostEntity;
import com.velravik.cloud.pay.weixin.WeixinPayWebPagePostEntity;
import com.velravik.cloud.ui.widget.VelravikCloudTitleBar;
import com.velravik.cloud.ui.widget.ProgressBarDeterminate;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.cloud.v5.ClientTokenHelper;
import com.velravik.sdk.cloud.v5.ClientTokenResponse;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.constant.cloud.ServiceType;
import com.velravik.sdk.platform.entity.cloud.PayWebServer;
import com.velravik.sdk.platform.entity.cloud.UserCloudInfo;
import com.velravik.sdk.platform.result.cloud.GetPayWebServersResult;
import com.velravik.sdk.utils.MetaDataUtil;
import com.velravik.sdk.utils.PhoneUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.http.util.EncodingUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class OrderDetailWebViewActivity extends BaseActivity implements VelravikCloudTitleBar.OnTitleViewClickListener {

  private static final int STATE_NONE = 0;
  private static final int STATE_DEFAULT = 1;

  public static final String EXTRA_ORDER_TYPE = "ORDER_TYPE";
  public static final String EXTRA_DEVICE_ID = "DEVICE_ID";

  /**
   * Order types carried in EXTRA_ORDER_TYPE. Types 1 and 2 go through closeActivity, and the
   * others call finish directly; both end in finish(). Type 1 has no branch in readIntentExtras,
   * so it fills no device fields.
   */
  public static final int ORDER_TYPE_CLOUD_SERVICE = 1;
  public static final int ORDER_TYPE_DEVICE_SERVICE = 2;
  public static final int ORDER_TYPE_DEVICE_RENEW = 3;
  public static final int ORDER_TYPE_USER_CLOUD = 4;

  /**
   * Paths appended to payServerUrl, which comes from getUrlStringWithPath(""). That is why each
   * path starts with a slash.
   */
  private static final String WEB_VIEW_PATH = "/Danacloud/Cloudorder/webView";
  private static final String ORDER_QUERY_PATH = "/Danacloud/Cloudorder/orderQuery";
  private static final String ORDER_LIST_PATH = "/Danacloud/Cloudorder/showOrderlist";

  private static final String WX_PKG_NAME = "com.tencent.mm";

  private WebView webView;
  private ProgressBarDeterminate progressBar;
  private VelravikCloudTitleBar titleBar;

  private String payWebPath = WEB_VIEW_PATH;
  /**
   * Null until loadPayPage receives a non-empty server list. Before that, the concatenations below
   * would produce "null/...".
   */
  private String payServerUrl;

  /**
   * Holds the pay-page fields. buildPostBody serializes it into postEntity.params on every
   * (re)post, so later field changes show up in the next post.
   */
  private BasePayWebPagePostEntity payPostEntity;
  /**
   * Holds the order-query fields. buildWxPayRequest fills its order details, and buildQueryBody
   * serializes it for the query path.
   */
  private BaseQueryOrderPostEntity queryOrderEntity;

  /**
   * Default used when the intent carries no order type.
   */
  private int orderType = ORDER_TYPE_DEVICE_SERVICE;

  private String viewType;

  private boolean backToAppPending = false;
  private boolean isActivity = false;
  private int activityId = 0;
  /**
   * Makes the page-loaded analytics fire only on the first onPageFinished, not on every later
   * navigation.
   */
  private boolean pageLoaded = false;

  /**
   * Set from the action_status of pay-return URLs. It decides what the back key and the title-bar
   * back icon do.
   */
  private WebAction backAction = WebAction.NORMAL;

  boolean loadingDirect = false;
  private IWXAPI wxApi;
  /**
   * True from sending a Weixin PayReq until WxPayResultReceiver gets a result. While it is true,
   * each onResume posts an order query.
   */
  private boolean waitingWxResult = false;
  private OrderDetailWebViewActivity.WxPayResultReceiver wxPayReceiver;

  private UserCloudInfo userCloudInfo;
  private ServiceType serviceType;
  private String deviceId;
  private String deviceName;

  private ClientTokenResponse clientTokenResponse;
  private BraintreeOrderEntity braintreeOrder;

  /**
   * Outer JSON wrapper posted to the pay page. Its params field carries the serialized
   * payPostEntity as a string.
   */
  private NewPostEntity postEntity;

  /**
   * Starts this screen as ORDER_TYPE_DEVICE_RENEW for one device. A null deviceName is left out,
   * and readIntentExtras turns the missing extra into "".
   */
  public static void startForDeviceOrder(Activity activity, String deviceId, ServiceType serviceType, String deviceName, String[] deviceClassCodes, boolean isActivity, int activityId) {
    Intent intent = new Intent(activity, OrderDetailWebViewActivity.class);
    intent.putExtra(EXTRA_ORDER_TYPE, ORDER_TYPE_DEVICE_RENEW);
    intent.putExtra(Constants.EXTRA_SERVICE_TYPE, serviceType);
    intent.putExtra(EXTRA_DEVICE_ID, deviceId);
    intent.putExtra("is_activity", isActivity);
    intent.putExtra("activity_id", activityId);
    if (deviceName != null) {
      intent.putExtra(Constants.EXTRA_DEVICE_NAME, deviceName);
    }
    intent.putExtra(Constants.EXTRA_DEVICE_CLASS_CODE, deviceClassCodes);
    activity.startActivity(intent);
  }

  /**
   * Starts this screen as ORDER_TYPE_USER_CLOUD. readIntentExtras takes the device id and service
   * type from cloudInfo, so it must not be null.
   */
  public static void startForUserCloudOrder(Activity activity, UserCloudInfo cloudInfo, String deviceName, String[] deviceClassCodes, boolean isActivity, int activityId) {
    Intent intent = new Intent(activity, OrderDetailWebViewActivity.class);
    intent.putExtra(EXTRA_ORDER_TYPE, ORDER_TYPE_USER_CLOUD);
    intent.putExtra(Constants.EXTRA_USER_CLOUD_INFO, cloudInfo);
    intent.putExtra("is_activity", isActivity);
    intent.putExtra("activity_id", activityId);
    if (deviceName != null) {
      intent.putExtra(Constants.EXTRA_DEVICE_NAME, deviceName);
    }
    intent.putExtra(Constants.EXTRA_DEVICE_CLASS_CODE, deviceClassCodes);
    activity.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.velravik_cloud_activity_order_detail_webview);
    bindViews();
    // Must run before readIntentExtras, which writes into the payPostEntity and queryOrderEntity
    // created here and would hit null otherwise.
    initPayParams(getPackageName(), UserCache.getCache().isAutoPay());
    readIntentExtras();
    configureWebView();
    // In "view_V5" mode the page load waits for a Braintree client token. Otherwise the pay page
    // is requested at once.
    if (TextUtils.equals(viewType, "view_V5")) {
      loadWithClientToken();
    } else {
      loadPayPage();
    }
    // Broadcast with type 0, the page-open analytics event.
    sendPageOpenAnalytics();
  }

  /**
   * Only the "com.velravik.video" package gets the Weixin entity, the receiver and wxApi. Every
   * other package gets a plain BasePayWebPagePostEntity, and wxApi stays null.
   */
  private void initPayParams(String pkg, boolean autoPay) {
    // Copied into postEntity.view_str by readIntentExtras. It is also compared in onCreate after
    // this assignment.
    viewType = "view_V5_nosub";

    if ("com.velravik.video".equals(pkg)) {
      wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
      // 将该app注册到微信
      wxApi.registerApp("YOUR_WX_APP_ID");
      registerWxReceiver();
      payPostEntity = new WeixinPayWebPagePostEntity();
    }

    // Fallback so payPostEntity is non-null for every package before the fields below are written.
    if (payPostEntity == null) {
      payPostEntity = new BasePayWebPagePostEntity();
    }
    // Always the PayPal subclass, so code can cast queryOrderEntity to PayPalQueryOrderPostEntity.
    queryOrderEntity = new PayPalQueryOrderPostEntity();

    payPostEntity.client_id = MetaDataUtil.getClientId(this);
    payPostEntity.language = getLocaleCode();
    payPostEntity.core_code = Velravik.get().getBuilder().getEnterpriseCode();
    payPostEntity.os = 0;
    payPostEntity.version = getAppVersionInfo();
    if (payPostEntity instanceof WeixinPayWebPagePostEntity) {
      ((WeixinPayWebPagePostEntity) payPostEntity).wxpay_appid = "YOUR_WX_APP_ID";
    }

    // Tells the server whether the Weixin app is installed: wxpay_h5 is 1 with the app id when
    // installed, and 0 with an empty id when not.
    if (AppUtil.isAppInstalled(getApplicationContext(), WX_PKG_NAME)) {
      payPostEntity.wxpay_h5 = 1;
      payPostEntity.wxpay_appid = "YOUR_WX_APP_ID";
    } else {
      payPostEntity.wxpay_h5 = 0;
      payPostEntity.wxpay_appid = "";
    }

    // The same user token goes into both entities. A later token change in the cache is not picked
    // up until the activity is recreated.
    payPostEntity.token = UserCache.getCache().getUser().getUserToken();
    if (queryOrderEntity != null) {
      queryOrderEntity.user_name = UserCache.getCache().getUser().getUserAccountName();
      queryOrderEntity.app_core = Velravik.get().getBuilder().getApiType().getNum();
      queryOrderEntity.app_did = PhoneUtil.getAppDid();
      queryOrderEntity.country = "";
      queryOrderEntity.language = getLocaleCode();
      queryOrderEntity.os = 0;
      queryOrderEntity.token = UserCache.getCache().getUser().getUserToken();
    }
  }

  private void loadWithClientToken() {
    // A cached token response skips the network round trip. Otherwise the result arrives through
    // the callback.
    ClientTokenResponse cache = UserCache.getCache().getClientTokenResponse();
    if (cache != null) {
      clientTokenResponse = cache;
      loadPayPage();
    } else {
      ClientTokenHelper.ClientTokenCallback callback = new ClientTokenHelper.ClientTokenCallback() {
        @Override
        public void clientToken(final ClientTokenResponse response) {
          // The callback may arrive off the main thread. Hopping to the UI thread keeps
          // loadPayPage and finish on it. A null response closes the screen.
          runOnUiThread(new Runnable() {
            @Override
            public void run() {
              if (response == null) {
                finish();
              } else {
                clientTokenResponse = response;
                loadPayPage();
              }
            }
          });
        }
      };
      ClientTokenHelper.fetchClientToken(false, callback);
    }
  }


  private void bindViews() {
    webView = (WebView) findViewById(R.id.velravik_cloud_order_detail_webview);
    progressBar = (ProgressBarDeterminate) findViewById(R.id.velravik_cloud_loading_progress);
    titleBar = (VelravikCloudTitleBar) findViewById(R.id.velravik_cloud_transport_main_titlebar);
    // Title-bar clicks come back through onTitleViewClick.
    titleBar.setOnTitleViewClickListener(this);
  }

  private void readIntentExtras() {
    isActivity = getIntent().getBooleanExtra("is_activity", false);
    activityId = getIntent().getIntExtra("activity_id", 0);
    orderType = getIntent().getIntExtra(EXTRA_ORDER_TYPE, ORDER_TYPE_DEVICE_SERVICE);

    deviceName = getIntent().getStringExtra(Constants.EXTRA_DEVICE_NAME);
    getIntent().getStringArrayExtra(Constants.EXTRA_DEVICE_CLASS_CODE);
    // Uses an empty string rather than null, because Gson drops null fields by default and the
    // server would then get no device_name key.
    payPostEntity.device_name = deviceName == null ? "" : deviceName;


    // Fills device_id and service_type per order type. For a device service, device_id is empty.
    // For a renewal, it is the given device. For a user cloud order, it comes from the cloud info.
    // A null ServiceType falls back to IPCAM in both fill helpers.
    if (orderType == ORDER_TYPE_DEVICE_SERVICE) {
      serviceType = (ServiceType) getIntent().getSerializableExtra(Constants.EXTRA_SERVICE_TYPE);
      fillFromServiceType(serviceType);
    } else if (orderType == ORDER_TYPE_DEVICE_RENEW) {
      deviceId = getIntent().getStringExtra(EXTRA_DEVICE_ID);
      serviceType = (ServiceType) getIntent().getSerializableExtra(Constants.EXTRA_SERVICE_TYPE);
      fillFromDevice(deviceId, serviceType);
    } else if (orderType == ORDER_TYPE_USER_CLOUD) {
      userCloudInfo = (UserCloudInfo) getIntent().getSerializableExtra(Constants.EXTRA_USER_CLOUD_INFO);
      fillFromUserCloudInfo(userCloudInfo);
    }

    // The query service type prefers the explicit ServiceType and falls back to the cloud info's.
    // If neither is present, the field keeps its default.
    if (queryOrderEntity != null) {
      if (serviceType != null) {
        queryOrderEntity.service_type = serviceType.getNum();
      } else if (userCloudInfo != null) {
        queryOrderEntity.service_type = userCloudInfo.getServiceType().getNum();
      }
    }

    // Built last, after isActivity and activityId are read, since both are copied in here along
    // with viewType.
    postEntity = new NewPostEntity();
    postEntity.activity = isActivity;
    postEntity.activity_id = activityId;
    postEntity.view_str = viewType;
  }

  private void openOrderHistory() {
    HistoryOrdersRequest orderRequest = new HistoryOrdersRequest();
    orderRequest.token = UserCache.getCache().getUser().getUserToken();
    // Fixed to "EN", unlike the pay entities, which use getLocaleCode.
    orderRequest.language = "EN";
    orderRequest.device_id = payPostEntity.device_id;
    orderRequest.device_name = payPostEntity.device_name;
    // payServerUrl must already be set, otherwise the list URL starts with "null".
    HistoryOrdersActivity.start(this, orderRequest, payServerUrl + ORDER_LIST_PATH);
  }

  /**
   * 加载支付页面
   */
  private void loadPayPage() {
    showLoading();
    // The argument 1 is passed through to the SDK unchanged. Results are delivered on the main
    // thread, so the WebView can be touched directly in onServers.
    Velravik.get().getCloudService().getPayWebServers(1).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
      @Override
      public void call(Object o) {
        onServers((GetPayWebServersResult) o);
      }

      public void onServers(GetPayWebServersResult result) {
        dismissLoading();
        List<PayWebServer> list = result.getPayWebServersList();
        // Only the first server is used. With an empty or null list, loading is dismissed and
        // nothing is posted, so the page stays blank.
        if (list != null && list.size() > 0) {
          PayWebServer server = list.get(0);
          String host = server.getUrlStringWithPath("");
          payServerUrl = host;

          // The body is the nested JSON from buildPostBody, encoded as UTF-8 bytes and sent as the
          // POST payload of the WebView request.
          webView.postUrl(payServerUrl + payWebPath, EncodingUtils.getBytes(buildPostBody(payPostEntity), "utf-8"));
        }
      }
    }, new Action1() {
      @Override
      public void call(Object o) {
        onError((Throwable) o);
      }

      // Any failure to get the server list closes the screen.
      public void onError(Throwable throwable) {
        dismissLoading();
        finish();
      }
    });
  }

  /**
   * Posts a JSON body with OkHttp on the io scheduler and copies the response's Set-Cookie header
   * into the WebView cookie store. It then renders the HTML with url as base, so relative links
   * and cookies resolve against that URL.
   */
  public void loadHtmlFromPost(final String url, final String body) {
    Observable.just(null).map(new Func1() {
      @Override
      public Object call(Object o) {
        return fetchHtml(o);
      }

      public String fetchHtml(Object object) {
        String html = null;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), body);
        Request request = new Request.Builder().post(requestBody).url(url).addHeader("Referer", "shop.example").build();
        Call call = builder.build().newCall(request);
        try {
          Response response = call.execute();

          //set cookie
          CookieSyncManager.createInstance(OrderDetailWebViewActivity.this);
          CookieManager cookieManager = CookieManager.getInstance();
          cookieManager.setAcceptCookie(true);
          cookieManager.removeSessionCookie();
          cookieManager.setCookie(url, response.header("Set-Cookie"));
          CookieSyncManager.getInstance().sync();

          html = response.body().string();
        } catch (IOException e) {
          e.printStackTrace();
        }
        return html;
      }
    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
      @Override
      public void call(Object o) {
        show((String) o);
      }

      public void show(String html) {
        // An IOException leaves html null, and then the WebView keeps its current page.
        if (html != null) {
          webView.loadDataWithBaseURL(url, html, "text/html", "utf-8", null);
        }
      }
    });
  }

  /**
   * GET version of loadHtmlFromPost without cookie handling. shouldOverrideUrlLoading uses it for
   * wx.tenpay.com pages so the request carries the Referer header, which a plain loadUrl would not
   * add.
   */
  public void loadHtmlFromGet(final String url) {
    Observable.just(null).map(new Func1() {
      @Override
      public Object call(Object o) {
        return fetchHtml(o);
      }

      public String fetchHtml(Object object) {
        String html = null;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        Request request = new Request.Builder().url(url).addHeader("Referer", "shop.example").build();
        Call call = builder.build().newCall(request);
        try {
          Response response = call.execute();
          html = response.body().string();
        } catch (IOException e) {
          e.printStackTrace();
        }
        return html;
      }
    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
      @Override
      public void call(Object o) {
        show((String) o);
      }

      public void show(String html) {
        if (html != null) {
          webView.loadDataWithBaseURL(url, html, "text/html", "utf-8", null);
        }
      }
    });
  }

  private String buildPostBody(BasePayWebPagePostEntity entity) {
    GsonBuilder gsonBuilder = new GsonBuilder();
    Gson gson = gsonBuilder.disableHtmlEscaping().create();
    postEntity.params = gson.toJson(entity);

    return gson.toJson(postEntity);
  }

  /**
   * Builds "label_versionName_versionCode", for example "MyApp_2.1.0_210" for label MyApp, version
   * 2.1.0 and code 210. Returns "" if the package lookup fails.
   */
  public String getAppVersionInfo() {
    String version = "";
    try {
      PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
      String appName = getApplicationInfo().loadLabel(getPackageManager()) + "";
      String versionName = info.versionName;
      int versionCode = info.versionCode;
      version = appName + "_" + versionName + "_" + versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return version;
  }

  private void fillFromUserCloudInfo(UserCloudInfo info) {
    payPostEntity.device_id = info.getDeviceId();
    payPostEntity.service_type = info.getServiceType().getNum();
  }

  private void fillFromDevice(String deviceId, ServiceType serviceType) {
    payPostEntity.device_id = deviceId;
    if (serviceType == null) {
      payPostEntity.service_type = ServiceType.IPCAM.getNum();
    } else {
      payPostEntity.service_type = serviceType.getNum();
    }

  }

  private void fillFromServiceType(ServiceType serviceType) {
    payPostEntity.device_id = "";
    ServiceType t;
    if (serviceType == null) {
      t = ServiceType.IPCAM;
    } else {
      t = serviceType;
    }
    payPostEntity.service_type = t.getNum();
  }

  /**
   * Maps the UI language to a server locale code, ignoring case. Any zh locale whose country is
   * not CN (TW, HK or none) gets ZH-TW. Unlisted languages fall back to EN-US. For example, en_GB
   * gives EN-US and zh_CN gives ZH-CN.
   */
  public String getLocaleCode() {
    Locale locale = getResources().getConfiguration().locale;
    String language = locale.getLanguage();
    String country = locale.getCountry();
    if (language.equalsIgnoreCase("ja")) {
      return "JA-JP";
    } else if (language.equalsIgnoreCase("en")) {
      return "EN-US";
    } else if (language.equalsIgnoreCase("ko")) {
      return "KO-KR";
    } else if (language.equalsIgnoreCase("fr")) {
      return "FR-FR";
    } else if (language.equalsIgnoreCase("es")) {
      return "ES-ES";
    } else if (language.equalsIgnoreCase("it")) {
      return "IT-IT";
    } else if (language.equalsIgnoreCase("ru")) {
      return "RU-RU";
    } else if (language.equalsIgnoreCase("pl")) {
      return "PL-PL";
    } else if (language.equalsIgnoreCase("de")) {
      return "DE-DE";
    } else if (language.equalsIgnoreCase("cs")) {
      return "CS-CS";
    } else if (language.equalsIgnoreCase("zh")) {
      if (country.equalsIgnoreCase("CN")) {
        return "ZH-CN";
      } else {
        return "ZH-TW";
      }
    } else {
      return "EN-US";
    }
  }

  @SuppressWarnings("deprecation")
  @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
  private void configureWebView() {
    // JavaScript is on for the pay page, while file and content access are off and mixed HTTP
    // content is blocked on API 21 and up. LOAD_NO_CACHE makes each load fetch fresh order data.
    WebSettings settings = webView.getSettings();

    settings.setAllowFileAccessFromFileURLs(false);
    settings.setAllowUniversalAccessFromFileURLs(false);
    settings.setAllowContentAccess(false);

    settings.setJavaScriptEnabled(true);
    settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
    }
    settings.setAllowFileAccess(false);

    // Removes the three interface names that older system WebViews register by default, so page
    // scripts cannot reach them.
    webView.removeJavascriptInterface("accessibility");
    webView.removeJavascriptInterface("accessibilityTraversal");
    webView.removeJavascriptInterface("searchBoxJavaBridge_");

    // Consuming long clicks suppresses the WebView's default text-selection and context menus.
    webView.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View view) {
        return true;
      }
    });

    webView.setWebViewClient(new WebViewClient() {

      @SuppressWarnings("deprecation")
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("danales://")) {
          webView.postUrl(payServerUrl + payWebPath, EncodingUtils.getBytes(buildPostBody(payPostEntity), "utf-8"));
          return true;
        }

        // check if user is trying to pay with alipay
        if (url.startsWith("alipays:") || url.startsWith("alipay")) {
          openExternalPayApp(url);
        } else if (url.contains(payActionUrlPrefix)) { // return from pay webpage
          handlePayReturnUrl(url);
          if (url.contains("pay_method=wxpay") && url.contains("trade_status=3")) {
            handleWxPay(url);
          } else if (url.contains("pay_method=paypal") && url.contains("trade_status=3")) {
            handlePaypalResult(url);
          } else if (url.contains("pay_method=braintree") && url.contains("trade_status=3")) {
            handleBraintreeResult(url);
          }

          WebAction action = parseWebAction(url);
          if (action == WebAction.NORMAL) {
            backAction = action;
          } else if (action == WebAction.RETURN_APP_IMMEDIATELY) {
            // Immediate return closes the screen only when the URL names neither wxpay nor paypal.
            // For those methods the page stays open.
            if (!url.contains("pay_method=wxpay") && !url.contains("pay_method=paypal")) {
              if (orderType == ORDER_TYPE_DEVICE_SERVICE || orderType == ORDER_TYPE_CLOUD_SERVICE) {
                closeActivity();
              } else {
                finish();
              }
            }

          } else if (action == WebAction.MODIFY_BACK_BUTTON_TO_BACK_APP) {
            backToAppPending = true;
            backAction = action;
          } else if (action == WebAction.NO_ACTION) {
            backAction = action;
          } else if (action == WebAction.MODIFY_BACK_BUTTON_TO_RELOAD) {
            backAction = action;
          }
        } else if (url.startsWith("weixin://wap/pay")) { // 微信支付
          try {

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
          } catch (Exception e) {
          }
        } else if (url.contains("wx.tenpay.com")) {
          loadHtmlFromGet(url);
        } else {
          // All remaining URLs load inside the same WebView. Because the method returns true on
          // every path, the WebView never navigates on its own.
          loadingDirect = false;
          webView.loadUrl(url);
        }
        return true;
      }

      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Each new page shows the progress bar, and onPageFinished hides it. onProgressChanged
        // fills it from 0 to 100 in between.
        if (progressBar.getVisibility() == View.GONE) {
          progressBar.setVisibility(View.VISIBLE);
        }
      }

      @Override
      public void onPageFinished(WebView view, String url) {
        if (!pageLoaded) {
          sendPageLoadedAnalytics();
          pageLoaded = true;
        }
        if (progressBar.getVisibility() == View.VISIBLE) {
          progressBar.setVisibility(View.GONE);
        }
      }

      @Override
      public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling makes the WebView abort the load of any resource with a certificate error.
        handler.cancel();
      }
    });

    webView.setWebChromeClient(new WebChromeClient() {
      @Override
      public void onProgressChanged(WebView view, int newProgress) {
        progressBar.setProgress(newProgress);
      }
    });
  }

  /**
   * If no installed app handles the URL, startActivity throws. The dialog then offers to open the
   * Alipay download page in a browser.
   */
  private void openExternalPayApp(String url) {
    try {
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
      startActivity(intent);
    } catch (Exception e) {
      new AlertDialog.Builder(this).setMessage("未检测到支付宝客户端,请安装后重试.").setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          Uri alipayUrl = Uri.parse("https://d.alipay.com");
          startActivity(new Intent(Intent.ACTION_VIEW, alipayUrl));
        }
      }).setNegativeButton("取消", null).show();
    }
  }

  private void openUri(String url) {
    try {
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
      startActivity(intent);
    } catch (Exception e) {
    }
  }

  private Map<String, String> parseQuery(String query) {
    Map<String, String> map = new HashMap<>();
    String[] array = query.split("&");
    for (String pair : array) {
      String[] kv = pair.split("=", 2);
      if (kv.length == 2) {
        map.put(kv[0], decodeUrlValue(kv[1]));
      } else {
        map.put(kv[0], "");
      }
    }
    return map;
  }

  /**
   * Form decoding, so + becomes a space and %xx escapes become UTF-8 characters. Returns "" if
   * UTF-8 were unsupported.
   */
  private String decodeUrlValue(String value) {
    String result = "";
    try {
      result = URLDecoder.decode(value, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    return result;
  }

  private void handleWxPay(final String url) {
    // Without the Weixin app, a toast is shown and the current pay-page body is posted to the
    // order query path instead of sending a PayReq.
    if (!AppUtil.isAppInstalled(getApplicationContext(), WX_PKG_NAME)) {
      Toast.makeText(this, R.string.not_install_this_app, Toast.LENGTH_SHORT).show();
      webView.postUrl(payServerUrl + ORDER_QUERY_PATH, EncodingUtils.getBytes(buildPostBody(payPostEntity), "utf-8"));
      return;
    }

    // Building the request also copies the order details into queryOrderEntity for the later
    // query. When wxApi is null (other packages), nothing is sent and waitingWxResult stays false.
    PayReq wxReq = buildWxPayRequest(url);
    if (wxReq != null && wxApi != null) {
      waitingWxResult = true;
      wxApi.sendReq(wxReq);
    }
  }

  /**
   * Copies the signed Weixin pay parameters from the URL into a PayReq, leaving absent keys null.
   * It also stores the order fields used by buildQueryBody. A missing or empty time_len becomes 0.
   */
  private PayReq buildWxPayRequest(String url) {
    Map<String, String> map = parseQuery(url);
    PayReq req = new PayReq();
    req.appId = map.get("appid");
    req.nonceStr = map.get("noncestr");
    req.packageValue = map.get("package");
    req.partnerId = map.get("partnerid");
    req.prepayId = map.get("prepayid");
    req.timeStamp = map.get("timestamp");
    req.sign = map.get("sign");

    queryOrderEntity.order_id = map.get("order_id");
    queryOrderEntity.pay_method = map.get("pay_method");
    queryOrderEntity.device_name = map.get("device_name");
    queryOrderEntity.service_name = map.get("service_name");
    queryOrderEntity.time_len = !TextUtils.isEmpty(map.get("time_len")) ? Integer.parseInt(map.get("time_len")) : 0;
    queryOrderEntity.price = map.get("price");
    return req;
  }

  private String buildQueryBody() {
    GsonBuilder gsonBuilder = new GsonBuilder();
    Gson gson = gsonBuilder.disableHtmlEscaping().create();
    // Serialized as-is, with no wrapper, unlike buildPostBody.
    return gson.toJson(queryOrderEntity);
  }

  private void handlePaypalResult(final String url) {
  }

  private String buildPaypalQueryBody(String payment_id) {
    ((PayPalQueryOrderPostEntity) queryOrderEntity).payment_id = payment_id;
    GsonBuilder gsonBuilder = new GsonBuilder();
    return gsonBuilder.disableHtmlEscaping().create().toJson(queryOrderEntity);
  }

  /**
   * Does nothing while clientTokenResponse is unset; it is set only in loadWithClientToken.
   * parseBraintreeOrder reads it too.
   */
  private void handleBraintreeResult(final String url) {
    Logger.error("Braintree", url);
    if (clientTokenResponse == null) {
      return;
    }
    braintreeOrder = parseBraintreeOrder(url);
    onBraintreeToken(clientTokenResponse.clientToken());
  }

  /**
   * Numeric fields default to 0 when absent or empty, except service_type, which defaults to -1.
   * customer_id comes from clientTokenResponse, so callers must check it is non-null first.
   */
  private BraintreeOrderEntity parseBraintreeOrder(String url) {
    Map<String, String> params = parseQuery(url);
    BraintreeOrderEntity order = new BraintreeOrderEntity();
    order.service_id = !TextUtils.isEmpty(params.get("service_id")) ? Integer.parseInt(params.get("service_id")) : 0;
    order.time_len = !TextUtils.isEmpty(params.get("time_len")) ? Integer.parseInt(params.get("time_len")) : 0;
    order.space_size = !TextUtils.isEmpty(params.get("space_size")) ? Integer.parseInt(params.get("space_size")) : 0;
    order.currency = params.get("currency");
    order.country = params.get("country");
    order.recurring = params.get("recurring");
    order.cycle_id = params.get("cycle_id");
    order.device_id = params.get("device_id");
    order.trial = !TextUtils.isEmpty(params.get("trial")) ? Integer.parseInt(params.get("trial")) : 0;
    order.purpose = params.get("purpose");
    order.language = params.get("language");
    order.device_name = params.get("device_name");

    order.customer_id = clientTokenResponse.customerId();
    order.core_code = Velravik.get().getBuilder().getEnterpriseCode();
    order.token = UserCache.getCache().getUser().getUserToken();
    order.version = getAppVersionInfo();
    order.service_type = !TextUtils.isEmpty(params.get("service_type")) ? Integer.parseInt(params.get("service_type")) : -1;
    order.cloud_info_id = params.get("cloud_info_id");
    order.p_order_id = params.get("p_order_id");
    return order;
  }

  private void onBraintreeToken(String token) {
  }

  private void submitBraintreeNonce(String nonce) {
    if (braintreeOrder != null) {
      GsonBuilder gsonBuilder = new GsonBuilder();
      gsonBuilder.disableHtmlEscaping();
      if ("create".equals(braintreeOrder.purpose)) { // 创建
        braintreeOrder.nonce = nonce;
        webView.postUrl(payServerUrl + "/Braintree/V5/createTransaction", EncodingUtils.getBytes(gsonBuilder.create().toJson(braintreeOrder), "utf-8"));
      } else if ("change".equals(braintreeOrder.purpose)) { // 更改支付方式
        UpdatePaymentMethodEntity entity = new UpdatePaymentMethodEntity(braintreeOrder.cycle_id, braintreeOrder.token, braintreeOrder.customer_id, nonce);
        postPaymentMethodUpdate(entity, payServerUrl + "/Braintree/V5/updatePaymentMethod");
      }
    }
  }

  private void postPaymentMethodUpdate(final UpdatePaymentMethodEntity entity, String url) {
    showLoading();
    OkHttpClient client = new OkHttpClient.Builder().build();
    Gson gson = new Gson();
    RequestBody body = RequestBody.create(MediaType.parse("application/json"), gson.toJson(entity));
    Request request = new Request.Builder().url(url).post(body).build();
    // Callbacks run on OkHttp's thread, so Toast and WebView calls are wrapped in runOnUiThread.
    // Both outcomes repost the pay page afresh.
    client.newCall(request).enqueue(new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        dismissLoading();
        final String errorMessage = e.getMessage() == null ? "unknown" : e.getMessage();
        Logger.error("Braintree", "UpdatePaymentMethod失败：" + errorMessage);
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.change_payment_method_failed) + errorMessage, Toast.LENGTH_SHORT).show();
            webView.postUrl(payServerUrl + payWebPath, EncodingUtils.getBytes(buildPostBody(payPostEntity), "utf-8"));
          }
        });
      }

      @Override
      public void onResponse(Call call, Response response) throws IOException {
        dismissLoading();
        // Reads the whole response body into the log. The body can only be read once.
        Logger.error("Braintree", "UpdatePaymentMethod成功：" + response.body().string());
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            Toast.makeText(getApplicationContext(), R.string.change_payment_method_successfully, Toast.LENGTH_SHORT).show();
            webView.postUrl(payServerUrl + payWebPath, EncodingUtils.getBytes(buildPostBody(payPostEntity), "utf-8"));
          }
        });
      }
    });
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
  }

  @Override
  public void onBackPressed() {
    // With NORMAL, back walks the WebView history and then leaves. MODIFY_BACK_BUTTON_TO_BACK_APP
    // always leaves. RETURN_APP_IMMEDIATELY and NO_ACTION swallow the key.
    switch (backAction) {
      case NORMAL:
        if (webView.canGoBack()) {
          webView.goBack();
        } else {
          super.onBackPressed();
        }
        break;
      case MODIFY_BACK_BUTTON_TO_BACK_APP:
        if (orderType == ORDER_TYPE_DEVICE_SERVICE || orderType == ORDER_TYPE_CLOUD_SERVICE) {
          closeActivity();
        } else {
          finish();
        }
        break;
      case RETURN_APP_IMMEDIATELY:
      case NO_ACTION:
        //Do nothing
        break;
      // Reloads the current URL with a GET, so a page that was reached by POST is not reposted.
      case MODIFY_BACK_BUTTON_TO_RELOAD:
        String url = webView.getUrl();
        if (!TextUtils.isEmpty(url)) {
          webView.loadUrl(url);
        }
        break;
      default:
        super.onBackPressed();
        break;
    }
  }

  @Override
  public void onTitleViewClick(VelravikCloudTitleBar.TitleBarViewType type) {
    if (type == VelravikCloudTitleBar.TitleBarViewType.LEFT_IMAGE_VIEW) { //返回
      onBackPressed();
    } else if (type == VelravikCloudTitleBar.TitleBarViewType.RIGHT_TEXT_VIEW) {
      // The right text opens order history only when it matches the "orders" string, so other
      // right-side labels do nothing.
      if (TextUtils.equals(getResources().getString(R.string.orders), titleBar.getRightText())) {
        openOrderHistory();
      }
    }
  }


  public void closeActivity() {
    finish();
  }

  /**
   * 支付伪协议
   */
  private static String payActionUrlPrefix = "http://velravik_pay_wap/?action_status=";

  /**
   * Takes the text after the prefix up to the first &. For example
   * "...?action_status=2&trade_status=1" passes "2" to WebAction.getWebAction. URLs without the
   * prefix, and null, give NORMAL.
   */
  private WebAction parseWebAction(String url) {
    if (url == null) return WebAction.NORMAL;
    if (url.contains(payActionUrlPrefix)) {
      int pos = url.indexOf(payActionUrlPrefix);
      if (pos > -1) {
        String actionString = url.substring(pos + payActionUrlPrefix.length());
        int idx = actionString.indexOf("&");
        if (idx > -1) {
          actionString = actionString.substring(0, idx);
          return WebAction.getWebAction(actionString);
        } else {
          return WebAction.getWebAction(actionString);
        }

      }
    }
    return WebAction.NORMAL;
  }

  private int parseTradeStatus(String url) {
    int tradeStatus = -1;
    if (url != null && url.contains("trade_status=")) {
      int idx = url.indexOf("trade_status=");
      if (idx > -1) {
        // Reads exactly one character after "trade_status=", which is 13 characters long. So
        // "trade_status=12" yields 1, and a non-digit such as "x" yields -1.
        char statusChar = url.charAt(idx + 13);
        try {
          tradeStatus = Integer.parseInt(String.valueOf(statusChar));
        } catch (NumberFormatException e) {
        }
      }
    }
    return tradeStatus;
  }

  /**
   * Returns the raw, undecoded value up to the next &. For example "pay_method=wxpay&x=1" gives
   * "wxpay". Returns null when absent.
   */
  private String parsePayMethod(String url) {
    String payMethod = null;
    if (url != null && url.contains("pay_method=")) {
      int idx = url.indexOf("pay_method=");
      if (idx > -1) {
        payMethod = url.substring(idx + "pay_method=".length());
        int pos = payMethod.indexOf("&");
        if (pos > -1) {
          payMethod = payMethod.substring(0, pos);
        }
      }
    }
    return payMethod;
  }

  private void handlePayReturnUrl(String url) {
    int tradeStatus = parseTradeStatus(url);
    String payMethod = parsePayMethod(url);
    // Only trade_status 1 sends the pay analytics event. Other statuses send nothing here.
    if (tradeStatus == 1) {
      sendPayAnalytics(payMethod, tradeStatus);
    }
  }

  /**
   * All three analytics events share one action and differ by type: 0 for open, 1 for pay and 2
   * for first load. They go through the plugin framework's local broadcast manager.
   */
  private void sendPayAnalytics(String payMethod, int tradeStatus) {
    Intent intent = new Intent("Cloud_Service_Analytics");
    intent.putExtra("type", 1);
    intent.putExtra("payMethod", payMethod);
    intent.putExtra("tradeStatus", tradeStatus);
    PluginLocalBroadcastManager.sendBroadcast(PluginLocalBroadcastManager.getInstance(getApplicationContext()), intent);
  }

  private void sendPageOpenAnalytics() {
    Intent intent = new Intent("Cloud_Service_Analytics");
    intent.putExtra("type", 0);
    PluginLocalBroadcastManager.sendBroadcast(PluginLocalBroadcastManager.getInstance(getApplicationContext()), intent);
  }

  private void sendPageLoadedAnalytics() {
    Intent intent = new Intent("Cloud_Service_Analytics");
    intent.putExtra("type", 2);
    PluginLocalBroadcastManager.sendBroadcast(PluginLocalBroadcastManager.getInstance(getApplicationContext()), intent);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Returning from the Weixin app resumes this activity. Until the receiver clears the flag,
    // every resume posts the order query built from queryOrderEntity.
    if (waitingWxResult) {
      webView.postUrl(payServerUrl + ORDER_QUERY_PATH, EncodingUtils.getBytes(buildQueryBody(), "utf-8"));
    }
  }

  /**
   * Registered only in the package that creates wxApi. It listens for the action another component
   * broadcasts with the Weixin result code.
   */
  private void registerWxReceiver() {
    wxPayReceiver = new WxPayResultReceiver();
    IntentFilter filter = new IntentFilter();
    filter.addAction("WXPayonRespAction");
    registerReceiver(wxPayReceiver, filter);
  }

  /**
   * Nulling the field makes a second call a no-op. Unregistering a receiver that was never
   * registered would throw.
   */
  private void unregisterWxReceiver() {
    if (wxPayReceiver != null) {
      unregisterReceiver(wxPayReceiver);
      wxPayReceiver = null;
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Unregistering in onDestroy keeps the receiver alive across pauses, so a result broadcast
    // while another app is in front still arrives.
    unregisterWxReceiver();
    if (wxApi != null) {
      wxApi.detach();
    }
  }

  /**
   * Clears the waiting flag on any result. errCode -2, the Weixin SDK's user-cancel code, reposts
   * the pay page. Every other code, including 0 when the extra is missing, posts the order query.
   */
  class WxPayResultReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      waitingWxResult = false;
      int errCode = intent.getIntExtra("WXPayonRespErrCode", 0);
      if (errCode == -2) {
        webView.postUrl(payServerUrl + payWebPath, EncodingUtils.getBytes(buildPostBody(payPostEntity), "utf-8"));
      } else {
        webView.postUrl(payServerUrl + ORDER_QUERY_PATH, EncodingUtils.getBytes(buildQueryBody(), "utf-8"));
      }
    }
  }
}
