/*
 * Stand-in for the host app's plug-in API (com.huawei.smarthome.plugin.communicate), which the host
 * hands the plug-in at run time and which no registry serves. What the host hands with each call it
 * makes into the plug-in's remote-control service; the plug-in calls none of its members.
 */
package com.huawei.smarthome.plugin.communicate;

public interface IRemoteControlCallback {
}
