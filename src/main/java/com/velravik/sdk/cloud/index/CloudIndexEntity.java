/*
 * Holds the header values of a cloud recording index: format version, audio and video codecs as
 * DataCode, format level, start time and duration. CloudIndexReader creates one from the first
 * downloaded data chunk and passes it to its DownloadCallback. The class implements Serializable
 * so instances can go through Java serialization, and toString prints every field for logging.
 */
package com.velravik.sdk.cloud.index;

import com.velravik.sdk.device.constant.DataCode;

import java.io.Serializable;

public class CloudIndexEntity implements Serializable{
    /**
     * 录像格式版本
     */
    int file_version;

    /**
     * 音频编码
     */
    DataCode audio_codec;

    /**
     * 视频编码
     */
    DataCode video_codec;

    /**
     * 录像格式等级
     */
    int file_level;
    /**
     * 录像时间
     */
    long start_time;

    /**
     * 录像时长
     */
    int duration;

    public int getFile_version() {
        return file_version;
    }

    public void setFile_version(int file_version) {
        this.file_version = file_version;
    }

    public DataCode getAudio_codec() {
        return audio_codec;
    }

    public void setAudio_codec(DataCode audio_codec) {
        this.audio_codec = audio_codec;
    }

    public DataCode getVideo_codec() {
        return video_codec;
    }

    public void setVideo_codec(DataCode video_codec) {
        this.video_codec = video_codec;
    }

    public int getFile_level() {
        return file_level;
    }

    public void setFile_level(int file_level) {
        this.file_level = file_level;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Codec fields print through DataCode's own toString, or as "null" when unset, because string
     * concatenation turns a null reference into that text.
     */
    @Override
    public String toString() {
        return "CloudIndexEntity{" +
                "file_version=" + file_version +
                ", audio_codec=" + audio_codec +
                ", video_codec=" + video_codec +
                ", file_level=" + file_level +
                ", start_time=" + start_time +
                ", duration=" + duration +
                '}';
    }
}
