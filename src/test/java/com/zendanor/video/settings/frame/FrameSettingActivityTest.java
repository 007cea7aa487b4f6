package com.zendanor.video.settings.frame;

import android.app.Activity;

import com.garviza.video.plugin.R;
import com.velravik.sdk.device.constant.FlipType;
import com.zendanor.video.settings.SettingActivity;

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

/** Job 73: the legacy settings' quality and flip screens set the camera. */
@RunWith(RobolectricTestRunner.class)
public class FrameSettingActivityTest {

    @Test
    public void qualityAndFlipChosenOnTheLegacyScreensReachTheCamera() {
        open();
        SettingActivity.start(screen(), CAMERA);
        tap(next(SettingActivity.class), R.id.dev_frame_rl);
        Activity frame = next(FrameSettingActivity.class);
        tap(frame, R.id.video_quality_rl);
        tap(next(VideoQualityActivity.class), R.id.hd_rl);
        until("the HD quality", () -> Integer.valueOf(75).equals(Camera.get().setting("Video.video_quality")));
        back(frame);
        tap(frame, R.id.flip_rl);
        tap(next(VideoFlipActivity.class), R.id.rotate_180_rl);
        until("the turned picture", () -> Camera.get().setting("Flip.flip_type") == FlipType.TURN180);
    }
}
