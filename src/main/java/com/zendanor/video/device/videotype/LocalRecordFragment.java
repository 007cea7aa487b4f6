/*
 * Plays one locally stored recording, given by file path, in an SPlayer view with a seek bar and
 * elapsed and total time labels, and switches between portrait and landscape controls.
 * onCreateView binds the views, loads the device and calls initPlayer, which passes the path to
 * the presenter, prepares the video and starts it shortly after. When onDeviceState reports
 * STARTED in RECORD mode, progressHandler reads the duration and then ticks once per second. The
 * tick shares positionMs, totalSeconds and isSeeking with the seek bar listener. onDestroyView
 * clears progressHandler first so that no queued tick runs once the base class tears the view
 * down.
 */
package com.zendanor.video.device.videotype;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.VelravikApplication;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garviza.video.plugin.R;
import com.velravik.player.SPlayer;
import com.velravik.player.model.CloudRecordDevice;
import com.velravik.player.model.DeviceChannelGroup;
import com.velravik.player.listener.PlayState;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.response.GetSdcStatusResponse;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.zendanor.video.base.context.BaseApplication;
import com.zendanor.video.cloud.model.CloudState2;
import com.zendanor.video.device.playback.TimelineRecord;
import com.zendanor.video.device.constant.DeviceKind;
import com.zendanor.video.device.presenter.impl.PlayerPresenterImpl;
import com.zendanor.video.device.callback.DeviceViewCallback;
import com.zendanor.video.device.callback.PlayerStateCallback;
import com.zendanor.video.util.DensityUtil2;
import com.zendanor.video.util.TimeTicker;
import com.zendanor.video.util.ToastUtil;
import com.velravik.player.window.ScreenType;

import java.util.ArrayList;

/**
 * Many of the callbacks required by the three interfaces have empty bodies; behaviour comes from
 * the click handlers, onDeviceState, onPause and progressHandler.
 */
public class LocalRecordFragment extends BaseVideoFragment implements DeviceViewCallback, PlayerStateCallback, TimeTicker.OnTickListener {
    @BindView(R.id.splayer)
    SPlayer sPlayer;
    @BindView(R.id.video_player_plugin)
    RelativeLayout videoPlayerPluginLayout;
    @BindView(R.id.rl_video_top)
    View rlVideoTop;
    @BindView(R.id.vertical_cmd_rl)
    View rlVideoBottom1;
    @BindView(R.id.rl_land_title_bar)
    RelativeLayout rlLandTitleBar;
    /**
     * The icon shown here follows the muted flag and is set only through setMuted.
     */
    @BindView(R.id.btn_mute)
    ImageView ivMuteBtn;

    /**
     * Set only in newInstance; initPlayer hands it to presenter.setTalkPath, so it must be set
     * before onCreateView runs.
     */
    String filePath;
    public long timestamp;
    private TimeTicker mediaHelper;
    /**
     * True from touch start to touch stop; while it is true, a tick that fires neither advances
     * nor reschedules, so the once-per-second chain stops until onStopTrackingTouch restarts it.
     */
    boolean isSeeking;
    SeekBar seekBar;
    TextView currentTimeView;
    TextView totalTimeView;
    RelativeLayout playerContainer;
    /**
     * Playback position in milliseconds as kept by this fragment, not read back from the player:
     * set from the seek bar as progress times 1000, advanced by 1000 on each tick, and reset to 0
     * once it passes the end.
     */
    int positionMs;
    /**
     * Duration in whole seconds, used as the seek bar maximum and as the end bound of the tick
     * chain; the integer division drops the remainder, so 65900 ms gives 65.
     */
    int totalSeconds;
    TextView titleView;

    private boolean isLoaded;
    private boolean isPlayerReady;
    /**
     * Set in onPause; while it is true, onDeviceState ignores every state it receives.
     */
    private boolean isPaused;
    private boolean isStopped;
    /**
     * Starts true, so the first tap on the mute button clears it and shows the sound-on icon.
     */
    private boolean muted = true;

    /**
     * deviceMode and deviceId are assigned both directly and through their setters, so either path
     * in the base class sees them.
     */
    public static LocalRecordFragment newInstance(String deviceId, DeviceKind deviceMode, String filePath) {
        LocalRecordFragment fragment = new LocalRecordFragment();
        fragment.filePath = filePath;
        fragment.deviceMode = deviceMode;
        fragment.setDeviceMode(deviceMode);
        fragment.setDeviceId(deviceId);
        fragment.deviceId = deviceId;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = LayoutInflater.from(activity).inflate(R.layout.fragment_local_record_video, null);
        // Binding has to happen before initPlayer, because addSeekBar adds its row to
        // videoPlayerPluginLayout.
        ButterKnife.bind(this, rootView);
        loadDevice();
        initPlayer();
        return rootView;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
        // applyOrientationLayout runs first because it updates windowMode, which updatePlayerSize
        // reads to choose the aspect ratio.
        applyOrientationLayout(orientation);
        updatePlayerSize();
    }

