/*
 * Plays back recorded video from cloud storage or from a device's SD card, with a draggable
 * timeline and a horizontal strip of selectable days. onResume calls resumeData, which either
 * resumes at the last shown time or restarts the cloud or SD query. The replies go to onCloudEvent
 * or onSdcStatus, which rebuild the timeline and request the selected day through devicePresenter,
 * and onItemsLoaded fills the timeline with the records it receives. Dragging the timeline asks
 * for a play point, and onPlayerState or onPlayerError then starts playback unless the
 * mobile-network overlay must be confirmed first. The paused flag, the deviceMode field and the
 * shared year, month and day fields tie these callbacks together, along with controls for
 * screenshots, recording, mute and orientation.
 */
package com.garviza.video.plugin.c314.cloudsd;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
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
import com.garviza.video.plugin.c314.cloudsd.presenter.MessageTimePresenter;
import com.garviza.video.plugin.c314.cloudsd.presenter.MessageTimePresenterImpl;
import com.garviza.video.plugin.c314.cloudsd.view.MessageTimeView;
import com.garviza.video.plugin.c314.message.MessageNotifyFragment;
import com.garviza.video.plugin.message.widget.RoundImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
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
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.constant.v3.message.PushMsgType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.v3.PushMsg;
import com.velravik.sdk.platform.result.cloud.GetRecordPeriodResult;
import com.velravik.sdk.sharepermission.DeviceSharePermissionHelper;
import com.velravik.sdk.utils.LogUtil;
import com.velravik.sdk.utils.device.DeviceFeatureHelper;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.velravik.ui.Media;
import com.velravik.ui.MediaType;
import com.zendanor.video.base.context.BaseApplication;
import com.zendanor.video.cloud.model.CloudState2;
import com.zendanor.video.cloud.model.CloudStatus;
import com.zendanor.video.preference.PreferenceStore;
import com.zendanor.video.device.calendar.CalendarDay2;
import com.zendanor.video.device.calendar.CalendarUtils;
import com.zendanor.video.device.calendar.DayState;
import com.zendanor.video.device.calendar.OnDateSelectListener;
import com.zendanor.video.device.calendar.SelectableCalendarAdapter;
import com.zendanor.video.device.callback.DeviceViewCallback;
import com.zendanor.video.device.constant.DeviceKind;
import com.zendanor.video.device.autoplay.policy.NetworkAutoPlayPolicy;
import com.zendanor.video.device.playback.TimelineRecord;
import com.zendanor.video.device.playback.callback.PlaybackStateListener;
import com.zendanor.video.device.presenter.DevicePresenter;
import com.zendanor.video.device.presenter.impl.DevicePresenterImpl;
import com.zendanor.video.device.util.ProductTypeMapper;
import com.zendanor.video.device.videotype.BaseVideoFragment;
import com.zendanor.video.localfile.GalleryExplore;
import com.zendanor.video.util.DateTimeUtil;
import com.zendanor.video.util.DensityUtil2;
import com.zendanor.video.util.HaiqueStorageUtil;
import com.zendanor.video.util.ToastUtil;
import com.zendanor.video.util.ViewAnimator;
import com.zendanor.video.widget.timeline.MsgTimeInfo;
import com.zendanor.video.widget.timeline.TimeLineView;
import com.zendanor.video.widget.timeline.listener.ControlListener;
import com.galvotra.fisheye.util.SimpleAnimatorListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 播放时间轴回放
 */
public class SpecialCloudAndSDFragment1 extends BaseVideoFragment implements MessageTimeView, PlaybackStateListener, DeviceViewCallback, ControlListener {

    /**
     * What timeHandler handles: each handled tick schedules the next one DELAY_MS later, but only
     * while timeSyncEnabled is true, so clearing that flag ends the once-per-second chain after
     * the tick already queued.
     */
    private final static int MSG_UPDATE_TIME = 0x8;

    /**
     * Spacing in milliseconds between time-refresh ticks, used by both showTime and
     * parseAndShowTime.
     */
    private static final int DELAY_MS = 1000;

    @BindView(R.id.rl_land_title_bar)
    RelativeLayout rlLandTitleBar;
    @BindView(R.id.rl_portrait_cmd)
    RelativeLayout rlPortraitCmd;
    @BindView(R.id.rl_land_video_cmd)
    LinearLayout rlLandVideoCmd;
    @BindView(R.id.tv_land_record_time)
    TextView tvLandRecordTime;
    @BindView(R.id.btn_stop_video)
    ImageView btnStopVideo;
    @BindView(R.id.tv_record_time)
    TextView tvRecordTime;
    @BindView(R.id.capture_thumb)
    RoundImageView captureThumb;
    @BindView(R.id.tv_capture_tip)
    TextView tvCaptureThumb;
    @BindView(R.id.capture_thumb_rl)
    RelativeLayout captureThumbRl;
    @BindView(R.id.traffic_tv_land)
    TextView LSTrafficTv;
    @BindView(R.id.traffic_tv)
    TextView trafficTv;
    @BindView(R.id.icon_land_record)
    ImageView btnLandRecord;
    @BindView(R.id.icon_land_screenshot)
    ImageView btnLandScreenShot;
    @BindView(R.id.icon_land_mute)
    ImageView LSAudio;
    @BindView(R.id.btn_fullscreen)
    ImageView btnFullScreen;
    @BindView(R.id.btn_screenshot)
    ImageView btnScreenShot;
    @BindView(R.id.btn_voice)
    ImageView btnVoice;
    @BindView(R.id.not_open_rl)
    LinearLayout notOpenRl;
    @BindView(R.id.cloud_not_open_layout)
    RelativeLayout cloudNotOpenRl;
    @BindView(R.id.cloud_buy)
    TextView cloudBuyTv;
    @BindView(R.id.sd_retry_rl)
    RelativeLayout sdRetryRl;
    @BindView(R.id.nosd_rl)
    RelativeLayout noSdRl;
    @BindView(R.id.sd_no_record)
    TextView noRecordTip;
    @BindView(R.id.btn_record)
    ImageView btnRecord;
    @BindView(R.id.tv_live)
    TextView tvRecord;
    @BindView(R.id.video_player_plugin)
    RelativeLayout videoPlayerPluginLayout;
    @BindView(R.id.user_face_plugin)
    RelativeLayout userFacePluginLayout;
    @BindView(R.id.btn_control_msg_face)
    ImageView imgMsgFaecControl;
    @BindView(R.id.timeline_slide_guide_layout)
    RelativeLayout timelineGuideRl;
    @BindView(R.id.timeline_double_guide_layout)
    RelativeLayout timelineDoubleGuideRl;
    @BindView(R.id.layout_mobile_play_control)
    LinearLayout mobilePlayControlLayout;

    @BindView(R.id.cloud_sd_video_rl)
    RelativeLayout cloudSDVideoRl;
    @BindView(R.id.splayer)
    SPlayer sPlayer;
    /**
     * Date-picker button inside the inflated timeline layout; addTopTimeline always hides it, and
     * addBottomTimeline shows it for every mode except CLOUD.
     */
    private ImageView datePickBtn;
    private RecyclerView dateRecyclerView;
    private LinearLayoutManager dateLayoutManager;
    /**
     * Null until the first showDays runs, and replaced on every non-backward load, so callers that
     * run earlier must check it for null.
     */
    private SelectableCalendarAdapter dateAdapter;
    private FrameLayout.LayoutParams timelineFrameParams;
    private RelativeLayout.LayoutParams timelineRelativeParams;
    private RelativeLayout.LayoutParams guideTimelineRelativeParams;
    private FrameLayout.LayoutParams guideTimelineFrameParams;
    /**
     * timelineView and timeLine point to the most recently inflated timeline layout;
     * addTopTimeline and addBottomTimeline each replace both references.
     */
    private View timelineView;
    private TimeLineView timeLine;

    MessageNotifyFragment messageFragment;

    DevicePresenter devicePresenter;
    MessageTimePresenter messageTimePresenter;
    /**
     * Time of the last idle scroll at the start of the day strip; the scroll listeners use it to
     * act at most once every 3000 ms.
     */
    private long lastScrollTime = 0;
    /**
     * Holds STATUS_SD_NOCARD or STATUS_SD_HAS once onSdcStatus or onCmdResponse has run, and 0
     * before that; resumeData resumes an SD session only when it equals STATUS_SD_HAS.
     */
    int sdStatus;
    /**
     * year, month and day hold the selected day, with month 1-based (Calendar.MONTH + 1); calls to
     * Calendar-style APIs such as DatePicker.updateDate and getMillisFromFields pass month - 1.
     */
    private int year;
    private int month;
    private int day;
    /**
     * Absolute time last parsed from the timeline text by parseAndShowTime; resumeData restarts
     * playback from it after a short pause.
     */
    long currentTime;

    /**
     * Set in onPause and cleared in onResume after resumeData runs; most presenter callbacks do
     * nothing while it is true.
     */
    private boolean paused;
    private boolean destroyed;

    private boolean muted;
    /**
     * Starts true and flips on each stop/resume click; onTimelineChanged sets it false and a
     * RUNNING state sets it true again.
     */
    private boolean playing = true;
    private boolean videoRunning;
    /**
     * Gates the once-per-second time refresh loop: initDate and onItemsLoaded turn it on, and
     * onTimeChanged turns it off.
     */
    private boolean timeSyncEnabled;
    private boolean recording;
    /**
     * Set when a timeline release stops playback while audio was running; the next RUNNING state
     * in DISK or CLOUD mode restarts audio and clears it.
     */
    private boolean audioResumePending;
    /**
     * Set when a record click had to start audio itself; onStreamStopped then calls stopRecord and
     * clears it.
     */
    private boolean recordStartPending;
    /**
     * True for any play state other than RUNNING, and decides whether the stop button shows the
     * start or the stop icon.
     */
    private boolean playStopped = true;
    private PlayState audioState;
    private PlayState videoPlayState;
    /**
     * Set by each record click and cleared in onStreamStopped after the thumbnail, the media-store
     * entry and the toast have been produced.
     */
    private boolean recordRequested;
    private String recordedVideoPath;
    /**
     * Tells the thumbnail click and onMessage whether the last capture was a screenshot (true) or
     * a recording (false).
     */
    private boolean isScreenshot;
    private String capturedImagePath;
    /**
     * controlsHidden tracks the landscape bars toggled in onDeviceMessage, and portraitCmdHidden
     * tracks the portrait command bar.
     */
    private boolean controlsHidden;
    private boolean portraitCmdHidden;
    /**
     * Channel passed with every record, play and day-range request, fixed at 1 in this class.
     */
    int channel = 1;

