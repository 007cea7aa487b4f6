/*
 * Opens the AI settings screen from the live screen and checks that its tracking, person and
 * baby-cry switches and its two alarm-level popups write to the camera. It also checks that a
 * refused write flips a switch back and that failed loads offer reload links. setUp marks the AI
 * protocol accepted on the application before starting the screen. loaded and chooseLevel are
 * shared steps that the tests combine.
 */
package com.garviza.video.plugin.c314.setting.ai;

import android.app.Dialog;
import android.widget.Switch;
import android.widget.TextView;

import com.garviza.video.plugin.R;
import com.garviza.video.plugin.c314.setting.LiveScreen;
import com.velravik.sdk.device.constant.MotionTrackStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.VelravikApplication;
import camera.Camera;

import static com.garviza.video.plugin.c314.setting.LiveScreen.CAMERA;
import static com.garviza.video.plugin.c314.setting.LiveScreen.tap;
import static com.garviza.video.plugin.c314.setting.LiveScreen.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 47, 49 and 50: the AI settings switch tracking, person and baby-cry detection and set the alarm levels on the camera. */
@RunWith(RobolectricTestRunner.class)
public class SettingAIActivityTest {
    private SettingAIActivity ai;

    @Before
    public void setUp() {
        LiveScreen.open();
        VelravikApplication.getInstance().setAiProtocolAccepted(true);
        SettingAIActivity.start(LiveScreen.screen(), CAMERA);
        ai = LiveScreen.next(SettingAIActivity.class);
    }

    /**
     * Waits until the switch is shown, taken here as its value having loaded; the resource entry
     * name labels the wait.
     */
    private Switch loaded(int id) {
        Switch view = ai.findViewById(id);
        until("the switch " + ai.getResources().getResourceEntryName(id), view::isShown);
        return view;
    }

    /**
     * Taps a level row, clicks the given level in the popup it raises, then confirms with the
     * popup's OK button.
     */
    private void chooseLevel(int row, int level) {
        tap(ai, row);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(level).performClick();
        dialog.findViewById(R.id.velravik_setting_alarm_popup_ok).performClick();
    }

    @Test
    public void eachSwitchAndLevelReachesTheCamera() {
        Switch tracking = loaded(R.id.velravik_setting_motion_track_stb);
        Switch person = loaded(R.id.human_move_recognize);
        assertFalse(tracking.isChecked());

        tracking.performClick();
        person.performClick();
        ((Switch) ai.findViewById(R.id.toggle_baby_cry)).performClick();
        chooseLevel(R.id.physics_move_rl, R.id.velravik_setting_alarm_popup_level_high);
        chooseLevel(R.id.security_sound_rl, R.id.velravik_setting_alarm_popup_level_low);

        // Waits on the sound level, the last change made, then checks the rest. Tracking is OPEN,
        // person and baby cry switched on are stored as 2, and the motion level high is stored as
        // 3; the sound level low arrives as 1.
        until("the camera to hold them", () -> Integer.valueOf(1).equals(Camera.get().setting("Alarm.opensound_detection")));
        assertEquals(MotionTrackStatus.OPEN, Camera.get().setting("MotionTrackStatus.status"));
        assertEquals(2, Camera.get().setting("Alarm.person_detection"));
        assertEquals(2, Camera.get().setting("Alarm.baby_cry_detection"));
        assertEquals(3, Camera.get().setting("Alarm.motion_detection"));
        // The rows' texts must follow the chosen levels: low for sound and high for motion.
        until("the levels shown", () -> ai.getString(R.string.sound_alarm_level_low).equals(((TextView) ai.findViewById(R.id.security_sound_tv)).getText().toString()));
        assertEquals(ai.getString(R.string.alarm_level_high), ((TextView) ai.findViewById(R.id.physics_move_tv)).getText().toString());
    }

    @Test
    public void aRefusedChangeFlipsTheSwitchBack() {
        Switch tracking = loaded(R.id.velravik_setting_motion_track_stb);
        Camera.get().failNext(-1);

        tracking.performClick();

        // The refused click must leave the switch unchecked and the camera at CLOSE, with the
        // switch still shown rather than replaced by a reload link.
        until("the switch back", () -> !tracking.isChecked());
        assertEquals(MotionTrackStatus.CLOSE, Camera.get().setting("MotionTrackStatus.status"));
        assertTrue(tracking.isShown());
    }

    @Test
    public void aReloadAfterAFailedLoadShowsTheBabyCrySwitchAgain() {
        loaded(R.id.velravik_setting_motion_track_stb);
        loaded(R.id.human_move_recognize);
        // The next two camera calls are refused; here they are the loads that run when the screen
        // comes back, so both the tracking and baby-cry rows offer reloads.
        Camera.get().failNext(-1, -1);
        LiveScreen.back(ai);
        until("both reloads offered", () -> ai.findViewById(R.id.motion_track_reload).isShown() && ai.findViewById(R.id.baby_decton_reload).isShown());

        tap(ai, R.id.baby_decton_reload);

        // After the reload tap the baby-cry switch must show again, with its progress indicator
        // hidden.
        loaded(R.id.toggle_baby_cry);
        assertFalse(ai.findViewById(R.id.baby_decton_progress).isShown());
    }
}
