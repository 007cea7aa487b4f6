/*
 * Declares a pair of callbacks for something being shown and hidden.
 */
package com.zendanor.video.device.callback;

public interface VisibilityCallback {

    void onShow();

    void onHide();
}
