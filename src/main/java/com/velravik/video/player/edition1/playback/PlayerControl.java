/*
 * Playback operations a player view exposes: start a recorded file at a position, seek, record or
 * snapshot into file paths, and pause or resume.
 */
package com.velravik.video.player.edition1.playback;

import com.zendanor.video.base.marker.BaseModel;

/**
 * 视频回放UI接口,回放的时候用于更新
 */

public interface PlayerControl extends BaseModel {

    /**
     * 回放控制接口
     */
    void playFile(String dvr_file, int position);

    /**
     * 定位接口
     */
    void seekTo(int small_second, int big_second);

    void startRecording(String filePath);

    void stopRecording(String filePath);

    void takeSnapshot(String filePath);

    void pause();

    void resume();

}
