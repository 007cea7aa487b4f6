/*
 * Declares the two agreement actions a presenter performs for its view.
 */
package com.garviza.video.plugin.c314.aiprotocal;

public interface AIAgreementPresenter {
    void checkAgreement();
    void acceptAgreement();
}
