/*
 * Runs one HTTP GET or POST on an AsyncTask worker thread and hands the response text to an
 * HttpCallback on the UI thread. HttpRequest supplies the method, scheme, headers and body.
 * doInBackground calls request, and onPostExecute passes the result on through deliver. For HTTPS,
 * request first replaces the process-wide default socket factory with one built from
 * trustManagers. When a context is given, a Set-Cookie header from any response is saved to
 * SharedPreferences.
 */
package com.brinovio.lib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;

@SuppressLint("NewApi")
class HttpTask extends AsyncTask<String, Integer, String> {

	private HttpRequest.HttpMethod method = HttpRequest.HttpMethod.GET;
	private HttpRequest.Protocol protocol = HttpRequest.Protocol.HTTP;
	private HttpCallback callback = null;
	/**
	 * 10 * 1000 = 10000 ms, used for both the connect timeout and the read timeout.
	 */
	private final int connectTimeout = 10 * 1000;
	private final int readTimeout = 10 * 1000;
	private String body = "";
	private Map<String, String> headers;
	private String tag;
	private Context context;

	static TrustManager[] trustManagers = new HttpsTrustManager[]{new HttpsTrustManager()};

	/**
	 * Delegates to the platform's default verifier to check the host name against the session.
	 */
	private static HostnameVerifier hostnameVerifier = new HostnameVerifier() {
		public boolean verify(String string, SSLSession ssls) {
			return HttpsURLConnection.getDefaultHostnameVerifier().verify(string, ssls);
		}
	};

	@Override
	protected String doInBackground(String... params) {
		String result = request(params);
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		deliver(result);
	}

	HttpTask(Map<String, String> headers, String tag, HttpCallback httpCallback, HttpRequest.HttpMethod method, HttpRequest.Protocol protocol, String body, Context context) {
		this.callback = httpCallback;
		this.method = method;
		this.body = body;
		this.protocol = protocol;
		this.headers = headers;
		this.tag = tag;
		this.context = context;
	}


	/**
	 * Runs before every HTTPS request. setDefaultSSLSocketFactory affects every HttpsURLConnection
	 * opened later in the process, not only this one. If it fails, the error is printed and
	 * connections keep whatever factory was already set.
	 */
	private static void installTrustManager() {
		try {
			SSLContext sc = SSLContext.getInstance("TLS");
			sc.init(null, trustManagers, new SecureRandom());
			HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	/**
	 * Only params[0] is used. The result is null when there is no argument, the body text on
	 * status 200, and "" on any other status. If an exception is thrown, the result is whatever it
	 * held at that moment, normally "".
	 */
	protected String request(String... params) {
		if (params == null || params.length == 0) {
			return null;
		}
		String result = "";
		HttpURLConnection conn = null;
		try {
			URL url = new URL(params[0]);
			// protocol comes from the scheme HttpRequest parsed, not from params[0], and it
			// decides which branch runs.
			switch (protocol) {
				case HTTP:
					conn = (HttpURLConnection) url.openConnection();
					break;
				case HTTPS:
					installTrustManager();
					conn = (HttpsURLConnection) url.openConnection();
					((HttpsURLConnection) conn).setHostnameVerifier(hostnameVerifier);
					break;
			}
			// Caller headers are applied first, so the Accept-Encoding and Content-Type set below
			// replace any caller header with the same name.
			if (headers != null && headers.size() > 0) {
				for (Map.Entry<String, String> entry : headers.entrySet()) {
					conn.setRequestProperty(entry.getKey(), entry.getValue());
				}
			}
			conn.setConnectTimeout(connectTimeout);
			conn.setReadTimeout(readTimeout);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.setInstanceFollowRedirects(true);
            conn.setRequestProperty("Accept-Encoding", "identity");
            conn.setRequestProperty("Content-Type", "application/json;charset=utf-8");

			switch (this.method) {
				case GET:
					conn.setRequestMethod("GET");
					conn.setDoOutput(false);
					break;
				case POST:
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					// The output stream is opened only after setRequestMethod and
					// setDoOutput(true), which must both come first.
					DataOutputStream out = new DataOutputStream(conn.getOutputStream());
					out.write(body.getBytes("utf-8"));
					out.flush();
					out.close();
					break;
			}
			conn.connect();

			// Only 200 counts as success, so a 201 or 204 response also yields "".
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStreamReader in = new InputStreamReader(conn.getInputStream());
				BufferedReader buff = new BufferedReader(in);
				result = "";
				String line;
				// readLine strips each line ending and the loop adds "\n" back, so "a\r\nb"
				// becomes "a\nb\n", with a trailing newline.
				while ((line = buff.readLine()) != null) {
					result = result + line + "\n";
				}
				in.close();
			} else {
				result = "";
			}

			// getHeaderField returns a single value, so only one Set-Cookie is stored, replacing
			// the earlier one. This runs for any status code, not only 200.
			if (conn.getHeaderField("Set-Cookie") != null && !conn.getHeaderField("Set-Cookie").isEmpty() && this.context != null) {
				// cookie值保存至缓存
				SharedPreferences settings = this.context.getSharedPreferences("EPCookies", 0);
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("BrinovioCookie", conn.getHeaderField("Set-Cookie"));
				editor.commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}

		String result_str = result;
		// The whole response body is written to the debug log.
		Log.d("HttpTask", "result_str: " + result_str);
		return result_str;
	}

	/**
	 * Runs on the UI thread by way of onPostExecute, and callback must be non-null here.
	 */
	protected void deliver(String result) {
		super.onPostExecute(result);
		callback.onResponse(tag, result, context);
	}
}
