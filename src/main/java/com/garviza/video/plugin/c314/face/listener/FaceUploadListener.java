/*
 * Receives the outcome of a face upload: either the stored face details or a failure reason.
 */
package com.garviza.video.plugin.c314.face.listener;

import com.garviza.video.plugin.c314.face.model.FaceInfo;

/**
 * 人脸上传监听器
 */
public interface FaceUploadListener {

    void onFaceUploaded(FaceInfo faceInfo);

    void onFaceUploadFailed(String reason);
}
