/*
 * Shows short toasts through one shared Toast, so repeated calls replace its text instead of
 * queueing new toasts. showShortToastResource creates a separate toast on each call.
 */
package com.zendanor.video.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 避免重复点击multi-toast的ToastUtil
 */
public class ToastUtil {

	private static Toast toast;
	
	public static void showToast(Context context, String content) {		
		// The Toast is built with the first caller's context, and later calls reuse it with new
		// text.
		if(toast == null){
			toast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
		}else{
			toast.setText(content);
		}
		toast.show();
	}

	public static void showToastResource(Context context, int resourceId) {
		CharSequence text = context.getResources().getText(resourceId);
		showToast(context, text.toString());
	}

	public static void showShortToastResource(Context context, int resourceId) {
		Toast.makeText(context, context.getString(resourceId), Toast.LENGTH_SHORT).show();
	}

}
