/*
 * Screen callbacks for showing the current flip type and an error text, and for confirming a flip
 * change.
 */
package com.zendanor.video.settings.frame.view;

import com.velravik.sdk.device.constant.FlipType;
import com.zendanor.video.base.marker.BaseModel;

public interface FlipView extends BaseModel {

    void showFlip(FlipType flipType);

    void showIrError(String content);

    void onFlipSetSuccess();

}
