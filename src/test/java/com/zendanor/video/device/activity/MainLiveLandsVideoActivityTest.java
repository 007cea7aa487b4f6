/*
 * Reaches MainLiveLandsVideoActivity as a user would. An alarm broadcast yields a notification,
 * and its saved intent opens the activity. The consent dialog is then accepted, and the test waits
 * for a LiveVideoFragment and for the camera to stream video. On that path the tests check
 * promotion choice and repetition, then snapshot and clip previews. The clip's preview must open
 * LocalRecordVideoActivity on the recorded file. setUp resets PreferenceStore's singleton, the
 * platform and the camera, so each test starts alike. Every opened activity is kept so that
 * tearDown can close it.
 */
package com.zendanor.video.device.activity;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.garviza.video.plugin.R;
import com.garviza.video.plugin.c314.setting.LiveScreen;
import com.velravik.cloud.activity.OrderDetailWebViewActivity;
import com.velravik.sdk.PlatformServicesTest;
import com.velravik.sdk.platform.constant.v3.message.PushMsgType;
import com.velravik.sdk.platform.entity.v3.PushMsg;
import com.velravik.player.SPlayerTest;
import com.zendanor.video.broadcast.PushMsgBroadCastReceiver;
import com.zendanor.video.device.videotype.LiveVideoFragment;
import com.zendanor.video.dialog.PromotionDialog;
import com.zendanor.video.preference.PreferenceStore;
import com.zendanor.video.util.HaiqueStorageUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.VelravikApplication;
import camera.Camera;
import cloud.CloudPlatform;

import static com.garviza.video.plugin.c314.setting.LiveScreen.until;
import static com.garviza.video.plugin.c314.setting.PlanScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 72 and 74: a tap on an alarm notification opens the legacy live view, which plays the camera, takes snapshots and clips and plays a clip from its preview. */
@RunWith(RobolectricTestRunner.class)
public class MainLiveLandsVideoActivityTest {
    /**
     * Latched to true by the layout listener once the preview is visible; previewShown reads it
     * and resets it.
     */
    private final AtomicBoolean shown = new AtomicBoolean();
    /**
     * The platform's record of the camera, where the tests put promotions.
     */
    private CloudPlatform.Camera cloud;
    /** The notification's intent. */
    private Intent tap;
    /**
     * The promotion tapped last, so promotionTapped waits for a different dialog next time.
     */
    private Dialog promotion;

    /** The legacy views opened, closed after each test so that none plays on. */
    private final List<ActivityController<MainLiveLandsVideoActivity>> opened = new ArrayList<>();

    @After
    public void tearDown() {
        for (ActivityController<MainLiveLandsVideoActivity> live : opened) {
            // close() takes each activity through to destroy, so that none keeps playing.
            live.close();
        }
        SPlayerTest.closeCamera();
    }

    private MainLiveLandsVideoActivity openLegacyView() {
        // Reuses the notification's intent, so openFromTheAlarm must have run first to set tap.
        opened.add(Robolectric.buildActivity(MainLiveLandsVideoActivity.class, tap).setup());
        return opened.get(opened.size() - 1).get();
    }

    @Before
    public void setUp() {
        // Clearing the static instance makes getInstance build a new store, rather than keep
        // values from an earlier test.
        ReflectionHelpers.setStaticField(PreferenceStore.class, "instance", null);
        cloud = PlatformServicesTest.openPlatform().addCamera("c314-0001", "Camera");
        // Clears the camera's state from earlier tests, such as which streams are open.
        Camera.get().reset();
    }

    private Activity openFromTheAlarm() {
        // Only the call's effect on the platform is needed; the returned code is not used.
        PlatformServicesTest.hostCode();
        VelravikApplication.getInstance().setUserRole("owner");
        Application app = RuntimeEnvironment.getApplication();
        PushMsg msg = new PushMsg();
        msg.setMsgType(PushMsgType.MOTION);
        msg.setAlarmDeviceId("c314-0001");
        app.sendBroadcast(new Intent(PushMsgBroadCastReceiver.ALARM_MSG_ACTION).putExtra(PushMsgBroadCastReceiver.EXTRA_MSG_KEY, msg));
        // Polled rather than idled once, so the check waits until the receiver has posted.
        until("the notification", () -> !shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        tap = shadowOf(shown.contentIntent).getSavedIntent();

        Activity live = openLegacyView();
        // The consent dialog is the latest dialog right after setup; tapping OK lets the live view
        // go on.
        Dialog consent = ShadowDialog.getLatestDialog();
        consent.findViewById(R.id.velravik_info_dialog_ok_btn).performClick();
        until("the live fragment", () -> ((MainLiveLandsVideoActivity) live).getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof LiveVideoFragment));
        until("the camera's video", () -> Camera.get().isStreaming("video"));
        return live;
    }