    /**
     * True between onPlayStarted and onPlayStopped; showMessage and applyOrientation show the
     * traffic label only while it is set.
     */
    private boolean trafficVisible = false;
    /**
     * Set only by the mobile play button and never cleared here, so after one confirmation later
     * play requests skip the overlay for the rest of this fragment's life.
     */
    private boolean mobilePlayConfirmed = false;

    /**
     * Created on first use in showCaptureThumb and reused afterwards, each bound to
     * captureThumbRl.
     */
    private ObjectAnimator scaleAnimator;
    private ObjectAnimator unusedAnimator;
    private ObjectAnimator fadeAnimator;

    /**
     * Time of the last accepted screenshot, used for the one-second throttle in onClickScreenShot.
     */
    private long lastScreenshotTime = 0;
    /**
     * Set whenever a play call is issued; onTimelineReleased only stops the stream when it is
     * true.
     */
    boolean playRequested;
    /**
     * Last list passed to onItemsLoaded; resumeData needs it non-empty before it resumes a CLOUD
     * session.
     */
    private ArrayList<TimelineRecord> records;
    /**
     * When true, taps on the day strip are ignored; setEditMode sets it.
     */
    private boolean selectionLocked;
    /**
     * Zero means no time has been chosen yet, which lets initDate fall back to today; otherwise it
     * holds the last time chosen by the timeline or the resume path.
     */
    private long selectedStartTime;

    private NetworkAutoPlayPolicy autoPlayPolicy;

    /**
     * Passed to presenter.playCloud from onPlayerState: onTimelineChanged sets it from the drag
     * span, onTimelineReleased clears it, and resumeData sets it back to true.
     */
    boolean needSeekRefresh = true;

    PushMsg pushMsg;
    @BindView(R.id.iv_item_auto)
    ImageView ivAuto;
    /**
     * State of the auto-play checkbox; it is stored in preferences only when the mobile play
     * button is pressed.
     */
    private boolean autoPlayEnabled = false;

    /**
     * Internal SD status codes stored in sdStatus.
     */
    private final int STATUS_SD_NOCARD = 1001;
    private final int STATUS_SD_HAS = 1002;
    private boolean dateChanged = false;
    /**
     * Index of the last day that a shared device's cloud-watch permission blocks, or -1 when none
     * is blocked; loadDays and loadCloudDays both reset it.
     */
    int cloudWatchIndex;
    private PushMsgType pushType;
    private long firstRecordStartTime = 0;
    /**
     * Null until the first onCloudEvent; resumeData, onTimeChanged and onPlaybackStart check it
     * for OPENED_NORMAL or NEAR_EXPIRE.
     */
    CloudStatus cloudStatus;
    /**
     * sdSize and sdFree are copied from the last SD status reply; sdSize 0 means no card, and
     * onPlaybackStart treats a positive sdSize as playable content.
     */
    private long sdSize;
    private long sdFree;
    /**
     * Bound to the main looper so that tick handling can read timeLine and update views on the UI
     * thread.
     */
    private Handler timeHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_TIME:
                    // The timeline's current time text is parsed on every tick, and
                    // parseAndShowTime schedules the following tick.
                    if (timeSyncEnabled)
                        parseAndShowTime(timeLine.getTime().toString());
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Kept in a field so that the positive-button listener can read the picker's chosen date after
     * the dialog is built.
     */
    DatePickerDialog datePickerDialog;

    /**
     * Locks or unlocks day selection in both the strip and the message list; messageFragment is
     * created only in onStart for CLOUD mode, so this needs that mode and a started fragment.
     */
    public void setEditMode(boolean selectable) {
        selectionLocked = selectable;
        if (dateAdapter != null) {
            dateAdapter.setSelectionLocked(selectable);
        }
        messageFragment.setEditMode(selectable);
    }

    @Override
    protected void showLoading3() {
        super.showLoading3();

    }

    /**
     * Creates the fragment and stores the device id and mode before any lifecycle method runs,
     * since loadDevice and onStart read both.
     */
    public static SpecialCloudAndSDFragment1 newInstance(String deviceId, DeviceKind deviceMode) {
        SpecialCloudAndSDFragment1 cloudAndSDFragment = new SpecialCloudAndSDFragment1();
        cloudAndSDFragment.setDeviceId(deviceId);
        cloudAndSDFragment.setDeviceMode(deviceMode);
        return cloudAndSDFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtil.e("lll", "onCreateView ");
        // Views are bound before loadDevice and setupPlayWindow run, because the presenters and
        // callbacks created there touch the bound views.
        rootView = LayoutInflater.from(activity).inflate(R.layout.special_fragment_cloud_sd1, null);
        ButterKnife.bind(this, rootView);
        loadDevice();
        setupPlayWindow();
        // The auto-play policy is created and starts watching here, and onDestroy stops it;
        // onPlayerState and onPlayerError ask it whether to play directly or show the mobile
        // overlay.
        autoPlayPolicy = new NetworkAutoPlayPolicy(this);
        autoPlayPolicy.startWatching();
        return rootView;
    }

    /**
     * Builds HTML tip text with the local-file label wrapped in a blue font tag: the record
     * message when recording is true, the capture message otherwise, each followed by the
     * click_see string.
     */
    private void updateCaptureTip(boolean recording) {
        String blueText = "<font color=\"#007dff\">" + getString(R.string.localfile) + "</font>";
        String capture = getString(R.string.capture_img_save) + " " + blueText;
        String recordVideo = getString(R.string.record_save) + " " + blueText;
        String text = recording ? recordVideo + getString(R.string.click_see) : capture + getString(R.string.click_see);
        tvCaptureThumb.setText(Html.fromHtml(text));
    }

