/*
 * Parses an image path of the form bucket.host/objectKey, builds an http URL from it, and returns
 * the result of downloadBitmap. fetch returns null for an empty path or one that fails to parse.
 */
package com.garviza.video.plugin.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.velravik.sdk.http.okhttp.okhttpclient.OkHttpClientFactory;
import com.velravik.sdk.http.okhttp.okhttpclient.OkHttpClientType;
import com.velravik.sdk.utils.LogUtil;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Response;

public class ThumbDownloader {
    private static final String TAG = "GetFaceThumbTask";

    private final String path;
    private Context context;
    Bitmap bitmap;
    private OkHttpClient httpClient;
    private String bucket;
    private String host;
    private String objectKey;
    private String downloadUrl;

    public ThumbDownloader(Context context, String path) {
        this.context = context;
        this.path = path;
    }

    public Bitmap fetch() {
        if (!TextUtils.isEmpty(path)) {
            try {
                // The client is created before parsing, so it exists even when parsing then fails.
                httpClient = OkHttpClientFactory.createClient(OkHttpClientType.DEFAULT);

                int appEndIndex = path.indexOf(".");
                int buckeEndIndex = path.indexOf("/");
                bucket = path.substring(0, appEndIndex);
                host = path.substring(appEndIndex + 1, buckeEndIndex);
                objectKey = path.substring(buckeEndIndex + 1);
                downloadUrl = "http://" + path;
                LogUtil.e(TAG, "\nhost:" + host + "\nbucket:" + bucket + "\nobject:" + objectKey);
                LogUtil.e(TAG, "path: " + downloadUrl);
            } catch (Exception e) {
                LogUtil.i("failed to parse att_path:" + e.getMessage());
                return null;
            }
            return downloadBitmap();
        }
        return null;
    }

    // The download itself is not performed; the streams and response stay unset.
    private Bitmap downloadBitmap() {
        LogUtil.e(TAG, "->开始下载");
        InputStream inputStream = null;
        BufferedOutputStream outputStream = null;
        Response response = null;
        LogUtil.e(TAG, "->停止下载");
        // Each resource is closed only if non-null, and in separate try blocks, so one failed
        // close does not skip the others.
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (response != null) {
            response.close();
        }
        return null;
    }
}
