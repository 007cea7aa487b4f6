package com.velravik.sdk.netstate.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.velravik.sdk.netstate.callback.NetChangeCallback;
import com.velravik.sdk.netstate.constant.NetDetailType;
import com.velravik.sdk.utils.ContextUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listens to the phone's connectivity while anyone is subscribed, and tells the subscribers each
 * time the kind of network changes.
 */
public class NetChangeManager {

    private static final NetChangeManager INSTANCE = new NetChangeManager();

    private final List<NetChangeCallback> observers = new CopyOnWriteArrayList<>();
    private BroadcastReceiver receiver;
    /** The context the receiver is registered with: ContextUtil's when the first one subscribed. */
    private Context registeredOn;

    public static NetChangeManager getSingleInstance() {
        return INSTANCE;
    }

    public synchronized void subscribeObserver(NetChangeCallback callback) {
        observers.add(callback);
        // a new application context (a new process, or a test's) takes the receiver over
        if (receiver == null || registeredOn != ContextUtil.get().getContext()) {
            // the network now is the start; the broadcast that registering may deliver is no change
            NetStateDetailUtil.refresh();
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    onNetChanged();
                }
            };
            registeredOn = ContextUtil.get().getContext();
            registeredOn.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public synchronized void cancelObserver(NetChangeCallback callback) {
        observers.remove(callback);
        if (observers.isEmpty() && receiver != null) {
            registeredOn.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    private void onNetChanged() {
        NetDetailType type = NetStateDetailUtil.refresh();
        if (type == null) {
            return;
        }
        for (NetChangeCallback callback : observers) {
            if (type != NetDetailType.NONE || callback.isNoNetNotify()) {
                callback.netChangeCall(type);
            }
        }
    }
}
