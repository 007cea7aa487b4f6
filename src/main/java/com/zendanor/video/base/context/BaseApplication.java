/*
 * Application base that stores itself in the static instance field during onCreate; before
 * onCreate runs, the field is null.
 */
package com.zendanor.video.base.context;

import android.app.Application;
import android.content.Context;

public abstract class BaseApplication extends Application {

    /**
     * 全局 Context
     */
    public static Context instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

    }
}
