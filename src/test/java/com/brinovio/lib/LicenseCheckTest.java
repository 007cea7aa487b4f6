/*
 * A single Robolectric test starts the LicenseServer, initialises the BrinovioRenderSDK with a
 * licence key and waits until a callback of its InitListener fires. It checks that refusal is the
 * only callback heard.
 */
package com.brinovio.lib;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import natives.LicenseServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The panorama renderer's licence check, against the licence server the manifest names. */
@RunWith(RobolectricTestRunner.class)
public class LicenseCheckTest {

    @Test
    public void theLicenceServerRefusesAndTheRendererIsNotAuthorized() throws Exception {
        LicenseServer.start();
        final List<String> heard = new ArrayList<>();
        // Each callback records its own name, so the assertion can tell which outcome arrived and
        // whether more than one did.
        BrinovioRenderSDK.getInstance().init(RuntimeEnvironment.getApplication(), "LICENSE-KEY", new InitListener() {
            public void onAuthorized() { heard.add("authorized"); }
            public void onRefused() { heard.add("refused"); }
            public void onNetworkError() { heard.add("network"); }
            public void onExpired() { heard.add("expired"); }
            public void onDeviceUnsupported() { heard.add("unsupported"); }
            public void onReleased() { heard.add("released"); }
        });
        // This polls for up to 250 × 20 ms = 5 s and stops at the first callback heard. Idling the
        // main looper runs any callbacks posted to it.
        for (int i = 0; i < 250 && heard.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Refused, not unreachable: the manifest's setting led the check to the stand-in.
        assertEquals("[refused]", heard.toString());
    }
}
