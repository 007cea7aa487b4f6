/*
 * Drives the storage screen in Robolectric against the cloud and camera objects from LiveScreen,
 * Camera and CloudPlatform. It checks that the cloud switch pauses and resumes recording, that
 * clearing removes every cloud record, and that formatting makes one SdFormat call followed by
 * status polls. A TestScheduler replaces the computation scheduler so the polling interval can be
 * advanced by hand. Each step waits with until rather than asserting at once, because the screen's
 * answers arrive asynchronously.
 */
package com.garviza.video.plugin.c314.setting.history;

import android.app.Dialog;
import android.widget.Switch;
import android.widget.TextView;

import com.garviza.video.plugin.R;
import com.garviza.video.plugin.c314.setting.LiveScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import camera.Camera;
import cloud.CloudPlatform;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static com.garviza.video.plugin.c314.setting.LiveScreen.CAMERA;
import static com.garviza.video.plugin.c314.setting.LiveScreen.tap;
import static com.garviza.video.plugin.c314.setting.LiveScreen.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 57: storage pauses and resumes cloud recording, clears the cloud records and formats the SD card. */
@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    @After
    public void tearDown() {
        // Without this reset, the TestScheduler installed by a test would stay the computation
        // scheduler for every later test in the same process.
        RxJavaHooks.reset();
    }

    /**
     * Presses OK on whichever dialog was shown last, so it must be called right after the tap that
     * opens the confirmation.
     */
    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.velravik_info_dialog_ok_btn).performClick();
    }

    @Test
    public void cloudRecordingPausesResumesAndIsClearedAndTheCardIsFormatted() {
        TestScheduler clock = new TestScheduler();
        RxJavaHooks.setOnComputationScheduler(s -> clock);
        CloudPlatform.Camera cloud = LiveScreen.open();
        HistoryActivity.start(LiveScreen.screen(), CAMERA);
        HistoryActivity storage = LiveScreen.next(HistoryActivity.class);
        Switch recording = storage.findViewById(R.id.toggle_cloud);
        until("the cloud service", recording::isShown);
        assertTrue(recording.isChecked());

        recording.performClick();
        // The cloud reports 2 while paused and 1 while recording, so one click moves the value
        // from 1 to 2 and the next click moves it back to 1.
        until("recording paused", () -> cloud.cloudPause == 2);
        recording.performClick();
        until("recording resumed", () -> cloud.cloudPause == 1);

        tap(storage, R.id.remove_cloud_rl);
        confirm();
        until("the records cleared", () -> storage.getString(R.string.remove_cloud_success).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(cloud.records.isEmpty());

        tap(storage, R.id.velravik_init_sd_rl);
        confirm();
        until("the card formatting", () -> Camera.get().calls("SdFormat") == 1);
        assertTrue(Camera.get().recordings().isEmpty());
        // Inside each wait the test clock moves 6 seconds per check until the success toast
        // appears. After two such rounds the card status is expected to read 2.
        for (int poll = 0; poll < 2; poll++) {
            until("a status poll", () -> {
                clock.advanceTimeBy(6, TimeUnit.SECONDS);
                return storage.getString(R.string.remove_sd_success).equals(ShadowToast.getTextOfLatestToast());
            });
        }
        assertEquals(2, Camera.get().setting("SdcStatus.status"));
    }

    @Test
    public void aCardStatusTheFormatDoesNotKnowHidesTheIndicatorAndShowsTheFailure() {
        TestScheduler clock = new TestScheduler();
        RxJavaHooks.setOnComputationScheduler(s -> clock);
        LiveScreen.open();
        HistoryActivity.start(LiveScreen.screen(), CAMERA);
        HistoryActivity storage = LiveScreen.next(HistoryActivity.class);

        tap(storage, R.id.velravik_init_sd_rl);
        confirm();
        Dialog formatting = ShadowDialog.getLatestDialog();
        assertTrue(formatting.isShowing());
        until("the card formatting", () -> Camera.get().calls("SdFormat") == 1);
        // Setting status 0 after the format call gives the next poll a status the format does not
        // handle. That poll should close the progress dialog and open a failure dialog.
        Camera.get().setSetting("SdcStatus.status", 0);
        until("the failure shown", () -> {
            clock.advanceTimeBy(6, TimeUnit.SECONDS);
            // The identity check against the captured progress dialog tells the newly shown
            // failure dialog apart from the dialog opened when formatting began.
            return ShadowDialog.getLatestDialog() != formatting && ShadowDialog.getLatestDialog().isShowing();
        });
        assertFalse(formatting.isShowing());
        assertEquals(storage.getString(R.string.remove_cloud_fail),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title_dialog)).getText().toString());
    }
}
