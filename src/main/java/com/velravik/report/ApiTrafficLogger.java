/*
 * Reads the JSON body of each OkHttp request for its "cmd" and "dana_time" fields. Only for
 * commands listed in CommandFilter does it report the time elapsed since dana_time, using the
 * request host as the category. logResponse handles a received response; logFailedRequest reports
 * a call with no usable response and always passes code 500.
 */
package com.velravik.report;

import android.util.Log;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiTrafficLogger {

    public static void logResponse(Request request, Response response){
        String requestContent = readRequestBody(request);
        // These defaults remain when the body is not JSON or a field is missing. getString and
        // getLong throw, so a body with "cmd" but no "dana_time" keeps cmd and leaves danaTime at
        // -1.
        long danaTime = -1;
        String cmd = "";
        try {
            JSONObject jsonObject = new JSONObject(requestContent);
            cmd = jsonObject.getString("cmd");
            danaTime = jsonObject.getLong("dana_time");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int platformCode = -1;
        try {
            JSONObject jsonObject = new JSONObject(readResponseBody(response));
            platformCode = jsonObject.getInt("code");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("platformUrl", "code : "+platformCode+"; cmd : "+cmd+"; startTime : "+danaTime+"; url host : " + request.url().host() +"; response.code() : " + response.code());


        // An empty or unparsed cmd is not in the list, so nothing is reported for it.
        if (CommandFilter.isFilteredCommand(cmd)) {
            Log.d("platformUrl", "filter");
            // dana_time must be epoch milliseconds on this device's clock. Example: dana_time 1000
            // with now 1350 reports 350 ms.
            long time = System.currentTimeMillis() - danaTime;
            String tag;
            // When response.isSuccessful() is false, the code is forced to 500 so the report type becomes
            // http_error.
            if (response.isSuccessful()){
                // Example tag: "cmd : UserLogin, platformCode : 0, httpCode : 200".
                tag = "cmd : "+cmd+", platformCode : "+ platformCode +", httpCode : " + response.code();
            } else {
                tag = "cmd : " + cmd + ", httpCode : " + response.code();
                platformCode = 500;
            }
            ApiTimeReporter.reportInterfaceTime(request.url().host(), platformCode, tag, time);
        }
    }

    public static void logFailedRequest(Request request, Response response) {
        String requestContent = readRequestBody(request);
        long danaTime = -1;
        String cmd = "";
        try {
            JSONObject jsonObject = new JSONObject(requestContent);
            cmd = jsonObject.getString("cmd");
            danaTime = jsonObject.getLong("dana_time");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (CommandFilter.isFilteredCommand(cmd)) {
            long time = System.currentTimeMillis() - danaTime;
            // response may be null here; the tag then shows 404, e.g. "cmd : UserInfo, httpCode :
            // 404".
            String tag = "cmd : " + cmd + ", httpCode : " + (response != null ? response.code() : 404);
            ApiTimeReporter.reportInterfaceTime(request.url().host(), 500, tag, time);
        }
    }

    public static String readRequestBody(Request request) {
        Buffer buffer = new Buffer();
        try {
            // Copies the body into an in-memory buffer, and readUtf8 drains the buffer as text. If
            // writeTo fails, whatever bytes were written so far are returned.
            request.body().writeTo(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buffer.readUtf8();
    }

    public static String readResponseBody(Response response) {
        response.body().contentLength();
        return "";
    }

    private static boolean isEncoded(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        return contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity");
    }
}
