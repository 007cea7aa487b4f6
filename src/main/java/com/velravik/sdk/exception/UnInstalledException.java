package com.velravik.sdk.exception;

/**
 * A service of the SDK was asked for before Velravik.install (or after destroy).
 */
public class UnInstalledException extends RuntimeException {
    public UnInstalledException() {
        super("Velravik is not installed");
    }
}
