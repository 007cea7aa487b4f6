/*
 * Drives QualityPresenterImpl and FlipPresenterImpl directly against an opened camera, with the
 * inner Views class as the view for both. Views records each callback as a string in seen. Each
 * test waits with SPlayerTest.await until the expected string appears, then checks the camera and
 * the VIDEO_CONFIG preferences.
 */
package com.zendanor.video.settings.frame.presenter;

import android.content.Context;

import com.velravik.player.SPlayerTest;
import com.velravik.sdk.device.constant.FlipType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.utils.ContextUtil;
import com.zendanor.video.settings.frame.view.FlipView;
import com.zendanor.video.settings.frame.view.QualityView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.VelravikApplication;
import camera.Camera;

import static com.velravik.player.SPlayerTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The live view's quality popup (85 / 75 / 25) and the flip setting, against the camera stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FramePresentersTest {
    /**
     * Callback log shared by both views; a CopyOnWriteArrayList lets the waits read it while
     * callbacks add to it.
     */
    final List<String> seen = new CopyOnWriteArrayList<>();

    @Test
    public void theChosenQualityReachesTheCameraAndIsKeptForTheNextStart() throws Exception {
        Device device = SPlayerTest.openCamera();
        QualityPresenterImpl quality = new QualityPresenterImpl(new Views());
        quality.loadQuality(device);
        // Loading the quality is expected to cause exactly one SetVideo call.
        assertTrue(await(() -> Camera.get().calls("SetVideo") == 1));
        // Each quality must reach both the camera and the preference, keyed by device id, before
        // the next value is tried.
        for (int value : new int[]{85, 75, 25}) {
            quality.applyQuality(device, value, true);
            assertTrue(await(() -> seen.contains("saved " + value)));
            assertEquals(value, Camera.get().setting("Video.video_quality"));
            assertEquals(value, ContextUtil.get().getContext().getSharedPreferences("VIDEO_CONFIG", Context.MODE_PRIVATE)
                    .getInt(device.getDeviceId(), 0));
        }

        // After failNext(-1), applying 85 is expected to report the set_quality_fail text and
        // leave both camera and preference at the last good value, 25.
        Camera.get().failNext(-1);
        quality.applyQuality(device, 85, true);
        assertTrue(await(() -> seen.contains("error " + VelravikApplication.instance.getString(com.garviza.video.plugin.R.string.set_quality_fail))));
        assertEquals(25, Camera.get().setting("Video.video_quality"));
        assertEquals(25, ContextUtil.get().getContext().getSharedPreferences("VIDEO_CONFIG", Context.MODE_PRIVATE)
                .getInt(device.getDeviceId(), 0));
    }

    @Test
    public void aFlipReachesTheCameraAndIsReadBack() throws Exception {
        Device device = SPlayerTest.openCamera();
        // One Views object serves both presenters, so both write to the same seen list.
        FlipPresenterImpl flip = new FlipPresenterImpl(new Views());
        flip.applyFlip(device, FlipType.TURN180);
        assertTrue(await(() -> seen.contains("flip set")));
        assertEquals(FlipType.TURN180, Camera.get().setting("Flip.flip_type"));
        // Loading reads the flip back, and showFlip records TURN180 as "flip TURN180".
        flip.loadFlip(device);
        assertTrue(await(() -> seen.contains("flip TURN180")));
    }

    /**
     * showQuality records nothing, so the quality test waits on onQualitySaved instead.
     */
    class Views implements QualityView, FlipView {
        @Override
        public void showQuality(int quality) {
        }

        @Override
        public void onQualitySaved(int quality) {
            seen.add("saved " + quality);
        }

        @Override
        public void showIrError(String content) {
            // The quality failure text arrives here as well, which the failure check relies on.
            seen.add("error " + content);
        }

        @Override
        public void showFlip(FlipType flipType) {
            seen.add("flip " + flipType);
        }

        @Override
        public void onFlipSetSuccess() {
            seen.add("flip set");
        }
    }
}
