/*
 * Callbacks a presenter uses to report agreement check and acceptance outcomes.
 */
package com.garviza.video.plugin.c314.aiprotocal;

public interface AIAgreementView {
    void onAgreementChecked(boolean acceptAgreement);
    void onCheckFailed();
    void onAcceptSuccess();
    void onAcceptFailed();
}
