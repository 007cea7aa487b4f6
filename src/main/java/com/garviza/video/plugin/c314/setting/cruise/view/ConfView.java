/*
 * Callbacks for the configuration presenter: loaded config, save confirmation, and separate load
 * and save errors.
 */
package com.garviza.video.plugin.c314.setting.cruise.view;

import com.garviza.video.plugin.c314.setting.cruise.model.CruiseConf;

public interface ConfView {
    void showLoadError(String msg);

    void showCruiseConf(CruiseConf cruiseConf);

    void showSaveError(String message);

    void onCruiseConfSaved();
}
