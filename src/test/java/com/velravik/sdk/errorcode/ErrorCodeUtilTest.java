/*
 * Checks that ErrorCodeUtil looks device codes and platform codes up separately, and returns null
 * for a code not listed.
 */
package com.velravik.sdk.errorcode;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ErrorCodeUtilTest {

    @Test
    public void codesMapToTheirTextAndUnknownCodesToNull() {
        Context context = RuntimeEnvironment.getApplication();

        // Device code 8020 maps to one fixed English sentence.
        assertEquals("The camera did not answer in time",
                ErrorCodeUtil.getDeviceErrorCodeDescription(context, 8020));
        // every force-logout code reads the same; device and platform codes are apart
        assertEquals(ErrorCodeUtil.getPlatformErrorCodeDescription(context, 1001),
                ErrorCodeUtil.getPlatformErrorCodeDescription(context, 80009));
        // A platform code asked for as a device code, or the reverse, yields null. So does 12345,
        // which is not a listed platform code.
        assertNull(ErrorCodeUtil.getDeviceErrorCodeDescription(context, 1001));
        assertNull(ErrorCodeUtil.getPlatformErrorCodeDescription(context, 8020));
        assertNull(ErrorCodeUtil.getPlatformErrorCodeDescription(context, 12345));
    }
}
