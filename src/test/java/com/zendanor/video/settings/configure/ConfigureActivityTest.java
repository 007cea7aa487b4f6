package com.zendanor.video.settings.configure;

import android.app.Activity;
import android.widget.TextView;

import com.garviza.video.plugin.R;
import com.zendanor.video.settings.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import camera.Camera;

import static com.garviza.video.plugin.c314.setting.LiveScreen.CAMERA;
import static com.garviza.video.plugin.c314.setting.LiveScreen.next;
import static com.garviza.video.plugin.c314.setting.LiveScreen.open;
import static com.garviza.video.plugin.c314.setting.LiveScreen.screen;
import static com.garviza.video.plugin.c314.setting.LiveScreen.tap;
import static com.garviza.video.plugin.c314.setting.LiveScreen.until;

/** Job 73: the legacy IR row of a camera at factory settings opens the IR screen, which sets the camera. */
@RunWith(RobolectricTestRunner.class)
public class ConfigureActivityTest {

    @Test
    public void theIrRowOfAFactoryCameraOpensTheIrScreen() {
        open();
        SettingActivity.start(screen(), CAMERA);
        tap(next(SettingActivity.class), R.id.dev_config_rl);
        Activity configure = next(ConfigureActivity.class);
        TextView mode = configure.findViewById(R.id.tv_ir_value);
        until("the camera's mode", () -> configure.getString(R.string.auto).equals(mode.getText().toString()));

        tap(configure, R.id.ir_night_rl);
        tap(next(IRNightActivity.class), R.id.ir_off_Layout);
        until("the IR off", () -> Integer.valueOf(1).equals(Camera.get().setting("Icr.mode")));
    }
}
