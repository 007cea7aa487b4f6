package com.velravik.sdk.platform.entity.cloud;

/**
 * A server of the payment pages (order page, order query, order list).
 */
public class PayWebServer {
    private String url;

    /** The server's base URL followed by the path. */
    public String getUrlStringWithPath(String path) {
        return url + path;
    }
}
