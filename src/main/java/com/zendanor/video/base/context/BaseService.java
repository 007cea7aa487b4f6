/*
 * Service base that refuses binding: onBind returns null, so it works only as a started service.
 */
package com.zendanor.video.base.context;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class BaseService extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
