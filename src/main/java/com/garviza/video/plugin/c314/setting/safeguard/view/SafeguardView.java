/*
 * Callback contract for applying a safeguard mode value and an alarm delay, and for showing an
 * error message.
 */
package com.garviza.video.plugin.c314.setting.safeguard.view;

public interface SafeguardView {
    void setSafeguardMode(int switchType);

    void setAlarmDelay(int time);


    void showErrorMessage(String errorMessage);
}
