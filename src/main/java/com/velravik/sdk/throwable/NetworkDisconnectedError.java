package com.velravik.sdk.throwable;

/**
 * Thrown by the HTTP interceptors when the phone has no network; the request is not sent.
 */
public class NetworkDisconnectedError extends RuntimeException {
    public NetworkDisconnectedError() {
        super("Network is disconnected");
    }
}
