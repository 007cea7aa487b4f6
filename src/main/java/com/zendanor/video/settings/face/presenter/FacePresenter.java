/*
 * Face-management actions the screen can request: load, delete, rename, add and query user faces,
 * and read or set the face function status for a face id.
 */
package com.zendanor.video.settings.face.presenter;

import com.velravik.sdk.platform.entity.v5.UserFaceInfo;

import java.util.List;

public interface FacePresenter {

    void loadUserFaces();

    void deleteUserFace(UserFaceInfo item, int position);

    void renameUserFace(String faceId, String newName);

    void loadFaceFuncStatus(String faceId);

    void setFaceFuncStatus(String faceId, int status);

    void addUserFace(String nickName, String imgPath, String faceId);

    void queryUserFaceInfos(List<String> faceIdList);

}
