package com.garviza.video.plugin.c314.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.garviza.video.plugin.c314.MainActivity;
import com.velravik.sdk.PlatformServicesTest;
import com.zendanor.video.preference.PreferenceStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.VelravikApplication;
import camera.Camera;
import cloud.CloudPlatform;
import host.SmarthomeHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the live screen has in place when it opens the settings: the host with the camera (room
 * "Living", and a "Bedroom"), the platform with the host's user signed in and the camera cached,
 * the camera at factory settings, and the application holding the host's extras.
 */
public final class LiveScreen {
    public static final String CAMERA = "c314-0001";
    private static final Map<Activity, ActivityController<?>> SCREENS = new HashMap<>();

    private LiveScreen() {
    }

    /** Sets the stage up (preferences a former test cached forgotten); returns the platform's record of the camera. */
    public static CloudPlatform.Camera open() {
        ReflectionHelpers.setStaticField(PreferenceStore.class, "instance", null);
        CloudPlatform.Camera camera = PlatformServicesTest.openPlatform().addCamera(CAMERA, "Camera");
        Camera.get().reset();
        PlatformServicesTest.signInAndOpenCamera();
        SmarthomeHost.current().addRoom("Bedroom");
        VelravikApplication app = VelravikApplication.getInstance();
        app.setDeviceSn(CAMERA);
        app.setDeviceUuid(CAMERA);
        app.setDeviceName("Camera");
        app.setDeviceRoomName("Living");
        app.setRoomList(new String[]{"Living", "Bedroom"});
        app.setUserRole("owner");
        return camera;
    }

    /** The screen the settings are opened from (the plug-in's default activity stands for the live view). */
    public static Activity screen() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Starts the activity asked for last, which must be of the class named. */
    public static <T extends Activity> T next(Class<T> cls) {
        Intent intent = started();
        assertNotNull("nothing was started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(cls, intent).setup();
        SCREENS.put(screen.get(), screen);
        return screen.get();
    }

    /** Comes back to a screen that another one covered (its onStart and onResume run again). */
    public static void back(Activity screen) {
        SCREENS.get(screen).pause().stop().restart().start().resume();
    }

    /** The intent of the activity asked for last, or null. */
    public static Intent started() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Taps a view of the screen and lets the main looper run (ButterKnife takes one tap per turn). */
    public static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds: the stand-ins answer on their own threads. */
    public static void until(String what, BooleanSupplier done) {
        for (int i = 0; i < 750; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail(what + " never came; last toast: " + ShadowToast.getTextOfLatestToast());
    }
}
