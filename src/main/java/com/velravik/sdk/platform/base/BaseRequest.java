package com.velravik.sdk.platform.base;

/**
 * A command sent to the cloud platform. Gson writes it as the request's JSON:
 * {"cmd":..., "request_id":..., "dana_time":..., "body":...}; each subclass carries its own body.
 */
public abstract class BaseRequest {
    private final String cmd;
    private final int request_id;
    private final long dana_time = System.currentTimeMillis();

    public BaseRequest(String cmd, int requestId) {
        this.cmd = cmd;
        this.request_id = requestId;
    }

    public String getCmd() {
        return cmd;
    }

    /**
     * Whether the request may be sent; PlatformObservableWrapper.get() answers ParameterError when not.
     */
    public abstract boolean verifyParameters();
}
