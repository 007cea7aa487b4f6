/*
 * Receives a request's tag, response text and Context once the request completes.
 */
package com.brinovio.lib;

import android.content.Context;

interface HttpCallback {

	void onResponse(String tag, String result, Context context);

}
