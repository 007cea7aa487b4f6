/*
 * Performs one blocking HTTP DNS query: it posts a JSON-serialized DnsParseRequest to the given
 * URL with the shared OkHttp client and turns a successful reply into a DnsParseResult. It returns
 * null for a null client or URL, a non-2xx status or an I/O error. DnsManager treats null as a
 * reason to try the next URL.
 */
package com.velravik.sdk.dns.resolve;

import com.velravik.sdk.dns.DnsParseRequest;
import com.velravik.sdk.dns.DnsParseResponse;
import com.velravik.sdk.dns.DnsParseResult;
import com.velravik.sdk.utils.LogUtil;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Description : 单纯的dns解析，如果解析成功，否则都失败
 */
public class DnsParseTask {
  private final OkHttpClient httpClient;
  private String host;

  public DnsParseTask(OkHttpClient httpClient, String host) {
    this.httpClient = httpClient;
    this.host = host;
  }

  public DnsParseResult parse() {
    DnsParseResult dnsParseResult = null;
    Call call = null;
    Response response = null;
    if (httpClient != null && host != null) {
      LogUtil.i("dnsParse", "into parse，" + " host = " + host);
      Gson gson = new Gson();
      // A new request is serialized on every call, so it reflects the configured domains at that
      // moment.
      String parseJson = gson.toJson(new DnsParseRequest(0));
      LogUtil.i("dnsParse", "parseJson = " + parseJson);
      RequestBody body = RequestBody.create(MediaType.parse("application/json"), parseJson);
      Request request = new Request.Builder().url(host).post(body).build();
      call = httpClient.newCall(request);
      try {
        // execute blocks the calling thread until the reply arrives, so callers must run this off
        // the main thread, as DnsManager does on io.
        response = call.execute();
        LogUtil.i("dnsParse", "res code  = " + response.code());
        if (response.isSuccessful()) {
          String resultJosn = response.body().string();
          LogUtil.i("dnsParse", "dns parse host = " + host + "; dns parse result = " +
              resultJosn);
          // A malformed body makes Gson throw an unchecked exception, which is not caught here and
          // reaches the caller.
          DnsParseResponse resp = gson.fromJson(resultJosn, DnsParseResponse.class);
          dnsParseResult = new DnsParseResult(resp);
        } else {
          LogUtil.i("dnsParse", "dns parse failed, " + "host = " + host);
        }
      } catch (IOException e) {
        e.printStackTrace();
        LogUtil.i("dnsParse", "dns parse failed IOException, " + "host = " + host + "; e : " +
            e.getMessage());
      } finally {
        if (response != null) {
          response.close();
        }
      }
    } else {
      LogUtil.i("dnsParse", "mOkHttpClient || host is null");
    }
    return dnsParseResult;
  }
}
