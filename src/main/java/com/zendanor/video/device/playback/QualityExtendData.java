package com.zendanor.video.device.playback;

import com.velravik.sdk.platform.entity.device.DeviceExtendData;

/**
 * A device's live video quality, kept on the device once it was loaded or set.
 */
public class QualityExtendData extends DeviceExtendData {
    private int quality;

    public QualityExtendData(int quality) {
        this.quality = quality;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }
}
