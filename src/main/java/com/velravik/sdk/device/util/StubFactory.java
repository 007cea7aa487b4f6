/*
 * Generic factory whose newStub ignores its arguments and returns null.
 */
package com.velravik.sdk.device.util;

public class StubFactory {

    public static <T> T newStub(Class<T> clazz, int level, String identity) {
        return null;
    }
}
