package com.velravik.sdk.platform.entity.device.extend;

import com.velravik.sdk.device.constant.DataCode;

/**
 * How a device's audio is coded: what it sends (playback) or takes (talk-back). 8 kHz mono
 * 16-bit PCM until the product config says otherwise.
 */
public class AudioTrackExtendData {
    private DataCode dataCode = DataCode.PCM;
    private int sampleRate = 8000;
    private int channelNum = 1;
    private int sampleBit = 16;

    public DataCode getDataCode() {
        return dataCode;
    }

    public void setDataCode(DataCode dataCode) {
        this.dataCode = dataCode;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public int getChannelNum() {
        return channelNum;
    }

    public int getSampleBit() {
        return sampleBit;
    }
}
