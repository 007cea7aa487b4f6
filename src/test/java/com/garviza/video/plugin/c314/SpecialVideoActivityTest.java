/*
 * End-to-end Robolectric tests. The plug-in is launched through HostLauncher with a camera's
 * extras, dialogs are answered as they appear, and the test polls until the simulated Camera, the
 * CloudPlatform or the screens show the expected effect. setUp resets shared singletons and fills
 * the extras. tearDown closes every screen and the camera. start and startLive walk the fixed
 * sequence of dialogs, and the tests vary the extras or the platform beforehand.
 */
package com.garviza.video.plugin.c314;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.garviza.video.plugin.R;
import com.garviza.video.plugin.c314.setting.OfflineSettingActivity;
import com.velravik.player.SPlayerTest;
import com.velravik.sdk.PlatformServicesTest;
import com.zendanor.video.account.activity.DevAddByOtherActivity;
import com.zendanor.video.device.activity.MainLiveVideoActivity;
import com.zendanor.video.preference.PreferenceStore;
import com.zendanor.video.util.HaiqueStorageUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import app.VelravikApplication;
import camera.Camera;
import cloud.CloudPlatform;
import host.HostLauncher;

import static com.garviza.video.plugin.c314.setting.LiveScreen.tap;
import static com.garviza.video.plugin.c314.setting.LiveScreen.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1-27 from the start: the host starts the entry activity with the camera's extras. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpecialVideoActivityTest {
    /**
     * JUnit makes a new instance for each test, so this map starts empty each time and a test may
     * edit it before starting.
     */
    private final Map<String, String> extras = new LinkedHashMap<>();

    @Before
    public void setUp() {
        // The singleton is cleared so that preferences cached by an earlier test do not carry
        // over.
        ReflectionHelpers.setStaticField(PreferenceStore.class, "instance", null);
        PlatformServicesTest.openPlatform();
        Camera.get().reset();
        // Each space-separated key=value pair becomes an extra, so neither keys nor values may
        // contain spaces or '='.
        for (String pair : "uuid=c314-0001 deviceId=c314-0001 deviceName=Camera deviceRoomName=Living roomList=Living role=owner".split(" ")) {
            extras.put(pair.split("=")[0], pair.split("=")[1]);
        }
    }

    @After
    public void tearDown() {
        HostLauncher.closeAll(); // so that no screen of this test plays on into the next
        SPlayerTest.closeCamera();
    }

    /** Starts the plug-in as the host does and answers the terms dialog; returns the live screen. */
    private Activity start(boolean agree) {
        Activity live = HostLauncher.start(extras);
        assertTrue(live instanceof SpecialVideoActivity);
        // The first dialog is the terms dialog. OK agrees; cancel refuses.
        answer(agree ? R.id.velravik_info_dialog_ok_btn : R.id.velravik_info_dialog_cancel_btn);
        return live;
    }

    /**
     * Past the terms, the auto-start permission (declined), the AI agreement (accepted) and the
     * mobile-data gate (Robolectric's network is mobile) to the live video.
     */
    private Activity startLive() {
        Activity live = start(true);
        answer(R.id.velravik_info_dialog_cancel_btn);
        answer(R.id.velravik_info_dialog_ok_btn);
        until("the mobile-data gate", () -> live.findViewById(R.id.layout_mobile_play_control) != null
                && live.findViewById(R.id.layout_mobile_play_control).isShown());
        // The camera must not stream before the play tap, so the stream is shown to start from
        // that tap.
        assertTrue(!Camera.get().isStreaming("video"));
        tap(live, R.id.img_mobile_play);
        until("the camera's video", () -> Camera.get().isStreaming("video") && live.findViewById(R.id.rl_screenshot).isEnabled());
        return live;
    }

    /**
     * This holds the dialog tapped last. answer waits for a different dialog, so one that is still
     * closing is not tapped twice.
     */
    private Dialog answered;

    /** Waits for a new dialog with that button and taps it. */
    private void answer(int button) {
        until("a dialog", () -> ShadowDialog.getLatestDialog() != answered && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(button) != null);
        answered = ShadowDialog.getLatestDialog();
        answered.findViewById(button).performClick();
    }

    @Test
    public void acceptedTermsSignInAndShowTheCamerasLiveVideo() throws Exception {
        Activity live = startLive();
        // The saved screenshot must be a non-empty file.
        assertTrue(HostLauncher.screenshot(live, new File("target/test-screens/live.png")).length() > 0);
        assertEquals("Camera", ((TextView) live.findViewById(R.id.tv_dev_title)).getText().toString());
    }

    @Test
    public void aCameraOnAnotherHostUsersAccountNamesItsMaskedOwner() {
        CloudPlatform platform = CloudPlatform.start();
        CloudPlatform.Account neighbour = platform.addAccount("neighbour", null);
        // The owner's host account is a phone number, so the notice masks it as the first three
        // and last four digits: "13812345678" becomes "138****5678".
        neighbour.hostAccount = "13812345678";
        platform.addCamera("c314-0001", "Camera").owner = neighbour.id;
        start(true);
        answer(R.id.velravik_info_dialog_cancel_btn);
        answer(R.id.velravik_info_dialog_ok_btn);

        // No play tap is needed here; the owner check leads to DevAddByOtherActivity instead of
        // the live video.
        until("the owner's notice", () -> HostLauncher.follow() instanceof DevAddByOtherActivity);
        Activity notice = HostLauncher.top();
        assertTrue(((TextView) notice.findViewById(R.id.tv_bind_tip)).getText().toString().contains("138****5678"));
        tap(notice, R.id.btn_more_cmd);
        assertTrue(HostLauncher.follow() instanceof OfflineSettingActivity);
    }

    @Test
    public void refusedTermsCloseThePlugIn() {
        // Cancelling the terms finishes the activity.
        assertTrue(start(false).isFinishing());
    }

    @Test
    public void aMissingUuidShowsTheToastAndGoesNoFurther() {
        extras.remove("uuid");
        // Without a uuid, the launch stays on MainLiveVideoActivity and the toast's text is
        // checked.
        assertTrue(HostLauncher.start(extras) instanceof MainLiveVideoActivity);
        assertEquals("未获取到设备ID", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void snapshotRecordingAndTalkReachTheCameraAndTheFiles() {
        Application app = RuntimeEnvironment.getApplication();
        // Talk-back needs the microphone permission granted beforehand.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity live = startLive();
        String user = VelravikApplication.getInstance().getUserAccount();

        tap(live, R.id.rl_screenshot);
        // Exactly one snapshot file must appear in the user's snapshot directory.
        until("a snapshot", () -> count(HaiqueStorageUtil.getSnapshotDir(user)) == 1);
        tap(live, R.id.rl_record);
        until("the recording", () -> count(HaiqueStorageUtil.getVideoDir(user)) == 1);
        // The second tap ends the recording.
        tap(live, R.id.rl_record);
        SPlayerTest.speak();
        tap(live, R.id.rl_talk);
        until("talk back", () -> !Camera.get().talkBack().isEmpty());
        until("talking shown", () -> live.findViewById(R.id.rl_talk).isSelected() && live.findViewById(R.id.rl_talk).isEnabled()
                && live.findViewById(R.id.tv_talking).isShown());
        tap(live, R.id.rl_talk);
        // The second talk tap must call StopTalkBack exactly once.
        until("the talk to stop", () -> Camera.get().calls("StopTalkBack") == 1);
    }

    @Test
    public void aTapOnTheSleepingCameraWakesItAndItsVideoPlays() {
        CloudPlatform.Camera cloud = PlatformServicesTest.openPlatform().addCamera("c314-0001", "Camera");
        // The platform and the camera both start with a status other than the ones checked at the
        // end. Waking must set the camera's DevStatus.status to 0 and bring the platform's online
        // value to 1.
        cloud.online = 2;
        Camera.get().setSetting("DevStatus.status", 1);
        Activity live = start(true);
        answer(R.id.velravik_info_dialog_cancel_btn);
        answer(R.id.velravik_info_dialog_ok_btn);
        until("the sleep panel", () -> live.findViewById(R.id.sleep_rl) != null && live.findViewById(R.id.sleep_rl).isShown());

        tap(live, R.id.sleep_rl);
        until("the mobile-data gate", () -> live.findViewById(R.id.layout_mobile_play_control).isShown());
        tap(live, R.id.img_mobile_play);
        until("the camera's video", () -> Camera.get().isStreaming("video"));
        assertEquals(0, Camera.get().setting("DevStatus.status"));
        until("the platform's record", () -> cloud.online == 1);
    }

    @Test
    public void theFirstPanoramaDrawRunsToItsEndAndIsStitched() {
        Activity live = startLive();
        tap(live, R.id.btn_first_draw);
        answer(R.id.velravik_info_dialog_ok_btn);
        // Confirming the first draw stores PANORAMA_FIRST as 1 before the camera is asked to
        // stitch.
        assertEquals(1, (int) PreferenceStore.getInstance(live).getIntCached("PANORAMA_FIRST", 0));
        until("the stitched panorama", () -> Camera.get().calls("DrawPanoramic") == 1);
    }

    @Test
    public void aNamedPresetAndThePtzUnlockReachTheCamera() {
        Activity live = startLive();
        tap(live, R.id.img_add_psp_first);
        until("the preset dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.et_psp_name) != null);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_psp_name)).setText("Door");
        // The name typed into the preset dialog goes with the OK tap and must reach the camera's
        // presets.
        answer(R.id.velravik_info_dialog_ok_btn);
        until("the preset", () -> Camera.get().presets().stream().anyMatch(p -> "Door".equals(p.getPsp_name())));
        tap(live, R.id.btn_close_psp);
        // Closing the preset panel must send exactly one PtzCtrl command.
        until("the PTZ command", () -> Camera.get().calls("PtzCtrl") == 1);
    }

    private static int count(File dir) {
        // list returns null for a missing directory, which counts as 0 files.
        String[] names = dir.list();
        return names == null ? 0 : names.length;
    }
}
