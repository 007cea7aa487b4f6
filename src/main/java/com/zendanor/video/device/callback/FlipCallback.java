/*
 * Declares a single notification that the flip setting changed, carrying the new FlipType.
 */
package com.zendanor.video.device.callback;

import com.velravik.sdk.device.constant.FlipType;
import com.zendanor.video.base.marker.BaseModel;

public interface FlipCallback extends BaseModel {

    void onFlipChanged(FlipType flip);

}
