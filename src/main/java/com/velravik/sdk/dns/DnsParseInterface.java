package com.velravik.sdk.dns;

import com.velravik.sdk.http.annotation.ApiVersion;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

import rx.Observable;

/**
 * Description : http dns解析接口
 */
@ApiVersion(ApiVersion.Version.CMS_V3)
public interface DnsParseInterface {
  /**
   * 同步dns接口
   *
   * @param url          dns解析的host和路径
   * @param parseRequest dns解析请求
   * @return Call
   */
  @POST()
  Call<DnsParseResponse> parseDns(@Url String url, @Body DnsParseRequest parseRequest);

  /**
   * 异步dns接口
   *
   * @param url          dns解析的host和路径
   * @param parseRequest dns解析请求
   * @return rx
   */
  @POST()
  Observable<DnsParseResponse> rxParseDns(@Url String url, @Body DnsParseRequest parseRequest);
}
