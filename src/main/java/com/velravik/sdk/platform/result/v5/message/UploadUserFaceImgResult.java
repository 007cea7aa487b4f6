package com.velravik.sdk.platform.result.v5.message;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.base.PlatformApiResult;

/**
 * The face the platform found in an uploaded picture: its image id and URL, and the person it
 * belongs to when known.
 */
public class UploadUserFaceImgResult extends PlatformApiResult<UploadUserFaceImgResult.Response> {
    public UploadUserFaceImgResult(Response response) {
        super(response);
    }

    @Override
    public void createBy(Response response) {
    }

    public MsgBody getMsgBody() {
        return response.body;
    }

    public static class Response extends BaseResponse {
        public MsgBody body;
    }

    public static class MsgBody {
        public String face_image_id;
        public String face_url;
        public String face_user_id;
        public String face_user_name;
    }
}
