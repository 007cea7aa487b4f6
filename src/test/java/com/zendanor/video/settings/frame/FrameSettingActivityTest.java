/*
 * Walks the legacy settings screens of the live camera. A SettingActivity row opens either the
 * frame screen, whose quality and flip sub-screens are tapped, or the configure screen, whose IR
 * row opens the night mode screen. Each choice is checked by waiting until the camera's stored
 * setting takes the expected value.
 */
package com.zendanor.video.settings.frame;

import android.app.Activity;
import android.widget.TextView;

import com.garviza.video.plugin.R;
import com.velravik.sdk.device.constant.FlipType;
import com.zendanor.video.settings.SettingActivity;
import com.zendanor.video.settings.configure.ConfigureActivity;
import com.zendanor.video.settings.configure.IRNightActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import camera.Camera;

import static com.garviza.video.plugin.c314.setting.LiveScreen.CAMERA;
import static com.garviza.video.plugin.c314.setting.LiveScreen.back;
import static com.garviza.video.plugin.c314.setting.LiveScreen.next;
import static com.garviza.video.plugin.c314.setting.LiveScreen.open;
import static com.garviza.video.plugin.c314.setting.LiveScreen.screen;
import static com.garviza.video.plugin.c314.setting.LiveScreen.tap;
import static com.garviza.video.plugin.c314.setting.LiveScreen.until;

/** Job 73: the legacy settings' quality, flip and IR screens set the camera. */
@RunWith(RobolectricTestRunner.class)
public class FrameSettingActivityTest {

    /** The screen that the legacy settings' row opens. */
    private static <T extends Activity> T fromLegacySettings(int row, Class<T> screen) {
        // The live screen is opened first because SettingActivity is started from screen().
        open();
        SettingActivity.start(screen(), CAMERA);
        tap(next(SettingActivity.class), row);
        return next(screen);
    }

    @Test
    public void qualityAndFlipChosenOnTheLegacyScreensReachTheCamera() {
        Activity frame = fromLegacySettings(R.id.dev_frame_rl, FrameSettingActivity.class);
        tap(frame, R.id.video_quality_rl);
        tap(next(VideoQualityActivity.class), R.id.hd_rl);
        // Choosing the HD row is expected to set Video.video_quality to 75.
        until("the HD quality", () -> Integer.valueOf(75).equals(Camera.get().setting("Video.video_quality")));
        // Returns to the frame screen so its flip row can be tapped next.
        back(frame);
        tap(frame, R.id.flip_rl);
        tap(next(VideoFlipActivity.class), R.id.rotate_180_rl);
        // The setting is compared with FlipType.TURN180 by identity.
        until("the turned picture", () -> Camera.get().setting("Flip.flip_type") == FlipType.TURN180);
    }

    @Test
    public void theIrRowOfAFactoryCameraOpensTheIrScreen() {
        Activity configure = fromLegacySettings(R.id.dev_config_rl, ConfigureActivity.class);
        TextView mode = configure.findViewById(R.id.tv_ir_value);
        // Waits until the IR row shows the auto text, which the camera's starting mode is expected
        // to give.
        until("the camera's mode", () -> configure.getString(R.string.auto).equals(mode.getText().toString()));

        tap(configure, R.id.ir_night_rl);
        tap(next(IRNightActivity.class), R.id.ir_off_Layout);
        // Choosing off is expected to set Icr.mode to 1, the number IrNightModeTest maps to OFF.
        until("the IR off", () -> Integer.valueOf(1).equals(Camera.get().setting("Icr.mode")));
    }
}
