/*
 * Stand-in for the host app's plug-in API (com.huawei.smarthome.plugin.communicate), which the host
 * hands the plug-in at run time and which no registry serves. The answer to one call to the host.
 */
package com.huawei.smarthome.plugin.communicate;

public interface ICallback {

    /** The host did the call; msg carries the value asked for (a name, an auth code), result the whole answer as JSON. */
    void onSuccess(int code, String msg, String result);

    /** The host refused the call or could not be reached (HostRemoteControlManager.NOT_BOUND). */
    void onFailure(int code, String msg, String result);
}
