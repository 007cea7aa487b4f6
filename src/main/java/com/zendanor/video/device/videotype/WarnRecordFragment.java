/*
 * Plays back the cloud recording tied to one alarm push message, with a seek bar spanning the
 * alarm window and screenshot, record and mute controls. newInstance stores the push message and
 * device identity. onCreateView binds the views and loadDevice builds the device and progress
 * presenters. Each onResume asks the device presenter to load the alarm record, and onPause stops
 * recording, video and audio. Results return through callbacks: onPlayerState either starts the
 * inherited video presenter or shows the cached alarm picture with a dialog chosen by the alarm's
 * age, and onSeek moves the seek bar and closes the activity once playback passes alarmEndTime.
 * Screenshot and record files come back as paths, get a fading preview and are added to the device
 * gallery.
 */
package com.zendanor.video.device.videotype;

import com.qihoo360.replugin.loader.b.PluginLocalBroadcastManager;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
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
import com.velravik.cloud.activity.OrderDetailWebViewActivity;
import com.velravik.player.listener.PlayState;
import com.velravik.player.model.CloudRecordDevice;
import com.velravik.player.model.DeviceChannelGroup;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.response.GetSdcStatusResponse;
import com.velravik.sdk.platform.entity.cloud.CloudRecordPlayInfo;
import com.velravik.sdk.platform.entity.v3.PushMsg;
import com.velravik.sdk.utils.LogUtil;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.velravik.ui.Media;
import com.velravik.ui.MediaType;
import com.zendanor.video.base.context.BaseApplication;
import com.zendanor.video.cloud.CloudInfoRepository;
import com.zendanor.video.cloud.model.CloudState2;
import com.zendanor.video.cloud.model.CloudStatus;
import com.zendanor.video.device.callback.DeviceViewCallback;
import com.zendanor.video.device.callback.PlayerStateCallback;
import com.zendanor.video.device.callback.SeekCallback;
import com.zendanor.video.device.callback.VisibilityCallback;
import com.zendanor.video.device.constant.DeviceKind;
import com.zendanor.video.device.constant.LoadMode;
import com.zendanor.video.device.autoplay.policy.NetworkAutoPlayPolicy;
import com.zendanor.video.device.playback.callback.PlaybackStateListener;
import com.zendanor.video.device.playback.TimelineRecord;
import com.zendanor.video.device.presenter.DevicePresenter;
import com.zendanor.video.device.presenter.ProgressTimer;
import com.zendanor.video.device.presenter.impl.DevicePresenterImpl;
import com.zendanor.video.device.presenter.impl.ProgressTimerImpl;
import com.zendanor.video.device.purchase.PurchaseDialog;
import com.zendanor.video.device.util.ProductTypeMapper;
import com.zendanor.video.dialog.InfoDialog;
import com.zendanor.video.localfile.FileExplore;
import com.zendanor.video.localfile.GalleryExplore;
import com.zendanor.video.thumb.BitmapCache;
import com.zendanor.video.util.DensityUtil2;
import com.zendanor.video.util.TimeTicker;
import com.zendanor.video.util.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import rx.functions.Action1;

import uk.co.senab.photoview.PhotoView;

/**
 * Acts as the listener for the device presenter, the progress timer, the network auto-play policy
 * and the time ticker, so most state changes here arrive as callbacks rather than direct calls.
 * The presenter, rootView, activity, windowMode, device, deviceMode and deviceId members used
 * throughout are inherited from BaseVideoFragment.
 */
public class WarnRecordFragment extends BaseVideoFragment implements PlaybackStateListener, DeviceViewCallback, PlayerStateCallback, SeekCallback, VisibilityCallback, TimeTicker.OnTickListener {

    /**
     * Container behind the video whose background adjustVideoAspect switches between black and the
     * special_bg colour.
     */
    @BindView(R.id.cloud_sd_video_rl)
    RelativeLayout cloudSDVideoRl;
    @BindView(R.id.vertical_cmd_rl)
    RelativeLayout rlVideoBottom1;
    @BindView(R.id.rl_video_bottom_2)
    View rlVideoBottom2;
    @BindView(R.id.rl_video_top)
    View rlVideoTop;
    @BindView(R.id.rl_screenshot)
    RelativeLayout screenshotRl;
    @BindView(R.id.rl_land_title_bar)
    RelativeLayout rlLandTitleBar;
    @BindView(R.id.rl_land_video_cmd)
    LinearLayout rlLandVideoCmd;
    @BindView(R.id.mobile_notify_tip)
    RelativeLayout mobileTipRl;
    @BindView(R.id.iv_screenshot_preview)
    ImageView ivScreenShotPerview;
    @BindView(R.id.btn_screenshot_bg)
    ImageView ivScreenshotBtn;
    @BindView(R.id.icon_land_screenshot)
    ImageView ivLandScreenshotBtn;
    @BindView(R.id.icon_land_record)
    ImageView ivLandRecordBtn;
    @BindView(R.id.btn_record_bg)
    ImageView ivRecordBtn;
    @BindView(R.id.btn_mute)
    ImageView ivMuteBtn;
    @BindView(R.id.icon_land_mute)
    ImageView icLandMute;
    @BindView(R.id.tv_mobile_tip)
    TextView tvMobileTip;
    @BindView(R.id.img_cancle_notify)
    ImageView imgCanleMobieTip;
    /**
     * Hosts the player; initAlarmControl adds the alarm control bar into it, and applyOrientation
     * shifts its top margin by -50dp in landscape.
     */
    @BindView(R.id.video_player_plugin)
    RelativeLayout videoPlayerPluginLayout;
    /**
     * Shows the cached alarm picture when no recording can be played; onPlayerState hides it again
     * as soon as a record loads with msgid 0.
     */
    @BindView(R.id.pv_msg_pic)
    PhotoView mPhotoView;
    /**
     * Tip area that showCloudExpiredTip fills and shows; onCloudEvent hides it again when cloud
     * storage is usable.
     */
    @BindView(R.id.cloud_not_open_stub)
    RelativeLayout noCloudStub;
    /**
     * Overlay shown instead of playing while on mobile data; tapping it starts the video through
     * OnClickMobilePlay.
     */
    @BindView(R.id.layout_mobile_play_control)
    LinearLayout mobilePlayControlLayout;
    /**
     * Receives the formatted time from each onTick of progressTimer.
     */
    @BindView(R.id.tv_now_time)
    TextView tvNowTime;
    @BindView(R.id.tv_record_time)
    TextView tvRecordTime;
    @BindView(R.id.tv_land_record_time)
    TextView tvLandRecordTime;
    @BindView(R.id.tv_localfile)
    TextView tvLocalFile;
    @BindView(R.id.record_play)
    ImageView imgRecord;

    /**
     * Looked up from noCloudStub each time showCloudExpiredTip runs, so it is null until that tip
     * is first shown.
     */
    private TextView cloudNotOpenTv;

    TextView cloudGoToOpenTv;
    /**
     * ProgressTimerImpl created in loadDevice; it is started at currentAlarmTime in onVideoRunning
     * and stopped on seek drags, video end, the mobile-data switch and destroy.
     */
    ProgressTimer progressPresenter;

    /**
     * Last status delivered to onCloudEvent while not paused; onPlaybackStart only pauses playback
     * when it is OPENED_NORMAL or NEAR_EXPIRE, and stays null until the first event.
     */
    CloudStatus cloudStatus;

