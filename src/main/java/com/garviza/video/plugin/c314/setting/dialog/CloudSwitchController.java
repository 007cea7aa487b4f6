/*
 * Keeps exactly one of three widgets visible (a progress bar, a switch or a status text) according
 * to a numeric state code. The constructor stores the three views, and showState flips their
 * visibility for codes 0, 1 and 2.
 */
package com.garviza.video.plugin.c314.setting.dialog;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

public class CloudSwitchController {
    public ProgressBar progressBar;
    public Switch cloudSwitch;
    public TextView statusText;

    public CloudSwitchController(ProgressBar progressBar,Switch cloudSwitch,TextView statusText){
       this.progressBar=progressBar;
       this.cloudSwitch=cloudSwitch;
       this.statusText=statusText;
    }
    /**
     * Acts on the views of the controller passed in, not on this instance's own fields, so callers
     * usually pass the same object. State 0 shows only the progress bar, 1 only the switch and 2
     * only the status text. Any other value matches no case and leaves every visibility as it was.
     */
    public void showState(CloudSwitchController cloudSwitchController, int state) {
        switch (state){
            case 0:
                cloudSwitchController.progressBar.setVisibility(View.VISIBLE);
                cloudSwitchController.cloudSwitch.setVisibility(View.GONE);
                cloudSwitchController.statusText.setVisibility(View.GONE);
                break;
            case 1:
                cloudSwitchController.progressBar.setVisibility(View.GONE);
                cloudSwitchController.cloudSwitch.setVisibility(View.VISIBLE);
                cloudSwitchController.statusText.setVisibility(View.GONE);

                break;
            case 2:
                cloudSwitchController.progressBar.setVisibility(View.GONE);
                cloudSwitchController.cloudSwitch.setVisibility(View.GONE);
                cloudSwitchController.statusText.setVisibility(View.VISIBLE);
                break;
        }
    }
}
