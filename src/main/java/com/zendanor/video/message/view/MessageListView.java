package com.zendanor.video.message.view;

import com.zendanor.video.cloud.model.CloudState2;
import com.zendanor.video.message.model.WarningMessage;

import java.util.List;

/**
 * The alarm-message list the message presenters report to.
 */
public interface MessageListView {
    /**
     * The device's cloud state (null for a shared device) and whether its free service runs.
     */
    void onCloudStateChanged(CloudState2 cloudState, boolean freeServiceOpened);

    void showMessages(List<WarningMessage> messages);

    void showError(String message);

    /**
     * Called after messages were deleted.
     */
    void showLoading();
}
