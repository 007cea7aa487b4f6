/*
 * Opens CloudAndSdActivity for the camera prepared by LiveScreen.open and drives two paths. In the
 * first, the platform camera is set to cloudState 1 and cloudExpire 0; the purchase dialog's buy
 * button must then start OrderDetailWebViewActivity. In the second, an SD recording is added just
 * after midnight; switching tabs and tapping the timeline must then start playback on the camera.
 * start builds the activity with the device id extra. tearDown destroys it after each test and
 * closes the camera.
 */
package com.zendanor.video.cloud;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.garviza.video.plugin.R;
import com.velravik.cloud.activity.OrderDetailWebViewActivity;
import com.velravik.player.SPlayerTest;

import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import camera.Camera;
import cloud.CloudPlatform;

import static com.garviza.video.plugin.c314.setting.LiveScreen.CAMERA;
import static com.garviza.video.plugin.c314.setting.LiveScreen.open;
import static com.garviza.video.plugin.c314.setting.LiveScreen.started;
import static com.garviza.video.plugin.c314.setting.LiveScreen.tap;
import static com.garviza.video.plugin.c314.setting.LiveScreen.until;
import static org.junit.Assert.assertEquals;

/** Job 74: the legacy cloud/SD screen plays the camera's SD-card recording, or offers the cloud service. */
@RunWith(RobolectricTestRunner.class)
public class CloudAndSdActivityTest {

    /**
     * Set only by start, and tearDown uses it unchecked, so every test must call start.
     */
    private ActivityController<CloudAndSdActivity> screen;

    @After
    public void tearDown() {
        // Its screenshot receivers would outlive the test in the shared broadcast manager.
        screen.pause().stop().destroy();
        // Closes the camera that open() started.
        SPlayerTest.closeCamera();
    }

    @Test
    public void withoutACloudServiceThePurchaseDialogLeadsToThePayPage() {
        CloudPlatform.Camera camera = open();
        // These values make the platform report no active cloud service.
        camera.cloudState = 1;
        camera.cloudExpire = 0;
        start();
        // Polled with until, because the dialog shows only after the screen has loaded the
        // camera's cloud state.
        until("the purchase dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.cloud_buy) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.cloud_buy).performClick();
        // started() gives the intent of the activity most recently started from the app.
        assertEquals(OrderDetailWebViewActivity.class.getName(), started().getComponent().getClassName());
    }

    private CloudAndSdActivity start() {
        // The "device_id" extra names the camera, and setup() takes the activity through create,
        // start and resume.
        screen = Robolectric.buildActivity(CloudAndSdActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CloudAndSdActivity.class).putExtra("device_id", CAMERA)).setup();
        return screen.get();
    }

    @Test
    public void theLegacyCloudAndSdScreenPlaysTheSdCardRecording() {
        open();
        // Midnight today in local time. The milliseconds stay as they are, but the division by
        // 1000 below drops them.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        // The recording starts 60 s after midnight, at 00:01:00, so the tap at two minutes falls
        // after its start.
        Camera.get().addRecording(today.getTimeInMillis() / 1000 + 60, 600);
        CloudAndSdActivity screen = start();
        // The right-hand tab brings up the view holding the timeline that the next line waits for.
        tap(screen, R.id.btn_right_frag);
        until("the timeline", () -> screen.findViewById(R.id.scrollview) != null);
        View timeline = screen.findViewById(R.id.scrollview);
        // A tap two minutes into the day, which the recording covers.
        float x = timeline.getWidth() / 2f + 2 * timeline.getResources().getDisplayMetrics().density - timeline.getScrollX();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // DOWN and UP at the same point and time make a tap rather than a drag.
            timeline.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 10, 0));
        }
        // Playback streaming from the camera shows the tap reached the SD-card recording.
        until("the SD-card playback", () -> Camera.get().isStreaming("playback"));
    }
}
