/*
 * Runs the live-video screen for one device: it binds the portrait and landscape control layouts,
 * starts and stops playback with the fragment lifecycle, and turns player callbacks into UI
 * changes. onCreateView binds views, shows the offline banner when needed and starts the network
 * auto-play policy. onResume starts video for online devices and the clock ticker, and onPause and
 * onDestroy undo these steps. The field windowMode decides which view of each portrait/landscape
 * pair is visible, and the setters copy the recording, talking and audio flags onto both views.
 * The flags fromScreenshot and recordRequested choose whether the shared preview panel opens an
 * image or a recorded video.
 */
package com.zendanor.video.device.videotype;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.VelravikApplication;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garviza.video.plugin.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.velravik.player.control.UniqueId;
import com.velravik.player.listener.PlayState;
import com.velravik.sdk.device.constant.FlipType;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.constant.device.SuspendLevel;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.utils.ContextUtil;
import com.velravik.sdk.utils.LogUtil;
import com.velravik.sdk.utils.device.DeviceFeatureHelper;
import com.velravik.ui.Media;
import com.velravik.ui.MediaType;
import com.zendanor.video.base.context.BaseApplication;
import com.zendanor.video.cloud.CloudAndSdActivity;
import com.zendanor.video.device.activity.LocalRecordVideoActivity;
import com.zendanor.video.device.activity.MainLiveLandsVideoActivity;
import com.zendanor.video.device.constant.DeviceKind;
import com.zendanor.video.device.power.callback.DeviceListCallback;
import com.zendanor.video.device.autoplay.policy.NetworkAutoPlayPolicy;
import com.zendanor.video.device.callback.FlipCallback;
import com.zendanor.video.device.playback.callback.PlaybackStateListener;
import com.zendanor.video.device.power.SuspendManager;
import com.zendanor.video.device.power.model.BatteryStatus;
import com.zendanor.video.device.util.ViewIdGenerator;
import com.zendanor.video.dialog.InfoDialog;
import com.zendanor.video.localfile.GalleryExplore;
import com.zendanor.video.util.DensityUtil2;
import com.zendanor.video.util.TimeTicker;
import com.zendanor.video.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Almost every control exists twice, once in the portrait layout and once in the landscape layout.
 * The private setters below always update both views, so the shown state stays the same after a
 * rotation.
 */
