/*
 * Opens the full settings screen the way the live screen does and checks each row against the
 * camera, cloud and host records that LiveScreen.open sets up. Switches are read once their rows
 * are shown, then changed. They are checked on the camera and again after the screen is reopened,
 * and a refused change must flip the switch back. Deleting and withdrawing consent must close the
 * plug-in and clear the cloud and host records. The other rows must open the named screens or act
 * in place, and every test starts from a fresh live screen in setUp.
 */
package com.garviza.video.plugin.c314.setting;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.garviza.video.plugin.R;
import com.velravik.sdk.device.constant.FlipType;
import com.velravik.sdk.device.constant.MotionTrackStatus;
import com.zendanor.video.preference.PreferenceStore;
import com.zendanor.video.settings.configure.IRNightActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;

import camera.Camera;
import cloud.CloudPlatform;
import host.SmarthomeHost;

import static com.garviza.video.plugin.c314.setting.LiveScreen.CAMERA;
import static com.garviza.video.plugin.c314.setting.LiveScreen.tap;
import static com.garviza.video.plugin.c314.setting.LiveScreen.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 42 to 46, 62 to 65 and 67 through the settings screen, opened as the live screen opens it
 * (SettingActivity.startSettings).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * The cloud record for the camera; its owner, online, faceRecognition, messages and records
     * fields are read after the actions.
     */
    private CloudPlatform.Camera cloud;
    private Activity live;

    @Before
    public void setUp() {
        cloud = LiveScreen.open();
        live = LiveScreen.screen();
    }

    /**
     * Each call starts a new settings screen from the live screen, so reopening after finish()
     * loads the state afresh from the camera.
     */
    private Activity openSettings() {
        SettingActivity.startSettings(live, CAMERA);
        return LiveScreen.next(SettingActivity.class);
    }

    /**
     * Waits until the switch row is shown, which these tests take as the sign its value has
     * loaded; the resource entry name labels the wait.
     */
    private static Switch loaded(Activity settings, int id) {
        Switch row = settings.findViewById(id);
        until(settings.getResources().getResourceEntryName(id), row::isShown);
        return row;
    }

    /**
     * Presses OK on the latest dialog, the confirmation raised by delete, consent withdrawal and
     * the permission row.
     */
    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.velravik_info_dialog_ok_btn).performClick();
    }

    @Test
    public void switchesReachTheCameraAndShowAgainWhenTheScreenReopens() throws Exception {
        Activity settings = openSettings();
        Switch led = loaded(settings, R.id.velravik_setting_led_stb);
        Switch flip = loaded(settings, R.id.toggle_flip);
        Switch gesture = loaded(settings, R.id.velravik_setting_gesture_stb);
        // The state loaded from the camera at first: LED on, flip and gesture off.
        assertTrue(led.isChecked());
        assertFalse(flip.isChecked() || gesture.isChecked());

        led.performClick();
        flip.performClick();
        gesture.performClick();
        tap(settings, R.id.ir_night_rl);
        IRNightActivity ir = LiveScreen.next(IRNightActivity.class);
        tap(ir, R.id.ir_on_Layout);
        // The IR choice is the last change made, so the test waits on it (Icr.mode 2 after
        // choosing on). It then checks the earlier three directly: the LED clicked from on arrives
        // as 0, flip as TURN180 and gesture as 1.
        until("the camera to hold them", () -> Integer.valueOf(2).equals(Camera.get().setting("Icr.mode")));
        assertEquals(0, Camera.get().setting("LedStatus.status"));
        assertEquals(FlipType.TURN180, Camera.get().setting("Flip.flip_type"));
        assertEquals(1, Camera.get().setting("GestureCallStatus.mode"));

        // Finishing and reopening shows the switches are reloaded from the camera and not kept by
        // the old screen.
        settings.finish();
        settings = openSettings();
        TextView irMode = settings.findViewById(R.id.tv_ir_value);
        until("the IR mode", () -> irMode.getText().toString().equals(live.getString(R.string.on)));
        assertFalse(loaded(settings, R.id.velravik_setting_led_stb).isChecked());
        assertTrue(loaded(settings, R.id.toggle_flip).isChecked());
        assertTrue(loaded(settings, R.id.velravik_setting_gesture_stb).isChecked());

        // Turning the camera off writes DevStatus.status 1; the cloud record then shows online 2
        // and the gesture row is hidden.
        loaded(settings, R.id.toggle_device_carema).performClick();
        until("the camera off", () -> Integer.valueOf(1).equals(Camera.get().setting("DevStatus.status")));
        until("asleep in the cloud", () -> cloud.online == 2);
        assertEquals(View.GONE, settings.findViewById(R.id.velravik_setting_gesture_rl).getVisibility());
    }

    @Test
    public void trackingAndFaceRecognitionShowTheirStateAndReachTheCameraAndPlatform() throws Exception {
        // Both states are set before the screen opens so that the loaded switches start checked.
        Camera.get().setSetting("MotionTrackStatus.status", MotionTrackStatus.OPEN);
        cloud.faceRecognition = 1;
        Activity settings = openSettings();
        Switch tracking = loaded(settings, R.id.velravik_setting_motion_track_stb);
        Switch face = loaded(settings, R.id.toggle_face_recognize);
        until("the held states", () -> tracking.isChecked() && face.isChecked());

        tracking.performClick();
        face.performClick();

        // One click each turns face recognition off in the cloud (0) and tracking to CLOSE on the
        // camera; a second tracking click must send OPEN again.
        until("both off", () -> cloud.faceRecognition == 0
                && MotionTrackStatus.CLOSE.equals(Camera.get().setting("MotionTrackStatus.status")));
        tracking.performClick();
        until("tracking on", () -> MotionTrackStatus.OPEN.equals(Camera.get().setting("MotionTrackStatus.status")));
    }

    @Test
    public void aSwitchTheCameraRefusesFlipsBack() throws Exception {
        Activity settings = openSettings();
        Switch led = loaded(settings, R.id.velravik_setting_led_stb);
        // Lists every load the screen makes on opening; the refusal is queued only after each of
        // them has been called at least once.
        for (String load : new String[]{"GetLedStatus", "GetAlarm", "GetDevStatus", "GetIcr", "GetFlip", "GetGestureCallStatus",
                "GetMotionTrackStatus"}) {
            until("the screen's loads", () -> Camera.get().calls(load) > 0); // so that the refusal meets the switch
        }
        // Queues one refusal with code -1 for the next camera call, which is then the LED change.
        Camera.get().failNext(-1);

        led.performClick();

        // The LED was on, so after the refused click the switch must come back checked and the
        // camera must still hold 1.
        until("the switch back", led::isChecked);
        assertEquals(1, Camera.get().setting("LedStatus.status"));
    }

    @Test
    public void deletingTheCameraClearsItsCloudAndHostRecords() throws Exception {
        Activity settings = openSettings();
        tap(settings, R.id.cancel_bind_rl);
        confirm();

        until("the plug-in to close", settings::isFinishing);
        // Here the cloud owner is cleared, unlike the offline settings delete, which keeps it.
        assertNull(cloud.owner);
        assertFalse(SmarthomeHost.current().hasDevice(CAMERA));
    }

    @Test
    public void withdrawingConsentClearsTheCloudDataAndTheHostRecord() throws Exception {
        // Consent is stored as 1 first; the read at the end also defaults to 1, so 0 there can
        // only come from the screen writing it.
        PreferenceStore.getInstance(live).setIntForApp("AGREE_TERM_SERVICE", 1);
        Activity settings = openSettings();
        tap(settings, R.id.deny_term_service_rl);
        confirm();

        until("the plug-in to close", settings::isFinishing);
        assertTrue(cloud.messages.isEmpty() && cloud.records.isEmpty());
        assertFalse(SmarthomeHost.current().hasDevice(CAMERA));
        assertEquals(0, PreferenceStore.getInstance(live).getIntForApp("AGREE_TERM_SERVICE", 1));
    }

    @Test
    public void rowsOpenTheirScreensAndTheHiddenOnesDoWhatTheySay() throws Exception {
        // LinkedHashMap keeps insertion order, so the rows are tapped in the order listed; each
        // value is the class name the row must start.
        Map<Integer, String> rows = new LinkedHashMap<>();
        rows.put(R.id.name_rl, "com.zendanor.video.settings.DeviceNameActivity");
        rows.put(R.id.position_rl, "com.zendanor.video.settings.DevicePositionActivity");
        rows.put(R.id.dev_info_rl, "com.zendanor.video.settings.product.SettingProductActivity");
        rows.put(R.id.dev_net_info_rl, "com.garviza.video.plugin.c314.setting.net.NetInfoActivity");
        rows.put(R.id.dev_guide_rl, "com.garviza.video.plugin.c314.setting.UserGuideActivity");
        rows.put(R.id.security_rl, "com.zendanor.video.settings.security.SettingSecurityActivity");
        rows.put(R.id.setting_ai_rl, "com.garviza.video.plugin.c314.setting.ai.SettingAIActivity");
        rows.put(R.id.face_manage_rl, "com.garviza.video.plugin.c314.setting.face_manage.FaceManangeActivity");
        rows.put(R.id.histoy_rl, "com.garviza.video.plugin.c314.setting.history.HistoryActivity");
        rows.put(R.id.dev_init_rl, "com.zendanor.video.settings.configure.init.InitDeviceActivity");
        rows.put(R.id.local_file_rl, "com.zendanor.video.localfile.FileExplore");
        rows.put(R.id.cloud_rl, "com.velravik.cloud.activity.OrderDetailWebViewActivity");
        rows.put(R.id.term_service_rl, "com.zendanor.video.settings.TermServiceActivity");
        rows.put(R.id.privacy_rl, "com.zendanor.video.settings.PrivacyActivity");
        rows.put(R.id.about_rl, "com.zendanor.video.settings.AboutUsActivity");
        Activity settings = openSettings();
        for (Map.Entry<Integer, String> row : rows.entrySet()) {
            tap(settings, row.getKey());
            // When nothing was started the comparison gets null, and a failure is labelled with
            // the row's resource entry name.
            Intent opened = LiveScreen.started();
            String name = settings.getResources().getResourceEntryName(row.getKey());
            assertEquals(name, row.getValue(), opened == null ? null : opened.getComponent().getClassName());
        }

        tap(settings, R.id.auto_permission_rl);
        confirm();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, LiveScreen.started().getAction()); // no battery page here
        tap(settings, R.id.voice_help_rl);
        assertTrue(SmarthomeHost.current().lastRequest().getBoolean("isStartVoiceControl"));
        // Ten taps on the version row must turn debug mode on, stored as 1 under debug_mode in the
        // Velravik preferences.
        for (int i = 0; i < 10; i++) {
            tap(settings, R.id.version_rl);
        }
        assertEquals(1, settings.getSharedPreferences("Velravik", 0).getInt("debug_mode", 0));
        // The remote row must finish the settings screen with RESULT_OK.
        tap(settings, R.id.dev_remote_rl);
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        assertTrue(settings.isFinishing());
    }
}
