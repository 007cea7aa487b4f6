package com.velravik.sdk.platform.result.v5.message;

import com.velravik.sdk.platform.base.BodyResult;

/**
 * The face the platform found in an uploaded picture: its image id and URL, and the person it
 * belongs to when known.
 */
public class UploadUserFaceImgResult extends BodyResult<UploadUserFaceImgResult.MsgBody, UploadUserFaceImgResult.Response> {
    public UploadUserFaceImgResult(Response response) {
        super(response);
    }

    public MsgBody getMsgBody() {
        return body();
    }

    public static class Response extends Answer<MsgBody> {
    }

    public static class MsgBody {
        public String face_image_id;
        public String face_url;
        public String face_user_id;
        public String face_user_name;
    }
}
