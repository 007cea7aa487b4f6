package com.velravik.sdk.netstate.callback;

import com.velravik.sdk.netstate.constant.NetDetailType;

/**
 * Told by NetChangeManager when the phone moves to another kind of network.
 */
public interface NetChangeCallback {

    void netChangeCall(NetDetailType type);

    /**
     * @return true to be told also when the phone loses its network (type NONE)
     */
    boolean isNoNetNotify();
}
