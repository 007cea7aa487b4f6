/*
 * Serves as the shared base for video screens. It holds the device id, the device kind, the bound
 * player view and the presenters, and it turns PlayState notifications into simple hooks for
 * subclasses to override. loadDevice must run after the player view is bound and before
 * setupPlayWindow or any presenter call, since presenter and helper stay null until then.
 * Screenshot broadcasts come in through registerScreenshotReceiver and are handed to onMessage;
 * unregisterScreenshotReceiver undoes the registration.
 */
package com.zendanor.video.device.videotype;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.garviza.video.plugin.R;
import com.velravik.player.SPlayer;
import com.velravik.player.listener.PlayState;
import com.velravik.player.window.ScreenType;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.utils.LogUtil;
import com.velravik.sdk.utils.device.DeviceFeatureHelper;
import com.zendanor.video.base.context.BaseFragment;
import com.zendanor.video.device.callback.DataRefreshCallback;
import com.zendanor.video.device.callback.TalkCallback;
import com.zendanor.video.device.constant.DeviceKind;
import com.zendanor.video.device.power.SuspendManager;
import com.zendanor.video.device.power.battery.BatteryPresenter;
import com.zendanor.video.device.power.battery.impl.BatteryPresenterImpl;
import com.zendanor.video.device.presenter.PlayerPresenter;
import com.zendanor.video.device.presenter.impl.PlayerPresenterImpl;
import com.qihoo360.replugin.loader.b.PluginLocalBroadcastManager;

public abstract class BaseVideoFragment extends BaseFragment implements TalkCallback, DataRefreshCallback {
    protected final String tag = BaseVideoFragment.class.getSimpleName();

    /**
     * Null until loadDevice runs; every method here that forwards to the presenter dereferences
     * it.
     */
    protected PlayerPresenter presenter;
    protected BatteryPresenter helper;

    protected int windowMode = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Static, so every instance shares it: calling setDeviceId on one fragment changes the id that
     * all of them read in loadDevice, setupPlayWindow and onDeviceState lookups.
     */
    protected static String deviceId;

    protected Activity activity;

    protected View rootView;
    /**
     * When this is left null, loadDevice derives it from the device's product types.
     */
    protected DeviceKind deviceMode;

    /**
     * Assigned by BaseVideoFragment_ViewBinding from the R.id.splayer view and set to null again
     * on unbind.
     */
    @BindView(R.id.splayer)
    protected SPlayer splayer;

    protected Device device;

    /**
     * Non-null only while registered; the register and unregister methods use it as their guard.
     */
    ScreenshotReceiver screenshotReceiver;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be an Activity; activity is later used for onBackPressed
        // and to get the local broadcast manager.
        activity = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    /**
     * True between onResume and onPause, and false both before the first resume and after each
     * pause.
     */
    private boolean resumed = false;

