/*
 * Fixed list of DNS query endpoints: a main host, regional alternatives and final ones given by IP
 * address. Each constant holds a full URL that getHost returns unchanged.
 */
package com.velravik.sdk.dns.resolve;

public enum DnsHost {
  MAIN_HOST("https://app-dns.cloud.example/query"), ALERTNATIVE_SZ_HOST(
      "https://app-dns-sz.cloud.example/query"), ALERTNATIVE_HK_HOST("https://app-dns-hk.cloud" +
      ".example/query"), ALERTNATIVE_US_HOST("https://app-dns-us1.cloud.example/query"), ALERTNATIVE_EU_HOST("https://app-dns-eu.cloud.example/query"), FINAL_HK_IP("https://203.0.113.5/query"),
  FINAL_US_IP("https://203.0.113.93/query"), FINAL_SZ_IP("https://203.0.113.41/query");

  private String host;

  DnsHost(String host) {
    this.host = host;
  }

  public String getHost() {
    return host;
  }
}
