/*
 * Uploads a face image through the platform FaceService and passes the outcome to a
 * FaceUploadListener on the Android main thread. On success, the four server fields of the
 * result's message body are copied into a new FaceInfo. On error, the failure is turned into a
 * reason string.
 */
package com.garviza.video.plugin.c314.face.presenter;

import com.garviza.video.plugin.c314.face.listener.FaceUploadListener;
import com.garviza.video.plugin.c314.face.model.FaceInfo;
import com.velravik.sdk.platform.result.v5.message.UploadUserFaceImgResult;
import com.velravik.sdk.platform.service.v5.FaceService;
import com.velravik.sdk.throwable.PlatformApiError;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class FaceUploaderImpl implements FaceUploader {


    /**
     * Both result paths call this listener, so it must be non-null or those callbacks throw.
     */
    private FaceUploadListener listener;

    public FaceUploaderImpl(FaceUploadListener listener) {
        this.listener = listener;
    }

    @Override
    public void uploadFace(String imgPath, int registerType) {
        FaceService.getService().uploadUserFaceImage(imgPath, registerType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UploadUserFaceImgResult>() {

                    @Override
                    public void call(UploadUserFaceImgResult uploadResult) {
                        handleResult(uploadResult);
                    }

                    public void handleResult(UploadUserFaceImgResult result) {
                        // faceLocalPath is not set here and stays null.
                        FaceInfo faceInfo = new FaceInfo();
                        faceInfo.setFace_image_id(result.getMsgBody().face_image_id);
                        faceInfo.setFace_user_id(result.getMsgBody().face_user_id);
                        faceInfo.setFace_url(result.getMsgBody().face_url);
                        faceInfo.setFace_user_name(result.getMsgBody().face_user_name);
                        listener.onFaceUploaded(faceInfo);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable t) {
                        // Only PlatformApiError carries a description. Any other Throwable is
                        // reported with an empty string, so listeners receive no text for those
                        // failures.
                        if (t instanceof PlatformApiError) {
                            listener.onFaceUploadFailed(((PlatformApiError) t).getErrorDescription());
                        } else {
                            listener.onFaceUploadFailed("");
                        }
                    }
                });
    }
}