    public boolean hasResumed() {
        return resumed;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    public void setDeviceId(String deviceId) {
        BaseVideoFragment.deviceId = deviceId;
    }

    public void setDeviceMode(DeviceKind kind) {
        this.deviceMode = kind;
    }

    /**
     * splayer must already be bound here, because it is handed to PlayerPresenterImpl; every call
     * replaces both presenters with new ones.
     */
    protected void loadDevice() {
        device = DeviceCache.getInstance().getDevice(deviceId);

        // A kind is derived only when setDeviceMode was not called, so an explicitly set kind
        // always wins.
        if (deviceMode == null) {
            // The checks below run in order after a default of ONLINE_IPC. For example, a device
            // listing IPC and HUB becomes IPC_HUB even if it also lists DOORBELL, {DOORBELL} alone
            // gives DOORBELL, and {IPC} alone stays ONLINE_IPC. ONLINE_NVR and RECORD never come
            // from this path.
            deviceMode = DeviceKind.ONLINE_IPC;
            if (device.getProductTypes().contains(ProductType.IPC) && device.getProductTypes().contains(ProductType.HUB)) {
                deviceMode = DeviceKind.IPC_HUB;
            } else if (device.getProductTypes().contains(ProductType.VISUAL_GARAGE_DOOR)) {
                deviceMode = DeviceKind.GARAGE;
            } else if (device.getProductTypes().contains(ProductType.DOORBELL)) {
                deviceMode = DeviceKind.DOORBELL;
            }
        }
        presenter = new PlayerPresenterImpl(this, deviceMode, splayer);
        helper = new BatteryPresenterImpl(this);
    }

    protected void setupPlayWindow() {
        // ONLINE_NVR gets the channel layout and RECORD the local record layout; ONLINE_IPC and
        // every other kind, such as IPC_HUB, GARAGE or DOORBELL, get the single-screen layout.
        ScreenType mode;
        if (deviceMode == DeviceKind.ONLINE_IPC) {
            mode = ScreenType.One;
        } else if (deviceMode == DeviceKind.ONLINE_NVR) {
            mode = ScreenType.Channel;
        } else if (deviceMode == DeviceKind.RECORD) {
            mode = ScreenType.LocalRecord;
        } else {
            mode = ScreenType.One;
        }
        // The 16:9 ratio, about 1.78, is passed with the full display width in pixels, so on a
        // 1080-pixel-wide screen the presenter receives 1080 and 1.78.
        float rate = 16f / 9f;
        presenter.setZoomWithWindow(getResources().getDisplayMetrics().widthPixels, rate, mode);
        // The device id is passed as the snapshot path argument.
        presenter.setSnapshotPath(deviceId);
    }

    public View getRootView() {
        return rootView;
    }

    public void onBackClicked(View v) {
        activity.onBackPressed();
    }

    public void pausePlayback() {
        presenter.toggleRecord();
    }

    public void resumePlayback() {
        presenter.captureSnapshot();
    }

    public void stopPlayback() {
        presenter.toggleTalk();
    }

    /**
     * The talk and audio hooks below are empty defaults; a hook has an effect only if a subclass
     * overrides it.
     */
    public void onTalkStarted() {
    }

    public void onTalkRunning() {
    }

    public void onTalkIdle() {
    }

    public void onTalkStartFailed(String message) {
    }

    public void onTalkStopFailed(String message) {
    }

    public void onTalkAlready(String message) {
    }

    /**
     * Subclasses must implement these three; in this class onDeviceState is their only caller.
     */
    public abstract void onVideoRunning();

    public abstract void onVideoFailed();

    public abstract void onVideoEnded();

    public void stopStream() {
        presenter.toggleAudio();
    }

    public void onAudioIdle() {
    }

    public void onAudioStarted() {
    }

    public void onAudioRunning() {
    }

    public void onAudioStartFailed(String message) {
    }

    public void onAudioStopFailed(String message) {
    }

    public void onZoomClick(View view) {
        presenter.setVideoSize(200, 16.0f / 9);
    }

    @Override
    public void onDeviceState(String deviceId, PlayState state) {
        // START_FAIL and TIME_OUT both lead to onVideoFailed, and any state not listed is ignored.
        switch (state) {
            case STARTED:
                // On STARTED, if DeviceFeatureHelper.isSuspend returns true for the cached device,
                // the SuspendManager for that device id has its countdown stopped; other devices
                // are left alone.
                if (DeviceFeatureHelper.isSuspend(DeviceCache.getInstance().getDevice(deviceId))) {
                    SuspendManager.getInstance(deviceId).stopCountdown();
                }
                break;
            case START_FAIL:
                onVideoFailed();
                break;
            case RUNNING:
                onVideoRunning();
                break;
            case TIME_OUT:
                onVideoFailed();
                break;
            case END:
                onVideoEnded();
                break;
        }
    }

    @Override
    public void onTalkState(PlayState state) {
        LogUtil.e("AUDIOSTATE", "showAudioState " + state);
        // Maps talk states onto the audio hooks, whereas onTalkStateChanged maps them onto the
        // talk hooks. STOPPED, AUDIO_DIS_CONNECTED and IDLE all count as idle, and a start failure
        // passes a single-space message.
        switch (state) {
            case STARTED:
                onAudioStarted();
                break;
            case START_FAIL:
                onAudioStartFailed(" ");
                break;
            case RUNNING:
                onAudioRunning();
                break;
            case STOPPED:
            case AUDIO_DIS_CONNECTED:
            case IDLE:
                onAudioIdle();
                break;
            case STOP_FAIL:
                onAudioStopFailed("stop talk failed");
                break;
            default:
                break;
        }
    }

    @Override
    public void onTalkStateChanged(PlayState state) {
        // Maps states onto the talk hooks: TALK_DIS_CONNECTED counts as idle like STOPPED and
        // IDLE, TALK_ALREADY goes to onTalkAlready, and anything unlisted is dropped.
        switch (state) {
            case STARTED:
                onTalkStarted();
                break;
            case START_FAIL:
                onTalkStartFailed("start talk failed");
                break;
            case RUNNING:
                onTalkRunning();
                break;
            case STOPPED:
            case IDLE:
            case TALK_DIS_CONNECTED:
                onTalkIdle();
                break;
            case STOP_FAIL:
                onTalkStopFailed("stop talk failed");
                break;
            case TALK_ALREADY:
                onTalkAlready("talk already");
                break;
            default:
                break;
        }
    }

    @Override
    public void onTalkStateDetail(PlayState state, String deviceId, String sensor) {
        // Only RUNNING and IDLE are forwarded, with the device id and sensor strings passed
        // through unchanged; all other states are dropped.
        switch (state) {
            case RUNNING:
                onStreamStarted(deviceId, sensor);
                break;
            case IDLE:
                onStreamStopped(deviceId, sensor);
                break;
            default:
                break;
        }
    }

    public void onStreamStopped(String deviceId, String sensor) {

    }

    public void onStreamStarted(String deviceId, String sensor) {

    }

    /**
     * Does nothing here, yet it also receives screenshot file paths from ScreenshotReceiver, so a
     * subclass has to override it to use them.
     */
    @Override
    public void onMessage(String message) {

    }

    protected void registerScreenshotReceiver() {
        // A call made while the receiver is already registered does nothing, so the receiver is
        // never added twice.
        if (screenshotReceiver == null) {
            screenshotReceiver = new ScreenshotReceiver();
            PluginLocalBroadcastManager.registerReceiver(PluginLocalBroadcastManager.getInstance(this.activity), screenshotReceiver, new IntentFilter("Action_Screent_Shot"));
        }
    }

    protected void unregisterScreenshotReceiver() {
        if (screenshotReceiver != null) {
            PluginLocalBroadcastManager.unregisterReceiver(PluginLocalBroadcastManager.getInstance(this.activity), screenshotReceiver);
            // Clearing the field lets a later register call create and add a fresh receiver.
            screenshotReceiver = null;
        }
    }

    class ScreenshotReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // If the broadcast lacks the extra, the path is null; it is forwarded either way.
            String filePath = intent.getStringExtra("Extra_File_Path");
            onMessage(filePath);
        }
    }

    public PlayerPresenter getPresenter() {
        return presenter;
    }
}
