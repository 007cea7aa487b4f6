package com.zendanor.video.dialog;

import android.content.Context;

import com.garviza.video.plugin.R;

/**
 * The loading dialog shown while the camera turns to draw its panorama.
 */
public class PanoLoadingDialog extends LoadingDialog {

    public PanoLoadingDialog(Context context) {
        super(context, R.string.pano_moving);
    }

    public static PanoLoadingDialog create(Context context) {
        return new PanoLoadingDialog(context);
    }
}
