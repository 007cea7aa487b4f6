/*
 * Builds one HTTP request from a URL, a parameter string, optional headers, a tag and a callback,
 * then hands it to HttpTask to run in the background. create is the entry point. Any addHeader
 * calls must come before get or post, because those start the task at once. The scheme and the
 * method live in static fields, so every new request and every get or post call updates them for
 * all instances.
 */
package com.brinovio.lib;

import android.content.Context;
import android.util.Log;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

class HttpRequest {

	enum Protocol {
		HTTP, HTTPS,
	}

	enum HttpMethod {
		GET, POST,
	}

	private HttpCallback callback = null;
	private Map<String, String> headers;
	private String url = null, params = null, tag;
	private Context context;


	private HttpRequest(String url, String para, HttpCallback httpCallback, String tag, Context context) {
		this.url = url;
		this.callback = httpCallback;
		this.params = para;
		this.tag = tag;
		this.context = context;

        try {
            URL ul = new URL(this.url);
            if (ul.getProtocol().toLowerCase().equals("https")) {
                defaultProtocol = Protocol.HTTPS;
            } else if (ul.getProtocol().toLowerCase().equals("http")) {
                defaultProtocol = Protocol.HTTP;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

		if (httpCallback == null) {
			Log.e(TAG, "callback is null");
		}
	}

	static HttpRequest create(String url, String para, HttpCallback httpCallback, String tag, Context context) {
		return new HttpRequest(url, para, httpCallback, tag, context);
	}

	private static final String TAG = HttpRequest.class.getSimpleName();
	private static HttpMethod defaultMethod = HttpMethod.GET;
	private static Protocol defaultProtocol = Protocol.HTTP;

	void get() {
		defaultMethod = HttpMethod.GET;
        if(this.params!=null) {
            if(this.url.contains("?")==false){
                this.url = this.url + "?" + this.params;
            } else if(this.url.substring(this.url.length()-1).equals("?")) {
                this.url = this.url + this.params;
            }
        }
		execute();
	}

	void post() {
		defaultMethod = HttpMethod.POST;
		execute();
	}

	/**
	 * The map is created on first use, and a repeated key keeps its last value.
	 */
	void addHeader(String headKey, String headValue) {
		if (headers == null) {
			headers = new HashMap<>();
		}
		headers.put(headKey, headValue);
	}

	private void execute() {
		try {
			// params are also passed in as the body, which HttpTask writes only for POST.
			HttpTask httpTask = new HttpTask(this.headers, tag, callback, defaultMethod, defaultProtocol, this.params, this.context);
			httpTask.execute(this.url);


		} catch (Exception e) {
			e.printStackTrace();
		}
	}


}
