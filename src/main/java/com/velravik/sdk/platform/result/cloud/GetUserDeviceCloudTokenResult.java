package com.velravik.sdk.platform.result.cloud;

/**
 * Tokens that let the user read their devices' cloud recordings.
 */
public class GetUserDeviceCloudTokenResult extends GetUserCloudTokenResult {
    public GetUserDeviceCloudTokenResult(Response response) {
        super(response);
    }
}
