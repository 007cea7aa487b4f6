package com.garviza.video.plugin.c314.setting.safeguard.presenter;

import com.garviza.video.plugin.c314.setting.safeguard.view.SafeguardView;

/**
 * The guard screen's presenter of its sound and notification switches, whose handlers are empty.
 */
public class SoundPresenter implements PlanPresenter {
    public SoundPresenter(SafeguardView view) {
    }
}
