/*
 * Drives the device maintenance screen of the live camera through its three confirmed rows:
 * restart, factory reset and card format. Each is checked against what the camera recorded.
 * confirm taps a row, presses OK on the latest dialog and waits for that row's success toast. The
 * format row is checked by the camera's call count instead. tearDown resets the RxJava hooks so
 * the replaced scheduler does not reach other tests.
 */
package com.zendanor.video.settings.configure.init;

import com.garviza.video.plugin.R;
import com.garviza.video.plugin.c314.setting.LiveScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import camera.Camera;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static com.garviza.video.plugin.c314.setting.LiveScreen.CAMERA;
import static com.garviza.video.plugin.c314.setting.LiveScreen.tap;
import static com.garviza.video.plugin.c314.setting.LiveScreen.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 60: restarting, formatting the card and restoring factory settings reach the camera. */
@RunWith(RobolectricTestRunner.class)
public class InitDeviceActivityTest {

    /**
     * The row's resource entry name labels the wait, which lasts until the latest toast equals the
     * success string.
     */
    private void confirm(InitDeviceActivity screen, int row, int done) {
        tap(screen, row);
        ShadowDialog.getLatestDialog().findViewById(R.id.velravik_info_dialog_ok_btn).performClick();
        until(screen.getResources().getResourceEntryName(row), () -> screen.getString(done).equals(ShadowToast.getTextOfLatestToast()));
    }

    @After
    public void tearDown() {
        // Without this reset, later tests would still get the TestScheduler set below.
        RxJavaHooks.reset();
    }

    @Test
    public void eachActionReachesTheCamera() {
        // Every computation scheduler becomes a TestScheduler that is never advanced, so work
        // scheduled on it never runs.
        RxJavaHooks.setOnComputationScheduler(s -> new TestScheduler()); // the card's status is not polled here
        LiveScreen.open();
        // The LED status starts at 0, so the value 1 checked after the reset shows a change.
        Camera.get().setSetting("LedStatus.status", 0);
        InitDeviceActivity.start(LiveScreen.screen(), CAMERA);
        InitDeviceActivity screen = LiveScreen.next(InitDeviceActivity.class);

        confirm(screen, R.id.velravik_restart_device_rl, R.string.restart_device_success);
        assertEquals(1, Camera.get().calls("DeviceReboot"));
        confirm(screen, R.id.velravik_reset_rl, R.string.reset_device_success);
        assertEquals(1, Camera.get().setting("LedStatus.status"));
        tap(screen, R.id.velravik_init_sd_rl);
        ShadowDialog.getLatestDialog().findViewById(R.id.velravik_info_dialog_ok_btn).performClick();
        // No toast is awaited for formatting; the wait is on one SdFormat call, after which the
        // camera's recordings must be empty.
        until("the card formatted", () -> Camera.get().calls("SdFormat") == 1);
        assertTrue(Camera.get().recordings().isEmpty());
    }
}
