package com.velravik.report;

import android.util.Log;

import java.io.IOException;

import okhttp3.ac;
import okhttp3.ae;
import okhttp3.u;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiTrafficLogger {

    /**
     * Only commands listed in CommandFilter are reported. If the request body has no cmd, cmd
     * stays empty and nothing is reported.
     */
    public static void logResponse(ac request, ae response){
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
        int platformCode = -1;
        try {
            JSONObject jsonObject = new JSONObject(readResponseBody(response));
            platformCode = jsonObject.getInt("code");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("platformUrl", "code : "+platformCode+"; cmd : "+cmd+"; startTime : "+danaTime+"; url host : " + request.a().i() +"; response.code() : " + response.c());


        if (CommandFilter.isFilteredCommand(cmd)) {
            Log.d("platformUrl", "filter");
            long time = System.currentTimeMillis() - danaTime;
            String tag;
            // When response.d() is false, the code is forced to 500 so the report type becomes
            // http_error.
            if (response.d()){
                tag = "cmd : "+cmd+", platformCode : "+ platformCode +", httpCode : " + response.c();
            } else {
                tag = "cmd : " + cmd + ", httpCode : " + response.c();
                platformCode = 500;
            }
            ApiTimeReporter.reportInterfaceTime(request.a().i(), platformCode, tag, time);
        }
    }

    public static void logFailedRequest(ac request, ae response) {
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
            // 404 only fills the tag when there is no response. The reported code is always 500,
            // so the type is always http_error.
            String tag = "cmd : " + cmd + ", httpCode : " + (response != null ? response.c() : 404);
            ApiTimeReporter.reportInterfaceTime(request.a().i(), 500, tag, time);
        }
    }

    /**
     * Writes the request body into a buffer to read it as text. An IOException is printed, and
     * whatever was written so far is returned.
     */
    public static String readRequestBody(ac request) {
        d.c_2 buffer = new d.c_2();
        try {
            request.d().writeTo(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buffer.s();
    }

    public static String readResponseBody(ae response) {
        response.h().contentLength();
        return "";
    }

    private static boolean isEncoded(u headers) {
        // A missing header or "identity" counts as not encoded, compared ignoring case.
        String contentEncoding = headers.a("Content-Encoding");
        return contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity");
    }
}
