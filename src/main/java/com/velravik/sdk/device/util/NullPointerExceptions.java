/*
 * Builds a DeviceSdkNullPointerException whose message names the class and the calling method; a
 * null method name appears as the text null.
 */
package com.velravik.sdk.device.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Helper class to create {@link DeviceSdkNullPointerException}s.
 */
public class NullPointerExceptions {
	public static DeviceSdkNullPointerException createNullPointerException(@NonNull final Class<?> cls, @Nullable final String callingMethodName) {
		return new DeviceSdkNullPointerException("null pointer in " + cls.getName() + " in calling method " + callingMethodName);
	}
}
