/*
 * Stand-in for RePlugin's plug-in library (com.qihoo360.replugin:replugin-plugin-lib), which the
 * host app hands the plug-in at run time and which no registry serves. Only what the plug-in calls.
 */
package com.qihoo360.replugin.loader.b;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * RePlugin's local broadcasts: the instance is the support LocalBroadcastManager, which does the work.
 */
public class PluginLocalBroadcastManager {

    public static Object getInstance(Context context) {
        return LocalBroadcastManager.getInstance(context);
    }

    public static void registerReceiver(Object instance, BroadcastReceiver receiver, IntentFilter filter) {
        ((LocalBroadcastManager) instance).registerReceiver(receiver, filter);
    }

    public static void unregisterReceiver(Object instance, BroadcastReceiver receiver) {
        ((LocalBroadcastManager) instance).unregisterReceiver(receiver);
    }

    public static boolean sendBroadcast(Object instance, Intent intent) {
        return ((LocalBroadcastManager) instance).sendBroadcast(intent);
    }
}
