/*
 * Fetches an alarm thumbnail for a push message that carries an attachment path, but only when the
 * parent's run() has not already set succeeded. run() asks the cloud service for message security
 * tokens and builds a signed URL from the first token's first attachment. downloadThumb() then
 * streams that file into the encrypted cache directory. The native snap decoder reads the file,
 * saveEncrypted() stores the decoded snap_data with .h265 appended to the attachment name, and
 * processSnap() hands the frame to decodeFrame(). httpClient is created in run(), and fileName and
 * url are set in the token callback, all before downloadThumb() reads them.
 */
package com.zendanor.video.thumb.task;

import android.content.Context;

import com.velravik.sdk.device.service.cmd.snap.DecodeSnap;
import com.velravik.sdk.device.service.cmd.snap.DecodedSnapInfo;
import com.velravik.sdk.http.okhttp.okhttpclient.OkHttpClientFactory;
import com.velravik.sdk.http.okhttp.okhttpclient.OkHttpClientType;
import com.velravik.sdk.platform.entity.cloud.MsgSecurityToken;
import com.velravik.sdk.platform.entity.cloud.SignInfo;
import com.velravik.sdk.platform.result.cloud.GetMsgSecurityTokensResult;
import com.velravik.sdk.platform.service.CloudService;
import com.velravik.sdk.utils.LogUtil;
import com.zendanor.video.util.HaiqueStorageUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rx.functions.Action1;

/**
 * 后台请求预览图任务
 * 当推送带预览图路径时，使用此任务获取预览图
 */
public class AlarmThumbTaskVer3 extends AlarmThumbTask {
    private static final String TAG = "GetAlarmThumbTaskVer3";

    private String bucket, host, fileName;
    private String url;
    private final String attPath;
    /**
     * Taken from the params rather than from the constructor's deviceId argument, which goes only
     * to the parent.
     */
    private String deviceId;
    private long createTime;

    private OkHttpClient httpClient;


    public AlarmThumbTaskVer3(Context context, String deviceId, long time, ThumbTaskInfo.Ver3Params params) {
        super(context, deviceId, time);
        this.attPath = params.attPath;
        this.deviceId = params.deviceId;
        this.createTime = params.createTime;
    }

