/*
 * Stand-in for the host app's plug-in API (com.huawei.smarthome.plugin.communicate), which the host
 * hands the plug-in at run time and which no registry serves. The binder a plug-in's remote-control
 * service returns from onBind: the host binds that service and calls call() with a JSON string
 * whose "functionName" names the job.
 */
package com.huawei.smarthome.plugin.communicate;

import android.os.Binder;

public abstract class PluginRemoteControlBinder extends Binder {

    public abstract void call(String paramsJsonString, IRemoteControlCallback callback);
}
