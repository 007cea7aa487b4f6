package com.velravik.sdk.netstate.util;

import android.content.Context;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.velravik.sdk.netstate.constant.NetDetailType;
import com.velravik.sdk.netstate.constant.NetType;
import com.velravik.sdk.utils.ContextUtil;

/**
 * The network the phone is on now, with its detail, and the one it was on before the last change
 * that NetChangeManager saw.
 */
public class NetStateDetailUtil {

    private static NetInfo current = new NetInfo(NetType.NONE, NetDetailType.NONE, null);
    private static volatile NetInfo previous = current;

    public static NetInfo getPreNetInfo() {
        return previous;
    }

    /**
     * @return the Wi-Fi the phone is on, or null on mobile data or without network
     */
    public static NetInfo getCurrentWifiInfo() {
        NetInfo info = read();
        return info.getType() == NetType.WIFI ? info : null;
    }

    /**
     * Tells networks apart: the BSSID of a Wi-Fi, else the kind of network.
     */
    public static String getCurrentNetId() {
        NetInfo info = read();
        return info.getType() == NetType.WIFI ? "wifi-" + info.getBssid() : info.getDetailType().name();
    }

    /**
     * Reads the network now; when its kind changed, the last one becomes the previous one.
     *
     * @return the new kind, or null when it did not change
     */
    static synchronized NetDetailType refresh() {
        NetInfo info = read();
        if (info.getDetailType() == current.getDetailType()) {
            return null;
        }
        previous = current;
        current = info;
        return info.getDetailType();
    }

    private static NetInfo read() {
        NetType type = NetStateBaseUtil.getNetType();
        if (type == NetType.NONE) {
            return new NetInfo(type, NetDetailType.NONE, null);
        }
        if (type == NetType.WIFI) {
            WifiManager wifi = (WifiManager) ContextUtil.get().getContext().getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            String bssid = wifi.getConnectionInfo() == null ? null : wifi.getConnectionInfo().getBSSID();
            return new NetInfo(type, NetDetailType.WIFI, bssid);
        }
        NetworkInfo info = NetStateBaseUtil.getActiveNetworkInfo();
        if (info == null) {
            return new NetInfo(NetType.NONE, NetDetailType.NONE, null);
        }
        return new NetInfo(type, mobileType(info.getSubtype()), null);
    }

    private static NetDetailType mobileType(int subtype) {
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return NetDetailType.MOBILE_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return NetDetailType.MOBILE_3G;
            default:
                return NetDetailType.MOBILE_4G;
        }
    }

    public static class NetInfo {
        private final NetType type;
        private final NetDetailType detailType;
        private final String bssid;

        NetInfo(NetType type, NetDetailType detailType, String bssid) {
            this.type = type;
            this.detailType = detailType;
            this.bssid = bssid;
        }

        public NetType getType() {
            return type;
        }

        public NetDetailType getDetailType() {
            return detailType;
        }

        public String getBssid() {
            return bssid;
        }
    }
}
