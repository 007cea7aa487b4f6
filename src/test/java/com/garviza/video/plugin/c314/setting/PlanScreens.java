package com.garviza.video.plugin.c314.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;

import com.velravik.sdk.PlatformServicesTest;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import camera.Camera;

import static org.robolectric.Shadows.shadowOf;

/**
 * The plan screens' tests: the SDK on the platform stand-in, the camera stand-in with the camera in
 * the device cache, and screens opened from the intents their callers start, which cross to the
 * new screen as parcels, as they do between processes; a finished screen's result goes back to its
 * caller before it resumes.
 */
public final class PlanScreens {
    public static final String CAMERA = LiveScreen.CAMERA;

    private PlanScreens() {
    }

    public static Device camera() {
        PlatformServicesTest.openPlatform();
        Camera.get().reset();
        Device device = new Device(CAMERA);
        DeviceCache.getInstance().putDevice(device);
        return device;
    }

    /** The screen the caller started last; the caller pauses. */
    public static <T extends Activity> ActivityController<T> next(ActivityController<?> caller, Class<T> screen) {
        Intent intent = shadowOf(caller.get()).getNextStartedActivity();
        caller.pause();
        return Robolectric.buildActivity(screen, parcel(intent)).setup();
    }

    /** The finished screen's result goes to its caller, which resumes. */
    public static void back(ActivityController<?> caller, Activity finished) {
        shadowOf(caller.get()).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                parcel(shadowOf(finished).getResultIntent()));
        caller.resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A click, then the main looper runs (ButterKnife takes one click per turn of the looper). */
    public static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void await(BooleanSupplier done) {
        LiveScreen.until("the screen", done);
    }

    private static Intent parcel(Intent intent) {
        Parcel p = Parcel.obtain();
        try {
            intent.writeToParcel(p, 0);
            p.setDataPosition(0);
            Intent copy = Intent.CREATOR.createFromParcel(p);
            copy.setExtrasClassLoader(PlanScreens.class.getClassLoader());
            return copy;
        } finally {
            p.recycle();
        }
    }
}
