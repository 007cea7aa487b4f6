/*
 * Receives the result of a room-name save: the saved name, or a failure without details.
 */
package com.zendanor.video.settings.position.view;

import com.zendanor.video.base.marker.BaseModel;

public interface PositionCallback extends BaseModel {
    void onPositionSaved(String nickName);

    void onPositionFailed();
}
