/*
 * Drives the playback screen for cloud-stored and SD-card recordings of one device. It hangs a
 * timeline and a scrollable day picker under the player and asks cloudPresenter for the record
 * spans of the chosen day. When the user scrolls or releases the timeline, it starts or restarts
 * playback through the inherited presenter. Presenter callbacks such as onSdcStatus, onCloudEvent,
 * onItemsLoaded, onPlayerState and onDeviceState share the selected-date fields, the state flags
 * and the views, and most of them return early while paused3 is set between onPause and onResume.
 * tickHandler refreshes the clock label once a second while handlerActive is true, and recording,
 * screenshots, mute and the landscape layout coordinate through flags such as recording, muted and
 * screenshotTaken.
 */
package com.zendanor.video.device.videotype;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import android.widget.TextView;

import app.VelravikApplication;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garviza.video.plugin.R;
import com.velravik.cloud.activity.OrderDetailWebViewActivity;
import com.velravik.player.SPlayer;
import com.velravik.player.listener.PlayState;
import com.velravik.player.model.CloudRecordDevice;
import com.velravik.player.model.DeviceChannelGroup;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.cloud.v5.CloudService;
import com.velravik.sdk.device.constant.ConnectWay;
import com.velravik.sdk.device.constant.DeviceType;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.GetRecordPeriodRequest;
import com.velravik.sdk.device.service.response.GetRecordPeriodResponse;
import com.velravik.sdk.device.service.response.GetSdcStatusResponse;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.constant.device.AssuranceServState;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.v3.PushMsg;
import com.velravik.sdk.platform.result.cloud.GetRecordPeriodResult;
import com.velravik.sdk.sharepermission.DeviceSharePermissionHelper;
import com.velravik.sdk.utils.device.DeviceFeatureHelper;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.velravik.ui.Media;
import com.velravik.ui.MediaType;
import com.zendanor.video.base.context.BaseApplication;
import com.zendanor.video.cloud.CloudAndSdActivity;
import com.zendanor.video.cloud.model.CloudState2;
import com.zendanor.video.cloud.model.CloudStatus;
import com.zendanor.video.cloud.CloudInfoRepository;
import com.zendanor.video.device.activity.LocalRecordVideoActivity;
import com.zendanor.video.device.callback.DeviceViewCallback;
import com.zendanor.video.device.calendar.CalendarDay2;
import com.zendanor.video.device.calendar.CalendarUtils;
import com.zendanor.video.device.calendar.DayState;
import com.zendanor.video.device.calendar.OnDateSelectListener;
import com.zendanor.video.device.calendar.SelectableCalendarAdapter;
import com.zendanor.video.device.constant.DeviceKind;
import com.zendanor.video.device.constant.LoadMode;
import com.zendanor.video.device.autoplay.policy.NetworkAutoPlayPolicy;
import com.zendanor.video.device.listener.NameListener;
import com.zendanor.video.device.playback.TimelineRecord;
import com.zendanor.video.device.playback.callback.PlaybackStateListener;
import com.zendanor.video.device.presenter.DevicePresenter;
import com.zendanor.video.device.presenter.impl.DevicePresenterImpl;
import com.zendanor.video.device.purchase.PurchaseDialog;
import com.zendanor.video.device.util.ProductTypeMapper;
import com.zendanor.video.dialog.InfoDialog;
import com.zendanor.video.localfile.GalleryExplore;
import com.zendanor.video.util.DateTimeUtil;
import com.zendanor.video.util.DensityUtil2;
import com.zendanor.video.util.HaiqueStorageUtil;
import com.zendanor.video.util.TimeTicker;
import com.zendanor.video.util.ToastUtil;
import com.zendanor.video.util.ViewAnimator;
import com.zendanor.video.view.CalenderTextView;
import com.zendanor.video.widget.timeline.TimeLineView;
import com.zendanor.video.widget.timeline.listener.ControlListener;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CloudAndSdFragment extends BaseVideoFragment implements NameListener, PlaybackStateListener, DeviceViewCallback, ControlListener {
    /**
     * Message code handled by tickHandler. Each handled tick calls updatePlaybackTime, which posts
     * the next MSG_TICK one second later, so the clock keeps ticking until handlerActive turns
     * false.
     */
    private static final int MSG_TICK = 8;
    ObjectAnimator mobileTipAnimator;
    private RelativeLayout.LayoutParams timelineParams;
    private FrameLayout.LayoutParams timelineContainerParams;
    private View timelineView;
    private TimeLineView timeLine;
    private CalenderTextView dateTextView;
    private RecyclerView dateRecyclerView;
    private LinearLayoutManager dateLayoutManager;
    private SelectableCalendarAdapter dateAdapter;
    /**
     * The selected day drives the timeline and the record queries. The month is 1-based because
     * both writers add 1 to Calendar.MONTH, so a Calendar month of 0 is stored here as 1.
     */
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    /**
     * Set in onPause and cleared at the end of onResume. onDeviceState, onPlayerState,
     * onSdcStatus, onCloudEvent and the timeline callbacks return early while it is true, so
     * results that arrive late do not change a paused screen.
     */
    private boolean paused3;
    /**
     * Set in onDestroy. The first test in onResume then sends control to refreshPlayback instead
     * of the quick resume path.
     */
    private boolean destroyed;
    /**
     * Card capacity from the last onSdcStatus. A value of 0 is treated as no card there, and
     * onPlaybackStart reads it to decide whether the mobile-data tip applies.
     */
    private long sdSize;
    private long sdFree;
    /**
     * Gate for the tick loop. When it is false, a pending MSG_TICK does nothing and does not
     * repost itself, so clearing it stops the loop after at most one more message.
     */
    private boolean handlerActive;
    private final int defaultState = 0;
    /**
     * A value of 0 means no time has been picked yet, and setupTodayDate then falls back to today.
     * onTimeChanged sets it, and CLOUD-mode timeline moves set it as well.
     */
    private long playbackTime;
    private PlayState audioPlayState;
    private PlayState videoPlayState;
    private boolean recordPending;
    /**
     * Wall-clock time taken in onPause. onResume resumes in place only if fewer than 600000 ms
     * (ten minutes) have passed since then.
     */
    private long pauseTime;
    /**
     * Set when the timeline is released while audio is running. The next RUNNING video state
     * restarts audio and clears this flag, so sound survives a seek.
     */
    private boolean resumeAfterSeek;
    /**
     * True after a screenshot click and false after a record click. onClickShotImage reads it to
     * choose between opening the gallery image and opening the recorded video.
     */
    private boolean screenshotTaken;
    /**
     * Set by a record click and consumed in onStreamStopped, which then shows a preview of the
     * finished recording.
     */
    private boolean recordRequested;
    private boolean recording;
    private boolean muted;
    /**
     * Set when a record click had to start audio itself. onStreamStopped then stops that audio
     * again.
     */
    private boolean pendingRecordFinish;
    private TimeTicker timeTicker;
    private String screenshotPath;
    private String recordFilePath;
    private TextView cloudNotOpenText;
    private Crouton cloudTipPopup;
    /**
     * Created in onCreateView with this fragment as its callback. It is started there and stopped
     * in onDestroy, and onPlayerState and onPlayerError ask it for a delayed network check while
     * auto play is enabled.
     */
    private NetworkAutoPlayPolicy timelinePresenter;
    private boolean cloudJustPurchased;
    /**
     * Time of the last load-more on the date list. The scroll listener uses it to allow at most
     * one load every 3000 ms.
     */
    private long lastLoadMoreTime;
    /**
     * Landscape show/hide state toggled by onDeviceMessage. applyOrientation resets it to false so
     * that controls start visible after a rotation.
     */
    private boolean controlsHidden;
    PushMsg pushMsg;
    @BindView(R.id.btn_fullscreen_bg)
    RelativeLayout btnFullScreen;
    @BindView(R.id.btn_land_record_bg)
    RelativeLayout btnLandRecord;
    @BindView(R.id.btn_land_screenshot_bg)
    RelativeLayout btnLandScreenShot;
    @BindView(R.id.btn_land_mute_bg)
    RelativeLayout btnLandVoice;
    @BindView(R.id.btn_record_bg)
    RelativeLayout btnRecord;
    @BindView(R.id.btn_screenshot_bg)
    RelativeLayout btnScreenShot;
    @BindView(R.id.btn_mute_bg)
    RelativeLayout btnVoice;
    /**
     * Start of the first record in CLOUD_SINGLE mode. onPlayerState compares it with the current
     * time using 300000 ms (five minutes) and 1200000 ms (twenty minutes) windows. While it is
     * still 0 the difference is huge, so neither window matches.
     */
    long recordStartTime;
    /**
     * 整个播放器区域
     */
    @BindView(R.id.cloud_sd_video_rl)
    RelativeLayout cloudSDVideoRl;
    long recordEndTime;
    /**
     * Built in loadDevice. It handles the device name, range queries and record-by-time requests,
     * while the inherited presenter drives the player, audio, snapshots and recording.
     */
    DevicePresenter cloudPresenter;
    TextView cloudOpenText;
    /**
     * Set once onPlayerState succeeds or onPlayerError sets up video. onTimelineReleased stops the
     * player only when this is true.
     */
    boolean playStarted;
    @BindView(R.id.icon_record)
    ImageView iconRecord;
    @BindView(R.id.img_cancle_notify)
    ImageView imgCanleMobieTip;
    @BindView(R.id.record_play)
    ImageView imgRecord;
    @BindView(R.id.iv_screenshot_preview)
    ImageView ivScreenShotPerview;
    /**
     * Set to 1001 when the card reports size 0 and to 1002 otherwise, matching sdAbsentCode and
     * sdPresentCode. onResume resumes DISK playback in place only for 1002.
     */
    int sdStatusCode;
    /**
     * Millisecond time parsed from the timeline on every tick. onResume restarts playback from
     * here after a short pause.
     */
    long seekTime;
    CloudStatus cloudState;
    @BindView(R.id.icon_land_record)
    ImageView landIconRecord;
    ObjectAnimator screenshotAnimator;
    @BindView(R.id.mobile_notify_tip)
    RelativeLayout mobileTipRl;
    /**
     * Index of the last day in a freshly built day list that starts before a shared user's
     * cloud-watch permission time, or -1 when no day does. Days at or below this index are made
     * unselectable.
     */
    int permissionLimitIndex;
    @BindView(R.id.nocloud_rl)
    RelativeLayout noCloudRl;
    @BindView(R.id.cloud_not_open_stub)
    RelativeLayout noCloudStub;
    @BindView(R.id.sd_no_record)
    TextView noRecordTip;
    @BindView(R.id.nosd_rl)
    RelativeLayout noSdRl;
    @BindView(R.id.rl_land_title_bar)
    RelativeLayout rlLandTitleBar;
    @BindView(R.id.rl_land_video_cmd)
    LinearLayout rlLandVideoCmd;
    @BindView(R.id.rl_video_bottom_2)
    View rlVideoBottom2;
    @BindView(R.id.rl_video_top)
    View rlVideoTop;
    @BindView(R.id.splayer)
    SPlayer sPlayer;
    @BindView(R.id.rl_screenshot)
    RelativeLayout screenshotRl;
    @BindView(R.id.tv_land_record_time)
    TextView tvLandRecordTime;
    @BindView(R.id.tv_mobile_tip)
    TextView tvMobileTip;
    @BindView(R.id.tv_record_time)
    TextView tvRecordTime;
    @BindView(R.id.icon_mute)
    ImageView videoAudio;
    @BindView(R.id.video_player_plugin)
    RelativeLayout videoPlayerPluginLayout;
    @BindView(R.id.tv_now_time)
    TextView videoTime;
    /**
     * Channel passed to the record and playback requests. It defaults to 1.
     */
    int channel = 1;
    /**
     * Passed to playCloud in onPlayerState. onResume sets it to true, onTimelineChanged sets it
     * from the size of the jump, and onTimelineReleased clears it.
     */
    boolean autoPlay;
    /**
     * Limits the CLOUD_SINGLE range query in onPlayerState to the first successful play.
     */
    boolean firstPlay;
    @BindView(R.id.icon_land_mute)
    ImageView LSAudio;
    private final int sdAbsentCode;
    private final int sdPresentCode;
    /**
     * Runs on the main looper, so the tick can update views no matter which thread posted the
     * message.
     */
    private Handler tickHandler;
    protected final int modeNone;
    protected final int modePortrait;
    protected final int modeLandscape;

    public CloudAndSdFragment() {
        this.autoPlay = true;
        this.firstPlay = true;
        this.sdAbsentCode = 1001;
        this.sdPresentCode = 1002;
        // Only MSG_TICK has an effect, and only while handlerActive is true. The timeline's
        // current time text goes to updatePlaybackTime, which both updates the label and reposts
        // the tick.
        this.tickHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch(msg.what) {
                    case MSG_TICK:
                        if(CloudAndSdFragment.this.handlerActive) {
                            CloudAndSdFragment.this.updatePlaybackTime(CloudAndSdFragment.this.timeLine.getTime().toString());
                        }
                    default:
                }
            }
        };
        this.modeNone = 0;
        this.modePortrait = 1;
        this.modeLandscape = 2;
    }

    /**
     * Sets the device id and mode before the fragment is attached. loadDevice in onCreateView
     * reads both, including when it builds cloudPresenter for the mode.
     */
    public static CloudAndSdFragment newInstance(String deviceId, DeviceKind mode) {
        CloudAndSdFragment playFragment = new CloudAndSdFragment();
        playFragment.setDeviceId(deviceId);
        playFragment.setDeviceMode(mode);
        return playFragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // The view is inflated without a parent. ButterKnife.bind then fills every @BindView
        // field, so it must run before anything here touches those views.
        rootView = LayoutInflater.from(activity).inflate(R.layout.frgment_cloud_sd_video, null);
        ButterKnife.bind(this, rootView);
        loadDevice();
        setupPlayWindow();
        // The auto-play policy starts watching as soon as the view exists and keeps watching until
        // onDestroy calls stopWatching.
        timelinePresenter = new NetworkAutoPlayPolicy(this);
        timelinePresenter.startWatching();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Controls stay disabled until onDeviceState reports RUNNING again.
        setPlaybackControlsEnabled(false);
        // The quick resume path needs four things: the fragment is not destroyed, it really was
        // paused, the pause lasted under ten minutes, and either DISK mode has a card present
        // (1002) or CLOUD mode has the service OPENED_NORMAL or NEAR_EXPIRE. Failing any of these
        // rebuilds playback through refreshPlayback.
        if(destroyed
                || !paused3
                || System.currentTimeMillis() - pauseTime >= 600000L
                || (deviceMode != DeviceKind.DISK || sdStatusCode != 1002)
                && (deviceMode != DeviceKind.CLOUD || cloudState != CloudStatus.OPENED_NORMAL &&
                cloudState != CloudStatus.NEAR_EXPIRE)) {
            this.refreshPlayback();
        } else {
            this.autoPlay = true;
            switch (deviceMode) {
                case CLOUD:

                    // In CLOUD mode the resume only restores the position. In DISK mode it asks
                    // cloudPresenter to play again from seekTime on the current channel.
                    playbackTime = seekTime;
                    break;

                case DISK:
                    cloudPresenter.requestCloudPlay(seekTime, channel);
            }
        }

        // Cleared last, so callbacks that arrive during the steps above are still ignored.
        paused3 = false;
    }

    @Override
    public void onDeviceState(String deviceId, PlayState state) {
        if(this.paused3) {
            return;
        }
        // Ring devices in the CLOUD and CLOUD_SINGLE modes lock the screen to portrait. Every
        // other case follows the sensor, which allows the landscape layout.
        if(this.getActivity() != null && (this.deviceMode == DeviceKind.CLOUD || this.deviceMode == DeviceKind.CLOUD_SINGLE) && DeviceHelper.isRing(DeviceCache.getInstance().getDevice(this.deviceId))) {
            this.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if(this.getActivity() != null) {
            this.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }

        // STARTED keeps the screen on. RUNNING enables the controls and freezes the timeline at
        // the playing position. IDLE shows the time text and lets the timeline run. END dims the
        // timeline. START_FAIL shows a toast and, like TIME_OUT, goes on to the common tail after
        // the switch.
        switch(state) {
            case STARTED:
                this.cloudSDVideoRl.setKeepScreenOn(true);
                return;
            case RUNNING:
                this.videoPlayState = PlayState.RUNNING;
                setPlaybackControlsEnabled(true);
                switch(this.deviceMode) {
                    case CLOUD:
                    case DISK:
                        // Audio stopped by a seek in onTimelineReleased comes back here, once the
                        // new video is running.
                        if(this.resumeAfterSeek) {
                            this.presenter.startAudio();
                            this.resumeAfterSeek = false;
                        }

                        this.timeLine.hideTimeText();
                        this.setTimelineAlpha(1.0F, true);
                        // While video runs, the timeline stops its own playback and scrolling, and
                        // scrolling is re-enabled so the user can seek again.
                        this.timeLine.pausePlayback();
                        this.timeLine.stopScrolling();
                        this.timeLine.setCanScroll(true);
                        return;
                    default:
                        return;
                }
            case IDLE:
                switch(this.deviceMode) {
                    case CLOUD:
                    case DISK:
                        this.timeLine.showTimeText();
                        this.timeLine.resumePlayback();
                        this.timeLine.setCanScroll(true);
                        break;
                    default:
                        break;
                }
                this.cloudSDVideoRl.setKeepScreenOn(false);
                return;
            case END:

                // An ended stream dims the timeline. RECORD mode then closes the activity, because
                // that mode has no timeline to return to.
                this.setTimelineAlpha(0.2F, false);
                if(this.timeLine != null) {
                    this.timeLine.setCanScroll(true);
                }

                if(this.deviceMode == DeviceKind.RECORD && this.getActivity() != null) {
                    this.getActivity().finish();
                }
                this.cloudSDVideoRl.setKeepScreenOn(false);
                return;
            case START_FAIL:
                ToastUtil.showToastResource(VelravikApplication.instance, R.string.video_start_failure);
                break;
            case TIME_OUT:
                break;
            default:
                return;
        }

        // Common tail for START_FAIL and TIME_OUT. It releases the screen and unlocks timeline
        // scrolling that onTimelineChanged had locked.
        this.cloudSDVideoRl.setKeepScreenOn(false);
        if(this.deviceMode == DeviceKind.CLOUD || this.deviceMode == DeviceKind.DISK) {
            this.timeLine.setCanScroll(true);
        }
    }

    @Override
    public void onVideoRunning() {

    }

    /**
     * Enables or disables both the portrait and the landscape copy of each control, plus the
     * fullscreen button.
     */
    private void setPlaybackControlsEnabled(boolean enable) {
        this.btnVoice.setEnabled(enable);
        this.btnLandVoice.setEnabled(enable);
        this.btnScreenShot.setEnabled(enable);
        this.btnLandScreenShot.setEnabled(enable);
        this.btnRecord.setEnabled(enable);
        this.btnLandRecord.setEnabled(enable);
        this.btnFullScreen.setEnabled(enable);
    }

    @Override
    public void onVideoFailed() {

    }

    @Override
    public void onVideoEnded() {

    }

    /**
     * audioResId ends up on videoAudio and muteResId on LSAudio. When audio is active and muted,
     * both show icon_mute, and when it is active and unmuted both show icon_shengyin. START_FAIL
     * shows a toast and then falls into default, which marks audio IDLE and shows icon_mute on
     * both.
     */
    @Override
    public void onTalkState(PlayState state) {
        int audioResId = R.drawable.icon_shengyin;
        int muteResId = R.drawable.icon_mute;
        switch(state) {
            case STARTED:
            case RUNNING:
            case STARTING:
                this.audioPlayState = PlayState.RUNNING;
                // Reapplies the stored mute flag to the new audio stream. The icons it sets are
                // overwritten right after the switch.
                this.setMuted(this.muted);
                if(this.muted) {
                    audioResId = R.drawable.icon_mute;
                } else {
                    muteResId = R.drawable.icon_shengyin;
                }
                break;
            case START_FAIL:

                ToastUtil.showToastResource(VelravikApplication.instance, R.string.audio_start_failure);
            default:
                this.audioPlayState = PlayState.IDLE;
                audioResId = R.drawable.icon_mute;
        }

        this.videoAudio.setImageResource(audioResId);
        this.LSAudio.setImageResource(muteResId);
    }

    /**
     * Stores the flag, passes it to the presenter and sets both icons to the same image. Unmuted
     * with audio RUNNING gives icon_shengyin on both, and any other case gives icon_mute on both.
     */
    void setMuted(boolean muted) {
        int audioResId = R.drawable.icon_shengyin;
        int muteResId = R.drawable.icon_mute;
        this.muted = muted;
        this.presenter.setMute(muted);
        if(!muted && this.audioPlayState == PlayState.RUNNING) {
            muteResId = R.drawable.icon_shengyin;
        } else {
            audioResId = R.drawable.icon_mute;
        }

        this.videoAudio.setImageResource(muteResId);
        this.LSAudio.setImageResource(audioResId);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The pause time starts the ten-minute window that onResume checks.
        this.paused3 = true;
        this.pauseTime = System.currentTimeMillis();
        if(this.deviceMode == DeviceKind.RECORD) {
            // RECORD mode only pauses the cloud stream, which refreshPlayback later resumes. The
            // other modes move the timeline position and stop the video.
            this.presenter.pauseCloud();
        } else {
            if(this.timeLine != null) {
                this.timeLine.setPlayPosition(103);
            }

            this.presenter.stopVideo();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(this.timeLine != null) {
            // Stops the tick loop in two ways: handlerActive goes false, and any queued MSG_TICK
            // is removed. RECORD mode also releases its stream.
            this.timeLine.refreshTimeline();
        }

        this.destroyed = true;
        this.handlerActive = false;
        this.tickHandler.removeMessages(MSG_TICK);
        if(this.deviceMode == DeviceKind.RECORD) {
            this.presenter.releaseStream();
        }

        this.timelinePresenter.stopWatching();
    }

    /**
     * Restarts playback for the current mode. CLOUD stops the live cloud stream and shows loading.
     * DISK closes and reopens the device video connection, unless the device is offline. RECORD
     * arms recordPending on the first call and resumes the paused stream on later calls.
     */
    private void refreshPlayback() {
        switch(this.deviceMode) {
            case CLOUD:
                this.cloudPresenter.stopLiveCloud();
                this.showLoading3();
                break;
            case DISK:
                if(this.device.getOnlineType() == OnlineType.OFFLINE) {
                    ToastUtil.showToastResource(BaseApplication.instance, R.string.offline_tip);
                } else {
                    this.showLoading3();
                    // closeConn runs on the io scheduler and there is no observeOn, so
                    // startLiveCloud is called from that thread. It is called on success and on
                    // error alike, so a failed close still leads to a reconnect.
                    Velravik.get().getDeviceSdk().command().closeConn(this.device.getCmdDeviceInfo(DeviceType.IPC, ConnectWay.VIDEO)).subscribeOn(rx.schedulers.Schedulers.io()).subscribe(new rx.functions.Action1() {
                        @Override
                        public void call(Object o) {
                            this.handleResponse((BaseCmdResponse)o);
                        }

                        public void handleResponse(BaseCmdResponse result) {
                            CloudAndSdFragment.this.cloudPresenter.startLiveCloud();
                        }
                    }, new rx.functions.Action1() {
                        @Override
                        public void call(Object o) {
                            this.handleError((Throwable)o);
                        }

                        public void handleError(Throwable throwable) {
                            CloudAndSdFragment.this.cloudPresenter.startLiveCloud();
                        }
                    });
                }
                break;
            case RECORD:
                // The first onResume only arms this flag. Later resumes pair with pauseCloud from
                // onPause.
                if(this.recordPending) {
                    this.presenter.resumeCloud();
                } else {
                    this.recordPending = true;
                }
        }

    }

    @Override
    protected void loadDevice() {
        super.loadDevice();
        // The mode must already be set, because the presenter is built for it. The cast below
        // requires the host activity to be a CloudAndSdActivity, otherwise it throws
        // ClassCastException.
        this.cloudPresenter = new DevicePresenterImpl(this, this.deviceMode);
        this.cloudPresenter.loadDeviceName(this.deviceId);
        ((CloudAndSdActivity)this.getActivity()).setScreenshotListener(this);
    }

    @Override
    public void onPlayerState(CloudRecordDevice device, int errorCode) {
        // Result of loading the cloud record. An errorCode of 0 hands the record to the player and
        // starts it with the current autoPlay flag.
        if(!this.paused3) {
            if(this.timelinePresenter.isAutoPlayEnabled()) {
                this.timelinePresenter.delayedNetworkCheck();
            }

            this.dismissLoading();
            if(errorCode == 0) {
                this.playStarted = true;
                this.presenter.setCloudRecord(device);
                this.presenter.prepareVideo();
                this.presenter.playCloud(this.autoPlay);
                // CLOUD_SINGLE mode queries the range once. It runs from 1000 ms before the first
                // record's start to 120000 ms after it, on the channel carried by pushMsg.
                if(this.deviceMode == DeviceKind.CLOUD_SINGLE) {
                    if(this.firstPlay) {
                        this.firstPlay = false;
                        long startTime = device.getRecords().get(0).getStartTime();
                        this.recordStartTime = startTime;
                        this.cloudPresenter.queryCloudRange(startTime - 1000L, startTime + 120000L, this.pushMsg.getChannel());
                        if(this.device.getDeviceType() == DeviceType.IPC && System.currentTimeMillis() - this.recordStartTime < 300000L && !DeviceFeatureHelper.isSuspend(device.getDevice()) && device.getDevice().getOnlineType() == OnlineType.ONLINE) {
                        }
                    }

                    // Restarts sound for the new record if audio was running before.
                    if(this.audioPlayState == PlayState.RUNNING) {
                        this.presenter.startAudio();
                    }
                }

                if(DeviceHelper.isFishDevice(device.getDevice())) {
                }
            } else if(errorCode != 2 && errorCode != 80010) {
                ToastUtil.showToastResource(BaseApplication.instance, R.string.cloud_play_failure);
                this.timeLine.setCanScroll(true);
            } else if(this.deviceMode == DeviceKind.CLOUD_SINGLE) {
                // For codes 2 and 80010 in CLOUD_SINGLE mode, a record that started less than
                // 1200000 ms ago gets a dialog whose only button closes the activity. Older
                // records get no message here.
                if(System.currentTimeMillis() - this.recordStartTime < 1200000L) {
                    InfoDialog dlgTipIfGenerate = InfoDialog.create(this.getContext());
                    dlgTipIfGenerate.setCanceledOnTouchOutside(false);
                    dlgTipIfGenerate.setMessageTextRes(R.string.record_prepare).setTitleVisible(false).setCancelVisible(false).setListener(new InfoDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(InfoDialog dialog, View self, InfoDialog.ButtonType type) {
                            CloudAndSdFragment.this.getActivity().finish();
                        }
                    }).show();
                }
            } else {
                ToastUtil.showToastResource(BaseApplication.instance, R.string.cloud_play_failure);
                this.timeLine.setCanScroll(true);
            }
        }

    }

    @Override
    public void onPlayerError(DeviceChannelGroup device) {
        // Sets up live channel playback through the inherited presenter and marks playStarted, so
        // a later timeline release can stop it.
        if(!this.paused3) {
            if(this.timelinePresenter.isAutoPlayEnabled()) {
                this.timelinePresenter.delayedNetworkCheck();
            }

            this.dismissLoading();
            this.playStarted = true;
            this.presenter.setChannelGroup(device);
            this.presenter.prepareVideo();
            this.presenter.startVideo();
        }

    }

    @Override
    public void onRecordProgress(int channelId, long recordTime, int status) {

    }

    @Override
    public void refreshView() {

    }

    @Override
    public void onCmdResponse(BaseCmdResponse result) {

    }

    /**
     * A null result means the card query failed. A size of 0 shows the no-SD view, and any other
     * size rebuilds the timeline for today and requests that day's records.
     */
    @Override
    public void onSdcStatus(GetSdcStatusResponse result) {
        if(!this.paused3) {
            if(result != null) {
                this.sdSize = result.getSdSize();
                this.sdFree = result.getSdFree();
                if(this.sdSize == 0L) {
                    this.sdStatusCode = 1001;
                    this.dismissLoading();
                    // The old timeline is removed before the no-SD view replaces the player area.
                    this.removeTimeline();
                    this.showNoSdView();
                } else {
                    this.sdStatusCode = 1002;
                    this.setTimelineAlpha(1.0F, true);
                    this.removeTimeline();
                    this.setupTimeline();
                    this.setupTodayDate();
                    this.updateDateLabels();
                    if(this.device != null) {
                        // IPC devices ask for records by date alone. Every other device type also
                        // passes the channel.
                        switch(this.device.getDeviceType()) {
                            case IPC:
                                this.cloudPresenter.startRecordByTime(this.selectedYear, this.selectedMonth, this.selectedDay);
                                break;
                            default:
                                this.cloudPresenter.startRecordByTimeWithMode(this.selectedYear, this.selectedMonth, this.selectedDay, this.channel);
                        }
                    }
                }
            } else {
                this.dismissLoading();
                ToastUtil.showToastResource(VelravikApplication.instance, R.string.get_sd_information_fail);
            }

        }
    }

    /**
     * Replaces the whole player area with the no-card layout.
     */
    void showNoSdView() {
        this.noSdRl.setVisibility(View.VISIBLE);
        this.cloudSDVideoRl.setVisibility(View.GONE);
    }

    void setTimelineAlpha(float alpha, boolean scroll) {

    }

    private void setupTodayDate() {
        // Arms the tick loop. The Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH, and
        // MONTH is 0-based, hence the plus one.
        this.handlerActive = true;
        if(this.playbackTime == 0L) {
            Calendar s = Calendar.getInstance();
            this.selectedYear = s.get(1);
            this.selectedMonth = s.get(2) + 1;
            this.selectedDay = s.get(5);
            this.updateClock(System.currentTimeMillis());
        }

        // Runs in both branches, so a date kept from an earlier selection is also reapplied to a
        // freshly inflated timeline.
        this.timeLine.setDate(this.selectedYear, this.selectedMonth, this.selectedDay);
    }

    /**
     * Shows the given time in the two-space pattern and schedules the next tick one second later.
     * The tick only runs if handlerActive is still true when it arrives.
     */
    private void updateClock(long playbackTime) {
        String s = DateTimeUtil.formatDate(playbackTime, "yyyy-MM-dd  HH:mm:ss");
        this.videoTime.setText(s);
        DateTimeUtil.getWeekdayName(Velravik.get().getBuilder().getContext(), playbackTime);
        this.tickHandler.sendEmptyMessageDelayed(MSG_TICK, 1000L);
    }

    private void updatePlaybackTime(String s) {
        this.videoTime.setText(s);
        // The parse pattern has a single space, so the text must match it. Text that does not
        // match only logs the exception and leaves seekTime unchanged, and the tick is reposted
        // either way.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            Date date = df.parse(s);
            long t0 = date.getTime();
            // The last parsed time becomes the resume point that onResume uses after a short
            // pause.
            this.seekTime = t0;
            DateTimeUtil.getWeekdayName(Velravik.get().getBuilder().getContext(), t0);
        } catch (ParseException ex) {
            ex.printStackTrace();
        }

        this.tickHandler.sendEmptyMessageDelayed(MSG_TICK, 1000L);
    }

    private void updateDateLabels() {
        // Day and month are zero-padded to two digits. Day 7 and month 3 give a left text of "07/"
        // and a right text of "03".
        String day = String.valueOf(this.selectedDay) + "/";
        if(this.selectedDay < 10) {
            day = "0" + day;
        }

        String month = String.valueOf(this.selectedMonth);
        if(this.selectedMonth < 10) {
            month = "0" + month;
        }

        if(this.dateTextView != null) {
            this.dateTextView.setLeft_text(day);
            this.dateTextView.setRight_text(month);
        }

    }

    /**
     * NOT_OPEN and HAS_EXPIRED show the purchase dialog or the expired panel to the device owner
     * and stop there. NEAR_EXPIRE in CLOUD mode schedules a tip and then falls through, so it
     * shares the OPENED_NORMAL setup below. NOT_SUPPORT and unknown states return.
     */
    @Override
    public void onCloudEvent(CloudState2 cloudState) {
        if(!this.paused3) {
            this.cloudState = cloudState.getView();
            switch(this.cloudState) {
                case NOT_OPEN:
                    this.dismissLoading();
                    if(DeviceHelper.isMyDevice(this.device)) {
                        this.showCloudOpenDialog();
                    }

                    return;
                case HAS_EXPIRED:
                    this.dismissLoading();
                    if(DeviceHelper.isMyDevice(this.device)) {
                        this.showCloudExpired();
                    }

                    return;
                case NEAR_EXPIRE:
                    switch(this.deviceMode) {
                        case CLOUD:
                            if(DeviceHelper.isMyDevice(this.device)) {
                                this.showCloudTipDelayed(cloudState);
                            }

                            this.loadCloudDayList(cloudState.getCloudInfo().getCycleDays());
                        default:
                            break;
                    }
                case OPENED_NORMAL:
                    break;
                case NOT_SUPPORT:
                    this.dismissLoading();
                default:
                    return;
            }

            // With the service usable, the not-open panel is hidden and the timeline is shown at
            // full alpha.
            if(this.noCloudStub != null) {
                this.noCloudStub.setVisibility(View.GONE);
            }

            this.setTimelineAlpha(1.0F, true);
            switch(this.deviceMode) {
                case CLOUD:
                    // CLOUD mode rebuilds the timeline for the selected day, requests its records
                    // and loads the day picker for the number of days in the cloud cycle.
                    // CLOUD_SINGLE mode instead hands the push message to the presenter.
                    this.removeTimeline();
                    this.setupTimeline();
                    this.setupTodayDate();
                    this.updateDateLabels();
                    this.cloudPresenter.stopRecordByTimeWithMode(this.selectedYear, this.selectedMonth, this.selectedDay, this.channel);
                    this.loadCloudDayList(cloudState.getCloudInfo().getCycleDays());
                    break;
                case CLOUD_SINGLE:
                    this.cloudPresenter.showPushMessage(this.pushMsg);
                default:
            }
        }
    }

    /**
     * Waits 2000 ms on the calling thread's looper. The tip is created only while cloudTipPopup is
     * null and the fragment still has an activity, so it appears at most once per fragment.
     */
    void showCloudTipDelayed(final CloudState2 cloudState) {
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if(CloudAndSdFragment.this.cloudTipPopup == null && CloudAndSdFragment.this.getActivity() != null) {
                    CloudAndSdFragment.this.cloudTipPopup = CloudInfoRepository.getTipView(CloudAndSdFragment.this.getActivity(), cloudState, CloudAndSdFragment.this.device, R.id.rl_video_top, false);
                    CloudAndSdFragment.this.cloudTipPopup.show();
                }

            }
        }, 2000L);
    }

    /**
     * Reuses the not-open panel with the expired text. Its button fetches cloud info cache-first
     * on the main thread and opens the user's cloud order page. A failed fetch does nothing.
     */
    private void showCloudExpired() {
        this.noCloudStub.setVisibility(View.VISIBLE);
        this.cloudOpenText = (TextView)this.noCloudStub.findViewById(R.id.cloud_go_to_open);
        this.cloudNotOpenText = (TextView)this.noCloudStub.findViewById(R.id.cloud_not_open);
        this.cloudNotOpenText.setText(R.string.cloud_expire_tip);
        this.cloudOpenText.setText(R.string.cloud);
        this.cloudOpenText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CloudInfoRepository.getCloudInfo(CloudAndSdFragment.this.device, LoadMode.CACHE_FIRST).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1() {
                    @Override
                    public void call(Object o) {
                        this.handleCloudState((CloudState2)o);
                    }

                    public void handleCloudState(CloudState2 cloudState) {
                        OrderDetailWebViewActivity.startForUserCloudOrder(CloudAndSdFragment.this.getActivity(), cloudState.getCloudInfo(), CloudAndSdFragment.this.device.getAlias(), ProductTypeMapper.toProductTypes(CloudAndSdFragment.this.device.getDeviceType()), false, 0);
                    }
                }, new rx.functions.Action1() {
                    @Override
                    public void call(Object o) {
                        this.handleError((Throwable)o);
                    }

                    public void handleError(Throwable throwable) {
                    }
                });
            }
        });
    }

    /**
     * Only DVR and NVR devices keep the service section of the dialog. The assurance button is
     * wired only when the device's service state is HAS_SERVICE or GET_SUCCESS.
     */
    private void showCloudOpenDialog() {
        final PurchaseDialog dialog = new PurchaseDialog(this.getActivity());
        if(!DeviceHelper.isDvrOrNvr(this.device)) {
            dialog.hideServiceLayout();
        }

        if(this.device.getServState() == AssuranceServState.HAS_SERVICE || this.device.getServState() == AssuranceServState.GET_SUCCESS) {
            // The assurance choice sets up the cloud timeline for today, just as onCloudEvent does
            // for an opened service, then closes the dialog and records the purchase in
            // cloudJustPurchased.
            dialog.setAssuranceClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CloudAndSdFragment.this.removeTimeline();
                    CloudAndSdFragment.this.setupTimeline();
                    CloudAndSdFragment.this.setupTodayDate();
                    CloudAndSdFragment.this.updateDateLabels();
                    CloudAndSdFragment.this.noCloudStub.setVisibility(View.GONE);
                    CloudAndSdFragment.this.cloudPresenter.stopRecordByTimeWithMode(CloudAndSdFragment.this.selectedYear, CloudAndSdFragment.this.selectedMonth, CloudAndSdFragment.this.selectedDay, CloudAndSdFragment.this.channel);
                    dialog.dismiss();
                    CloudAndSdFragment.this.cloudJustPurchased = true;
                }
            });
        }

        dialog.setCloudBuyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The device order uses the first product type of the device, so the device needs
                // at least one product type here.
                OrderDetailWebViewActivity.startForDeviceOrder(CloudAndSdFragment.this.getActivity(), BaseVideoFragment.deviceId, DeviceHelper.getServiceType(CloudAndSdFragment.this.device.getProductTypes().get(0)), CloudAndSdFragment.this.device.getAlias(), ProductTypeMapper.toProductTypes(CloudAndSdFragment.this.device.getDeviceType()), false, 0);
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // In CLOUD_SINGLE mode every dismissal closes the activity, including the
                // dismissal that follows a buy click.
                if(DeviceKind.CLOUD_SINGLE == CloudAndSdFragment.this.deviceMode && CloudAndSdFragment.this.getActivity() != null) {
                    CloudAndSdFragment.this.getActivity().finish();
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onItemsLoaded(ArrayList<TimelineRecord> source) {
        // CLOUD_SINGLE mode only stores the end of the last record, computed as the sum of that
        // record's getBeginTime and getStartTime. The timeline is not touched.
        if(this.deviceMode == DeviceKind.CLOUD_SINGLE) {
            if(source != null && source.size() > 0) {
                TimelineRecord record = source.get(source.size() - 1);
                long startTime = record.getStartTime();
                this.recordEndTime = record.getBeginTime() + startTime;
            }
        } else {
            // In the other modes a null list means the query failed. An empty list dims the
            // timeline, and CLOUD or DISK mode shows the no-record tip.
            if(source == null) {
                this.dismissLoading();
                ToastUtil.showToastResource(VelravikApplication.instance, R.string.get_sd_information_fail);
            } else {
                if(source.size() == 0) {
                    this.dismissLoading();
                    this.setTimelineAlpha(0.2F, false);
                    switch(this.deviceMode) {
                        // CLOUD falls into DISK, and both set the same tip visible.
                        case CLOUD:
                            this.noRecordTip.setVisibility(View.VISIBLE);
                        case DISK:
                            this.noRecordTip.setVisibility(View.VISIBLE);
                        case RECORD:
                        default:
                            break;
                    }
                } else {
                    this.noRecordTip.setVisibility(View.GONE);
                }

                // A loaded day restarts the tick loop at once and gives the timeline its date and
                // spans. Scrolling is unlocked even when the list is empty.
                this.handlerActive = true;
                this.tickHandler.sendEmptyMessage(MSG_TICK);
                this.timeLine.setDate(this.selectedYear, this.selectedMonth, this.selectedDay);
                this.timeLine.setRecordInfoList(source);
                this.timeLine.setCanScroll(true);
                this.timeLine.setPlayTime(1L);
            }

            this.updateDateLabels();
        }
    }

    @Override
    public void onTimeChanged(long time) {
        // Stopping the ticks matters here. updateClock still posts one MSG_TICK, but it finds
        // handlerActive false, does nothing and does not repost, so the loop stays idle until
        // onItemsLoaded arms it again.
        this.handlerActive = false;
        this.playbackTime = time;
        this.updateDateLabels();
        this.updateClock(this.playbackTime);
        if(this.timeLine != null) {
            // The timeline is emptied while the new day's records are requested, so old spans are
            // not shown against the new date.
            this.timeLine.setRecordInfoList(new ArrayList<TimelineRecord>());
            this.timeLine.setPlayTime(0L);
            this.timeLine.setDate(this.selectedYear, this.selectedMonth, this.selectedDay);
        }

        // Requests the selected day's records: CLOUD mode through stopRecordByTimeWithMode and
        // DISK mode through startRecordByTimeWithMode, both with the channel.
        switch(this.deviceMode) {
            case CLOUD:
                this.cloudPresenter.stopRecordByTimeWithMode(this.selectedYear, this.selectedMonth, this.selectedDay, this.channel);
                break;
            case DISK:
                this.cloudPresenter.startRecordByTimeWithMode(this.selectedYear, this.selectedMonth, this.selectedDay, this.channel);
        }

    }

    @Override
    public void onStreamStarted(String path, String duration) {
        // The first argument is shown as the running record text, in both the portrait and the
        // landscape label.
        if(this.tvRecordTime.getVisibility() != View.VISIBLE) {
            this.tvRecordTime.setVisibility(View.VISIBLE);
        }

        if(this.tvLandRecordTime.getVisibility() != View.VISIBLE) {
            this.tvLandRecordTime.setVisibility(View.VISIBLE);
        }

        this.tvRecordTime.setText(path);
        this.tvLandRecordTime.setText(path);
    }

    @Override
    public void onStreamStopped(String s, String filePath) {
        // The finished file path is kept for onClickShotImage, which opens it when the preview is
        // tapped after a recording.
        this.recordFilePath = filePath;
        if(this.tvRecordTime.getVisibility() == View.VISIBLE) {
            this.tvRecordTime.setVisibility(View.GONE);
        }

        if(this.tvLandRecordTime.getVisibility() == View.VISIBLE) {
            this.tvLandRecordTime.setVisibility(View.GONE);
        }

        // Audio that the record click started only for recording is stopped again. Audio the user
        // had started stays on.
        if(this.pendingRecordFinish) {
            this.presenter.stopAudio();
        }

        this.pendingRecordFinish = false;
        if(this.recordRequested) {
            this.recordRequested = false;
            this.showScreenshotPreview(filePath, true);
        }

        this.setRecordingUi(false);
    }

    @Override
    public void onMessage(String s) {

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
    public void onChannelsLoaded(int channelCount, String[] channelNames) {

    }

    @Override
    public void onPlayReset() {

    }

    @Override
    public void onTalkStateMessage(PlayState state, String msg) {

    }

    /**
     * A null path gives null. Otherwise HaiqueStorageUtil converts the path with the current
     * account name and the ".mp4" extension.
     */
    private String buildRecordFileName(String filePath) {
        String username = UserCache.getCache().getUser().getUserAccountName();
        return filePath != null?HaiqueStorageUtil.convertThumbPath(username, filePath, ".mp4"):null;
    }

    private void showScreenshotPreview(final String filePath, final boolean isVideo) {
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                CloudAndSdFragment.this.imgRecord.setVisibility(isVideo?View.VISIBLE: View.GONE);
                // Cancelling the pending fade fires its end callback, which hides screenshotRl.
                // The isShown test below then fades it back in from 0 for the new file.
                if(CloudAndSdFragment.this.screenshotAnimator != null) {
                    CloudAndSdFragment.this.screenshotAnimator.cancel();
                }

                if(!CloudAndSdFragment.this.screenshotRl.isShown()) {
                    CloudAndSdFragment.this.screenshotRl.setVisibility(View.VISIBLE);
                    ObjectAnimator.ofFloat(CloudAndSdFragment.this.screenshotRl, "alpha", new float[]{0.0F, 1.0F}).setDuration(100L).start();
                }

                com.bumptech.glide.Glide.with(CloudAndSdFragment.this.getContext()).asBitmap().load("file://" + filePath)
                        .apply(new com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.temp_defalt_screenshot)
                        .error(R.drawable.temp_defalt_screenshot))
                        .transition(com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions.withCrossFade(400)).into(CloudAndSdFragment.this.ivScreenShotPerview);
                CloudAndSdFragment.this.fadeOutView(CloudAndSdFragment.this.screenshotRl);
            }
        }, 300L);
    }

    /**
     * The fade starts after 3000 ms and lasts 500 ms, after which the view is GONE. The listener
     * is added right after start, which still comes before the delayed end.
     */
    public void fadeOutView(final View view) {
        this.screenshotAnimator = ObjectAnimator.ofFloat(view, "alpha", new float[]{1.0F, 0.0F}).setDuration(500L);
        this.screenshotAnimator.setStartDelay(3000L);
        this.screenshotAnimator.start();
        this.screenshotAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Cancelling also runs the listener's onAnimationEnd, so the faded view is set to GONE at
     * once.
     */
    public void cancelScreenshotAnimation() {
        if(this.screenshotAnimator != null) {
            this.screenshotAnimator.cancel();
        }

    }

    /**
     * After a screenshot, the image is put at the head of the shared media list, so indexOf
     * returns 0 and the gallery opens on it. After a recording, the local player opens the last
     * recorded file instead.
     */
    @OnClick({R.id.iv_screenshot_preview})
    void onClickShotImage() {
        if(this.screenshotTaken) {
            if(VelravikApplication.mediaList == null) {
                VelravikApplication.mediaList = new LinkedList<>();
            }

            Media media = new Media(Uri.fromFile(new File(this.screenshotPath)));
            media.setMediaType(MediaType.IMAGE);
            VelravikApplication.mediaList.addFirst(media);
            Intent it = new Intent(this.getContext(), GalleryExplore.class);
            it.putExtra("currentPlayingIndex", VelravikApplication.mediaList.indexOf(media));
            this.getActivity().startActivity(it);
        } else {
            LocalRecordVideoActivity.start(this.getContext(), deviceId, this.recordFilePath);
        }

        this.screenshotRl.setVisibility(View.GONE);
        this.screenshotRl.clearAnimation();
    }

    @OnClick({R.id.btn_screenshot_bg, R.id.btn_land_screenshot_bg})
    public void onClickScreenShot(View view) {
        // The file path arrives later through onNameResult, which shows the preview. The previous
        // preview is hidden at once.
        this.screenshotTaken = true;
        this.presenter.captureSnapshot();
        this.screenshotRl.setVisibility(View.GONE);
        this.cancelScreenshotAnimation();
    }

    @OnClick({R.id.btn_record_bg, R.id.btn_land_record_bg})
    public void onClickRecord(View view) {
        this.screenshotTaken = false;
        this.recordRequested = true;
        // The button state is flipped from the previous recording flag. onStreamStopped also
        // resets it to not recording when the stream ends.
        this.presenter.toggleRecord();
        if(this.recording) {
            this.setRecordingUi(false);
        } else {
            this.setRecordingUi(true);
        }

        // Recording needs an audio stream, so silent playback starts audio with muted set.
        // onTalkState then applies mute to the new stream, and pendingRecordFinish has
        // onStreamStopped stop that audio again.
        if(this.audioPlayState != PlayState.RUNNING) {
            this.presenter.startAudio();
            this.muted = true;
            this.pendingRecordFinish = true;
        }

        this.screenshotRl.setVisibility(View.GONE);
        this.cancelScreenshotAnimation();
    }

    /**
     * Sets the pressed or normal background and the stop or record icon on both the portrait and
     * the landscape buttons.
     */
    private void setRecordingUi(boolean recording) {
        this.recording = recording;
        if(this.recording) {
            this.btnRecord.setBackgroundResource(R.drawable.btn_big_video_control_press);
            this.btnLandRecord.setBackgroundResource(R.drawable.btn_big_video_control_press);
            this.iconRecord.setImageResource(R.drawable.icon_stop);
            this.landIconRecord.setImageResource(R.drawable.icon_stop);
        } else {
            this.btnRecord.setBackgroundResource(R.drawable.btn_big_video_control_normal);
            this.btnLandRecord.setBackgroundResource(R.drawable.btn_big_video_control_normal);
            this.iconRecord.setImageResource(R.drawable.icon_record);
            this.landIconRecord.setImageResource(R.drawable.icon_record);
        }

    }

    @OnClick({R.id.btn_back})
    void onClickBack() {
        this.activity.onBackPressed();
    }

    @OnClick({R.id.btn_mute_bg, R.id.btn_land_mute_bg})
    void onClickMute() {
        // While recording, audio must keep flowing into the file, so only the output is muted or
        // unmuted. Otherwise the whole audio stream is toggled and the mute flag is cleared.
        if(this.recording) {
            this.setMuted(!this.muted);
        } else {
            this.muted = false;
            this.presenter.toggleAudio();
        }

    }

    @OnClick({R.id.btn_fullscreen_bg})
    void onClickFullScreen() {
        // Only requests landscape. The new layout is applied when onConfigurationChanged arrives.
        this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Applies the new layout first, because updateTimelineScale reads the windowMode that
        // applyOrientation has just set.
        this.applyOrientation(newConfig.orientation);
        this.updateTimelineScale();
    }

    /**
     * Acts only when the orientation differs from windowMode.
     */
    private void applyOrientation(int orientation) {
        this.controlsHidden = false;
        // Landscape hides the portrait bars and gives the plugin layout a negative top margin of
        // 90 dp, so the timeline sits over the video. It also pauses the timeline and moves the
        // screenshot preview further from the corner. Portrait restores these settings.
        if(orientation != this.windowMode) {
            if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
                this.rlVideoTop.setVisibility(View.GONE);
                this.rlVideoBottom2.setVisibility(View.GONE);
                RelativeLayout.LayoutParams shotLayout = (RelativeLayout.LayoutParams)this.videoPlayerPluginLayout.getLayoutParams();
                shotLayout.topMargin = DensityUtil2.dpToPx(this.getContext(), -90.0F);
                this.videoPlayerPluginLayout.setLayoutParams(shotLayout);
                if(this.timelineView != null && this.timelineView.getVisibility() == View.VISIBLE) {
                    this.timeLine.pauseTimeline();
                }

                RelativeLayout.LayoutParams screenshotLayout = (RelativeLayout.LayoutParams)this.screenshotRl.getLayoutParams();
                screenshotLayout.bottomMargin = DensityUtil2.dpToPx(this.getContext(), 90.0F);
                screenshotLayout.rightMargin = DensityUtil2.dpToPx(this.getContext(), 100.0F);
                this.screenshotRl.setLayoutParams(screenshotLayout);
                this.screenshotRl.setVisibility(this.screenshotRl.getVisibility());
            } else if(orientation == Configuration.ORIENTATION_PORTRAIT) {
                this.rlVideoTop.setVisibility(View.VISIBLE);
                this.rlVideoBottom2.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams shotLayout1 = (RelativeLayout.LayoutParams)this.videoPlayerPluginLayout.getLayoutParams();
                shotLayout1.topMargin = DensityUtil2.dpToPx(this.getContext(), 30.0F);
                this.videoPlayerPluginLayout.setLayoutParams(shotLayout1);
                if(this.timelineView != null) {
                    // In portrait the timeline resumes, and it is made visible again only while
                    // video is RUNNING.
                    this.timeLine.resumeTimeline();
                    if(this.videoPlayState == PlayState.RUNNING) {
                        this.timelineView.setVisibility(View.VISIBLE);
                    }
                }

                RelativeLayout.LayoutParams screenshotLayout1 = (RelativeLayout.LayoutParams)this.screenshotRl.getLayoutParams();
                screenshotLayout1.bottomMargin = DensityUtil2.dpToPx(this.getContext(), 20.0F);
                screenshotLayout1.rightMargin = DensityUtil2.dpToPx(this.getContext(), 20.0F);
                this.screenshotRl.setLayoutParams(screenshotLayout1);
                this.screenshotRl.setVisibility(this.screenshotRl.getVisibility());
            }

            if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
                this.tvMobileTip.setTextSize(14.0F);
            } else {
                this.tvMobileTip.setTextSize(11.0F);
            }

            // windowMode must be updated before the two visibility calls, because both of them
            // read it.
            this.windowMode = orientation;
            this.updateTitleBarVisibility();
            this.updateCmdVisibility();
        }
    }

    private void updateTitleBarVisibility() {
        // In portrait the landscape bars stay hidden.
        if(this.windowMode == Configuration.ORIENTATION_PORTRAIT) {
            this.rlLandTitleBar.setVisibility(View.GONE);
        } else {
            this.rlLandTitleBar.setVisibility(View.VISIBLE);
        }

    }

    private void updateCmdVisibility() {
        // The landscape command bar shows in every mode except portrait.
        if(this.windowMode == Configuration.ORIENTATION_PORTRAIT) {
            this.rlLandVideoCmd.setVisibility(View.GONE);
        } else {
            this.rlLandVideoCmd.setVisibility(View.VISIBLE);
        }

    }

    private void updateTimelineScale() {
        // Sets the video size, not the timeline. Landscape uses the screen's own aspect, so a
        // width of 1920 and a height of 1080 give 1920 / 1080 ≈ 1.78. Portrait always uses 16:9.
        WindowManager wm = (WindowManager)BaseApplication.instance.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);
        int screenWidth = point.x;
        int screenHeight = point.y;
        if(this.windowMode == Configuration.ORIENTATION_LANDSCAPE) {
            this.presenter.setVideoSize(screenWidth, (float)screenWidth / (float)screenHeight);
        } else {
            this.presenter.setVideoSize(screenWidth, 1.7777778F);
        }

    }

    void setupTimeline() {
        // The layout params are created once and reused. The timeline is 90 dp high and aligned to
        // the bottom of the player.
        if(this.timelineParams == null) {
            this.timelineParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil2.dpToPx(this.getContext(), 90.0F));
            this.timelineParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.splayer);
        }

        if(this.timelineContainerParams == null) {
            this.timelineContainerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil2.dpToPx(this.getContext(), 90.0F));
            this.timelineContainerParams.gravity = Gravity.BOTTOM;
        }

        // A new timeline view is inflated on every call. Each caller here calls removeTimeline
        // first, so the old view is detached before the new one is added.
        this.timelineView = View.inflate(this.getContext(), R.layout.velravik_timeline_ide, null);
        this.timeLine = (TimeLineView)this.timelineView.findViewById(R.id.time_line);
        this.dateTextView = (CalenderTextView)this.timelineView.findViewById(R.id.btn_date_pick);
        this.timeLine.setOnControllListener(this);
        // In landscape the timeline starts paused.
        if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.timeLine.pauseTimeline();
        } else {
            this.timeLine.resumeTimeline();
        }

        this.videoPlayerPluginLayout.addView(this.timelineView, this.timelineParams);
        this.dateRecyclerView = (RecyclerView)this.timelineView.findViewById(R.id.recyclerview_select_date);
        this.dateLayoutManager = new LinearLayoutManager(this.getActivity());
        this.dateLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.dateRecyclerView.setLayoutManager(this.dateLayoutManager);
        this.dateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(CloudAndSdFragment.this.dateRecyclerView.getVisibility() == View.VISIBLE) {
                    CloudAndSdFragment.this.hideDatePicker();
                } else {
                    CloudAndSdFragment.this.showDatePicker();
                }

            }
        });
        // Load older days when the date list is scrolled back to its start
        this.dateRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Only DISK mode pages backwards. The request fires when scrolling stops (state 0
                // is idle), at least 3000 ms after the last load, with the first day visible and
                // fewer than 365 days loaded. Starting from 60 days, pages of 60 give 120, 180 and
                // so on up to 420, after which no more pages load.
                if(CloudAndSdFragment.this.deviceMode == DeviceKind.DISK && newState == 0 && CloudAndSdFragment.this.dateAdapter != null) {
                    long now = System.currentTimeMillis();
                    if(now - CloudAndSdFragment.this.lastLoadMoreTime >= 3000L) {
                        int count = CloudAndSdFragment.this.dateAdapter.getItemCount();
                        if(CloudAndSdFragment.this.dateLayoutManager.findFirstVisibleItemPosition() == 0 && count < 365) {
                            CloudAndSdFragment.this.loadDayList(60, true);
                            CloudAndSdFragment.this.lastLoadMoreTime = now;
                        }

                    }
                }
            }
        });
    }

    void removeTimeline() {
        // Detaches only a timeline that is actually attached, so calling this twice, or before any
        // setup, is harmless.
        if(this.timelineView != null && this.timelineView.getParent() != null) {
            this.videoPlayerPluginLayout.removeView(this.timelineView);
        }

    }

    @Override
    public void onTimelineChanged(final long videoTime1, final long videoTime2, long videoTime3, boolean isDrag) {
        if(!this.paused3) {
            // A jump of more than 120000 ms (two minutes), or any drag, turns auto play on. A
            // 90-second nudge that is not a drag turns it off.
            this.autoPlay = Math.abs(videoTime1 - videoTime2) > 120000L || isDrag;
            switch(this.deviceMode) {
                case CLOUD:

                    this.playbackTime = videoTime1;
                    break;
                case DISK:
                    // In DISK mode the timeline value is an offset within the selected day, added
                    // to that day's start in milliseconds. CLOUD mode only stores the time.
                    this.cloudPresenter.requestCloudPlay(DateTimeUtil.getStartOfDayMillis(this.selectedYear, this.selectedMonth, this.selectedDay) + videoTime1, this.channel);
            }

            // Scrolling stays locked until onDeviceState or onPlayerState unlocks it, so the user
            // cannot seek again before the new stream settles.
            this.timeLine.setCanScroll(false);
        }

    }

    @Override
    public void onTimelineReleased(final long videoTime1, final long videoTime2, boolean isDrag) {
        if(!this.paused3) {
            this.autoPlay = false;
            // Computed with the same two-minute-or-drag rule as onTimelineChanged and passed to
            // stopScreen.
            final boolean resume = Math.abs(videoTime1 - videoTime2) > 120000L || isDrag;
            (new Handler(Looper.getMainLooper())).post(new Runnable() {
                @Override
                public void run() {
                    // If audio was playing, it is stopped together with the old stream and
                    // resumeAfterSeek is set, so the next RUNNING state restarts it.
                    if(CloudAndSdFragment.this.playStarted) {
                        CloudAndSdFragment.this.presenter.stopPlayer();
                        CloudAndSdFragment.this.presenter.stopScreen(false, resume);
                        if(CloudAndSdFragment.this.audioPlayState == PlayState.RUNNING) {
                            CloudAndSdFragment.this.resumeAfterSeek = true;
                            CloudAndSdFragment.this.presenter.stopAudio();
                        }
                    }

                }
            });
        }

    }

    @Override
    public void onTimelineReset() {
    }

    private void hideDatePicker() {
        // The list slides right by its own width over 200 ms, and showDatePicker slides it back in
        // from the right.
        Animation outAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
        // The picker is set GONE right after its slide-out animation starts.
        outAnimation.setDuration(200L);
        this.dateRecyclerView.startAnimation(outAnimation);
        this.dateRecyclerView.setVisibility(View.GONE);
    }

    private void showDatePicker() {
        // The first opening loads days lazily: 60 for DISK mode and 30 for CLOUD mode. The load is
        // asynchronous, so the list fills in after the slide-in has started.
        if(this.dateAdapter == null || this.dateRecyclerView.getAdapter() == null) {
            if(this.deviceMode == DeviceKind.DISK) {
                this.loadDayList(60, false);
            } else if(this.deviceMode == DeviceKind.CLOUD) {
                this.loadCloudDayList(30);
            }
        }

        Animation inAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
        inAnimation.setDuration(200L);
        this.dateRecyclerView.startAnimation(inAnimation);
        this.dateRecyclerView.setVisibility(View.VISIBLE);
    }

    private void loadDayList(final int days, final boolean before) {
        // Builds a run of day-start times. For a first load of 60 days, start is midnight 59 days
        // back and end is start plus 60 days, so today is the last item. For an older page, start
        // is midnight 60 days before the current first day, so the new block ends right where the
        // old list begins.
        if(days > 0) {
            long dayInMs = TimeUnit.DAYS.toMillis(1L);
            final List dayList = new ArrayList(days);
            this.permissionLimitIndex = -1;
            long start;
            long end;
            if(before && this.dateAdapter != null && this.dateAdapter.getDays() != null && this.dateAdapter.getDays().size() != 0) {
                start = CalendarUtils.truncateToDay(this.dateAdapter.getDays().get(0).getDate().getTime() - TimeUnit.DAYS.toMillis(days));
                end = start + days * dayInMs;
            } else {
                start = CalendarUtils.truncateToDay(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days - 1));
                end = start + days * dayInMs;
            }

            for(int i = 0; i < days; ++i) {
                // i is promoted to long by the multiplication, so large day counts do not
                // overflow.
                long time = i * dayInMs + start;
                Device device = DeviceCache.getInstance().getDevice(this.deviceId);
                // For a device shared to this user with cloud-watch permission, the last day that
                // starts before the permission time sets permissionLimitIndex. Days up to and
                // including that index become unselectable below.
                if(device != null && !DeviceHelper.isMyDevice(device) && DeviceSharePermissionHelper.isGivenCloudWatchPermission(device) && DeviceSharePermissionHelper.getCloudWatchPermissionTime(device) > time) {
                    this.permissionLimitIndex = i;
                }

                dayList.add(new CalendarDay2(new Date(time), DayState.SELECTABLE));
            }

            // Devices that can report record periods get one status per day. A status of 1 marks a
            // day with recordings and makes it selectable. If the array length differs from days,
            // the states stay as they were created.
            if(DeviceFeatureHelper.isSupportCheckSdcardRecordPeriod(this.device)) {
                GetRecordPeriodRequest req = new GetRecordPeriodRequest(this.channel, start, end, dayInMs);
                Velravik.get().getDeviceSdk().command().getRecordPeriod(this.device.getCmdDeviceInfo(), req).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1() {
                    @Override
                    public void call(Object o) {
                        this.handleRecordPeriod((GetRecordPeriodResponse)o);
                    }

                    public void handleRecordPeriod(GetRecordPeriodResponse result) {
                        int[] array = result.getStatus();
                        if(array != null && array.length == days) {
                            for(int i = 0; i < days; ++i) {
                                if(i <= CloudAndSdFragment.this.permissionLimitIndex) {
                                    ((CalendarDay2)dayList.get(i)).setState(DayState.UNSELECTABLE);
                                } else {
                                    ((CalendarDay2)dayList.get(i)).setState(array[i] == 1?DayState.SELECTABLE: DayState.UNSELECTABLE);
                                }
                            }
                        }

                        CloudAndSdFragment.this.applyDayList(dayList, before);
                    }
                }, new rx.functions.Action1() {
                    @Override
                    public void call(Object o) {
                        this.handleError((Throwable)o);
                    }

                    public void handleError(Throwable throwable) {
                        // The list is still applied on error, so the picker opens with every
                        // permitted day selectable instead of staying empty.
                        CloudAndSdFragment.this.blockDaysBeforePermission(dayList);
                        CloudAndSdFragment.this.applyDayList(dayList, before);
                    }
                });
            } else {
                this.blockDaysBeforePermission(dayList);
                this.applyDayList(dayList, before);
            }
        }

    }

    private void blockDaysBeforePermission(List dayList) {
        // With permissionLimitIndex at -1 the loop does not run, so every day keeps its state.
        for(int i = 0; i <= this.permissionLimitIndex; ++i) {
            ((CalendarDay2)dayList.get(i)).setState(DayState.UNSELECTABLE);
        }
    }

    private void loadCloudDayList(final int daysAgo) {
        if(daysAgo > 0) {
            // Same window as loadDayList, ending today: for 30 days the start is midnight 29 days
            // ago. The cloud service is asked whether recordings exist for each of those days from
            // that start.
            final long future = CalendarUtils.truncateToDay(System.currentTimeMillis() - TimeUnit.DAYS.toMillis((long)(daysAgo - 1)));
            final List dayList = new ArrayList(daysAgo);
            long dayInMs = TimeUnit.DAYS.toMillis(1L);
            this.permissionLimitIndex = -1;

            for(int t0 = 0; t0 < daysAgo; ++t0) {
                long time = (long)t0 * dayInMs + future;
                Device device = DeviceCache.getInstance().getDevice(this.deviceId);
                if(device != null && !DeviceHelper.isMyDevice(device) && DeviceSharePermissionHelper.isGivenCloudWatchPermission(device) && DeviceSharePermissionHelper.getCloudWatchPermissionTime(device) > time) {
                    this.permissionLimitIndex = t0;
                }

                dayList.add(new CalendarDay2(new Date(time), DayState.SELECTABLE));
            }

            CloudService.getInstance().getCloudRecordExistedState(666, this.deviceId, this.channel, future, daysAgo).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1() {
                @Override
                public void call(Object o) {
                    this.handleResult((GetRecordPeriodResult)o);
                }

                public void handleResult(GetRecordPeriodResult result) {
                    boolean[] cloudRecord = result.getResult();
                    // Days with cloud recordings become selectable and the rest unselectable. Days
                    // at or below permissionLimitIndex are always unselectable. A result of any
                    // other length leaves every day selectable.
                    if(cloudRecord != null && cloudRecord.length == daysAgo) {
                        for(int i = 0; i < daysAgo; ++i) {
                            if(i <= CloudAndSdFragment.this.permissionLimitIndex) {
                                ((CalendarDay2)dayList.get(i)).setState(DayState.UNSELECTABLE);
                            } else {
                                ((CalendarDay2)dayList.get(i)).setState(cloudRecord[i]?DayState.SELECTABLE: DayState.UNSELECTABLE);
                            }
                        }
                    }

                    CloudAndSdFragment.this.applyDayList(dayList, false);
                }
            }, new rx.functions.Action1() {
                @Override
                public void call(Object o) {
                    this.handleError((Throwable)o);
                }

                public void handleError(Throwable throwable) {
                    // The list is applied even on error, so the picker is not left empty.
                    CloudAndSdFragment.this.applyDayList(dayList, false);
                }
            });
        }

    }

    private void applyDayList(List<CalendarDay2> dayList, boolean before) {
        // An older page is put in front of the adapter's existing list, and the view scrolls to
        // the last inserted day, which sits just before the days shown before. A first load builds
        // a new adapter, selects the last day (today) and scrolls to it. The list must not be
        // empty.
        if(before && this.dateAdapter != null && this.dateAdapter.getDays() != null) {
            this.dateAdapter.getDays().addAll(0, dayList);
            this.dateAdapter.notifyItemRangeInserted(0, dayList.size());
            this.dateLayoutManager.scrollToPosition(dayList.size() - 1);
        } else {
            this.dateAdapter = new SelectableCalendarAdapter(dayList);
            this.dateRecyclerView.setAdapter(this.dateAdapter);
            dayList.get(dayList.size() - 1).setState(DayState.SELECTED);
            this.dateLayoutManager.scrollToPosition(dayList.size() - 1);
        }

        // The select listener is set again on every apply, because a first load creates a new
        // adapter.
        this.dateAdapter.setOnDateSelectListener(new OnDateSelectListener() {
            @Override
            public void onDateSelected(Date date) {
                CloudAndSdFragment.this.hideDatePicker();
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                // Stores the picked day using the same month offset and zero-padded labels as
                // updateDateLabels. It then stops the current video, requests that day's records
                // and shows loading until the result arrives.
                CloudAndSdFragment.this.selectedYear = cal.get(1);
                CloudAndSdFragment.this.selectedDay = cal.get(5);
                CloudAndSdFragment.this.selectedMonth = cal.get(2) + 1;
                String day = CloudAndSdFragment.this.selectedDay < 10?"0" + CloudAndSdFragment.this.selectedDay:String.valueOf(CloudAndSdFragment.this.selectedDay);
                String month = CloudAndSdFragment.this.selectedMonth < 10?"0" + CloudAndSdFragment.this.selectedMonth:String.valueOf(CloudAndSdFragment.this.selectedMonth);
                CloudAndSdFragment.this.dateTextView.setLeft_text(day + "/");
                CloudAndSdFragment.this.dateTextView.setRight_text(month);
                CloudAndSdFragment.this.presenter.stopVideo();
                CloudAndSdFragment.this.cloudPresenter.stopRecordByTime(CloudAndSdFragment.this.selectedYear, CloudAndSdFragment.this.selectedMonth, CloudAndSdFragment.this.selectedDay);
                CloudAndSdFragment.this.showLoading3();
            }
        });
    }

    @OnClick({R.id.img_cancle_notify})
    void onClickCancleNotify() {
        // Fades the mobile-data tip out only if it is currently showing.
        if(this.mobileTipRl.getVisibility() == View.VISIBLE) {
            this.animateMobileTip(false);
        }

    }

    @OnClick({R.id.cloud_sd_video_rl})
    public void onClick(View view) {
        view.getId();
    }

    @Override
    public void onNameResult(String filePath) {
        // The screenshot path is kept for onClickShotImage and previewed as an image without the
        // play overlay.
        this.screenshotPath = filePath;
        this.showScreenshotPreview(filePath, false);
    }

    @Override
    public void onDataRefresh() {

    }

    @Override
    public void onDeviceMessage(String s) {
        // In landscape each call toggles the title bar, the command bar and the timeline in or out
        // together. The last argument is passed on unchanged to ViewAnimator. In portrait the two
        // landscape bars are simply hidden.
        if(this.windowMode == Configuration.ORIENTATION_LANDSCAPE) {
            if(this.controlsHidden) {
                this.controlsHidden = false;
                this.animateControl(this.rlLandTitleBar, true, 0);
                this.animateControl(this.rlLandVideoCmd, true, 2);
                this.animateControl(this.timelineView, true, 1);
            } else {
                this.controlsHidden = true;
                this.animateControl(this.rlLandTitleBar, false, 0);
                this.animateControl(this.rlLandVideoCmd, false, 2);
                this.animateControl(this.timelineView, false, 1);
            }
        } else {
            this.rlLandVideoCmd.setVisibility(View.GONE);
            this.rlLandTitleBar.setVisibility(View.GONE);
        }

    }

    protected void animateControl(View view, boolean visibile, int orientation) {
        ViewAnimator.animateView(this.getContext(), view, visibile, orientation);
    }

    @Override
    public void onPlaybackStart() {
        // The tip appears only when it is currently GONE and either the cloud service is
        // OPENED_NORMAL or NEAR_EXPIRE or the card reports a size above 0.
        if((this.cloudState == null || this.cloudState != CloudStatus.OPENED_NORMAL && this.cloudState != CloudStatus.NEAR_EXPIRE) && this.sdSize <= 0L || this.mobileTipRl.getVisibility() != View.GONE) {
            ;
        } else {
            this.animateMobileTip(true);
        }

    }

    @Override
    public void onPlaybackStop() {
        // Fades the mobile-data tip out when playback stops, if it is showing.
        if(this.mobileTipRl.getVisibility() == View.VISIBLE) {
            this.animateMobileTip(false);
        }

    }

    private void animateMobileTip(boolean isVideo) {
        // true fades the tip in over 100 ms. false fades it out over 600 ms and then sets it GONE
        // in the end callback.
        if(isVideo) {
            this.mobileTipRl.setVisibility(View.VISIBLE);
            ObjectAnimator.ofFloat(this.mobileTipRl, "alpha", new float[]{0.0F, 1.0F}).setDuration(100L).start();
        } else {
            this.mobileTipAnimator = ObjectAnimator.ofFloat(this.mobileTipRl, "alpha", new float[]{1.0F, 0.0F}).setDuration(600L);
            this.mobileTipAnimator.start();
            this.mobileTipAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    CloudAndSdFragment.this.mobileTipRl.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }

    }
}
