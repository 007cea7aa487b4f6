package com.velravik.sdk.platform.result.iotdevice;

import com.velravik.sdk.platform.base.PlatformApiResult;

/**
 * Where the platform keeps the snapshot of a preset point it was sent.
 */
public class UploadDevicePositionSnapResult extends PlatformApiResult<GetDevicePanoramaResult.Response> {
    public UploadDevicePositionSnapResult(GetDevicePanoramaResult.Response response) {
        super(response);
    }

    @Override
    public void createBy(GetDevicePanoramaResult.Response response) {
    }

    public String getImageUrl() {
        return response.body == null ? null : response.body.image_url;
    }
}
