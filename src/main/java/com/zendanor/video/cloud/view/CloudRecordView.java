/*
 * Callbacks the cloud presenter drives on the main thread: the per-device state list, an error
 * description, or an end to loading.
 */
package com.zendanor.video.cloud.view;

import com.zendanor.video.base.marker.BaseModel;
import com.zendanor.video.cloud.model.CloudState2;

import java.util.List;

public interface CloudRecordView extends BaseModel{

    void showRecords(List<CloudState2> result);

    void showError(String errorDescription);

    void hideLoading();
}
