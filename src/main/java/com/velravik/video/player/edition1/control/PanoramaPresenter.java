/*
 * Manages a device's panorama image: it fetches the stored copy from the cloud, captures a new one
 * from the camera, and steers the camera's direction. fetchPanorama compares the server's MD5 with
 * the MD5 of the local file. On a mismatch it downloads and saves the image, then passes either a
 * local path or null to the view's takeSnapshot. startDrawPanorama sends a draw command, starts
 * the shared PanoramaRecorder and a timeout, and feeds each received picture packet through
 * onPanoramaData into the recorder. The recorder reports back through the listener methods, and
 * onSaved uploads the finished image. The deviceId field is set only by fetchPanorama and is read
 * later by the download and upload paths, and each use of view is guarded by a null check.
 */
package com.velravik.video.player.edition1.control;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Environment;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.TextUtils;
import android.util.Base64;

import app.VelravikApplication;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.bean.AvData;
import com.velravik.sdk.device.callback.OnPanoramaDataCallback;
import com.velravik.sdk.device.constant.DataCode;
import com.velravik.sdk.device.constant.DataType;
import com.velravik.sdk.device.constant.DrawPanoControlType;
import com.velravik.sdk.device.constant.MsgType;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.DrawPanoramicRequest;
import com.velravik.sdk.device.service.request.GetDevDirectionRequest;
import com.velravik.sdk.device.service.request.SetDevDirectionRequest;
import com.velravik.sdk.device.service.response.GetDevDirectionResponse;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.result.iotdevice.GetDevicePanoramaResult;
import com.velravik.sdk.platform.result.iotdevice.UploadDevicePanoramaResult;
import com.velravik.sdk.utils.LogUtil;
import com.velravik.video.player.edition1.panorama.PanoramaRecorder;
import com.velravik.video.player.edition1.playback.PlayerControl;
import com.zendanor.video.base.marker.BaseModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Registers itself as the single listener of the shared PanoramaRecorder, so the most recently
 * constructed presenter receives all recorder events.
 */
public class PanoramaPresenter implements PanoramaRecorder.PanoramaListener {

    /**
     * The UI this presenter drives; it stays null when the constructor's argument is not a
     * PlayerControl, and every callback then skips the UI step.
     */
    PlayerControl view;

    public PanoramaPresenter(final BaseModel context) {
        if (context instanceof PlayerControl) {
            view = (PlayerControl) context;
        }
        // setListener keeps only one listener, so this replaces whatever presenter was registered
        // before.
        PanoramaRecorder.getInstance(VelravikApplication.instance).setListener(this);
    }

    /**
     * Set only by fetchPanorama and read by the download callback and by uploadImage, so a capture
     * is uploaded under the device last fetched, not the device passed to startDrawPanorama.
     */
    String deviceId;

