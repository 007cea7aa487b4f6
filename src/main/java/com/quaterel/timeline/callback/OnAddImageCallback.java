package com.quaterel.timeline.callback;

/**
 * Adds thumbnails to the time line; ImageLoadType is how far a time slot's thumbnail has loaded,
 * kept per orientation in TimeData.
 */
public interface OnAddImageCallback {

    enum ImageLoadType {
    }
}
