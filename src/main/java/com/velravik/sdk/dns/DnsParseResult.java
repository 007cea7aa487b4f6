package com.velravik.sdk.dns;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The names an HTTP-DNS answer resolved, name to IP. The map is null when the answer carries an
 * error code or resolves no name.
 */
public class DnsParseResult {

    private final Map<String, String> dnsResult;

    public DnsParseResult(DnsParseResponse response) {
        Map<String, String> result = new HashMap<>();
        if (response != null && response.code == 0 && response.body != null
                && response.body.domain_ips != null) {
            for (DnsParseResponse.DomainIp domainIp : response.body.domain_ips) {
                if (domainIp != null && domainIp.domain_name != null && !TextUtils.isEmpty(domainIp.ip)) {
                    result.put(domainIp.domain_name, domainIp.ip);
                }
            }
        }
        dnsResult = result.isEmpty() ? null : result;
    }

    public Map<String, String> getDnsResult() {
        return dnsResult;
    }
}
