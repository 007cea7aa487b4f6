package com.velravik.sdk.platform.base;

/**
 * A v5 command whose body is given as it is sent (a map or a small object), for the commands
 * that have no request class of their own.
 */
public class CmdRequest extends V5BaseRequest {
    private final Object body;

    public CmdRequest(String cmd, int requestId, Object body) {
        super(cmd, requestId);
        this.body = body;
    }
}
