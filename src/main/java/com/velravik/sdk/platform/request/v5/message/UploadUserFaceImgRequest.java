/*
 * Builds a request that imports a face image, given as a Base64 string with an integer image type.
 */
package com.velravik.sdk.platform.request.v5.message;

import com.velravik.sdk.platform.base.V5BaseRequest;

/**
 * Description: 上传图片信息
 */
public class UploadUserFaceImgRequest extends V5BaseRequest {

    public Body body = new Body();

    public class Body{
        String image_base64;
        int image_type;
    }

    /**
     * Takes no sequence and calls the base constructor with the name alone. The Base64 text is
     * stored as given.
     */
    public UploadUserFaceImgRequest(String image_base64, int image_type) {
        super("HQfrsImportFaceImage");
        this.body.image_base64 = image_base64;
        this.body.image_type = image_type;
    }

    @Override
    public boolean verifyParameters() {
        return true;
    }
}
