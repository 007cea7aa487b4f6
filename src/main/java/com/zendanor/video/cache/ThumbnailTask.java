/*
 * Fetches a fresh video thumbnail for one device and caches it. run() checks the age of the cached
 * image, starts a live stream in the way the device type needs, and then blocks on a latch. Stream
 * data comes back through onRecieve into consumeFrame, which creates decoders on the first frame,
 * turns decoded frames into per-channel bitmaps and, once enough channels are present, saves the
 * image through composeAndSave and saveThumbnail and broadcasts an update. A start failure, the
 * idle-frame limit, a timeout on a separate HandlerThread, or a successful save each call
 * release() and count the latch down, which lets run() return. The decoders, the bitmap map and
 * the counters are shared between the stream callback and the timeout thread, so both lock on the
 * task object.
 */
package com.zendanor.video.cache;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;

import app.VelravikApplication;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.bean.AvData;
import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.callback.data.OnVideoDataCallback;
import com.velravik.sdk.device.constant.ClientType;
import com.velravik.sdk.device.constant.ConnectWay;
import com.velravik.sdk.device.constant.DeviceType;
import com.velravik.sdk.device.constant.LiveType;
import com.velravik.sdk.device.constant.MsgType;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.GetLayoutRequest;
import com.velravik.sdk.device.service.request.SetChanADVRequest;
import com.velravik.sdk.device.service.request.SetChanRequest;
import com.velravik.sdk.device.service.request.StartVideoRequest;
import com.velravik.sdk.device.service.request.StopVideoRequest;
import com.velravik.sdk.device.service.response.GetLayoutResponse;
import com.velravik.sdk.device.service.response.StartVideoResponse;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.device.DeviceExtendData;
import com.velravik.sdk.platform.entity.device.extend.NVRExtendData;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.velravik.video.jni.Decoder;
import com.zendanor.video.thumb2.AbstractTask;
import com.zendanor.video.util.PluginCacheUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * A task run by the AbstractTask manager and also the video data callback for its device, so the
 * stream it starts feeds frames back into this same object.
 */
public class ThumbnailTask extends AbstractTask<ThumbnailTask> implements OnVideoDataCallback{
    public static final String TAG = ThumbnailTask.class.getSimpleName();
    /**
     * 6s超时时间
     */
    private static final int TIMEOUT_MS = 1000 * 6;
    /**
     * 缩略图超过此时间后将重新拉取
     */
    private static final long FRESH_THRESHOLD_MS = 10 * 60 * 1000;
    /**
     * 解码器长时间等不到帧时释放检测阈值
     */
    private static final int MAX_IDLE_FRAMES = 200;

    /**
     * Intent action sent through the application after a thumbnail is saved. EXTRA_DEVICE_ID
     * carries the device ID of the updated thumbnail.
     */
    public static final String ACTION_UPDATE_DEVICE_THUMB = "com.velravik.video.ACTION_UPDATE_DEVICE_THUMB";
    public static final String EXTRA_DEVICE_ID = "device_id";

    /**
     * The only message timeoutHandler handles. release() removes any pending copy so that a
     * finished task does not fire again.
     */
    private static final int MSG_TIMEOUT = 1;

    private Device device;
    private String accountId;
    private String deviceId;
    private int channelNo;
    private boolean forceRefresh = false;
    /**
     * Has a count of one, and run() waits on it so the worker thread stays occupied until the
     * fetch ends. Success, start failure, the idle limit and the timeout all count it down, and
     * further countDown calls after the first have no effect. It is created only after run()'s
     * early-exit checks pass.
     */
    private CountDownLatch readyLatch;
    /**
     * isRunning returns this value, and no method here changes it.
     */
    private boolean enabled = true;
    /**
     * Used for every device type except the four-channel no-mix recorders. It is created on the
     * first frame by ensureDecoders and nulled by release.
     */
    private Decoder decoder;

    /**
     * One decoder per channel for the four-channel no-mix recorders. consumeFrame chooses among
     * them by channel number, and any number other than 1 to 3 goes to decoderCh4.
     */
    private Decoder decoderCh1;
    private Decoder decoderCh2;
    private Decoder decoderCh3;
    private Decoder decoderCh4;


    /**
     * Counts frames that reached the counting step without a ready picture. decodeFrame resets it
     * to 0 whenever a picture is decoded, and release also resets it.
     */
    private int idleFrames = 0;

    /**
     * Maps a channel number to its decoded bitmap. A single stream always stores under
     * ONE_CHANNEL, while quad devices use keys 1 to 4. consumeFrame treats a present key as "this
     * channel is done".
     */
    private Map<Integer, Bitmap> bitmaps = new HashMap<>();

    private int[] chans;

    /**
     * Set when run() starts and cleared on each early exit, after each save and in release.
     */
    private boolean busy = false;
    /**
     * Started in run() only after the early-exit checks pass, and quit by release. A Java thread
     * can be started only once, so each task instance can get past those checks only once.
     */
    private HandlerThread timeoutThread = new HandlerThread("timeOut");
    /**
     * Volatile so that start-response callbacks see the handler that run() assigns, even when they
     * run on another thread.
     */
    private volatile Handler timeoutHandler = null;
    /**
     * Set by a successful start response. run() reads it after building the handler, so the
     * timeout gets scheduled whether the response arrives before or after the handler exists.
     */
    private volatile boolean startAcked = false;

