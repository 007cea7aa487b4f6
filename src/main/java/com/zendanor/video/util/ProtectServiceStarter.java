/*
 * Starts ProtectService through startService, passing the integer extra "CMD" set to 1.
 */
package com.zendanor.video.util;

import android.content.Context;
import android.content.Intent;

public class ProtectServiceStarter {
    public static void startProtectService(Context context){
        Intent serviceIntent = new Intent(context, ProtectService.class);
        serviceIntent.putExtra("CMD", 1);
        context.startService(serviceIntent);
    }
}