    @Test
    public void theAlarmNotificationOpensTheLegacyLiveViewWithTheCamerasVideo() {
        openFromTheAlarm();
    }

    /** Whether the preview has shown since the last call: it shows 300 ms after the file comes and fades 3.5 s later. */
    private boolean previewShown() {
        // Each poll advances the clock 100 ms, so the preview's 300 ms show and 3.5 s fade move
        // along under until's polling. getAndSet clears the latch, so one sighting counts once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return shown.getAndSet(false);
    }

    /** Taps the next promotion that shows; returns the promotion id the pay page is opened with. */
    private int promotionTapped() {
        // It must be a PromotionDialog, not the one already tapped, and currently showing.
        until("a promotion", () -> ShadowDialog.getLatestDialog() instanceof PromotionDialog && ShadowDialog.getLatestDialog() != promotion
                && ShadowDialog.getLatestDialog().isShowing());
        promotion = ShadowDialog.getLatestDialog();
        promotion.findViewById(R.id.content).performClick();
        Intent[] page = new Intent[1];
        // A one-element array lets the lambda keep the started intent, since a lambda cannot
        // assign a local.
        until("the pay page", () -> (page[0] = LiveScreen.started()) != null);
        assertEquals(OrderDetailWebViewActivity.class.getName(), page[0].getComponent().getClassName());
        // Gives 0 if the pay page was opened without an activity_id.
        return page[0].getIntExtra("activity_id", 0);
    }

    @Test
    public void aPromotionInTheUsersLanguageShowsOnceAndLeadsToThePayPage() {
        // Ids 6 (CN), 7 (EN) and 8 (EN). The first view shows 7, skipping the CN entry. A second
        // view shows 8, because 7 has already been shown.
        cloud.promotions.put(6, "CN");
        cloud.promotions.put(7, "EN");
        cloud.promotions.put(8, "EN");
        openFromTheAlarm();
        assertEquals(7, promotionTapped());

        // A second legacy view opened from the same notification intent.
        openLegacyView();
        assertEquals(8, promotionTapped());
    }

    @Test
    public void aSnapshotAndAClipShowTheirPreviewAndTheClipPlays() {
        View live = ((MainLiveLandsVideoActivity) openFromTheAlarm()).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof LiveVideoFragment).findFirst().get().getView();
        // An enabled screenshot button shows the live controls are ready.
        until("the controls", () -> live.findViewById(R.id.btn_screenshot_bg).isEnabled());
        View preview = live.findViewById(R.id.rl_screenshot); // the renderer's threads run the clock on
        // The listener runs on every layout pass. compareAndSet only ever moves the latch from
        // false to true, so a sighting survives until previewShown reads it.
        live.getViewTreeObserver().addOnGlobalLayoutListener(() -> shown.compareAndSet(false, preview.isShown()));

        tap(live.findViewById(R.id.btn_screenshot_bg));
        until("the snapshot's preview", () -> previewShown());
        tap(live.findViewById(R.id.btn_record_bg)); // hides the snapshot's preview
        // Resets the latch, so that only a new showing counts for the clip's preview.
        shown.set(false);
        // Clips are stored under the signed-in user's account.
        File clips = HaiqueStorageUtil.getVideoDir(VelravikApplication.getInstance().getUserAccount());
        // Waits for exactly one file that already holds data: the clip being written.
        until("the clip's frames", () -> clips.listFiles() != null && clips.listFiles().length == 1 && clips.listFiles()[0].length() > 0);
        // The second tap stops the recording.
        tap(live.findViewById(R.id.btn_record_bg));
        until("the clip's preview", () -> previewShown() && live.findViewById(R.id.record_play).getVisibility() == View.VISIBLE);
        // Tapping the preview opens the clip in the local record screen.
        tap(live.findViewById(R.id.rl_screenshot));
        Intent played = LiveScreen.started();
        assertEquals(LocalRecordVideoActivity.class.getName(), played.getComponent().getClassName());
        // The player is given the path of the one clip file.
        assertEquals(clips.listFiles()[0].getPath(), played.getStringExtra("filePath"));
    }
}
