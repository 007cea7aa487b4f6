/*
 * Support-library fragment that tracks its paused state and dismisses the current LoadingDialog on
 * every pause, so a dialog opened through showLoading3 does not outlive the visible fragment.
 */
package com.zendanor.video.base.context;

import android.support.v4.app.Fragment;

import com.zendanor.video.dialog.LoadingDialog;

public class BaseFragment extends Fragment {

    /**
     * 判断 onResume()是否调用
     */
    private volatile boolean paused;


    @Override
    public void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        dismissLoading();
    }

    protected void showLoading3() {
        LoadingDialog.showLoading(getActivity()).show();
    }

    protected void dismissLoading() {
        // getCurrent may yield null when no dialog exists; the check turns dismissLoading into a
        // no-op then.
        LoadingDialog loading = LoadingDialog.getCurrent();
        if (loading != null) {
            loading.dismiss();
        }
    }
}
