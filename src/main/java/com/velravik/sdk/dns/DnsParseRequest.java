/*
 * Request body of the QueryA call. It lists the configured API, policy and blob domain names, and
 * DnsParseTask serializes it with Gson.
 */
package com.velravik.sdk.dns;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.config.ConfigException;
import com.velravik.sdk.config.DanaConfigManager;
import com.velravik.sdk.platform.base.V3BaseRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : dns解析请求体
 */
public class DnsParseRequest extends V3BaseRequest {

  /**
   * DnsParseTask passes type 0.
   */
  public DnsParseRequest(int type) {
    super("QueryA", type);
  }

  @Override
  public boolean verifyParameters() {
    return true;
  }

  class Body {
    List<String> domain_name;
  }

  /**
   * Filled when the object is built. A ConfigException stops the list at the domains read before
   * it, possibly leaving it empty.
   */
  private Body body = initBody();

  private Body initBody() {
    Body body = new Body();
    List<String> list = new ArrayList<>();
    try {
      list.add(DanaConfigManager.getInstance().getAppApi(Velravik.get().getBuilder().getContext()));
      list.add(DanaConfigManager.getInstance().getAppPolicy(Velravik.get().getBuilder().getContext()));
      list.add(DanaConfigManager.getInstance().getAppBlob(Velravik.get().getBuilder().getContext()));
    } catch (ConfigException e) {
      e.printStackTrace();
    }
    body.domain_name = list;
    return body;
  }
}
