/*
 * Callbacks a history presenter drives: the cloud state display, the success or failure of each
 * cloud action, and the SD format indicator, progress, result and error text.
 */
package com.garviza.video.plugin.c314.setting.history;

import com.zendanor.video.cloud.model.CloudState2;

/**
 * <p>Description : 云存储信息 </p>
 */
public interface HistoryView {

    //显示回看列表
    void showRecords(CloudState2 cloudVideoState);

    void showLoadFailed();

    void onStopSuccess();

    void onStopFailed();

    void onResumeSuccess();

    void onResumeFailed();

    void onRemoveSuccess();

    void onRemoveFailed();

    void showFormatting();

    void  showFormatSuccess();

    void hideFormatting();

    void  showError3(String error);

    void  showFormatProgress(int progess);

    void resetFormatState();

}
