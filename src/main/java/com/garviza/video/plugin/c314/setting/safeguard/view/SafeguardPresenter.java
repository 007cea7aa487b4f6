/*
 * Callback contract, extending BaseModel, through which safeguard results are handed over for
 * display: a guard detail, a guard status list, or an error message.
 */
package com.garviza.video.plugin.c314.setting.safeguard.view;

import com.zendanor.video.base.marker.BaseModel;

import com.garviza.video.plugin.c314.setting.safeguard.model.GuardDetail;
import com.garviza.video.plugin.c314.setting.safeguard.model.SafeGuardStatus;

public interface SafeguardPresenter extends BaseModel {
    void showDetail(GuardDetail detail);

    void showSafeguardList(SafeGuardStatus guardStatus);

    void showErrorMessage(String errorMessage);
}
