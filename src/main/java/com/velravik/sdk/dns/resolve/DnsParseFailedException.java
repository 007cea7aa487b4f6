/*
 * Error signalling that neither the main nor any backup DNS URL yielded a result.
 */
package com.velravik.sdk.dns.resolve;

public class DnsParseFailedException extends Throwable {
  public DnsParseFailedException(String message) {
    super(message);
  }

  public DnsParseFailedException(String message, Throwable cause) {
    super(message, cause);
  }
}
