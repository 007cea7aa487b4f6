/*
 * Screen callbacks for showing quality, confirming a saved quality, and showing errors.
 */
package com.zendanor.video.settings.frame.view;

import com.zendanor.video.base.marker.BaseModel;

public interface QualityView extends BaseModel {

    void showQuality(int quality);

    void onQualitySaved(int quality);

    void showIrError(String content);

}
