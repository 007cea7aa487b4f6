package com.velravik.sdk.dns;

import java.util.List;

/**
 * The HTTP-DNS answer to a DnsParseRequest:
 * {"code":0,"body":{"domain_ips":[{"domain_name":"...","ip":"..."}]}}, one entry per name asked.
 */
public class DnsParseResponse {

    public int code;
    public Body body;

    public static class Body {
        public List<DomainIp> domain_ips;
    }

    public static class DomainIp {
        public String domain_name;
        public String ip;
    }
}
