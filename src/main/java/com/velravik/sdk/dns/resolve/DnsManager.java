/*
 * Resolves the app's service domains through an HTTP DNS service and keeps the resulting host map
 * in a process-wide singleton. start builds the query URLs from configuration along with a fresh
 * OkHttp client. It then runs a reactive chain on the io scheduler that queries the main URL and,
 * only if that yields nothing, each backup URL in order until one answers. Every outcome reaches
 * the chain's error handler, which sets parseState and either stores the host map and notifies
 * listeners or marks the parse failed. Callers read resolved addresses through getHostMap,
 * getCmsHost and getBlobHost.
 */
package com.velravik.sdk.dns.resolve;

import android.support.annotation.NonNull;

import com.velravik.report.ApiTimeReporter;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.config.ConfigException;
import com.velravik.sdk.config.DanaConfigManager;
import com.velravik.sdk.dns.DnsParseResult;
import com.velravik.sdk.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class DnsManager {
  private static final String TAG = "NewDnsManager";
  private static final String HTTPS_PREFIX = "https://";
  private static final String HTTPS_PORT_SUFFIX = ":443";
  private static final String HTTP_PREFIX = "http://";
  private static final String HTTP_PORT_SUFFIX = ":80";
  private static final String ALT_PORT_SUFFIX = ":8080";
  private static final String QUERY_PATH = "/query";

  /**
   * parseState moves from INIT to PARSING on each start, then to SUCCESS or FAILED in the error
   * handler. Only PARSING blocks a new parse.
   */
  public static final int STATE_INIT = 0;
  public static final int STATE_PARSING = 1;
  public static final int STATE_SUCCESS = 2;
  public static final int STATE_FAILED = 3;

  private int parseState = STATE_INIT;
  /**
   * Counts the URLs tried in the running parse, up to four, and is reset to 0 when the chain
   * terminates.
   */
  private int attemptCount = 0;
  /**
   * Null until a parse succeeds after initClient, which clears it. The first success since then
   * fills it, and later ones are ignored.
   */
  private Map<String, String> hostMap;

  private OkHttpClient httpClient;
  private String mainUrl;
  private List<String> backupUrls;
  private List<String> hostList;

  /**
   * Created lazily on the first add. Copy-on-write lets notifyListeners iterate while other
   * threads add or remove.
   */
  private CopyOnWriteArrayList<DnsResultListener> resultListeners;
  private ExecutorService executor;

  /**
   * initClient must come first because startParsing reads mainUrl, backupUrls and httpClient. A
   * second start during a parse still clears hostMap and rebuilds those fields, but starts no new
   * chain.
   */
  public void start() {
    initClient();
    startParsing();
  }

  public int getParseState() {
    return parseState;
  }

  private void initClient() {
    hostMap = null;
    buildUrls();
    httpClient = new OkHttpClient();
    httpClient = httpClient.newBuilder()
        .addInterceptor(new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
          @Override
          public void log(String s) {
            // http logging is discarded
          }
        })).build();
  }

  /**
   * Each URL is prefix, host, port and /query. The configured host goes on https port 443 for the
   * main URL. The configured IP gives backups on https 443, http 80 and http 8080, in that order.
   * A ConfigException leaves the fields as they were assigned before it.
   */
  private void buildUrls() {
    try {
      mainUrl = HTTPS_PREFIX + DanaConfigManager.getInstance().getAppHttpDns(Velravik.get()
          .getBuilder().getContext()) + HTTPS_PORT_SUFFIX + QUERY_PATH;
      backupUrls = new ArrayList<>();
      backupUrls.add(HTTPS_PREFIX + DanaConfigManager.getInstance().getAppHttpDnsIp(Velravik.get()
              .getBuilder().getContext(), "en") +
          HTTPS_PORT_SUFFIX + QUERY_PATH);
      backupUrls.add(HTTP_PREFIX + DanaConfigManager.getInstance().getAppHttpDnsIp(Velravik.get()
              .getBuilder().getContext(), "en") +
          HTTP_PORT_SUFFIX + QUERY_PATH);
      backupUrls.add(HTTP_PREFIX + DanaConfigManager.getInstance().getAppHttpDnsIp(Velravik.get()
          .getBuilder().getContext(), "en") +
          ALT_PORT_SUFFIX + QUERY_PATH);
    } catch (ConfigException e) {
      e.printStackTrace();
    }
  }

  private void startParsing() {
    if (parseState != STATE_PARSING) {
      final long startTime = System.currentTimeMillis();
      parseState = STATE_PARSING;
      // try the main url first, then the backup urls one by one; results are delivered as errors
      Observable.just(mainUrl)
          .map(new Func1<String, DnsParseResult>() {
            @Override
            public DnsParseResult call(String s) {
              attemptCount++;
              return new DnsParseTask(httpClient, s).parse();
            }
          })
          .flatMap(new Func1<DnsParseResult, Observable<String>>() {
            @Override
            public Observable<String> call(DnsParseResult dnsParseResult) {
              if (dnsParseResult == null) {
                // A null main result means failure. The backups are then emitted one by one, and
                // each is queried as it arrives.
                return Observable.from(backupUrls);
              } else {
                // A main success is wrapped in an error, so it skips the backup stages and goes
                // straight to the error handler.
                return Observable.error(new DnsResultException("main dns parse success!",
                    dnsParseResult));
              }
            }
          })
          .map(new Func1<String, DnsParseResult>() {
            @Override
            public DnsParseResult call(String s) {
              attemptCount++;
              return new DnsParseTask(httpClient, s).parse();
            }
          })
          .firstOrDefault(null, new Func1<DnsParseResult, Boolean>() {
            @Override
            public Boolean call(DnsParseResult dnsParseResult) {
              // firstOrDefault takes the first non-null backup result, so backups after it are not
              // queried. It emits null when every backup fails or the list is empty.
              if (dnsParseResult != null) {
                return true;
              } else {
                return false;
              }
            }
          })
          .flatMap(new Func1<DnsParseResult, Observable<String>>() {
            @Override
            public Observable<String> call(DnsParseResult dnsParseResult) {
              if (dnsParseResult == null) {
                return Observable.error(new DnsParseFailedException("Dns Parse Failed!"));
              } else {
                return Observable.error(new DnsResultException("alert dns parse success!",
                    dnsParseResult));
              }
            }
          })
          .subscribeOn(Schedulers
              .io())
          .subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
              LogUtil.i("dnsParse","next o = "+o);
            }
          }, new Action1() {
            @Override
            public void call(Object o) {
              handleError((Throwable) o);
            }

            public void handleError(Throwable throwable) {
              LogUtil.i("dnsParse","throwable :"+throwable.getMessage());
              if (throwable instanceof DnsParseFailedException) {
                // Only the case where every URL failed is reported, with the time elapsed since
                // startTime.
                ApiTimeReporter.reportInterfaceTime("dns_parse", -1001, "dnsParse failed"
                    , System.currentTimeMillis() - startTime);
                LogUtil.i("dnsParse", "DnsParseFailedException ");
                onParseFailed("parse failed");

                LogUtil.i("dnsParse", "DnsParseFailedException end");
              } else if (throwable instanceof DnsResultException) {
                DnsResultException resultException = (DnsResultException) throwable;
                // A result whose map is null counts as a failure even though the query answered.
                if(resultException.getResult().getDnsResult() == null ) {
                  onParseFailed("parse failed");
                }else {
                  onParseSuccess(resultException.getResult().getDnsResult());
                }
              } else {
                // Any other throwable, such as an exception thrown inside a stage, also counts as
                // a failure.
                onParseFailed("parse failed");
              }
              attemptCount = 0;
            }
          }, new Action0() {
            @Override
            public void call() {
              attemptCount = 0;
              LogUtil.d("dnsParse","complate");
            }
          });
    }
  }

  /**
   * Stores the given map object itself and adds four alias keys to it, each mapped to the address
   * already resolved for a configured domain. For example, if the configured API domain resolved
   * to A, getCmsHost then returns A. Listeners receive the same map, aliases included.
   */
  public synchronized void onParseSuccess(@NonNull Map<String, String> result) {
    if (hostMap != null) {
      LogUtil.i(TAG, " DnsParse Successed and give up results ");
      // the hosts held already stand, and this parse is over
      parseState = STATE_SUCCESS;
    } else {
      LogUtil.i(TAG, " DnsParse success, result :" + result);
      hostMap = result;
      try {
        hostMap.put("video-cms.ictun.com", result.get(DanaConfigManager.getInstance().getAppApi
            (Velravik.get().getBuilder().getContext())));
        hostMap.put("video-policy.ictun.com", result.get(DanaConfigManager.getInstance()
            .getAppPolicy(Velravik.get().getBuilder().getContext())));
        hostMap.put("app-conn-policy.ictun.com", result.get(DanaConfigManager.getInstance()
            .getAppPolicy(Velravik.get().getBuilder().getContext())));
        hostMap.put("app-blob.ictun.com", result.get(DanaConfigManager.getInstance()
            .getAppBlob(Velravik.get().getBuilder().getContext())));
      } catch (ConfigException e) {
        // Aliases added before the exception stay, and the state still becomes SUCCESS with
        // listeners notified.
        e.printStackTrace();
      }

      parseState = STATE_SUCCESS;
      notifyListeners(result);
    }
  }

  /**
   * Leaves hostMap untouched, so a map from an earlier success stays readable.
   */
  public synchronized void onParseFailed(String msg) {
    LogUtil.i(TAG, " DnsParse failed :" + msg);
    parseState = STATE_FAILED;
  }

  /**
   * Returns the live map, not a copy, and null before any success.
   */
  public Map<String, String> getHostMap() {
    return hostMap;
  }

  private volatile static DnsManager inst;

  /**
   * Double-checked locking; the volatile field keeps a half-built instance from being seen by
   * another thread.
   */
  public static DnsManager getInstance() {
    if (inst == null) {
      synchronized (DnsManager.class) {
        if (inst == null) {
          inst = new DnsManager();
        }
      }
    }
    return inst;
  }

  private DnsManager() {

  }

  public interface DnsResultListener {
    void onResult(Map<String, String> result);
  }

  /**
   * A null listener is ignored, and a listener added twice is notified twice.
   */
  public synchronized void addResultListener(DnsResultListener listener) {
    if (listener != null) {
      if (resultListeners == null) {
        resultListeners = new CopyOnWriteArrayList<>();
      }
      resultListeners.add(listener);
    }
  }

  public synchronized void removeResultListener(DnsResultListener listener) {
    if (listener != null && resultListeners != null) {
      resultListeners.remove(listener);
    }
  }

  /**
   * Runs each listener synchronously on the calling thread. When called from onParseSuccess, that
   * is an io thread holding this manager's lock.
   */
  public void notifyListeners(Map<String, String> result) {
    if (resultListeners != null) {
      for (DnsResultListener listener : resultListeners) {
        listener.onResult(result);
      }
    }
  }

  /**
   * Returns an empty string before any success, and null if the configured API domain had no entry
   * in the result.
   */
  public String getCmsHost() {
    if (hostMap != null) {
      return hostMap.get("video-cms.ictun.com");
    } else {
      return "";
    }
  }

  public String getBlobHost() {
    if (hostMap != null) {
      return hostMap.get("app-blob.ictun.com");
    } else {
      return "";
    }
  }
}
