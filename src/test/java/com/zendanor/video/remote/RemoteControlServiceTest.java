/*
 * Exercises calls from the host into the plug-in. setUp launches the host with a device id and
 * name, stores them on the application and binds the plug-in's service. Each test then sends a
 * JSON command through SmarthomeHost.callPlugin and checks the outcome. deleteShareDevice records
 * removed ids, toasts and closes the open screen. voipCall either rings on VoipCallActivity or,
 * when the call is already answered, only posts a notification. An unknown function changes
 * nothing. await calls HostLauncher.follow between polls so that screens the plug-in starts are
 * taken up while it waits.
 */
package com.zendanor.video.remote;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.garviza.video.plugin.R;
import com.garviza.video.plugin.c314.VoipCallActivity;
import com.garviza.video.plugin.c314.call.CallingActivity;
import com.velravik.sdk.PlatformServicesTest;
import com.garviza.video.plugin.c314.call.service.AudioService;
import com.huawei.smarthome.external.devicecontrol.SmarthomeManager2;
import com.huawei.smarthome.plugin.communicate.IRemoteControlCallback;
import com.zendanor.video.preference.PreferenceStore;
import com.zendanor.video.settings.AboutUsActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.VelravikApplication;
import camera.Camera;
import cloud.CloudPlatform;
import host.HostLauncher;
import host.SmarthomeHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's calls into the plug-in's RemoteControlService (SmarthomeHost.callPlugin).
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteControlServiceTest {

    /**
     * The id used for the host extras, the application's serial and the cloud camera. voipCall
     * sends it as C314-0001, yet the tests still expect this lower-case id afterwards.
     */
    private static final String CAMERA = "c314-0001";
    /**
     * Empty callback; the tests read results from preferences, toasts, screens and services
     * instead.
     */
    private static final IRemoteControlCallback CALLBACK = new IRemoteControlCallback() {
    };

    private VelravikApplication app;
    private SmarthomeHost host;

    @Before
    public void setUp() {
        Map<String, String> extras = new HashMap<>();
        extras.put("deviceId", CAMERA);
        extras.put("deviceName", "Camera");
        HostLauncher.start(extras);
        app = VelravikApplication.getInstance();
        // What the entry activity keeps from the host's extras.
        app.setDeviceSn(CAMERA);
        app.setDeviceName("Camera");
        host = SmarthomeHost.current();
        // As the screens do on start.
        SmarthomeManager2.getInstance(app.getDeviceToken()).bindService(app, "com.garviza.video.plugin");
        // Runs the queued main-looper tasks so the service binding is settled before any test
        // calls the host.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 300 times, 50 ms apart, which is about 15 seconds at most, and follows the host
     * launcher before each sleep. The final assertTrue fails the test if the condition never held.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            HostLauncher.follow();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * A voipCall for the same camera under the name "Front door", which the ringing screen is
     * expected to show.
     */
    private static String voipCall() throws JSONException {
        return new JSONObject().put("functionName", "voipCall").put("devSn", "C314-0001").put("devName", "Front door").toString();
    }

    @Test
    public void theOwnerRemovingTheSharedDeviceIsStoredAndClosesTheOpenScreen() throws Exception {
        AboutUsActivity.start(HostLauncher.top());
        // follow returns the screen just started, which the removal is expected to close.
        Activity screen = HostLauncher.follow();

        String device = new JSONObject().put("deviceId", CAMERA).toString();
        // deviceIds is a JSON array of strings, each one itself a serialised object with a
        // deviceId.
        host.callPlugin(new JSONObject().put("functionName", "deleteShareDevice")
                .put("deviceIds", new JSONArray().put(device).toString()).toString(), CALLBACK);

        // Ids are stored in one string, each preceded by a comma, so one removal from an empty
        // store gives ",c314-0001".
        assertEquals("," + CAMERA, PreferenceStore.getInstance(app).getStringCached("term_share_delete_device", ""));
        assertEquals(app.getString(R.string.delete_by_owner), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void removingADeviceWhoseIdIsPartOfAnEarlierRemovedIdIsStoredToo() throws Exception {
        host.callPlugin(new JSONObject().put("functionName", "deleteShareDevice")
                .put("deviceIds", new JSONArray().put(new JSONObject().put("deviceId", CAMERA).toString()).toString()).toString(), CALLBACK);
        // Another camera, whose id is a part of the first one's, opened later.
        app.setDeviceSn("c314-000");
        // The second removal runs against the serial just changed to c314-000.
        host.callPlugin(new JSONObject().put("functionName", "deleteShareDevice")
                .put("deviceIds", new JSONArray().put(new JSONObject().put("deviceId", "c314-000").toString()).toString()).toString(), CALLBACK);

        // The stored ",c314-0001" already contains "c314-000" as text, yet the second id is
        // expected to be appended, giving ",c314-0001,c314-000".
        assertEquals("," + CAMERA + ",c314-000", PreferenceStore.getInstance(app).getStringCached("term_share_delete_device", ""));
    }

    @Test
    public void aLiveCallFromTheCameraRingsOnTheIncomingCallScreenAndDecliningRefusesIt() throws Exception {
        CloudPlatform.Camera camera = CloudPlatform.start().camera(CAMERA);
        // The cloud camera starts a call before the host forwards voipCall.
        camera.call();

        host.callPlugin(voipCall(), CALLBACK);
        await(() -> HostLauncher.top() instanceof VoipCallActivity);

        Activity screen = HostLauncher.top();
        assertEquals(CAMERA, app.getDeviceSn());
        assertTrue(HostLauncher.texts(screen).contains("Front door"));
        // Ringing is expected to start AudioService; the check scans every service the application
        // has started.
        assertTrue(shadowOf(app).getAllStartedServices().stream()
                .anyMatch(i -> AudioService.class.getName().equals(i.getComponent().getClassName())));

        screen.findViewById(R.id.tv_voip_refuse).performClick();
        await(screen::isFinishing);
        // After declining, the test expects the cloud camera's voipStatus to be 2.
        assertEquals(2, camera.voipStatus);
    }

    @Test
    public void answeringTheCallOpensTheCallScreenWithTheCamera() throws Exception {
        // The camera as the live screen left it (signed in, the device cached).
        PlatformServicesTest.signInAndOpenCamera();
        CloudPlatform.Camera camera = CloudPlatform.start().camera(CAMERA);
        camera.call();
        host.callPlugin(voipCall(), CALLBACK);
        await(() -> HostLauncher.top() instanceof VoipCallActivity);

        // Accepting is expected to lead to CallingActivity, then to voipStatus 1 and a running
        // video stream on the camera.
        HostLauncher.top().findViewById(R.id.tv_voip_accept).performClick();
        await(() -> HostLauncher.follow() instanceof CallingActivity);
        await(() -> camera.voipStatus == 1 && Camera.get().isStreaming("video"));
    }

    @Test
    public void aCallAlreadyAnsweredOnlyNotifiesAndItsTapGoesToTheHost() throws Exception {
        CloudPlatform.Camera camera = CloudPlatform.start().camera(CAMERA);
        camera.call();
        // Setting voipStatus to 1 before the command makes the plug-in skip the ringing screen and
        // post notification 10.
        camera.voipStatus = 1;

        host.callPlugin(voipCall(), CALLBACK);
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        await(() -> shadowOf(manager).getNotification(10) != null);

        Notification notice = shadowOf(manager).getNotification(10);
        assertEquals(app.getString(R.string.notify_talk_already_accept), shadowOf(notice).getContentText());
        // Sending the notification's PendingIntent is expected to start the host's service. The
        // last started service is that tap, and its paramsJsonString carries the camera id as
        // uuid.
        notice.contentIntent.send();
        List<Intent> started = shadowOf(app).getAllStartedServices();
        Intent tap = started.get(started.size() - 1);
        assertEquals("com.huawei.smarthome.plugin.communicate.HostRemoteControlService", tap.getComponent().getClassName());
        assertEquals(CAMERA, new JSONObject(tap.getStringExtra("paramsJsonString")).getString("uuid"));
        assertFalse(HostLauncher.top() instanceof VoipCallActivity);
    }

    @Test
    public void aCallWithAnUnknownFunctionAndNoCallerIsDropped() throws Exception {
        // openDoor is not a handled function, and the command carries no devSn or devName.
        host.callPlugin(new JSONObject().put("functionName", "openDoor").toString(), CALLBACK);

        // The serial and name set in setUp are expected to stay unchanged.
        assertEquals(CAMERA, app.getDeviceSn());
        assertEquals("Camera", app.getDeviceName());
        // No authorisation started: the host was asked nothing.
        assertNull(host.lastRequest());
    }
}