    /**
     * In CLOUD mode each start creates a new message fragment and replaces the previous one in the
     * user_face_plugin container.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (deviceMode == DeviceKind.CLOUD) {
            messageFragment = MessageNotifyFragment.newInstance(deviceId, this);
            attachMessageFragment(messageFragment);
        }
        LogUtil.e("lll", "onStart ");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback controls stay disabled until onDeviceState reports RUNNING.
        setControlsEnabled(false);
        LogUtil.e("lll", "onResume ");
        // resumeData runs before paused is cleared, so it can tell a return from onPause apart
        // from a first start, when paused is still false.
        resumeData();
        paused = false;

        registerScreenshotReceiver();
    }

    /**
     * Handles player state changes, ignored while paused: sets the allowed orientation, updates
     * the stop button, releases the video on stop or start failure of this device, and re-enables
     * timeline scrolling in most end states.
     */
    @Override
    public void onDeviceState(String deviceId, PlayState playState) {
        if (!paused) {
            if (getActivity() != null) {
                if (deviceMode == DeviceKind.CLOUD || deviceMode == DeviceKind.CLOUD_SINGLE) {
                    // In CLOUD and CLOUD_SINGLE modes, ring devices are locked to portrait; every
                    // other case follows the sensor.
                    if (DeviceHelper.isRing(DeviceCache.getInstance().getDevice(this.deviceId))) {
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else {
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                } else {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
            }
            playStopped = playState != PlayState.RUNNING;
            btnStopVideo.setImageResource(playStopped ? R.drawable.icon_start : R.drawable.icon_stop_special);
            // Compares the reported device id with this fragment's own, so only a stop or start
            // failure of this device releases its video.
            if ((playState == PlayState.STOPPED || playState == PlayState.START_FAIL) && this.deviceId.equals(deviceId)) {
                presenter.releaseVideo(this.deviceId);
            }
            LogUtil.e("dwj", "showVideoState :  " + playState);
            switch (playState) {
                // IDLE only touches the timeline in CLOUD and DISK modes, but it always drops
                // keep-screen-on.
                case IDLE:
                    switch (deviceMode) {
                        case CLOUD:
                        case DISK:
                            timeLine.showTimeText();
                            timeLine.pausePlayback();
                            timeLine.setCanScroll(true);
                            break;
                        default:
                            break;
                    }
                    cloudSDVideoRl.setKeepScreenOn(false);
                    break;
                // RUNNING marks the video as having run, turns the controls on and shows the
                // portrait command bar only in portrait.
                case RUNNING:
                    videoRunning = true;
                    playing = true;
                    videoPlayState = PlayState.RUNNING;
                    btnStopVideo.setVisibility(View.VISIBLE);
                    rlPortraitCmd.setVisibility(windowMode == Configuration.ORIENTATION_PORTRAIT ? View.VISIBLE : View.GONE);
                    setControlsEnabled(true);
                    switch (deviceMode) {
                        case DISK:
                        case CLOUD:
                            if (audioResumePending) {
                                presenter.startAudio();
                                audioResumePending = false;
                            }
                            // For DISK and CLOUD the timeline is stopped, paused and resumed in
                            // this order before scrolling is unlocked again.
                            timeLine.stopScrolling();
                            timeLine.pausePlayback();
                            timeLine.resumePlayback();
                            timeLine.setCanScroll(true);
                            break;
                        default:
                            break;
                    }
                    break;
                case STARTED:
                    cloudSDVideoRl.setKeepScreenOn(true);
                    break;
                case END:
                    if (timeLine != null) {
                        timeLine.setCanScroll(true);
                    }
                    // In RECORD mode the end of the stream closes the hosting activity.
                    if (deviceMode == DeviceKind.RECORD && getActivity() != null) {
                        getActivity().finish();
                    }
                    cloudSDVideoRl.setKeepScreenOn(false);
                    break;
                // No break: START_FAIL shows its toast and then falls through to the TIME_OUT
                // cleanup.
                case START_FAIL:
                    ToastUtil.showToastResource(VelravikApplication.getInstance(), R.string.video_start_failure);
                case TIME_OUT:
                    cloudSDVideoRl.setKeepScreenOn(false);
                    if (deviceMode == DeviceKind.CLOUD || deviceMode == DeviceKind.DISK) {
                        timeLine.setCanScroll(true);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shows the mobile-play overlay only when no AUTO_PLAY setting is stored for this device
     * (value 0); in portrait it is screen width by width divided by 16/9, for example 1080 px wide
     * gives 607 px high, and in landscape it fills the parent.
     */
    private void layoutMobilePlayControl() {
        if (PreferenceStore.getInstance(VelravikApplication.getInstance()).getIntCached("AUTO_PLAY" + deviceId, 0) == 0) {
            if (windowMode == Configuration.ORIENTATION_PORTRAIT) {
                ViewGroup.LayoutParams params = mobilePlayControlLayout.getLayoutParams();
                params.width = getResources().getDisplayMetrics().widthPixels;
                params.height = (int) (getResources().getDisplayMetrics().widthPixels / (16f / 9f));
                mobilePlayControlLayout.setLayoutParams(params);
                mobilePlayControlLayout.setVisibility(View.VISIBLE);
            } else {
                ViewGroup.LayoutParams params = mobilePlayControlLayout.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                mobilePlayControlLayout.setLayoutParams(params);
                mobilePlayControlLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onVideoRunning() {
        // Passes the running notice on to the presenter for this device.
        presenter.notifyVideoRunning(deviceId);
    }

    @Override
    public void onVideoEnded() {
    }

    @Override
    public void onVideoFailed() {
    }

    /**
     * Enables or disables both the portrait and the landscape variants of every playback control
     * together.
     */
    private void setControlsEnabled(boolean enabled) {
        btnVoice.setEnabled(enabled);
        LSAudio.setEnabled(enabled);

        btnScreenShot.setEnabled(enabled);
        btnLandScreenShot.setEnabled(enabled);

        btnRecord.setEnabled(enabled);
        btnLandRecord.setEnabled(enabled);

        btnFullScreen.setEnabled(enabled);
        btnStopVideo.setEnabled(enabled);
    }

    /**
     * Maps the audio state to the two sound icons: STARTING, STARTED and RUNNING count as running
     * and reapply the stored mute; with audio running and not muted both icons show sound on, and
     * in every other case both show sound off.
     */
    @Override
    public void onTalkState(PlayState playState) {
        int active = R.drawable.icon_sound_on;
        int mute = R.drawable.icon_sound_off;
        switch (playState) {
            case STARTING:
            case STARTED:
            case RUNNING:
                audioState = PlayState.RUNNING;
                setVoiceMuted(muted);
                if (muted) {
                    active = R.drawable.icon_sound_off;
                } else {
                    mute = R.drawable.icon_sound_on;
                }
                break;
            case START_FAIL:
                // No break: START_FAIL shows its toast and then falls into the default idle
                // handling.
                ToastUtil.showToastResource(VelravikApplication.getInstance(), R.string.audio_start_failure);
            default:
                audioState = PlayState.IDLE;
                active = R.drawable.icon_sound_off;
                break;
        }
        btnVoice.setImageResource(active);
        LSAudio.setImageResource(mute);
    }

    /**
     * Stores the mute flag and passes it to the presenter; both icons show sound on only when
     * unmuting while audio is RUNNING, otherwise both show sound off.
     */
    void setVoiceMuted(boolean b) {
        int active = R.drawable.icon_sound_on;
        int mute = R.drawable.icon_sound_off;
        muted = b;
        presenter.setMute(b);
        if (!b && audioState == PlayState.RUNNING) {
            mute = R.drawable.icon_sound_on;
        } else {
            active = R.drawable.icon_sound_off;
        }
        btnVoice.setImageResource(mute);
        LSAudio.setImageResource(active);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.e("lll", "onPause ");

        paused = true;
        // pauseTime starts the 600000 ms window that resumeData checks on the next resume.
        pauseTime = System.currentTimeMillis();

        if (timeLine != null)
            timeLine.setPlayPosition(103);
        presenter.stopVideo();
        // Undoes the registration made in onResume, so the two calls always come in pairs.
        unregisterScreenshotReceiver();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        LogUtil.e("lll", "onDestroy ");

        if (timeLine != null)
            timeLine.refreshTimeline();

        // destroyed blocks any later resume, and removing all handler messages ends the tick
        // chain.
        destroyed = true;
        timeHandler.removeCallbacksAndMessages(null);
        // Only RECORD mode releases the stream here; every mode releases its video below.
        if (deviceMode == DeviceKind.RECORD) {
            presenter.releaseStream();
        }
        autoPlayPolicy.stopWatching();

        presenter.releaseVideo(deviceId);
    }

    private long pauseTime;
    /**
     * Longest pause after which resumeData still continues the old session: 600000 ms, which is 10
     * minutes.
     */
    private static final long RESUME_TIMEOUT_WINDOW = 600000;


    /**
     * Resumes from currentTime only when the fragment is not destroyed, was paused less than 10
     * minutes ago, and either (DISK with a card) or (CLOUD open or near expiry with at least one
     * record); otherwise it restarts the cloud or SD query from scratch.
     */
    private void resumeData() {

        LogUtil.e("lll", "resumeData ()");

        // For example, a pause of 300000 ms takes the resume branch, while a pause of 660000 ms or
        // a first start (paused still false) takes the restart branch; && binds tighter than ||,
        // which groups the DISK and CLOUD cases.
        if (!destroyed
                && paused
                && System.currentTimeMillis() - pauseTime < RESUME_TIMEOUT_WINDOW
                && (deviceMode == DeviceKind.DISK && sdStatus == STATUS_SD_HAS
                || deviceMode == DeviceKind.CLOUD
                && (cloudStatus == CloudStatus.OPENED_NORMAL || cloudStatus == CloudStatus.NEAR_EXPIRE)
                && records != null && records.size() > 0)) {
            // This makes the next presenter.playCloud call in onPlayerState pass true.
            needSeekRefresh = true;
            switch (deviceMode) {
                case CLOUD:
                    // currentTime is already absolute, so unlike onTimelineChanged it is passed
                    // without adding the start of the day.
                    selectedStartTime = currentTime;
                    LogUtil.d("CloudPlayer", "getCloudPlayerInfo : " + System.currentTimeMillis());
                    devicePresenter.startDownloadTask(currentTime, channel, true, deviceId, 0);
                    showLoading3();
                    break;
                case DISK:
                    LogUtil.d("sdplayer", "onPlayVideo");
                    devicePresenter.requestCloudPlay(currentTime, channel);
                    break;
                default:
                    break;
            }
        } else {
            switch (deviceMode) {
                case CLOUD:
                    devicePresenter.stopLiveCloud();

                    showLoading3();
                    break;
                case DISK:
                    // An offline device only gets a toast; nothing is requested and no loading
                    // indicator is shown.
                    if (device.getOnlineType() == OnlineType.OFFLINE) {
                        ToastUtil.showToastResource(VelravikApplication.instance, R.string.offline_tip);
                    } else {
                        showLoading3();
                        // Closes the video connection on the io scheduler and then calls
                        // startLiveCloud on success and on error alike; with no observeOn the
                        // callbacks run on the thread that emits the result.
                        Velravik.get().getDeviceSdk().command().closeConn(device.getCmdDeviceInfo(DeviceType.IPC, ConnectWay.VIDEO))
                                .subscribeOn(Schedulers.io())
                                .subscribe(new Action1<BaseCmdResponse>() {
                                    @Override
                                    public void call(BaseCmdResponse baseCmdResponse) {
                                        devicePresenter.startLiveCloud();
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        devicePresenter.startLiveCloud();
                                    }
                                });
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds both presenters after the inherited device loading, so they already exist when
     * onResume calls resumeData.
     */
    @Override
    protected void loadDevice() {
        super.loadDevice();
        devicePresenter = new DevicePresenterImpl(this, deviceMode);
        messageTimePresenter = new MessageTimePresenterImpl(this);
        devicePresenter.loadDeviceName(deviceId);
    }

    /**
     * Called with the cloud record source and a result mode; when not paused it prepares the
     * player and then either plays or shows the mobile overlay, depending on the auto-play policy.
     */
    @Override
    public void onPlayerState(CloudRecordDevice cloudRecordDevice, int mode) {
        LogUtil.e("CustomerScrollView", "moveToPlayWarnMsgPlace:  handleCloudStartVideo = ");

        if (!paused) {
            dismissLoading();
            presenter.setCloudRecord(cloudRecordDevice);
            presenter.prepareVideo();
            // Plays directly when the user has confirmed mobile playback or the policy reports
            // auto play off; otherwise it lays out the overlay and waits for the play button.
            if ((mobilePlayConfirmed || !autoPlayPolicy.isAutoPlayEnabled())) {
                // Mode 0 starts playback with the current needSeekRefresh; modes 2 and 80010 and
                // every other value show the same failure toast and unlock the timeline.
                if (mode == 0) {
                    playRequested = true;
                    presenter.playCloud(needSeekRefresh);
                } else if (mode == 2 || mode == 80010) {
                    ToastUtil.showToastResource(VelravikApplication.instance, R.string.cloud_play_failure);
                    timeLine.setCanScroll(true);
                } else {
                    ToastUtil.showToastResource(VelravikApplication.instance, R.string.cloud_play_failure);
                    timeLine.setCanScroll(true);
                }
            } else {
                layoutMobilePlayControl();
            }
        }
    }

    /**
     * Uses the same gate as onPlayerState: confirmed mobile playback or auto play off,
     * otherwise the overlay.
     */
    @Override
    public void onPlayerError(DeviceChannelGroup group) {
        // Unlike onPlayerState no result mode is checked: the channel group is handed to the
        // presenter and startVideo is used instead of playCloud.
        if (!paused) {
            dismissLoading();
            presenter.setChannelGroup(group);
            presenter.prepareVideo();
            if ((mobilePlayConfirmed || !autoPlayPolicy.isAutoPlayEnabled())) {
                playRequested = true;
                presenter.startVideo();
            } else {
                layoutMobilePlayControl();
            }
        }
    }

    /**
     * A code of 0 shows the not-open panel with the free_30 text, and any other code shows the
     * open_cloud prompt; both hide the portrait command bar.
     */
    @Override
    public void onRecordProgress(int code, long progress, int total) {
        if (code == 0) {
            cloudNotOpenRl.setVisibility(View.VISIBLE);
            cloudBuyTv.setText(R.string.free_30);
            rlPortraitCmd.setVisibility(View.GONE);
        } else {
            showOpenCloud();
        }
    }

    @Override
    public void refreshView() {
    }

    /**
     * Any command response here is treated as "no SD card": the status is recorded and the
     * timeline is replaced by the no-card panel.
     */
    @Override
    public void onCmdResponse(BaseCmdResponse baseCmdResponse) {
        sdStatus = STATUS_SD_NOCARD;
        dismissLoading();
        removeTimeline();
        showNoSdCard();
    }

    /**
     * Handles the SD card status, ignored while paused: a null reply shows the retry panel, a size
     * of 0 shows the no-card panel, and any other size rebuilds the timeline and requests the
     * selected day's records.
     */
    @Override
    public void onSdcStatus(GetSdcStatusResponse response) {
        if (!paused) {
            if (response != null) {
                setSdPanelVisible(false);
                sdSize = response.getSdSize();
                sdFree = response.getSdFree();
                if (sdSize == 0) {
                    sdStatus = STATUS_SD_NOCARD;
                    dismissLoading();
                    removeTimeline();
                    showNoSdCard();
                } else {
                    sdStatus = STATUS_SD_HAS;
                    // The timeline is removed and rebuilt; addBottomTimeline clears the whole
                    // plugin layout, so the view added by addTopTimeline is replaced right away.
                    removeTimeline();
                    addTopTimeline();
                    addBottomTimeline();
                    initDate();
                    formatDateText();
                    if (device != null) {
                        // IPC devices are asked without a channel, while every other device type
                        // passes the channel as well.
                        switch (device.getDeviceType()) {
                            case IPC:
                                devicePresenter.startRecordByTime(year, month, day);
                                break;
                            default:
                                devicePresenter.startRecordByTimeWithMode(year, month, day, channel);
                                break;
                        }
                    }
                }
            } else {
                dismissLoading();
                setSdPanelVisible(true);
            }
        }
    }

    /**
     * Shows only the no-card panel and hides both the retry panel and the video area.
     */
    void showNoSdCard() {
        noSdRl.setVisibility(View.VISIBLE);
        sdRetryRl.setVisibility(View.GONE);
        cloudSDVideoRl.setVisibility(View.GONE);
    }

    /**
     * true shows the retry panel and hides the video area, false does the reverse; the no-card
     * panel is hidden in both cases.
     */
    void setSdPanelVisible(boolean vis) {
        noSdRl.setVisibility(View.GONE);
        sdRetryRl.setVisibility(vis ? View.VISIBLE : View.GONE);
        cloudSDVideoRl.setVisibility(vis ? View.GONE : View.VISIBLE);
    }

    /**
     * Enables the time sync and, only when no start time has been chosen (selectedStartTime 0),
     * resets the date to today and starts the tick chain; otherwise the current year, month and
     * day are kept.
     */
    private void initDate() {
        timeSyncEnabled = true;
        if (selectedStartTime == 0) {
            Calendar instance = Calendar.getInstance();
            year = instance.get(Calendar.YEAR);
            month = instance.get(Calendar.MONTH) + 1;
            day = instance.get(Calendar.DAY_OF_MONTH);
            showTime(System.currentTimeMillis());

        }
        timeLine.setDate(year, month, day);
    }

    /**
     * Its main effect is to queue the next MSG_UPDATE_TIME tick one DELAY_MS later; the formatting
     * calls do not change any field.
     */
    private void showTime(final long millis) {
        DateTimeUtil.formatDate(millis, "yyyy-MM-dd  HH:mm:ss");
        DateTimeUtil.getWeekdayName(Velravik.get().getBuilder().getContext(), millis);

        timeHandler.sendEmptyMessageDelayed(MSG_UPDATE_TIME, DELAY_MS);
    }

    /**
     * Parses the timeline's time text in the pattern yyyy-MM-dd HH:mm:ss in the default time zone
     * into currentTime; on a parse failure currentTime keeps its old value, yet the next tick is
     * still scheduled.
     */
    private void parseAndShowTime(String string) {
        long time = 0l;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = sdf.parse(string);
            time = date.getTime();
            currentTime = time;
            DateTimeUtil.getWeekdayName(Velravik.get().getBuilder().getContext(), time);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        timeHandler.sendEmptyMessageDelayed(MSG_UPDATE_TIME, DELAY_MS);
    }


    /**
     * Opens a date picker on the stored year, month and day; its latest date is now plus 10000 ms
     * and its earliest is 5097600000 ms (59 days) before that.
     */
    public void showDatePicker(Context context) {
        Calendar c = Calendar.getInstance();
        datePickerDialog = new DatePickerDialog(context, null,
                c.get(Calendar.YEAR),
                c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH));
        long maxDate = new Date().getTime() + 10000;
        datePickerDialog.getDatePicker().setMaxDate(maxDate);
        datePickerDialog.getDatePicker().setMinDate(maxDate - 5097600000L);

        // Called before show so that the layout change applies when the dialog first appears.
        hideDayColumn(datePickerDialog.getDatePicker());

        datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DatePicker dp = datePickerDialog.getDatePicker();
                year = dp.getYear();
                month = dp.getMonth() + 1;
                day = dp.getDayOfMonth();
                // Marks the chosen day SELECTED and every other strip day SELECTABLE, including
                // days that were UNSELECTABLE before; dateAdapter must already be set by showDays.
                for (int i = 0; i < dateAdapter.getDays().size(); i++) {
                    if (isSameDay(dateAdapter.getDays().get(i).getDate())) {
                        dateAdapter.getDays().get(i).setState(DayState.SELECTED);
                    } else {
                        dateAdapter.getDays().get(i).setState(DayState.SELECTABLE);
                    }
                }
                dateAdapter.notifyDataSetChanged();
                // Playback stops before the new day is requested, so the old stream does not keep
                // running against the new timeline.
                presenter.stopVideo();
                LogUtil.e("CLOUDRECORD", "mYear: " + year + "mMonth : " + month + "mDay : " + day);

                devicePresenter.stopRecordByTime(year, month, day);
                dateChanged = true;
            }
        });
        datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        // DatePicker months are 0-based, hence month - 1.
        datePickerDialog.getDatePicker().updateDate(year, month - 1, day);
        datePickerDialog.show();
    }

    /**
     * On API levels above 19, hides the first child of the picker's inner layout when that layout
     * has at least two children; the check keeps it visible only when both the brand and the model
     * match the pair tested below.
     */
    private void hideDayColumn(DatePicker datePicker) {
        LogUtil.e("DatePicker", "datePicker.getChildCount() : " + datePicker.getChildCount());
        ViewGroup rootView = (ViewGroup) datePicker.getChildAt(0);
        if (rootView != null) {
            LogUtil.e("DatePicker", "rootView.getChildCount() : " + rootView.getChildCount() + " Build.BRAND  : " + Build.BRAND + " model : " + Build.MODEL);
            if (Build.VERSION.SDK_INT > 19) {
                View dayPickerView = rootView.getChildAt(0);
                if (dayPickerView != null && rootView.getChildCount() >= 2) {
                    // The view stays visible only when both strings match; a mismatch on either
                    // one hides it.
                    if (!Build.BRAND.equals("HONOR") || !Build.MODEL.equals("BLN-AL40")) {
                        dayPickerView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * True when the date falls on the stored year, month and day, adding 1 to Calendar.MONTH to
     * match the 1-based month field.
     */
    private boolean isSameDay(Date date) {
        Calendar instance = Calendar.getInstance();
        instance.setTime(date);
        return year == instance.get(Calendar.YEAR) && (month == instance.get(Calendar.MONTH) + 1) && day == instance.get(Calendar.DAY_OF_MONTH);
    }


    /**
     * Builds zero-padded day and month texts: day 5 gives "05/" and month 3 gives "03", while
     * values from 10 up are used unchanged.
     */
    private void formatDateText() {
        String strDate = "";
        strDate += day + "/";
        if (day < 10) {
            strDate = "0" + strDate;
        }
        String text = String.valueOf(month);
        if (month < 10) {
            text = "0" + text;
        }
    }

    /**
     * Handles the cloud service state, ignored while paused: rebuilds the timeline and then
     * branches on the status; a null status means the query timed out.
     */
    @Override
    public void onCloudEvent(CloudState2 cloudState) {

        if (!paused) {
            cloudStatus = cloudState.getView();
            cloudNotOpenRl.setVisibility(View.GONE);
            removeTimeline();
            addTopTimeline();
            if (cloudStatus == null) {
                dismissLoading();
                ToastUtil.showToastResource(VelravikApplication.instance, R.string.timeout);
            } else {
                switch (cloudStatus) {
                    // For an expired or never-opened service, the purchase panel or the
                    // free-service query only happens when the device belongs to the current user.
                    case HAS_EXPIRED:
                        dismissLoading();
                        if (DeviceHelper.isMyDevice(device)) {
                            showOpenCloud();
                        }
                        break;
                    case NOT_OPEN:
                        dismissLoading();
                        if (DeviceHelper.isMyDevice(device)) {
                            devicePresenter.queryFreeService(deviceId);
                        }
                        break;
                    case OPENED_NORMAL:
                    case NEAR_EXPIRE:
                        switch (deviceMode) {
                            // In CLOUD mode the full bottom timeline and a 30-day strip are built
                            // for the selected day; in CLOUD_SINGLE mode the stored push message
                            // is shown instead.
                            case CLOUD:
                                addBottomTimeline();
                                initDate();
                                formatDateText();
                                devicePresenter.stopRecordByTimeWithMode(year, month, day, channel);
                                cloudState.getCloudInfo().getCycleDays();
                                loadCloudDays(30);
                                break;
                            case CLOUD_SINGLE:
                                devicePresenter.showPushMessage(pushMsg);
                                break;
                            default:
                                break;
                        }
                        break;
                    case NOT_SUPPORT:
                        dismissLoading();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Toggles the auto-play checkbox; the setting is saved only when the mobile play button is
     * pressed.
     */
    @OnClick(R.id.layout_item_auto)
    void onClickAutoPlay() {
        autoPlayEnabled = !autoPlayEnabled;
        ivAuto.setSelected(autoPlayEnabled);
    }

    /**
     * Retries the SD query with the same close-then-startLiveCloud sequence as resumeData, but
     * without the offline check.
     */
    @OnClick(R.id.sd_retry_tv)
    void onClickSDRetry() {
        showLoading3();
        Velravik.get().getDeviceSdk().command().closeConn(device.getCmdDeviceInfo(DeviceType.IPC, ConnectWay.VIDEO))
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<BaseCmdResponse>() {
                    @Override
                    public void call(BaseCmdResponse baseCmdResponse) {
                        devicePresenter.startLiveCloud();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        devicePresenter.startLiveCloud();
                    }
                });
    }

    /**
     * Opens the last capture: a screenshot goes to the gallery as the only item of a new global
     * media list (index 0), and a recording is handed to any video viewer as a file URI.
     */
    @OnClick(R.id.capture_thumb_rl)
    void onClcikCaptureThumb() {
        VelravikApplication.mediaList = new LinkedList<>();
        if (isScreenshot) {
            Media media = new Media(Uri.fromFile(new File(capturedImagePath)));
            media.setMediaType(MediaType.IMAGE);
            VelravikApplication.mediaList.addFirst(media);
            Intent intent = new Intent(getContext(), GalleryExplore.class);
            intent.putExtra("currentPlayingIndex", VelravikApplication.mediaList.indexOf(media));
            getActivity().startActivity(intent);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse("file://" + recordedVideoPath), "video/mp4");
            startActivity(intent);
        }
    }

    @OnClick(R.id.cloud_buy)
    void onClickBuyCloud() {
        // Opens the order page with the service type taken from the device's first product type,
        // so the device needs at least one product type.
        OrderDetailWebViewActivity.startForDeviceOrder(getActivity(), deviceId, DeviceHelper.getServiceType(device.getProductTypes().get(0)), device.getAlias(), ProductTypeMapper.toProductTypes(device.getDeviceType()), false, 0);
    }

    /**
     * Shows the not-open panel with the open-cloud text and hides the portrait command bar.
     */
    private void showOpenCloud() {
        cloudNotOpenRl.setVisibility(View.VISIBLE);
        cloudBuyTv.setText(R.string.open_cloud);
        rlPortraitCmd.setVisibility(View.GONE);
    }

    /**
     * Receives the day's records: null means the query failed, while an empty list still goes
     * through the full timeline setup, only with the no-record tip shown.
     */
    @Override
    public void onItemsLoaded(final ArrayList<TimelineRecord> records) {
        if (records != null) {
            if (records.size() == 0) {
                dismissLoading();
                switch (deviceMode) {
                    case CLOUD:
                        noRecordTip.setVisibility(View.VISIBLE);
                        // In CLOUD mode the tip consumes every touch, so taps do not reach the
                        // views beneath it.
                        noRecordTip.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View view, MotionEvent motionEvent) {
                                return true;
                            }
                        });
                        break;
                    case DISK:
                        noRecordTip.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            } else {
                if (deviceMode == DeviceKind.CLOUD) {
                }
                firstRecordStartTime = records.get(0).getStartTime();
                noRecordTip.setVisibility(View.GONE);
            }
            this.records = records;

            timeSyncEnabled = true;
            // An immediate tick restarts the time sync that initDate or onTimeChanged changed.
            timeHandler.sendEmptyMessage(MSG_UPDATE_TIME);
            timeLine.setDate(year, month, day);
            LogUtil.e("MESSAGE", "cloudVideoTime :  mYear : " + year + " mMonth: " + month + " mDay: " +  day);
            if (deviceMode == DeviceKind.CLOUD)
                messageFragment.setCloudVideoTime(DateTimeUtil.getStartOfDayMillis(year, month, day));
            timeLine.setRecordInfoList(records);
            if (deviceMode == DeviceKind.DISK) {
                // In DISK mode the whole warning area is drawn; showPulledMessageTimes turns it
                // off again when message marks arrive.
                timeLine.setDrawWarnAllArea(true);
            }
            timeLine.setCanScroll(true);
            timeLine.setPlayTime(1L);
        } else {
            dismissLoading();
            ToastUtil.showToastResource(VelravikApplication.getInstance(), R.string.get_sd_information_fail);
        }
        formatDateText();
    }

    /**
     * Called when the timeline switches to a new time: the sync loop is stopped, the timeline is
     * emptied for the stored date and the day's records are requested again.
     */
    @Override
    public void onTimeChanged(long newTime) {
        timeSyncEnabled = false;
        selectedStartTime = newTime;
        formatDateText();
        showTime(selectedStartTime);
        if (timeLine != null) {
            timeLine.setRecordInfoList(new ArrayList<TimelineRecord>());
            timeLine.setPlayTime(0L);
            timeLine.setDate(year, month, day);
            LogUtil.e("MESSAGE", "cloudVideoTime :  mYear : " + year + " mMonth: " + month + " mDay: " +  day);
            if (deviceMode == DeviceKind.CLOUD)
                messageFragment.loadMessagesAt(DateTimeUtil.getStartOfDayMillis(year, month, day));
        }

        switch (deviceMode) {
            case CLOUD:
                // CLOUD mode requests only while the service is open or near expiry, whereas DISK
                // always requests.
                if (cloudStatus == CloudStatus.OPENED_NORMAL || cloudStatus == CloudStatus.NEAR_EXPIRE) {
                    devicePresenter.stopRecordByTimeWithMode(year, month, day, channel);
                    showLoading3();
                }
                break;
            case DISK:
                devicePresenter.startRecordByTimeWithMode(year, month, day, channel);
                showLoading3();
                break;
            default:
                break;
        }
    }


    /**
     * Shows the record-time label for the current orientation and writes the time into both
     * labels, so a rotation during recording shows the current value.
     */
    @Override
    public void onStreamStarted(final String recordTime, final String videoPath) {
        if (windowMode == Configuration.ORIENTATION_PORTRAIT
                && tvRecordTime.getVisibility() != View.VISIBLE) {
            tvRecordTime.setVisibility(View.VISIBLE);
        }
        if (windowMode == Configuration.ORIENTATION_LANDSCAPE
                && tvLandRecordTime.getVisibility() != View.VISIBLE) {
            tvLandRecordTime.setVisibility(View.VISIBLE);
        }
        tvRecordTime.setText(recordTime);
        tvLandRecordTime.setText(recordTime);
    }

    /**
     * Called when the record stream stops: stores the file path for the thumbnail click, hides the
     * time labels, and for a user-requested recording shows the thumbnail, saves the file to the
     * media store and shows a toast.
     */
    @Override
    public void onStreamStopped(String videoPath, final String recordPath) {
        if (!paused) {
            this.recordedVideoPath = recordPath;
            if (tvRecordTime.getVisibility() == View.VISIBLE) {
                tvRecordTime.setVisibility(View.GONE);
            }
            if (tvLandRecordTime.getVisibility() == View.VISIBLE) {
                tvLandRecordTime.setVisibility(View.GONE);
            }
            // Audio that onClickRecord started only for the recording is stopped through
            // stopRecord here.
            if (recordStartPending) {
                presenter.stopRecord();
            }
            recordStartPending = false;
            if (recordRequested) {
                recordRequested = false;
                //生成缩略图
                showCaptureThumb(buildRecordPath(recordPath), true);
                //保存进媒体库
                Media media = new Media(Uri.fromFile(new File(recordPath)));
                media.setMediaType(MediaType.RECORD);
                saveMedia(media);
                ToastUtil.showToastResource(VelravikApplication.instance, R.string.recorded_tip);
            }
            updateRecordState(false);
        }
    }

    /**
     * Recordings are scanned as video/mp4, and the scanned URI is broadcast only if the fragment
     * is still attached when the scan finishes; images are inserted into the image store and
     * broadcast right away, with getActivity assumed to be non-null.
     */
    public void saveMedia(Media m) {
        if (m.getMediaType() == MediaType.RECORD) {
            MediaScannerConnection.scanFile(getActivity(), new String[]{m.getUri().getPath()}, new String[]{"video/mp4"}, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    if (getActivity() != null) {
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                        getActivity().sendBroadcast(mediaScanIntent);
                    }
                }
            });
        } else {
            try {
                MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), m.getUri().getPath(), new File(m.getUri().getPath()).getName(), null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, m.getUri()));
        }
    }

    /**
     * Stores the capture path on every call, but shows the thumbnail and saves the image only when
     * the last action was a screenshot.
     */
    @Override
    public void onMessage(String path) {
        this.capturedImagePath = path;
        if (isScreenshot) {
            showCaptureThumb(path, false);
            Media media = new Media(Uri.fromFile(new File(this.capturedImagePath)));
            media.setMediaType(MediaType.IMAGE);
            saveMedia(media);
            ToastUtil.showToastResource(VelravikApplication.instance, R.string.captured_tip);
        }
    }

    /**
     * Writes the traffic text into the label for the current orientation, and only while playback
     * is marked as started.
     */
    @Override
    public void showMessage(String traffic) {
        if (trafficVisible) {
            if (windowMode == Configuration.ORIENTATION_PORTRAIT) {
                if (trafficTv != null) trafficTv.setText(traffic);
            } else {
                if (LSTrafficTv != null) LSTrafficTv.setText(traffic);
            }
        }
    }

    /**
     * Makes the traffic label of the current orientation visible once per start; repeated calls do
     * nothing until onPlayStopped.
     */
    @Override
    public void onPlayStarted() {
        if (!trafficVisible) {
            trafficVisible = true;
            if (windowMode == Configuration.ORIENTATION_PORTRAIT) {
                if (LSTrafficTv != null) LSTrafficTv.setVisibility(View.GONE);
                if (trafficTv != null) trafficTv.setVisibility(View.VISIBLE);
            } else {
                if (LSTrafficTv != null) LSTrafficTv.setVisibility(View.VISIBLE);
                if (trafficTv != null) trafficTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hides both traffic labels and clears the flag, so showMessage stops writing text into them.
     */
    @Override
    public void onPlayStopped() {
        if (trafficVisible) {
            trafficVisible = false;
            if (LSTrafficTv != null) LSTrafficTv.setVisibility(View.GONE);
            if (trafficTv != null) trafficTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onChannelsLoaded(int channelCount, String[] thumbs) {
    }

    @Override
    public void onPlayReset() {
    }

    @Override
    public void onTalkStateMessage(PlayState playState, String message) {
    }

    /**
     * Returns null for a null path; otherwise the thumbnail path is derived from the user account
     * directory, the path and the ".mp4" suffix.
     */
    private String buildRecordPath(String path) {
        String saveDir = VelravikApplication.getInstance().getUserAccount();
        return path == null ? null : HaiqueStorageUtil.convertThumbPath(saveDir, path, ".mp4");
    }

    /**
     * Shows the capture thumbnail over the player, shrinks it from 1.0 to 0.8 in 300 ms, then
     * fades it out over 2500 ms after a 1000 ms delay and hides it; cancelling first restarts both
     * animations if a capture arrives mid-animation.
     */
    private void showCaptureThumb(String path, boolean recording) {
        if (scaleAnimator != null) scaleAnimator.cancel();
        if (fadeAnimator != null) fadeAnimator.cancel();
        updateCaptureTip(recording);
        captureThumbRl.setVisibility(View.INVISIBLE);
        captureThumb.setVisibility(View.INVISIBLE);
        // Landscape fills the parent with a tip 90 dp narrower than the player; portrait uses the
        // screen width at 16:9, for example 1080 px wide gives 1080 * 9 / 16 = 607 px high.
        if (windowMode == Configuration.ORIENTATION_LANDSCAPE) {
            RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) captureThumb.getLayoutParams();
            imageParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            imageParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            captureThumb.setLayoutParams(imageParams);
            RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) tvCaptureThumb.getLayoutParams();
            textParams.width = sPlayer.getWidth() - DensityUtil2.dpToPx(getContext(), 90.0F);
            textParams.height = DensityUtil2.dpToPx(getContext(), 50.0F);
            textParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            tvCaptureThumb.setLayoutParams(textParams);
        } else {
            RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) captureThumb.getLayoutParams();
            imageParams.width = getContext().getResources().getDisplayMetrics().widthPixels;
            imageParams.height = imageParams.width * 9 / 16;
            imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            captureThumb.setLayoutParams(imageParams);
            RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) tvCaptureThumb.getLayoutParams();
            textParams.width = getContext().getResources().getDisplayMetrics().widthPixels;
            textParams.height = DensityUtil2.dpToPx(getContext(), 50.0F);
            textParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            tvCaptureThumb.setLayoutParams(textParams);
        }
        captureThumbRl.setVisibility(View.VISIBLE);
        captureThumb.setVisibility(View.VISIBLE);
        captureThumb.setPadding(2, 2, 2, 2);
        captureThumb.setAlpha(1f);
        captureThumbRl.setPadding(2, 2, 2, 2);
        captureThumbRl.setAlpha(1f);
        captureThumbRl.setEnabled(false);
        captureThumb.setEnabled(false);
        // Loads the local file without animation and uses the default diagram both while loading
        // and on error.
        Glide.with(VelravikApplication.getInstance()).load("file://" + path).apply(new RequestOptions().dontAnimate().placeholder(R.drawable.video_default_diagram).error(R.drawable.video_default_diagram)).into(captureThumb);
        if (scaleAnimator == null) {
            PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.8f);
            PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.8f);
            scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(captureThumbRl, scaleX, scaleY).setDuration(300);
        }
        scaleAnimator.start();
        captureThumbRl.setEnabled(true);
        captureThumb.setEnabled(true);
        if (fadeAnimator == null) {
            PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f);
            fadeAnimator = ObjectAnimator.ofPropertyValuesHolder(captureThumbRl, alpha).setDuration(2500);
            fadeAnimator.setStartDelay(1000);
            // Only the fade's end hides the container; the scale animation leaves it visible.
            fadeAnimator.addListener(new SimpleAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    captureThumbRl.setVisibility(View.GONE);
                }
            });
        }
        fadeAnimator.start();
    }

    /**
     * Toggles between the two playback actions using the playing flag: CLOUD mode pauses or
     * resumes the cloud stream, and other modes call startVideo or stopScreen; the icon always
     * follows the new state.
     */
    @OnClick({R.id.btn_stop_video})
    void onClickStopVideo() {
        if (playing) {
            if (timeLine != null) timeLine.pausePlayback();
            if (deviceMode == DeviceKind.CLOUD) {
                presenter.pauseCloud();
            } else {
                presenter.startVideo();
            }
            playing = false;
            btnStopVideo.setImageResource(R.drawable.icon_start);
        } else {
            // Sets the timeline play position to 102 before resuming.
            timeLine.setPlayPosition(102);
            if (deviceMode == DeviceKind.CLOUD) {
                presenter.resumeCloud();
            } else {
                presenter.stopScreen(false, false);
            }
            playing = true;
            btnStopVideo.setImageResource(R.drawable.icon_stop_special);
        }
    }

    /**
     * Allows at most one screenshot per second: taps 400 ms apart show please_slow, and a rejected
     * tap does not move lastScreenshotTime.
     */
    @OnClick({R.id.btn_screenshot, R.id.icon_land_screenshot})
    public void onClickScreenShot(View view) {
        if (System.currentTimeMillis() - lastScreenshotTime < 1 * 1000) {
            ToastUtil.showShortToastResource(VelravikApplication.instance, R.string.please_slow);
        } else {
            lastScreenshotTime = System.currentTimeMillis();
            isScreenshot = true;
            presenter.captureSnapshot();
        }
    }

    /**
     * presenter.toggleRecord is called for both starting and stopping; the recording flag is
     * toggled locally. If audio is not running, it is started muted and recordStartPending is set
     * for onStreamStopped.
     */
    @OnClick({R.id.btn_record, R.id.icon_land_record})
    public void onClickRecord(View view) {
        isScreenshot = false;
        recordRequested = true;
        presenter.toggleRecord();

        if (recording) {
            updateRecordState(false);
        } else {
            updateRecordState(true);
        }

        // muted is set directly without setVoiceMuted; onTalkState applies it through
        // setVoiceMuted once audio reports a running state.
        if (audioState != PlayState.RUNNING) {
            presenter.startAudio();
            muted = true;
            recordStartPending = true;
        }
    }

    /**
     * Stores the flag and mirrors it in the selected state of both record buttons.
     */
    private void updateRecordState(boolean recording) {
        this.recording = recording;
        if (this.recording) {
            btnRecord.setSelected(true);
            btnLandRecord.setSelected(true);
        } else {
            btnRecord.setSelected(false);
            btnLandRecord.setSelected(false);
        }
    }

    /**
     * Confirms mobile playback for this fragment, plays with a seek refresh and hides the overlay;
     * with the checkbox ticked it stores AUTO_PLAY for this device as 1, after which
     * layoutMobilePlayControl no longer shows the overlay.
     */
    @OnClick(R.id.play_btn)
    void OnClickMobilePlay() {
        mobilePlayConfirmed = true;
        playRequested = true;
        presenter.playCloud(true);
        mobilePlayControlLayout.setVisibility(View.GONE);
        if (autoPlayEnabled) {
            PreferenceStore.getInstance(getContext()).putIntCached("AUTO_PLAY" + deviceId, 1);
        }
        ToastUtil.showToastResource(VelravikApplication.instance, R.string.mobile_play_tip);
    }

    @OnClick(R.id.tv_always_play)
    void onClcikMobileControl() {

    }

    @OnClick({R.id.btn_back})
    void onClickBack() {
        activity.onBackPressed();
    }

    /**
     * While recording, the button toggles mute; otherwise it turns the sound on or off (toggleAudio).
     */
    @OnClick({R.id.btn_voice, R.id.icon_land_mute})
    void onClickMute() {
        if (recording) {
            setVoiceMuted(muted ? false : true);
        } else {
            // Outside recording muted is reset to false, so a later running onTalkState shows the
            // sound icons as on.
            muted = false;
            presenter.toggleAudio();
        }
    }

    @OnClick({R.id.btn_fullscreen})
    void onClickFullScreen() {
        // Forces landscape; the portrait layout is restored through onConfigurationChanged when
        // the orientation changes back.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // applyOrientation runs first because updateWindowSize reads windowMode, which
        // applyOrientation updates.
        applyOrientation(newConfig.orientation);
        updateWindowSize();
    }

    /**
     * Re-lays out the player for a new orientation; when the orientation equals windowMode only
     * controlsHidden is reset.
     */
    private void applyOrientation(int orientation) {
        controlsHidden = false;
        if (orientation != windowMode) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                rlPortraitCmd.setVisibility(View.GONE);
                tvRecord.setVisibility(View.GONE);

                RelativeLayout.LayoutParams player = (RelativeLayout.LayoutParams) videoPlayerPluginLayout.getLayoutParams();
                // Landscape pulls the plugin layout up by 90 dp with a negative margin, and the
                // stop button gets a 78 dp bottom margin to sit above the timeline.
                player.topMargin = DensityUtil2.dpToPx(getContext(), -90);
                videoPlayerPluginLayout.setLayoutParams(player);

                if (timelineView != null && timelineView.getVisibility() == View.VISIBLE) {
                    timeLine.pauseTimeline();
                }

                tvRecordTime.setVisibility(View.GONE);
                if (recording)
                    tvLandRecordTime.setVisibility(View.VISIBLE);

                userFacePluginLayout.setVisibility(View.GONE);
                RelativeLayout.LayoutParams bottom = (RelativeLayout.LayoutParams) btnStopVideo.getLayoutParams();
                bottom.setMargins(DensityUtil2.dpToPx(getContext(), 8), DensityUtil2.dpToPx(getContext(), 8), DensityUtil2.dpToPx(getContext(), 8), DensityUtil2.dpToPx(getContext(), 78));
                btnStopVideo.setLayoutParams(bottom);
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                imgMsgFaecControl.setVisibility(View.GONE);
                rlPortraitCmd.setVisibility(View.VISIBLE);
                tvRecord.setVisibility(View.VISIBLE);

                RelativeLayout.LayoutParams player = (RelativeLayout.LayoutParams) videoPlayerPluginLayout.getLayoutParams();
                player.topMargin = DensityUtil2.dpToPx(getContext(), 5);
                videoPlayerPluginLayout.setLayoutParams(player);

                if (timelineView != null) {
                    timeLine.resumeTimeline();
                    // The timeline view is shown again only if the last play state recorded was
                    // RUNNING.
                    if (videoPlayState == PlayState.RUNNING) {
                        timelineView.setVisibility(View.VISIBLE);
                    }
                }

                tvLandRecordTime.setVisibility(View.GONE);
                if (recording)
                    tvRecordTime.setVisibility(View.VISIBLE);

                userFacePluginLayout.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams bottom = (RelativeLayout.LayoutParams) btnStopVideo.getLayoutParams();
                bottom.setMargins(DensityUtil2.dpToPx(getContext(), 8), DensityUtil2.dpToPx(getContext(), 8), DensityUtil2.dpToPx(getContext(), 8), DensityUtil2.dpToPx(getContext(), 8));
                btnStopVideo.setLayoutParams(bottom);
            }
            // windowMode must change before updateTitleBar and updateLandCmd, which both read it.
            windowMode = orientation;
            updateTitleBar();
            updateLandCmd();
            if (trafficVisible) {
                LSTrafficTv.setVisibility(orientation == Configuration.ORIENTATION_LANDSCAPE ? View.VISIBLE : View.GONE);
                trafficTv.setVisibility(orientation == Configuration.ORIENTATION_PORTRAIT ? View.VISIBLE : View.GONE);
            } else {
                LSTrafficTv.setVisibility(View.GONE);
                trafficTv.setVisibility(View.GONE);
            }
            // A visible mobile overlay is re-laid out, because its size depends on the
            // orientation.
            if (mobilePlayControlLayout.getVisibility() == View.VISIBLE) {
                layoutMobilePlayControl();
            }
        }
    }

    /**
     * Hides the landscape title bar in portrait and shows it in landscape, clearing any running
     * view animation first.
     */
    private void updateTitleBar() {
        rlLandTitleBar.clearAnimation();
        if (windowMode == Configuration.ORIENTATION_PORTRAIT) {
            rlLandTitleBar.setVisibility(View.GONE);
        } else {
            rlLandTitleBar.setVisibility(View.VISIBLE);
        }
    }

    private void updateLandCmd() {
        rlLandVideoCmd.clearAnimation();
        if (windowMode == Configuration.ORIENTATION_PORTRAIT) {
            rlLandVideoCmd.setVisibility(View.GONE);
        } else {
            rlLandVideoCmd.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sizes the video at 16:9: in landscape the longer side is taken as the width, and a screen
     * wider than 16:9 gets black bars with a width derived from the height; for example 2340x1080
     * gives 1080 * 16 / 9 = 1920 px.
     */
    private void updateWindowSize() {
        WindowManager wm = (WindowManager) VelravikApplication.instance.getSystemService(Context.WINDOW_SERVICE);
        Point windowSize = new Point();
        if (windowMode == Configuration.ORIENTATION_LANDSCAPE) {
            wm.getDefaultDisplay().getRealSize(windowSize);
            int width;
            int height;
            if (windowSize.x > windowSize.y) {
                width = windowSize.x;
                height = windowSize.y;
            } else {
                width = windowSize.y;
                height = windowSize.x;
            }
            float displayRatio = (float) width / (float) height;
            float z = 16f / 9f;
            // A 1920x1080 display has exactly the 16:9 ratio, is not greater, and so uses its full
            // width on the special background.
            if (displayRatio > z) {
                cloudSDVideoRl.setBackgroundColor(0xff000000);
                presenter.setVideoSize((int) (height * 16.0f / 9.0f), z);
            } else {
                cloudSDVideoRl.setBackgroundColor(getResources().getColor(R.color.special_bg));
                presenter.setVideoSize(width, z);
            }
        } else {
            // Portrait uses getSize rather than getRealSize and always takes the full window
            // width.
            wm.getDefaultDisplay().getSize(windowSize);
            int windowWidth = windowSize.x;
            int windowHeight = windowSize.y;
            cloudSDVideoRl.setBackgroundColor(getResources().getColor(R.color.special_bg));
            presenter.setVideoSize(windowWidth, 16f / 9f);
        }
    }

    /**
     * The first guide tap hides the slide guide, shows the double-tap guide and stores
     * TIMELINE_GUIDE = 1, so addBottomTimeline does not show it again.
     */
    @OnClick(R.id.timeline_slide_guide_tv)
    void onClickTimelineGuide() {
        timelineGuideRl.setVisibility(View.GONE);
        timelineDoubleGuideRl.setVisibility(View.VISIBLE);
        PreferenceStore.getInstance(getActivity()).putIntCached("TIMELINE_GUIDE", 1);
    }

    @OnClick(R.id.timeline_double_guide_tv)
    void onClickDoubleTimelineGuide() {
        timelineDoubleGuideRl.setVisibility(View.GONE);
    }


    /**
     * Inflates a hidden timeline and adds it to the plugin layout with frame params; it also
     * reloads the day strip and replaces the timelineView and timeLine references.
     */
    void addTopTimeline() {
        timelineRelativeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        timelineRelativeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        timelineFrameParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        timelineFrameParams.gravity = Gravity.BOTTOM;
        timelineView = View.inflate(getContext(), R.layout.special_timeline_ide, null);
        timeLine = (TimeLineView) timelineView.findViewById(R.id.time_line);
        timeLine.setVisibility(View.GONE);

        datePickBtn = (ImageView) timelineView.findViewById(R.id.btn_date_pick);
        datePickBtn.setVisibility(View.GONE);
        timeLine.setOnControllListener(this);
        // A timeline created in landscape starts paused, to match what applyOrientation does on
        // rotation.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            timeLine.pauseTimeline();
        } else {
            timeLine.resumeTimeline();
        }
        videoPlayerPluginLayout.addView(timelineView, timelineFrameParams);

        dateRecyclerView = (RecyclerView) timelineView.findViewById(R.id.recyclerview_select_date);
        dateLayoutManager = new LinearLayoutManager(getActivity());
        dateLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        dateRecyclerView.setLayoutManager(dateLayoutManager);
        initDateList();
        dateRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // In DISK mode, once scrolling goes idle (state 0) with the first day visible and
                // fewer than 365 days loaded, this only records lastScrollTime, at most once every
                // 3000 ms.
                if (deviceMode == DeviceKind.DISK && newState == 0 && dateAdapter != null) {
                    long currentTimeMillis = System.currentTimeMillis();
                    if (currentTimeMillis - lastScrollTime >= 3000) {
                        int totalItemCount = dateAdapter.getItemCount();
                        int firstVisibleItem = dateLayoutManager.findFirstVisibleItemPosition();
                        if (firstVisibleItem == 0 && totalItemCount < 365) {
                            lastScrollTime = currentTimeMillis;
                        }
                    }
                }
            }
        });
    }

    /**
     * Replaces everything in the plugin layout with a visible 90 dp timeline and day strip, and
     * shows the slide guide until it has been dismissed once.
     */
    void addBottomTimeline() {
        videoPlayerPluginLayout.removeAllViews();
        if (PreferenceStore.getInstance(getActivity()).getIntCached("TIMELINE_GUIDE", 0) == 0) {
            timelineGuideRl.setVisibility(View.VISIBLE);
        }
        if (deviceMode == DeviceKind.CLOUD) {

        }
        // Both layout param objects are created once and reused by later rebuilds.
        if (guideTimelineRelativeParams == null) {
            guideTimelineRelativeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil2.dpToPx(getContext(), 90));
            guideTimelineRelativeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        if (guideTimelineFrameParams == null) {
            guideTimelineFrameParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil2.dpToPx(getContext(), 90));
            guideTimelineFrameParams.gravity = Gravity.BOTTOM;
        }
        timelineView = View.inflate(getContext(), R.layout.special_timeline_ide, null);
        timeLine = (TimeLineView) timelineView.findViewById(R.id.time_line);
        timeLine.setVisibility(View.VISIBLE);

        datePickBtn = (ImageView) timelineView.findViewById(R.id.btn_date_pick);
        timeLine.setVisibility(View.VISIBLE);
        // The date button is hidden in CLOUD mode, and its click opens the picker only in DISK
        // mode.
        datePickBtn.setVisibility(deviceMode == DeviceKind.CLOUD ? View.GONE : View.VISIBLE);
        timeLine.setOnControllListener(this);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            timeLine.pauseTimeline();
        } else {
            timeLine.resumeTimeline();
        }
        videoPlayerPluginLayout.addView(timelineView, guideTimelineFrameParams);

        dateRecyclerView = (RecyclerView) timelineView.findViewById(R.id.recyclerview_select_date);
        dateLayoutManager = new LinearLayoutManager(getActivity());
        dateLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        dateRecyclerView.setLayoutManager(dateLayoutManager);
        initDateList();
        datePickBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (deviceMode == DeviceKind.DISK) {
                    showDatePicker(getContext());
                }
            }
        });
        dateRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (deviceMode == DeviceKind.DISK && newState == 0 && dateAdapter != null) {
                    long currentTimeMillis = System.currentTimeMillis();
                    if (currentTimeMillis - lastScrollTime >= 3000) {
                        int totalItemCount = dateAdapter.getItemCount();
                        int firstVisibleItem = dateLayoutManager.findFirstVisibleItemPosition();
                        if (firstVisibleItem == 0 && totalItemCount < 365) {
                            lastScrollTime = currentTimeMillis;
                        }
                    }
                }
            }
        });
    }

    /**
     * Removes only the current timelineView, and only while it is attached to a parent.
     */
    void removeTimeline() {
        if (timelineView != null && timelineView.getParent() != null)
            videoPlayerPluginLayout.removeView(timelineView);
    }

    /**
     * Handles a drag or click on the timeline, ignored while paused; startMillis is an offset
     * within the selected day, which is added to the day's start to form the play time.
     */
    @Override
    public void onTimelineChanged(long startMillis, long endMillis, long newPosition, boolean isClick) {
        if (!paused) {
            // A seek refresh is needed when the span exceeds 120000 ms or the user clicked: a
            // 60000 ms drag gives false, a 180000 ms drag gives true.
            needSeekRefresh = Math.abs(startMillis - endMillis) > 120000 || isClick;
            switch (deviceMode) {
                case CLOUD:
                    selectedStartTime = startMillis;
                    devicePresenter.startDownloadTask(DateTimeUtil.getStartOfDayMillis(year, month, day) + startMillis, channel, true, deviceId, 0);
                    break;
                case DISK:
                    devicePresenter.requestCloudPlay(DateTimeUtil.getStartOfDayMillis(year, month, day) + startMillis, channel);
                    break;
                default:
                    break;
            }
            // Scrolling stays locked until a play state (IDLE, RUNNING, END, TIME_OUT, START_FAIL)
            // or a cloud play failure in onPlayerState re-enables it.
            timeLine.setCanScroll(false);
            playing = false;
            LogUtil.e("CustomerScrollView", "moveToPlayWarnMsgPlace:  onPlayVideo = " + startMillis);
        }
    }

    /**
     * On release, stops the current stream on the main thread if a play was requested; a span over
     * 120000 ms or a click asks stopScreen to reload.
     */
    @Override
    public void onTimelineReleased(long startMillis, long endMillis, boolean isClick) {
        if (!paused) {
            needSeekRefresh = false;
            final boolean needReload = Math.abs(startMillis - endMillis) > 120000 || isClick;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (playRequested) {
                        presenter.stopAudio();
                        presenter.stopScreen(false, needReload);
                        // When audio was running it is marked for restart on the next RUNNING
                        // state, and stopRecord is called.
                        if (audioState == PlayState.RUNNING) {
                            audioResumePending = true;
                            presenter.stopRecord();
                        }
                        btnStopVideo.setImageResource(R.drawable.icon_start);
                        btnStopVideo.setVisibility(View.GONE);
                        rlPortraitCmd.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    @Override
    public void onDataRefresh() {
        ToastUtil.showToastResource(VelravikApplication.instance, R.string.play_fail);
    }

    /**
     * DISK loads 60 days and CLOUD 30; other modes load nothing but still make the strip visible.
     */
    private void initDateList() {
        if (deviceMode == DeviceKind.DISK) {
            loadDays(60, false);
        } else if (deviceMode == DeviceKind.CLOUD) {
            loadCloudDays(30);
        }
        dateRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Builds dayNum day entries and marks the days with recordings when the device supports that
     * query; backward prepends the days before the current first day, and otherwise the range ends
     * today.
     */
    private void loadDays(final int dayNum, final boolean backward) {
        if (dayNum <= 0) return;
        long msPerDay = TimeUnit.DAYS.toMillis(1);
        long startMs;
        long endMs;
        if (backward && dateAdapter != null && dateAdapter.getDays() != null && dateAdapter.getDays().size() != 0) {
            startMs = CalendarUtils.truncateToDay(dateAdapter.getDays().get(0).getDate().getTime() - TimeUnit.DAYS.toMillis(dayNum));
            endMs = startMs + dayNum * msPerDay;
        } else {
            // Forward example with dayNum 60: the start is midnight 59 days ago and the end is
            // start plus 60 days, so today is the last entry.
            startMs = CalendarUtils.truncateToDay(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(dayNum - 1));
            endMs = startMs + dayNum * msPerDay;
        }
        // dayList is final so that the asynchronous callbacks can fill it in before showing it.
        final List<CalendarDay2> dayList = new ArrayList<>(dayNum);
        cloudWatchIndex = -1;
        for (int i = 0; i < dayNum; i++) {
            long dayMs = startMs + i * msPerDay;
            Device cacheDevice = DeviceCache.getInstance().getDevice(deviceId);
            // For a shared device with cloud-watch permission, cloudWatchIndex ends as the last
            // day that starts before the permission time. Days up to and including that index are
            // forced UNSELECTABLE before the days are shown.
            if (cacheDevice != null && !DeviceHelper.isMyDevice(cacheDevice) && DeviceSharePermissionHelper.isGivenCloudWatchPermission(cacheDevice) && DeviceSharePermissionHelper.getCloudWatchPermissionTime(cacheDevice) > dayMs) {
                cloudWatchIndex = i;
            }
            dayList.add(new CalendarDay2(new Date(dayMs), DayState.SELECTABLE));
        }
        if (DeviceFeatureHelper.isSupportCheckSdcardRecordPeriod(device)) {
            // Asks for one status per msPerDay slot between startMs and endMs; the reply is
            // delivered on the main thread.
            GetRecordPeriodRequest vrPeriodRequest = new GetRecordPeriodRequest(channel, startMs, endMs, msPerDay);
            Velravik.get().getDeviceSdk().command().getRecordPeriod(device.getCmdDeviceInfo(), vrPeriodRequest).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<GetRecordPeriodResponse>() {
                @Override
                public void call(GetRecordPeriodResponse getRecordPeriodResponse) {
                    int[] status = getRecordPeriodResponse.getStatus();
                    // The result is applied only when it has exactly one entry per day. A status
                    // of 1 is selectable and any other value is not. On a length mismatch every
                    // day stays SELECTABLE; on an error only the days before the cloud-watch
                    // permission are blocked. The list is still shown.
                    if (status != null && status.length == dayNum) {
                        for (int i = 0; i < dayNum; i++) {
                            if (i <= cloudWatchIndex) {
                                dayList.get(i).setState(DayState.UNSELECTABLE);
                            } else {
                                dayList.get(i).setState(status[i] == 1 ? DayState.SELECTABLE : DayState.UNSELECTABLE);
                            }
                        }
                    }
                    showDays(dayList, backward);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    blockDaysBeforePermission(dayList);
                    showDays(dayList, backward);
                }
            });
        } else {
            blockDaysBeforePermission(dayList);
            showDays(dayList, backward);
        }
    }

    /**
     * Marks days 0 through cloudWatchIndex as UNSELECTABLE; with -1 nothing changes, and with 2
     * the first three days are blocked.
     */
    private void blockDaysBeforePermission(List<CalendarDay2> dayList) {
        for (int i = 0; i <= cloudWatchIndex; i++) {
            dayList.get(i).setState(DayState.UNSELECTABLE);
        }
    }

    /**
     * Builds a 30-style day range ending today and shows it after the existence query returns,
     * marking every day SELECTABLE on success and on error alike.
     */
    private void loadCloudDays(final int dayNum) {
        if (dayNum <= 0) return;
        // today holds the first day of the range, dayNum - 1 days before the current one.
        long today = CalendarUtils.truncateToDay(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(dayNum - 1));

        final List<CalendarDay2> dayList = new ArrayList<>(dayNum);
        long msPerDay = TimeUnit.DAYS.toMillis(1);
        cloudWatchIndex = -1;
        for (int i = 0; i < dayNum; i++) {
            long dayMs = today + i * msPerDay;
            dayList.add(new CalendarDay2(new Date(dayMs), DayState.SELECTABLE));
        }

        CloudService.getInstance().getCloudRecordExistedState(666, deviceId, channel, today, dayNum)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<GetRecordPeriodResult>() {
            @Override
            public void call(GetRecordPeriodResult getRecordPeriodResult) {
                getRecordPeriodResult.getResult();
                for (int i = 0; i < dayNum; i++) {
                    dayList.get(i).setState(DayState.SELECTABLE);
                }
                showDays(dayList, false);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                showDays(dayList, false);
            }
        });
    }

    /**
     * Backward loads are prepended and the strip scrolls to the day just before the old first day;
     * otherwise a new adapter is built with the last day (today) selected, which needs a non-empty
     * list, as the callers' dayNum > 0 checks ensure.
     */
    private void showDays(List<CalendarDay2> dayList, boolean backward) {
        if (backward && dateAdapter != null && dateAdapter.getDays() != null) {
            dateAdapter.getDays().addAll(0, dayList);
            dateAdapter.notifyItemRangeInserted(0, dayList.size());
            dateLayoutManager.scrollToPosition(dayList.size() - 1);
        } else {
            dateAdapter = new SelectableCalendarAdapter(dayList);
            dateRecyclerView.setAdapter(dateAdapter);
            dayList.get(dayList.size() - 1).setState(DayState.SELECTED);
            dateLayoutManager.scrollToPosition(dayList.size() - 1);
        }
        // A new listener is set on each call; a tap updates the stored date, stops playback and
        // requests the tapped day, unless selection is locked.
        dateAdapter.setOnDateSelectListener(new OnDateSelectListener() {
            @Override
            public void onDateSelected(Date date) {
                if (selectionLocked) return;
                Calendar instance = Calendar.getInstance();
                instance.setTime(date);
                year = instance.get(Calendar.YEAR);
                day = instance.get(Calendar.DAY_OF_MONTH);
                month = instance.get(Calendar.MONTH) + 1;
                String text = "";
                text += day + "/";
                if (day < 10) {
                    text = "0" + text;
                } else {
                    text = String.valueOf(day);
                }
                if (month < 10) {
                    text = "0" + month;
                } else {
                    text = String.valueOf(month);
                }
                if (deviceMode == DeviceKind.CLOUD) {
                    dateChanged = true;
                    // In CLOUD mode the face marks of the previous day are cleared before the new
                    // day loads.
                    timeLine.setFaceTimeInfoList(null);
                }
                presenter.stopVideo();
                devicePresenter.stopRecordByTime(year, month, day);
            }
        });
    }

    @Override
    public void onTalkStarted() {
    }

    /**
     * Toggles the player's controls on a tap: landscape animates the title bar, the command bar
     * and the timeline together, while portrait toggles only the command bar and keeps the
     * landscape bars gone.
     */
    @Override
    public void onDeviceMessage(String side) {
        if (windowMode == Configuration.ORIENTATION_LANDSCAPE) {
            if (controlsHidden) {
                controlsHidden = false;
                animateControl(rlLandTitleBar, true, 0);
                animateControl(rlLandVideoCmd, true, 2);
                animateControl(timelineView, true, 1);
            } else {
                controlsHidden = true;
                animateControl(rlLandTitleBar, false, 0);
                animateControl(rlLandVideoCmd, false, 2);
                animateControl(timelineView, false, 1);
            }
        } else {
            if (portraitCmdHidden) {
                rlPortraitCmd.setVisibility(View.VISIBLE);
                portraitCmdHidden = false;
            } else {
                rlPortraitCmd.setVisibility(View.GONE);
                portraitCmdHidden = true;
            }
            rlLandVideoCmd.setVisibility(View.GONE);
            rlLandTitleBar.setVisibility(View.GONE);
        }

        // The stop button is only toggled after a RUNNING state has been seen, since videoRunning
        // is never cleared.
        if (videoRunning) {
            if (btnStopVideo.getVisibility() != View.VISIBLE) {
                btnStopVideo.setVisibility(View.VISIBLE);
            } else {
                btnStopVideo.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Direction values used by the callers are 0 for the title bar, 2 for the command bar and 1
     * for the timeline.
     */
    protected void animateControl(View v, boolean show, int direction) {
        ViewAnimator.animateView(getContext(), v, show, direction);
    }

    @Override
    public void onPlaybackStart() {
        // && binds tighter than ||: it applies when the cloud service is open or near expiry, or
        // when an SD card with a positive size was reported.
        if (cloudStatus != null && (cloudStatus == CloudStatus.OPENED_NORMAL || cloudStatus == CloudStatus.NEAR_EXPIRE) || sdSize > 0) {
            presenter.releasePlayer(false);
            layoutMobilePlayControl();
        }
    }

    /**
     * Plays with a seek refresh and hides the overlay, without setting mobilePlayConfirmed.
     */
    @Override
    public void onPlaybackStop() {
        playRequested = true;
        presenter.playCloud(true);
        mobilePlayControlLayout.setVisibility(View.GONE);
    }

    /**
     * replace removes any fragment already in the user_face_plugin container, so repeated onStart
     * calls keep only one.
     */
    private void attachMessageFragment(MessageNotifyFragment fragment) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.user_face_plugin, fragment);
        transaction.commit();
    }

    public void setMsgTime(long msgTime) {
        timeLine.setMsgTimeInfo(new MsgTimeInfo(msgTime));
    }

    /**
     * Wraps each time in a MsgTimeInfo in order; an empty list gives an empty result.
     */
    private ArrayList<MsgTimeInfo> toMsgTimeInfos(List<Long> times) {
        ArrayList<MsgTimeInfo> infos = new ArrayList<>();
        for (int i = 0; i < times.size(); i++) {
            infos.add(new MsgTimeInfo(times.get(i)));
        }
        return infos;
    }

    @Override
    public void showMessageTimes(List<Long> times, PushMsgType type) {
    }

    /**
     * Switches the timeline from drawing the whole warning area to drawing individual marks at the
     * given times.
     */
    @Override
    public void showPulledMessageTimes(List<Long> times, PushMsgType type) {
        timeLine.setDrawWarnAllArea(false);
        timeLine.setFaceTimeInfoList(toMsgTimeInfos(times));
    }

    @Override
    public void onLoadFailed() {
    }

    /**
     * dayEndMillis and dayStartMillis pass month - 1 with hours 24 and 0, giving the bounds of the
     * selected day for the message query.
     */
    private long dayEndMillis() {
        return DateTimeUtil.getMillisFromFields(year, month - 1, day, 24, 0, 0);
    }

    private long dayStartMillis() {
        return DateTimeUtil.getMillisFromFields(year, month - 1, day, 0, 0, 0);
    }

    /**
     * ALL simply draws the whole warning area, while any other type loads that type's message
     * times for the selected day.
     */
    public void setPushType(PushMsgType type) {
        pushType = type;
        if (pushType == PushMsgType.ALL) {
            timeLine.setDrawWarnAllArea(true);
        } else {
            messageTimePresenter.loadMessageTimes(deviceId, pushType, dayStartMillis(), dayEndMillis(), true);
        }
    }
}
