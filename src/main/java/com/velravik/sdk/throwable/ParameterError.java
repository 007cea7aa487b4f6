package com.velravik.sdk.throwable;

/**
 * A platform request whose parameters did not pass verifyParameters().
 */
public class ParameterError extends RuntimeException {
    public ParameterError() {
        super("Request parameters are not valid");
    }
}
