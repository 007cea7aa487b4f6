/*
 * Checks how SdkManager.setWifiBSSID turns a colon-separated hex BSSID into the six bytes the
 * Camera singleton receives.
 */
package com.velravik.sdk.device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import camera.Camera;

import static org.junit.Assert.assertArrayEquals;

/** The phone's Wi-Fi BSSID as SdkManager hands it to the device library. */
@RunWith(RobolectricTestRunner.class)
public class SdkManagerTest {
    @Test
    public void bssidIsSixBytesOfHexParts() {
        // Hex parts are read case-insensitively: 0a is 10, 1B is 27, and ff wraps to -1 as a
        // signed byte.
        SdkManager.get().setWifiBSSID("0a:1B:ff:00:10:7f");
        assertArrayEquals(new byte[]{10, 27, -1, 0, 16, 127}, Camera.get().bssid());

        // A null BSSID is passed on as six zero bytes.
        SdkManager.get().setWifiBSSID(null);
        assertArrayEquals(new byte[6], Camera.get().bssid());
    }
}