    /**
     * The task key is the device ID alone, and getKey returns the same value. channelNo is used
     * only to name the cache file; the stream itself is started on fixed channels.
     */
    public ThumbnailTask(String accountId, String deviceId, int channelNo, boolean forceRefresh) {
        this.accountId = accountId;
        this.deviceId = deviceId;
        this.channelNo = channelNo;

        this.setKey(deviceId);
        this.forceRefresh = forceRefresh;
        this.idleFrames = 0;
    }

    @Override
    public void run() {
        boolean videoStarted = false;
        // Lowers the priority of the worker thread, because decoding and saving run on threads the
        // SDK drives while this thread mostly waits.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        busy = true;
        // Decoders need the application context, so without it the task just removes itself. No
        // latch exists yet on this path, and none is needed.
        if (VelravikApplication.getInstance() == null) {
            getManager().remove(this);
            busy = false;
            return;
        }

        // The device is read from the cache on each run, so a device that has since been removed
        // ends the task here.
        this.device = DeviceCache.getInstance().getDevice(deviceId);
        if (device == null) {
            getManager().remove(this);
            busy = false;
            return;
        }
        // A fresh cached file, with no force flag, means no stream is started at all.
        if (!shouldRefresh(accountId, deviceId, forceRefresh)) {
            getManager().remove(this);
            busy = false;
            return;
        }
        final DeviceType deviceType = device.getDeviceType();
        // Created before any command is sent, because the start callbacks count it down and may
        // fire before run() goes on.
        readyLatch = new CountDownLatch(1);
        // Started before the stream so that its looper is available when the timeout handler is
        // built below.
        timeoutThread.start();
        // 针对不同类型调用不同的协议
        if (DeviceType.IPC.equals(deviceType)
                || DeviceType.RING == deviceType
                || DeviceType.GARAGE_DOOR_OPENER_WITH_CAMERA == deviceType
                || DeviceType.FISH_EYE_IPC == deviceType
                || DeviceType.IPC_HUB == deviceType) {
            // startVideo reports true as soon as the command is sent. A rejected or failed start
            // is handled inside its callbacks, which release and count the latch down.
            videoStarted = startVideo(ONE_CHANNEL);
        } else if (DeviceType.DVR_SPLIT.equals(deviceType)
                || DeviceType.NVR_SPLIT.equals(deviceType)) {
            // Split recorders first need a channel layout applied before the stream is started.
            videoStarted = startMatrixLayout();
        } else if (DeviceType.NVR_NO_MIX_MULTI_CHANNEL.equals(deviceType)
                || DeviceType.DVR_NO_MIX_MULTI_CHANNEL.equals(deviceType)) {
            // Four-channel no-mix recorders get channels 1 to 4 assigned and then a stream whose
            // frames carry their own channel numbers.
            videoStarted = startQuadChannels();
        }

        // Covers types that fall in none of the branches above, such as plain DVR or NVR, and a
        // device that is missing from the cache. Once the latch is at zero, the await below
        // returns at once.
        if (!videoStarted) {
            readyLatch.countDown();
            this.release();
            getManager().remove(this);
        }
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        try {
            // Start callbacks schedule the timeout when this handler is already set; a successful
            // response handled before this assignment gets its timeout scheduled right after it.
            timeoutHandler = new Handler(timeoutThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case MSG_TIMEOUT:
                            synchronized (ThumbnailTask.this) {
                                // Runs on the timeout thread under the task lock, so it cannot
                                // overlap consumeFrame. Quad devices save a partial grid of the
                                // tiles that arrived, and other types are simply released without
                                // a picture.
                                if (ThumbnailTask.this.device.getDeviceType() == DeviceType.DVR_NO_MIX_MULTI_CHANNEL
                                        || ThumbnailTask.this.device.getDeviceType() == DeviceType.NVR_NO_MIX_MULTI_CHANNEL) {
                                    ThumbnailTask.this.composeAndSave();
                                }
                                ThumbnailTask.this.release();
                                if (readyLatch != null) {
                                    readyLatch.countDown();
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            };
            if (startAcked) {
                timeoutHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, TIMEOUT_MS);
            }
        } catch (Exception e) {
        }
        try {
            // Blocks until one of the finishing paths counts the latch down, so the worker thread
            // is held for the whole fetch.
            readyLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes the decoders be built only once per task, from the first frame's data code. release
     * nulls the decoders but leaves this flag set, so any frame after release finds null decoders.
     */
    private boolean decodersReady = false;

    /**
     * Builds four per-channel decoders for the multi-channel no-mix types, or one decoder for the
     * listed single-stream types. Any other type gets no decoder, and consumeFrame then returns
     * false or skips decoding.
     */
    private void ensureDecoders(final int frameType) {
        if (!decodersReady) {
            DeviceType deviceType = device.getDeviceType();
            if (DeviceType.NVR_NO_MIX_MULTI_CHANNEL.equals(deviceType)
                    || DeviceType.DVR_NO_MIX_MULTI_CHANNEL.equals(deviceType)) {
                this.decoderCh1 = new Decoder(VelravikApplication.getInstance(), frameType); // 初始化解码器
                this.decoderCh1.setMode(2);
                this.decoderCh2 = new Decoder(VelravikApplication.getInstance(), frameType); // 初始化解码器
                this.decoderCh2.setMode(2);
                this.decoderCh3 = new Decoder(VelravikApplication.getInstance(), frameType); // 初始化解码器
                this.decoderCh3.setMode(2);
                this.decoderCh4 = new Decoder(VelravikApplication.getInstance(), frameType); // 初始化解码器
                this.decoderCh4.setMode(2);
            } else if (DeviceType.IPC.equals(deviceType)
                    || DeviceType.DVR.equals(deviceType)
                    || DeviceType.NVR.equals(deviceType)
                    || DeviceType.FISH_EYE_IPC == deviceType
                    || DeviceType.DVR_NO_MIX_NO_MULTI_CHANNEL.equals(deviceType)
                    || DeviceType.NVR_NO_MIX_NO_MULTI_CHANNEL.equals(deviceType)
                    || DeviceType.IPC_HUB == deviceType
                    || DeviceType.DVR_SPLIT.equals(deviceType)
                    || DeviceType.NVR_SPLIT.equals(deviceType)
                    || DeviceType.RING == deviceType
                    || DeviceType.GARAGE_DOOR_OPENER_WITH_CAMERA == deviceType) {
                decoder = new Decoder(VelravikApplication.getInstance(), frameType); // 初始化解码器
                decoder.setMode(2);
            }
            decodersReady = true;
        }
    }

    /**
     * 启动视频
     *
     * @param chn 通道号
     */
    private boolean startVideo(int chn) {
        // The stream is addressed by device ID and type only; the name and password fields are
        // sent empty.
        CmdDeviceInfo cmdDeviceInfo = new CmdDeviceInfo();
        cmdDeviceInfo.setDevice_id(deviceId);
        cmdDeviceInfo.setDevice_name("");
        cmdDeviceInfo.setDevice_pass("");
        cmdDeviceInfo.setDevice_type(device.getDeviceType());
        cmdDeviceInfo.setLive_type(LiveType.NORMAL);

        StartVideoRequest request = new StartVideoRequest();
        request.setCh_no(chn);
        request.setClient_type(ClientType.PHONE_ANDROID);
        // Brinovio devices are requested at quality 45, all others at 60.
        if (DeviceHelper.isBrinovioDevice(device)) {
            request.setVideo_quality(45);
        } else {
            request.setVideo_quality(60);
        }
        request.setVstrm(0);

        // Registered before the start command is sent, so frames that arrive right after the
        // device accepts are not lost.
        Velravik.get().getDeviceSdk().cbDispatcher().videoDispatcher().register(deviceId, this);
        Velravik.get().getDeviceSdk().command().startVideo(cmdDeviceInfo, request)
                .subscribe(new Action1<StartVideoResponse>() {
                    @Override
                    public void call(StartVideoResponse startVideoResponse) {
                        handleResponse(startVideoResponse);
                    }

                    public void handleResponse(StartVideoResponse startVideoResponse) {
                        // A code of 0 means the device accepted the start. Any other code ends the
                        // task at once instead of waiting for the timeout.
                        if (startVideoResponse.getCode() == 0) {
                            startAcked = true;
                            if (timeoutHandler != null) {
                                timeoutHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, TIMEOUT_MS);
                            }
                        } else {
                            ThumbnailTask.this.release();
                            readyLatch.countDown();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        handleError(e);
                    }

                    public void handleError(Throwable e) {
                        ThumbnailTask.this.release();
                        readyLatch.countDown();
                    }
                });
        return true;
    }

    /**
     * Gets a channel matrix for a split recorder, applies it with an advanced set-channel command
     * and then starts a combined stream. The matrix comes from the device's cached extend data
     * when present, and otherwise from a layout request. Returns false only when the device is
     * missing from the cache.
     */
    private boolean startMatrixLayout() {
        boolean videoStarted = false;
        final Device target = DeviceCache.getInstance().getDevice(deviceId);
        Velravik.get().getDeviceSdk().cbDispatcher().videoDispatcher().register(deviceId, this);
        if (target != null) {
            GetLayoutRequest getLayoutRequest = new GetLayoutRequest();
            getLayoutRequest.setCh_no(0);
            // concat lists the cached matrix first, and takeFirst keeps the first non-null matrix,
            // so the layout reply is only used when no matrix is cached.
            Observable.concat(
                    Observable.just(target).map(new Func1<Device, int[][]>() {
                        @Override
                        public int[][] call(Device device) {
                            DeviceExtendData extendData = device.getExtendData();
                            if (extendData != null && extendData instanceof NVRExtendData) {
                                return ((NVRExtendData) extendData).getMatrix();
                            } else {
                                return null;
                            }
                        }
                    })
                    , Velravik.get().getDeviceSdk().command().getLayout(
                            target.getCmdDeviceInfo(),
                            getLayoutRequest
                    )
                            .map(new Func1<GetLayoutResponse, int[][]>() {
                                @Override
                                public int[][] call(GetLayoutResponse getLayoutResponse) {
                                    int[][] ret;
                                    if (getLayoutResponse.getCode() == 0) {
                                        int[] chans = getLayoutResponse.getChans();
                                        int x = getLayoutResponse.getMatrix_x();
                                        int y = getLayoutResponse.getMatrix_y();
                                        // Unflattens row by row. For example, x = 2, y = 2 and
                                        // chans {5,6,7,8} give ret[0] = {5,6} and ret[1] = {7,8}.
                                        ret = new int[x][y];
                                        for (int i = 0; i < x; i++) {
                                            for (int j = 0; j < y; j++) {
                                                ret[i][j] = chans[i * y + j];
                                            }
                                        }
                                        // Stores the matrix on the cached device, so a later run
                                        // takes the cached branch of the concat.
                                        NVRExtendData data = new NVRExtendData();
                                        data.setMatrix(ret);
                                        target.setExtendData(data);
                                    } else {
                                        Observable.error(new Throwable());
                                        // A rejected layout reply yields an empty matrix. It
                                        // passes the null filter, and indexing its first row in
                                        // the next step raises an error that reaches the error
                                        // callback, which releases.
                                        ret = new int[0][];
                                    }
                                    return ret;
                                }
                            })
            )
                    .takeFirst(new Func1<int[][], Boolean>() {

                        @Override
                        public Boolean call(int[][] matrix) {
                            if (matrix == null) {
                                return false;
                            }
                            return true;
                        }
                    })
                    .flatMap(new Func1<int[][], Observable<BaseCmdResponse>>() {
                        @Override
                        public Observable<BaseCmdResponse> call(int[][] matrix) {
                            // Flattens back in row-major order. For example, with y = 2, index i =
                            // 3 reads matrix[1][1]. The count and the dimensions sent all come
                            // from the same matrix.
                            int x = matrix.length;
                            int y = matrix[0].length;
                            int[] tmp = new int[x * y];
                            for (int i = 0; i < x * y; i++) {
                                int firstDimension = i / y;
                                int secondDimension = i % y;
                                tmp[i] = matrix[firstDimension][secondDimension];
                            }

                            SetChanADVRequest req = new SetChanADVRequest();
                            req.setCh_no(0);
                            req.setChans_count(x * y);
                            req.setMatrix_x(x);
                            req.setMatrix_y(y);
                            req.setChans(tmp);
                            return Velravik.get().getDeviceSdk().command().setChanAdv(target.getCmdDeviceInfo(), req);
                        }
                    })
                    .flatMap(new Func1<BaseCmdResponse, Observable<StartVideoResponse>>() {
                        @Override
                        public Observable<StartVideoResponse> call(BaseCmdResponse baseCmdResponse) {
                            Observable<StartVideoResponse> observable2;
                            // The stream is started only when the layout command succeeded, as an
                            // IPC-type video connection at quality 30. A failed layout turns into
                            // an error, which releases the task.
                            if (baseCmdResponse.getCode() == 0) {
                                StartVideoRequest startVideoRequest = new StartVideoRequest();
                                startVideoRequest.setClient_type(ClientType.PHONE_ANDROID);
                                startVideoRequest.setVideo_quality(30);
                                startVideoRequest.setVstrm(0);
                                observable2 = Velravik.get().getDeviceSdk().command().startVideo(
                                        target.getCmdDeviceInfo(DeviceType.IPC, ConnectWay.VIDEO),
                                        startVideoRequest);
                            } else {
                                observable2 = Observable.error(new Throwable());
                            }
                            return observable2;
                        }
                    }).subscribe(new Action1<StartVideoResponse>() {
                @Override
                public void call(StartVideoResponse startVideoResponse) {
                    handleResponse(startVideoResponse);
                }

                public void handleResponse(StartVideoResponse startVideoResponse) {
                    if (startVideoResponse.getCode() == 0) {
                        startAcked = true;
                        if (timeoutHandler != null) {
                            timeoutHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, TIMEOUT_MS);
                        }
                    } else {
                        Observable.error(new Throwable());
                        ThumbnailTask.this.release();
                        readyLatch.countDown();
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    handleError(throwable);
                }

                public void handleError(Throwable e) {
                    ThumbnailTask.this.release();
                    readyLatch.countDown();
                }
            });
            // true here means only that the command chain was subscribed; its outcome arrives in
            // the callbacks above.
            videoStarted = true;
        }
        return videoStarted;
    }

    /**
     * Assigns channels 1 to 4 with a set-channel command and, only if that succeeds, starts a
     * stream at quality 30. Frames then arrive tagged with their channel, and consumeFrame decodes
     * each channel separately. Returns false only when the device is missing from the cache.
     */
    private boolean startQuadChannels() {
        boolean videoStarted = false;
        final Device target = DeviceCache.getInstance().getDevice(deviceId);
        Velravik.get().getDeviceSdk().cbDispatcher().videoDispatcher().register(deviceId, this);
        if (target != null) {
            SetChanRequest req = new SetChanRequest();
            req.setCh_no(0);
            req.setChans_count(4);
            // These four channel numbers match the keys that consumeFrame waits for before it
            // composes the grid.
            req.setChans(new int[]{1, 2, 3, 4});
            Velravik.get().getDeviceSdk().command().setChan(target.getCmdDeviceInfo(), req)
                    .flatMap(new Func1<BaseCmdResponse, Observable<StartVideoResponse>>() {
                        @Override
                        public Observable<StartVideoResponse> call(BaseCmdResponse baseCmdResponse) {
                            Observable<StartVideoResponse> observable2;
                            if (baseCmdResponse.getCode() == 0) {
                                StartVideoRequest startVideoRequest = new StartVideoRequest();
                                startVideoRequest.setClient_type(ClientType.PHONE_ANDROID);
                                startVideoRequest.setVideo_quality(30);
                                startVideoRequest.setVstrm(0);
                                observable2 = Velravik.get().getDeviceSdk().command().startVideo(
                                        target.getCmdDeviceInfo(DeviceType.IPC, ConnectWay.VIDEO),
                                        startVideoRequest);
                            } else {
                                observable2 = Observable.error(new Throwable());
                            }
                            return observable2;
                        }
                    }).subscribe(new Action1<StartVideoResponse>() {
                @Override
                public void call(StartVideoResponse startVideoResponse) {
                    handleResponse(startVideoResponse);
                }

                public void handleResponse(StartVideoResponse startVideoResponse) {
                    if (startVideoResponse.getCode() == 0) {
                        startAcked = true;
                        if (timeoutHandler != null) {
                            timeoutHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, TIMEOUT_MS);
                        }
                    } else {
                        Observable.error(new Throwable());
                        ThumbnailTask.this.release();
                        readyLatch.countDown();
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    handleError(throwable);
                }

                public void handleError(Throwable e) {
                    ThumbnailTask.this.release();
                    readyLatch.countDown();
                }
            });
            videoStarted = true;
        }
        return videoStarted;
    }

    /**
     * 停止视频
     *
     * @param chn 通道号
     */
    private boolean stopVideo(int chn) {
        // The callback count is read before this task unregisters. A count above 1 means other
        // listeners still use the stream, so this task only detaches. Otherwise it detaches and
        // also sends a stop command. The reply to the stop is ignored, and the method always
        // returns true.
        boolean stoped = true;
        final int rest = Velravik.get().getDeviceSdk().cbDispatcher().videoDispatcher().getCallbacksCount(deviceId);
        if (rest > 1) {
            Velravik.get().getDeviceSdk().cbDispatcher().videoDispatcher().unregister(deviceId, this);
        } else {
            Velravik.get().getDeviceSdk().cbDispatcher().videoDispatcher().unregister(deviceId, this);
            CmdDeviceInfo cmdDeviceInfo = new CmdDeviceInfo();
            cmdDeviceInfo.setDevice_id(deviceId);
            cmdDeviceInfo.setDevice_name("");
            cmdDeviceInfo.setDevice_pass("");
            cmdDeviceInfo.setDevice_type(device.getDeviceType());
            cmdDeviceInfo.setLive_type(LiveType.NORMAL);

            StopVideoRequest request = new StopVideoRequest();
            request.setCh_no(chn);
            Velravik.get().getDeviceSdk().command().stopVideo(cmdDeviceInfo, request)
                    .subscribe(new Action1<BaseCmdResponse>() {
                        @Override
                        public void call(BaseCmdResponse baseCmdResponse) {
                            handleResponse(baseCmdResponse);
                        }

                        public void handleResponse(BaseCmdResponse baseCmdResponse) {
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable e) {
                            handleError(e);
                        }

                        public void handleError(Throwable e) {
                        }
                    });
        }
        return stoped;
    }

    // 本地存储的文件超过一定时限后重新拉取
    private boolean shouldRefresh(String accountId, String deviceId, boolean forceRefresh) {
        if (forceRefresh) {
            return true;
        } else {
            String path = PluginCacheUtil.findCachedFile(accountId, deviceId, channelNo);
            if (path != null) {
                File bitmapFile = new File(path);
                if (bitmapFile.exists()
                        && bitmapFile.isFile()) {
                    // 文件已存在，判断保存时间
                    long modifiedTime = bitmapFile.lastModified();
                    if (System.currentTimeMillis() - modifiedTime < FRESH_THRESHOLD_MS) {
                        return false;
                    }
                }
            }
            return true;
        }
    }


    @Override
    public synchronized boolean consumeFrame(int chn, int dataCode, long timeStamp, boolean keyFrame, byte[] data) {
        if (dataCode == 5) {
            dataCode = 4;
        }
        this.ensureDecoders(dataCode);
        DeviceType deviceType = device.getDeviceType();
        // Single-stream types decode every frame into ONE_CHANNEL, whatever channel the frame is
        // tagged with. As soon as one picture exists, composeAndSave stores it and the task
        // finishes.
        if (DeviceType.IPC.equals(deviceType)
                || DeviceType.RING == deviceType
                || DeviceType.FISH_EYE_IPC == deviceType
                || DeviceType.GARAGE_DOOR_OPENER_WITH_CAMERA == deviceType
                || DeviceType.IPC_HUB == deviceType
                || DeviceType.DVR.equals(deviceType)
                || DeviceType.NVR.equals(deviceType)
                || DeviceType.DVR_NO_MIX_NO_MULTI_CHANNEL.equals(deviceType)
                || DeviceType.NVR_NO_MIX_NO_MULTI_CHANNEL.equals(deviceType)
                || DeviceType.DVR_SPLIT.equals(deviceType)
                || DeviceType.NVR_SPLIT.equals(deviceType)) {
            // The decoder is null after release or for a type that ensureDecoders does not cover,
            // so late frames are refused without being counted.
            if (decoder == null) {
                return false;
            }
            decodeFrame(decoder, ONE_CHANNEL, data, timeStamp, keyFrame);
            if (composeAndSave()) {
                release();
                readyLatch.countDown();
                return true;
            }
        } else if (DeviceType.DVR_NO_MIX_MULTI_CHANNEL.equals(deviceType)
                || DeviceType.NVR_NO_MIX_MULTI_CHANNEL.equals(deviceType)) {
            int decoderChan = chn;
            // A channel that already has its picture is skipped before the idle counter, so extra
            // frames from finished channels do not push the task toward the idle limit.
            if (bitmaps.get(decoderChan) != null) {
                return true;
            }
            Decoder currDecoder;
            if (decoderChan == 1) {
                currDecoder = decoderCh1;
            } else if (decoderChan == 2) {
                currDecoder = decoderCh2;
            } else if (decoderChan == 3) {
                currDecoder = decoderCh3;
            } else {
                currDecoder = decoderCh4;
            }
            decodeFrame(currDecoder, chn, data, timeStamp, keyFrame);

            // The grid is saved only when all four channels have a picture. Partial grids are
            // saved only by the idle limit or the timeout.
            if (bitmaps.get(ONE_CHANNEL) != null
                    && bitmaps.get(TWO_CHANNEL) != null
                    && bitmaps.get(3) != null
                    && bitmaps.get(4) != null) {
                if (composeAndSave()) {
                    release();
                    readyLatch.countDown();
                    return true;
                }
            }
        }
        // Counts every frame that got this far without finishing the task. With a steady stream
        // that never yields a picture, the 201st such frame ends the fetch.
        idleFrames++;
        if (idleFrames > MAX_IDLE_FRAMES) {
            if (device.getDeviceType() == DeviceType.DVR_NO_MIX_MULTI_CHANNEL
                    || device.getDeviceType() == DeviceType.NVR_NO_MIX_MULTI_CHANNEL) {
                // Quad devices keep the tiles they have; single-stream types reach this point only
                // without a picture, so they release without saving.
                composeAndSave();
            }
            release();
            readyLatch.countDown();
        }
        return true;
    }

    /**
     * Copies the compressed data into a direct buffer for the native decoder. When a picture is
     * ready and its size and dimensions are known (not -1), it decodes into a second direct buffer
     * and copies that buffer into an ARGB_8888 bitmap stored under chn. Returns null otherwise.
     * Callers read the bitmaps map rather than the return value.
     */
    private Bitmap decodeFrame(Decoder decoder, int chn, byte[] data, long timeStamp, boolean keyFrame) {
        ByteBuffer srcBuffer = ByteBuffer.allocateDirect(data.length);
        srcBuffer.put(data);
        if (decoder != null) {
            decoder.consumeNalUnitsFromDirectBuffer(srcBuffer, data.length, timeStamp, keyFrame);
            if (decoder.isFrameReady()) {
                idleFrames = 0;
                final int outputBufferSize = decoder.getOutputByteSize();
                final int width = decoder.getWidth();
                final int height = decoder.getHeight();
                if (outputBufferSize != -1 && height != -1 && width != -1) {
                    final ByteBuffer outputBuffer = ByteBuffer.allocateDirect(outputBufferSize);
                    if (decoder.decodeFrameToDirectBuffer(outputBuffer, outputBuffer.arrayOffset(), null, 0) != -1) {
                        outputBuffer.position(0);
                        // 加载buffer
                        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        // copyPixelsFromBuffer needs at least width × height × 4 bytes here. For
                        // example, a 640×360 picture needs 921600 bytes from getOutputByteSize.
                        bitmap.copyPixelsFromBuffer(outputBuffer);
                        // 释放buffer
                        srcBuffer.clear();
                        outputBuffer.clear();
                        // 将bitmap放入bitmaps数组里
                        bitmaps.put(chn, bitmap);
                        return bitmap;
                    }
                }
            }
        }
        return null;
    }


    /**
     * Saves the picture and broadcasts once per task. thumbSent makes later calls, such as a
     * timeout after a success, return true without saving again. Single-stream types save the
     * channel 1 bitmap. Quad types draw into a grid that is twice the size of the first available
     * tile. Returns false when there is nothing to save.
     */
    private boolean composeAndSave() {
        synchronized (this) {
            if (thumbSent) {
                return true;
            }
            Bitmap composed = null;
            Canvas canvas;
            int width = 0;
            int height = 0;
            int rectLeft, rectTop, rectRight, rectBottom;
            DeviceType deviceType = device.getDeviceType();
            if (DeviceType.IPC.equals(deviceType)
                    || DeviceType.DVR.equals(deviceType)
                    || DeviceType.NVR.equals(deviceType)
                    || DeviceType.RING == deviceType
                    || DeviceType.FISH_EYE_IPC == deviceType
                    || DeviceType.GARAGE_DOOR_OPENER_WITH_CAMERA == deviceType
                    || DeviceType.IPC_HUB == deviceType
                    || DeviceType.DVR_NO_MIX_NO_MULTI_CHANNEL.equals(deviceType)
                    || DeviceType.DVR_NO_MIX_NO_MULTI_CHANNEL.equals(deviceType)
                    || DeviceType.DVR_SPLIT.equals(deviceType)
                    || DeviceType.NVR_SPLIT.equals(deviceType)) {
                // Without a channel 1 picture this branch falls through to return false, so
                // consumeFrame keeps feeding frames.
                Bitmap first = bitmaps.get(ONE_CHANNEL);
                if (first != null) {
                    if (accountId != null && deviceId != null)
                    {
                        saveThumbnail(accountId, deviceId, channelNo, first, DeviceHelper.isFishDevice(device));
                        notifyThumbUpdated(deviceId);
                        busy = false;
                    }
                    return true;
                }
            } else if (DeviceType.DVR_NO_MIX_MULTI_CHANNEL.equals(deviceType)
                    || DeviceType.NVR_NO_MIX_MULTI_CHANNEL.equals(deviceType)) {
                Bitmap first = bitmaps.get(ONE_CHANNEL);
                Bitmap second = bitmaps.get(TWO_CHANNEL);
                Bitmap third = bitmaps.get(3);
                Bitmap fourth = bitmaps.get(4);
                if (first != null) {
                    // The grid takes its size from one tile. For example, a 640×360 tile gives a
                    // 1280×720 grid, and each tile is scaled into its 640×360 quadrant even when
                    // the tiles differ in size.
                    width = Math.max(first.getWidth() * 2, 0);
                    height = Math.max(first.getHeight() * 2, 0);
                } else if (second != null) {
                    width = Math.max(0, second.getWidth() * 2);
                    height = Math.max(0, second.getHeight() * 2);
                } else if (third != null) {
                    width = Math.max(0, third.getWidth() * 2);
                    height = Math.max(0, third.getHeight() * 2);
                } else if (fourth != null) {
                    width = Math.max(0, fourth.getWidth() * 2);
                    height = Math.max(0, fourth.getHeight() * 2);
                }

                // No tile has arrived, so there is nothing to draw.
                if (width == 0 || height == 0) {
                    return false;
                }
                composed = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                canvas = new Canvas(composed);

                // Channel 1 goes to the top-left quadrant, 2 to the top-right, 3 to the
                // bottom-left and 4 to the bottom-right. Missing channels leave their quadrant
                // undrawn.
                if (first != null) {
                    rectLeft = 0;
                    rectTop = 0;
                    rectRight = first.getWidth();
                    rectBottom = first.getHeight();
                    Rect rect1 = new Rect(rectLeft, rectTop, rectRight, rectBottom);
                    rectLeft = 0;
                    rectTop = 0;
                    rectRight = width / 2;
                    rectBottom = height / 2;
                    Rect rect2 = new Rect(rectLeft, rectTop, rectRight, rectBottom);
                    canvas.drawBitmap(first, rect1, rect2, null);
                }
                if (second != null) {
                    rectLeft = 0;
                    rectTop = 0;
                    rectRight = second.getWidth();
                    rectBottom = second.getHeight();
                    Rect rect1 = new Rect(rectLeft, rectTop, rectRight, rectBottom);
                    rectLeft = width / 2;
                    rectTop = 0;
                    rectRight = width;
                    rectBottom = height / 2;
                    Rect rect2 = new Rect(rectLeft, rectTop, rectRight, rectBottom);
                    canvas.drawBitmap(second, rect1, rect2, null);
                }
                if (third != null) {
                    rectLeft = 0;
                    rectTop = 0;
                    rectRight = third.getWidth();
                    rectBottom = third.getHeight();
                    Rect rect1 = new Rect(rectLeft, rectTop, rectRight, rectBottom);
                    rectLeft = 0;
                    rectTop = height / 2;
                    rectRight = width / 2;
                    rectBottom = height;
                    Rect rect2 = new Rect(rectLeft, rectTop, rectRight, rectBottom);
                    canvas.drawBitmap(third, rect1, rect2, null);
                }
                if (fourth != null) {
                    rectLeft = 0;
                    rectTop = 0;
                    rectRight = fourth.getWidth();
                    rectBottom = fourth.getHeight();
                    Rect rect1 = new Rect(rectLeft, rectTop, rectRight, rectBottom);
                    rectLeft = width / 2;
                    rectTop = height / 2;
                    rectRight = width;
                    rectBottom = height;
                    Rect rect2 = new Rect(rectLeft, rectTop, rectRight, rectBottom);
                    canvas.drawBitmap(fourth, rect1, rect2, null);
                }
                // Saving is skipped without account or device IDs, but true is still returned, so
                // the caller releases anyway.
                if (composed != null && accountId != null && deviceId != null) {
                    saveThumbnail(accountId, deviceId, channelNo, composed, DeviceHelper.isFishDevice(device));
                    notifyThumbUpdated(deviceId);
                    busy = false;
                }
                return true;
            }
            return false;
        }
    }

    /**
     * Non-fisheye images are saved as they are. Fisheye images are stretched to 16:9 from their
     * height, saved, and the saved file is renamed with a $16_9$ marker. Then a square JPEG at
     * quality 60 with a $1_1$ marker is written next to it. The source bitmap is recycled at the
     * end; thumbSent keeps composeAndSave from drawing it again.
     */
    private void saveThumbnail(String accountId, String deviceId, int channelNo, Bitmap bitmap, boolean isFish) {
        if (isFish) {
            // 按16:9缩放保存，再生成1:1的缩略图
            int width = (int) (bitmap.getHeight() / (9f) * 16);
            Bitmap bigBitmap = Bitmap.createScaledBitmap(bitmap, width, bitmap.getHeight(), false);
            if (PluginCacheUtil.saveCachedBitmap(accountId, deviceId, channelNo, bigBitmap)) {
                String cachedPath = PluginCacheUtil.findCachedFile(accountId, deviceId, channelNo);
                if (!TextUtils.isEmpty(cachedPath)) {
                    String bigPath = cachedPath.replace(".png", "$16_9$.png");
                    String smallPath = cachedPath.replace(".png", "$1_1$.png");
                    File bigFile = new File(bigPath);
                    File originFile = new File(cachedPath);
                    originFile.renameTo(bigFile);
                    File smallFile = new File(smallPath);
                    FileOutputStream out = null;
                    // An existing square image is removed first, so the square image is written
                    // again with each save.
                    if (smallFile.exists()) {
                        smallFile.delete();
                    }
                    if (!smallFile.exists()) {
                        Bitmap smallBitmap = null;
                        try {
                            smallFile.createNewFile();
                            int smallSize = bigBitmap.getWidth();
                            int bigHeight = bigBitmap.getHeight();
                            // External fisheye images get a square whose side is the 16:9 width,
                            // with the image centred vertically: 1280 wide and 720 high gives a
                            // top offset of (1280 − 720) / 2 = 280. Other fisheye images get a
                            // square whose side is the height, shifted left by 720 / 2 − 1280 / 2
                            // = −280, which crops equal parts from both sides.
                            if (DeviceHelper.isFishExternal(device)) {
                                smallBitmap = Bitmap.createBitmap(smallSize, smallSize, Bitmap.Config.ARGB_8888);
                            } else {
                                smallBitmap = Bitmap.createBitmap(bigHeight, bigHeight, Bitmap.Config.ARGB_8888);
                            }
                            Canvas canvas = new Canvas(smallBitmap);
                            // The square is filled black first, so the bands that the image does
                            // not cover stay black.
                            canvas.drawColor(Color.BLACK);
                            Paint xferPaint = new Paint();
                            xferPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
                            if (DeviceHelper.isFishExternal(device)) {
                                canvas.drawBitmap(bigBitmap, 0, (smallSize - bigHeight) / 2, xferPaint);
                            } else {
                                canvas.drawBitmap(bigBitmap, bigHeight / 2 - smallSize / 2, 0, xferPaint);
                            }
                            out = new FileOutputStream(smallPath);
                            smallBitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
                            out.flush();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            if (out != null) {
                                try {
                                    out.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (smallBitmap != null && !smallBitmap.isRecycled()) {
                                smallBitmap.recycle();
                            }
                        }
                    }
                }
            }
        } else {
            PluginCacheUtil.saveCachedBitmap(accountId, deviceId, channelNo, bitmap);
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    @Override
    public void release() {
        bitmaps.clear();
        idleFrames = 0;
        if (device != null) {
            DeviceType deviceType = device.getDeviceType();
            // Plain IPC devices stop channel 1, and every other type sends channel 0.
            if (DeviceType.IPC.equals(deviceType)) {
                stopVideo(ONE_CHANNEL);
            } else {
                stopVideo(0);
            }
        }
        if (timeoutHandler != null) {
            timeoutHandler.removeMessages(MSG_TIMEOUT);
        }
        if (timeoutThread != null) {
            timeoutThread.quit();
        }
        if (decoder != null) {
            decoder.release();
            decoder = null;
        }
        if (decoderCh1 != null) {
            decoderCh1.release();
            decoderCh1 = null;
        }
        if (decoderCh2 != null) {
            decoderCh2.release();
            decoderCh2 = null;
        }
        if (decoderCh3 != null) {
            decoderCh3.release();
            decoderCh3 = null;
        }
        if (decoderCh4 != null) {
            decoderCh4.release();
            decoderCh4 = null;
        }
        getManager().remove(this);
        busy = false;
    }


    /**
     * ONE_CHANNEL is both the channel used to start single streams and the key of their bitmap.
     * The quad code uses this pair together with the literals 3 and 4.
     */
    private static final int ONE_CHANNEL = 1;
    private static final int TWO_CHANNEL = 2;

    @Override
    public void setKey(String key) {
        super.setKey(key);
    }


    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    // 缩略图更新完成，通知刷新设备列表，需要广播
    boolean thumbSent = false;
    /**
     * Sets thumbSent before broadcasting, so composeAndSave's guard holds even when there is no
     * application to broadcast through.
     */
    @Override
    public void notifyThumbUpdated(String deviceId) {
        thumbSent = true;
        VelravikApplication application = VelravikApplication.getInstance();
        if (application != null) {
            Intent intent = new Intent(ACTION_UPDATE_DEVICE_THUMB);
            intent.putExtra(EXTRA_DEVICE_ID, deviceId);
            application.sendBroadcast(intent);
        }
    }

    @Override
    public String getKey() {
        return deviceId;
    }

    @Override
    public boolean isRunning() {
        return enabled;
    }

    @Override
    public void onRecieve(String s, MsgType msgType, AvData avData) {
        int chn = avData.getCh_no();
        int dataCode = avData.getData_code().intVal();
        long timeStamp = avData.getTime_stamp();
        boolean keyFrame = avData.getKey_frame() == 1;
        byte[] data = avData.getData();
        consumeFrame(chn, dataCode, timeStamp, keyFrame, data);
    }
}
