/*
 * Simulates network switches through Robolectric's ConnectivityManager shadow and checks what
 * NetChangeManager tells a subscribed NetChangeCallback. It checks which network kind is reported,
 * what NetStateDetailUtil gives as the previous network during the callback, and which switches
 * are not reported. switchTo sets the active NetworkInfo, sends the connectivity broadcast and
 * runs the main looper, so any callback has already run when it returns.
 */
package com.velravik.sdk.netstate.util;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.velravik.sdk.netstate.callback.NetChangeCallback;
import com.velravik.sdk.netstate.constant.NetDetailType;
import com.velravik.sdk.netstate.constant.NetType;
import com.velravik.sdk.utils.ContextUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetChangeManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds the network kinds delivered to the callback, in order.
     */
    private final List<NetDetailType> seen = new ArrayList<>();
    /**
     * Holds the previous network type read inside each callback, paired by index with seen.
     */
    private final List<NetType> previous = new ArrayList<>();

    private void switchTo(int type, int subtype, boolean connected) {
        // Builds a NetworkInfo whose detailed and simple states agree: CONNECTED when connected,
        // DISCONNECTED otherwise.
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                        : NetworkInfo.DetailedState.DISCONNECTED, type, subtype, connected,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(info);
        // The broadcast tells the SDK about the active network set just above.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The receiver runs on the main looper, and idling it delivers the broadcast now, so
        // assertions right after switchTo see its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void changesOfNetworkKindReachSubscribersWithTheNetworkBefore() {
        ContextUtil.get().setContext(app);
        // Starting on Wi-Fi before subscribing makes Wi-Fi the previous network for the first
        // reported change.
        switchTo(ConnectivityManager.TYPE_WIFI, 0, true);
        NetChangeCallback callback = new NetChangeCallback() {
            @Override
            public void netChangeCall(NetDetailType type) {
                seen.add(type);
                // Read during the callback, getPreNetInfo still gives the network that was active
                // before this change.
                previous.add(NetStateDetailUtil.getPreNetInfo().getType());
            }

            @Override
            public boolean isNoNetNotify() {
                // Returning false opts this subscriber out of the no-network case.
                return false;
            }
        };
        NetChangeManager.getSingleInstance().subscribeObserver(callback);

        // LTE is reported as MOBILE_4G, with WIFI as the previous network.
        switchTo(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true);
        assertTrue(NetStateBaseUtil.isMobileConnected());
        // A second LTE switch adds nothing to either list.
        switchTo(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true);
        // EDGE and HSPA report MOBILE_2G and MOBILE_3G, both with MOBILE as the previous network.
        switchTo(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, true);
        switchTo(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_HSPA, true);
        // The disconnect still updates the previous-network record, so the next Wi-Fi report has
        // NONE as its previous network.
        switchTo(ConnectivityManager.TYPE_MOBILE, 0, false);
        assertFalse(NetStateBaseUtil.isConnected());
        switchTo(ConnectivityManager.TYPE_WIFI, 0, true);
        // After cancelObserver, the final LTE switch adds nothing to either list.
        NetChangeManager.getSingleInstance().cancelObserver(callback);
        switchTo(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true);

        // the same network twice is one change; losing the network is not told to this subscriber
        assertEquals(Arrays.asList(NetDetailType.MOBILE_4G, NetDetailType.MOBILE_2G,
                NetDetailType.MOBILE_3G, NetDetailType.WIFI), seen);
        assertEquals(Arrays.asList(NetType.WIFI, NetType.MOBILE, NetType.MOBILE, NetType.NONE), previous);
    }
}
