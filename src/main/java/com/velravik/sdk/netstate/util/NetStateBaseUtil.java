/*
 * Sorts the phone's active network, as read from ContextUtil's ConnectivityManager, into NetType.
 * No active network, or one that is not connected, is NONE; mobile data is MOBILE; any other
 * connected type is WIFI.
 */
package com.velravik.sdk.netstate.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.velravik.sdk.netstate.constant.NetType;
import com.velravik.sdk.utils.ContextUtil;

/**
 * Whether, and how, the phone is connected now.
 */
public class NetStateBaseUtil {

    public static boolean isConnected() {
        return getNetType() != NetType.NONE;
    }

    public static boolean isMobileConnected() {
        return getNetType() == NetType.MOBILE;
    }

    public static NetType getNetType() {
        NetworkInfo info = getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetType.NONE;
        }
        // Ethernet or any other non-mobile link counts as WIFI here.
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? NetType.MOBILE : NetType.WIFI;
    }

    /**
     * Package-private, so NetStateDetailUtil can read the mobile subtype; each call asks the
     * system again.
     */
    static NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager manager = (ConnectivityManager) ContextUtil.get().getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo();
    }
}
