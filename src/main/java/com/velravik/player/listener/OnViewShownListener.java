/*
 * Notifies the implementer with the View that has just been shown.
 */
package com.velravik.player.listener;

import android.view.View;

public interface OnViewShownListener {
    void onViewShown(View view);
}
