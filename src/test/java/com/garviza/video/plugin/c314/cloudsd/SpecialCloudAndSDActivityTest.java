package com.garviza.video.plugin.c314.cloudsd;

import android.app.Activity;

import com.garviza.video.plugin.R;
import com.garviza.video.plugin.c314.SpecialVideoActivity;
import com.garviza.video.plugin.c314.setting.LiveScreen;
import com.zendanor.video.device.presenter2.DeviceType2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import camera.Camera;
import cloud.CloudPlatform;
import host.HostLauncher;

import static com.garviza.video.plugin.c314.setting.LiveScreen.CAMERA;

@RunWith(RobolectricTestRunner.class)
public class SpecialCloudAndSDActivityTest {
    private CloudPlatform.Camera cloud;
    private SpecialCloudAndSDActivity history;

    @Before
    public void setUp() {
        cloud = LiveScreen.open();
        Activity host = LiveScreen.screen();
        com.zendanor.video.preference.PreferenceStore.getInstance(host).setIntForApp("AGREE_TERM_SERVICE", 1);
        com.zendanor.video.preference.PreferenceStore.getInstance(host).setIntForApp("AGREE_AI_SERVICE", 1);
        SpecialVideoActivity.launch(host, CAMERA, CAMERA, "Camera", "Living", new String[]{"Living"}, "", DeviceType2.C314, "", "", "1", false);
        Activity live = LiveScreen.next(SpecialVideoActivity.class);
        for (int i = 0; i < 100; i++) LiveScreen.until("x", () -> true);
        System.out.println("LIVE " + HostLauncher.texts(live) + " dlg " + org.robolectric.shadows.ShadowDialog.getLatestDialog() + " started " + LiveScreen.started());
        LiveScreen.until("the live view", () -> live.findViewById(R.id.rl_history) != null);
        LiveScreen.tap(live, R.id.rl_history);
        history = LiveScreen.next(SpecialCloudAndSDActivity.class);
    }

    @Test
    public void explore() {
        for (int i = 0; i < 100; i++) LiveScreen.until("x", () -> true);
        System.out.println("TEXTS " + HostLauncher.texts(history));
    }
}
