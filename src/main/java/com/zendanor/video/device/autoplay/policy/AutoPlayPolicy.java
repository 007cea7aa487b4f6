package com.zendanor.video.device.autoplay.policy;

import com.zendanor.video.base.marker.BasePresenter;

/**
 * Decides whether playback starts automatically, and watches network changes for it.
 */
public interface AutoPlayPolicy extends BasePresenter {

    // is auto play wifi status
    boolean isAutoPlayEnabled();

    // listen wifi status
    void startWatching();

    void stopWatching();

}