    /**
     * 本地播放时间定时器
     */
    private TimeTicker progressTimer;

    boolean controlsHidden = false;//控制条是否隐藏

    /**
     * Path of the last screenshot, set by onMessage and opened in the gallery viewer by
     * onClickShotImage.
     */
    private String lastScreenshotPath;
    /**
     * Path of the last recording, set by onStreamStopped even when it is null, and opened as
     * video/mp4 by onClickShotImage.
     */
    private String lastRecordPath;

    /**
     * onTalkState only ever stores IDLE or RUNNING here; the seek bar listener checks for RUNNING
     * to decide whether audio must be restarted after a drag.
     */
    private PlayState playerState;//当前播放状态
    private PlaybackStateListener playbackListener;
    /**
     * Toggled by onClickRecord through setRecordingState, which also sets the selected state of
     * both record buttons.
     */
    private boolean isRecordingActive;

    protected final int layoutMode = Configuration.ORIENTATION_PORTRAIT;

    /**
     * Starts true; setSoundOn keeps it and the two mute icons in step.
     */
    private boolean soundOn = true;

    /**
     * Time of the last accepted screenshot tap, used for the one-second throttle in
     * onClickScreenShot.
     */
    private long lastScreenshotTime = 0;

    /**
     * Only the title bar animation's listener sets and clears this flag, so it spans the 400ms of
     * that one animation.
     */
    boolean controlsAnimating = false;//控制条是否正在播放动画

    /**
     * Watches the network from onCreateView until onDestroy; its isAutoPlayEnabled result decides
     * whether the first playable record starts at once or shows the mobile-data overlay, and its
     * callbacks arrive as onPlaybackStart and onPlaybackStop.
     */
    private NetworkAutoPlayPolicy recordPresenter;
    /**
     * Makes onPlayerState set up the alarm window and seek bar only for the first record that
     * loads with msgid 0.
     */
    boolean isFirstLoad = true;
    /**
     * Begins as the push message's creation time in loadDevice and is replaced by the first
     * record's start time on the first successful load; it is the zero point of the seek bar and
     * the reference for the age checks that pick a failure dialog.
     */
    public long alarmStartTime;
    /**
     * Set to two minutes after alarmStartTime on the first successful load, or from the last
     * timeline record in onItemsLoaded; onSeek closes the activity once playback reaches it, and 0
     * means not yet known.
     */
    long alarmEndTime;
    public PushMsg pushMsg;
    /**
     * DevicePresenterImpl built in loadDevice; it loads the device name and alarm record and
     * fetches playback from a chosen time after a seek.
     */
    DevicePresenter playPresenter;

    private static final int ONE_SECOND_MS = 1000;
    /**
     * True after a screenshot tap and false after a record tap, so onClickShotImage knows whether
     * the preview belongs to an image or a video.
     */
    private boolean isScreenshotRequested;
    /**
     * Push id used as the key when showCachedPhoto reads the alarm picture from BitmapCache.
     */
    private String pushId;
    /**
     * Inflated alarm control bar holding the seek bar and its two time labels; it is also animated
     * with the landscape title and command bars.
     */
    View alarmControlView;

    /**
     * Length of the alarm window in milliseconds, computed by initAlarmSeekBar; onSeek skips the
     * progress update while it is 0 to avoid dividing by zero.
     */
    long alarmDuration;
    TextView totalTimeTv;
    TextView progressTimeTv;
    /**
     * Its progress is treated as a percentage of alarmDuration, both when read in
     * onProgressChanged and when written in onSeek.
     */
    SeekBar progressSeekBar;
    /**
     * Set when a drag starts during RUNNING playback, so onVideoRunning restarts audio once and
     * then clears it.
     */
    private boolean wasPlayingBeforeSeek;
    /**
     * Absolute timestamp in milliseconds of the playback position; set by drags, onSeek and
     * initAlarmSeekBar, and used as the start of the progress timer and of the fetch after a drag.
     */
    long currentAlarmTime;
    /**
     * True from onPause until onResume; onCloudEvent and onPlayerState drop results that arrive in
     * that span.
     */
    private boolean isPaused;

    /**
     * Audio flag applied to the presenter through setAudioEnabled each time onTalkState reports a
     * running stream; onClickMute and onClickRecord also write it.
     */
    private boolean audioEnabledBeforeRecord;
    /**
     * Set by a record tap and cleared by onStreamStopped, so only a stop that follows a tap shows
     * a preview and saves the file.
     */
    private boolean isRecordPending;
    /**
     * Set when recording starts with sound on; onStreamStopped uses it to turn sound back on if it
     * was muted during the recording, then clears it.
     */
    private boolean unmuteAfterRecord;
    /**
     * Keeps onPlayerState from showing the mobile-data overlay more than once.
     */
    private boolean mobileControlShown = false;
    /**
     * Stream type passed to startDownloadTask when playback restarts after a drag.
     */
    int streamType = 1;


    /**
     * Sets the fields directly on the new instance instead of through arguments; pushMsg must be
     * non-null because loadDevice reads it during onCreateView.
     */
    public static WarnRecordFragment newInstance(String deviceId, DeviceKind deviceMode,PushMsg pushMsg) {
        WarnRecordFragment videoFragment = new WarnRecordFragment();
        videoFragment.pushMsg = pushMsg;
        videoFragment.deviceMode = deviceMode;
        videoFragment.deviceId = deviceId;
        return videoFragment;
    }

