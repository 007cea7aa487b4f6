/*
 * Checks how DnsParseResult turns a Gson-decoded answer into a map from domain name to IP, and
 * when it gives no map.
 */
package com.velravik.sdk.dns;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class DnsParseResultTest {

    /**
     * Decodes the JSON into DnsParseResponse with Gson before wrapping it, so the tests also
     * exercise the field names Gson binds.
     */
    private static DnsParseResult parse(String json) {
        return new DnsParseResult(new Gson().fromJson(json, DnsParseResponse.class));
    }

    @Test
    public void answerMapsEachResolvedNameToItsIp() {
        Map<String, String> result = parse("{\"code\":0,\"body\":{\"domain_ips\":["
                + "{\"domain_name\":\"api.host\",\"ip\":\"127.0.0.1\"},"
                + "{\"domain_name\":\"blob.host\",\"ip\":\"\"}]}}").getDnsResult();

        // The entry with an empty ip is left out, so only one name remains.
        assertEquals(1, result.size());
        assertEquals("127.0.0.1", result.get("api.host"));
    }

    @Test
    public void errorCodeOrNothingResolvedGivesNoMap() {
        // A non-zero code, an empty domain list, or a missing body each give null rather than an
        // empty map.
        assertNull(parse("{\"code\":1,\"body\":{\"domain_ips\":["
                + "{\"domain_name\":\"api.host\",\"ip\":\"127.0.0.1\"}]}}").getDnsResult());
        assertNull(parse("{\"code\":0,\"body\":{\"domain_ips\":[]}}").getDnsResult());
        assertNull(parse("{\"code\":0}").getDnsResult());
    }
}
