/*
 * Runs a shared video player for a list of camera-type devices from DeviceCache. The constructor
 * or setDeviceKind picks devices by kind, filters and sorts them, and gives them to the player and
 * to a DeviceListImpl. Before most player calls, prepareCurrentDevice resolves device and
 * deviceInfo from the player's selected index. onPause and the setters build the renderer key that
 * later start, stop, pause, snapshot and recording calls hand to the player. Player callbacks
 * write per-channel states into deviceInfo, which other methods read to choose their next step,
 * and device commands (video quality, flip, base info, connection polling) run on an io scheduler
 * with results delivered on the main thread.
 */
package com.zendanor.video.device.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import app.VelravikApplication;

import com.garviza.video.plugin.R;
import com.velravik.player.DisplayUtil;
import com.velravik.player.SPlayer;
import com.velravik.player.control.FrameCallback;
import com.velravik.player.control.UniqueId;
import com.velravik.player.listener.ConnectListener;
import com.velravik.player.listener.DoubleClickListener;
import com.velravik.player.listener.OnPlayerStateListener;
import com.velravik.player.listener.OnViewShownListener;
import com.velravik.player.listener.PlayState;
import com.velravik.player.model.ChannelDevice;
import com.velravik.player.model.CloudRecordDevice;
import com.velravik.player.model.DeviceChannelGroup;
import com.velravik.player.model.LocalRecord;
import com.velravik.player.model.MultiChannelDevice;
import com.velravik.player.window.ScreenType;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.constant.DeviceType;
import com.velravik.sdk.device.constant.FlipType;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.GetBaseInfoRequest;
import com.velravik.sdk.device.service.request.GetFlipRequest;
import com.velravik.sdk.device.service.request.SetFlipRequest;
import com.velravik.sdk.device.service.request.SetVideoRequest;
import com.velravik.sdk.device.service.response.GetBaseInfoResponse;
import com.velravik.sdk.device.service.response.GetConnecitonInfoResponse;
import com.velravik.sdk.device.service.response.GetFlipResponse;
import com.velravik.sdk.device.service.response.SetVideoResponse;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.constant.cloud.CloudRecordStorageType;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.entity.cloud.CloudRecordPlayInfo;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.utils.ContextUtil;
import com.velravik.sdk.utils.LogUtil;
import com.velravik.sdk.utils.device.DeviceFeatureHelper;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.velravik.video.controller.DevicePlayManager;
import com.velravik.video.controller.TrafficMonitorHelper;
import com.zendanor.video.device.constant.DeviceKind;
import com.zendanor.video.device.presenter2.DevicePresenter;
import com.zendanor.video.device.listener.PermissionListener;
import com.zendanor.video.device.playback.PlayerSlots;
import com.zendanor.video.util.HaiqueStorageUtil;
import com.zendanor.video.util.ToastUtil;
import com.fenvaren.ddp.AudioRouteManager;
import com.galvotra.fisheye.config.FishEyeConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 视频播放控制器，管理设备列表和播放界面的状态控制
 */
