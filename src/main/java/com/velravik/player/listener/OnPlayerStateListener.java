/*
 * Callback for playback lifecycle changes. Each of the five events carries the player's UniqueId
 * and a PlayState value.
 */
package com.velravik.player.listener;

import com.velravik.player.control.UniqueId;

public interface OnPlayerStateListener {
    void onPlayStart(UniqueId uniqueId, PlayState playerState);
    void onPlayPause(UniqueId uniqueId, PlayState playerState);
    void onPlayStop(UniqueId uniqueId, PlayState playerState);
    void onPlayError(UniqueId uniqueId, PlayState playerState);
    void onPlayResume(UniqueId uniqueId, PlayState playerState);
}
