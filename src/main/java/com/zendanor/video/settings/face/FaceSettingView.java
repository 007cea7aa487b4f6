/*
 * Callbacks through which the face presenter pushes results to the screen: function status,
 * deletions, a rename, a new face, the face list, status-change text and error messages.
 */
package com.zendanor.video.settings.face;

import com.velravik.sdk.platform.entity.v5.UserFaceInfo;
import com.zendanor.video.base.marker.BaseModel;

import java.util.List;

public interface FaceSettingView extends BaseModel {
    void showFaceFuncStatus(int status);

    void onUserFaceDeleted(int position);

    void onUserFaceImagesDeleted(List<String> images);

    void onUserFaceInfoUpdated(String newName);

    void onUserFaceAdded(String faceId);

    void showFuncStatusChange(String status);

    void showUserFaces(List<UserFaceInfo> userFaceInfos);

    void showError2(String msg);
}
