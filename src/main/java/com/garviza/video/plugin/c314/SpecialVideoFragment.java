/*
 * Shows the live picture of one pan-tilt camera device and wires every on-screen control to a
 * presenter: two joysticks and a panorama strip steer the lens, a grid stores and recalls preset
 * points, and buttons capture, record, talk, mute and change picture quality. Presenters are
 * created in onCreateView and report back through the callback interfaces the class implements, so
 * most UI updates happen in those callbacks rather than in the click handlers. Flags such as
 * photoCapture, pspAddPending and recordRequested are set before a capture or record starts and
 * decide what onMessage and onStreamStopped do with the file path that comes back. The windowMode
 * field picks between the portrait and landscape copies of each widget, and onResume/onPause start
 * and stop the stream based on the device's online type.
 */
package com.garviza.video.plugin.c314;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.PopupWindowCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.VelravikApplication;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.garviza.video.plugin.R;
import com.garviza.video.plugin.c314.cloudsd.SpecialCloudAndSDActivity;
import com.garviza.video.plugin.c314.control.PtzControlListener;
import com.garviza.video.plugin.c314.control.PtzController;
import com.garviza.video.plugin.c314.message.MessageNotifyActivity;
import com.garviza.video.plugin.message.widget.RoundImageView;
import com.garviza.video.plugin.psp.GestureGuideDialog;
import com.garviza.video.plugin.psp.GuideDialog;
import com.garviza.video.plugin.psp.PspListAdapter;
import com.garviza.video.plugin.psp.SetPspDialog;
import com.garviza.video.plugin.c314.psp.callback.PspCallback;
import com.garviza.video.plugin.c314.psp.model.PspPoint;
import com.garviza.video.plugin.c314.psp.presenter.PspPresenter;
import com.garviza.video.plugin.c314.setting.SettingActivity;
import com.garviza.video.plugin.c314.setting.cruise.TimingCruiseActivity;
import com.garviza.video.plugin.c314.setting.devicestatus.DeviceStatusCallback;
import com.garviza.video.plugin.c314.setting.devicestatus.DeviceStatusPresenter;
import com.garviza.video.plugin.c314.setting.firmware.RomCheckPresenter;
import com.garviza.video.plugin.c314.setting.firmware.RomCheckView;
import com.garviza.video.plugin.c314.setting.utils.MobileInfoUtils;
import com.garviza.video.plugin.c314.widget.DragView;
import com.garviza.video.plugin.c314.widget.VideoQualityPopupWindow;
import com.velravik.player.control.UniqueId;
import com.velravik.player.listener.OnTouchControlListener;
import com.velravik.player.listener.PlayState;
import com.velravik.player.window.PtzTouchHandler;
import com.velravik.sdk.device.SdkManager;
import com.velravik.sdk.device.bean.Psp_PspInfo;
import com.velravik.sdk.device.constant.PTZ;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.entity.iotdevice.VisitPoint;
import com.velravik.sdk.utils.LogUtil;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.velravik.ui.Media;
import com.velravik.ui.MediaType;
import com.velravik.ui.imagepicker.BitmapUtil;
import com.velravik.video.player.edition1.control.PanoramaPresenter;
import com.velravik.player.DisplayUtil;
import com.velravik.video.player.edition1.playback.PlayerControl;
import com.zendanor.video.base.context.BaseApplication;
import com.zendanor.video.device.autoplay.policy.NetworkAutoPlayPolicy;
import com.zendanor.video.device.playback.callback.PlaybackStateListener;
import com.zendanor.video.device.constant.DeviceKind;
import com.zendanor.video.device.videotype.BaseVideoFragment;
import com.zendanor.video.dialog.CommonDialog;
import com.zendanor.video.dialog.LoadingDialog;
import com.zendanor.video.dialog.PanoLoadingDialog;
import com.zendanor.video.localfile.FileExplore;
import com.zendanor.video.localfile.GalleryExplore;
import com.zendanor.video.preference.PreferenceStore;
import com.zendanor.video.settings.frame.presenter.QualityPresenterImpl;
import com.zendanor.video.settings.frame.view.QualityView;
import com.zendanor.video.util.DensityUtil2;
import com.zendanor.video.util.DensityUtil3;
import com.zendanor.video.util.HaiqueStorageUtil;
import com.zendanor.video.util.ToastUtil;
import com.zendanor.video.util.ViewAnimator;
import com.zendanor.video.widget.RockerView;
import com.huawei.smarthome.external.devicecontrol.SmarthomeManager2;
import com.huawei.smarthome.plugin.communicate.ICallback;
import com.galvotra.fisheye.util.SimpleAnimatorListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The class acts as the view for several presenters at once. DeviceStatusCallback covers waking a
 * sleeping device, RomCheckView firmware checks, PspCallback preset points, QualityView picture
 * quality, PlayerControl the panorama drawing progress and PlaybackStateListener the switch to and
 * from recorded playback.
 */
