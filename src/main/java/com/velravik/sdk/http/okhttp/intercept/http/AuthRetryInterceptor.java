/*
 * Handles every request in order. It fails fast when offline, adds headers from the subclass, lets
 * the subclass rewrite the request, waits for DNS parsing, then maps the host to a resolved IP. On
 * a non-2xx reply or an IO failure it retries once on a port from a net port task. It then parses
 * the body as a BaseResponse. If the code marks an expired token, a forced logout or 1004, it asks
 * the AuthFailureInterceptor to re-authenticate and sends once more. needsDnsRetry persists across
 * calls on the same instance.
 */
package com.velravik.sdk.http.okhttp.intercept.http;

import android.content.Intent;

import com.velravik.report.ApiTrafficLogger;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.code.ResponseCodeUtil;
import com.velravik.sdk.dns.resolve.DnsManager;
import com.velravik.sdk.forcelogout.ForceLogoutUtil;
import com.velravik.sdk.netport.NetPortManager;
import com.velravik.sdk.netstate.util.NetStateBaseUtil;
import com.velravik.sdk.netstate.util.NetStateDetailUtil;
import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.throwable.NetworkDisconnectedError;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.qihoo360.replugin.loader.b.PluginLocalBroadcastManager;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSource;

/**
 * 主要用于加权及重试和netport自动切换
 */
public abstract class AuthRetryInterceptor extends BaseHttpInterceptor {

	/**
	 * Optional; without it, a response that fails auth is returned unchanged.
	 */
	private AuthFailureInterceptor authFailureInterceptor;//权限失败，现在用于重登
	/**
	 * State shared between calls: after a failed DNS parse, one call skips DNS mapping and the
	 * next call restarts parsing and waits.
	 */
	private boolean needsDnsRetry = true;

	public void setAuthFailureInterceptor(AuthFailureInterceptor authFailureInterceptor) {
		this.authFailureInterceptor = authFailureInterceptor;
	}

