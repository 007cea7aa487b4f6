/*
 * Declares a single callback that hands over the list of cloud records once they are loaded.
 */
package com.zendanor.video.device.callback;

import com.zendanor.video.base.marker.BaseModel;
import com.zendanor.video.cloud.model.CloudState2;

import java.util.List;

public interface CloudRecordCallback extends BaseModel{

    void onCloudRecordsLoaded(List<CloudState2> records);

}
