/*
 * stopHostService calls stopSelf on the service directly when PluginFlags.enabled is false.
 * Otherwise it makes the call through ClientHolder.client, which ClientHolder.init must first
 * build from a class loader. Exceptions from that call are swallowed, so a failed stop is silent.
 */
package com.qihoo360.replugin.loader.d;

import android.app.Service;

import com.qihoo360.replugin.MethodInvoker;
import com.qihoo360.replugin.PluginFlags;

/**
 * 调用Service的stopSelf的封装，外部系统无需理解RePlugin的Loader模式等概念
 */
public class PluginServiceStopper {

    /**
     * 调用Service的stopSelf方法，简单封装，参数即是需要被停止的Service，直接传入进来
     * @param host RePlugin的Service，需要被停止
     */
    public static void stopHostService(Service host) {
        if (!PluginFlags.enabled) {
            host.stopSelf();
            return;
        }
        try {
            // The null target means a static invocation with host as its only argument; if init
            // has not run, client is null and the exception this raises is swallowed, so the
            // service keeps running.
            ClientHolder.client.invoke(null, host);
        } catch (Exception e) {
        }
    }

    public static class ClientHolder {
        private static MethodInvoker client;

        public static void init(ClassLoader cl) {
            // Looks up the stopSelf method, with one Service parameter, on the named class through
            // the given loader; this must run before stopHostService when plugins are enabled.
            client = new MethodInvoker(cl, "com.qihoo360.loader2.mgr.PluginServiceClient", "stopSelf",
                    new Class<?>[]{Service.class});
        }
    }

}