public class SpecialVideoFragment extends BaseVideoFragment implements PtzControlListener,
        DeviceStatusCallback, RomCheckView, PspCallback, PlayerControl, PlaybackStateListener, QualityView {
    /**
     * Minimum gap between two screenshots. Taps closer together than this only show a "please
     * slow" toast.
     */
    private static final int SCREENSHOT_INTERVAL_MS = 1000;
    /**
     * Shortest time a joystick move command runs before the centre (stop) command is sent after
     * release.
     */
    private static final int ROCKER_DELAY_MS = 500;
    /**
     * Minimum time a recording must run before a second tap on the portrait record button may stop
     * it.
     */
    private static final int RECORD_INTERVAL_MS = 1000;

    @BindView(R.id.rl_decorate)
    DragView decorateRl;

    /**
     * Hides the draggable banner and stores 1 under "decorate" plus the device id, a per-device
     * flag that initDecorate reads as "already dismissed".
     */
    @OnClick(R.id.iv_decorate_close)
    void onClickDecorate() {
        decorateRl.setVisibility(View.GONE);
        PreferenceStore.getInstance(getContext()).putIntCached("decorate" + deviceId, 1);
    }

    @BindView(R.id.framlayout_guide_layout)
    FrameLayout guideFramLayout;
    @BindView(R.id.img_face_guide)
    ImageView imgFaceGuide;
    @BindView(R.id.sleep_rl)
    LinearLayout sleepRl;
    @BindView(R.id.layout_sleep)
    RelativeLayout sleepLayout;
    @BindView(R.id.open_sleep_rl)
    LinearLayout openSleepRl;

    /**
     * Asks the status presenter to set status 0 for this device and swaps the sleep prompt for the
     * "waking" indicator. onStatusUpdated then starts the video, and onRequestFailed puts the
     * prompt back with a timeout toast.
     */
    @OnClick(R.id.open_sleep_rl)
    void onClickOpenDev() {
        irPresenter.setDeviceStatus(deviceId, 0);
        sleepRl.setVisibility(View.GONE);
        openSleepRl.setVisibility(View.VISIBLE);
    }

    @BindView(R.id.img_change_ptz)
    ImageView imgChangePtz;
    @BindView(R.id.img_change_ptz_overall)
    ImageView imgChangePtzOverall;
    @BindView(R.id.img_change_overall)
    ImageView btnChangeOverall;
    @BindView(R.id.special_psp_control_layout)
    RelativeLayout pspControlRl;
    @BindView(R.id.special_ir_control_layout)
    RelativeLayout irControlRl;
    @BindView(R.id.slide_guide_layout)
    RelativeLayout slideGuideRl;
    @BindView(R.id.tv_turn_for_ir)
    TextView tvTurnForIr;
    @BindView(R.id.tv_turn_for_psp)
    TextView tvTurnForPsp;
    @BindView(R.id.ir_guide)
    TextView tvIrGuide;
    @BindView(R.id.btn_cruise)
    ImageView btnCruise;
    @BindView(R.id.rl_cruise)
    RelativeLayout cruiseRl;
    @BindView(R.id.layout_mobile_play_control)
    LinearLayout mobilePlayControlLayout;
    @BindView(R.id.btn_land_back)
    View ivLandBackBtn;
    @BindView(R.id.btn_land_more_cmd)
    View ivLandMoreBtn;
    @BindView(R.id.layout_overall)
    LinearLayout overallLayout;
    @BindView(R.id.overall)
    RoundImageView overall;
    @BindView(R.id.btn_fullscreen)
    ImageView btnFullscreen;
    @BindView(R.id.capture_thumb)
    RoundImageView captureThumb;
    @BindView(R.id.tv_capture_tip)
    TextView tvCaptureThumb;
    @BindView(R.id.capture_thumb_rl)
    RelativeLayout captureThumbRl;
    @BindView(R.id.btn_screenshot)
    ImageView btnScreenShot;
    @BindView(R.id.icon_land_screenshot)
    ImageView btnScreenShotLand;
    @BindView(R.id.tv_screenshot)
    TextView tvScreenShot;
    @BindView(R.id.rl_screenshot)
    RelativeLayout screenShotRl;
    @BindView(R.id.btn_talk)
    ImageView btnTalk;
    @BindView(R.id.icon_land_talk)
    ImageView btnTalkLand;
    @BindView(R.id.land_video_quality)
    TextView tvLandVideoQuality;
    @BindView(R.id.tv_talk)
    TextView tvTalk;
    @BindView(R.id.rl_talk)
    RelativeLayout talkRl;
    @BindView(R.id.btn_record)
    ImageView btnRecord;
    @BindView(R.id.icon_land_record)
    ImageView btnRecordLand;
    @BindView(R.id.rl_record)
    RelativeLayout recordRl;
    @BindView(R.id.tv_record)
    TextView tvRecord;
    @BindView(R.id.btn_ir)
    ImageView btnIR;
    @BindView(R.id.tv_ir)
    TextView tvIR;
    @BindView(R.id.btn_psp)
    ImageView btnPsp;
    @BindView(R.id.tv_psp)
    TextView tvPsp;
    @BindView(R.id.tv_cruise)
    TextView tvCruise;
    @BindView(R.id.rl_psp)
    RelativeLayout pspRl;
    @BindView(R.id.btn_video_quality)
    TextView tvVideoQuality;
    @BindView(R.id.video_quality_layout)
    LinearLayout qualityLayout;
    @BindView(R.id.psp_gridview)
    GridView pspGridview;
    @BindView(R.id.ir_gridview)
    GridView irGridView;
    @BindView(R.id.traffic_tv)
    TextView trafficTv;
    @BindView(R.id.traffic_tv_land)
    TextView LSTrafficTv;
    @BindView(R.id.rl_msg)
    RelativeLayout msgRl;
    @BindView(R.id.rl_history)
    RelativeLayout historyRl;
    @BindView(R.id.voice_layout)
    LinearLayout voiceRl;
    @BindView(R.id.direction_control_rockerview)
    RockerView rockerView;
    @BindView(R.id.direction_control_vertical_rockerview)
    RockerView verticalRockerView;
    @BindView(R.id.land_direction)
    ImageView btnLandDirection;
    @BindView(R.id.layout_direction)
    RelativeLayout directionRl;
    @BindView(R.id.rl_ir)
    RelativeLayout irRl;
    @BindView(R.id.btn_voice)
    ImageView btnVoice;
    @BindView(R.id.icon_land_mute)
    ImageView btnVoiceLand;
    @BindView(R.id.tv_audioing)
    TextView tvAudioing;
    @BindView(R.id.tv_record_time)
    TextView tvRecordTime;
    @BindView(R.id.tv_land_talking)
    TextView tvLandTalking;
    @BindView(R.id.tv_land_talk)
    TextView tvLandTalkTip;
    @BindView(R.id.tv_land_record_time)
    TextView tvLandRecordTime;
    @BindView(R.id.tv_talking)
    TextView tvTalking;
    @BindView(R.id.rl_video_bottom)
    RelativeLayout rlBottomControl;
    @BindView(R.id.rl_video_bottom_1)
    View rlVideoBottom1;
    @BindView(R.id.rl_video_bottom_3)
    View rlVideoBottom3;
    @BindView(R.id.rl_land_video_cmd)
    LinearLayout rlLandVideoCmd;
    @BindView(R.id.rl_land_title_bar)
    RelativeLayout rlLandTitleBar;
    @BindView(R.id.rl_position)
    RelativeLayout rlPosition;
    @BindView(R.id.tv_live)
    TextView tvLive;
    @BindView(R.id.fragment_special_video_rl)
    RelativeLayout fragmentRl;
    @BindView(R.id.tv_land_audio)
    TextView tvLanAudio;
    @BindView(R.id.dev_offline_layout)
    RelativeLayout tvDevOffline;
    @BindView(R.id.add_ir_control)
    RelativeLayout addIRRl;
    @BindView(R.id.add_psp_control)
    RelativeLayout addPspRl;
    @BindView(R.id.add_psp_control_rl2)
    RelativeLayout addPspRl2;
    @BindView(R.id.btn_close_ir)
    ImageView imgIRCancle;
    @BindView(R.id.btn_ir_done)
    TextView imgIRDone;
    @BindView(R.id.btn_close_psp)
    ImageView imgPspCancle;
    @BindView(R.id.btn_psp_done)
    TextView imgPspDone;
    @BindView(R.id.img_add_psp_close)
    ImageView imgPspAddClose;
    @BindView(R.id.img_add_psp_done)
    ImageView imgPspAddDone;
    @BindView(R.id.img_pano_guide)
    ImageView imgPanoGuide;
    @BindView(R.id.iv_item_auto)
    ImageView ivAuto;
    @BindView(R.id.rl_add_psp)
    RelativeLayout pspFirstAdd;
    @BindView(R.id.rl_add_ir)
    RelativeLayout irFirstAdd;
    @BindView(R.id.psp_tip1)
    TextView tvPspTip1;
    @BindView(R.id.tv_psp_most_tip)
    TextView tvPspMostTip;
    @BindView(R.id.psp_tip2)
    TextView tvPspTip2;
    @BindView(R.id.tv_ir_most_tip)
    TextView tvIrMostTip;
    @BindView(R.id.overall_first_draw)
    RelativeLayout overFirstDraw;
    @BindView(R.id.overall_draw)
    ImageView imgOverDraw;
    @BindView(R.id.cover_overall)
    ImageView coverOverall;
    @BindView(R.id.tv_nopano_share_tip)
    TextView tvNoPanoShareTip;
    @BindView(R.id.pano_loading)
    RelativeLayout panoLoading;
    @BindView(R.id.tv_panoLoading)
    TextView tvPanoLoading;
    @BindView(R.id.panorama_shade_rl)
    RelativeLayout panoramaShadeRl;
    @BindView(R.id.tv_land_title)
    TextView tvLandTitle;
    @BindView(R.id.ri_video_scroll)
    ScrollView videoScroll;
    @BindView(R.id.vertical_cmd_rl)
    RelativeLayout verticalCmdRl;

    /**
     * Day key for the slide guide. Formatting today's date as "yyyy-MM-dd" lets checkSlideGuide
     * compare two strings to detect a new calendar day. The instance is static, so all fragments
     * share it.
     */
    private static SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    View rootView2;
    /**
     * Wall-clock time of the last accepted screenshot tap, used by both screenshot handlers to
     * enforce SCREENSHOT_INTERVAL_MS.
     */
    private long lastScreenshotTime = 0L;
    private long lastRecordTime = 0L;
    /**
     * Time of the last joystick move sent to the device. Both joysticks' onEnd handlers read it to
     * decide whether the stop command must wait.
     */
    private long lastRockerTime = 0L;
    /**
     * Toggled by the auto-play checkbox on the mobile-data prompt. When true at the moment the
     * user taps play, the AUTO_PLAY flag is stored, and showMobileControl stops showing the prompt
     * for this device.
     */
    private boolean autoPlay = false;
    private int originalBrightness;
    private DeviceStatusPresenter irPresenter;
    /**
     * Despite its name this is the picture-quality presenter. loadQuality reports through
     * showQuality, and applyQuality through onQualitySaved.
     */
    private QualityPresenterImpl pspController;
    /**
     * True from onPause until the end of the next onResume. onResume uses it to detect a resume
     * after a pause, and onTalkStopFailed uses it to treat a failed stop as a stop while the
     * screen is away.
     */
    private boolean resumedOnce;
    private PspPresenter pspPresenter;
    private PspListAdapter pspAdapter;
    /**
     * Set when a recording started the device audio in muted mode. While true, audio-state
     * callbacks are ignored, the mute buttons only toggle mute, and onStreamStopped stops that
     * audio and clears the flag.
     */
    private boolean recordingActive;
    /**
     * True when the next capture result is a user screenshot. onMessage then shows the thumbnail
     * and adds the image to the gallery, and the thumbnail click opens the image instead of the
     * last recording.
     */
    private boolean photoCapture;
    /**
     * Set by both record buttons so that onStreamStopped knows the stop came from a user recording
     * and must scan the file and show its thumbnail. It is cleared once that has been done.
     */
    private boolean recordRequested;
    /**
     * Seconds since the epoch at the moment a preset capture was requested. The same value names
     * the capture and becomes the new preset's id in onMessage.
     */
    private int pspTimestamp;
    /**
     * True while a capture is meant to create a new preset point. onMessage then opens the naming
     * dialog instead of, or as well as, the screenshot flow.
     */
    private boolean pspAddPending;
    private String recordPath;
    private String capturePath;
    /**
     * Meaning is inverted from the name: true means the next tap on the sound button should turn
     * sound on. updateAudioState sets it false once sound is running and true again in its default
     * (stopped) branch.
     */
    private boolean audioEnabled = true;
    boolean landMode = false;
    /**
     * True while the live stream reports play started. Only then is a traffic label visible and
     * updated by showMessage.
     */
    private boolean trafficShown = false;
    /**
     * Remembers that the user turned sound on. onResume checks it after a pause to decide whether
     * stopStream must run again.
     */
    private boolean talkStarting;
    private boolean talking;
    private boolean recording;
    /**
     * Whether the landscape joystick was opened by the user. setLandControlsVisible only animates
     * the joystick together with the bars when this is true.
     */
    private boolean rockerShown;
    private boolean trafficShownFlag = false;
    private PlayState playState;
    /**
     * Holds the speed value received by seekTo.
     */
    private int panoramaAngle;
    private int irSlot;
    private int pspSlot;
    /**
     * Despite its name this is the network auto-play policy. When isAutoPlayEnabled returns true,
     * the fragment shows the play prompt instead of starting the video. It watches from
     * onCreateView until onDestroy.
     */
    private NetworkAutoPlayPolicy sleepController;
    protected final int modeNone = 0;
    protected final int modeLandscape = 1;
    protected final int modePortrait = 2;
    /**
     * When true, setLandControlsVisible leaves the landscape bars exactly as they are.
     */
    boolean landControlsLocked = false;
    PanoramaPresenter panoramaPresenter;
    private String panoramaPath;
    private PtzController rockerPresenter;
    private boolean destroyed;
    private RomCheckPresenter settingPresenter;
    /**
     * Backing list for the preset grid, shared by reference with the adapter. It is therefore
     * cleared and refilled in place rather than replaced.
     */
    ArrayList<PspPoint> pspPoints = new ArrayList<PspPoint>();
    /**
     * The three thumbnail animators are created on first use and reused. showCaptureThumb cancels
     * them before each restart.
     */
    private ObjectAnimator captureScaleAnimator;
    private ObjectAnimator thumbAnimator;
    private ObjectAnimator captureFadeAnimator;
    CommonDialog dialog;
    LoadingDialog statusListener;
    PanoLoadingDialog panoDialog;
    /**
     * Last player state reported for any device. The sound buttons are enabled after an audio stop
     * only when this is RUNNING.
     */
    PlayState playerState;
    private final int cameraRequestCode = 1001;

    /**
     * Factory that stores the device id and kind on the fragment before it is attached, so
     * onCreateView can look the device up.
     */
    public static SpecialVideoFragment newInstance(String id, DeviceKind deviceKind) {
        SpecialVideoFragment fragment = new SpecialVideoFragment();
        fragment.setDeviceId(id);
        fragment.setDeviceMode(deviceKind);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView2 = LayoutInflater.from(activity).inflate(R.layout.fragment_special_video, null);
        ButterKnife.bind(this, rootView2);
        loadDevice();
        setupPlayWindow();
        initPspTips();
        initPanoramaPresenter();
        initRockers();
        initDecorate();
        hideForShareDevice();
        // The auto-play policy and the quality presenter are created here but used only from
        // onResume onward. startWatching is paired with stopWatching in onDestroy.
        sleepController = new NetworkAutoPlayPolicy(this);
        pspController = new QualityPresenterImpl(this);
        sleepController.startWatching();
        irPresenter = new DeviceStatusPresenter(this);
        settingPresenter = new RomCheckPresenter(this);
        // The first-launch guide is shown once per device id and never for a shared device.
        // showVoiceGuide clears the flag before showing anything.
        if (isFirstLaunch() && !DeviceHelper.isShareDevice(device)) {
            showVoiceGuide();
        }
        originalBrightness = getScreenBrightness(getActivity());
        // The cast requires the host to be SpecialVideoActivity. Its orientation field is read
        // because the fragment's own windowMode has not yet been set to landscape.
        if (((SpecialVideoActivity) getActivity()).orientation == Configuration.ORIENTATION_LANDSCAPE) {
            applyOrientation(Configuration.ORIENTATION_LANDSCAPE);
            updateScreenMatrix();
        }
        // The firmware check is skipped while the device is offline. Its result arrives in
        // showNewVersion.
        if (device.getOnlineType() != OnlineType.OFFLINE) {
            settingPresenter.checkRomVersion(deviceId);
        }
        return rootView2;
    }

    /**
     * The stored per-device flag chooses the banner's first visibility, where 0 means it has not
     * been dismissed. The click callback hands a product page to SmarthomeManager2 and only logs
     * on success. On failure it posts a retry toast to the UI thread, because the toast touches
     * the UI and the callback gives no thread guarantee.
     */
    private void initDecorate() {
        int nopop = PreferenceStore.getInstance(getContext()).getIntCached("decorate" + deviceId, 0);
        decorateRl.setVisibility(nopop == 0 ? View.VISIBLE : View.GONE);
        decorateRl.setOnClickCallListener(new DragView.OnViewClickListener() {
            @Override
            public void onViewClicked(View v) {
                SmarthomeManager2.getInstance(VelravikApplication.getInstance().getDeviceToken()).openVmall("https://store.example/product/10086401941487.html", new ICallback() {
                    @Override
                    public void onSuccess(int i, String s, String s1) {
                        LogUtil.e("SmarthomeManager2", "openVmall :  s: " + s + " s1 : " + s1);
                    }

                    @Override
                    public void onFailure(int i, String s, String s1) {
                        LogUtil.e("SmarthomeManager2", "openVmall onFailure : i : " + i + " s: " + s + " s1 : " + s1);
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToastResource(VelravikApplication.instance, R.string.please_retry);
                            }
                        });

                    }
                });
                LogUtil.e("DECORATE", "ONCLICK");
            }
        });
        decorateRl.setVisibility(View.GONE);
    }

    /**
     * A shared device hides the history, messages, preset and cruise entries and both panorama
     * drawing entry points, leaving only the live view and basic controls.
     */
    private void hideForShareDevice() {
        if (DeviceHelper.isShareDevice(device)) {
            historyRl.setVisibility(View.GONE);
            msgRl.setVisibility(View.GONE);
            pspRl.setVisibility(View.GONE);
            cruiseRl.setVisibility(View.GONE);
            overFirstDraw.setVisibility(View.GONE);
            imgOverDraw.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the system brightness setting, on the platform's 0 to 255 scale. If the setting does
     * not exist, the exception is swallowed and 0 is returned.
     */
    public static int getScreenBrightness(Activity activity) {
        int nowBrightnessValue = 0;
        ContentResolver resolver = activity.getContentResolver();
        try {
            nowBrightnessValue = android.provider.Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
        }
        return nowBrightnessValue;
    }

    @OnClick(R.id.slide_guide_layout)
    void onClickSlideGuide() {
        slideGuideRl.setVisibility(View.GONE);
    }

    @OnClick(R.id.ir_guide)
    void onClickIRGuide() {
        tvIrGuide.setVisibility(View.GONE);
    }

    /**
     * Shows the slide guide at most once per calendar day per device. The stored value is the date
     * of the last showing. The default " " never equals a formatted date, so the first call always
     * shows it. Example: stored "2020-01-01" and today "2020-01-02" shows the guide and stores the
     * new date.
     */
    private void checkSlideGuide() {
        Date date = new Date();
        LogUtil.e("SLIDE_FIRST", "currentTime: " + sf.format(date) + " put time : " + PreferenceStore.getInstance(getActivity()).getStringCached("SLIDE_FIRST" + deviceId, " "));
        if (!PreferenceStore.getInstance(getActivity()).getStringCached("SLIDE_FIRST" + deviceId, " ").equals(sf.format(date))) {
            updateGuideVisibility(false, true);
            PreferenceStore.getInstance(getActivity()).putStringCached("SLIDE_FIRST" + deviceId, sf.format(date));
        }
    }

    /**
     * Reacts to an action string that the application object holds for this launch. Nothing
     * happens unless the device is ONLINE. "add_remote_control" opens the IR panel, "add_psp"
     * slides the preset panel open, and any other value is ignored.
     */
    private void checkPendingAction() {
        String action = VelravikApplication.getInstance().getInvokeIntent();
        if (!TextUtils.isEmpty(action) && device.getOnlineType() == OnlineType.ONLINE) {
            if (action.equals("add_remote_control")) {
                irControlRl.setVisibility(View.VISIBLE);
                rlVideoBottom1.setVisibility(View.GONE);
            } else if (action.equals("add_psp")) {
                animatePspPanelShow(pspControlRl, true);
                overallLayout.setVisibility(View.GONE);
                rlVideoBottom1.setVisibility(View.GONE);
                rlVideoBottom3.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Prompts only when the application reports a newer firmware and the device is not shared. It
     * also skips when rom equals the version the user chose to ignore. Cancelling stores rom under
     * "new_version", which silences the prompt until a different version appears. OK starts the
     * upgrade screen of the companion app by explicit component name.
     */
    private void checkNewVersion(final String rom) {
        boolean notify = VelravikApplication.getInstance().hasDeviceNewVersion();
        if (notify && !DeviceHelper.isShareDevice(device)) {
            String lastRom = PreferenceStore.getInstance(getContext()).getStringCached("new_version", "");
            if (!rom.equals(lastRom)) {
                dialog = CommonDialog.create(getContext())
                        .setCancelText(R.string.no_notify)
                        .setOkText(R.string.update_now)
                        .setListener(new CommonDialog.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(CommonDialog dialog, View view, CommonDialog.ButtonType type) {
                                if (type == CommonDialog.ButtonType.OK) {
                                    Intent intent = new Intent();
                                    intent.setComponent(new ComponentName("com.huawei.smarthome", "com.huawei.smarthome.about.DeviceUpgradeActivity"));
                                    getActivity().startActivity(intent);
                                } else {
                                    PreferenceStore.getInstance(getContext()).putStringCached("new_version", rom);
                                    LogUtil.e("SmartHome", "Rom ignore : " + rom);
                                }
                                dialog.dismiss();
                            }
                        });
                dialog.setTitleTextRes(R.string.has_new_version);
                dialog.show();

            }
        }
    }

    /**
     * Fetching the panorama first lets takeSnapshot or stopRecording fill the strip.
     * initPanoramaTouch then measures the strip once it is laid out.
     */
    private void initPanoramaPresenter() {
        panoramaPresenter = new PanoramaPresenter(this);
        panoramaPresenter.fetchPanorama(deviceId);
        initPanoramaTouch();
    }

    /**
     * The controller needs the player view and this listener, so it is created before either
     * joystick can send a command. Both joysticks use identical logic. With four directions
     * rotated by 45 degrees and state-change callbacks, onMove fires only when the direction
     * changes.
     */
    private void initRockers() {
        rockerPresenter = new PtzController(splayer, this);
        verticalRockerView.setCallBackMode(RockerView.CallBackMode.CALL_BACK_MODE_STATE_CHANGE);
        verticalRockerView.setDirectionListener(RockerView.DirectionMode.DIRECTION_4_ROTATE_45, new RockerView.RockerListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onMove(RockerView.Direction direction) {
                // Offline devices get a toast instead of a command, and lastRockerTime is not
                // updated, so a later onEnd sends the stop immediately.
                if (device.getOnlineType() != OnlineType.ONLINE) {
                    ToastUtil.showToastResource(VelravikApplication.instance, R.string.dev_offline_tip);
                } else {
                    lastRockerTime = System.currentTimeMillis();
                    rockerPresenter.moveByRocker(device, direction);
                }
            }

            @Override
            public void onEnd() {
                // keep a move command running at least ROCKER_DELAY_MS before stopping
                if (System.currentTimeMillis() - lastRockerTime < ROCKER_DELAY_MS) {
                    // Example: a move sent at t = 1000 ms and released at t = 1200 ms posts the
                    // centre command with a delay of 500 - 200 = 300 ms, so the move runs the full
                    // 500 ms.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rockerPresenter.moveByRocker(device, RockerView.Direction.DIRECTION_CENTER);
                        }
                    }, ROCKER_DELAY_MS - (System.currentTimeMillis() - lastRockerTime));
                } else {
                    rockerPresenter.moveByRocker(device, RockerView.Direction.DIRECTION_CENTER);
                }
            }
        });
        rockerView.setCallBackMode(RockerView.CallBackMode.CALL_BACK_MODE_STATE_CHANGE);
        rockerView.setDirectionListener(RockerView.DirectionMode.DIRECTION_4_ROTATE_45, new RockerView.RockerListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onMove(RockerView.Direction direction) {
                if (device.getOnlineType() != OnlineType.ONLINE) {
                    ToastUtil.showToastResource(VelravikApplication.instance, R.string.dev_offline_tip);
                } else {
                    lastRockerTime = System.currentTimeMillis();
                    rockerPresenter.moveByRocker(device, direction);
                }
            }

            @Override
            public void onEnd() {
                // Same minimum-duration rule as the portrait joystick. The centre direction is how
                // the controller is told to stop moving.
                if (System.currentTimeMillis() - lastRockerTime < ROCKER_DELAY_MS) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rockerPresenter.moveByRocker(device, RockerView.Direction.DIRECTION_CENTER);
                        }
                    }, ROCKER_DELAY_MS - (System.currentTimeMillis() - lastRockerTime));
                } else {
                    rockerPresenter.moveByRocker(device, RockerView.Direction.DIRECTION_CENTER);
                }
            }
        });
    }

    /**
     * Window x-coordinates of the panorama strip's left and right edges, refreshed after each
     * layout that shows the strip. The touch counters make a drag that leaves the strip send only
     * one edge command per side.
     */
    int panoLeft;
    int panoRight, leftTouchCount, rightTouchCount;

    private void initPanoramaTouch() {
        // Posting defers the measurement until after layout. Read earlier, the strip's width and
        // location would still be 0.
        overall.post(new Runnable() {
            @Override
            public void run() {
                int[] loc = new int[2];
                overall.getLocationInWindow(loc);
                panoLeft = loc[0];
                int width = overall.getWidth();
                panoRight = panoLeft + width;
                LogUtil.d("-------pano------------left=" + panoLeft + ";right=" + panoRight);
            }
        });
        overall.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The raw screen x is compared with window coordinates, so the two are assumed to
                // line up, as they do for a full-screen window.
                int x = (int) event.getRawX();
                if (x >= panoLeft && x <= panoRight) {
                    // Re-entering the strip resets both counters, so leaving it again sends one
                    // more edge command.
                    leftTouchCount = rightTouchCount = 0;
                    // Centres the cover frame on the finger and clamps it inside the strip.
                    // Example with edges 100 and 460 and a 60 px cover: x = 450 gives 420, which
                    // exceeds 460 - 60 and is clamped to 400.
                    int overAll = x - coverOverall.getWidth() / 2;
                    if (overAll <= panoLeft) {
                        overAll = panoLeft;
                    } else if (overAll > panoRight - coverOverall.getWidth()) {
                        overAll = panoRight - coverOverall.getWidth();
                    }
                    coverOverall.setX(overAll - DisplayUtil.dpToPx(VelravikApplication.instance, 15));
                    LogUtil.d("panomove", "event.getAction() : " + event.getAction());
                    // The frame follows every move event, but the camera is commanded only when
                    // the finger lifts or the gesture is cancelled. A drag therefore costs one
                    // command.
                    if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        LogUtil.d("-------pano------------overAllX=" + overAll);
                        // The 30 dp shift aligns the finger position with the strip's scale before
                        // it is turned into an angle. 114 is the speed value passed with every
                        // panorama seek.
                        seekPanorama(x - DisplayUtil.dpToPx(VelravikApplication.instance, 30), 114);
                    }
                } else if (x < panoLeft) {
                    if (leftTouchCount <= 0) {
                        seekPanorama(panoLeft, 114);
                    }
                    leftTouchCount++;
                } else if (x > panoRight) {
                    if (rightTouchCount <= 0) {
                        seekPanorama(panoRight, 114);
                    }
                    rightTouchCount++;
                }
                // Returning true consumes every event, so the strip never passes touches to the
                // views beneath it.
                return true;
            }
        });
    }

    // maps a position on the panorama strip to a 0-360 degree direction
    private void seekPanorama(int moveX, int speed) {
        // Example: edges at 100 and 460 (360 px wide) and moveX = 190 give (90 × 360 / 360) = 90
        // degrees. moveX equal to the right edge gives 360.
        int res = (int) ((moveX - panoLeft) * 360f / (panoRight - panoLeft));
        panoramaPresenter.setDeviceDirection(device, res, speed);
    }

    @OnClick(R.id.btn_auto)
    void onClickAutoPlay() {
        autoPlay = !autoPlay;
        ivAuto.setSelected(autoPlay);
    }

    @OnClick(R.id.framlayout_guide_layout)
    public void hideGuide() {
        guideFramLayout.setVisibility(View.GONE);
        GestureGuideDialog gestureGuideDialog = GestureGuideDialog.create(getActivity());
        gestureGuideDialog.setButtonsVisible(false).setOkText(R.string.know).setResultListener(new GestureGuideDialog.ResultListener() {
            @Override
            public void onResult(GestureGuideDialog dialog, View view, SetPspDialog.SetButton button) {
                dialog.dismiss();
            }
        }).show();
        checkSlideGuide();
    }


    @OnClick(R.id.img_change_ptz)
    void onClickChangePTZ() {
        directionRl.setVisibility(View.VISIBLE);
        overallLayout.setVisibility(View.GONE);
        PreferenceStore.getInstance(getContext()).putStringCached("ptz_or_overall", "ptz");
    }

    @OnClick(R.id.img_change_overall)
    void onClickChangeOverall() {
        if (device.getOnlineType() != OnlineType.ONLINE) {
            ToastUtil.showToastResource(VelravikApplication.instance, R.string.dev_offline_tip);
        } else {
            overallLayout.setVisibility(View.VISIBLE);
            directionRl.setVisibility(View.GONE);
            overall.post(new Runnable() {
                @Override
                public void run() {
                    int[] loc = new int[2];
                    overall.getLocationInWindow(loc);
                    panoLeft = loc[0];
                    int width = overall.getWidth();
                    panoRight = panoLeft + width;
                    LogUtil.d("-------pano------------left=" + panoLeft + ";right=" + panoRight);
                }
            });
            PreferenceStore.getInstance(getContext()).putStringCached("ptz_or_overall", "overall");
        }

    }

    @OnClick(R.id.img_change_ptz_overall)
    void onClcikChangePtzOverall() {
        if (overallLayout.getVisibility() == View.VISIBLE) {
            imgChangePtzOverall.setImageResource(R.drawable.icon_overall_grey);
            directionRl.setVisibility(View.VISIBLE);
            overallLayout.setVisibility(View.GONE);
            PreferenceStore.getInstance(getContext()).putStringCached("ptz_or_overall", "ptz");
        } else {
            imgChangePtzOverall.setImageResource(R.drawable.icon_round);
            if (device.getOnlineType() != OnlineType.ONLINE) {
                ToastUtil.showToastResource(VelravikApplication.instance, R.string.dev_offline_tip);
            } else {
                overallLayout.setVisibility(View.VISIBLE);
                directionRl.setVisibility(View.GONE);
                overall.post(new Runnable() {
                    @Override
                    public void run() {
                        int[] loc = new int[2];
                        overall.getLocationInWindow(loc);
                        panoLeft = loc[0];
                        int width = overall.getWidth();
                        panoRight = panoLeft + width;
                    }
                });
                PreferenceStore.getInstance(getContext()).putStringCached("ptz_or_overall", "overall");
            }
        }
    }

    private void showVoiceGuide() {
        // The first-launch flag is cleared before the guide is posted, so the guide is not shown
        // twice even if the post never runs. If the voice-control request fails, the voice entry
        // is hidden.
        clearFirstLaunch();
        imgFaceGuide.post(new Runnable() {
            @Override
            public void run() {
                guideFramLayout.setVisibility(View.VISIBLE);
                SmarthomeManager2.getInstance(VelravikApplication.getInstance().getDeviceToken()).voiceConrol(new ICallback() {
                    @Override
                    public void onSuccess(int i, String s, String s1) {

                    }

                    @Override
                    public void onFailure(int i, String s, String s1) {
                        voiceRl.setVisibility(View.GONE);
                    }
                }, false);
            }
        });
    }

    public void clearFirstLaunch() {
        // commit writes synchronously, so isFirstLaunch sees false immediately afterwards.
        SharedPreferences sharedPreferences2 = getActivity().getSharedPreferences("lanuch_file", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor2 = sharedPreferences2.edit();
        editor2.putBoolean(deviceId, false);
        editor2.commit();
    }

    public boolean isFirstLaunch() {
        // A device id that was never stored reads as true, which means first launch.
        SharedPreferences sharedPreferences2 = VelravikApplication.instance.getSharedPreferences("lanuch_file", Activity.MODE_PRIVATE);
        return sharedPreferences2.getBoolean(deviceId, true);
    }

    private void updateCaptureThumbText(boolean isVidoe) {
        // Builds an HTML tip with the local-file label highlighted in blue, choosing the "record
        // saved" or "image saved" wording. Html.fromHtml turns the font tag into coloured text.
        String locationText = "<font color=\"#007dff\">" + getString(R.string.localfile) + "</font>";
        String saveImgText = getString(R.string.capture_img_save) + " " + locationText;
        String saveVidioText = getString(R.string.record_save) + " " + locationText;
        String tipText = isVidoe ? (saveVidioText + getString(R.string.click_see)) : (saveImgText + getString(R.string.click_see));
        tvCaptureThumb.setText(Html.fromHtml(tipText));
    }

    private void initPspTips() {
        // The preset presenter must exist before initPspGrid because the adapter receives it. The
        // screen-touch listener clears any highlighted preset when the user steers by gesture,
        // since the camera then no longer sits on that preset.
        pspPresenter = new PspPresenter(this);
        initPspGrid();
        String localfileHtml = "<font color=\"#007dff\">" + getString(R.string.psp_point) + "</font>";
        String tip1 = getString(R.string.special_add_psp_tip) + localfileHtml;

        String cruiseHtml = "<font color=\"#007dff\">" + getString(R.string.timing_cruise) + "</font>";
        String tip2 = getString(R.string.special_add_psp_tip2) + cruiseHtml;
        tip2 += getString(R.string.special_add_psp_tip3);
        tvPspTip1.setText(Html.fromHtml(tip1));
        tvPspTip2.setText(Html.fromHtml(tip2));
        splayer.setOnScreenTouchListener(new OnTouchControlListener() {
            @Override
            public void onTouchEvent(MotionEvent event, PtzTouchHandler ptzTouchHandler) {

            }

            @Override
            public void onPtzControl(PTZ ptz) {
                if (pspPoints != null && pspPoints.size() > 0) {
                    clearPspSelection();
                }
            }

            @Override
            public PointF getTouchPoint(MotionEvent event, PtzTouchHandler ptzTouchHandler) {
                return null;
            }
        });
    }

    private void initPspGrid() {
        // Builds a fresh adapter over the shared pspPoints list. Long-pressing an entry opens its
        // popup, and tapping either recalls a preset or, on the trailing empty entry, starts
        // adding a new one.
        pspAdapter = new PspListAdapter(pspPoints, getActivity(), pspPresenter, device);
        pspAdapter.setDeleteMode(true);

        pspGridview.setAdapter(pspAdapter);
        pspGridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                                                   @Override
                                                   public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                                                       // The trailing empty entry (psp id 0) is the add
                                                       // button and gets no popup. Six entries with a real
                                                       // sixth preset means the list is full and every
                                                       // entry gets one. Example: 3 presets plus the add
                                                       // entry is 4 items, so positions 0 to 2 show the
                                                       // popup and position 3 does not.
                                                       if (pspPoints.size() == 6) {
                                                           if (pspPoints.get(5).getPsp_pspInfo().getPsp_id() == 0) {
                                                               if (position != 5) {
                                                                   pspAdapter.showPopup(view, position);
                                                               }
                                                           } else {
                                                               pspAdapter.showPopup(view, position);
                                                           }
                                                       } else {
                                                           if (position != pspPoints.size() - 1) {
                                                               pspAdapter.showPopup(view, position);
                                                           }
                                                       }


                                                       return false;
                                                   }
                                               }

        );
        pspGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                               @Override
                                               public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                   // Taps are ignored while an entry's popup is open,
                                                   // so closing a popup does not also recall or add a
                                                   // preset.
                                                   if (!pspAdapter.isPopupShowing()) {
                                                       if (pspPoints.size() == 6) {
                                                           if (pspPoints.get(5).getPsp_pspInfo().getPsp_id() == 0) {
                                                               if (position == pspPoints.size() - 1) {
                                                                   // Tapping the add entry requests a capture named by
                                                                   // the current epoch second. onMessage receives the
                                                                   // file and opens the naming dialog, because
                                                                   // pspAddPending is set and photoCapture is cleared.
                                                                   pspAddPending = true;
                                                                   photoCapture = false;
                                                                   pspTimestamp = (int) (System.currentTimeMillis() / 1000);
                                                                   presenter.capturePspImage(pspTimestamp + "");
                                                               } else {
                                                                   pspAddPending = false;
                                                                   // Any other entry moves the camera to that preset by
                                                                   // its id and highlights it.
                                                                   pspPresenter.callPsp(device, 1, pspPoints.get(position).getPsp_pspInfo().getPsp_id());
                                                                   selectPspItem(position);
                                                               }
                                                           } else {
                                                               pspAddPending = false;
                                                               pspPresenter.callPsp(device, 1, pspPoints.get(position).getPsp_pspInfo().getPsp_id());
                                                               selectPspItem(position);
                                                           }
                                                       } else if (pspPoints.size() < 6) {
                                                           if (position == pspPoints.size() - 1) {
                                                               pspAddPending = true;
                                                               photoCapture = false;
                                                               pspTimestamp = (int) (System.currentTimeMillis() / 1000);
                                                               presenter.capturePspImage(pspTimestamp + "");
                                                           } else {
                                                               pspAddPending = false;
                                                               pspPresenter.callPsp(device, 1, pspPoints.get(position).getPsp_pspInfo().getPsp_id());
                                                               selectPspItem(position);
                                                           }
                                                       }

                                                   }
                                               }


                                           }

        );
    }

    private void selectPspItem(int curPosition) {
        // Marks exactly one entry as selected and refreshes the grid once.
        for (int i = 0; i < pspPoints.size(); i++) {
            if (i == curPosition) {
                pspPoints.get(i).setSelect(true);
            } else {
                pspPoints.get(i).setSelect(false);
            }
        }
        pspAdapter.notifyDataSetChanged();
    }

    private void clearPspSelection() {
        // Deselects every highlighted entry. The adapter is notified inside the loop for each
        // entry that changes.
        for (int i = 0; i < pspPoints.size(); i++) {
            if (pspPoints.get(i).isSelect()) {
                pspPoints.get(i).setSelect(false);
                pspAdapter.notifyDataSetChanged();
            }
        }
    }

    private void showSleepLayout() {
        // Shows the sleep overlay with its wake button and hides the "waking" indicator.
        sleepLayout.setVisibility(View.VISIBLE);
        sleepRl.setVisibility(View.VISIBLE);
        openSleepRl.setVisibility(View.GONE);
    }

    private void updateGuideVisibility(boolean isIr, boolean onlyShow) {
        // isIr chooses whether the IR or the preset wording of the swipe hint is visible. The IR
        // hint opens once per device through the IR_FIRST flag, and the preset hint once through
        // PSP_FIRST but not when onlyShow is set. With onlyShow, the hint is always shown and then
        // faded.
        tvTurnForIr.setVisibility(isIr ? View.VISIBLE : View.GONE);
        tvTurnForPsp.setVisibility(isIr ? View.GONE : View.VISIBLE);
        if (isIr && (PreferenceStore.getInstance(getContext()).getIntCached("IR_FIRST" + deviceId, 0)) == 0) {
            slideGuideRl.setVisibility(View.VISIBLE);
            PreferenceStore.getInstance(getContext()).putIntCached("IR_FIRST" + deviceId, 1);
        }
        if (!isIr && !onlyShow && (PreferenceStore.getInstance(getContext()).getIntCached("PSP_FIRST" + deviceId, 0)) == 0) {
            slideGuideRl.setVisibility(View.VISIBLE);
            PreferenceStore.getInstance(getContext()).putIntCached("PSP_FIRST" + deviceId, 1);
        }
        if (onlyShow) {
            slideGuideRl.setVisibility(View.VISIBLE);
        }
        if (onlyShow) {
            // Fades the guide from opaque to clear over 4.5 s after a 0.5 s delay, then removes it
            // from layout. Example: it starts fading 0.5 s after the call and is gone at 5 s.
            PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
            ObjectAnimator gd = ObjectAnimator.ofPropertyValuesHolder(slideGuideRl, scaleX).setDuration(4500);
            gd.setStartDelay(500);
            gd.addListener(new SimpleAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    slideGuideRl.setVisibility(View.GONE);
                }
            });
            gd.start();
        }
    }


    private void showMobileControl() {
        // Nothing is shown once the user has chosen auto-play for this device. In portrait the
        // prompt covers a 16:9 box as wide as the screen. Example: 1080 px wide gives 1080 /
        // 1.777… = 607 px high. In landscape it fills the parent.
        int autoPlay = PreferenceStore.getInstance(VelravikApplication.getInstance()).getIntCached("AUTO_PLAY" + deviceId, 0);
        if (autoPlay == 0) {
            if (windowMode == Configuration.ORIENTATION_PORTRAIT) {
                ViewGroup.LayoutParams param = mobilePlayControlLayout.getLayoutParams();
                param.width = getResources().getDisplayMetrics().widthPixels;
                param.height = (int) (getResources().getDisplayMetrics().widthPixels / (16f / 9f));
                mobilePlayControlLayout.setLayoutParams(param);
                mobilePlayControlLayout.setVisibility(View.VISIBLE);
            } else {
                ViewGroup.LayoutParams param = mobilePlayControlLayout.getLayoutParams();
                param.width = ViewGroup.LayoutParams.MATCH_PARENT;
                param.height = ViewGroup.LayoutParams.MATCH_PARENT;
                mobilePlayControlLayout.setLayoutParams(param);
                mobilePlayControlLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setControlsEnabled(boolean enabled) {
        // Enables or disables every capture, talk, record, IR, preset and cruise control in both
        // orientations. Disabled icons are dimmed to 30 % opacity, so the state is visible as well
        // as functional.
        screenShotRl.setEnabled(enabled);
        talkRl.setEnabled(enabled);
        recordRl.setEnabled(enabled);
        irRl.setEnabled(enabled);
        tvIR.setEnabled(enabled);
        pspRl.setEnabled(enabled);
        tvPsp.setEnabled(enabled);
        tvCruise.setEnabled(enabled);
        cruiseRl.setEnabled(enabled);
        btnCruise.setEnabled(enabled);
        btnVoice.setEnabled(enabled);
        btnVoiceLand.setEnabled(enabled);
        btnScreenShotLand.setEnabled(enabled);
        btnTalkLand.setEnabled(enabled);
        btnRecordLand.setEnabled(enabled);
        verticalRockerView.setEnabled(enabled);

        tvScreenShot.setEnabled(enabled);
        tvTalk.setEnabled(enabled);
        tvRecord.setEnabled(enabled);
        verticalRockerView.setAlpha(enabled ? 1f : 0.3f);
        btnScreenShot.setAlpha(enabled ? 1f : 0.3f);
        btnTalk.setAlpha(enabled ? 1f : 0.3f);
        btnRecord.setAlpha(enabled ? 1f : 0.3f);
        btnIR.setAlpha(enabled ? 1f : 0.3f);
        btnPsp.setAlpha(enabled ? 1f : 0.3f);
        btnCruise.setAlpha(enabled ? 1f : 0.3f);
    }

    @OnClick(R.id.pspCover)
    void onClickPspCover() {
    }

    @OnClick(R.id.shade_rl)
    void onClcikShade() {

    }

    @OnClick(R.id.retry_layout)
    void onClickOfflineRetry() {
    }

    @OnClick(R.id.btn_local_file)
    void onClickLocalFile() {
        if (this.isTalking() || this.isRecording()) {
            dialog = CommonDialog.create(getContext())
                    .setCancelText(R.string.no)
                    .setOkText(R.string.yes)
                    .setListener(new CommonDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(CommonDialog dialog, View view, CommonDialog.ButtonType type) {
                            if (type == CommonDialog.ButtonType.OK) {
                                FileExplore.start(getActivity());
                            }
                            dialog.dismiss();
                        }
                    });
            if (isTalking()) {
                dialog.setTitleTextRes(R.string.talk_break_tip);
            } else if (isRecording()) {
                dialog.setTitleTextRes(R.string.record_break_tip);
            }
            dialog.show();
        } else {
            FileExplore.start(getActivity());
        }

    }

    @OnClick(R.id.capture_thumb)
    void onClcikCaptureThumb() {
        VelravikApplication.mediaList = new java.util.LinkedList<>();
        if (photoCapture) {
            Media capturedImage = new Media(Uri.fromFile(new File(capturePath)));
            capturedImage.setMediaType(MediaType.IMAGE);
            VelravikApplication.mediaList.addFirst(capturedImage);
            Intent intent = new Intent(getContext(), GalleryExplore.class);
            intent.putExtra("currentPlayingIndex", VelravikApplication.mediaList.indexOf(capturedImage));
            getActivity().startActivity(intent);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse("file://" + recordPath), "video/mp4");
            startActivity(intent);
        }
    }

    @OnClick(R.id.img_mobile_play)
    void OnClickMobilePlay() {
        presenter.startVideo();
        mobilePlayControlLayout.setVisibility(View.GONE);
        if (autoPlay) {
            PreferenceStore.getInstance(getContext()).putIntCached("AUTO_PLAY" + deviceId, 1);
        }
        ToastUtil.showToastResource(VelravikApplication.instance, R.string.mobile_play_tip);
    }

    @OnClick(R.id.layout_mobile_play_control)
    void onClcikMobileControl() {

    }

    @OnClick(R.id.img_ir_help)
    void onClickIrHelp() {
        GuideDialog.create(getContext())
                .setCancelVisible(false)
                .setImageResource(R.drawable.ir_help)
                .setOkText(R.string.know)
                .setMessage(R.string.ir_introduce_detail)
                .setTitleText(R.string.ir_introduce)
                .setListener(new GuideDialog.GuideListener() {
                    @Override
                    public void onButtonClicked(GuideDialog dialog, View view, SetPspDialog.SetButton button) {
                        dialog.dismiss();
                    }
                }).show();
        tvIrGuide.setVisibility(View.GONE);
    }

    @OnClick(R.id.img_add_ir_close)
    void onClickIRAddClose() {
        slideGuideRl.setVisibility(View.GONE);
        setIrAddVisible(false);
        verticalCmdRl.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.img_add_psp_close)
    void onClcikPspAddClose() {
        slideGuideRl.setVisibility(View.GONE);
        setPspAddVisible(false);
        verticalCmdRl.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.img_add_psp_done)
    void onClickPspAddDone() {
        slideGuideRl.setVisibility(View.GONE);
        setPspAddVisible(false);
        pspAddPending = true;
        photoCapture = false;
        pspTimestamp = (int) (System.currentTimeMillis() / 1000);
        presenter.capturePspImage(pspTimestamp + "");
    }

    @OnClick(R.id.psp_tip1)
    void onClickPspTip1() {
        GuideDialog.create(getContext())
                .setCancelVisible(false)
                .setImageResource(R.drawable.psp_guide_tip)
                .setOkText(R.string.know)
                .setMessage(R.string.psp_guide_detail)
                .setTitleText(R.string.psp_guide)
                .setListener(new GuideDialog.GuideListener() {
                    @Override
                    public void onButtonClicked(GuideDialog dialog, View view, SetPspDialog.SetButton button) {
                        dialog.dismiss();
                    }
                }).show();
    }

    @OnClick(R.id.img_psp_help)
    void onClcikPspHelp() {
        GuideDialog.create(getContext())
                .setCancelVisible(false)
                .setImageResource(R.drawable.psp_guide_tip)
                .setOkText(R.string.know)
                .setMessage(R.string.psp_guide_detail)
                .setTitleText(R.string.psp_guide)
                .setListener(new GuideDialog.GuideListener() {
                    @Override
                    public void onButtonClicked(GuideDialog dialog, View view, SetPspDialog.SetButton button) {
                        dialog.dismiss();
                    }
                }).show();
    }

    @OnClick(R.id.psp_tip2)
    void onClickPspTip2() {
        GuideDialog.create(getContext())
                .setCancelVisible(false)
                .setImageResource(R.drawable.cruise_guide_tip)
                .setOkText(R.string.know)
                .setMessage(R.string.cruise_guide_detail)
                .setTitleText(R.string.curise_guide)
                .setListener(new GuideDialog.GuideListener() {
                    @Override
                    public void onButtonClicked(GuideDialog dialog, View view, SetPspDialog.SetButton button) {
                        dialog.dismiss();
                    }
                }).show();
    }

    @OnClick(R.id.sleep_rl)
    void onClickSleep() {
        onClickOpenDev();
    }

    @OnClick(R.id.btn_setting)
    void onClickSetLand() {
        if (this.isTalking() || this.isRecording()) {
            dialog = CommonDialog.create(getContext())
                    .setCancelText(R.string.no)
                    .setOkText(R.string.yes)
                    .setListener(new CommonDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(CommonDialog dialog, View view, CommonDialog.ButtonType type) {
                            if (type == CommonDialog.ButtonType.OK) {
                                SettingActivity.startSettings(getActivity(), deviceId);
                            }
                            dialog.dismiss();
                        }
                    });
            if (isTalking()) {
                dialog.setTitleTextRes(R.string.talk_break_tip);
            } else if (isRecording()) {
                dialog.setTitleTextRes(R.string.record_break_tip);
            }
            dialog.show();
        } else {
            SettingActivity.startSettings(getActivity(), deviceId);
        }
    }

    @OnClick(R.id.rl_cruise)
    void onClickCruise() {
        if (this.isTalking() || this.isRecording()) {
            dialog = CommonDialog.create(getContext())
                    .setCancelText(R.string.no)
                    .setOkText(R.string.yes)
                    .setListener(new CommonDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(CommonDialog dialog, View view, CommonDialog.ButtonType type) {
                            if (type == CommonDialog.ButtonType.OK) {
                                TimingCruiseActivity.start(getActivity(), deviceId);
                            }
                            dialog.dismiss();
                        }
                    });
            if (isTalking()) {
                dialog.setTitleTextRes(R.string.talk_break_tip);
            } else if (isRecording()) {
                dialog.setTitleTextRes(R.string.record_break_tip);
            }
            dialog.show();
        } else {
            TimingCruiseActivity.start(getActivity(), deviceId);
        }
    }

    @OnClick(R.id.rl_msg)
    public void turn2MessageActivity() {
        if (this.isTalking() || this.isRecording()) {
            dialog = CommonDialog.create(getContext())
                    .setCancelText(R.string.no)
                    .setOkText(R.string.yes)
                    .setListener(new CommonDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(CommonDialog dialog, View view, CommonDialog.ButtonType type) {
                            if (type == CommonDialog.ButtonType.OK) {
                                MessageNotifyActivity.start(getActivity(), deviceId);
                            }
                            dialog.dismiss();
                        }
                    });
            if (isTalking()) {
                dialog.setTitleTextRes(R.string.talk_break_tip);
            } else if (isRecording()) {
                dialog.setTitleTextRes(R.string.record_break_tip);
            }
            dialog.show();
        } else {
            MessageNotifyActivity.start(getActivity(), deviceId);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        checkPendingAction();
        tvLandTitle.setText(VelravikApplication.getInstance().getDeviceName());

        helper.start();
        setControlsEnabled(false);
        if (device.getOnlineType() != OnlineType.OFFLINE && device.getOnlineType() != OnlineType.SLEEP) {
            presenter.prepareVideo();
            sleepLayout.setVisibility(View.GONE);
        }
        if (device.getOnlineType() != OnlineType.OFFLINE && device.getOnlineType() != OnlineType.SLEEP) {
            if (!sleepController.isAutoPlayEnabled()) {
                presenter.startVideo();
                // After a pause, sound the user had turned on must be handled again by stopStream,
                // which the mute button also calls when sound is toggled.
                if (!destroyed && resumedOnce && talkStarting) {
                    stopStream();
                }
                mobilePlayControlLayout.setVisibility(View.GONE);
            } else {
                showMobileControl();
            }
            splayer.selectPosition(new UniqueId.KeyUniqueId(deviceId));
            registerScreenshotReceiver();
            pspController.loadQuality(device);

            stopStream2();
            pspPresenter.loadPspList(device, 1);
            panoramaPresenter.queryDirection(device);
        }

        // Sleep and offline each get their own overlay instead of the video.
        if (device.getOnlineType() == OnlineType.SLEEP) {
            showSleepLayout();
        } else if (device.getOnlineType() == OnlineType.OFFLINE) {
            tvDevOffline.setVisibility(View.VISIBLE);
        }
        resumedOnce = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        resumedOnce = true;
        // onResume always starts the helper, so it is stopped for an offline device too.
        helper.stop();
        if (device.getOnlineType() != OnlineType.OFFLINE) {
            // Releases the PTZ lock that opening the preset panel takes, so the device is not left
            // locked when the screen goes away.
            rockerPresenter.sendPtzCommand(device, PTZ.UNLOCK);
            presenter.stopVideo();
            unregisterScreenshotReceiver();
            if (!isRecording() && isTalking()) {
                ToastUtil.showToastResource(VelravikApplication.instance, R.string.talk_end);
            }
        }
        presenter.stopTalk();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        helper.release();
        presenter.releaseVideo(deviceId);
        sleepController.stopWatching();
    }

    private void stopStream2() {
        // Asks the presenter for the current stream state of this device. The answer comes back
        // through the stream callbacks.
        presenter.queryStreamState(deviceId);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyOrientation(newConfig.orientation);
        updateScreenMatrix();
    }

    private void applyOrientation(int orientation) {
        // Does nothing when the orientation has not changed. Landscape hides the portrait-only
        // widgets and shows the landscape record and talk indicators only while those are active.
        // Portrait does the reverse and closes the landscape joystick.
        if (orientation != windowMode) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                tvVideoQuality.setVisibility(View.GONE);
                btnVoice.setVisibility(View.GONE);
                imgChangePtzOverall.setVisibility(View.GONE);
                btnFullscreen.setVisibility(View.GONE);
                rlBottomControl.setVisibility(View.GONE);
                tvLive.setVisibility(View.GONE);
                tvRecordTime.setVisibility(View.GONE);
                tvTalking.setVisibility(View.GONE);
                if (isRecording()) {
                    tvLandRecordTime.setVisibility(View.VISIBLE);
                }
                if (isTalking()) {
                    tvLandTalking.setVisibility(View.VISIBLE);
                }
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                tvVideoQuality.setVisibility(View.VISIBLE);
                btnVoice.setVisibility(View.VISIBLE);
                btnFullscreen.setVisibility(View.VISIBLE);
                rlBottomControl.setVisibility(View.VISIBLE);
                tvLive.setVisibility(View.VISIBLE);
                if (isRecording()) {
                    tvRecordTime.setVisibility(View.VISIBLE);
                }
                tvLandRecordTime.setVisibility(View.GONE);
                if (isTalking()) {
                    tvTalking.setVisibility(View.VISIBLE);
                }
                tvLandTalking.setVisibility(View.GONE);
                rockerView.setVisibility(View.GONE);
            }
            // windowMode must be updated before hideLandBars and showMobileControl, which both
            // read it to choose their layout.
            windowMode = orientation;
            hideLandBars();
            // The traffic label moves to the copy that matches the new orientation, but only while
            // the stream reports play started.
            if (trafficShown) {
                LSTrafficTv.setVisibility(orientation == Configuration.ORIENTATION_LANDSCAPE ? View.VISIBLE : View.GONE);
                trafficTv.setVisibility(orientation == Configuration.ORIENTATION_PORTRAIT ? View.VISIBLE : View.GONE);
            } else {
                LSTrafficTv.setVisibility(View.GONE);
                trafficTv.setVisibility(View.GONE);
            }
            if (mobilePlayControlLayout.getVisibility() == View.VISIBLE) {
                showMobileControl();
            }
        }
    }


    private void updateScreenMatrix() {
        // Fits the video into the display at a 16:9 ratio. In landscape the real size, which
        // includes system bars, is used, and the longer side is taken as width whatever the
        // reported order.
        WindowManager wm = (WindowManager) BaseApplication.instance.getSystemService(Context.WINDOW_SERVICE);
        int screenWidth, screenHight;
        Point size = new Point();
        if (windowMode == Configuration.ORIENTATION_LANDSCAPE) {
            wm.getDefaultDisplay().getRealSize(size);
            if (size.x > size.y) {
                screenWidth = size.x;
                screenHight = size.y;
            } else {
                screenWidth = size.y;
                screenHight = size.x;
            }
            float value = (float) screenWidth / (float) screenHight;
            // A screen wider than 16:9 is limited by height. Example: 2340 × 1080 gives 2.17 >
            // 1.78, so the video width becomes 1080 × 16 / 9 = 1920 with black bars at the sides.
            // A 1920 × 1080 screen uses its full width.
            if (value > 16f / 9f) {
                fragmentRl.setBackgroundColor(Color.BLACK);
                presenter.setVideoSize((int) (screenHight * 16f / 9f), 16f / 9f);
                LogUtil.e("updateScreenMatrix", "LiveVideoFg : (screenHight * 16f / 9f) = " + screenHight * 16f / 9f);
            } else {
                fragmentRl.setBackgroundColor(Color.BLACK);
                presenter.setVideoSize(screenWidth, 16f / 9f);
            }
        } else {
            // Portrait uses the app area only and the full width, on a white background.
            wm.getDefaultDisplay().getSize(size);
            screenWidth = size.x;
            screenHight = size.y;
            fragmentRl.setBackgroundColor(getResources().getColor(R.color.white));
            presenter.setVideoSize(screenWidth, 16f / 9f);
        }
        LogUtil.e("updateScreenMatrix", "LiveVideoFg : screenWidth = " + screenWidth + "; screenHight = " + screenHight);
    }

    private void hideLandBars() {
        // Portrait removes the landscape bars immediately, clearing any running animation so it
        // cannot bring them back. Landscape shows them with animation.
        if (windowMode == Configuration.ORIENTATION_PORTRAIT) {
            rlLandTitleBar.clearAnimation();
            rlLandTitleBar.setVisibility(View.GONE);
            rlLandVideoCmd.clearAnimation();
            rlLandVideoCmd.setVisibility(View.GONE);
        } else {
            updateLandControls(true);
        }
    }

    private void updateLandControls(boolean display) {
        // Records whether the landscape chrome is meant to be visible, so toggleLandCmd can flip
        // it on the next tap.
        landMode = display;
        setLandControlsVisible(landMode);
    }

    protected void animateLandView(final View view, boolean display, int index) {
        ViewAnimator.animateView(getContext(), view, display, index);
    }

    private void setLandControlsVisible(boolean visible) {
        // The index passed to the animator tells it which bar it moves: 0 for the title bar, 1 for
        // the command bar, 2 for the joystick.
        if (!landControlsLocked) {
            if (visible) {
                animateLandView(rlLandTitleBar, true, 0);
                animateLandView(rlLandVideoCmd, true, 1);
            } else {
                animateLandView(rlLandTitleBar, false, 0);
                animateLandView(rlLandVideoCmd, false, 1);
            }
            if (rockerShown) {
                if (visible) {
                    animateLandView(rockerView, true, 2);
                } else {
                    animateLandView(rockerView, false, 2);
                }
            }
        }
    }

    @Override
    public void onVideoRunning() {
        fragmentRl.setKeepScreenOn(true);
        presenter.notifyVideoRunning(deviceId);
        setControlsEnabled(true);
        SdkManager.get().tryToUpdateConnInfo();
    }

    @Override
    public void onVideoFailed() {

    }

    @Override
    public void onVideoEnded() {

    }

    @Override
    public void onDeviceState(String userID, PlayState state) {
        super.onDeviceState(userID, state);
        playerState = state;
        if (state == PlayState.STOPPED || state == PlayState.START_FAIL) {
            if (deviceId.equals(userID)) {
                presenter.releaseVideo(deviceId);
                setControlsEnabled(false);
            }
        }
    }


    @Override
    public void onAudioStarted() {
        if (!recordingActive) {
            updateAudioState(PlayState.RUNNING);
        }
    }

    @Override
    public void onAudioRunning() {

        if (!recordingActive) {
            updateAudioState(PlayState.RUNNING);
        }
    }

    @Override
    public void onAudioIdle() {
        if (!recordingActive) {
            updateAudioState(PlayState.STOPPED);
        }
    }

    @Override
    public void onAudioStartFailed(String s) {
        if (!recordingActive) {
            updateAudioState(PlayState.START_FAIL);
        }
    }

    @Override
    public void onAudioStopFailed(String s) {
        if (!recordingActive) {
            updateAudioState(PlayState.STOP_FAIL);
        }
    }

    @Override
    public void showMessage(String message) {

        if (trafficShown) {
            if (windowMode == Configuration.ORIENTATION_PORTRAIT) {
                if (trafficTv != null) {
                    trafficTv.setText(message);
                }
            } else {
                if (LSTrafficTv != null) {
                    LSTrafficTv.setText(message);
                }
            }
        }
    }

    @Override
    public void onPlayStarted() {
        if (!trafficShown) {
            trafficShown = true;
            if (windowMode == Configuration.ORIENTATION_PORTRAIT) {
                if (LSTrafficTv != null) {
                    LSTrafficTv.setVisibility(View.GONE);
                }
                if (trafficTv != null) {
                    trafficTv.setVisibility(View.VISIBLE);
                }
            } else {
                if (LSTrafficTv != null) {
                    LSTrafficTv.setVisibility(View.VISIBLE);
                }
                if (trafficTv != null) {
                    trafficTv.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onPlayStopped() {
        if (trafficShown) {
            trafficShown = false;
            if (LSTrafficTv != null) {
                LSTrafficTv.setVisibility(View.GONE);
            }
            if (trafficTv != null) {
                trafficTv.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onChannelsLoaded(int i, String[] strings) {

    }

    @Override
    public void onPlayReset() {

    }

    @Override
    public void onTalkStateMessage(PlayState playState, String s) {

    }

    @Override
    public void onDataRefresh() {
    }

    @Override
    public void onDeviceMessage(String s) {
        if (windowMode == Configuration.ORIENTATION_LANDSCAPE) {
            toggleLandCmd();
        } else {
            toggleVerticalCmd();
        }
    }

    private void toggleVerticalCmd() {
        if (verticalCmdRl.getVisibility() == View.VISIBLE) {
            verticalCmdRl.setVisibility(View.GONE);
        } else {
            verticalCmdRl.setVisibility(View.VISIBLE);
        }
    }

    private void toggleLandCmd() {
        // Flips landMode and applies it. Example: bars visible with landMode true → hidden and
        // false after one call.
        if (!landMode) {
            landMode = true;
            updateLandControls(landMode);
        } else {
            landMode = false;
            updateLandControls(landMode);
        }
    }

    @Override
    public void onPlaybackStart() {
        presenter.releasePlayer(false);
        presenter.stopTalk();
        presenter.stopAudio();
        showMobileControl();
    }

    @Override
    public void onPlaybackStop() {
        presenter.startVideo();
        mobilePlayControlLayout.setVisibility(View.GONE);
    }

    public void scanMedia(Media media) {
        // Recordings are registered with the media scanner as mp4, and a scan broadcast follows
        // once the scan reports a URI. Images are inserted into the MediaStore image collection by
        // path and then broadcast. A missing image file is only logged.
        if (media.getMediaType() == MediaType.RECORD) {
            MediaScannerConnection.scanFile(getActivity(), new String[]{media.getUri().getPath()},
                    new String[]{"video/mp4"}, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                        }
                    });
        } else {
            try {
                MediaStore.Images.Media.insertImage(getActivity().getContentResolver(),
                        media.getUri().getPath(), new File(media.getUri().getPath()).getName(), null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, media.getUri()));
        }
    }

    @Override
    public void onMessage(final String path) {
        capturePath = path;
        if (photoCapture) {
            showCaptureThumb(path, false);

            Media media = new Media(Uri.fromFile(new File(capturePath)));
            media.setMediaType(MediaType.IMAGE);
            scanMedia(media);
            ToastUtil.showToastResource(VelravikApplication.instance, R.string.captured_tip);
        }
        if (pspAddPending) {
            // The new preset's id is the epoch second stored when the capture was requested, so
            // the name, image and id belong together.
            final Psp_PspInfo info = new Psp_PspInfo();
            info.setPsp_id(pspTimestamp);
            info.setIs_set(true);
            SetPspDialog setPspDialog = SetPspDialog.create(getActivity()).setListener(new SetPspDialog.SetPspListener() {
                @Override
                public void onButtonClicked(SetPspDialog dialog, View view, SetPspDialog.SetButton button, String name) {
                    if (button == SetPspDialog.SetButton.OK) {
                        // Names must be 1 to 8 characters, and the dialog stays open on an invalid
                        // name. Example: "Door" is saved, "Front door" (10 characters) shows the
                        // length toast, and an empty name shows the minimum toast.
                        if (name.length() > 8) {
                            ToastUtil.showToastResource(VelravikApplication.instance, R.string.psp_set_name_tip);
                        } else if (name.length() == 0) {
                            ToastUtil.showToastResource(VelravikApplication.instance, R.string.psp_set_name_min_tip);
                        } else {
                            info.setPsp_name(name);
                            // The capture path is passed along so the saved preset keeps its
                            // preview image. The list is refreshed later through updateButtons.
                            pspPresenter.savePsp(device, 1, info, false, false, false, path);
                            dialog.dismiss();
                        }
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            setPspDialog.show();
            // The preview is loaded after show, once the dialog's views exist.
            setPspDialog.loadImage(capturePath);
        }
    }

    @Override
    public void onStreamStarted(String time, String errCode) {
        if (tvRecordTime.getVisibility() != View.VISIBLE && windowMode == Configuration.ORIENTATION_PORTRAIT) {
            tvRecordTime.setVisibility(View.VISIBLE);
        }
        if (tvLandRecordTime.getVisibility() != View.VISIBLE && windowMode == Configuration.ORIENTATION_LANDSCAPE) {
            tvLandRecordTime.setVisibility(View.VISIBLE);
        }
        tvRecordTime.setText(time);
        tvLandRecordTime.setText(time);
    }

    @Override
    public void onStreamStopped(String streamName, String recordName) {
        this.recordPath = recordName;
        tvRecordTime.setVisibility(View.GONE);
        if (tvLandRecordTime.getVisibility() == View.VISIBLE) {
            tvLandRecordTime.setVisibility(View.GONE);
        }

        if (recordName != null && recordRequested) {
            recordRequested = false;
            Media media = new Media(Uri.fromFile(new File(recordName)));
            media.setMediaType(MediaType.RECORD);
            scanMedia(media);
            ToastUtil.showToastResource(VelravikApplication.instance, R.string.recorded_tip);
            String recordThumb = buildRecordPath(recordName);
            showCaptureThumb(recordThumb, true);
        }
        // A recording that started muted sound stops it and clears mute, so the listening state
        // matches what the user had before recording.
        if (recordingActive) {
            presenter.stopAudio();
            presenter.setMute(false);
        }

        recordingActive = false;
        setRecording(false);
    }

    private String buildRecordPath(String recordName) {
        // The thumbnail lives under a directory keyed by the user account and is derived from the
        // recording name and its ".mp4" extension. A null recording name returns null.
        String thumbDir = VelravikApplication.getInstance().getUserAccount();
        return recordName != null ? HaiqueStorageUtil.convertThumbPath(thumbDir, recordName, ".mp4") : null;
    }

    @OnClick(R.id.btn_video_quality)
    void onClickVideoQuality() {
        showQualityPopup(tvVideoQuality);
    }

    @OnClick(R.id.land_video_quality)
    void onClickLandVideoQuality() {
        showQualityPopup(tvLandVideoQuality);
    }

    @OnClick(R.id.btn_hd)
    void onClickHD() {
        pspController.applyQuality(device, 85, true);
    }

    @OnClick(R.id.btn_standard)
    void onClcikStandard() {
        pspController.applyQuality(device, 75, true);
    }

    @OnClick(R.id.btn_smooth)
    void onClcikSmooth() {
        pspController.applyQuality(device, 25, true);
    }

    @OnClick(R.id.img_add_psp_first)
    void onClickFirstAddPsp() {
        pspAddPending = true;
        photoCapture = false;
        pspTimestamp = (int) (System.currentTimeMillis() / 1000);
        presenter.capturePspImage(pspTimestamp + "");
    }

    private void showQualityPopup(View anchor) {
        // The popup reports levels 1 to 3, mapped to HD, standard and smooth. Any other level only
        // closes it. In landscape it drops directly below the anchor.
        VideoQualityPopupWindow qualityPopup = new VideoQualityPopupWindow(getContext());
        qualityPopup.setListener(new VideoQualityPopupWindow.OnQualitySelectedListener() {
            @Override
            public void onQualitySelected(PopupWindow popup, int level) {
                switch (level) {
                    case 1:
                        onClickHD();
                        break;
                    case 2:
                        onClcikStandard();
                        break;
                    case 3:
                        onClcikSmooth();
                        break;
                    default:
                        break;
                }
                popup.dismiss();
            }
        });
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        if (windowMode == Configuration.ORIENTATION_LANDSCAPE) {
            int xoff = -DensityUtil3.dpToPx(136);
            int yoff = -(DensityUtil3.dpToPx(192) + DensityUtil3.dpToPx(40)) / 2;
            qualityPopup.showAsDropDown(anchor);
        } else {
            // In portrait the popup is shifted left by 136 − 35 = 101 dp and down by 8 dp from the
            // anchor's start edge.
            PopupWindowCompat.showAsDropDown(qualityPopup, anchor, -DensityUtil3.dpToPx(136) + DensityUtil3.dpToPx(35), DensityUtil2.dpToPx(getContext(), 8), Gravity.START);
        }
    }


    private void setPspAddVisible(boolean visible) {
        // The second container is shared by the preset and IR add panels, so each helper also
        // toggles it.
        addPspRl.setVisibility(visible ? View.VISIBLE : View.GONE);
        addPspRl2.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setIrAddVisible(boolean visible) {
        addIRRl.setVisibility(visible ? View.VISIBLE : View.GONE);
        addPspRl2.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setScreenBrightness(int value) {
        // Converts a 0 to 255 value to the window's 0 to 1 brightness. Example: 128 gives about
        // 0.50. Only this window changes, not the system setting.
        Window window = getActivity().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        float brightness = value / 255.0f;
        lp.screenBrightness = brightness;
        window.setAttributes(lp);
    }

    @OnClick(R.id.btn_close_psp)
    void onClickClosePsp() {
        rlPosition.setVisibility(View.VISIBLE);
        slideInView(overallLayout, true, false);
        slideInView(rlVideoBottom1, true, false);
        slideInView(rlVideoBottom3, true, true);
        animatePspPanelHide(pspControlRl, false);
        slideGuideRl.setVisibility(View.GONE);
        setPspAddVisible(false);
        verticalCmdRl.setVisibility(View.VISIBLE);
        rockerPresenter.sendPtzCommand(device, PTZ.UNLOCK);
    }

    @OnClick(R.id.rl_history)
    void onClickHistory() {
        if (this.isTalking() || this.isRecording()) {
            dialog = CommonDialog.create(getContext())
                    .setCancelText(R.string.no)
                    .setOkText(R.string.yes)
                    .setListener(new CommonDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(CommonDialog dialog, View view, CommonDialog.ButtonType type) {
                            if (type == CommonDialog.ButtonType.OK) {
                                SpecialCloudAndSDActivity.start(getActivity(), deviceId);
                            }
                            dialog.dismiss();
                        }
                    });
            if (isTalking()) {
                dialog.setTitleTextRes(R.string.talk_break_tip);
            } else if (isRecording()) {
                dialog.setTitleTextRes(R.string.record_break_tip);
            }
            dialog.show();
        } else {
            SpecialCloudAndSDActivity.start(getActivity(), deviceId);
        }
    }

    @OnClick(R.id.btn_psp_done)
    void onClickPspDone() {
        pspAdapter.onSelectChanged(false, null, 0);
        imgPspCancle.setVisibility(View.VISIBLE);
        imgPspDone.setVisibility(View.GONE);
    }

    @OnClick(R.id.rl_psp)
    void onClickPsp() {
        if (this.isTalking() || this.isRecording()) {
            dialog = CommonDialog.create(getContext())
                    .setCancelText(R.string.no)
                    .setOkText(R.string.yes)
                    .setListener(new CommonDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(CommonDialog dialog, View view, CommonDialog.ButtonType type) {
                            if (type == CommonDialog.ButtonType.OK) {
                                if (isRecording()) {
                                    presenter.stopRecord();
                                }
                                if (isTalking()) {
                                    presenter.stopTalk();
                                }
                                rlPosition.setVisibility(View.GONE);
                                slideOutView(overallLayout, false, false);
                                slideOutView(rlVideoBottom1, false, false);
                                slideOutView(rlVideoBottom3, false, true);
                                animatePspPanelShow(pspControlRl, true);
                                rockerPresenter.sendPtzCommand(device, PTZ.LOCk);
                            }
                            dialog.dismiss();
                        }
                    });
            if (isTalking()) {
                dialog.setTitleTextRes(R.string.talk_break_tip);
            } else if (isRecording()) {
                dialog.setTitleTextRes(R.string.record_break_tip);
            }
            dialog.show();
        } else {
            rlPosition.setVisibility(View.GONE);
            slideOutView(overallLayout, false, false);
            slideOutView(rlVideoBottom1, false, false);
            slideOutView(rlVideoBottom3, false, true);
            animatePspPanelShow(pspControlRl, true);
            rockerPresenter.sendPtzCommand(device, PTZ.LOCk);
        }
    }

    private void slideOutView(final View view, final boolean visible, boolean isBottom) {
        // A view animation only moves the drawing, not the layout, so visibility is set when the
        // animation ends to make the change stick.
        TranslateAnimation animation = createHideAnimation(isBottom);
        view.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(visible ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private void animatePspPanelShow(View view, boolean visible) {
        // Grows the panel from 0 to 295 dp in height over 300 ms by rewriting its layout params
        // each frame. The start is delayed 50 ms so the panel, just made visible, can lay out
        // first.
        pspControlRl.setVisibility(View.VISIBLE);
        final ValueAnimator animator = new ValueAnimator();
        animator.setIntValues(0, 295);
        animator.setDuration(300);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int intValue = (Integer) animation.getAnimatedValue();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pspControlRl.getLayoutParams();
                layoutParams.height = DensityUtil2.dpToPx(getContext(), intValue);
                pspControlRl.setLayoutParams(layoutParams);
            }
        });
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                animator.start();
            }
        }, 50);
    }

    private void animatePspPanelHide(View view, boolean visible) {
        // Shrinks the panel from 295 dp to 0 over 300 ms, then removes it from layout.
        ValueAnimator animator = new ValueAnimator();
        animator.setIntValues(295, 0);
        animator.setDuration(300);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int intValue = (Integer) animation.getAnimatedValue();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pspControlRl.getLayoutParams();
                layoutParams.height = DensityUtil2.dpToPx(getContext(), intValue);
                pspControlRl.setLayoutParams(layoutParams);
            }
        });
        animator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                pspControlRl.setVisibility(View.GONE);
            }
        });
        animator.start();
    }

    private void slideInView(final View view, final boolean visible, boolean isBottom) {
        // Slides a bar back into place and then applies the final visibility, mirroring
        // slideOutView.
        TranslateAnimation animation = createShowAnimation(isBottom);
        view.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(visible ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    public TranslateAnimation createHideAnimation(boolean isBottom) {
        // Bottom bars slide 60 dp down and top bars 115 dp up, over 200 ms.
        TranslateAnimation animation = new TranslateAnimation(0f, 0f, 0f,
                isBottom ? (float) DensityUtil2.dpToPx(getContext(), 60) : -DensityUtil2.dpToPx(getContext(), 115));
        animation.setDuration(200);
        return animation;
    }

    public TranslateAnimation createShowAnimation(boolean isBottom) {
        // The reverse of createHideAnimation: the bar starts at the offset and ends in place.
        TranslateAnimation animation = new TranslateAnimation(0f, 0f,
                isBottom ? (float) DensityUtil2.dpToPx(getContext(), 60) : -DensityUtil2.dpToPx(getContext(), 115), 0f);
        animation.setDuration(200);
        return animation;
    }

    @OnClick(R.id.btn_voice)
    void onClickVoice() {
        if (recordingActive) {
            if (isAudioEnabled()) {
                presenter.setMute(false);
                updateAudioState(PlayState.RUNNING);
            } else {
                presenter.setMute(true);
                updateAudioState(PlayState.STOPPED);
            }
        } else {
            presenter.setMute(false);
            stopStream();
            if (isAudioEnabled()) {
                talkStarting = true;
                updateAudioState(PlayState.STARTING);
                ToastUtil.showToastResource(VelravikApplication.instance, R.string.talk_tip);
            } else {
                talkStarting = false;
                updateAudioState(PlayState.STOPPING);
            }
        }
    }

    @OnClick(R.id.icon_land_mute)
    void onClickLandVoice() {
        if (recordingActive) {
            if (isAudioEnabled()) {
                presenter.setMute(false);
                updateAudioState(PlayState.RUNNING);
            } else {
                presenter.setMute(true);
                updateAudioState(PlayState.STOPPED);
            }
        } else {
            stopStream();
            if (isAudioEnabled()) {
                talkStarting = true;
                updateAudioState(PlayState.STARTING);
                ToastUtil.showToastResource(VelravikApplication.instance, R.string.talk_tip);
            } else {
                talkStarting = false;
                updateAudioState(PlayState.STOPPING);
            }
        }
    }

    private boolean isAudioEnabled() {
        return audioEnabled;
    }

    private void setAudioEnabled(boolean enabled) {
        audioEnabled = enabled;
    }

    @OnClick(R.id.btn_fullscreen)
    void onClickFullscreen() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    @OnClick(R.id.rl_screenshot)
    void onClickScreenshot() {
        if (System.currentTimeMillis() - lastScreenshotTime < SCREENSHOT_INTERVAL_MS) {
            ToastUtil.showShortToastResource(VelravikApplication.instance, R.string.please_slow);
        } else {
            lastScreenshotTime = System.currentTimeMillis();
            photoCapture = true;
            pspAddPending = false;
            resumePlayback();
        }
    }

    @OnClick(R.id.icon_land_screenshot)
    void onClickLandScreenshot() {
        if (System.currentTimeMillis() - lastScreenshotTime < SCREENSHOT_INTERVAL_MS) {
            ToastUtil.showShortToastResource(VelravikApplication.instance, R.string.please_slow);
        } else {
            lastScreenshotTime = System.currentTimeMillis();
            photoCapture = true;
            pspAddPending = false;
            resumePlayback();
        }
    }

    @OnClick(R.id.rl_talk)
    public void clickTalk() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 321);
            } else {
                toggleTalk();
            }
        } else {
            toggleTalk();
        }
    }

    @OnClick(R.id.icon_land_talk)
    void onClickLandTalk() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 321);
            } else {
                toggleTalk();
            }
        } else {
            toggleTalk();
        }
    }

    private void toggleTalk() {
        // Stops talk when talking, otherwise starts it. The talking flag is set right away so a
        // second tap means stop. During a recording, mute is cleared so the conversation can be
        // heard.
        if (isTalking()) {
            updateTalkState(PlayState.STOPPING);
            presenter.stopAudio();
            btnVoice.setImageResource(R.drawable.icon_sound_off);
            btnVoiceLand.setImageResource(R.drawable.icon_sound_off);
        } else {
            updateTalkState(PlayState.STARTING);
            presenter.startAudio();
            setTalking(true);
            if (recordingActive) {
                presenter.setMute(false);
                btnVoice.setImageResource(R.drawable.icon_sound_on);
                btnVoiceLand.setImageResource(R.drawable.icon_sound_on);
            }
        }
        stopPlayback();
    }

    private void setTalking(boolean isTalking) {
        talking = isTalking;
    }

    private void updateAudioState(PlayState state) {
        // STARTING and STOPPING lock both sound buttons at 60 % opacity. RUNNING unlocks them and
        // sets audioEnabled to false so the next tap turns sound off. The default branch, which
        // covers STOPPED, sets it true and enables the buttons only while the player is running.
        LogUtil.e("audioState", "audioState : " + state);
        if (state == PlayState.STARTED || state == PlayState.STARTING) {
            tvAudioing.setText(R.string.open_talk);
            tvLanAudio.setText(R.string.open_talk);
            btnVoice.setEnabled(false);
            btnVoice.setAlpha(0.6f);
            btnVoiceLand.setEnabled(false);
            btnVoiceLand.setAlpha(0.6f);
            btnVoice.setImageResource(R.drawable.icon_sound_on);
            btnVoiceLand.setImageResource(R.drawable.icon_sound_on);
        } else if (state == PlayState.START_FAIL) {
            tvAudioing.setText("");
            tvLanAudio.setText("");
            btnVoice.setAlpha(1f);
            btnVoice.setEnabled(true);
            btnVoiceLand.setAlpha(1f);
            btnVoiceLand.setEnabled(true);
            btnVoice.setImageResource(R.drawable.icon_sound_off);
            btnVoiceLand.setImageResource(R.drawable.icon_sound_off);
            if (getActivity() != null) {
                ToastUtil.showToastResource(VelravikApplication.instance, R.string.open_audio_fail);
            }
        } else if (state == PlayState.RUNNING) {
            tvAudioing.setText("");
            tvLanAudio.setText("");
            btnVoice.setAlpha(1f);
            btnVoice.setEnabled(true);
            btnVoiceLand.setAlpha(1f);
            btnVoiceLand.setEnabled(true);
            btnVoice.setImageResource(R.drawable.icon_sound_on);
            btnVoiceLand.setImageResource(R.drawable.icon_sound_on);
            setAudioEnabled(false);
        } else if (state == PlayState.STOPPING) {
            tvAudioing.setText(R.string.close_talk);
            tvLanAudio.setText(R.string.close_talk);
            btnVoice.setEnabled(false);
            btnVoice.setAlpha(0.6f);
            btnVoiceLand.setEnabled(false);
            btnVoiceLand.setAlpha(0.6f);
            btnVoice.setImageResource(R.drawable.icon_sound_on);
            btnVoiceLand.setImageResource(R.drawable.icon_sound_on);
        } else if (state == PlayState.STOP_FAIL) {
            tvAudioing.setText("");
            tvLanAudio.setText("");
            btnVoice.setAlpha(1f);
            btnVoice.setEnabled(playerState != null && playerState == PlayState.RUNNING);
            btnVoiceLand.setAlpha(1f);
            btnVoiceLand.setEnabled(playerState != null && playerState == PlayState.RUNNING);
            btnVoice.setImageResource(R.drawable.icon_sound_on);
            btnVoiceLand.setImageResource(R.drawable.icon_sound_on);
            if (getActivity() != null) {
                ToastUtil.showToastResource(VelravikApplication.instance, R.string.close_audio_fail);
            }
        } else {
            setAudioEnabled(true);
            tvAudioing.setText("");
            tvLanAudio.setText("");
            btnVoice.setAlpha(1f);
            btnVoice.setEnabled(playerState != null && playerState == PlayState.RUNNING);
            btnVoiceLand.setAlpha(1f);
            btnVoiceLand.setEnabled(playerState != null && playerState == PlayState.RUNNING);
            btnVoice.setImageResource(R.drawable.icon_sound_off);
            btnVoiceLand.setImageResource(R.drawable.icon_sound_off);
        }
    }

    private void updateTalkState(PlayState state) {
        LogUtil.e("TALKSTATE", "talkState : " + state);
        // Talk buttons lock during STARTING and STOPPING in the same way. onTalkStarted,
        // onTalkIdle and the failure hooks unlock them.
        if (state == PlayState.STARTED || state == PlayState.STARTING) {
            talkRl.setEnabled(false);
            talkRl.setSelected(false);
            btnTalk.setAlpha(0.5f);
            btnTalk.setSelected(false);
            btnTalkLand.setEnabled(false);
            btnTalkLand.setAlpha(0.6f);
            tvLandTalkTip.setText(R.string.open_talk);
            tvLandTalkTip.setVisibility(View.VISIBLE);
            btnTalkLand.setSelected(false);
        } else if (state == PlayState.TALK_ALREADY) {
            // TALK_ALREADY means the device is already in a talk session. Buttons are reset to
            // idle and the user is told to retry.
            talkRl.setEnabled(true);
            talkRl.setSelected(false);
            btnTalk.setAlpha(1f);
            btnTalk.setSelected(false);
            tvLandTalkTip.setVisibility(View.GONE);
            btnTalkLand.setEnabled(true);
            btnTalkLand.setAlpha(1f);
            btnTalkLand.setSelected(false);
            if (getActivity() != null) {
                ToastUtil.showShortToastResource(VelravikApplication.instance, R.string.talking_retry);
            }
        } else if (state == PlayState.START_FAIL) {
            // A failed start clears the talking flag that toggleTalk set early, so the next tap
            // tries to start again.
            talkRl.setEnabled(true);
            talkRl.setSelected(false);
            btnTalk.setAlpha(1f);
            btnTalk.setSelected(false);
            btnTalkLand.setEnabled(true);
            btnTalkLand.setAlpha(1f);
            btnTalkLand.setSelected(false);
            setTalking(false);
            tvLandTalkTip.setVisibility(View.GONE);
            if (getActivity() != null) {
                ToastUtil.showToastResource(VelravikApplication.instance, R.string.open_talk_fail);
            }
        } else if (state == PlayState.RUNNING) {
            // A running talk marks both buttons selected and shows the "talking" label for the
            // current orientation.
            setTalking(true);
            talkRl.setEnabled(true);
            talkRl.setSelected(true);
            btnTalk.setAlpha(1f);
            btnTalk.setSelected(true);
            btnTalkLand.setEnabled(true);
            btnTalkLand.setAlpha(1f);
            btnTalkLand.setSelected(true);
            tvLandTalkTip.setVisibility(View.GONE);
            if (windowMode == Configuration.ORIENTATION_PORTRAIT) {
                tvTalking.setVisibility(View.VISIBLE);
            } else {
                tvLandTalking.setVisibility(View.VISIBLE);
            }
            tvTalking.setText(R.string.talking);
            tvLandTalking.setText(R.string.talking);
        } else if (state == PlayState.STOPPING) {
            talkRl.setEnabled(false);
            talkRl.setSelected(false);
            btnTalk.setAlpha(0.5f);
            btnTalk.setSelected(false);
            tvLandTalkTip.setText(R.string.close_talk);
            tvLandTalkTip.setVisibility(View.VISIBLE);
            btnTalkLand.setEnabled(false);
            btnTalkLand.setAlpha(0.6f);
            btnTalkLand.setSelected(false);
        } else if (state == PlayState.STOP_FAIL) {
            // A failed stop keeps the buttons selected, since the talk is still running.
            talkRl.setEnabled(true);
            talkRl.setSelected(true);
            btnTalk.setAlpha(1f);
            btnTalk.setSelected(true);
            tvLandTalkTip.setVisibility(View.GONE);
            btnTalkLand.setEnabled(true);
            btnTalkLand.setAlpha(1f);
            btnTalkLand.setSelected(true);
            if (getActivity() != null) {
                ToastUtil.showToastResource(VelravikApplication.instance, R.string.close_talk_fail);
            }
        } else {
            // The default branch, reached through onTalkIdle with STOPPED, clears the talking flag
            // and the label.
            setTalking(false);
            talkRl.setEnabled(true);
            talkRl.setSelected(false);
            btnTalk.setAlpha(1f);
            btnTalk.setSelected(false);
            tvLandTalkTip.setVisibility(View.GONE);
            btnTalkLand.setEnabled(true);
            btnTalkLand.setAlpha(1f);
            btnTalkLand.setSelected(false);
            if (windowMode == Configuration.ORIENTATION_PORTRAIT) {
                tvTalking.setVisibility(View.GONE);
            } else {
                tvLandTalking.setVisibility(View.GONE);
            }
        }
    }

    public boolean isTalking() {
        return talking;
    }

    @Override
    public void onTalkStarted() {
        updateTalkState(PlayState.RUNNING);
    }

    public void onTalkPrepared() {
    }

    @Override
    public void onTalkIdle() {
        updateTalkState(PlayState.STOPPED);
    }

    @Override
    public void onTalkStopFailed(String s) {
        if (resumedOnce) {
            updateTalkState(PlayState.STOPPED);
        } else {
            updateTalkState(PlayState.STOP_FAIL);
        }
    }

    @Override
    public void onTalkStartFailed(String s) {
        updateTalkState(PlayState.START_FAIL);
    }

    @Override
    public void onTalkAlready(String s) {
        updateTalkState(PlayState.TALK_ALREADY);
    }

    @OnClick(R.id.rl_record)
    void clickRecord() {
        recordRequested = true;
        photoCapture = false;
        pspAddPending = false;
        if (isRecording()) {
            if (System.currentTimeMillis() - lastRecordTime < RECORD_INTERVAL_MS) {
                ToastUtil.showShortToastResource(VelravikApplication.instance, R.string.please_slow);
                return;
            }
            setRecording(false);
        } else {
            lastRecordTime = System.currentTimeMillis();
            setRecording(true);
        }
        pausePlayback();
        if (isAudioEnabled()) {
            presenter.startAudio();
            presenter.setMute(true);
            recordingActive = true;
        }
    }

    @OnClick(R.id.icon_land_record)
    void onClickLandRecord() {
        recordRequested = true;
        photoCapture = false;
        pspAddPending = false;
        if (isRecording()) {
            setRecording(false);
        } else {
            setRecording(true);
        }
        pausePlayback();
        if (isAudioEnabled()) {
            presenter.startAudio();
            presenter.setMute(true);
            recordingActive = true;
        }
    }

    public boolean isRecording() {
        return recording;
    }

    private void setRecording(boolean isRecording) {
        // Keeps the flag and the selected look of all three record controls in step.
        recording = isRecording;
        if (recording) {
            recordRl.setSelected(true);
            btnRecord.setSelected(true);
            btnRecordLand.setSelected(true);
        } else {
            recordRl.setSelected(false);
            btnRecord.setSelected(false);
            btnRecordLand.setSelected(false);
        }
    }

    @OnClick(R.id.btn_land_back)
    void onClickBack() {
        activity.onBackPressed();
    }

    @OnClick(R.id.land_direction)
    void onClickLandDirection() {
        if (rockerView.getVisibility() == View.VISIBLE) {
            btnLandDirection.setImageResource(R.drawable.icon_round);
            rockerView.setVisibility(View.GONE);
            rockerShown = false;
        } else {
            btnLandDirection.setImageResource(R.drawable.close);
            rockerView.setVisibility(View.VISIBLE);
            rockerShown = true;
        }
    }

    private void showCaptureThumb(String capture, boolean isVideo) {
        // Running animators are cancelled before the layout is changed so a second capture
        // restarts cleanly. In landscape the preview fills the player. In portrait it is screen
        // width by 9/16 of it, for example 1080 × 607. The tap is disabled while the image and
        // sizes are reset, then enabled again.
        if (captureScaleAnimator != null) {
            captureScaleAnimator.cancel();
        }
        if (captureFadeAnimator != null) {
            captureFadeAnimator.cancel();
        }
        updateCaptureThumbText(isVideo);
        captureThumbRl.setVisibility(View.INVISIBLE);
        captureThumb.setVisibility(View.INVISIBLE);
        if (windowMode == Configuration.ORIENTATION_LANDSCAPE) {
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) captureThumb.getLayoutParams();
            param.width = ViewGroup.LayoutParams.MATCH_PARENT;
            param.height = ViewGroup.LayoutParams.MATCH_PARENT;
            param.addRule(RelativeLayout.CENTER_HORIZONTAL);
            captureThumb.setLayoutParams(param);
            RelativeLayout.LayoutParams tvParam = (RelativeLayout.LayoutParams) tvCaptureThumb.getLayoutParams();
            tvParam.width = splayer.getWidth() - DensityUtil2.dpToPx(getContext(), 90);
            tvParam.height = DensityUtil2.dpToPx(getContext(), 50);
            tvParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
            tvCaptureThumb.setLayoutParams(tvParam);
        } else {
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) captureThumb.getLayoutParams();
            param.width = getContext().getResources().getDisplayMetrics().widthPixels;
            param.height = param.width * 9 / 16;
            param.addRule(RelativeLayout.CENTER_HORIZONTAL);
            captureThumb.setLayoutParams(param);
            RelativeLayout.LayoutParams tvParam = (RelativeLayout.LayoutParams) tvCaptureThumb.getLayoutParams();
            tvParam.width = getContext().getResources().getDisplayMetrics().widthPixels;
            tvParam.height = DensityUtil2.dpToPx(getContext(), 50);
            tvParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
            tvCaptureThumb.setLayoutParams(tvParam);
        }
        captureThumbRl.setVisibility(View.VISIBLE);
        captureThumb.setVisibility(View.VISIBLE);
        captureThumbRl.setPadding(2, 2, 2, 2);
        captureThumbRl.setAlpha(1f);
        captureThumb.setPadding(2, 2, 2, 2);
        captureThumb.setAlpha(1f);
        captureThumbRl.setEnabled(false);
        captureThumb.setEnabled(false);
        // The image is loaded from the local file without crossfade, and the default picture is
        // used while loading or on error.
        Glide.with(VelravikApplication.getInstance()).load("file://" + capture)
                .apply(new RequestOptions().dontAnimate().placeholder(R.drawable.video_default_diagram)
                        .error(R.drawable.video_default_diagram)).into(captureThumb);
        // The preview shrinks to 80 % over 300 ms, waits 1 s, fades out over 2.5 s and then leaves
        // layout. The animators are built once and reused.
        if (captureScaleAnimator == null) {
            PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, 0.8f);
            PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.8f);
            captureScaleAnimator = ObjectAnimator.ofPropertyValuesHolder(captureThumbRl, scaleX, scaleY).setDuration(300);
        }
        captureScaleAnimator.start();
        captureThumbRl.setEnabled(true);
        captureThumb.setEnabled(true);
        if (captureFadeAnimator == null) {
            PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
            captureFadeAnimator = ObjectAnimator.ofPropertyValuesHolder(captureThumbRl, scaleX).setDuration(2500);
            captureFadeAnimator.setStartDelay(1000);
            captureFadeAnimator.addListener(new SimpleAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    captureThumbRl.setVisibility(View.GONE);
                }
            });
        }
        captureFadeAnimator.start();
    }

    @Override
    public void showPspList(final List<Psp_PspInfo> psps) {
        pspPoints.clear();
        for (int i = 0; i < psps.size(); i++) {
            PspPoint point = new PspPoint();
            point.setPsp_pspInfo(psps.get(i));
            pspPoints.add(point);
        }
        Collections.sort(pspPoints);
        // an empty entry at the end serves as the "add" item
        if (pspPoints.size() > 0 && pspPoints.size() < 6) {
            PspPoint point = new PspPoint();
            Psp_PspInfo info = new Psp_PspInfo();
            info.setPsp_name("");
            point.setPsp_pspInfo(info);
            pspPoints.add(point);
        }
        if (pspPoints.size() == 0) {
            pspFirstAdd.setVisibility(View.VISIBLE);
            pspGridview.setVisibility(View.GONE);
            tvPspMostTip.setVisibility(View.GONE);
        } else {
            pspFirstAdd.setVisibility(View.GONE);
            pspGridview.setVisibility(View.VISIBLE);
            tvPspMostTip.setVisibility(View.VISIBLE);
        }
        // The grid is resized to its rows and then given a fresh adapter over the same list.
        pspAdapter.notifyDataSetChanged();
        adjustGridHeight(pspGridview);
        initPspGrid();
    }

    @Override
    public void showError(int psp_id, String path) {
        for (int i = 0; i < pspPoints.size(); i++) {
            if (pspPoints.get(i).getPsp_pspInfo().getPsp_id() == psp_id) {
                pspPoints.get(i).setImgUrl(path);
            }
        }
    }

    @Override
    public void updateButtons(boolean isVisiable, boolean isPspAddPending, boolean paused) {
        int hasShow = PreferenceStore.getInstance(VelravikApplication.getInstance()).getIntCached(UserCache.getCache().getUser().getUserAccountName() + "psptip3", 0);
        if (hasShow == 0) {
            PreferenceStore.getInstance(VelravikApplication.getInstance()).putIntCached(UserCache.getCache().getUser().getUserAccountName() + "psptip3", 1);

        }
        if (!paused) {
            if (!isPspAddPending || isVisiable) {
                pspPresenter.loadPspList(device, 1);
            }
        }
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showImage(String path1) {

    }

    @Override
    public void showQuality(int quality) {
        updateQualityText(quality);
    }

    @Override
    public void onQualitySaved(int quality) {
        updateQualityText(quality);
        qualityLayout.setVisibility(View.GONE);
    }

    private void updateQualityText(int quality) {
        // Ranges are 0–25 smooth, 26–75 standard, 76–90 HD and 91–100 super. Values outside 0–100
        // leave the labels unchanged.
        if (quality >= 0 && quality <= 25) {
            tvVideoQuality.setText(R.string.smooth);
            tvLandVideoQuality.setText(R.string.smooth);
        } else if (25 < quality && quality <= 75) {
            tvVideoQuality.setText(R.string.standard_definition);
            tvLandVideoQuality.setText(R.string.standard_definition);
        } else if (75 < quality && quality <= 90) {
            tvVideoQuality.setText(R.string.hd);
            tvLandVideoQuality.setText(R.string.hd);
        } else if (90 < quality && quality <= 100) {
            tvVideoQuality.setText(R.string.super_definition);
            tvLandVideoQuality.setText(R.string.super_definition);
        }
    }

    @Override
    public void onStatusLoaded(int status) {

    }

    @Override
    public void onStatusUpdated(int status) {
        sleepLayout.setVisibility(View.GONE);
        presenter.prepareVideo();
        if (sleepController.isAutoPlayEnabled()) {
            showMobileControl();
        } else {
            presenter.startVideo();
        }
        splayer.selectPosition(new UniqueId.KeyUniqueId(deviceId));
        registerScreenshotReceiver();
        pspController.loadQuality(device);
    }

    @Override
    public void onRequestFailed(String msg) {
        sleepRl.setVisibility(View.VISIBLE);
        openSleepRl.setVisibility(View.GONE);
        ToastUtil.showToastResource(VelravikApplication.instance, R.string.timeout);
    }

    @Override
    public void showIrError(String id) {

    }

    @Override
    public void showLoading2() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showVisitPoints(List<VisitPoint> visitPoints) {
        pspAdapter.setVisitPoints(visitPoints);
        pspAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.btn_first_draw)
    void onClickOverFirstDraw() {
        if (device.getOnlineType() != OnlineType.ONLINE) {
            ToastUtil.showToastResource(VelravikApplication.instance, R.string.dev_offline_tip);
        } else {
            dialog = CommonDialog.create(getContext())
                    .setListener(new CommonDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(CommonDialog dialog, View view, CommonDialog.ButtonType type) {
                            dialog.dismiss();
                            if (type == CommonDialog.ButtonType.OK) {
                                panoramaPresenter.startDrawPanorama(device);
                                showPanoLoading();
                                tvPanoLoading.setText(R.string.pano_moving);
                                String url1 = panoramaPresenter.getImagePath(deviceId);
                                Bitmap bp = BitmapUtil.getSmallBitmap(url1);
                                if (bp != null) {
                                    overall.setImageBitmap(panoramaPresenter.blurBitmap(bp));
                                }
                                PreferenceStore.getInstance(getActivity()).putIntCached("PANORAMA_FIRST", 1);
                                overFirstDraw.setVisibility(View.GONE);
                            }
                        }
                    });
            dialog.setTitleTextRes(R.string.first_draw_pano_img);
            dialog.show();
        }
    }

    @OnClick(R.id.btn_overall_draw)
    public void onClickOverallDraw() {
        if (device.getOnlineType() != OnlineType.ONLINE) {
            ToastUtil.showToastResource(VelravikApplication.instance, R.string.dev_offline_tip);
        } else {
            dialog = CommonDialog.create(getContext())
                    .setListener(new CommonDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(CommonDialog dialog, View view, CommonDialog.ButtonType type) {
                            if (type == CommonDialog.ButtonType.OK) {
                                panoramaPresenter.startDrawPanorama(device);
                                showPanoLoading();
                                tvPanoLoading.setText(R.string.pano_moving);
                                coverOverall.setVisibility(View.INVISIBLE);

                                imgOverDraw.setVisibility(View.INVISIBLE);
                                String url1 = panoramaPresenter.getImagePath(deviceId);
                                Bitmap bp = BitmapUtil.getSmallBitmap(url1);
                                if (bp != null) {
                                    overall.setImageBitmap(panoramaPresenter.blurBitmap(bp));
                                }
                            }
                            dialog.dismiss();
                        }
                    });
            dialog.setTitleTextRes(R.string.cover_pano_img);
            dialog.show();
        }

    }


    @Override
    public void seekTo(int x, int speed) {
        // Maps an angle back to a window position across the strip width and clamps it to the range
        // the touch handler uses. With a 360 px strip, 90 degrees gives panoLeft + 90. The speed
        // argument is kept in panoramaAngle.
        int value = panoLeft + (int) ((panoRight - panoLeft) * x / 360f);
        // Clamped with the same bounds as the touch handler, so the frame never hangs past the
        // right edge.
        if (value <= panoLeft) {
            value = panoLeft;
        } else if (value > panoRight - coverOverall.getWidth()) {
            value = panoRight - coverOverall.getWidth();
        }
        coverOverall.setX(value);
        panoramaAngle = speed;
    }

    @Override
    public void pause() {
        LogUtil.d("registerPanorama", "start");
    }

    @Override
    public void playFile(String url, int p) {
        LogUtil.d("registerPanorama", "onPanoramaProgress = " + p);
    }

    @Override
    public void resume() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissPanoLoading();
                    tvPanoLoading.setText(R.string.pano_compound);
                }
            });
        }
    }

    @Override
    public void startRecording(final String downloadUrl) {
        LogUtil.d("registerPanorama", "end " + downloadUrl);
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hidePanoLoading();
                    ToastUtil.showToastResource(VelravikApplication.instance, R.string.draw_panorama_end);
                    updatePanoramaVisibility(false);
                    Glide.with(getActivity()).load(downloadUrl)
                            .apply(new RequestOptions().error(R.drawable.panorama_bg)
                                    .placeholder(R.drawable.panorama_bg).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE))
                            .into(overall);
                }
            });
        }
    }

    @Override
    public void stopRecording(final String path) {
        LogUtil.d("registerPanorama", "onPanoramaFailure ");
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissPanoLoading();
                    hidePanoLoading();
                    ToastUtil.showToastResource(VelravikApplication.instance, R.string.draw_panorama_failure);
                    if (!TextUtils.isEmpty(panoramaPath)) {
                        Glide.with(getActivity()).load(panoramaPath)
                                .apply(new RequestOptions().error(R.drawable.first_panorama)
                                        .placeholder(R.drawable.first_panorama).skipMemoryCache(true)
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)).into(overall);
                        updatePanoramaVisibility(false);
                    } else {
                        updatePanoramaVisibility(true);
                    }
                }
            });
        }
    }


    @Override
    public void takeSnapshot(final String path) {
        LogUtil.e("Panorama", " onPanoramaPath : " + path);
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(path)) {
                        panoramaPath = path;
                        updatePanoramaVisibility(false);
                        Glide.with(VelravikApplication.instance).load(path)
                                .apply(new RequestOptions().error(R.drawable.first_panorama)
                                        .placeholder(R.drawable.first_panorama).skipMemoryCache(true)
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)).into(overall);
                    } else {
                        updatePanoramaVisibility(true);
                    }
                }
            });

        }
    }

    private void updatePanoramaVisibility(boolean showCover) {
        // showCover true means no panorama exists. Owners see the first-draw entry, shared users
        // see a notice, and the cover frame is hidden. False shows the redraw entry and the cover
        // frame.
        if (!DeviceHelper.isShareDevice(device)) {
            overFirstDraw.setVisibility(showCover ? View.VISIBLE : View.GONE);
            imgOverDraw.setVisibility(showCover ? View.GONE : View.VISIBLE);
        }
        tvNoPanoShareTip.setVisibility(DeviceHelper.isShareDevice(device) && showCover ? View.VISIBLE : View.GONE);
        coverOverall.setVisibility(showCover ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 321 && permissions.length > 0 && permissions[0].equals(Manifest.permission.RECORD_AUDIO)) {
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                toggleTalk();
                onClickVoice();
                updateTalkState(PlayState.STARTING);
                presenter.setMute(false);
                presenter.startAudio();
            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.RECORD_AUDIO)) {
                MobileInfoUtils.jumpSettingPermission(getActivity());
            } else if (getActivity() != null) {
                ToastUtil.showToastResource(VelravikApplication.instance, R.string.permission_deny);
            }
        } else if (requestCode == cameraRequestCode) {
            int count = 0;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    count++;
                }
            }

            if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)) {
                MobileInfoUtils.jumpSettingPermission(getActivity());
            } else if (getActivity() != null) {
                ToastUtil.showToastResource(VelravikApplication.instance, R.string.permission_deny);
            }
        }

    }

    private void showPanoLoading() {
        // The loading state disables every control and shows both the in-strip overlay and a modal
        // dialog that a tap outside cannot close.
        setControlsEnabled(false);
        panoLoading.setVisibility(View.VISIBLE);
        panoDialog = PanoLoadingDialog.create(getActivity());
        panoDialog.setCanceledOnTouchOutside(false);
        panoDialog.show();
    }

    private void dismissPanoLoading() {
        // Closes the dialog if one was shown and re-enables the controls. The in-strip overlay is
        // removed separately by hidePanoLoading.
        if (panoDialog != null) {
            panoDialog.dismiss();
        }
        setControlsEnabled(true);
        LogUtil.d("registerPanorama", "onPanoramaTransmitFinish ");
    }

    private void hidePanoLoading() {
        panoLoading.setVisibility(View.GONE);
    }

    @Override
    public void onPtzCommandFailed() {
        ToastUtil.showToastResource(VelravikApplication.instance, R.string.not_turn);
    }

    @Override
    public void onPtzStopped() {
        if (pspPoints != null && pspPoints.size() > 0) {
            clearPspSelection();
        }
    }

    // sizes the grid to its rows (three items per row), at least 220dp high
    private void adjustGridHeight(GridView gridView) {
        // Only the first item of each row is measured, since items share a row height. Example at
        // density 3: 5 items measure indices 0 and 3 at 80 px each, giving 160 px. 160 + 60 (20
        // dp) is below 660 (220 dp), so the height becomes 660. With four 200 px rows the height
        // is 800 + 90 (30 dp) = 890.
        ListAdapter gridViewAdapter = gridView.getAdapter();
        if (gridViewAdapter != null) {
            int totalHeight = 0;
            for (int i = 0; i < gridViewAdapter.getCount(); i++) {
                if (i % 3 == 0) {
                    View listViewItem = gridViewAdapter.getView(i, null, gridView);
                    listViewItem.measure(0, 0);
                    totalHeight += listViewItem.getMeasuredHeight();
                }
            }
            ViewGroup.LayoutParams layoutParams = gridView.getLayoutParams();
            if (totalHeight + DensityUtil2.dpToPx(getContext(), 20) < DensityUtil2.dpToPx(getContext(), 220)) {
                layoutParams.height = DensityUtil2.dpToPx(getContext(), 220);
            } else {
                layoutParams.height = totalHeight + DensityUtil2.dpToPx(getContext(), 30);
            }
            // The cast assumes the grid's parent uses margin-capable layout params. Each side gets
            // a 10 dp margin.
            int margin = DensityUtil2.dpToPx(getContext(), 10);
            ((ViewGroup.MarginLayoutParams) layoutParams).setMargins(margin, margin, margin, margin);
            gridView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void showNewVersion(String rom) {
        checkNewVersion(rom);
    }
}
