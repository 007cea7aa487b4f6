/*
 * Base class for the plugin's activities, which tracks paused and destroyed flags and keeps the
 * most recent launching intent. Each instance registers itself in ActivityStack in onCreate and
 * removes itself in onDestroy. onCreate also installs a delete-share listener on the application
 * singleton. When that listener fires, it switches to the UI thread, shows a toast and calls
 * ActivityStack.finishAll. onPause calls the overridable unsetDeleteShareListener hook, which does
 * nothing here.
 */
package com.zendanor.video.base.context;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import app.VelravikApplication;

import com.garviza.video.plugin.R;
import com.zendanor.video.remote.DeleteShareListener;
import com.zendanor.video.util.ActivityStack;
import com.zendanor.video.util.ToastUtil;
import com.qihoo360.replugin.loader.a.PluginAppCompatActivity;

public abstract class BaseActivity extends PluginAppCompatActivity{

    private Intent intent;

    /**
     * 判断 Activity onResume()是否调用
     */
    public volatile boolean paused;
    private volatile boolean destroyed;
    private boolean initialized =false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        destroyed = false;
        intent = getIntent();
        ActivityStack.pushActivity(this);
        Log.d("RemoteControl", "setDeleteShareListener");
        // Every created activity installs its own listener through the application's setter. The
        // callback only forwards to notifyDeleteShare, which does the UI work.
        VelravikApplication.getInstance().setDeleteShareListener(new DeleteShareListener() {
            @Override
            public void onDeleteShare() {
                Log.d("RemoteControl", "onDeleteShare");
                notifyDeleteShare();
            }
        });
    }

    private void notifyDeleteShare() {
        // The toast and finishing activities are UI operations, so they are posted to the main
        // thread whatever thread the callback came from.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("RemoteControl", "notifyDeleteShare");
                ToastUtil.showToastResource(BaseActivity.this, R.string.delete_by_owner);
                ActivityStack.finishAll();
        }
    });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);

    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        unsetDeleteShareListener();
        Log.d("RemoteControl", "unSetDeleteShareListener");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent() keeps returning the original launch intent unless setIntent is called, so
        // getSavedIntent uses this field to reflect the newest delivery.
        this.intent = intent;
    }

    public Intent getSavedIntent() {
        return intent;
    }

    protected void onShareDeleteHook() {};

    @Override
    protected void onDestroy() {
        // The flag is set before the stack removal and super call, so isDestroyedFlag already
        // reads true during teardown.
        destroyed = true;
        ActivityStack.removeActivity(this);
        super.onDestroy();
    }

    /**
     * 是否处于暂停状态
     */
    public boolean isPaused() {
        return paused;
    }

    public boolean isDestroyedFlag(){
        return destroyed;
    }

    /**
     * Empty hook, called from onPause. Subclasses override it to detach from the application's
     * listener.
     */
    protected void unsetDeleteShareListener(){}

}
