/*
 * Playback callbacks for start, stop, result, message and error, each carrying the PlayState
 * concerned.
 */
package com.zendanor.video.device.listener;

import com.velravik.player.listener.PlayState;

public interface PlayCallback {
	void onPlayStarted(PlayState playState);
	void onPlayStopped(PlayState playState);
	void onPlayResult(String name, PlayState playState);
	void onPlayMessage(PlayState playState, String message);
	void onPlayError(PlayState playState,int errorCode,String errorMessage);
}
