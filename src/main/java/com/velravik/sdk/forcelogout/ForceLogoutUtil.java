/*
 * Decides which server response codes require a forced logout, and announces such a logout as a
 * local broadcast through the plugin broadcast manager using the SDK builder's context.
 */
package com.velravik.sdk.forcelogout;

import android.content.Intent;

import com.velravik.sdk.Velravik;
import com.qihoo360.replugin.loader.b.PluginLocalBroadcastManager;

/**
 * 强制登出相关工具
 */
public class ForceLogoutUtil {

	/**
	 * 服务器返回的错误码是否需要强制登出
	 */
	public static boolean isForceLogout(int code) {
	    // Only these five codes return true; every other value, including 0, returns false.
	    return code == 1001 || code == 1005 || code == 1007 || code == 80009 || code == Integer.MAX_VALUE;
	}

	/**
	 * 发送被强制登出广播
	 */
	public static void sentForceLogoutBroadcast() {
		
		Intent intent = new Intent("com.velravik.video.force_logout");
		PluginLocalBroadcastManager.sendBroadcast(PluginLocalBroadcastManager.getInstance(Velravik.get().getBuilder().getContext()), intent);

	}

}
