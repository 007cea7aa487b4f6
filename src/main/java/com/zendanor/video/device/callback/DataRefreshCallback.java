/*
 * Declares callbacks for a text message from a device and for a data refresh.
 */
package com.zendanor.video.device.callback;

import com.zendanor.video.base.marker.BaseModel;

public interface DataRefreshCallback extends BaseModel{

    void onDeviceMessage(String message);

    void onDataRefresh();
}
