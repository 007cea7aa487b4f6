/*
 * Base activity that forwards create, resume, pause, stop and destroy to a single static listener,
 * which is shared by every subclass instance. It also offers two loading UIs: a lazily built
 * ProgressDialog owned by each activity, and the shared default-key LoadingDialog.
 */
package com.velravik.cloud.activity.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import com.velravik.cloud.dialog.LoadingDialog;
import com.qihoo360.replugin.loader.a.PluginFragmentActivity;

public class BaseActivity extends PluginFragmentActivity {

    private static final String TAG = "BaseActivity";
    private ProgressDialog progressDialog;

    /**
     * Static, so one listener serves all activities in the process. Setting it again replaces the
     * old one, and setting null turns the callbacks off.
     */
    private static ActivityLifecycleListener sLifecycleListener;

    public static void setLifecycleListener(ActivityLifecycleListener lifecycleListener) {
        sLifecycleListener = lifecycleListener;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, getClass().getSimpleName());
        if (sLifecycleListener != null) {
            sLifecycleListener.onCreated(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (sLifecycleListener != null) {
            sLifecycleListener.onResumed(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (sLifecycleListener != null) {
            sLifecycleListener.onPaused(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (sLifecycleListener != null) {
            sLifecycleListener.onStopped(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog before super.onDestroy, while the activity window still exists, so
        // the dialog's window does not outlive its activity.
        dismissProgress();
        super.onDestroy();
        if (sLifecycleListener != null) {
            sLifecycleListener.onDestroyed(this);
        }
    }

    /**
     * 显示长时间进度条
     *
     * @param cancelable 是否可取消
     */
    public void showProgress(CharSequence msg, boolean cancelable) {
        // The dialog is built once per activity and reused. Later calls only change its message
        // and cancelable flag, and show() runs only when it is not already visible.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setCancelable(cancelable);
        progressDialog.setMessage(msg);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * 显示长时间进度条
     */
    public void showProgress(CharSequence msg) {
        showProgress(msg, false);
    }

    /**
     * 关闭长时间进度条
     */
    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
            }
        }
    }

    protected void showLoading() {
        // LoadingDialog.show(this) only fetches the default-key dialog cached for this activity or
        // builds and registers a new one; the chained show() displays it.
        LoadingDialog.show(this).show();
    }

    protected void dismissLoading() {
        // Closes whatever dialog sits under the default key, even if it was created for a
        // different activity.
        LoadingDialog defaultLoadingDialog = LoadingDialog.getDefault();
        if (defaultLoadingDialog != null) {
            defaultLoadingDialog.dismiss();
        }
    }

    public interface ActivityLifecycleListener{
        void onResumed(Activity activity);

        void onPaused(Activity activity);

        void onStopped(Activity activity);

        void onDestroyed(Activity activity);

        void onCreated(Activity activity);
    }
}
