package com.velravik.sdk.platform.result.cloud;

import com.velravik.sdk.platform.entity.cloud.PayWebServer;
import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.base.PlatformApiResult;

import java.util.List;

/**
 * The servers of the payment pages.
 */
public class GetPayWebServersResult extends PlatformApiResult<GetPayWebServersResult.Response> {
    public GetPayWebServersResult(Response response) {
        super(response);
    }

    @Override
    public void createBy(Response response) {
    }

    /** Null when the platform sent no list. */
    public List<PayWebServer> getPayWebServersList() {
        return response.body;
    }

    public static class Response extends BaseResponse {
        public List<PayWebServer> body;
    }
}
