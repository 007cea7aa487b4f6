/*
 * Checks that the config shipped with the app points HTTP DNS, the DNS IP for both "en" and "zh",
 * the app API and the blob host at the loopback address, with the API and blob hosts on port
 * 18080.
 */
package com.velravik.sdk.config;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DanaConfigManagerTest {

    @Test
    public void shippedConfigPointsDnsAndPlatformAtThisMachine() throws ConfigException {
        // Robolectric's application supplies the context from which the manager reads the shipped
        // config.
        Context context = RuntimeEnvironment.getApplication();
        DanaConfigManager config = DanaConfigManager.getInstance();

        assertEquals("127.0.0.1", config.getAppHttpDns(context));
        assertEquals("127.0.0.1", config.getAppHttpDnsIp(context, "en"));
        assertEquals("127.0.0.1", config.getAppHttpDnsIp(context, "zh"));
        assertEquals("127.0.0.1:18080", config.getAppApi(context));
        assertEquals("127.0.0.1:18080", config.getAppBlob(context));
    }
}