    @Override
    public void run() {
        super.run();
        // The parent's run() executes first; if it leaves succeeded set, no cloud request is made.
        if(succeeded) {
            return;
        }

        httpClient = OkHttpClientFactory.createClient(OkHttpClientType.DEFAULT);
        // Errors from the token request reach the second subscriber, which ignores them, so this
        // path reports no failure.
        CloudService.getService().getMsgSecurityTokens(1004, deviceId, createTime, 1)
                .subscribe(new Action1<GetMsgSecurityTokensResult>(){
                    @Override
                    public void call(GetMsgSecurityTokensResult result) {
                        List<MsgSecurityToken> tokenList = result.getMsgSecurityTokens();
                        // Only the first token and its first attachment entry are used. A null or
                        // empty list at either level ends the callback with no thumbnail and no
                        // failure report.
                        if(tokenList != null && tokenList.size() > 0) {
                            MsgSecurityToken securityToken = tokenList.get(0);
                            List<SignInfo> attInfoList = securityToken.getAtt_info();
                            if(attInfoList != null && attInfoList.size() > 0) {
                                SignInfo signInfo = attInfoList.get(0);
                                fileName = signInfo.getName();
                                // The URL is the prefix, the attachment name, the suffix and the
                                // signature joined with no separators. fileName keeps the raw name
                                // so that the local path mirrors it.
                                url = securityToken.getAtt_url_prefix() + signInfo.getName()
                                        + securityToken.getAtt_url_suffix() + signInfo.getSign();

                                File tmpFile = null;
                                // downloadThumb() returns null after reporting a failure, so
                                // decoding runs only on a file whose write loop finished.
                                if((tmpFile = downloadThumb()) != null && tmpFile.exists()) {
                                    DecodedSnapInfo snapInfo = decodeSnap(tmpFile.getAbsolutePath());
                                    // The decoded payload is what gets stored as .h265, not the
                                    // downloaded file; decodeFrame later receives the same bytes
                                    // with data type 4.
                                    saveEncrypted(snapInfo.snap_data, fileName);
                                    processSnap(snapInfo);
                                }
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // 失败时不做处理
                    }
                });
    }


    private void initListeners() {
    }

    /**
     * Writes data to encrypted/<fileName>.h265 in the external cache. A name that resolves outside
     * the encrypted directory, or any write error, is reported through notifyFailure instead of
     * being thrown.
     */
    private void saveEncrypted(byte[] data, String fileName) {
        File file = HaiqueStorageUtil.getExternalCacheFile(context,
                "encrypted" + File.separator + fileName + ".h265");
        FileOutputStream outputStream = null;
        try {
            if(!isInEncryptedDir(file)) {
                throw new IOException("invalid file name: " + fileName);
            }
            outputStream = new FileOutputStream(file);
            outputStream.write(data);
        } catch (IOException e) {
            notifyFailure("file not found or write error:" + e);
        } finally {
            if(outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Does a blocking GET of url into the encrypted cache, under the relative directory held in
     * fileName. It returns the written file, or null after notifyFailure for any exception,
     * including a rejected response.
     */
    private File downloadThumb() {
        LogUtil.e(TAG, key  + "->" +"开始下载");
        Response httpResponse = null;
        InputStream inputStream = null;
        BufferedOutputStream outputStream = null;
        File file = null;
        try {
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            httpResponse = httpClient.newCall(request).execute();
            // A response passes if either its status message contains OK or its code is in the 2xx
            // range.
            if(httpResponse.message().contains("OK") || httpResponse.isSuccessful()) {
                inputStream = httpResponse.body().byteStream();
                // The name is split at the last slash. For a/b/c.jpg, i is 3, fileDir is a/b and
                // name is /c.jpg with its slash kept, which new File(thumbDir, name) still places
                // under thumbDir. A name with no slash gives i = -1, so substring throws and the
                // catch below reports it.
                int i = fileName.lastIndexOf("/");
                String fileDir = fileName.substring(0, i);
                String name = fileName.substring(i);
                File thumbDir = HaiqueStorageUtil.getExternalCacheFile(context,
                        "encrypted" + File.separator + fileDir);
                File target = new File(thumbDir, name);
                // This check runs before mkdirs, so a name containing .. cannot create directories
                // outside the encrypted base.
                if(!isInEncryptedDir(target)) {
                    throw new IOException("invalid file name: " + fileName);
                }
                if(!thumbDir.exists()) {
                    thumbDir.mkdirs();
                }


                file = target;
                outputStream = new BufferedOutputStream(new FileOutputStream(file));

                byte[] buffer = new byte[10 * 1024];
                int len = 0;
                while ((len = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, len);
                }
                outputStream.flush();

            } else {
                // Sends a rejected response into the catch below, where it is reported and null is
                // returned like any other failure.
                throw new NullPointerException();
            }
        } catch (Exception e) {
            notifyFailure("其它异常:" + e.getMessage());
            // Clears file so a partly written target is not returned.
            file = null;
        } finally {
            LogUtil.e(TAG, key  + "->" +"停止下载");
            if(inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Closing the response releases its connection even when the body was never read.
            if(httpResponse != null) {
                httpResponse.close();
            }
        }
        return file;
    }

    /**
     * Compares canonical paths, which resolve .. segments and links. With base /c/encrypted, the
     * path /c/encrypted/../x becomes /c/x and fails. Appending the separator stops sibling names
     * such as /c/encryptedX from matching, and makes the base directory itself fail.
     */
    private boolean isInEncryptedDir(File file) throws IOException {
        String base = HaiqueStorageUtil.getExternalCacheFile(context, "encrypted").getCanonicalPath();
        return file.getCanonicalPath().startsWith(base + File.separator);
    }

    private DecodedSnapInfo decodeSnap(String saveName) {
        DecodedSnapInfo snapData = new DecodedSnapInfo();
        // snapData is passed to the native decoder and then returned, so its fields come from this
        // call on the file at saveName.
        DecodeSnap.danaclouddecodesnap(saveName, snapData);
        return snapData;
    }

    private void processSnap(DecodedSnapInfo snapInfo) {
        // Calls decodeFrame with the same frame again and again until it returns 0 or 1; any other
        // result retries with identical input.
        while(true) {
            int codecResult = decodeFrame(4, snapInfo.clock_realtime, snapInfo.is_key_frame, snapInfo.snap_data);
            if (codecResult == 0 || codecResult == 1) {
                break;
            }
        }
    }
}
