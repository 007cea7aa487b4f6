/*
 * Carries a DNS parse result through the Rx error channel, so DnsManager's error handler receives
 * successful results alongside failures. getResult returns the result as it was passed in.
 */
package com.velravik.sdk.dns.resolve;

import com.velravik.sdk.dns.DnsParseResult;

public class DnsResultException extends Throwable {
  private DnsParseResult result;

  public DnsResultException(String message, DnsParseResult result) {
    super(message);
    this.result = result;
  }

  public DnsResultException(String message, DnsParseResult result, String msg, Throwable cause) {
    super(message, cause);
    this.result = result;
  }

  public DnsParseResult getResult() {
    return result;
  }
}