    /**
     * Order matters: ButterKnife must bind before loadDevice and initAlarmControl touch the views,
     * and the network policy is created last and watched until onDestroy.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = LayoutInflater.from(activity).inflate(R.layout.fragment_msg_record_video, null);
        ButterKnife.bind(this, rootView);
        loadDevice();
        setupPlayWindow();//设置播放窗口
        initAlarmControl();
        recordPresenter = new NetworkAutoPlayPolicy(this);
        recordPresenter.startWatching();
        return rootView;
    }



    /**
     * Each resume reloads the alarm record from the start, since onPause stopped recording, video
     * and audio, and registers the screenshot receiver again.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshAlarmPlayback();

        registerScreenshotReceiver();
        isPaused = false;

    }

    /**
     * Stops recording, video and audio and unregisters the screenshot receiver; isPaused makes
     * late cloud and player callbacks be ignored.
     */
    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
        stopPlayback2();
        unregisterScreenshotReceiver();
        isPaused =true;
    }


    /**
     * Stops the local time ticker, the progress timer and the network watching started in
     * onCreateView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //释放进度条定时器
        releaseProgressTimer();
        progressPresenter.stopProgressTimer();
        recordPresenter.stopWatching();
    }

    /**
     * 显示本地文件连接文字
     */
    private void showLocalFileLink() {
        String fileLinkText = "<font color=\"#007dff\">" + getString(R.string.localfile) + "</font>";
        fileLinkText = getString(R.string.capture_save) + " " + fileLinkText;
        tvLocalFile.setText(Html.fromHtml(fileLinkText));
    }

    /**
     * 响应 "本地文件" 链接点击事件。
     */
    @OnClick(R.id.tv_localfile) void onClickLocalFile() {
        FileExplore.start(getActivity());
    }

    /**
     * windowMode is stored first because adjustVideoAspect, updateLandscapeControls,
     * updateScreenshotMargins and later callbacks read it rather than the configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        windowMode = configuration.orientation;

        applyOrientation(windowMode);
        // 重新调整视图边长
        adjustVideoAspect();
        updateLandscapeControls();


        // 重新计算截图预览位置
        updateScreenshotMargins();

        showAlarmControl(windowMode);
    }

    /**
     * Landscape hides the portrait top and bottom bars and the record time and pulls the player up
     * by 50dp; portrait restores both bars and the margin but not tvRecordTime, which
     * onStreamStarted shows when recording starts in portrait. The mobile tip text is 14sp in
     * landscape and 11sp in portrait.
     */
    private void applyOrientation(int orientation) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            rlVideoTop.setVisibility(View.GONE);
            rlVideoBottom1.setVisibility(View.GONE);

            tvRecordTime.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoPlayerPluginLayout.getLayoutParams();
            layoutParams.topMargin = DensityUtil2.dpToPx(getContext(), -50);
            videoPlayerPluginLayout.setLayoutParams(layoutParams);
        } else {
            rlVideoTop.setVisibility(View.VISIBLE);
            rlVideoBottom1.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoPlayerPluginLayout.getLayoutParams();
            layoutParams.topMargin = DensityUtil2.dpToPx(getContext(), 0);
            videoPlayerPluginLayout.setLayoutParams(layoutParams);
        }
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {//字体放大
            tvMobileTip.setTextSize(14f);
        } else {
            tvMobileTip.setTextSize(11f);
        }
    }
    /**
     * Shows the photo view in every case but sets a bitmap only when pushId is non-empty and the
     * cache holds an image for it; otherwise the view keeps whatever it showed before.
     */
    private void showCachedPhoto() {
        mPhotoView.setVisibility(View.VISIBLE);
        Bitmap bmp = null;
        if (!TextUtils.isEmpty(pushId)) {
            bmp = BitmapCache.getInstance(getContext()).getBitmap(pushId);
        }
        if (bmp != null) {
            mPhotoView.setImageBitmap(bmp);
        }
    }

    /**
     * 调整视频边长为 16:9 比例。
     */
    private void adjustVideoAspect() {
        // Landscape measures the real display size, which includes system bar areas, while
        // portrait uses the usable size and only its width.
        WindowManager wm = (WindowManager) BaseApplication.instance.getSystemService(Context.WINDOW_SERVICE);
        Point outSize = new Point();
        int width = 0;
        if (windowMode == Configuration.ORIENTATION_LANDSCAPE) {
            wm.getDefaultDisplay().getRealSize(outSize);
            int longSide = 0;
            int shortSide = 0;
            // 取较长边作为画面宽度
            if (outSize.x > outSize.y) {
                longSide = outSize.x;
                shortSide = outSize.y;
            } else {
                longSide = outSize.y;
                shortSide = outSize.x;
            }
            // For a 2340x1080 screen the ratio 2.17 exceeds 1.78, so the width becomes 16*1080/9 =
            // 1920 with black bars beside it; on an exact 1920x1080 screen the ratio is not
            // greater, so the full 1920 is used on the special_bg background.
            if ((float) longSide / shortSide > 16.0f / 9) {
                cloudSDVideoRl.setBackgroundColor(0xff000000);
                width = (int) (16.0f * shortSide / 9);
                presenter.setVideoSize(width, 16.0f / 9);
            } else {
                cloudSDVideoRl.setBackgroundColor(getResources().getColor(R.color.special_bg));
                width = longSide;
                presenter.setVideoSize(width, 16.0f / 9);
            }
        } else {
            wm.getDefaultDisplay().getSize(outSize);
            width = outSize.x;
            cloudSDVideoRl.setBackgroundColor(getResources().getColor(R.color.special_bg));
            presenter.setVideoSize(width, 16.0f / 9);
        }
    }

    /**
     * Builds the alarm control bar at 52dp high, aligned to the bottom of the view with id splayer
     * inside the player layout, and wires the seek bar listener.
     */
    public void initAlarmControl() {
        alarmControlView = LayoutInflater.from(getContext()).inflate(R.layout.layout_alarm_control, null);
        progressSeekBar = (SeekBar) alarmControlView.findViewById(R.id.video_quality_progressbar);
        progressTimeTv = (TextView) alarmControlView.findViewById(R.id.alarm_progress);
        totalTimeTv = (TextView) alarmControlView.findViewById(R.id.alarm_total);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                , DensityUtil2.dpToPx(getContext(), 52f));
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.splayer);
        videoPlayerPluginLayout.addView(alarmControlView, layoutParams);
        progressSeekBar.setOnSeekBarChangeListener(seekBarListener);
        // The seek bar stays disabled until onVideoRunning. It is disabled again from onStreamStarted
        // to onStreamStopped.
        progressSeekBar.setEnabled(false);
    }

    /**
     * Makes the control bar visible whatever the argument is, once initAlarmControl has created
     * it.
     */
    void showAlarmControl(int isLandscape) {
        if(alarmControlView != null)alarmControlView.setVisibility(View.VISIBLE);
    }


    /**
     * Drags are translated into absolute timestamps: the position is only computed while moving
     * and playback is only refetched when the finger lifts.
     */
    SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Dragging stops playback and the progress timer. Whether audio was running is kept so
            // onVideoRunning can restart it after the seek.
            presenter.stopScreen(false,false);
            // playerState comes from onTalkState, so only a stream reported as running has its
            // audio stopped and remembered for onVideoRunning.
            if (playerState == PlayState.RUNNING) {
                wasPlayingBeforeSeek = true;
                presenter.stopAudio();
            }
            progressPresenter.stopProgressTimer();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

            // Fetches the record from currentAlarmTime, the last value onProgressChanged computed,
            // on the inherited device.
            playPresenter.startDownloadTask(currentAlarmTime,
                    streamType, true, deviceId, 0);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags are handled, so the setProgress calls from onSeek do not overwrite
            // currentAlarmTime. With alarmDuration 120000 and progress 25, the offset is 30000,
            // currentAlarmTime becomes alarmStartTime + 30000 and the label shows 00:30.
            if (fromUser) {
                long transformTime = (alarmDuration * progress) / 100;
                currentAlarmTime = alarmStartTime + transformTime;
                String start = formatTime(transformTime);
                progressTimeTv.setText(start);
            }
        }
    };
    /**
     * Turns milliseconds into mm:ss without wrapping minutes, so 3725000 gives 62:05. Negative
     * parts are clamped to 0: -65000 gives secTotal -65, sec -5 and min -1, both clamped, so
     * 00:00.
     */
    private String formatTime(long time) {
        int secTotal = (int) (time / 1000);
        int sec = secTotal % 60;
        int min = secTotal / 60;
        LogUtil.e("WARN", "secTotal : " + secTotal + " sec :  " + sec + "  min   : " + min);
        if (sec < 0) sec = 0;
        if (min < 0) min = 0;
        String s1 = sec < 10 ? "0" + sec : String.valueOf(sec);
        String m1 = min < 10 ? "0" + min : String.valueOf(min);
        String rt = m1 + ":" + s1;
        return rt;
    }


    /**
     * The superclass load runs first; the alarm window starts at the push creation time until a
     * loaded record replaces it, and the device presenter must exist before refreshAlarmPlayback
     * runs in onResume.
     */
    @Override
    protected void loadDevice() {
        super.loadDevice();
        alarmStartTime = pushMsg.getCreateTime();// 报警开始时间
        pushId = pushMsg.getPushId();
        playPresenter = new DevicePresenterImpl(this, deviceMode);

        playPresenter.loadDeviceName(deviceId);
        progressPresenter = new ProgressTimerImpl(this);

    }

    /**
     * Re-enables the buttons and the seek bar that refreshAlarmPlayback, drags and recording
     * disabled, and restarts the progress timer from the current alarm position.
     */
    @Override
    public void onVideoRunning() {
        setButtonsEnabled(true);
        progressPresenter.startProgressTimer(currentAlarmTime);
        progressSeekBar.setEnabled(true);
        // 拖动前正在播放时恢复
        if (wasPlayingBeforeSeek) {
            presenter.startAudio();
            wasPlayingBeforeSeek = false;
        }
    }

    /**
     * Closes the host activity; getActivity is null once the fragment is detached, so the check
     * avoids a crash.
     */
    @Override
    public void onVideoFailed() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Stops the progress timer before closing the host activity.
     */
    @Override
    public void onVideoEnded() {
        progressPresenter.stopProgressTimer();
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * 重新加载报警录像并显示 loading。
     */
    private void refreshAlarmPlayback() {
        // Loads the alarm record by the push message's creation time. The control buttons stay
        // disabled until onVideoRunning enables them.
        playPresenter.loadAlarmRecord(deviceId, pushMsg.getCreateTime());
        showLoading3();
        setButtonsEnabled(false);
    }

    /**
     * Used only by onPause; it stops the recording, video and audio on the inherited presenter.
     */
    private void stopPlayback2() {
        presenter.stopRecord();
        presenter.stopVideo();
        presenter.stopAudio();
    }


    @Override
    public void onCmdResponse(BaseCmdResponse response) {
    }


    @Override
    public void onSdcStatus(GetSdcStatusResponse status) {
    }

    @Override
    public void onCloudEvent(CloudState2 state) {
        // Results are ignored while paused; onResume triggers a fresh load instead.
        if (!isPaused) {
            cloudStatus = state.getView();
            switch (cloudStatus) {
                case NOT_OPEN://未开通云存储
                    dismissLoading();
                    // The purchase dialog and expiry tip are only shown for the user's own device;
                    // for other devices loading is simply dismissed.
                    if (DeviceHelper.isMyDevice(device)) {
                        showNoCloudDialog();
                    }
                    break;
                case HAS_EXPIRED:
                    dismissLoading();
                    if (DeviceHelper.isMyDevice(device)) {
                        showCloudExpiredTip();
                    }
                    break;
                case NEAR_EXPIRE://临近到期
                case OPENED_NORMAL://正常使用
                    if (noCloudStub != null) {
                        noCloudStub.setVisibility(View.GONE);
                    }
                    // Only CLOUD_SINGLE devices go on to request the push message; other device
                    // kinds do nothing more here.
                    switch (deviceMode) {
                        case CLOUD_SINGLE:
                            playPresenter.showPushMessage(pushMsg);
                            break;
                    }
                    break;
                case NOT_SUPPORT://设备不支持
                    dismissLoading();
                    break;
            }
        }
    }


    /**
     * The service layout is hidden unless the device is a DVR or NVR. The buy button opens the
     * order page for the device's first product type, so that list must not be empty, and any
     * dismissal, including after buying, closes the activity for CLOUD_SINGLE devices.
     */
    private void showNoCloudDialog() {
        final PurchaseDialog purchaseDialog = new PurchaseDialog(getActivity());
        if (!DeviceHelper.isDvrOrNvr(device)) {
            purchaseDialog.hideServiceLayout();
        }
        purchaseDialog.setCloudBuyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OrderDetailWebViewActivity.startForDeviceOrder(getActivity(), deviceId, DeviceHelper.getServiceType(device.getProductTypes().get(0)), device.getAlias(), ProductTypeMapper.toProductTypes(device.getDeviceType()), false, 0);
                purchaseDialog.dismiss();
            }
        });
        purchaseDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (DeviceKind.CLOUD_SINGLE == deviceMode && getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        purchaseDialog.show();
    }

    /**
     * Fills the tip stub with the expiry text and a button that loads cloud info cache first and
     * opens the user's cloud order page on the main thread; load errors lead to no action.
     */
    private void showCloudExpiredTip() {
        noCloudStub.setVisibility(View.VISIBLE);
        cloudGoToOpenTv = (TextView) noCloudStub.findViewById(R.id.cloud_go_to_open);
        cloudNotOpenTv = (TextView) noCloudStub.findViewById(R.id.cloud_not_open);
        cloudNotOpenTv.setText(R.string.cloud_expire_tip);
        cloudGoToOpenTv.setText(R.string.cloud);
        cloudGoToOpenTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CloudInfoRepository.getCloudInfo(device, LoadMode.CACHE_FIRST)
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Action1<CloudState2>() {
                            @Override
                            public void call(CloudState2 cloudState) {
                                onCloudStateLoaded(cloudState);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                onCloudStateError(throwable);
                            }
                        });
            }


            public void onCloudStateLoaded(CloudState2 cloudState) {
                OrderDetailWebViewActivity.startForUserCloudOrder(getActivity(), cloudState.getCloudInfo(), device.getAlias(), ProductTypeMapper.toProductTypes(device.getDeviceType()), false, 0);
            }

            private void onCloudStateError(Throwable throwable) {

            }


        });
    }

    /**
     * Starts playback on mobile data after the user accepts it and hides the overlay.
     */
    @OnClick(R.id.layout_mobile_play_control) void OnClickMobilePlay() {

        playRequested = true;
        presenter.startVideo();
        mobilePlayControlLayout.setVisibility(View.GONE);
        ToastUtil.showToastResource(getActivity(), R.string.mobile_play_tip);
    }

    /**
     * Set true whenever a video start is requested and false when the cached picture is shown
     * instead.
     */
    private boolean playRequested;

    @Override
    public void onTimeChanged(long l) {
    }

    /**
     * Takes the last timeline record and adds its getBeginTime value to its start time to get
     * alarmEndTime; a null or empty list leaves alarmEndTime as it was.
     */
    @Override
    public void onItemsLoaded(ArrayList<TimelineRecord> timelineRecords) {
        if (timelineRecords != null && timelineRecords.size() > 0) {
            TimelineRecord record = timelineRecords.get(timelineRecords.size() - 1);
            long startTime = record.getStartTime();
            long duration = record.getBeginTime();
            alarmEndTime = startTime + duration;
        }

    }

    @Override
    public void onPlayerState(CloudRecordDevice cloudDevice, int msgid) {
        if (!isPaused) {
            dismissLoading();
            // msgid 0 means the record loaded: the cached picture is hidden, the record is handed
            // to the video presenter and the local ticker starts from the first record's start
            // time.
            if (msgid == 0) {
                mPhotoView.setVisibility(View.GONE);
                presenter.setCloudRecord(cloudDevice);
                presenter.prepareVideo();
                List<CloudRecordPlayInfo> list= cloudDevice.getRecords();
                if(list!=null&&list.size()>0){
                    startTimeTicker(cloudDevice.getRecords().get(0).getStartTime());
                }

                // First load only: the alarm window is reset to the first record's start plus
                // 120000 ms, so the seek bar covers two minutes.
                if (isFirstLoad) {
                    isFirstLoad = false;
                    alarmStartTime = (cloudDevice.getRecords().get(0).getStartTime());
                    alarmEndTime = alarmStartTime + 2 * 60 * 1000;
                    initAlarmSeekBar();
                }
                // With auto play enabled and the overlay not yet shown, the first load waits
                // behind the mobile-data overlay; every other load starts the video at once.
                if (!mobileControlShown && recordPresenter.isAutoPlayEnabled()) {
                    showMobilePlayControl();
                    mobileControlShown = true;
                } else {
                    if (msgid == 0) {
                        playRequested = true;
                        presenter.startVideo();
                        LogUtil.d("CLOUDhd", "videoPresenter.startVideo(): ");
                    }
                }
            } else {
                // Any other msgid shows the cached picture and a dialog picked by how long ago
                // alarmStartTime was. Every dialog's dismiss listener closes the activity, so
                // pressing OK also leaves the screen.
                showCachedPhoto();
                playRequested = false;
                // Under 60000 ms after the alarm the record_prepare message is shown, and its OK
                // button also closes the activity directly.
                if (System.currentTimeMillis() - alarmStartTime < 60 * 1000) {//1分钟以内
                    final InfoDialog infoDialog = InfoDialog.create(getContext());
                    infoDialog.setCanceledOnTouchOutside(false);
                    infoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }
                    });
                    infoDialog.setMessageTextRes(R.string.record_prepare).setTitleVisible(false).setCancelVisible(false)
                            .setOkText(R.string.i_know).setListener(new InfoDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(InfoDialog dialog, View v, InfoDialog.ButtonType which) {
                            dialog.dismiss();
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }
                    }).show();
                } else if (System.currentTimeMillis() - alarmStartTime >= 60 * 1000 && System.currentTimeMillis() - alarmStartTime < (7 * 24 * 60 * 60 * 1000)) {//一分钟以上七天以内
                    if (msgid == 80010 || msgid == 2) {//没有录像

                        final InfoDialog infoDialog = InfoDialog.create(getContext());
                        infoDialog.setCanceledOnTouchOutside(false);
                        infoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                if (getActivity() != null) {
                                    getActivity().finish();
                                }
                            }
                        });
                        infoDialog.setMessageTextRes(R.string.cloud_no_save).setTitleVisible(false).setCancelVisible(false)
                                .setOkText(R.string.i_know).setListener(new InfoDialog.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(InfoDialog dialog, View v, InfoDialog.ButtonType which) {
                                dialog.dismiss();
                            }
                        }).show();
                    } else {
                        final InfoDialog infoDialog = InfoDialog.create(getContext());
                        infoDialog.setCanceledOnTouchOutside(false);
                        infoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                if (getActivity() != null) {
                                    getActivity().finish();
                                }
                            }
                        });
                        infoDialog.setMessageTextRes(R.string.cloud_play_failure).setTitleVisible(false).setCancelVisible(false)
                                .setOkText(R.string.i_know).setListener(new InfoDialog.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(InfoDialog dialog, View v, InfoDialog.ButtonType which) {
                                dialog.dismiss();
                            }
                        }).show();
                    }
                } else {//七天之外
                    final InfoDialog infoDialog = InfoDialog.create(getContext());
                    infoDialog.setCanceledOnTouchOutside(false);
                    infoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }
                    });
                    infoDialog.setMessageTextRes(R.string.cloud_recycle).setTitleVisible(false).setCancelVisible(false)
                            .setOkText(R.string.i_know).setListener(new InfoDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(InfoDialog dialog, View v, InfoDialog.ButtonType which) {
                            dialog.dismiss();
                        }
                    }).show();
                }
            }
        }
    }





    /**
     * Schedules a delayed network check when auto play is enabled, then plays the returned channel
     * group straight away.
     */
    @Override
    public void onPlayerError(DeviceChannelGroup cloudDevice) {
        if (recordPresenter.isAutoPlayEnabled()) {
            recordPresenter.delayedNetworkCheck();
        }
        dismissLoading();
        presenter.setChannelGroup(cloudDevice);
        presenter.prepareVideo();
        presenter.startVideo();
    }

    @Override
    public void onRecordProgress(int i, long l, int i1) {

    }

    @Override
    public void refreshView() {
        // 1、停止云视频
        playPresenter.stopLiveCloud();
        // 2、显示loading
        showLoading3();
    }

    /**
     * Counts once per second starting from the given time, which onPlayerState passes as the first
     * record's start time.
     */
    private void startTimeTicker(long time) {
        if (progressTimer != null) {
            progressTimer.stop();
        }
        progressTimer = TimeTicker.newInstance();
        progressTimer.setFormatMode(2);
        progressTimer.setIntervalMillis(ONE_SECOND_MS);
        progressTimer.setElapsedMillis(time);
        progressTimer.setListener(this);
        progressTimer.start();
    }

    private void releaseProgressTimer() {
        if (progressTimer != null)
            progressTimer.stop();
    }

    /**
     * Posts the text update through runOnUiThread so the TextView is only touched on the main
     * thread, whatever thread the ticker calls from.
     */
    @Override
    public void onTick(long elapsedMs, String time) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvNowTime.setText(time);
            }
        });
    }

    @Override
    public void onDataRefresh() {

    }

    /**
     * Any device message toggles the landscape controls; in portrait it has no effect.
     */
    @Override
    public void onDeviceMessage(String msg) {
        if (windowMode == Configuration.ORIENTATION_LANDSCAPE)toggleControls();
    }

    /**
     * 关闭移动网络提示。
     */
    @OnClick(R.id.img_cancle_notify) void onClickCancleNotify() {
        // Fades the tip out only when it is currently visible.
        if (mobileTipRl.getVisibility() == View.VISIBLE) {
            setMobileTipVisible(false);
        }
    }

    /**
     * Hides the preview and stops its pending fade before opening the last capture.
     */
    @OnClick(R.id.iv_screenshot_preview) void onClickShotImage() {
        screenshotRl.setVisibility(View.GONE);
        cancelFadeAnimation();
        if (isScreenshotRequested) {
            // 打开本地图片查看器
            VelravikApplication.mediaList = new LinkedList<Media>();
            Media media = new Media(Uri.fromFile(new File(lastScreenshotPath)));
            media.setMediaType(MediaType.IMAGE);
            VelravikApplication.mediaList.addFirst(media);
            Intent galleryIntent = new Intent(getContext(), GalleryExplore.class);
            galleryIntent.putExtra("currentPlayingIndex", VelravikApplication.mediaList.indexOf(media));
            getActivity().startActivity(galleryIntent);
        } else {
            // 打开本地视频
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse("file://" + lastRecordPath), "video/mp4");
            startActivity(intent);
        }

    }

    /**
     * Only requests landscape; the layout changes follow in onConfigurationChanged.
     */
    @OnClick(R.id.small_fragment_fullscreen_btn) public void onClickFullScreen() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * Flips soundOn and the icons first. While recording, the stored audio flag is inverted and
     * sent to setMute; otherwise the flag is cleared and the presenter toggles audio itself.
     */
    @OnClick({R.id.btn_mute, R.id.icon_land_mute}) public void onClickMute() {
        final boolean soundOn = isSoundOn();
        if (soundOn)
            setSoundOn(false);
        else
            setSoundOn(true);

        if (isRecordingNow()) {
            setAudioEnabled(!audioEnabledBeforeRecord);
        } else {
            audioEnabledBeforeRecord = false;
            presenter.toggleAudio();
        }
    }

    @OnClick(R.id.btn_back) public void onClickBack() {
        activity.onBackPressed();
    }

    private boolean isSoundOn() {
        return soundOn;
    }

    /**
     * Stores the flag and updates the portrait and landscape mute icons together; with sound on
     * both show icon_sound_off.
     */
    private void setSoundOn(boolean soundOn) {
        this.soundOn = soundOn;
        if (isSoundOn()) {
            ivMuteBtn.setImageResource(R.drawable.icon_sound_off);
            icLandMute.setImageResource(R.drawable.icon_sound_off);
        } else {
            ivMuteBtn.setImageResource(R.drawable.icon_sound_on);
            icLandMute.setImageResource(R.drawable.icon_sound_on);
        }
    }

    /**
     * Taps less than one second apart only show please_slow and leave lastScreenshotTime
     * unchanged; for example a tap 600ms after an accepted one is rejected. The saved file path
     * arrives later through onMessage.
     */
    @OnClick({R.id.btn_screenshot_bg, R.id.icon_land_screenshot}) public void onClickScreenShot(View v) {
        //防止截屏过于频繁
        if (System.currentTimeMillis() - lastScreenshotTime < 1 * 1000) {
            ToastUtil.showShortToastResource(getContext(), R.string.please_slow);
            return;
        }
        lastScreenshotTime = System.currentTimeMillis();

        isScreenshotRequested = true;

        resumePlayback();
        screenshotRl.setVisibility(View.GONE);
        cancelFadeAnimation();
    }

    /**
     * Recordings are scanned as video/mp4 and a scan broadcast is sent when scanning completes;
     * images are inserted into the MediaStore, with a missing file only printed, and then a scan
     * broadcast is sent at once.
     */
    public void saveMediaToGallery(Media media) {
        if (media.getMediaType() == MediaType.RECORD) {
            MediaScannerConnection.scanFile(getActivity(), new String[]{media.getUri()
                            .getPath()}, new String[]{"video/mp4"},
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            // Tell the media scanner about the new file so that it is
                            // immediately available to the user.
                            getActivity().sendBroadcast(
                                    new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                        }
                    });
        } else {

            // 保存图片
            try {
                MediaStore.Images.Media.insertImage(getActivity()
                                .getContentResolver(), media.getUri().getPath(),
                        new File(media.getUri().getPath()).getName(), null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            getActivity().sendBroadcast(
                    new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, media.getUri()));
        }
    }

    @Override
    public void onMessage(String msg) {//截屏
        // msg carries the saved screenshot's file path; it is previewed as an image and added to
        // the gallery.
        lastScreenshotPath = msg;
        showScreenshotPreview(msg, false);

        Media media = new Media(Uri.fromFile(new File(lastScreenshotPath)));
        media.setMediaType(MediaType.IMAGE);
        saveMediaToGallery(media);
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void onPlayStarted() {

    }

    @Override
    public void onPlayStopped() {

    }

    @Override
    public void onChannelsLoaded(int channelNum, String[] channels) {

    }

    @Override
    public void onPlayReset() {

    }

    @Override
    public void onTalkStateMessage(PlayState state, String msg) {

    }

    /**
     * The play icon on the preview is shown only for recordings. A pending fade is cancelled, the
     * preview fades in over 100ms if hidden, the file is loaded with a 400ms cross-fade and a
     * placeholder, and a new fade-out is scheduled.
     */
    private void showScreenshotPreview(String path, boolean isRecordFile) {
        imgRecord.setVisibility(isRecordFile ? View.VISIBLE : View.GONE);
        if (screenshotAnimator != null)
            screenshotAnimator.cancel();

        if (!screenshotRl.isShown()) {
            screenshotRl.setVisibility(View.VISIBLE);
            ObjectAnimator.ofFloat(screenshotRl, "alpha", 0f, 1f).setDuration(100).start();
        }

        com.bumptech.glide.Glide.with(VelravikApplication.instance).asBitmap().load("file://" + path)
                .apply(new com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.temp_defalt_screenshot).error(R.drawable.temp_defalt_screenshot))
                .transition(com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions.withCrossFade(400))
                .into(ivScreenShotPerview);
        fadeOutView(screenshotRl);
    }

    /**
     * Latest fade-out animator, kept so taps and new previews can cancel it.
     */
    ObjectAnimator screenshotAnimator;

    /**
     * Waits 3000ms, fades the view to transparent over 500ms, then sets it GONE. Animator.cancel
     * also calls onAnimationEnd, so a cancelled fade still hides the view.
     */
    public void fadeOutView(final View view) {
        screenshotAnimator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f).setDuration(500);
        screenshotAnimator.setStartDelay(3000);
        screenshotAnimator.start();
        screenshotAnimator.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) {

            }

            @Override public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }

            @Override public void onAnimationCancel(Animator animation) {

            }

            @Override public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    public void cancelFadeAnimation() {
        if (screenshotAnimator != null)
            screenshotAnimator.cancel();
    }


    /**
     * 截屏通知的 receiver。
     */
    ScreenshotReceiver screenshotReceiver2;

    /**
     * 注册截屏通知的 receiver。
     */
    @Override protected void registerScreenshotReceiver() {
        if (screenshotReceiver2 == null) {
            screenshotReceiver2 = new ScreenshotReceiver();
            PluginLocalBroadcastManager.registerReceiver(PluginLocalBroadcastManager.getInstance(activity), screenshotReceiver2, new IntentFilter("Action_Screent_Shot"));
        }
    }

    /**
     * 取消注册截屏通知的 receiver。
     */
    @Override protected void unregisterScreenshotReceiver() {
        // Clearing the field lets the next registerScreenshotReceiver create and register a fresh
        // receiver.
        if (screenshotReceiver2 != null) {
            PluginLocalBroadcastManager.unregisterReceiver(PluginLocalBroadcastManager.getInstance(activity), screenshotReceiver2);
            screenshotReceiver2 = null;
        }
    }

    /**
     * Marks the tap as a recording so onClickShotImage and onStreamStopped treat the next preview
     * as a video, and flips the recording state before calling the inherited pausePlayback.
     */
    @OnClick({R.id.btn_record_bg, R.id.icon_land_record}) public void onClickRecord(View v) {
        isScreenshotRequested = false;
        isRecordPending = true;

        screenshotRl.setVisibility(View.GONE);
        cancelFadeAnimation();

        if (isRecordingNow())
            setRecordingState(false);
        else
            setRecordingState(true);

        pausePlayback();

        // With sound on, audio is started and both flags are set so the stored audio state is
        // applied on the running stream and onStreamStopped can restore sound afterwards.
        if (isSoundOn()) {
            presenter.startAudio();
            setSoundOn(true);

            audioEnabledBeforeRecord = true;
            unmuteAfterRecord = true;
        }
    }

    /**
     * 当前是否正在录像。
     */
    private boolean isRecordingNow() {
        return isRecordingActive;
    }

    /**
     * Keeps the flag and the selected look of the portrait and landscape record buttons in step.
     */
    private void setRecordingState(boolean isRecordingActive) {
        this.isRecordingActive = isRecordingActive;
        if (this.isRecordingActive) {
            ivRecordBtn.setSelected(true);
            ivLandRecordBtn.setSelected(true);
        } else {
            ivRecordBtn.setSelected(false);
            ivLandRecordBtn.setSelected(false);
        }
    }

    @Override
    public void onStreamStarted(String time, String cmd) {

        // The portrait record time is only shown in portrait, while the landscape one is always
        // made visible; both show the same text.
        if (windowMode == Configuration.ORIENTATION_PORTRAIT)
            if (tvRecordTime.getVisibility() != View.VISIBLE)
                tvRecordTime.setVisibility(View.VISIBLE);

        if (tvLandRecordTime.getVisibility() != View.VISIBLE)
            tvLandRecordTime.setVisibility(View.VISIBLE);
        tvRecordTime.setText(time);
        tvLandRecordTime.setText(time);

        progressSeekBar.setEnabled(false);
    }

    @Override
    public void onStreamStopped(String msg, String path) {

        // Stored even when null; only a non-null path after a record tap gets a preview and is
        // saved to the gallery.
        lastRecordPath = path;
        // 停止录像
        tvRecordTime.setVisibility(View.GONE);

        if (path != null && isRecordPending) {
            isRecordPending = false;
            showScreenshotPreview(path, true);

            Media media = new Media(Uri.fromFile(new File(path)));
            media.setMediaType(MediaType.RECORD);
            saveMediaToGallery(media);
        }

        // 如果之前关闭了声音，则恢复声音开关
        if (!isSoundOn() && unmuteAfterRecord) {
            presenter.stopAudio();
            setSoundOn(true);
        }

        if (tvLandRecordTime.getVisibility() == View.VISIBLE)
            tvLandRecordTime.setVisibility(View.GONE);
        unmuteAfterRecord = false;

        progressSeekBar.setEnabled(true);
    }

    @Override
    public void onTalkState(PlayState state) {

        // IDLE and any unlisted state become IDLE; STARTING, RUNNING and STARTED become RUNNING
        // and reapply the stored audio flag; START_FAIL leaves playerState unchanged.
        switch (state) {
            case IDLE:
            default: {
                playerState = PlayState.IDLE;
                break;
            }

            case STARTING:
            case RUNNING:
            case STARTED: {
                playerState = PlayState.RUNNING;
                setAudioEnabled(audioEnabledBeforeRecord);
                break;
            }

            case START_FAIL: {
                break;
            }
        }
    }

    /**
     * 应用设置：开启/关闭声音。
     */
    void setAudioEnabled(boolean enabled) {
        audioEnabledBeforeRecord = enabled;
        presenter.setMute(enabled);
    }

    /**
     * 根据屏幕方向调整截图预览的边距。
     */
    private void updateScreenshotMargins() {
        // Landscape sets a 100dp right and 70dp bottom margin, portrait 20dp and 20dp; the other
        // margins are zeroed.
        if (this.windowMode == Configuration.ORIENTATION_LANDSCAPE) {

            ViewGroup.MarginLayoutParams layoutParams = ((ViewGroup.MarginLayoutParams) screenshotRl.getLayoutParams());
            layoutParams.setMargins(0, 0, DensityUtil2.dpToPx(getContext(), 100), DensityUtil2.dpToPx(getContext(), 70));
            screenshotRl.setLayoutParams(layoutParams);
        } else {
            ViewGroup.MarginLayoutParams layoutParams = ((ViewGroup.MarginLayoutParams) screenshotRl.getLayoutParams());
            layoutParams.setMargins(0, 0, DensityUtil2.dpToPx(getContext(), 20), DensityUtil2.dpToPx(getContext(), 20));
            screenshotRl.setLayoutParams(layoutParams);
        }
    }

    private boolean isPaused1;

    /**
     * 开关控件状态。
     */
    private void setButtonsEnabled(boolean enabled) {
        // Covers the portrait and landscape record, mute and screenshot buttons; the seek bar is
        // enabled separately.
        ivLandRecordBtn.setEnabled(enabled);
        ivRecordBtn.setEnabled(enabled);
        icLandMute.setEnabled(enabled);
        ivMuteBtn.setEnabled(enabled);
        ivScreenshotBtn.setEnabled(enabled);
        ivLandScreenshotBtn.setEnabled(enabled);
    }

    /**
     * 切换到移动网络：云存储可用时停止播放并提示流量。
     */
    @Override
    public void onPlaybackStart() {
        // Only usable cloud states stop the picture and timer and show the overlay; with any other
        // or no status playback continues.
        if (cloudStatus != null && (cloudStatus == CloudStatus.OPENED_NORMAL
                || cloudStatus == CloudStatus.NEAR_EXPIRE)) {
            presenter.stopScreen(false, false);
            progressPresenter.stopProgressTimer();
            showMobilePlayControl();
        }
    }

    @Override
    public void onPlaybackStop() {
        // Restarts the video and hides the mobile-data overlay.
        presenter.startVideo();
        mobilePlayControlLayout.setVisibility(View.GONE);
    }

    /**
     * 显示移动网络播放控制层，竖屏时按 16:9 铺满宽度。
     */
    private void showMobilePlayControl() {
        // In portrait the overlay is sized to the screen width at 16:9, for example 1080 wide
        // gives 1080 / 1.78 = 607 high; in landscape it fills its parent.
        if (windowMode == Configuration.ORIENTATION_PORTRAIT) {
            ViewGroup.LayoutParams layoutParams = mobilePlayControlLayout.getLayoutParams();
            layoutParams.width = getResources().getDisplayMetrics().widthPixels;
            layoutParams.height = (int) (getResources().getDisplayMetrics().widthPixels / (16.0f / 9));
            mobilePlayControlLayout.setLayoutParams(layoutParams);
            mobilePlayControlLayout.setVisibility(View.VISIBLE);
        } else {
            ViewGroup.LayoutParams layoutParams = mobilePlayControlLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mobilePlayControlLayout.setLayoutParams(layoutParams);
            mobilePlayControlLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 横屏显示：播放控制条弹出
     */
    private void updateLandscapeControls() {
        // Portrait hides the landscape title and command bars and keeps the alarm control bar
        // visible; landscape runs the control animation with true.
        if (windowMode == Configuration.ORIENTATION_PORTRAIT) {
            rlLandTitleBar.clearAnimation();
            rlLandTitleBar.setVisibility(View.GONE);
            rlLandVideoCmd.clearAnimation();
            rlLandVideoCmd.setVisibility(View.GONE);
            alarmControlView.clearAnimation();
            alarmControlView.setVisibility(View.VISIBLE);
        } else
            setControlsVisible(true);
    }

    /**
     * 显示/隐藏播放控制条。
     */
    private void toggleControls() {

        // Flips controlsHidden and passes the new value as animateControls' show argument.
        if (!controlsHidden) {
            controlsHidden = true;
            animateControls(controlsHidden);
        } else {
            controlsHidden = false;
            animateControls(controlsHidden);
        }
    }

    /**
     * 使播放控制条显示（true）或隐藏（false）。
     */
    private void setControlsVisible(boolean visible) {
        // Stores the argument in controlsHidden and passes it on as the show flag.
        controlsHidden = visible;
        animateControls(visible);
    }

    /**
     * 显示或隐藏控制条。动画进行中时不重复执行。
     */
    private void animateControls(final boolean show) {
        // A call made while the title bar is still animating is dropped, so rapid toggles do not
        // stack animations.
        if (controlsAnimating)
            return;

        TranslateAnimation animTitle, animCmd, animControl;
        // Showing slides the title down from one own height above, the command bar in from one own
        // width to the right and the control bar up from one own height below; hiding runs the
        // reverse moves. Each lasts 400ms.
        if (show) {
            animTitle = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            animCmd = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            animControl = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        } else {
            animTitle = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
            animCmd = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            animControl = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        }
        animTitle.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                rlLandTitleBar.setVisibility(View.VISIBLE);
                controlsAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // At the end the bars are made INVISIBLE when hiding, so they keep their layout
                // space.
                animation.setFillAfter(true);
                if (!show) {
                    rlLandTitleBar.setVisibility(View.INVISIBLE);
                } else {
                    rlLandTitleBar.setVisibility(View.VISIBLE);
                }
                controlsAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animCmd.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                rlLandVideoCmd.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animation.setFillAfter(true);
                if (!show) {
                    rlLandVideoCmd.setVisibility(View.INVISIBLE);
                } else {
                    rlLandVideoCmd.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        animControl.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                alarmControlView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animation.setFillAfter(true);
                if (!show) {
                    alarmControlView.setVisibility(View.INVISIBLE);
                } else {
                    alarmControlView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        animTitle.setDuration(400);
        animCmd.setDuration(400);
        animControl.setDuration(400);
        alarmControlView.clearAnimation();
        alarmControlView.startAnimation(animControl);
        rlLandTitleBar.clearAnimation();
        rlLandTitleBar.startAnimation(animTitle);
        rlLandVideoCmd.clearAnimation();
        rlLandVideoCmd.startAnimation(animCmd);
    }

    /**
     * 显示/隐藏移动网络提示框。
     */
    private void setMobileTipVisible(boolean visible) {
        // Showing fades in over 100ms; hiding fades out over 600ms and then sets the tip GONE.
        if (visible) {
            mobileTipRl.setVisibility(View.VISIBLE);
            ObjectAnimator.ofFloat(mobileTipRl, "alpha", 0f, 1f).setDuration(100).start();
        } else {
            mobileTipAnimator = ObjectAnimator.ofFloat(mobileTipRl, "alpha", 1f, 0f).setDuration(600);
            mobileTipAnimator.start();
            mobileTipAnimator.addListener(new Animator.AnimatorListener() {
                @Override public void onAnimationStart(Animator animation) {

                }

                @Override public void onAnimationEnd(Animator animation) {
                    mobileTipRl.setVisibility(View.GONE);
                }

                @Override public void onAnimationCancel(Animator animation) {

                }

                @Override public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }


    ObjectAnimator mobileTipAnimator;

    /**
     * Maps a playback timestamp onto the seek bar. With alarmDuration 120000 and a timestamp 45000
     * after alarmStartTime, the label shows 00:45 and progress becomes 45000*100/120000 = 37.
     */
    @Override
    public void onSeek(long timestamp) {
        if (progressTimeTv != null) {
            currentAlarmTime = timestamp;
            long transformAlarmTime = timestamp - alarmStartTime;
            LogUtil.e("WARN", "showTimeProgress this.timestamp : " + alarmStartTime);
            LogUtil.e("WARN", "showTimeProgress  timestamp : " + timestamp);
            LogUtil.e("WARN", "showTimeProgress  transformAlarmTime   : " + formatTime(transformAlarmTime));
            progressTimeTv.setText(formatTime(transformAlarmTime));
            if(alarmDuration!=0)progressSeekBar.setProgress((int) ((transformAlarmTime * 100) / alarmDuration));

        }

        // Closes the activity once playback reaches the end of the alarm window; the alarmEndTime
        // > 0 test stops an unset end from closing it at once.
        if (timestamp >= alarmEndTime && alarmEndTime > 0) {
            if(getActivity()!=null)getActivity().finish();
        }
    }





    /**
     * Nested callback type with one method reporting whether playback is running;
     * setPlaybackListener stores an implementation.
     */
    public interface PlaybackStateListener {
        void onPlaybackStateChanged(boolean isPlaying);
    }


    public void setPlaybackListener(PlaybackStateListener playbackListener) {
        this.playbackListener = playbackListener;
    }

    /**
     * 开始初始化视频播放进度
     */
    private void initAlarmSeekBar() {
        // Both alarm times must be set first; on first load the window is 120000 ms, so the total
        // label shows 02:00 and the position restarts at alarmStartTime.
        alarmDuration = alarmEndTime - alarmStartTime;
        currentAlarmTime = alarmStartTime;
        String transformAlarmTime = formatTime(alarmDuration);
        totalTimeTv.setText(transformAlarmTime);
        LogUtil.e("WARN", "initAlarmSeekBar  mAlarmTimeLength : " + alarmDuration + " currentAlarmTime :  " + currentAlarmTime + "  transformAlarmTime   : " + transformAlarmTime);
    }

    /**
     * Shows the cached picture and a dialog by alarm age like the failure path of onPlayerState,
     * except that alarms between one minute and seven days old always get cloud_no_save.
     */
    @Override
    public void onShow() {
        dismissLoading();
        showCachedPhoto();
        playRequested = false;
        if (System.currentTimeMillis() - alarmStartTime < 60 * 1000) {//1分钟以内
            final InfoDialog infoDialog = InfoDialog.create(getContext());
            infoDialog.setCanceledOnTouchOutside(false);
            infoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            });
            infoDialog.setMessageTextRes(R.string.record_prepare).setTitleVisible(false).setCancelVisible(false)
                    .setOkText(R.string.i_know).setListener(new InfoDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick(InfoDialog dialog, View v, InfoDialog.ButtonType which) {
                    dialog.dismiss();
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            }).show();
        } else if (System.currentTimeMillis() - alarmStartTime >= 60 * 1000 && System.currentTimeMillis() - alarmStartTime < (7 * 24 * 60 * 60 * 1000)) {//一分钟以上七天以内

                        final InfoDialog infoDialog = InfoDialog.create(getContext());
                        infoDialog.setCanceledOnTouchOutside(false);
                        infoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                if (getActivity() != null) {
                                    getActivity().finish();
                                }
                            }
                        });
                        infoDialog.setMessageTextRes(R.string.cloud_no_save).setTitleVisible(false).setCancelVisible(false)
                                .setOkText(R.string.i_know).setListener(new InfoDialog.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(InfoDialog dialog, View v, InfoDialog.ButtonType which) {
                                dialog.dismiss();
                            }
                        }).show();

        } else {//七天之外
            final InfoDialog infoDialog = InfoDialog.create(getContext());
            infoDialog.setCanceledOnTouchOutside(false);
            infoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            });
            infoDialog.setMessageTextRes(R.string.cloud_recycle).setTitleVisible(false).setCancelVisible(false)
                    .setOkText(R.string.i_know).setListener(new InfoDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick(InfoDialog dialog, View v, InfoDialog.ButtonType which) {
                    dialog.dismiss();
                }
            }).show();
        }
    }

    @Override
    public void onHide() {
        // Asks the device presenter to show the push message again.
        playPresenter.showPushMessage(pushMsg);
    }
}
