/*
 * Checks how NetworkAutoPlayPolicy reacts to network changes, using a listener that logs "mobile"
 * for onPlaybackStart and "wifi" for onPlaybackStop. switchTo sets Robolectric's active network,
 * sends CONNECTIVITY_ACTION and idles the main looper, so a watching policy hears the change at
 * once. With the camera's AUTO_PLAY value at 0, the policy reports isAutoPlayEnabled true only on
 * mobile data. Across a wifi, mobile, wifi round it fires both callbacks in order. With the value
 * at 1, a switch to mobile fires nothing and the flag stays false.
 */
package com.zendanor.video.device.autoplay.policy;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.velravik.sdk.utils.ContextUtil;
import com.zendanor.video.device.playback.callback.PlaybackStateListener;
import com.zendanor.video.preference.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.VelravikApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The mobile-data gate of the live and history screens: on mobile data the video waits for a tap,
 * unless "always play" was chosen for this camera (the AUTO_PLAY key of the camera's id, which the
 * screens and the settings switch write).
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkAutoPlayPolicyTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shared by both halves of the test, so the final size check counts callbacks from the first
     * policy too.
     */
    private final List<String> events = new ArrayList<>();

    private void switchTo(int type, int subtype) {
        // The arguments are the detailed state, the network type, the subtype, availability and
        // the state.
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true,
                NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
        // The broadcast is what makes registered receivers learn of the change.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void onMobileDataPlaybackWaitsUnlessTheCameraIsSetToAlwaysPlay() {
        ContextUtil.get().setContext(app);
        // The same id as the suffix of the AUTO_PLAY keys written below.
        VelravikApplication.getInstance().setDeviceSn("c314-0001");
        // 0 for this camera: on mobile data the video waits.
        PreferenceStore.getInstance(app).putIntCached("AUTO_PLAY" + "c314-0001", 0);
        PlaybackStateListener screen = new PlaybackStateListener() {
            @Override
            public void onPlaybackStart() {
                events.add("mobile");
            }

            @Override
            public void onPlaybackStop() {
                events.add("wifi");
            }
        };
        // Set to wifi before the policy is built, so that it starts on wifi.
        switchTo(ConnectivityManager.TYPE_WIFI, 0);
        NetworkAutoPlayPolicy policy = new NetworkAutoPlayPolicy(screen);
        assertFalse(policy.isAutoPlayEnabled());
        // Changes before startWatching are not heard; only the later switches produce events.
        policy.startWatching();
        switchTo(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
        assertTrue(policy.isAutoPlayEnabled());
        switchTo(ConnectivityManager.TYPE_WIFI, 0);
        // The round gave exactly one start and one stop, in order.
        policy.stopWatching();
        assertEquals(Arrays.asList("mobile", "wifi"), events);

        // 1 for this camera: play always.
        PreferenceStore.getInstance(app).putIntCached("AUTO_PLAY" + "c314-0001", 1);
        // A new policy reads the updated value.
        policy = new NetworkAutoPlayPolicy(screen);
        policy.startWatching();
        switchTo(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
        assertFalse(policy.isAutoPlayEnabled());
        // Still two events: the switch to mobile with "always play" set fired no callback.
        assertEquals(2, events.size());
    }
}
