/*
 * Holds one timeline entry's start time, offset, color type and two image load types, one for each
 * orientation. The orientation passed to the image load type getter and setter picks which of the
 * two fields is read or written.
 */
package com.quaterel.timeline.entity;

import com.quaterel.timeline.callback.OnAddImageCallback;
import com.quaterel.timeline.constant.ColorType;
import com.quaterel.timeline.constant.OrientationMode;

public class TimeData {
    protected long startTime;
    protected long offset;
    ColorType colorType = ColorType.MOTION;

    OnAddImageCallback.ImageLoadType imageLoadLandType;
    OnAddImageCallback.ImageLoadType imageLoadType;

    /**
     * Builds a field-by-field copy; the color type and load type references are shared rather than
     * duplicated, and a null argument throws.
     */
    public static TimeData getNewTimeData(TimeData timeData) {
        TimeData td = new TimeData();
        td.startTime = timeData.startTime;
        td.offset = timeData.offset;
        td.colorType = timeData.colorType;
        td.imageLoadLandType = timeData.imageLoadLandType;
        td.imageLoadType = timeData.imageLoadType;
        return td;
    }

    public TimeData() {
    }

    public void setImageLoadType(OrientationMode isHorizontal, OnAddImageCallback.ImageLoadType imageLoadType) {
        // Only HORIZONTAL selects the landscape field; any other mode, including null, writes the
        // other field.
        if (isHorizontal == OrientationMode.HORIZONTAL) this.imageLoadLandType = imageLoadType;
        else this.imageLoadType = imageLoadType;
    }

    public OnAddImageCallback.ImageLoadType getImageLoadType(OrientationMode isHorizontal) {
        return isHorizontal == OrientationMode.HORIZONTAL ? imageLoadLandType : imageLoadType;
    }


    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getOffset() {
        // The offset is stored as a long but returned as an int, so the cast keeps only its low 32
        // bits.
        return (int) offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public ColorType getColorType() {
        return colorType;
    }

    public void setColorType(ColorType colorType) {
        this.colorType = colorType;
    }
}
