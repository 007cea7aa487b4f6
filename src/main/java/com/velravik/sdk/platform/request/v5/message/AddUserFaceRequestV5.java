/*
 * Builds a request that adds one face entry, holding an image id, an image URL and a user name in
 * a nested body that the constructor fills.
 */
package com.velravik.sdk.platform.request.v5.message;

import com.velravik.sdk.platform.base.V5BaseRequest;

/**
 * Description: 添加人脸图片库请求
 */
public class AddUserFaceRequestV5 extends V5BaseRequest {

    public Body body = new Body();

    public class Body{
        String face_image_id;
        String face_url;
        String face_user_name;
    }

    /**
     * Copies the three arguments into body unchanged, and verifyParameters accepts any values, so
     * null or empty strings go through as given.
     */
    public AddUserFaceRequestV5(int sequence, String face_image_id, String face_url, String face_user_name) {
        super("HQfrsAddFaceUser", sequence);
        this.body.face_image_id = face_image_id;
        this.body.face_url = face_url;
        this.body.face_user_name = face_user_name;
    }

    @Override
    public boolean verifyParameters() {
        return true;
    }
}