public class LiveVideoFragment extends BaseVideoFragment implements
        RadioGroup.OnCheckedChangeListener, DeviceListCallback, PlaybackStateListener, FlipCallback, TimeTicker.OnTickListener {

    @BindView(R.id.rl_offline)
    RelativeLayout rlOffline;
    /**
     * Created and started in onCreateView and stopped in onDestroy. onResume runs its delayed
     * network check only when its auto-play setting is enabled.
     */
    private NetworkAutoPlayPolicy presenter2;
    protected final int portrait = 1;

    /**
     * Sets the id and kind on a fresh instance before it is attached. The id later selects the
     * player item, filters device-state callbacks and is passed to the presenter.
     */
    public static LiveVideoFragment newInstance(String deviceId, DeviceKind deviceKind) {
        LiveVideoFragment fragment = new LiveVideoFragment();
        fragment.setDeviceId(deviceId);
        fragment.setDeviceMode(deviceKind);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // ButterKnife binding has to happen before updateSplayerVisibility and showOfflineView,
        // because both use the bound rlOffline view.
        rootView = LayoutInflater.from(activity).inflate(R.layout.fragment_live_video,null);
        ButterKnife.bind(this, rootView);
        loadDevice();
        updateSplayerVisibility();
        setupPlayWindow();
        presenter2 = new NetworkAutoPlayPolicy(this);
        presenter2.startWatching();
        // For an offline device the banner is shown once, at view creation. onResume then skips
        // starting playback for it.
        if (device.getOnlineType() == OnlineType.OFFLINE) {
            showOfflineView();
        }
        return rootView;
    }

    @BindView(R.id.tv_now_time)
    TextView tvNowTime;
    @BindView(R.id.tv_record_time)
    TextView tvRecordTime;
    @BindView(R.id.tv_land_record_time)
    TextView tvLandRecordTime;

    /**
     * Builds a banner row in code: the fixed text on the left and a small arrow image on the
     * right. The row is shown with Crouton inside rlOffline.
     */
    private void showOfflineView() {

        RelativeLayout relativeLayout = new RelativeLayout(getActivity());
        relativeLayout.setBackgroundResource(R.color.light_orange);
        relativeLayout.setPadding(20, 20, 20, 20);

        TextView tvText = new TextView(getActivity());
        tvText.setText("设备不在线");
        tvText.setTextColor(getActivity().getResources().getColor(R.color.white));
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.CENTER_VERTICAL);
        tvText.setLayoutParams(textParams);
        relativeLayout.addView(tvText);

        ImageView imageView = new ImageView(getActivity());
        imageView.setImageResource(R.drawable.return_white);
        // The arrow drawable is turned 180 degrees. The 36 x 36 layout size and the 20 padding are
        // raw pixels, not dp.
        imageView.setRotation(180);
        imageView.setId(ViewIdGenerator.generateViewId());
        RelativeLayout.LayoutParams imageViewParams = new RelativeLayout.LayoutParams(
                36, 36);
        imageViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
        imageViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imageView.setLayoutParams(imageViewParams);
        relativeLayout.addView(imageView);

        Crouton cloudTipPopup = Crouton.make(getActivity(), relativeLayout, rlOffline);
        // A duration of -1 is Crouton's infinite duration, so the banner stays until it is tapped
        // or onDestroy clears the activity's croutons.
        cloudTipPopup.setConfiguration(new de.keyboardsurfer.android.widget.crouton.Configuration.Builder().setDuration(-1).build());

        // Tapping anywhere on the banner row hides it. No other action is attached.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cloudTipPopup.hide();
            }
        });
        cloudTipPopup.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // helper is started here and stopped in onPause, and both happen whether or not the device
        // is online.
        helper.start();
        refreshPlayer();
        // The talk, record, mute and screenshot buttons stay disabled until the player reports
        // onVideoRunning. onVideoFailed disables them again.
        setControlsEnabled(false);
        if (device.getOnlineType() != OnlineType.OFFLINE) {
            presenter.prepareVideo();
            presenter.startVideo();
            if (presenter2.isAutoPlayEnabled()) {
                presenter2.delayedNetworkCheck();
            }
            // Selects this fragment's device in the shared player, using the same KeyUniqueId form
            // that getOnlineDeviceIds uses for its lookups.
            splayer.selectPosition(new UniqueId.KeyUniqueId(deviceId));
            registerScreenshotReceiver();
        }
        // The clock ticker also runs for offline devices, which is why onPause stops it without
        // checking online state.
        startWatcherTimer();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (activity != null) {
                if (activity instanceof MainLiveLandsVideoActivity) {
                    ((MainLiveLandsVideoActivity) activity).getViewPager().setTouchForbidView(splayer);
                }
            }
        } else {
            if (activity != null) {
                if (activity instanceof MainLiveLandsVideoActivity) {
                    ((MainLiveLandsVideoActivity) activity).getViewPager().setTouchForbidView(null);
                }
            }
        }
    }

    @BindView(R.id.rl_video_top)
    View rlVideoTop;

    @BindView(R.id.rl_video_bottom_1)
    View rlVideoBottom1;

    @BindView(R.id.rl_video_bottom_2)
    View rlVideoBottom2;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // applyOrientation runs first because updateScreenMatrix picks its aspect ratio from the
        // windowMode value that applyOrientation writes.
        applyOrientation(newConfig.orientation);
        updateScreenMatrix(newConfig);
    }

    /**
     * Does nothing when the orientation already equals windowMode, so repeated configuration
     * changes with the same orientation cost nothing. In landscape the top bar and both bottom
     * bars are hidden and the video fills the screen.
     */
    private void applyOrientation(int orientation) {
        if (orientation != windowMode) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                rlVideoTop.setVisibility(View.GONE);
                rlVideoBottom1.setVisibility(View.GONE);
                rlVideoBottom2.setVisibility(View.GONE);
            } else {
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    rlVideoTop.setVisibility(View.VISIBLE);
                    rlVideoBottom1.setVisibility(View.VISIBLE);
                    rlVideoBottom2.setVisibility(View.VISIBLE);
                }
            }
            // windowMode must be assigned before the helper calls below, because
            // updateLandscapeBars and updateScreenshotMargins both decide by reading it.
            windowMode = orientation;
            updateLandscapeBars();

            updateScreenshotMargins();

            if (windowMode == Configuration.ORIENTATION_LANDSCAPE) {
                tvMobileTip.setTextSize(14);
            } else {
                tvMobileTip.setTextSize(11);
            }

            // The traffic text is shown only after onPlayStarted has set trafficShown, and then
            // only the view for the new orientation is shown. Otherwise both views are hidden.
            if (trafficShown) {
                LSTrafficTv.setVisibility(orientation == Configuration.ORIENTATION_LANDSCAPE ? View.VISIBLE : View.GONE);
                trafficTv.setVisibility(windowMode == Configuration.ORIENTATION_PORTRAIT ? View.VISIBLE : View.GONE);
            } else {
                LSTrafficTv.setVisibility(View.GONE);
                trafficTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only the right margin changes: 100 dp in landscape, presumably to clear the landscape
     * command column, and 20 dp in portrait. The bottom margin is 20 dp in both.
     */
    private void updateScreenshotMargins() {
        if (windowMode == Configuration.ORIENTATION_LANDSCAPE) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) screenshotRl
                    .getLayoutParams();
            marginLayoutParams.setMargins(0, 0, DensityUtil2.dpToPx(getContext(), 100), DensityUtil2.dpToPx(getContext(), 20));
            screenshotRl.setLayoutParams(marginLayoutParams);
        } else {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) screenshotRl
                    .getLayoutParams();
            marginLayoutParams.setMargins(0, 0, DensityUtil2.dpToPx(getContext(), 20), DensityUtil2.dpToPx(getContext(), 20));
            screenshotRl.setLayoutParams(marginLayoutParams);
        }
    }

    /**
     * Scales dp by densityDpi / 160 and rounds half up. Example: densityDpi 480 gives a scale of
     * 3, so dp 20 becomes 60 + 0.5, which truncates to 60.
     */
    public static int toPixels(Configuration configuration, float dp) {
        final float scale = configuration.densityDpi / 160f;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Reads the current display size and sets the presenter's video size. In landscape the aspect
     * ratio comes from the screen itself. In portrait it is fixed at 16:9 (1.7777778).
     */
    private void updateScreenMatrix(Configuration config) {
        WindowManager wm = (WindowManager) BaseApplication.instance.getSystemService(Context.WINDOW_SERVICE);
        Point screenSize = new Point();
        wm.getDefaultDisplay().getSize(screenSize);
        int screenWidth = screenSize.x;
        int screenHight = screenSize.y;
        LogUtil.e("updateScreenMatrix", "LiveVideoFg : screenWidth = " + screenWidth + "; screenHight = " + screenHight);
        if (windowMode == Configuration.ORIENTATION_LANDSCAPE) {
            // Example: a 1920 x 1080 landscape screen gives setVideoSize(1920, 1.7777778), which
            // fills the screen exactly.
            presenter.setVideoSize(screenWidth, (float) screenWidth / screenHight);
        } else {
            presenter.setVideoSize(screenWidth, 1.7777778F);
        }

        if (activity != null) {
            if (activity instanceof MainLiveLandsVideoActivity) {
                ((MainLiveLandsVideoActivity) activity).getViewPager().setTouchForbidView(splayer);
            }
        }
    }

    /**
     * Portrait clears any running slide animation first, so GONE is not overridden by an
     * animation's fill state. Landscape slides both bars in.
     */
    private void updateLandscapeBars() {
        if (windowMode == Configuration.ORIENTATION_PORTRAIT) {
            rlLandTitleBar.clearAnimation();
            rlLandTitleBar.setVisibility(View.GONE);
            rlLandVideoCmd.clearAnimation();
            rlLandVideoCmd.setVisibility(View.GONE);
        } else {
            showLandscapeBars(true);
        }
    }

    /**
     * INVISIBLE, not GONE, keeps the player's space in the layout while the offline view covers
     * it.
     */
    private void updateSplayerVisibility() {
        if (device.getOnlineType() == OnlineType.OFFLINE) {
            splayer.setVisibility(View.INVISIBLE);
            rlOffline.setVisibility(View.VISIBLE);
        } else {
            splayer.setVisibility(View.VISIBLE);
            rlOffline.setVisibility(View.INVISIBLE);
        }
    }

    private void refreshPlayer() {
        presenter.startFlip();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        applyFlipType(flipType);
    }

    @BindView(R.id.iv_screenshot_preview)
    ImageView ivScreenShotPerview;

    @BindView(R.id.rl_screenshot)
    RelativeLayout screenshotRl;

    @BindView(R.id.record_play)
    ImageView imgRecord;

    /**
     * screenshotPath is set by onMessage and recordPath by onStreamStopped. fromScreenshot records
     * which of the two the preview panel currently shows.
     */
    private String screenshotPath;
    private String recordPath;
    private boolean fromScreenshot;

    @OnClick(R.id.iv_screenshot_preview)
    void onClickShotImage() {
        screenshotRl.setVisibility(View.GONE);
        cancelFadeAnimation();
        if (fromScreenshot) {
            if (VelravikApplication.mediaList == null) {
                VelravikApplication.mediaList = new LinkedList<>();
            }
            // The media list is shared through VelravikApplication and is created here on first use.
            Media newMedia = new Media(Uri.fromFile(new File(screenshotPath)));
            newMedia.setMediaType(MediaType.IMAGE);
            VelravikApplication.mediaList.addFirst(newMedia);
            Intent it = new Intent(getContext(), GalleryExplore.class);
            // Because addFirst just inserted newMedia, indexOf finds it at position 0, so the
            // gallery opens on the new screenshot.
            it.putExtra("currentPlayingIndex", VelravikApplication.mediaList.indexOf(newMedia));
            getActivity().startActivity(it);
        } else {
            // recordPath is the last videoFile passed to onStreamStopped and may be null if no
            // recording has finished yet.
            LocalRecordVideoActivity.start(getContext(), recordPath, recordPath);
        }
    }

    @BindView(R.id.img_cancle_notify)
    ImageView imgCanleMobieTip;

    @OnClick(R.id.img_cancle_notify)
    void onClickCancleNotify() {
        if (mobileTipRl.getVisibility() == View.VISIBLE) {
            showMobileTip(false);
        }
    }

    /**
     * audioOn starts as true, so the first tap on mute turns audio off and shows the toast.
     */
    private boolean recording;
    private boolean talking;
    private boolean audioOn = true;
    private boolean trafficShown = false;

    @BindView(R.id.btn_cloudrecord)
    ImageView ivCloudRecordBtn;

    @OnClick({R.id.btn_cloudrecord})
    public void onClickCloud(View v) {
        CloudAndSdActivity.start(getContext(), deviceId);
    }

    @OnClick({R.id.btn_mute, R.id.btn_land_mute_bg, R.id.icon_land_mute})
    public void onClickMute(View v) {
        if (isAudioOn()) {
            setAudioOn(false);
            ToastUtil.showToastResource(VelravikApplication.instance, R.string.talk_tip);
        } else {
            setAudioOn(true);
        }
        stopStream();
    }

    @BindView(R.id.btn_land_back)
    View ivLandBackBtn;
    @BindView(R.id.btn_land_more_cmd)
    View ivLandMoreBtn;

    @OnClick(R.id.btn_land_back)
    void onClickBack() {
        activity.onBackPressed();
    }

    /**
     * The cast has no instanceof check, so this button requires the host activity to be a
     * MainLiveLandsVideoActivity.
     */
    @OnClick({R.id.btn_land_more_cmd})
    void onClickMoreCmd() {
        ((MainLiveLandsVideoActivity) activity).onClickMoreBtn();
    }

    @OnClick(R.id.btn_fullscreen)
    public void onClickFullscreen(View v) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    @OnClick({R.id.btn_screenshot_bg, R.id.btn_screenshot, R.id.btn_land_screenshot, R.id.btn_land_screenshot_bg})
    public void onClickScreenShot(View v) {
        fromScreenshot = true;
        resumePlayback();
        screenshotRl.setVisibility(View.GONE);
        cancelFadeAnimation();
    }

    @Override
    public void onMessage(String message) {
        screenshotPath = message;
        if (fromScreenshot) showScreenshotPreview(message, false);
    }

    @Override
    public void showMessage(String message) {
        if (trafficShown) {
            if (windowMode == Configuration.ORIENTATION_PORTRAIT) {
                if (trafficTv != null)
                    trafficTv.setText(message);
            } else {
                if (LSTrafficTv != null)
                    LSTrafficTv.setText(message);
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
    public void onChannelsLoaded(int count, String[] channelIds) {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LSWatcherLayout.setVisibility(View.VISIBLE);
            watcherLayout.setVisibility(View.GONE);
        } else {
            LSWatcherLayout.setVisibility(View.GONE);
            watcherLayout.setVisibility(View.VISIBLE);
        }
        watcherTv.setText(String.valueOf(count));
        LSWatcherTv.setText(String.valueOf(count));
    }

    @Override
    public void onPlayReset() {
        watcherLayout.setVisibility(View.GONE);
        LSWatcherLayout.setVisibility(View.GONE);
    }

    @Override
    public void onTalkStateMessage(PlayState talkState, String message) {

    }

    @BindView(R.id.mobile_notify_tip)
    RelativeLayout mobileTipRl;
    @BindView(R.id.tv_mobile_tip)
    TextView tvMobileTip;

    /**
     * Shows the preview panel 300 ms later on the thread that created the Handler. The panel then
     * fades out by itself through fadeOutView, so it disappears about 3.8 s after this call (300
     * ms wait, 3000 ms start delay, 500 ms fade).
     */
    private void showScreenshotPreview(String path, final boolean delay) {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // delay is true only when called from onStreamStopped, so the record mark appears
                // on video thumbnails and not on screenshot thumbnails.
                imgRecord.setVisibility(delay ? View.VISIBLE : View.GONE);
                if (fadeAnimator != null) {
                    fadeAnimator.cancel();
                }
                // If the panel is already showing, it is reused without a second fade-in and only
                // the image and fade-out timer are replaced.
                if (!screenshotRl.isShown()) {
                    screenshotRl.setVisibility(View.VISIBLE);
                    ObjectAnimator oa = ObjectAnimator.ofFloat(screenshotRl, "alpha", 0, 1).setDuration(100);
                    oa.start();
                }
                Glide.with(getContext()).asBitmap()
                        .load("file://" + path).apply
                        (new com.bumptech.glide.request.RequestOptions()
                                .placeholder(R.drawable.temp_defalt_screenshot)
                                .error(R.drawable.temp_defalt_screenshot))
                        .transition(BitmapTransitionOptions.withCrossFade(400)).into(ivScreenShotPerview);
                fadeOutView(screenshotRl);
            }
        }, 300);
    }

    /**
     * Holds the panel's current fade-out so a new preview or a button tap can cancel it before it
     * hides the panel.
     */
    ObjectAnimator fadeAnimator;

    /**
     * Waits 3000 ms, fades alpha from 1 to 0 over 500 ms, then sets the view to GONE. The listener
     * is added right after start, which is still within the start delay.
     */
    public void fadeOutView(final View view) {
        fadeAnimator = ObjectAnimator.ofFloat(view, "alpha", 1, 0).setDuration(500);
        fadeAnimator.setStartDelay(3000);
        fadeAnimator.start();
        fadeAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator arg0) {

            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator arg0) {

            }

            @Override
            public void onAnimationRepeat(Animator arg0) {

            }
        });
    }

    /**
     * Cancelling an Android ObjectAnimator also calls onAnimationEnd, so a cancelled fade still
     * sets the panel to GONE.
     */
    public void cancelFadeAnimation() {
        if (fadeAnimator != null) {
            fadeAnimator.cancel();
        }
    }

    private boolean isPortrait() {
        return windowMode == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Starts as HORIZONTAL and is replaced by each onFlipChanged. It is read when the radio group
     * changes.
     */
    FlipType flipType = FlipType.HORIZONTAL;

    @OnClick({R.id.btn_land_talk, R.id.btn_land_talk_bg, R.id.btn_talk, R.id.btn_talk_bg})
    public void onClickTalk(View v) {
        if (Build.VERSION.SDK_INT >= 23) {
            int permissionCheck = ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 321);
            } else {
                toggleTalk();
            }
        } else {
            toggleTalk();
        }
    }

    /**
     * The toast appears only when talk turns on. stopPlayback runs on both the on and off
     * transitions.
     */
    private void toggleTalk() {
        if (isTalking()) {
            setTalking(false);
        } else {
            ToastUtil.showToastResource(getActivity(), R.string.talk_tip);
            setTalking(true);
        }
        stopPlayback();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 321 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && grantResults.length > 0) {
            int permissionCheck = grantResults[0];
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                InfoDialog infoDialog = new InfoDialog(activity);
                infoDialog.setMessageTextRes(R.string.permission_denied_tips)
                        .setTitleVisible(false)
                        .setCancelVisible(true)
                        .setCancelText(R.string.cancel)
                        .setOkText(R.string.go_setting)
                        .setListener((dialog, v, buttonType) -> {
                            if (buttonType == InfoDialog.ButtonType.CANCEL) {
                                dialog.dismiss();
                            } else if (buttonType == InfoDialog.ButtonType.OK) {
                                // Opens this app's system details page so the user can grant the
                                // microphone permission by hand. The dialog is dismissed after the
                                // page is launched.
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
                                intent.addCategory(Intent.CATEGORY_DEFAULT);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                activity.startActivity(intent);
                                dialog.dismiss();
                            }
                        });
                infoDialog.show();
            } else {
                toggleTalk();
            }
        }
    }

    @Override
    public void onTalkStarted() {
    }

    @Override
    public void onTalkRunning() {
        super.onTalkRunning();
    }

    @Override
    public void onTalkStartFailed(String msg) {
        setTalking(false);
    }

    @Override
    public void onTalkIdle() {
        setTalking(false);
    }

    /**
     * recordRequested makes onStreamStopped show a preview once. pendingRecordSave tells
     * onStreamStopped to turn audio back on after a recording that muted it.
     */
    private boolean recordRequested;
    private PlayState playState;
    private boolean pendingRecordSave;

    @OnClick({R.id.btn_land_record, R.id.btn_land_record_bg, R.id.btn_record, R.id.btn_record_bg})
    public void onClickRecord(View v) {
        screenshotRl.setVisibility(View.GONE);
        cancelFadeAnimation();
        recordRequested = true;
        fromScreenshot = false;
        if (isRecording()) {
            setRecording(false);
        } else {
            setRecording(true);
        }
        pausePlayback();
        // Audio is muted only if it was on. Example: audio on and record tapped sets
        // pendingRecordSave, and onStreamStopped later calls startAudio and setAudioOn(true). If
        // audio was already off, it stays off.
        if (isAudioOn()) {
            presenter.stopAudio();
            presenter.setMute(true);
            pendingRecordSave = true;
        }
    }

    @Override
    public void onStreamStarted(String audioFile, String videoFile) {
        if (tvRecordTime.getVisibility() != View.VISIBLE) {
            tvRecordTime.setVisibility(View.VISIBLE);
        }
        if (tvLandRecordTime.getVisibility() != View.VISIBLE) {
            tvLandRecordTime.setVisibility(View.VISIBLE);
        }

        tvRecordTime.setText(audioFile);
        tvLandRecordTime.setText(audioFile);
    }

    @Override
    public void onVideoRunning() {
        setControlsEnabled(true);

    }

    @Override
    public void onVideoFailed() {
        setControlsEnabled(false);

    }

    @Override
    public void onVideoEnded() {

    }

    @Override
    public void onStreamStopped(String audioFile, String videoFile) {
        recordPath = videoFile;
        tvRecordTime.setVisibility(View.GONE);
        if (tvLandRecordTime.getVisibility() == View.VISIBLE) {
            tvLandRecordTime.setVisibility(View.GONE);
        }
        if (videoFile != null && recordRequested) {
            recordRequested = false;
            showScreenshotPreview(videoFile, true);
        }
        // pendingRecordSave is always cleared and recording is always set to false, whatever the
        // outcome, so the next record tap starts from a clean state.
        if (pendingRecordSave) {
            presenter.startAudio();
            setAudioOn(true);
        }
        pendingRecordSave = false;
        setRecording(false);
    }

    /**
     * Forwards the flip to the presenter without checking whether playback is running.
     */
    public void applyFlipType(FlipType flipType) {
        presenter.setFlipType(flipType);
    }

    public void onViewHidden(View view) {

    }

    /**
     * Each call toggles the presenter's screen state, so an even number of calls leaves it
     * unchanged.
     */
    public void onOverlayShown(View view) {
        presenter.toggleScreen();
    }

    /**
     * Treats the player's source items as Device objects and returns the ids that splayer reports
     * as selectable, in source order. An empty source gives an empty list.
     */
    private List<String> getOnlineDeviceIds() {
        List<String> devices = new ArrayList<>();
        List<Device> devicesData = (List<Device>) (List) splayer.getSource();
        for (Device device : devicesData) {
            UniqueId.KeyUniqueId uniqueId = new UniqueId.KeyUniqueId(device.getDeviceId());
            if (splayer.isItemSelectable(uniqueId)) devices.add(device.getDeviceId());
        }
        return devices;
    }

    public void loadVideoConfig() {
        SharedPreferences pref = ContextUtil.get().getContext().getSharedPreferences("VIDEO_CONFIG", Context.MODE_PRIVATE);
        pref.getInt(deviceId, 100);
    }


    @Override
    public void onDeviceState(String deviceId, PlayState state) {
        super.onDeviceState(deviceId, state);
        // for battery
        if (state == PlayState.RUNNING) {
            // A battery query runs for any device that reaches RUNNING and supports battery, not
            // only this fragment's device.
            if (DeviceFeatureHelper.isSupportBattery(DeviceCache.getInstance().getDevice(deviceId))) {
                ArrayList<String> deviceIds = new ArrayList<>();
                deviceIds.add(deviceId);
                helper.queryBattery(deviceIds);
            }
            // Only this fragment's device moves the presenter on: a RUNNING state triggers the
            // running notice and a stream-state query.
            if (LiveVideoFragment.this.deviceId.equals(deviceId)) {
                presenter.notifyVideoRunning(LiveVideoFragment.this.deviceId);
                presenter.queryStreamState(LiveVideoFragment.this.deviceId);
            }
        }
        // Both a stop and a failed start release this device's video, so the next onResume starts
        // from nothing.
        if ((state == PlayState.STOPPED || state == PlayState.START_FAIL) && LiveVideoFragment.this.deviceId.equals
                (deviceId)) {
            presenter.releaseVideo(LiveVideoFragment.this.deviceId);
        }
    }

    @Override
    public void onDeviceListChanged(List<BatteryStatus> deviceBattery) {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors onResume: an offline device never started playback or the screenshot receiver,
        // so neither is released for it. The helper and watcher timer are stopped in both cases
        // because onResume always starts them.
        if (device.getOnlineType() != OnlineType.OFFLINE) {
            presenter.stopVideo();
            // This local device, taken from DeviceCache, hides the field. The suspend check uses
            // the cached entry, while applySuspend receives the field through
            // LiveVideoFragment.this.device.
            Device device = DeviceCache.getInstance().getDevice(deviceId);

            if (DeviceFeatureHelper.isSuspend(device)) {
                SuspendManager.applySuspend(LiveVideoFragment.this.device, SuspendLevel.SUSPEND);
            }
            unregisterScreenshotReceiver();
            presenter.startTrafficMonitor();
        }
        helper.stop();
        stopWatcherTimer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        helper.release();
        Crouton.clearCroutonsForActivity(getActivity());
        presenter.releaseVideo(deviceId);
        presenter2.stopWatching();
    }

    @Override
    public void onFlipChanged(FlipType flipType) {
        this.flipType = flipType;
    }

    /**
     * A new ticker is created on every onResume, and stopWatcherTimer stops only the most recent
     * one.
     */
    private TimeTicker watcherTimer;

    /**
     * Ticks every 1000 ms and calls onTick with a timestamp in format mode 2.
     */
    private void startWatcherTimer() {
        watcherTimer = TimeTicker.newInstance();
        watcherTimer.setFormatMode(2);
        watcherTimer.setIntervalMillis(1000);
        watcherTimer.setListener(this);
        watcherTimer.start();
    }

    private void stopWatcherTimer() {
        watcherTimer.stop();
    }

    @Override
    public void onTick(long elapsedMillis, final String timeStamp) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvNowTime.setText(timeStamp);
            }
        });
    }

    @BindView(R.id.watcher_layout)
    LinearLayout watcherLayout;
    @BindView(R.id.watcher_tv)
    TextView watcherTv;

    @BindView(R.id.watcher_layout_land)
    LinearLayout LSWatcherLayout;
    @BindView(R.id.watcher_tv_land)
    TextView LSWatcherTv;

    @BindView(R.id.traffic_tv)
    TextView trafficTv;
    @BindView(R.id.traffic_tv_land)
    TextView LSTrafficTv;

    @BindView(R.id.icon_record)
    ImageView iconRecord;
    @BindView(R.id.icon_land_record)
    ImageView landIconRecord;

    @BindView(R.id.btn_talk_bg)
    ImageView ivTalkBtn;
    @BindView(R.id.btn_land_talk_bg)
    View ivLandTalkBtn;

    @BindView(R.id.btn_record_bg)
    ImageView ivRecordBtn;
    @BindView(R.id.btn_land_record_bg)
    View ivLandRecordBtn;

    @BindView(R.id.btn_mute)
    ImageView ivMuteBtn;
    @BindView(R.id.btn_land_mute_bg)
    View ivLandMuteBtn;
    @BindView(R.id.icon_land_mute)
    ImageView icLandMute;

    @BindView(R.id.btn_screenshot_bg)
    ImageView ivScreenShotBtn;
    @BindView(R.id.btn_land_screenshot_bg)
    View ivLandScreenShotBtn;

    private boolean isRecording() {
        return recording;
    }

    /**
     * Sets both record buttons to selected and shows the stop icon while recording, and reverses
     * both when recording ends.
     */
    private void setRecording(boolean recording) {
        this.recording = recording;
        if (this.recording) {
            ivRecordBtn.setSelected(true);
            ivLandRecordBtn.setSelected(true);

            iconRecord.setImageResource(R.drawable.icon_stop);
            landIconRecord.setImageResource(R.drawable.icon_stop);
        } else {
            ivRecordBtn.setSelected(false);
            ivLandRecordBtn.setSelected(false);

            iconRecord.setImageResource(R.drawable.icon_record);
            landIconRecord.setImageResource(R.drawable.icon_record);
        }
    }

    private boolean isTalking() {
        return talking;
    }

    /**
     * Keeps the portrait and landscape talk buttons selected exactly while talk is on.
     */
    private void setTalking(boolean talking) {
        this.talking = talking;
        if (this.talking) {
            ivTalkBtn.setSelected(true);
            ivLandTalkBtn.setSelected(true);
        } else {
            ivTalkBtn.setSelected(false);
            ivLandTalkBtn.setSelected(false);
        }
    }

    private boolean isAudioOn() {
        return audioOn;
    }

    /**
     * While audio is on, the mute icon is shown, since muting is the available action. Muted audio
     * shows the audio icon.
     */
    private void setAudioOn(boolean audioOn) {
        this.audioOn = audioOn;
        if (isAudioOn()) {
            ivMuteBtn.setImageResource(R.drawable.icon_mute);
            icLandMute.setImageResource(R.drawable.icon_mute);
        } else {
            ivMuteBtn.setImageResource(R.drawable.icon_audio);
            icLandMute.setImageResource(R.drawable.icon_audio);
        }
    }

    /**
     * Switches all eight action controls, portrait and landscape, together. The fullscreen and
     * cloud buttons are not affected.
     */
    private void setControlsEnabled(boolean enabled) {
        ivLandTalkBtn.setEnabled(enabled);
        ivTalkBtn.setEnabled(enabled);
        ivLandRecordBtn.setEnabled(enabled);
        ivRecordBtn.setEnabled(enabled);
        ivLandMuteBtn.setEnabled(enabled);
        ivMuteBtn.setEnabled(enabled);
        ivLandScreenShotBtn.setEnabled(enabled);
        ivScreenShotBtn.setEnabled(enabled);
    }

    @BindView(R.id.rl_land_title_bar)
    RelativeLayout rlLandTitleBar;
    @BindView(R.id.rl_land_video_cmd)
    LinearLayout rlLandVideoCmd;

    /**
     * titleVisible is the state the bars are moving toward. titleAnimating is set when the title
     * slide starts and cleared when it ends, and while it is set animateLandscapeBars starts
     * nothing.
     */
    boolean titleVisible = false;
    boolean titleAnimating = false;
    ObjectAnimator mobileTipAnimator;

    /**
     * Flips titleVisible and animates toward the new value. It is called from onDeviceMessage, and
     * only in landscape.
     */
    private void toggleLandscapeBars() {
        if (!titleVisible) {
            titleVisible = true;
            animateLandscapeBars(titleVisible);
        } else {
            titleVisible = false;
            animateLandscapeBars(false);
        }
    }

    /**
     * Sets the target state directly instead of flipping it. updateLandscapeBars calls it with
     * true when the screen enters landscape.
     */
    private void showLandscapeBars(boolean visible) {
        titleVisible = visible;
        animateLandscapeBars(visible);
    }

    /**
     * Offsets are fractions of each bar's own size. Showing slides the title bar down from one
     * height above and the command column in from one width to the right. Hiding reverses both
     * moves.
     */
    private void animateLandscapeBars(final boolean visible) {
        if(!titleAnimating) {
            TranslateAnimation titleAnimation = null;
            TranslateAnimation cmdAnimation = null;
            if (visible) {
                titleAnimation = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);

                cmdAnimation = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
            } else {
                titleAnimation = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);

                cmdAnimation = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1,
                        Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
            }
            titleAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    rlLandTitleBar.setVisibility(View.VISIBLE);
                    titleAnimating = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // When the slide ends, a hidden bar becomes INVISIBLE, not GONE, so the layout
                    // keeps its space for the next slide-in.
                    animation.setFillAfter(true);
                    if (!visible) {
                        rlLandTitleBar.setVisibility(View.INVISIBLE);
                    } else {
                        rlLandTitleBar.setVisibility(View.VISIBLE);
                    }
                    titleAnimating = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            cmdAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    rlLandVideoCmd.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    animation.setFillAfter(true);
                    if (!visible) {
                        rlLandVideoCmd.setVisibility(View.INVISIBLE);
                    } else {
                        rlLandVideoCmd.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            // Both bars move over the same 400 ms, so they arrive together.
            titleAnimation.setDuration(400);
            cmdAnimation.setDuration(400);
            // Clearing the current animation first stops any slide that is still running before
            // the new one starts.
            rlLandTitleBar.clearAnimation();
            rlLandTitleBar.startAnimation(titleAnimation);
            rlLandVideoCmd.clearAnimation();
            rlLandVideoCmd.startAnimation(cmdAnimation);
        }
    }

    @Override
    public void onDataRefresh() {

    }

    @Override
    public void onDeviceMessage(String message) {
        if (windowMode == Configuration.ORIENTATION_LANDSCAPE)
            toggleLandscapeBars();
    }

    @Override
    public void onPlaybackStart() {
        if (mobileTipRl.getVisibility() == View.GONE) {
            showMobileTip(true);
        }
    }

    @Override
    public void onPlaybackStop() {
        if (mobileTipRl.getVisibility() == View.VISIBLE) {
            showMobileTip(false);
        }
    }

    /**
     * Fades in over 100 ms. Fades out over 600 ms and sets the view to GONE at the end, which is
     * the state onPlaybackStart checks for.
     */
    private void showMobileTip(boolean isOpen) {
        if (isOpen) {
            mobileTipRl.setVisibility(View.VISIBLE);

            ObjectAnimator oa = ObjectAnimator.ofFloat(mobileTipRl, "alpha", 0, 1).setDuration(100);
            oa.start();

        } else {
            mobileTipAnimator = ObjectAnimator.ofFloat(mobileTipRl, "alpha", 1, 0).setDuration(600);
            mobileTipAnimator.start();
            mobileTipAnimator.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator arg0) {

                }

                @Override
                public void onAnimationEnd(Animator arg0) {
                    mobileTipRl.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator arg0) {

                }

                @Override
                public void onAnimationRepeat(Animator arg0) {

                }
            });
        }
    }
}
