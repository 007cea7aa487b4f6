/*
 * Drives the alarm settings presenter against the camera and records what it tells the view. A
 * dynamic proxy stands in for the view and logs each call. await idles the main looper until an
 * expected callback appears, then clears the log. Each test loads the alarm first, then changes
 * one detection. It then checks the camera's stored settings: only the changed one may differ, and
 * a refused change must leave the old value.
 */
package com.zendanor.video.settings.security.presenter;

import android.os.Looper;

import com.velravik.sdk.SdkBuilder;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.constant.AlarmLevel;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.zendanor.video.settings.security.SecuritySettingView;
import com.zendanor.video.settings.security.model.DefaultAlarmSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.VelravikApplication;
import camera.Camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The alarm settings screen's presenter against the camera stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AlarmSettingsPresenterTest {
    private static final String CAMERA = "c314-0001";

    /**
     * A copy-on-write list lets await iterate, and even clear, while the proxy keeps adding, with
     * no ConcurrentModificationException.
     */
    private final List<String> calls = new CopyOnWriteArrayList<>();
    /**
     * Logs each view call as its method name plus its first argument, skipping methods whose names
     * end in Loading. Every other logged method must take at least one argument, because args[0]
     * is read.
     */
    private final SecuritySettingView view = (SecuritySettingView) Proxy.newProxyInstance(SecuritySettingView.class.getClassLoader(),
            new Class[]{SecuritySettingView.class}, (proxy, method, args) -> {
                if (!method.getName().endsWith("Loading")) {
                    calls.add(method.getName() + " " + args[0]);
                }
                return null;
            });
    private final AlarmSettingsPresenter presenter = new AlarmSettingsPresenter(new DefaultAlarmSource(), view);

    @Before
    public void setUp() {
        // Initialises the SDK only once per process, since the singleton keeps its builder across
        // tests.
        if (Velravik.get().getBuilder() == null) {
            SdkBuilder.initialize(VelravikApplication.getInstance());
        }
        // Clears the camera's settings and any armed failure, so earlier tests leave nothing
        // behind.
        Camera.get().reset();
        DeviceCache.getInstance().putDevice(new Device(CAMERA));
    }

    @After
    public void tearDown() {
        Camera.get().reset();
    }

    /**
     * Runs up to 500 rounds of about 20 ms each, so roughly ten seconds. Each round idles the main
     * looper to run posted work, then returns the first logged call that starts with the name.
     * Clearing the log also drops any other calls heard, so the next await sees only later ones.
     */
    private String await(String callback) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (String call : calls) {
                if (call.startsWith(callback)) {
                    calls.clear();
                    return call;
                }
            }
            Thread.sleep(20);
        }
        fail(callback + " never came; heard " + calls);
        return null;
    }

    @Test
    public void aChangedDetectionReachesTheCameraAndTheOthersStayAsTheyWere() throws Exception {
        Camera.get().setSetting("Alarm.opensound_detection", 2);
        presenter.loadAlarm(CAMERA, 1);
        // With opensound_detection stored as 2, loading reports sound as disabled.
        assertEquals("setSoundEnabled false", await("setSoundEnabled"));

        presenter.setMotionDetection(CAMERA, AlarmLevel.High, 1);
        assertEquals("setMotionLevel High", await("setMotionLevel"));
        presenter.setPersonDetection(CAMERA, true, 1);
        assertEquals("setMotionEnabled true", await("setMotionEnabled"));

        // After the two changes the camera holds 3 for motion and 2 for person. opensound keeps
        // the 2 set before loading.
        assertEquals(3, Camera.get().setting("Alarm.motion_detection"));
        assertEquals(2, Camera.get().setting("Alarm.person_detection"));
        assertEquals(2, Camera.get().setting("Alarm.opensound_detection"));
    }

    @Test
    public void aRefusedChangeIsShownAndNotKept() throws Exception {
        presenter.loadAlarm(CAMERA, 1);
        // Waiting for the load first consumes its callback, so the armed failure hits the baby-cry
        // change rather than the load.
        await("setSoundEnabled");
        Camera.get().failNext(-1);

        presenter.setBabyCryDetection(CAMERA, true, 1);

        assertTrue(await("showError").startsWith("showError setAlarm"));
        assertEquals(0, Camera.get().setting("Alarm.baby_cry_detection"));
    }
}
