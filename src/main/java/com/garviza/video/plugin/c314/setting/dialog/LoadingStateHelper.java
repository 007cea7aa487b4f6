/*
 * Switches visibility among a progress bar and two text views so that one of the three is shown
 * for each known state code. The constructor stores the views and showState does the switching.
 */
package com.garviza.video.plugin.c314.setting.dialog;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingStateHelper {
    public ProgressBar progressBar;
    public TextView firstView;
    public TextView secondView;

    public LoadingStateHelper(ProgressBar progressBar,TextView firstView,TextView secondView){
       this.progressBar=progressBar;
       this.firstView=firstView;
       this.secondView=secondView;
    }
    /**
     * Works on the helper passed in rather than on this. State 0 shows the progress bar, 1 the
     * first text and 2 the second. Any other code changes nothing, so the views keep whatever
     * visibility they had before.
     */
    public void showState(LoadingStateHelper loadingStateHelper, int state) {
        switch (state){
            case 0:
                loadingStateHelper.progressBar.setVisibility(View.VISIBLE);
                loadingStateHelper.firstView.setVisibility(View.GONE);
                loadingStateHelper.secondView.setVisibility(View.GONE);
                break;
            case 1:
                loadingStateHelper.progressBar.setVisibility(View.GONE);
                loadingStateHelper.firstView.setVisibility(View.VISIBLE);
                loadingStateHelper.secondView.setVisibility(View.GONE);

                break;
            case 2:
                loadingStateHelper.progressBar.setVisibility(View.GONE);
                loadingStateHelper.firstView.setVisibility(View.GONE);
                loadingStateHelper.secondView.setVisibility(View.VISIBLE);
                break;
        }
    }
}