public class VideoControlManager extends DevicePresenter
        implements ConnectListener, DoubleClickListener, OnPlayerStateListener, OnViewShownListener {
    /**
     * Created last in the constructor and used by RECORD playback and by onBufferEnd: refreshRoute
     * plus register before a screen starts or is released, unregister before a screen stops. Any
     * of those calls needs the constructor to have finished.
     */
    private AudioRouteManager recordHelper;
    /**
     * Handler built with no Looper argument, so it binds to the looper of the thread that creates
     * this object and handles messages there after the posting call returns. Message what=1 sets
     * the suspended flag from arg1, and what=0 starts a label on the player from the "thumbPath"
     * and "uniqueId" bundle entries unless suspended is set.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        //判断是否暂停了
        boolean suspended;

        /**
         * 重写接收消息方法
         *
         * @param message handler传递的消息
         */
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 0:
                    // While suspended, label requests are dropped rather than queued, so a what=0
                    // message that arrives after a what=1/arg1=1 message has no effect.
                    if (!suspended) {
                        String thumbPath = message.getData().getString("thumbPath");
                        UniqueId uniqueId = (UniqueId) message.getData().getSerializable("uniqueId");
                        player.startLabel(uniqueId, thumbPath, true, true);
                    }
                    break;
                case 1:
                    // Only arg1 equal to 1 suspends; any other arg1, such as 0, clears the flag.
                    // onPtzStop and setControls both send arg1=1.
                    suspended = (message.arg1 == 1);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Set by startRecording. buildRecordPath turns it into a thumbnail path, and onPlayResume
     * passes it to the progress listener and to the media scanner when a recording ends.
     */
    private String recordFilePath;
    /**
     * Cached from the first getBaseInfo reply. Once true, onDeviceStatus goes straight to polling
     * without asking again. It is one flag for the whole instance and is not keyed by device id.
     */
    private boolean supportsNewApi;
    /**
     * The live 3-second connection poll. onDeviceStatus and pollConnection unsubscribe any earlier
     * one first, so at most one poll runs per instance.
     */
    private Subscription connectionPoller;
    /**
     * Last path given to playLocalFile. It is stored before the device and empty-path checks, so
     * onPlayStop reports it even when no label was started.
     */
    private String pendingPath;

    /**
     * minimized is stored into playing before any filterSupported call, because filterSupported
     * reads playing to decide whether IPC_HUB devices are kept.
     */
    public VideoControlManager(DeviceKind videoType, SPlayer player, boolean minimized) {
        this.player = player;
        this.playing = minimized;
        List<Device> deviceList;
        // ONLINE_IPC, DOORBELL, GARAGE and IPC_HUB all end with deviceManager set to ONLINE_IPC,
        // so they share the ONLINE_IPC branches later. Any other kind keeps its own value and
        // starts from the filtered IPC list.
        switch (videoType) {
            case ONLINE_IPC: {
                deviceList = DeviceCache.getInstance().getDeviceByProductType(ProductType.IPC, false);
                deviceList = filterSupported(deviceList);
                List<Device> dvDeviceList = DeviceCache.getInstance().getDeviceByProductType(ProductType.DV, false);
                dvDeviceList = filterSupported(dvDeviceList);
                // filterSupported returns a fresh ArrayList, so appending the filtered DV devices
                // to it is allowed. The combined list is sorted below.
                deviceList.addAll(dvDeviceList);
                deviceManager = DeviceKind.ONLINE_IPC;
                break;
            }
            case DOORBELL:
                deviceList = DeviceCache.getInstance().getDeviceByProductType(ProductType.DOORBELL, false);
                deviceList = filterSupported(deviceList);
                deviceManager = DeviceKind.ONLINE_IPC;
                break;
            case GARAGE:
                deviceList = DeviceCache.getInstance().getDeviceByProductType(ProductType.VISUAL_GARAGE_DOOR, false);
                deviceList = filterSupported(deviceList);
                deviceManager = DeviceKind.ONLINE_IPC;
                break;
            case IPC_HUB:
                // The IPC_HUB list comes from a device-type query and skips filterSupported, so
                // the playing flag does not apply to it.
                deviceList = DeviceCache.getInstance().getDeviceByDeviceType(DeviceType.IPC_HUB, false, true);
                deviceManager = DeviceKind.ONLINE_IPC;
                break;
            default: {
                deviceList = DeviceCache.getInstance().getDeviceByProductType(ProductType.IPC, false);
                deviceList = filterSupported(deviceList);
                deviceManager = videoType;
                break;
            }
        }
        // The view is built with the original videoType, not the mapped deviceManager. For
        // example, a DOORBELL view is created while deviceManager is ONLINE_IPC.
        view = new DeviceListImpl(videoType);
        // With a null or empty list, nothing is loaded and the player source is left unset.
        // prepareCurrentDevice then finds no items and returns false until devices are loaded some
        // other way.
        if (deviceList != null && deviceList.size() > 0) {
            //排序设备
            DeviceHelper.sortVideoDevice(deviceList, new DeviceHelper.DeviceComparator());
            view.loadDevices(deviceList);
            // For ONLINE_NVR the player source is not set here. onPause later sets it from
            // eventListener or displayListener, depending on the device type.
            if (deviceManager == DeviceKind.ONLINE_NVR) {
                view.setDeviceCount(0);
            } else {
                player.setSource(deviceList);
                view.setDeviceCount(player.getCurrentSelectedIndex());
            }
        }
        // Listeners are registered before recordHelper exists, so a callback that reached
        // onBufferEnd or the RECORD branch before the constructor finished would find recordHelper
        // still null.
        registerListeners();

        recordHelper = new AudioRouteManager(VelravikApplication.getInstance());
    }

    /**
     * Registers this object as the player's state, single-click, double-click and connect
     * listener, which routes the player callbacks at the bottom of the class back into this
     * object.
     */
    public void registerListeners() {
        //需要设置mediaStateListener
        player.setOnMediaStateChangedListener(this);
        player.setOnSingleClickListener(this);
        player.setOnDoubleClickListener(this);
        player.setOnConnectListener(this);
    }

    @Override
    public void onResume() {
        // renderer is only built by onPause, setChannelName, setUserName, setChannels, setVolume
        // or onDoubleClick, so before any of these there is no screen to resume.
        if (renderer == null) {
            return;
        }
        // Suspended devices stop recording and then stop and pause the screen with the muted flag
        // set to true. Other devices unbind the view, stop recording, then stop and pause the
        // screen with the rec flag set to true.
        if (DeviceFeatureHelper.isSuspend(device)) {
            setRecording(true);
            playWithRecorder(true);
            playVideo(true);
        } else {
            onStart();
            onWifiNetwork();
            playWithRecorderAlt(true);
            playAudio(true);
        }
    }

    @Override
    public void setEnabled(boolean muted) {
        super.setEnabled(muted);
        if (renderer == null) {
            return;
        }
        setControls(muted, true);
        onMobileNetwork();
        onBufferStart();
        onStart();
    }

    /**
     * 获取当前播放索引的设备和设备详情信息
     */
    private boolean prepareCurrentDevice() {
        LinkedList<PlayerSlots> deviceData = view.getDeviceItems();
        if (deviceData != null && deviceData.size() > 0) {
            switch (deviceManager) {
                case ONLINE_IPC:
                    if (player.getCurrentSelectedIndex() < deviceData.size()) {
                        int num = player.getCurrentSelectedIndex();
                        device = (Device) player.getSourceAt(num);
                        setDeviceInfo(view.getDeviceMap().get(device.getDeviceId()));
                    }
                    break;
                default:
                    if (device == null) {
                        device = new Device();
                    }
                    setDeviceInfo(deviceData.get(0));
                    break;
            }
        }
        return deviceInfo != null && device != null;
    }

    @Override
    public void onPause() {
        // Builds renderer for the current kind. The other playback methods reuse it, so onPause
        // must run after the setters of that kind and before any start or stop call.
        if (!prepareCurrentDevice()) {
            return;
        }
        // Card play is turned on for every kind except RECORD. The ONLINE_IPC, GARAGE and DOORBELL
        // case below sets it again.
        if (deviceManager != DeviceKind.RECORD) {
            player.setCardPlay(true);
        }
        // Each kind builds its renderer key from a different field: deviceId, the matrix or
        // channel array, deviceName, userName or sessionToken. setChannelName, setDeviceId,
        // setCloudRecordDevice, setChannelGroup and setStoragePath fill these fields.
        switch (deviceManager) {
            case ONLINE_IPC:
            case GARAGE:
            case DOORBELL:
                player.setCardPlay(true);
                // The key comes from deviceId, which setChannelName sets.
                renderer = new UniqueId.KeyUniqueId(deviceId);
                if (deviceInfo.getOnlineType() != OnlineType.ONLINE) {
                }
                break;
            case ONLINE_NVR:
                // Split NVR/DVR types key by the matrix layout of eventListener, which
                // setEventListener supplies. Other NVR types key by the channels array that
                // setDeviceId fills with 1 to 4.
                DeviceType type = device.getDeviceType();
                switch (type) {
                    case NVR_SPLIT:
                    case DVR_SPLIT:
                        renderer = new UniqueId.MatrixUniqueId(eventListener.getLayout());
                        player.setSource(eventListener);
                        break;
                    default:
                        renderer = new UniqueId.ArrayUniqueId(channels);
                        player.setSource(displayListener);
                        break;
                }
                break;
            case CLOUD:
            case CLOUD_SINGLE:
                // The cloud key uses deviceName, which setCloudRecordDevice sets to the id of the
                // first record.
                renderer = new UniqueId.UrlUniqueId(deviceName);
                player.setSource(playerListener);
                //存储类型为FILE_STORAGE
                player.setCloudRecordStorageType(CloudRecordStorageType.FILE_STORAGE);
                break;
            case DISK:
                // The disk key uses userName, which setChannelGroup sets to the first channel id.
                renderer = new UniqueId.TokenUniqueId(userName);
                player.setSource(streamListener);
                break;
            case RECORD:
                // Local record playback is keyed by sessionToken, which setStoragePath derives
                // from the file path plus a timestamp.
                renderer = new UniqueId.SerialUniqueId(sessionToken);
                player.setSource(decoderListener);
                break;
            default:
                break;
        }
    }

    @Override
    public void setSoundEnabled(boolean enabled) {
        super.setSoundEnabled(enabled);
        if (!prepareCurrentDevice()) {
            return;
        }
        switch (deviceManager) {
            case ONLINE_NVR:
                // NVR playback starts only when the device is ONLINE. The channel cache then gets
                // a new key of the same kind as renderer: the matrix layout for split types, the
                // channels array otherwise.
                if (deviceInfo.getOnlineType() == OnlineType.ONLINE) {
                    player.startWithThumb(renderer, enabled);
                    DeviceType deviceType = device.getDeviceType();
                    UniqueId channelKey;
                    switch (deviceType) {
                        case NVR_SPLIT:
                        case DVR_SPLIT:
                            channelKey = new UniqueId.MatrixUniqueId(eventListener.getLayout());
                            break;
                        default:
                            channelKey = new UniqueId.ArrayUniqueId(channels);
                            break;
                    }
                    player.cacheChannels(channelKey);
                }
                break;
            case RECORD:
                // Local files take the audio route before starting, and setControls unregisters it
                // when a RECORD screen stops.
                recordHelper.refreshRoute();
                recordHelper.register();
                player.startWithThumb(renderer, enabled);
                break;
            default: {
                // The live slot read here is the one onPlayStart writes for the current channel
                // count.
                PlayState liveState = deviceInfo.getLiveState(deviceInfo.getChannelCount());
                //当前设备已在播放中则不重复播放
                if (deviceId.equals(deviceInfo.getName()) && liveState != PlayState.STOPPING
                        && liveState != PlayState.STOPPED && liveState != PlayState.IDLE
                        && liveState != PlayState.TIME_OUT && liveState != PlayState.START_FAIL) {
                    break;
                }
                player.startWithThumb(renderer, enabled);
                break;
            }
        }
        player.selectPosition(renderer);
    }

    @Override
    public void onStop() {
        // Starts the current renderer with enabled=true through setSoundEnabled, including its
        // device check and duplicate-start guard.
        setSoundEnabled(true);
    }


    @Override
    public void onVideoStart() {
        // Reads the playback slot that onPlayPause writes. Active states stop the screen through
        // onMobileNetwork, and ended or failed states release it through onBufferEnd. deviceInfo
        // must already be set, because this method does not call prepareCurrentDevice.
        switch (deviceInfo.getPlaybackState(deviceInfo.getChannelCount())) {
            case RUNNING:
            case STARTED:
            case STOP_FAIL:
                onMobileNetwork();
                break;
            case AUDIO_DIS_CONNECTED:
            case OTHER_ERROR:
            case START_FAIL:
            case STOPPED:
            case IDLE:
                onBufferEnd();
                break;
            default:
                break;
        }
    }

    @Override
    public void onVideoStop() {
        if (!prepareCurrentDevice()) {
            return;
        }
        // Reads the cloud slot that onPlayError(id, state) writes. The end states also show
        // R.string.talk_tip after onPlayFinished.
        switch (deviceInfo.getCloudState(deviceInfo.getChannelCount())) {
            case RUNNING:
            case STARTED:
            case STOP_FAIL:
            case STARTING:
                // Active or starting cloud states only pause the screen without muting, and they
                // show no toast.
                onBufferStart();
                break;
            case START_FAIL:
            case STOPPED:
            case TALK_DIS_CONNECTED:
            case TALK_ALREADY:
            case IDLE:
                onPlayFinished();
                ToastUtil.showToastResource(VelravikApplication.instance, R.string.talk_tip);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPlayFinished() {
        if (!prepareCurrentDevice()) {
            return;
        }
        // Resumes the screen for renderer after prepareCurrentDevice confirms a device.
        // onVideoStop calls this for its end states.
        player.resumeScreen(renderer);
    }

    @Override
    public void onBufferStart() {
        if (!prepareCurrentDevice()) {
            return;
        }
        // Pauses with both flags false. playVideo and playAudio call the same pause but set one of
        // the flags from their argument.
        player.pauseScreen(renderer, false, false);
    }

    /**
     * Pause variant where the argument fills the second flag and the third flag is fixed at true.
     * onResume uses it for suspended devices.
     */
    public void playVideo(boolean muted) {
        if (!prepareCurrentDevice()) {
            return;
        }
        player.pauseScreen(renderer, muted, true);
    }

    /**
     * Pause variant with the second flag fixed at false and the argument as the third flag.
     * onResume uses it for devices that are not suspended.
     */
    public void playAudio(boolean rec) {
        if (!prepareCurrentDevice()) {
            return;
        }
        player.pauseScreen(renderer, false, rec);
    }

    @Override
    public void onPlayError() {
        // The progress timer starts before the device check, so it runs even when
        // prepareCurrentDevice fails. In the RUNNING/STARTED case, onStart stops it again.
        startProgressTimer();
        if (!prepareCurrentDevice()) {
            return;
        }
        LogUtil.e("VideoControlManager", "click currentVideoDevice = " + deviceInfo.toString());
        LogUtil.e("VideoControlManager", "click mediaState = " + deviceInfo.getPendingState(deviceInfo.getChannelCount()));
        // Toggles local recording based on the pending slot written by onPlayResume. RUNNING or
        // STARTED stops it through onStart, and STOPPED or IDLE starts a new recording.
        switch (deviceInfo.getPendingState(deviceInfo.getChannelCount())) {
            case RUNNING:
            case STARTED:
                LogUtil.e("VideoControlManager", "click stopRecord");
                onStart();
                break;
            case STOPPED:
            case IDLE:
                LogUtil.e("VideoControlManager", "click startRecord");
                startRecording();
                break;
            default:
                LogUtil.e("VideoControlManager", "click default");
                break;
        }
    }

    /**
     * Picks the output path by device type: RING and fish-eye devices get their own layouts, and
     * fish-eye paths also include the player's fish serial for renderer. The path is set as the
     * screen label, and its thumbnail path is then passed to playLocalFile with both flags false.
     */
    private void startRecording() {
        String root = VelravikApplication.getInstance().getUserAccount();
        if (device.getDeviceType() == DeviceType.RING) {
            recordFilePath = HaiqueStorageUtil.buildBellFilePath(root, device.getDeviceId(), device.getChannelNum(), ".mp4");
        } else if (DeviceHelper.isFishDevice(device)) {
            recordFilePath = HaiqueStorageUtil.buildFishFilePath(root, device.getDeviceId(),
                    device.getChannelNum(), player.getFishSerial(renderer), ".mp4");
        } else {
            recordFilePath = HaiqueStorageUtil.buildVideoFilePath(root, device.getDeviceId(), device.getChannelNum(), ".mp4");
        }
        //录像文件路径
        player.setScreenLabel(renderer, recordFilePath);

        String record = buildRecordPath();
        playLocalFile(record, false, false);
    }

    /**
     * Returns null when no recording path exists yet. playLocalFile then stores a null pendingPath
     * and returns at its empty-path check.
     */
    private String buildRecordPath() {
        String root = VelravikApplication.getInstance().getUserAccount();
        if (recordFilePath != null) {
            return HaiqueStorageUtil.convertThumbPath(root, recordFilePath, ".mp4");
        }
        return null;
    }

    @Override
    public void onWifiNetwork() {
        setRecording(false);
    }

    @Override
    public void setRecording(boolean muted) {
        super.setRecording(muted);
        if (deviceInfo == null) {
            return;
        }
        // NVR screens stop only when ONLINE. Other kinds stop the whole group in a four-screen
        // layout, or only renderer otherwise.
        if (deviceManager == DeviceKind.ONLINE_NVR) {
            if (deviceInfo.getOnlineType() == OnlineType.ONLINE) {
                player.stopWithFlag(renderer, muted);
            }
        } else {
            PlayState playState = deviceInfo.getLiveState(deviceInfo.getChannelCount());
            if (deviceId.equals(deviceInfo.getName())) {
                if (playState != PlayState.RUNNING && playState != PlayState.STARTED && playState == PlayState.STARTING) {
                }
            }
            if (player.getScreenType() == ScreenType.Four) {
                player.applyToGroup(muted);
            } else {
                player.stopWithFlag(renderer, muted);
            }
        }
    }

    @Override
    public void onPtzStop() {
        super.onPtzStop();
        Message msg = new Message();
        msg.what = 1;
        msg.arg1 = 1;//suspend
        messageHandler.sendMessage(msg);
        if (renderer == null) {
            return;
        }
        player.refreshSnapshot(renderer);
    }

    @Override
    public void setControls(boolean playSelf, boolean autoPlay) {
        //suspended video handler
        Message msg = new Message();
        msg.what = 1;
        msg.arg1 = 1;//suspend
        messageHandler.sendMessage(msg);
        super.setRecording(playSelf);
        if (deviceInfo == null) {
            return;
        }
        if (deviceManager == DeviceKind.ONLINE_NVR) {
            if (deviceInfo.getOnlineType() != OnlineType.OFFLINE) {
                player.stopWithFlag(renderer, playSelf);
            }
        } else {
            if (deviceManager == DeviceKind.RECORD) {
                recordHelper.unregister();
            }
            PlayState liveState = deviceInfo.getLiveState(deviceInfo.getChannelCount());
            if (deviceId.equals(deviceInfo.getName())) {
                if (liveState != PlayState.RUNNING && liveState != PlayState.STARTED && liveState == PlayState.STARTING) {
                }
            }

            // The group is updated only when the player is in a four-screen layout and not in
            // single-screen mode. Otherwise only renderer is updated, with playSelf and autoPlay
            // passed through.
            if (player.getScreenType() == ScreenType.Four && !player.isSingleScreen()) {
                player.applyToGroup(playSelf);
            } else {
                player.updateScreen(renderer, playSelf, false, autoPlay);
            }
        }
    }

    @Override
    public void onSnapshot() {
        super.onSnapshot();
        // Starts the screen for renderer after super handles the snapshot, without a device check.
        player.startScreen(renderer);
    }

    /**
     * video buffer end
     */
    @Override
    public void onBufferEnd() {
        if (!prepareCurrentDevice()) {
            return;
        }
        recordHelper.refreshRoute();
        recordHelper.register();
        player.releaseScreen(renderer);
    }

    @Override
    public void onMobileNetwork() {
        playWithRecorder(false);
    }

    /**
     * Unregisters the audio route, then stops the screen with the argument as the second flag and
     * the third fixed at true. playWithRecorderAlt fixes the second flag at false and passes its
     * argument as the third.
     */
    public void playWithRecorder(boolean muted) {
        if (!prepareCurrentDevice()) {
            return;
        }
        recordHelper.unregister();
        player.stopScreen(renderer, muted, true);
    }

    public void playWithRecorderAlt(boolean rec) {
        if (!prepareCurrentDevice()) {
            return;
        }
        recordHelper.unregister();
        player.stopScreen(renderer, false, rec);
    }

    @Override
    public void setAudioEnabled(boolean rec) {
        if (deviceManager == DeviceKind.RECORD) {
            player.setMuted(renderer, rec);
        } else {
            player.setSilence(rec);
        }
    }

    @Override
    public void setFrameCallback(FrameCallback frameCallback) {
        super.setFrameCallback(frameCallback);
        player.setAudioDataCallback(frameCallback);
    }

    @Override
    public void onStart() {
        stopProgressTimer();
        Log.e("VideoControlManager", "stopRecord");
        player.unbindView(renderer);
    }

    @Override
    public void setChannels(int[] channels) {
        super.setChannels(channels);
        DeviceType deviceType = device.getDeviceType();
        switch (deviceType) {
            case NVR_SPLIT:
            case DVR_SPLIT:
                int[][] serialIds = new int[1][1];
                for (int i = 0; i < 1; i++) {
                    for (int j = 0; j < 1; j++) {
                        serialIds[i][j] = channels[i];
                    }
                }
                renderer = new UniqueId.MatrixUniqueId(serialIds);
                break;
            default:
                renderer = new UniqueId.ArrayUniqueId(channels);
                break;
        }
        player.switchChannel(renderer);
    }

    @Override
    public void setVolume(int id) {
        DeviceType deviceType = device.getDeviceType();
        switch (deviceType) {
            case NVR_SPLIT:
            case DVR_SPLIT:
                int[][] serialIds = new int[1][1];
                for (int i = 0; i < 1; i++) {
                    for (int j = 0; j < 1; j++) {
                        serialIds[i][j] = id;
                    }
                }
                renderer = new UniqueId.MatrixUniqueId(serialIds);
                break;
            default:
                renderer = new UniqueId.ArrayUniqueId(new int[]{id});
                break;
        }
    }

    @Override
    public void onRecordStop() {
        super.onRecordStop();
        // Reattaches renderer's screen after super handles the end of recording. onPtzStart
        // detaches the same screen.
        player.attachScreen(renderer);
    }

    @Override
    public void onPtzStart() {
        super.onPtzStart();
        player.detachScreen(renderer);
    }

    @Override
    public void onRecordStart() {
        File snapshotDir = HaiqueStorageUtil.getSnapshotDir(VelravikApplication.getInstance().getUserAccount());
        String snapshot = HaiqueStorageUtil.createSnapshotFile(snapshotDir, device);
        playLocalFile(snapshot, false, true);
    }

    /**
     * Needs a resolved device and a non-empty path. pendingPath is updated in every case, even
     * when one of the checks returns early.
     */
    void playLocalFile(String path, boolean playSelf, boolean autoPlay) {
        pendingPath = path;
        if (!prepareCurrentDevice()) {
            return;
        }
        if (TextUtils.isEmpty(path)) {
            return;
        }
        player.startLabel(renderer, path, playSelf, autoPlay);
    }

    @Override
    public int getBufferedSize() {
        // Both this getter and getPlayState read the player's values for the current renderer, so
        // their results follow whichever key was built last.
        return player.getScreenValue(renderer);
    }

    @Override
    public int getPlayState() {
        return player.getScreenState(renderer);
    }

    /**
     * @param currentChannel 当前播放界面位置
     */
    @Override
    public void setChannel(int currentChannel) {
        super.setChannel(currentChannel);
        // Sets the player screen mode for renderer to the given interface position after super
        // stores it.
        player.setScreenMode(renderer, currentChannel);
    }

    @Override
    public void setChannelName(String channelName) {
        Device selectedDevice = (Device) player.getSourceAt(player.getCurrentSelectedIndex());
        UniqueId.KeyUniqueId oldDevice = null;
        if (selectedDevice != null) {
            oldDevice = new UniqueId.KeyUniqueId(selectedDevice.getDeviceId());
        }
        this.deviceId = channelName;
        this.device = DeviceCache.getInstance().getDevice(channelName);
        renderer = new UniqueId.KeyUniqueId(deviceId);
        if (player.isItemVisible(renderer, true)) {
            player.stopItem(renderer, false);
        }
        player.replaceSource(oldDevice, renderer);
    }

    @Override
    public void onLoading() {
        if (player.isSingleScreen()) {
            player.resetWindow();
        } else {
            player.focusCurrent();
        }
        onDoubleClick((View) null);
    }

    @Override
    public void setWindowScale(int width, float aspectRatio, ScreenType screenType) {
        // Resizes the player, then initializes its window for the given screen type.
        super.setWindowScale(width, aspectRatio, screenType);
        resizeWindow(width, aspectRatio);
        player.initWindow(screenType);
    }

    /**
     * @param width  width
     * @param aspect aspect
     */
    @Override
    public void setScale(int width, float aspect) {
        super.setScale(width, aspect);
        resizeWindow(width, aspect);
        player.hideImageView();
    }

    /**
     * Window ratios are width over screen width, and height over screen height. For example, width
     * 1080 with aspect 16/9 on a 1080x2340 screen gives ratios 1.0 and about 0.26, and a layout
     * height of 607 after truncation from 607.5.
     */
    private void resizeWindow(int width, float aspect) {
        //窗口比例
        player.setWindowRatio((float) width / DisplayUtil.getScreenWidth(VelravikApplication.getInstance()),
                width / aspect / DisplayUtil.getScreenHeight(VelravikApplication.getInstance()));
        player.setAspectRatio(aspect);
        //改变布局
        ViewGroup.LayoutParams layoutParams = player.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = (int) (width / aspect);
        player.setLayoutParams(layoutParams);
    }

    @Override
    public void setDeviceId(String deviceName) {
        super.setDeviceId(deviceName);
        device = DeviceCache.getInstance().getDevice(deviceName);
        List<Device> dataList = new ArrayList<>();
        dataList.add(device);
        view = new DeviceListImpl(deviceManager);
        view.loadDevices(dataList);
        if (deviceManager == DeviceKind.ONLINE_NVR) {
            channels = new int[4];
            for (int i = 0; i < channels.length; i++) {
                if (i < 4) {
                    channels[i] = i + 1;
                }
            }
            displayListener = new ChannelDevice(device, channels);
        }
        if (view.getDeviceItems().size() > 0) {
            setDeviceInfo(view.getDeviceItems().get(0));
        }
    }

    @Override
    public void setUserName(String userName) {
        super.setUserName(userName);
        device = DeviceCache.getInstance().getDevice(userName);
        renderer = new UniqueId.KeyUniqueId(userName);
        setDeviceInfo(view.getDeviceMap().get(userName));
    }

    @Override
    public void setCloudRecordDevice(CloudRecordDevice playerListener) {
        if (playerListener != null) {
            List<CloudRecordPlayInfo> recordDatas;
            this.playerListener = playerListener;//source
            recordDatas = playerListener.getRecords();//records
            deviceName = recordDatas.get(0).getId();//deviceId
            Device device = playerListener.getDevice();
            List<Device> dataList = new ArrayList<>();
            dataList.add(device);
            view.loadDevices(dataList);
            deviceInfo = view.getDeviceItems().get(0);
        }
    }

    @Override
    public void setChannelGroup(DeviceChannelGroup streamListener) {
        super.setChannelGroup(streamListener);
        this.streamListener = streamListener;
        Device device = streamListener.getDevice();
        List<Device> dataList = new ArrayList<>();
        dataList.add(device);
        view.loadDevices(dataList);
        userName = streamListener.getChannels().get(0).getId();
        deviceInfo = view.getDeviceItems().get(0);
    }

    @Override
    public void setStoragePath(String recordPath) {
        super.setStoragePath(recordPath);
        List<Device> dataList = DeviceCache.getInstance().getDeviceByProductType(ProductType.IPC, false);
        if (dataList == null || dataList.size() == 0) {
            this.device = new Device();
            List<ProductType> productTypeList = new ArrayList<>();
            productTypeList.add(ProductType.IPC);
            this.device.setProductTypes(productTypeList);
            dataList = new ArrayList<>();
            dataList.add(this.device);
        } else {
            this.device = dataList.get(0);
        }
        view.loadDevices(dataList);
        this.deviceId = recordPath + System.currentTimeMillis();
        this.sessionToken = this.deviceId;
        this.decoderListener = new LocalRecord();
        this.decoderListener.setContext(VelravikApplication.getInstance());
        this.decoderListener.setFilePath(recordPath);
        this.decoderListener.setRecordId(this.sessionToken);
    }

    @Override
    public void setEventListener(MultiChannelDevice eventListener) {
        super.setEventListener(eventListener);
        this.eventListener = eventListener;
    }

    private void onPlayerRunning(UniqueId deviceKey) {
    }

    /**
     * 录像结束后，扫描文件
     * @param fileName 录像文件路径
     */
    public static void scanMediaFile(String fileName) {
        Uri data = Uri.fromFile(new File(fileName));
        String[] paths = new String[1];
        paths[0] = fileName;
        String[] mimeTypes = new String[1];
        mimeTypes[0] = "video/mp4";
        MediaScannerConnection.scanFile(VelravikApplication.instance, paths, mimeTypes, new MediaScannerConnection.OnScanCompletedListener() {
            /**
             * @param path the path that was just scanned
             * @param uri The URI for the scanned file. May be Null if the file could not be inserted into the media store.
             */
            @Override
            public void onScanCompleted(String path, Uri uri) {
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                com.qihoo360.replugin.loader.b.PluginLocalBroadcastManager.sendBroadcast(
                        com.qihoo360.replugin.loader.b.PluginLocalBroadcastManager.getInstance(Velravik.get().getBuilder().getContext()), mediaScanIntent);
            }
        });
    }

    @Override
    protected void startProgressTimer() {
        super.startProgressTimer();
    }

    @Override
    public void onDoubleClick(View v) {
        if (stateListener != null) {
            stateListener.onAction();
        }
        DeviceType deviceType = device.getDeviceType();
        if (player.isSingleScreen()) {
            //当前选中索引转移
            device = (Device) player.getSourceAt(player.getCurrentSelectedIndex());
            setUserName(device.getDeviceId());
            // Split types rebuild renderer as a 1x1 matrix of the selected screen channel and
            // record that channel in deviceInfo. Camera types stop, with the flag true, every
            // other preloaded device in the selected item's group.
            switch (deviceType) {
                case NVR_SPLIT:
                case DVR_SPLIT:
                    int[][] serialIds = new int[1][1];
                    for (int i = 0; i < 1; i++) {
                        for (int j = 0; j < 1; j++) {
                            serialIds[i][j] = player.getSelectedScreenChannel();
                        }
                    }
                    renderer = new UniqueId.MatrixUniqueId(serialIds);
                    deviceInfo.setChannelCount(player.getSelectedScreenChannel());
                    break;
                case GARAGE_DOOR_OPENER_WITH_CAMERA:
                case RING:
                case NVR:
                case FISH_EYE_IPC:
                case IPC_HUB:
                case IPC:
                    List<Object> deviceList = player.getPreloadItems(player.groupOf(player.getCurrentSelectedIndex()));
                    Device selectedDevice = (Device) player.getSourceAt(player.getCurrentSelectedIndex());
                    for (Device device : (List<Device>) (List) deviceList) {
                        if (!device.getDeviceId().equals(selectedDevice.getDeviceId())) {
                            UniqueId deviceKey = new UniqueId.KeyUniqueId(device.getDeviceId());
                            player.stopWithFlag(deviceKey, true);
                        }
                    }
                    break;
                default:
                    renderer = new UniqueId.ArrayUniqueId(new int[]{player.getSelectedScreenChannel()});
                    deviceInfo.setChannelCount(player.getSelectedScreenChannel());
                    break;
            }
        } else {
            // In multi-screen mode, camera types unbind, pause and stop the current screen, then
            // play the whole group that contains renderer. The group index is looked up with
            // renderer before any key changes.
            switch (deviceType) {
                case NVR_SPLIT:
                case DVR_SPLIT:
                    renderer = new UniqueId.MatrixUniqueId(eventListener.getLayout());
                    break;
                case GARAGE_DOOR_OPENER_WITH_CAMERA:
                case RING:
                case NVR:
                case FISH_EYE_IPC:
                case IPC_HUB:
                case IPC:
                    onStart();
                    onBufferStart();
                    onMobileNetwork();

                    int index = player.getGroupIndex(renderer);
                    player.playGroupAt(index);
                    break;
                default:
                    renderer = new UniqueId.ArrayUniqueId(channels);
                    break;
            }
        }
    }

    @Override
    public void onViewShown(View view) {
        if (stateListener != null) {
            stateListener.onActionWithId(deviceId);
        }
    }

    /**
     * The list is filled as a side effect of the mapping function, not from the items it emits.
     * IPC, DV, FISH_EYE_IPC, RING and garage cameras are always kept, IPC_HUB is kept only when
     * playing is true, and any other type is dropped.
     */
    List<Device> filterSupported(List<Device> deviceList) {
        final List<Device> filteredList = new ArrayList<>();
        Observable.from(deviceList).flatMap(new Func1<Device, Observable<?>>() {
            @Override
            public Observable<?> call(Device device) {
                return supportedOf(device);
            }

            public Observable<?> supportedOf(Device device) {
                switch (device.getDeviceType()) {
                    case IPC:
                    case DV:
                    case FISH_EYE_IPC:
                    case RING:
                    case GARAGE_DOOR_OPENER_WITH_CAMERA:
                        filteredList.add(device);
                        break;
                    case IPC_HUB: {
                        if (playing) {
                            filteredList.add(device);
                        }
                        break;
                    }
                }
                return null;
            }
        }).subscribe();

        return filteredList;
    }

    @Override
    public void onReconnect(int index) {
    }

    @Override
    public void onConnect(int index) {
        switch (deviceManager) {
            case ONLINE_IPC:
                Device selectedDevice = (Device) player.getSourceAt(index);
                UniqueId deviceKey = new UniqueId.KeyUniqueId(selectedDevice.getDeviceId());
                player.startPlayback(deviceKey);
                break;
            default:
                onStop();
                break;
        }
    }

    @Override
    public void setFisheyeMode(FishEyeConfig.FishEyeType mode) {
        super.setFisheyeMode(mode);
        player.setFishEyeType(renderer, mode);
    }

    @Override
    public void setDewarpMode(FishEyeConfig.DewarpMode mode) {
        // Stores the dewarp mode in super and applies it to renderer as the fish projection.
        super.setDewarpMode(mode);
        player.setFishProjection(renderer, mode);
    }

    @Override
    public void onStatusChanged(int statusCode) {
        super.onStatusChanged(statusCode);
        SetVideoRequest request = new SetVideoRequest();
        request.setCh_no(1);
        request.setVideo_quality(statusCode);

        Velravik.get().getDeviceSdk().command().setVideo(device.getCmdDeviceInfo(), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SetVideoResponse>() {
                    @Override
                    public void call(SetVideoResponse response) {
                        SharedPreferences preferences = ContextUtil.get().getContext()
                                .getSharedPreferences("VIDEO_CONFIG", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putInt(deviceId, statusCode);
                        editor.apply();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    @Override
    public void setFlipType(FlipType flipType) {
        super.setFlipType(flipType);
        SetFlipRequest request = new SetFlipRequest();
        request.setCh_no(1);
        request.setFlip_type(flipType);

        Velravik.get().getDeviceSdk().command().setFlip(device.getCmdDeviceInfo(), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseCmdResponse>() {
                    @Override
                    public void call(BaseCmdResponse response) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    @Override
    public void onEventEnd() {
        super.onEventEnd();
        if (device.getOnlineType() == OnlineType.OFFLINE) {
        } else {
            GetFlipRequest request = new GetFlipRequest();
            request.setCh_no(1);

            Velravik.get().getDeviceSdk().command().getFlip(device.getCmdDeviceInfo(), request)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<GetFlipResponse>() {
                        @Override
                        public void call(GetFlipResponse response) {
                            if (alarmListener != null)
                                alarmListener.onFlipChanged(response.getFlip_type());
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.getLocalizedMessage();
                        }
                    });
        }
    }

    /**
     * 流量更新
     *
     * @param deviceKey       设备id
     * @param trafficListener 流量监听
     */
    @Override
    public void onTrafficUpdate(String deviceKey, TrafficMonitorHelper.TrafficListener trafficListener) {
        DevicePlayManager.getInstance().setTrafficListener(deviceKey, trafficListener);
    }

    @Override
    public void onErrorMessage(String deviceKey) {
        DevicePlayManager.getInstance().stopDevice(deviceKey);
    }

    @Override
    public void onDeviceStatus(String deviceId, PermissionListener permissionListener) {
        // Any earlier poll is cancelled before the DVR/NVR check, so calling this for a DVR or NVR
        // also ends polling for the previous device.
        if (connectionPoller != null && !connectionPoller.isUnsubscribed()) {
            connectionPoller.unsubscribe();
            connectionPoller = null;
        }

        Device device = DeviceCache.getInstance().getDevice(deviceId);
        if (DeviceHelper.isDvrOrNvr(device)) {
            return;
        }

        GetBaseInfoRequest request = new GetBaseInfoRequest();
        request.setCh_no(1);
        // Once supportsNewApi is set, polling starts at once. Otherwise the base info is fetched
        // first, and polling starts only if the api_ver string compares lexicographically at or
        // above the fixed version string.
        if (supportsNewApi) {
            pollConnection(permissionListener, device);
        } else {
            Velravik.get().getDeviceSdk().command().getBaseInfo(device.getCmdDeviceInfo(), request)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<GetBaseInfoResponse>() {
                        @Override
                        public void call(GetBaseInfoResponse response) {
                            if (response.getApi_ver().compareTo("1.0.171101") >= 0) {
                                supportsNewApi = true;
                                pollConnection(permissionListener, device);
                            } else {
                                supportsNewApi = false;
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {

                        }
                    });
        }
    }

    /**
     * The interval starts at delay 0, so the first connection query runs immediately, followed by
     * one every 3000 ms. Each tick maps to a fresh getConnectionInfo call. Because an error
     * terminates an Rx subscription, one failure stops polling until onDeviceStatus runs again.
     */
    private void pollConnection(PermissionListener permissionListener, Device finalDevice) {
        if (connectionPoller != null) {
            connectionPoller.unsubscribe();
        }
        connectionPoller = Observable.interval(0, 3000, TimeUnit.MILLISECONDS).flatMap(new Func1<Long, Observable<GetConnecitonInfoResponse>>() {
            @Override
            public Observable<GetConnecitonInfoResponse> call(Long aLong) {
                return queryConnection(aLong);
            }

            public Observable<GetConnecitonInfoResponse> queryConnection(Long aLong) {
                return Velravik.get().getDeviceSdk().command().getConnectionInfo(finalDevice.getCmdDeviceInfo());
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<GetConnecitonInfoResponse>() {
                    @Override
                    public void call(GetConnecitonInfoResponse response) {
                        // Counts users whose status has bit 0x2 set. For example, statuses {3,1,2}
                        // give 2, 0 and 2 after masking, so allowed is 2. The count and the user
                        // id list go to the listener.
                        int allowed = 0;
                        for (int i = 0; i < response.getUser_ids_count(); i++) {
                            int statusCode = response.getUser_avstatus()[i];
                            if ((statusCode & 0x2) >= 2) {
                                allowed++;
                            }
                        }

                        if (permissionListener != null) {
                            permissionListener.onPermissionResult(allowed, response.getUser_ids());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    @Override
    public void onDeviceOffline() {
        super.onDeviceOffline();
        if (connectionPoller != null) {
            connectionPoller.unsubscribe();
        }
    }

    @Override
    public void setDeviceKind(DeviceKind deviceKind) {
        List<Device> deviceList;
        switch (deviceKind) {
            case ONLINE_IPC: {
                deviceList = DeviceCache.getInstance().getDeviceByProductType(ProductType.IPC, false);
                deviceList = filterSupported(deviceList);
                List<Device> dvDeviceList = DeviceCache.getInstance().getDeviceByProductType(ProductType.DV, false);
                dvDeviceList = filterSupported(dvDeviceList);
                deviceList.addAll(dvDeviceList);
                deviceManager = DeviceKind.ONLINE_IPC;
                break;
            }
            case GARAGE:
                deviceList = DeviceCache.getInstance().getDeviceByProductType(ProductType.VISUAL_GARAGE_DOOR, false);
                deviceList = filterSupported(deviceList);
                deviceManager = DeviceKind.ONLINE_IPC;
                break;
            case DOORBELL:
                deviceList = DeviceCache.getInstance().getDeviceByProductType(ProductType.DOORBELL, false);
                deviceList = filterSupported(deviceList);
                deviceManager = DeviceKind.ONLINE_IPC;
                break;
            case IPC_HUB:
                deviceList = DeviceCache.getInstance().getDeviceByDeviceType(DeviceType.IPC_HUB, false, true);
                deviceManager = DeviceKind.ONLINE_IPC;
                break;
            case ONLINE_NVR:
                DeviceCache.getInstance().getDeviceByProductType(ProductType.NVR, false)
                        .addAll(DeviceCache.getInstance().getDeviceByProductType(ProductType.DVR, false));
                deviceManager = DeviceKind.ONLINE_NVR;
                // falls through
            default:
                deviceList = DeviceCache.getInstance().getDeviceByProductType(ProductType.IPC, false);
                deviceList = filterSupported(deviceList);
                // For ONLINE_NVR and every other kind not handled above, deviceManager is the
                // requested kind and deviceList is the filtered IPC list.
                deviceManager = deviceKind;
                break;
        }
        view = new DeviceListImpl(deviceKind);
        if (deviceList != null && deviceList.size() > 0) {
            //排序设备
            DeviceHelper.sortVideoDevice(deviceList, new DeviceHelper.DeviceComparator());
            view.loadDevices(deviceList);
            if (deviceManager == DeviceKind.ONLINE_NVR) {
                view.setDeviceCount(0);
            } else {
                player.setSource(deviceList);
                view.setDeviceCount(player.getCurrentSelectedIndex());
            }
        }
    }

    @Override
    public void onDeviceNameChanged(String deviceName) {
        String deviceId = HaiqueStorageUtil.buildDeviceImagePath(
                HaiqueStorageUtil.getSnapshotDir(VelravikApplication.getInstance().getUserAccount()), device) + "pspimage" + deviceName;
        if (!prepareCurrentDevice()) {
            return;
        }
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        player.startLabel(renderer, deviceId, false, true);
    }

    @Override
    public void onPlayStart(UniqueId deviceKey, PlayState mediaState) {
        if (deviceInfo != null) {
            // Each callback writes its own state slot for the current channel: onPlayStart live,
            // onPlayPause playback, onPlayError cloud, onPlayResume pending. The methods
            // that read these states depend on this pairing.
            deviceInfo.setLiveState(deviceInfo.getChannelCount(), mediaState);
        }
        // onPlayerRunning is called only on RUNNING, and only when the constructor's playing flag
        // is false.
        if (mediaState == PlayState.RUNNING) {
            if (!playing) {
                onPlayerRunning(deviceKey);
            }
        }
        if (progressListener != null) {
            progressListener.onPlayResult(String.valueOf(deviceKey.getUniqueId()), mediaState);
        }
    }

    @Override
    public void onPlayPause(UniqueId deviceKey, PlayState mediaState) {
        if (deviceInfo != null) {
            deviceInfo.setPlaybackState(deviceInfo.getChannelCount(), mediaState);
        }
        if (progressListener != null) {
            progressListener.onPlayStarted(mediaState);
        }
    }

    @Override
    public void onPlayStop(UniqueId deviceKey, PlayState mediaState) {
        if (progressListener != null) {
            progressListener.onPlayMessage(mediaState, pendingPath);
        }
    }

    @Override
    public void onPlayError(UniqueId deviceKey, PlayState mediaState) {
        if (deviceInfo != null) {
            deviceInfo.setCloudState(deviceInfo.getChannelCount(), mediaState);
            Log.e("VideoControlManager", "onPlayError setTalkState = " + mediaState);
        }
        if (progressListener != null) {
            progressListener.onPlayStopped(mediaState);
            Log.e("VideoControlManager", "onPlayError " + mediaState);
        }
    }

    @Override
    public void onPlayResume(UniqueId deviceKey, PlayState mediaState) {
        if (deviceInfo != null) {
            LogUtil.e("VideoControlManager", "cb currentVideoDevice = " + deviceInfo.toString());
            LogUtil.e("VideoControlManager", "cb mediaState = " + mediaState);
            deviceInfo.setPendingState(deviceInfo.getChannelCount(), mediaState);
        }
        // START_FAIL, STOPPED and IDLE end a recording. The listener gets recordFilePath, and the
        // file is scanned only when both the listener and the path exist. The progress timer stops
        // in all three cases, even without a listener.
        switch (mediaState) {
            case START_FAIL:
            case STOPPED:
            case IDLE:
                if (progressListener != null) {
                    progressListener.onPlayError(mediaState, 0, recordFilePath);
                    //录像结束后，扫描文件
                    if (recordFilePath != null) {
                        scanMediaFile(recordFilePath);
                    }
                }
                stopProgressTimer();
                break;
            default:
                break;
        }
    }
}
