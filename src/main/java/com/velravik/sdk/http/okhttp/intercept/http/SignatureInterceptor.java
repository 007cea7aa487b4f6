/*
 * Signs each request body. It copies the body into a buffer, decodes it with the content type's
 * charset, and returns the time, the user's decrypted id and an MD5-based signature as three
 * headers, which the base class adds.
 */
package com.velravik.sdk.http.okhttp.intercept.http;

import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.utils.LogUtil;
import com.velravik.sdk.utils.MD5Util;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;

/**
 * 此加密拦截器用于Id/密码相关独立的Http请求方法。
 * 它的特性就是加权，并与 {@link TokenInterceptor} 共用 {@link AuthFailureInterceptor}
 */
public class SignatureInterceptor extends AuthRetryInterceptor {
	private static final Charset utf8Charset = Charset.forName("UTF-8");

	@Override
	public Map<String, String> buildHeaders(RequestBody requestBody) {
		// LinkedHashMap keeps the headers in insertion order.
		Map<String, String> headers = new LinkedHashMap<>();
		long timestamp = System.currentTimeMillis();
		String userDecryptId = UserCache.getCache().getUser().getUserDecryptId();
		Buffer buffer = new Buffer();
		String signature;
		try {
			// The request must have a body. Writing into a separate buffer leaves the request's
			// own body for sending.
			requestBody.writeTo(buffer);
			Charset charset = utf8Charset;
			MediaType contentType = requestBody.contentType();
			if (contentType != null) {
				// Falls back to UTF-8 when the content type names no charset.
				charset = contentType.charset(utf8Charset);
			}
			String bodyStr = buffer.readString(charset);
			signature = computeSignature(timestamp, bodyStr);
			headers.put("Dana-Time", String.valueOf(timestamp));
			headers.put("Auth", userDecryptId);
			headers.put("Signature", signature);
		} catch (IOException e) {
			// On an IO failure the map stays empty, so the request goes out with no signature
			// headers.
			e.printStackTrace();
		}
		return headers;
	}

	private String computeSignature(long timestamp, String body) {
		String userPassword = UserCache.getCache().getUser().getUserPassword();
		String userDecryptId = UserCache.getCache().getUser().getUserDecryptId();
		LogUtil.d("Signature", "time = " + timestamp + ";sign = " + String.valueOf(timestamp));
		LogUtil.d("Signature", "body = " + body);
		LogUtil.d("Signature", "sign = " + MD5Util.MD5Hash(String.valueOf(timestamp) + MD5Util.MD5Hash(MD5Util.MD5Hash(userPassword) + userDecryptId) + body));
		// Signature = MD5(timestamp + MD5(MD5(password) + decryptId) + body), with the timestamp
		// in decimal milliseconds. The same timestamp value goes into the Dana-Time header, so the
		// two match.
		return MD5Util.MD5Hash(String.valueOf(timestamp) + MD5Util.MD5Hash(MD5Util.MD5Hash(userPassword) + userDecryptId) + body);
	}
}
