package com.velravik.sdk.platform.result.iotdevice;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.base.PlatformApiResult;

/**
 * Where a camera's panorama picture kept on the platform can be read, and its MD5.
 */
public class GetDevicePanoramaResult extends PlatformApiResult<GetDevicePanoramaResult.Response> {
    public GetDevicePanoramaResult(Response response) {
        super(response);
    }

    @Override
    public void createBy(Response response) {
    }

    public String getImageUrl() {
        return response.body == null ? null : response.body.image_url;
    }

    public String getImageMd5() {
        return response.body == null ? null : response.body.image_md5;
    }

    public static class Response extends BaseResponse {
        public Image body;
    }

    public static class Image {
        public String image_url;
        public String image_md5;
    }
}
