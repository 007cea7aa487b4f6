/*
 * Declares the view-side calls a caller makes: an error code with message, a point list, three
 * button flags, visit points, an image file, and loading or empty states.
 */
package com.garviza.video.plugin.c314.psp.callback;

import com.velravik.sdk.device.bean.Psp_PspInfo;
import com.velravik.sdk.platform.entity.iotdevice.VisitPoint;

import java.util.List;

public interface PspCallback {
    void showError(int code, String msg);

    void showPspList(List<Psp_PspInfo> pspList);

    void updateButtons(boolean b1, boolean b2, boolean b3);

    void showVisitPoints(List<VisitPoint> visitPointList);

    void showImage(String file);

    void showLoading2();

    void hideLoading();

    void showEmpty();
}
