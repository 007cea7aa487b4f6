package com.velravik.player.listener;

import android.view.View;

/**
 * Told when a screen of the player is double-tapped.
 */
public interface DoubleClickListener {
    void onDoubleClick(View view);
}
