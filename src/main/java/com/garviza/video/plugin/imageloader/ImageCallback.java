/*
 * Callback pair reporting either a loaded bitmap or a failure message.
 */
package com.garviza.video.plugin.imageloader;

import android.graphics.Bitmap;

public interface ImageCallback {
    public void onLoaded( Bitmap bitmap );
    public void onFailed(String failMsg);
}
