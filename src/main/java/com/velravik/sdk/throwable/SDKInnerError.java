package com.velravik.sdk.throwable;

/**
 * A fault inside the SDK itself (no request, a result that could not be built...).
 */
public class SDKInnerError extends RuntimeException {
    public SDKInnerError(String message) {
        super(message);
    }
}
