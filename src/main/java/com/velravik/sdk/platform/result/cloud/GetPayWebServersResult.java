package com.velravik.sdk.platform.result.cloud;

import com.velravik.sdk.platform.entity.cloud.PayWebServer;
import com.velravik.sdk.platform.base.BodyResult;

import java.util.List;

/**
 * The servers of the payment pages.
 */
public class GetPayWebServersResult extends BodyResult<List<PayWebServer>, GetPayWebServersResult.Response> {
    public GetPayWebServersResult(Response response) {
        super(response);
    }

    /** Null when the platform sent no list. */
    public List<PayWebServer> getPayWebServersList() {
        return body();
    }

    public static class Response extends Answer<List<PayWebServer>> {
    }
}