    /**
     * Takes the full display size and passes the width plus a width-to-height ratio to the
     * presenter: the screen's own ratio in landscape (1920x1080 gives about 1.78), a fixed 16/9
     * otherwise.
     */
    private void updatePlayerSize() {
        WindowManager wm = (WindowManager) BaseApplication.instance.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);
        int w = point.x;
        int h = point.y;
        if (windowMode == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            float i = (float) w / h;
            presenter.setVideoSize(w, i);
        } else {
            presenter.setVideoSize(w, 16f / 9);
        }
    }

    /**
     * Acts only when the orientation differs from windowMode, so a repeated change to the same
     * orientation redoes nothing. Landscape hides both portrait bars, shows the landscape title
     * bar and pulls the player up with a -60 dp top margin; portrait reverses all of this. Any
     * other orientation value updates windowMode without touching the views.
     */
    private void applyOrientationLayout(int orientation) {
        if (orientation != windowMode) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                rlVideoTop.setVisibility(View.GONE);
                rlVideoBottom1.setVisibility(View.GONE);
                rlLandTitleBar.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoPlayerPluginLayout.getLayoutParams();
                params.topMargin = DensityUtil2.dpToPx(getContext(), -60);
                videoPlayerPluginLayout.setLayoutParams(params);
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                rlVideoTop.setVisibility(View.VISIBLE);
                rlVideoBottom1.setVisibility(View.VISIBLE);
                rlLandTitleBar.setVisibility(View.GONE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoPlayerPluginLayout.getLayoutParams();
                params.topMargin = DensityUtil2.dpToPx(getContext(), 0);
                videoPlayerPluginLayout.setLayoutParams(params);
            }
            windowMode = orientation;
        }
    }

    /**
     * The local flag and the presenter's audio are toggled separately, so they stay in step only
     * while every audio change goes through this handler.
     */
    @OnClick(R.id.btn_mute)
    void onClickMute() {
        if (isMuted()) {
            setMuted(false);
        } else {
            setMuted(true);
        }
        presenter.toggleAudio();
    }


    @OnClick(R.id.btn_fullscreen)
    void onClickFullScreen() {
        // Only the orientation is requested here; the layout change follows in
        // onConfigurationChanged.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    @OnClick(R.id.btn_land_back)
    void onClickBack() {
        activity.onBackPressed();
    }

    private boolean isMuted() {
        return muted;
    }

    private void setMuted(boolean muted) {
        this.muted = muted;
        if (isMuted()) {
            ivMuteBtn.setImageResource(R.drawable.icon_sound_off);
        } else {
            ivMuteBtn.setImageResource(R.drawable.icon_sound_on);
        }
    }

    /**
     * The order is zoom, seek bar, file path, prepare, then a delayed start; the path must reach
     * the presenter before prepareVideo.
     */
    private void initPlayer() {
        isPlayerReady = true;
        // The zoom uses the screen width and a 16:9 ratio, matching the portrait branch of
        // updatePlayerSize.
        presenter.setZoomWithWindow(getResources().getDisplayMetrics().widthPixels, 16f / 9, ScreenType.LocalRecord);
        addSeekBar();
        presenter.setTalkPath(filePath);
        presenter.prepareVideo();
        // The Handler is tied to the thread running onCreateView, so startVideo runs there 300 ms
        // after prepareVideo.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.startVideo();
            }
        }, 300);
        if (!TextUtils.isEmpty(filePath)) {
            filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length() - 1);
        }
    }

    /**
     * Adds a 30 dp row anchored 15 dp above the bottom of the player container. Its seek bar
     * counts in seconds, and progressHandler sets the maximum to totalSeconds.
     */
    void addSeekBar() {
        LinearLayout layout = (LinearLayout) View.inflate(getContext(), R.layout.layout_seekbar, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil2.dpToPx(getContext(), 30));
        layoutParams.bottomMargin = DensityUtil2.dpToPx(getContext(), 15);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layout.setLayoutParams(layoutParams);
        seekBar = (SeekBar) layout.findViewById(R.id.seek_bar);
        currentTimeView = (TextView) layout.findViewById(R.id.current_time);
        totalTimeView = (TextView) layout.findViewById(R.id.total_time);
        videoPlayerPluginLayout.addView(layout);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags move positionMs; progress set by the tick arrives with fromUser
                // false and is ignored.
                if (fromUser) {
                    // Progress is in seconds: dragging to 42 sets positionMs to 42000, and the
                    // next tick counts on from there.
                    positionMs = progress * 1000;
                    presenter.setVolumeLevel(positionMs);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isSeeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isSeeking = false;
                // Pending ticks are cleared before one new message 2 is sent, so only one chain
                // runs; otherwise a tick queued before the drag could run alongside the new chain
                // and advance the position twice per second.
                progressHandler.removeCallbacksAndMessages(null);
                progressHandler.sendEmptyMessage(2);
            }
        });
    }

    // 1: read the total duration, 2: advance the progress once per second
    @SuppressLint("HandlerLeak")
    Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // The value from presenter.getVideoHeight is taken as a duration in milliseconds:
                // 65000 shows as the total time, sets the seek bar maximum to 65 and starts the
                // tick chain.
                case 1:
                    int videoHeight = presenter.getVideoHeight();
                    totalTimeView.setText(PlayerPresenterImpl.formatMillis(videoHeight));
                    totalSeconds = videoHeight / 1000;
                    seekBar.setMax(totalSeconds);
                    progressHandler.sendEmptyMessage(2);
                    break;
                case 2:
                    // Each message 2 schedules a single tick one second later, and that tick sends
                    // the next message 2 itself. The chain ends when the fragment is stopped, a
                    // drag is in progress, or the position passes the end.
                    progressHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isStopped) {
                                if (!isSeeking) {
                                    positionMs += 1000;
                                    int currentTime = positionMs / 1000;
                                    // With totalSeconds 65, a position of 64000 becomes 65000,
                                    // which still passes (65 <= 65) and updates the label and bar;
                                    // the next tick gives 66, which takes the else branch.
                                    if (currentTime <= totalSeconds) {
                                        progressHandler.sendEmptyMessage(2);
                                        String format = PlayerPresenterImpl.formatMillis(positionMs);
                                        currentTimeView.setText(format);
                                        seekBar.setProgress(currentTime);
                                    } else {
                                        // Past the end, the position goes back to 0 without
                                        // updating the label or the bar, and no further message is
                                        // sent, so the counter stays frozen until a new message 1
                                        // or 2 arrives.
                                        positionMs = 0;
                                    }
                                }
                            }
                        }
                    }, 1000);

                    break;
            }
        }
    };

    /**
     * This and the following callbacks up to onTick are left empty; progress comes only from the
     * local tick chain, not from player time updates.
     */
    @Override
    public void onVideoRunning() {

    }

    @Override
    public void onVideoFailed() {

    }

    @Override
    public void onVideoEnded() {

    }

    @Override
    public void onCmdResponse(BaseCmdResponse response) {

    }

    @Override
    public void onSdcStatus(GetSdcStatusResponse status) {

    }

    @Override
    public void onCloudEvent(CloudState2 state) {

    }

    @Override
    public void onTimeChanged(long time) {

    }

    @Override
    public void onItemsLoaded(ArrayList<TimelineRecord> items) {

    }

    @Override
    public void onPlayerState(CloudRecordDevice device, int state) {

    }

    @Override
    public void onPlayerError(DeviceChannelGroup errorDevice) {

    }

    @Override
    public void onRecordProgress(int devCount, long duration, int RECODE_PER) {

    }

    @Override
    public void refreshView() {

    }

    @Override
    public void onDataRefresh() {

    }

    @Override
    public void onDeviceMessage(String message) {

    }

    @Override
    public void onTick(long millis, String text) {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Set before pausing through the presenter, so any state update that arrives during the
        // pause is ignored.
        isPaused = true;
        presenter.pauseCloud();
    }

    @Override
    public void onDestroyView() {
        // Removing with a null token drops both the queued messages and the runnables posted
        // through postDelayed, so no tick touches the views after super.onDestroyView.
        progressHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }


    @Override
    public void onDeviceState(String devId, PlayState state) {
        // Every update first re-requests the orientation: portrait for ring devices found in
        // DeviceCache in the two cloud modes, sensor-driven otherwise. The getActivity checks skip
        // this when the fragment is detached.
        if (!isPaused) {
            if (getActivity() != null && (deviceMode == DeviceKind.CLOUD || deviceMode == DeviceKind.CLOUD_SINGLE) && DeviceHelper.isRing(DeviceCache.getInstance().getDevice(deviceId))) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (getActivity() != null) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }

            switch (state) {
                // IDLE and END close the host activity only in RECORD mode; in other modes these
                // states change nothing beyond the orientation.
                case IDLE:
                case END:
                    if (deviceMode == DeviceKind.RECORD) {
                        if (getActivity() != null)
                            getActivity().finish();
                    }

                    break;
                case STARTED:
                    // Message 1 starts progress tracking, so the seek bar and time labels update
                    // only when the mode is RECORD.
                    if (deviceMode == DeviceKind.RECORD) {
                        progressHandler.sendEmptyMessage(1);
                    }
                    break;
                // On start failure the toast uses the application context, and keep-screen-on is
                // turned off; TIME_OUT turns it off without a toast.
                case START_FAIL:
                    ToastUtil.showToastResource(VelravikApplication.getInstance(), R.string.video_start_failure);
                    videoPlayerPluginLayout.setKeepScreenOn(false);
                    break;
                case TIME_OUT:
                    videoPlayerPluginLayout.setKeepScreenOn(false);
                    break;
            }
        }
    }

    /**
     * The player-state callbacks below are empty; onDeviceState is the only state callback here
     * that reacts.
     */
    @Override
    public void onPlayStarted() {

    }

    @Override
    public void onPlayStopped() {

    }

    @Override
    public void onChannelsLoaded(int first, String[] channels) {

    }

    @Override
    public void onPlayReset() {

    }

    @Override
    public void onTalkStateMessage(PlayState state, String msg) {

    }

    @Override
    public void showMessage(String msg) {

    }
}
