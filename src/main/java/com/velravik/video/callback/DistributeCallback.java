package com.velravik.video.callback;

import com.velravik.sdk.device.bean.AvData;

/**
 * Takes the packets a distributor hands on, in their order and at their pace.
 */
public interface DistributeCallback {
    void onDistributeAvData(String deviceId, AvData data);

    void release();
}
