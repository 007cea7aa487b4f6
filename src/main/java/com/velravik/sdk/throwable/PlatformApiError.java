/*
 * Holds the platform's error code and text.
 */
package com.velravik.sdk.throwable;

/**
 * The cloud platform answered a request with a code other than 0.
 */
public class PlatformApiError extends RuntimeException {
    private final int platformErrorCode;
    private final String errorDescription;

    public PlatformApiError(int platformErrorCode, String errorDescription) {
        // The message joins code and text with a space: code 1001 with "bad token" gives "1001 bad
        // token".
        super(platformErrorCode + " " + errorDescription);
        this.platformErrorCode = platformErrorCode;
        this.errorDescription = errorDescription;
    }

    public int getPlatformErrorCode() {
        return platformErrorCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }
}
