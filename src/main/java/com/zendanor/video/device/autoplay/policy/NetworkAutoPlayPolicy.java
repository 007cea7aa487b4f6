/*
 * Decides whether playback may start on its own, and reacts to switches between Wi-Fi and mobile
 * data by calling the playback listener given at construction. The auto-play check and the watcher
 * read the same per-device integer setting, keyed by "AUTO_PLAY" plus the device serial, with 0 as
 * the default. startWatching subscribes a network callback that compares each new network type
 * with the previous one, and stopWatching unsubscribes that same callback.
 */
package com.zendanor.video.device.autoplay.policy;

import android.os.Handler;

import app.VelravikApplication;

import com.velravik.sdk.netstate.callback.NetChangeCallback;
import com.velravik.sdk.netstate.constant.NetDetailType;
import com.velravik.sdk.netstate.constant.NetType;
import com.velravik.sdk.netstate.util.NetChangeManager;
import com.velravik.sdk.netstate.util.NetStateBaseUtil;
import com.velravik.sdk.netstate.util.NetStateDetailUtil;
import com.velravik.sdk.utils.LogUtil;
import com.zendanor.video.device.playback.callback.PlaybackStateListener;
import com.zendanor.video.preference.PreferenceStore;

public class NetworkAutoPlayPolicy  implements AutoPlayPolicy {

    private PlaybackStateListener presenter;
    /**
     * Holds the callback from the last startWatching call that registered one. It stays null when
     * the setting was nonzero, and stopWatching does not reset it.
     */
    private NetChangeCallback netChangeCallback;

    public NetworkAutoPlayPolicy(PlaybackStateListener presenter) {
        this.presenter = presenter;
    }

    // is auto play wifi status
    @Override
    public boolean isAutoPlayEnabled() {
        // 是否在移动网络下是否自动播放
        return NetStateBaseUtil.isMobileConnected()
                && PreferenceStore.getInstance(VelravikApplication.getInstance()).getIntCached("AUTO_PLAY"
                + VelravikApplication.getInstance().getDeviceSn(), 0) == 0;
    }

    // listen wifi status
    @Override
    public void startWatching() {
        // Registers a listener only when the per-device setting is 0. Otherwise the callback stays
        // null and stopWatching does nothing. Each call makes a new registration, so pair every
        // call with stopWatching.
        if (PreferenceStore.getInstance(VelravikApplication.getInstance()).getIntCached("AUTO_PLAY"
                + VelravikApplication.getInstance().getDeviceSn(), 0) == 0) {
            // 监听网络
            netChangeCallback = new NetChangeCallback() {
                @Override
                public void netChangeCall(NetDetailType type) {

                    LogUtil.e("MOBILETIP", "type : " + type);

                    // Only the 2G, 3G and 4G detail types count as mobile. The previous type comes
                    // from NetStateDetailUtil, so a move from WIFI to MOBILE_4G reaches
                    // onPlaybackStart.
                    if (isMobileNetType(type)) {
                        NetType preType = NetStateDetailUtil.getPreNetInfo().getType();

                        if (preType == NetType.WIFI) {
                            LogUtil.e("MOBILETIP", "wifi  -->  mobile");
                            presenter.onPlaybackStart();
                        }

                    }
                    // The reverse move, from a previous MOBILE type to WIFI, calls onPlaybackStop.
                    // A change from Wi-Fi to Wi-Fi or from mobile to mobile calls neither method.
                    if (type == NetDetailType.WIFI && NetStateDetailUtil.getPreNetInfo().getType()== NetType.MOBILE){
                        // 停止播放
                        LogUtil.e("MOBILETIP", "mobile  -->  wifi");
                        presenter.onPlaybackStop();
                    }

                }
                @Override
                public boolean isNoNetNotify() {
                    return false;
                }
            };
            // The subscription stays live until stopWatching passes this same object to
            // cancelObserver.
            NetChangeManager.getSingleInstance().subscribeObserver(netChangeCallback);

        }
    }
    @Override
    public void stopWatching() {
        if (netChangeCallback != null) {
            NetChangeManager.getSingleInstance().cancelObserver(netChangeCallback);
        }
    }

    private boolean isMobileNetType(NetDetailType type) {
        return type == NetDetailType.MOBILE_2G || type == NetDetailType.MOBILE_3G || type == NetDetailType.MOBILE_4G;
    }



    // start, then stop again after three seconds
    public void delayedNetworkCheck() {
        presenter.onPlaybackStart();

        // new Handler() binds to the calling thread's Looper, so the calling thread must have one,
        // such as the main thread. The stop then runs on that thread 3000 ms after the start.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.onPlaybackStop();
            }
        }, 3000);
    }
}
