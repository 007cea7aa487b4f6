package com.velravik.sdk.device.service;

/**
 * Answer of one camera command. code is the camera's status (0 ok); a failed command reaches the
 * subscriber's onError as this response, hence a Throwable.
 */
public class BaseCmdResponse extends Throwable {
    public int code;

    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return getClass().getSimpleName() + " code " + code;
    }
}