    public void fetchPanorama(final String deviceId) {
        this.deviceId = deviceId;

        // Computed on the calling thread before the request; fileMd5 yields an empty string when
        // no local file exists, which makes any non-empty server hash count as a mismatch.
        final String md5 = fileMd5(new File(getImagePath(deviceId)));
        // The request runs on the io scheduler and both handlers below run on the main thread.
        Velravik.get().getIotBlobDeviceService().getDevicePanorama(1001, deviceId).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Action1<GetDevicePanoramaResult>() {
                    @Override
                    public void call(GetDevicePanoramaResult result) {
                        handleResult(result);
                    }

                    public void handleResult(GetDevicePanoramaResult result) {
                        // Downloads only when the server reports a non-empty hash that differs
                        // from the local one; for example, server hash "9f…" and local "" (no
                        // file) leads to a download, while an empty server hash never does.
                        if (!TextUtils.isEmpty(result.getImageMd5()) && !result.getImageMd5().equals(md5)) {
                            LogUtil.d("getPanoramaPath", "need download and start download");
                            downloadImage(result.getImageUrl());
                        } else {
                            LogUtil.d("getPanoramaPath", "not need download");
                            if (view != null) {
                                // With no local file, or with no image URL on the server, the view
                                // gets null; otherwise it gets the existing local file, whose hash
                                // matched or was not checked against an empty server hash.
                                if (md5.equals("") || result.getImageUrl().isEmpty()) {
                                    view.takeSnapshot(null);
                                } else {
                                    view.takeSnapshot(getImagePath(deviceId));
                                }

                            }
                        }
                    }


                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    // Any failure of the cloud query falls back to a null snapshot, the same as
                    // having no image.
                    public void handleError(Throwable t) {
                        if (view != null) {
                            view.takeSnapshot(null);
                        }
                        LogUtil.d("getPanoramaPath", "failure");
                    }
                });
    }

    /**
     * Builds a new client for each call; the enqueue callbacks run on an OkHttp background thread,
     * so takeSnapshot is invoked from that thread here, not from the main thread.
     */
    private void downloadImage(String imageUrl) {
        OkHttpClient httpClient = new OkHttpClient.Builder().build();
        Request request = new Request.Builder().url(imageUrl).build();
        LogUtil.d("getPanoramaPath", "start download");
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.d("getPanoramaPath", "download failure");
                if (view != null)
                    view.takeSnapshot(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-success status closes the response to release the connection and reports a
                // null snapshot.
                if (!response.isSuccessful()) {
                    response.close();
                    LogUtil.d("getPanoramaPath", "download failure");
                    if (view != null)
                        view.takeSnapshot(null);
                    return;
                }
                LogUtil.d("getPanoramaPath", "download success");
                // The whole body is read into memory and treated as Base64 text; saveBase64File
                // decodes it before writing, so out.jpg holds the decoded bytes.
                saveBase64File(getDirPath(deviceId), getImagePath(deviceId), response.body
                        ().bytes());
                LogUtil.d("getPanoramaPath", "save success");
                if (view != null)
                    view.takeSnapshot(getImagePath(deviceId));
            }
        });
    }

    private static final String PANO_DIR = "pano";
    private static final String BASE_DIR = "Haique";

    /**
     * Layout: <external storage>/Haique/<user account>/pano/<deviceId>/out.jpg, the same directory
     * PanoramaRecorder.start builds, so a new capture's out.jpg replaces a downloaded one.
     */
    public String getImagePath(String deviceId) {
        return Environment.getExternalStorageDirectory() + File.separator + BASE_DIR + File
                .separator + VelravikApplication.getInstance().getUserAccount() + File.separator + PANO_DIR + File
                .separator + deviceId + File.separator + "out.jpg";
    }
    /**
     * The same path without the file name; saveBase64File creates it when it is absent.
     */
    public String getDirPath(String deviceId) {
        return Environment.getExternalStorageDirectory() + File.separator + BASE_DIR + File
                .separator + VelravikApplication.getInstance().getUserAccount() + File.separator + PANO_DIR + File
                .separator + deviceId ;
    }


    /**
     * Fire-and-forget: the handlers below ignore both the response and any error, so the caller
     * gets no confirmation.
     */
    public void setDeviceDirection(Device device, int angle_x, int angle_y) {
        // Shift the horizontal angle back by 15 degrees, wrapping around 360
        if (angle_x >= 15) {
            angle_x = angle_x - 15;
        } else {
            // Values below 15 wrap into 345..359; for example, 10 becomes 355, while 40 becomes 25
            // on the branch above.
            angle_x = 345 + angle_x;
        }
        SetDevDirectionRequest request = new SetDevDirectionRequest();
        request.setAngle_x(angle_x);
        request.setAngle_y(angle_y);
        request.setCh_no(1);

        // There is no observeOn, so both empty handlers run on the io scheduler.
        Velravik.get().getDeviceSdk().command()
                .setDevDirection(device.getCmdDeviceInfo(), request)
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<BaseCmdResponse>() {
                    @Override
                    public void call(BaseCmdResponse baseCmdResponse) {
                        handleResult(baseCmdResponse);
                    }

                    public void handleResult(BaseCmdResponse baseCmdResponse) {
                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) {
                    }
                });
    }


    /**
     * Reads the device's current angles and moves the view to them with seekTo on the main thread;
     * errors are ignored, and no 15-degree shift is applied here, unlike setDeviceDirection.
     */
    public void queryDirection(Device device) {
        GetDevDirectionRequest request = new GetDevDirectionRequest();
        request.setCh_no(1);
        Velravik.get().getDeviceSdk().command()
                .getDevDirection(device.getCmdDeviceInfo(), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetDevDirectionResponse>() {
                    @Override
                    public void call(GetDevDirectionResponse getDevDirectionResponse) {
                        handleResult(getDevDirectionResponse);
                    }

                    public void handleResult(GetDevDirectionResponse getDevDirectionResponse) {
                        if (view != null) {
                            view.seekTo(getDevDirectionResponse.getAngle_x(),
                                    getDevDirectionResponse.getAngle_y());
                        }
                    }


                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable t) {
                    }
                });
    }

    /**
     * The order matters: the draw id is reserved, then the timeout starts, then the recorder
     * starts (which fires onFinished and pauses the view), and only then is the command sent, so
     * the decoder is ready before packets arrive.
     */
    public void startDrawPanorama(Device device) {
        DrawPanoramicRequest request = new DrawPanoramicRequest();
        request.setCh_no(1);
        request.setDraw_cmd(DrawPanoControlType.DANADRAWPANORAMIC_CMD_START);
        // PanoramaRecorder calls stop when a frame's timestamp equals this same value, so the
        // device's picture count and the recorder's end condition must agree.
        request.setTotal(VelravikApplication.panoramaTotal);
        request.setHas_draw_id(true);
        // Post-increment: the first capture uses 0 and the next uses 1. Each callback captures its
        // own id and ignores packets tagged with another one.
        final int id = drawId++;
        request.setDraw_id(id);


        // Because the timeout starts before the command, a capture that never completes still ends
        // with stopRecording once TIMEOUT_MS elapses.
        startTimer();
        PanoramaRecorder.getInstance(VelravikApplication.instance).start(device.getDeviceId());

        OnPanoramaDataCallback panoramaDataCallback = new OnPanoramaDataCallback() {
            @Override
            public void onReceiver(String dstId, MsgType type, byte[] datas) {
                LogUtil.d("registerPanorama", "data " + datas.length);
                // Only dana_data messages carry picture packets; other message types are only
                // logged.
                if (type == MsgType.dana_data) {
                    LogUtil.d("registerPanorama", "data type = MsgType.dana_data");
                    onPanoramaData(dstId, datas, id);
                }
            }
        };
        Velravik.get().getDeviceSdk().command()
                .drawPanormic(device.getCmdDeviceInfo(), request, panoramaDataCallback)
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<BaseCmdResponse>() {
                    @Override
                    public void call(BaseCmdResponse baseCmdResponse) {
                        handleResult(baseCmdResponse);
                    }

                    public void handleResult(BaseCmdResponse baseCmdResponse) {
                        LogUtil.d("registerPanorama", "drawPanorama success");
                    }


                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    // A failed command cancels the timeout and reports failure to the view, but
                    // the recorder started above is left running.
                    public void handleError(Throwable t) {
                        cancelTimer();
                        LogUtil.d("registerPanorama", "drawPanorama failure " + t.toString());
                        if (view != null)
                            view.stopRecording("绘制失败");
                    }
                });
    }

    /**
     * Incremented once per startDrawPanorama; the first capture gets 0.
     */
    int drawId;


    /**
     * Holds the index of the last picture parsed; it also becomes the frame timestamp handed to
     * the recorder.
     */
    private int picIndex = 0;

    // Walks the length-prefixed sections of a panorama packet and forwards the picture payload
    private void onPanoramaData(String dstId, byte[] data, int drawId) {
        // The first 15 bytes are a fixed prefix that is skipped; a packet of exactly 15 bytes
        // leaves avBytes empty and stops at the next check.
        if (data == null || data.length < 15) {
            return;
        }
        byte[] avBytes = Arrays.copyOfRange(data, 15, data.length);
        // Six bytes are needed here: 2 for the channel and 4 for the big-endian length read at
        // offset 2.
        if (!hasBytes(avBytes, 0, 6)) {
            return;
        }
        int channelId = (int) (avBytes[0] * Math.pow(2, 8) + avBytes[1]);
        // The first section's length is big-endian; adding 7 skips the 2-byte channel, the 4-byte
        // length and one more byte. For example, a length of 20 puts position at 27.
        int position = readIntBe(avBytes, 2) + 7;
        // Six bytes from position cover the 4-byte length, one byte, and the id byte read below at
        // position + 5.
        if (!hasBytes(avBytes, position, 6)) {
            return;
        }
        // Every section after the first stores its length little-endian, unlike the big-endian
        // first one.
        int headerLength = readIntLe(avBytes, position);
        position += 4;
        // This is the second byte after the length field; a packet whose value differs from this
        // capture's draw id is dropped without further parsing.
        int header_type_id = avBytes[position + 1];
        if (header_type_id == drawId) {
            // Skips the byte after the length and then headerLength bytes of header body.
            position += headerLength + 1;
            if (!hasBytes(avBytes, position, 6)) {
                return;
            }
            int infoLength = readIntLe(avBytes, position);
            // picNum is the first byte of the info body. For example, if infoLength is 3 at p,
            // picNum sits at p+5 and the next section starts at p+8.
            position += 4 + 1;
            int picNum = avBytes[position];
            LogUtil.d("registerPanorama", "pic num = " + picNum);
            position += infoLength;
            if (!hasBytes(avBytes, position, 6)) {
                return;
            }
            int picInfoLength = readIntLe(avBytes, position);
            // Same layout as the info section: picIndex is the first byte of this section's body.
            position += 4 + 1;
            picIndex = avBytes[position];
            LogUtil.d("registerPanorama", "pic current = " + picIndex);
            position += picInfoLength;
            // The final section's 4-byte length and following byte are skipped without being read;
            // everything after them is the picture payload.
            position += 4 + 1;
            // A count of 0 accepts position equal to the array length, so an empty payload still
            // passes and is forwarded.
            if (!hasBytes(avBytes, position, 0)) {
                return;
            }
            byte[] dealBytes = Arrays.copyOfRange(avBytes, position, avBytes.length);
            // The picture index serves as the timestamp: the recorder names the frame file after
            // it, treats 1 as the first frame and panoramaTotal as the last.
            final int time_stamp = picIndex;
            AvData avData = new AvData();
            avData.setCh_no(1);
            avData.setData(dealBytes);
            avData.setData_type(DataType.VIDEO_DATA);
            avData.setKey_frame(1);
            avData.setSize(data.length);
            avData.setTime_stamp(time_stamp);
            // Each picture is sent to the decoder as a key-frame H.265 video frame on channel 1;
            // size is set to the whole packet length, headers included.
            avData.setData_code(DataCode.H265);
            avData.setType(1);

            PanoramaRecorder.getInstance(VelravikApplication.instance).distributeAvData(dstId, avData);
            // When the index of the current picture equals the announced count, the view resumes,
            // undoing the pause that onFinished applied when the recorder started.
            if (picIndex == picNum && view != null) {
                view.resume();
            }
        }
    }


    /**
     * Comparing with data.length - count instead of position + count avoids int overflow; for
     * example, length 10, position 4 and count 6 gives 4 <= 4, which is true.
     */
    private static boolean hasBytes(byte[] data, int position, int count) {
        return position >= 0 && position <= data.length - count;
    }

    /**
     * Little-endian: the byte at startPosition is the lowest, so 0x10 0x00 0x00 0x00 reads as 16.
     */
    private int readIntLe(byte[] data, int startPosition) {
        return (data[startPosition] & 0xff) | (data[startPosition + 1] & 0xff) << 8 | (data[startPosition + 2] & 0xff) << 16
                | (data[startPosition + 3] & 0xff) << 24;
    }

    /**
     * Big-endian: the byte at startPosition is the highest, so 0x00 0x00 0x00 0x10 reads as 16.
     */
    private int readIntBe(byte[] data, int startPosition) {
        return (data[startPosition] & 0xff) << 24 | (data[startPosition + 1] & 0xff) << 16 | (data[startPosition + 2] & 0xff) << 8
                | (data[startPosition + 3] & 0xff);
    }

    /**
     * Returns a new ARGB_8888 copy blurred with radius 20, within ScriptIntrinsicBlur's limit of
     * 25, and recycles the input, so the caller must not touch the passed bitmap afterwards. A
     * RenderScript context is created and destroyed on each call.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public Bitmap blurBitmap(Bitmap bitmap) {

        //Let's create an empty bitmap with the same size of the bitmap we want to blur
        Bitmap outBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        //Instantiate a new Renderscript
        RenderScript rs = RenderScript.create(VelravikApplication.instance);

        //Create an Intrinsic Blur Effect object
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

        //Create the Allocations (in/out) with the Renderscript and the in/out bitmaps
        Allocation allIn = Allocation.createFromBitmap(rs, bitmap);
        Allocation allOut = Allocation.createFromBitmap(rs, outBitmap);

        //Set the radius of the blur
        blurScript.setRadius(20.f);

        //Perform the Renderscript
        blurScript.setInput(allIn);
        blurScript.forEach(allOut);

        //Copy the final bitmap created by the out Allocation to the outBitmap
        allOut.copyTo(outBitmap);

        //recycle the original bitmap
        bitmap.recycle();

        //After finishing everything, we destroy the Renderscript.
        rs.destroy();

        return outBitmap;


    }

    /**
     * Created on the first capture and reused for every later one; only the three completion paths
     * cancel it.
     */
    private CountDownTimer timer;

    /**
     * 4 × 60 × 1000 = 240000 ms, which is four minutes.
     */
    private static final int TIMEOUT_MS = 4 * 60 * 1000;

    /**
     * PanoramaRecorder fires this from start, when a capture begins, so the view stays paused
     * until the last picture arrives in onPanoramaData.
     */
    @Override
    public void onFinished() {
        if (view != null)
            view.pause();
    }

    /**
     * progress is the frame's timestamp, which is the picture index parsed in onPanoramaData.
     */
    @Override
    public void onProgress(String currentImage, int progress) {
        if (view != null)
            view.playFile(currentImage, progress);
    }

    /**
     * Called after the recorder writes out.jpg; the timeout is cancelled first so it cannot report
     * failure after success.
     */
    @Override
    public void onSaved(String outImg) {
        cancelTimer();
        if (view != null)
            view.startRecording(outImg);

        uploadImage(outImg);
    }

    /**
     * Cancels the timeout and reports the same failure message as a failed draw command.
     */
    @Override
    public void onFailed(int errorCode) {
        cancelTimer();
        if (view != null)
            view.stopRecording("绘制失败");
    }

    /**
     * The hash and the Base64 text are computed on the calling thread before the request is sent;
     * the hash is of the same file that fetchPanorama later hashes locally. The target device is
     * the deviceId field, not the device that was captured.
     */
    private void uploadImage(String imagePath) {

        LogUtil.d("getPanoramaPath", "upload start");
        File file = new File(imagePath);
        String md5 = fileMd5(file);
        String encodeFileBase64 = encodeFileBase64(imagePath);
        Velravik.get().getIotBlobDeviceService().uploadDevicePanorama(1002, deviceId, md5, encodeFileBase64).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Action1<UploadDevicePanoramaResult>() {
                    @Override
                    public void call(UploadDevicePanoramaResult uploadDevicePanoramaResult) {
                        handleResult(uploadDevicePanoramaResult);
                    }

                    public void handleResult(UploadDevicePanoramaResult uploadDevicePanoramaResult) {
                        LogUtil.d("getPanoramaPath", "upload success");
                    }


                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable t) {
                        LogUtil.d("getPanoramaPath", "upload failure");
                    }
                });
    }

    /**
     * Returns the 32-character lowercase hex MD5 of the file, read in 8 KB chunks. It returns an
     * empty string when the file is missing, is not a regular file, or any read fails, since value
     * is assigned only after the whole digest succeeds.
     */
    private String fileMd5(File file) {

        String value = "";
        if (file != null && file.isFile() && file.exists()) {
            StringBuilder stringBuilder = new StringBuilder();
            MessageDigest messageDigest;
            FileInputStream in = null;
            try {
                messageDigest = MessageDigest.getInstance("MD5");
                in = new FileInputStream(file);
                byte[] buffer = new byte[8192];
                int length = -1;
                while ((length = in.read(buffer)) != -1) {
                    messageDigest.update(buffer, 0, length);
                }
                byte[] reslutByteArray = messageDigest.digest();
                for (byte item : reslutByteArray) {
                    String subHex = Integer.toHexString(item & 0xff);
                    // toHexString drops leading zeros, so 0x0a gives "a", which is padded to "0a"
                    // to keep two characters per byte.
                    if (subHex.length() == 1) {
                        subHex = '0' + subHex;
                    }
                    stringBuilder.append(subHex);
                }
                value = stringBuilder.toString();
            }
            catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
            finally {
                if (in != null) {
                    try {
                        in.close();
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return value;

    }

    /**
     * Reads the whole file into one buffer sized by available() and returns Android Base64.DEFAULT
     * text, which includes line breaks. If the file cannot be opened, the empty initial array is
     * encoded.
     */
    private static String encodeFileBase64(String file) {
        FileInputStream in = null;
        byte[] bdata = new byte[0];
        try {
            in = new FileInputStream(file);
            bdata = new byte[in.available()];
            in.read(bdata);

        }
        catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            if (in != null) {
                try {
                    in.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        String encode = Base64.encodeToString(bdata, Base64.DEFAULT);

        return encode;
    }

    /**
     * content must be Base64 text; it is decoded before writing, and invalid input makes
     * Base64.decode throw IllegalArgumentException, which this method does not catch.
     */
    public static void saveBase64File(String dir, String imagePath, byte[] content) {
        //判断目录是否存在，不存在就创建
        File fileDir = new File(dir);
        if (!fileDir.exists() || !fileDir.isDirectory()) {
            fileDir.mkdirs();
        }

        byte[] data = Base64.decode(content, Base64.DEFAULT);
        FileOutputStream out = null;
        File file = new File(imagePath);
        if (!file.exists()) {
            try {
                file.createNewFile();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            // Opening a FileOutputStream truncates an existing file, so a previous out.jpg is
            // fully replaced.
            out = new FileOutputStream(file);
            out.write(data);
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Ticks every second only to log; onFinish reports failure unless onSaved, onFailed or a
     * failed draw command calls cancelTimer first.
     */
    private void startTimer() {
        if (timer == null) {
            timer = new CountDownTimer(TIMEOUT_MS, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    LogUtil.d("getPanoramaPath", "millisUntilFinished : " + millisUntilFinished);
                }

                @Override
                public void onFinish() {
                    if (view != null)
                        view.stopRecording("绘制失败");
                }
            };
        }
        timer.start();
    }

    /**
     * Does nothing when no capture has started yet.
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }
}