	@Override
	public Response intercept(Interceptor.Chain chain) throws IOException {
		//判断网络
		if (!NetStateBaseUtil.isConnected()) {
			// Receivers are told first, then the call aborts without touching the network.
			sendNetworkDisconnectedBroadcast();
			throw new NetworkDisconnectedError();
		}
		//构建并添加头
		Request request = chain.request();
		// Headers are computed once from the original body and reused for the retry, so a
		// time-based header keeps its first value.
		Map<String, String> headers = buildHeaders(request.body());
		// addHeaders uses addHeader, so a header name already on the request gets a second value
		// instead of being replaced.
		Request realRequest = prepareRequest(addHeaders(request, headers));

		Response response = null;
		try {
			//dns缺省或错误时，重新dns解析,异步解析，时间可能较长
			if (ensureDnsReady()) {
				// DNS mapping and the port retry apply only when parsing completed; otherwise the
				// request goes out with its original host.
				response = executeWithNetPort(chain,applyDnsMapping(realRequest));
			} else {
				response = chain.proceed(realRequest);
			}
		} catch (IOException e) {
			e.printStackTrace();
			// Logged with no response, then rethrown so the caller still sees the failure.
			ApiTrafficLogger.logFailedRequest(realRequest, null);
			throw e;
		}
		//判断服务器的返回是否验证失败（用于重试一次,重新登录或重新加权）
		if (!isResponseValid(response)) {
			//没有重登处理或重登失败时直接返回
			if (authFailureInterceptor == null || !authFailureInterceptor.reAuth()) {
				return response;
			}
			//有重登请求。。。重新构建返回
			realRequest = prepareRequest(addHeaders(request, headers));
			try {
				// If this retry throws, the exception is only printed and the first response is
				// returned.
				response = chain.proceed(realRequest);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return response;
	}

	// 解析状态 1: 解析中，2: 解析完成，3: 解析失败
	private boolean ensureDnsReady() {
		// Polls every 5 ms while parsing (state 1); state 2 ends the loop. Any state other than 1,
		// 2 or 3 starts parsing and keeps looping.
		while (DnsManager.getInstance().getParseState() != 2) {
			if (DnsManager.getInstance().getParseState() == 1) {
				try {
					TimeUnit.MILLISECONDS.sleep(5L);
				} catch (InterruptedException e) {
					// An interrupt stops the wait, and the request is sent without DNS mapping.
					return false;
				}
			} else if (DnsManager.getInstance().getParseState() != 3) {
				needsDnsRetry = true;
				DnsManager.getInstance().start();
			}else if (needsDnsRetry) {
				needsDnsRetry = false;
				return false;
			} else {
				needsDnsRetry = true;
				DnsManager.getInstance().start();
			}
		}
		return true;
	}

	private Response executeWithNetPort(Interceptor.Chain chain,Request request) throws IOException {
		boolean needNetPortRetry = false;
		Response response = null;
		IOException failure = null;
		try {
			response = chain.proceed(request);
			// A non-2xx status also triggers the port retry, not only an exception.
			needNetPortRetry = !response.isSuccessful();
		} catch (IOException e) {
			e.printStackTrace();
			needNetPortRetry = true;
			failure = e;
		}
		//如果网络访问失败或返回false，使用netport再请求一次
		if (needNetPortRetry) {
			//netport
			int port = NetPortManager.get().newTask(request, NetStateDetailUtil.getCurrentNetId()).syncExecute();
			if (port != -1) {
				if (response != null) {
					// The failed response is closed before it is replaced.
					response.close();
				}
				HttpUrl url = request.url().newBuilder().port(port).build();
				response = chain.proceed(request.newBuilder().url(url).build());
			} else if (failure != null) {
				// Without a port, an IO failure is rethrown, while a non-2xx response is returned
				// as it is.
				throw failure;
			}
		}
		return response;
	}

	private Request applyDnsMapping(Request request) {
		String host = request.url().host();
		Map<String, String> dnsMap = DnsManager.getInstance().getHostMap();
		// Only the host is swapped for the mapped IP; path, query and headers stay the same.
		if (dnsMap.keySet().contains(host)) {
			String mappedIp = dnsMap.get(host);
			HttpUrl url = request.url().newBuilder().host(mappedIp).build();
			request = request.newBuilder().url(url).build();
		} else if (dnsMap.values().contains(host)) {
			//已经map过，不做处理
		}
		return request;
	}

	private Request addHeaders(Request originRequest,
			Map<String, String> headers) {
		// A null or empty map leaves the request as it is; EmptyHeaderInterceptor and
		// TokenInterceptor rely on this.
		if (headers == null || headers.size() == 0) {
			return originRequest;
		}
		Request.Builder builder = originRequest.newBuilder();
		for (Map.Entry<String, String> entry : headers.entrySet()) {
			builder.addHeader(entry.getKey(), entry.getValue());
		}
		return builder.build();
	}

	/**
	 * Hook for subclasses that by default returns the request unchanged. It runs for the first
	 * send and again for the re-auth retry.
	 */
	public Request prepareRequest(Request request){
		return request;
	}

	private void sendNetworkDisconnectedBroadcast() {
		Intent intent = new Intent("com.velravik.video.network_disconnected");
		PluginLocalBroadcastManager.sendBroadcast(PluginLocalBroadcastManager.getInstance(Velravik.get().getBuilder().getContext()), intent);
	}

	private boolean isResponseValid(Response response) {
		BufferedSource source = response.body().source();
		BaseResponse baseResponse;
		boolean result;
		try {
			// Buffers the whole body, and reading from a clone leaves that buffer intact, so the
			// caller can still read the body afterwards.
			source.request(Long.MAX_VALUE);
			String json = source.buffer().clone().readString(Charset.forName("UTF-8"));
			baseResponse = new Gson().fromJson(json, BaseResponse.class);
			// A null parse result, as Gson gives for an empty body, or code 0 counts as valid.
			if (baseResponse == null || baseResponse.getCode() == 0) {
				result = true;
			} else if (ResponseCodeUtil.isTokenExpired(baseResponse.getCode()) || ForceLogoutUtil.isForceLogout(baseResponse.getCode())) {
				result = false;
			} else {
				// Code 1004 is also treated as an auth failure; any other nonzero code is valid.
				result = baseResponse.getCode() != 1004;
			}
		} catch (IOException e1) {
			e1.printStackTrace();
			// An unreadable or non-JSON body counts as valid, so it never triggers
			// re-authentication.
			result = true;
		} catch (JsonParseException e2) {
			e2.printStackTrace();
			result = true;
		}
		return result;
	}

	/**
	 * May return null or an empty map to add no headers.
	 */
	public abstract Map<String, String> buildHeaders(RequestBody requestBody);
}
