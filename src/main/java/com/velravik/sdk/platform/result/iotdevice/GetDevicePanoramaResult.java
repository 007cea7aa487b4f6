package com.velravik.sdk.platform.result.iotdevice;

import com.velravik.sdk.platform.base.BodyResult;

/**
 * Where a camera's panorama picture kept on the platform can be read, and its MD5.
 */
public class GetDevicePanoramaResult extends BodyResult<GetDevicePanoramaResult.Image, GetDevicePanoramaResult.Response> {
    public GetDevicePanoramaResult(Response response) {
        super(response);
    }

    public String getImageUrl() {
        return body() == null ? null : body().image_url;
    }

    public String getImageMd5() {
        return body() == null ? null : body().image_md5;
    }

    public static class Response extends Answer<Image> {
    }

    public static class Image {
        public String image_url;
        public String image_md5;
    }
}
