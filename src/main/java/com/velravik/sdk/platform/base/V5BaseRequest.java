package com.velravik.sdk.platform.base;

/**
 * A command of the platform's v5 API. It checks nothing beyond what a subclass checks.
 */
public class V5BaseRequest extends BaseRequest {

    public V5BaseRequest(String cmd) {
        this(cmd, 0);
    }

    public V5BaseRequest(String cmd, int requestId) {
        super(cmd, requestId);
    }

    @Override
    public boolean verifyParameters() {
        return true;
    }
}
