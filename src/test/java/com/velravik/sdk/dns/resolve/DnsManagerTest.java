/*
 * Runs DnsManager's resolution against the local CloudPlatform server and checks the final parse
 * state and the hosts it yields. resolve() waits out any parse already running, starts a new one,
 * and waits again, so each test sees the outcome of its own start. Turning off platform.dnsAnswers
 * makes resolution end in STATE_FAILED.
 */
package com.velravik.sdk.dns.resolve;

import com.velravik.sdk.SdkBuilder;
import com.velravik.sdk.Velravik;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import cloud.CloudPlatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * DnsManager asks the HTTP-DNS of the setting at https :443, then https :443, http :80 and
 * http :8080 in turn; here only :8080 (the platform stand-in) takes connections.
 */
@RunWith(RobolectricTestRunner.class)
public class DnsManagerTest {

    private CloudPlatform platform;

    @Before
    public void setUp() {
        // Initializes the SDK only when no builder is set yet, since Velravik may keep one from an
        // earlier test.
        if (Velravik.get().getBuilder() == null) {
            SdkBuilder.initialize(RuntimeEnvironment.getApplication());
        }
        // The platform is started and reset for each test, and the success test relies on
        // dnsAnswers being on afterwards.
        platform = CloudPlatform.start().reset();
    }

    private static int resolve() throws InterruptedException {
        DnsManager dns = DnsManager.getInstance();
        // Waits at most 600 × 50 ms, 30 s in all, for an earlier parse to finish before calling
        // start().
        for (int i = 0; i < 600 && dns.getParseState() == DnsManager.STATE_PARSING; i++) {
            Thread.sleep(50);
        }
        dns.start();
        // The same 30 s bound applies to the parse just started. If it is still running, the
        // returned state is STATE_PARSING and the assertions fail.
        for (int i = 0; i < 600 && dns.getParseState() == DnsManager.STATE_PARSING; i++) {
            Thread.sleep(50);
        }
        return dns.getParseState();
    }

    @Test
    public void theLastFallbackAnswersWhenTheOthersRefuse() throws Exception {
        assertEquals(DnsManager.STATE_SUCCESS, resolve());

        Map<String, String> hosts = DnsManager.getInstance().getHostMap();
        assertEquals("127.0.0.1", hosts.get("127.0.0.1:18080"));
        // The names the platform answers for, and the blob host, all resolve to 127.0.0.1.
        assertEquals("127.0.0.1", hosts.get("video-cms.ictun.com"));
        assertEquals("127.0.0.1", DnsManager.getInstance().getBlobHost());
    }

    @Test
    public void noAnswerAtAnyAddressLeavesItFailedWithoutHosts() throws Exception {
        platform.dnsAnswers = false;

        assertEquals(DnsManager.STATE_FAILED, resolve());
        // A failed resolution leaves no host map at all, not an empty one.
        assertNull(DnsManager.getInstance().getHostMap());
    }
}
