/*
 * Keeps a per-device video quality in step across the device, its QualityExtendData and the
 * VIDEO_CONFIG shared preferences, which are keyed by device id. loadQuality reads the stored
 * value, attaches it to the device, shows it, and then sends it again through applyQuality with
 * reporting turned off. applyQuality sends the set-video command on the IO scheduler. Only after
 * the device accepts it, on the main thread, are the extend data and the preferences updated.
 */
package com.zendanor.video.settings.frame.presenter;

import android.content.Context;

import app.VelravikApplication;

import com.garviza.video.plugin.R;
import com.velravik.player.control.BasePlayer;
import com.velravik.sdk.device.SdkManager;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.SetVideoRequest;
import com.velravik.sdk.device.service.response.SetVideoResponse;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.utils.ContextUtil;
import com.zendanor.video.device.playback.QualityExtendData;
import com.zendanor.video.settings.frame.view.QualityView;
import com.zendanor.video.util.ToastUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class QualityPresenterImpl implements QualityPresenter {

    private QualityView view;

    public QualityPresenterImpl(QualityView view) {
        this.view = view;
    }

    /**
     * The third argument controls whether onQualitySaved and the timeout toast are used. The
     * device's extend data must already be a QualityExtendData, which loadQuality sets up, or the
     * cast on success fails.
     */
    @Override
    public void applyQuality(final Device device, final int quality, final boolean showResult) {
        SdkManager.get().command().setVideo(
                BasePlayer.buildDefaultDeviceInfo(device),
                buildSetVideoRequest(device, quality)
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BasePlayer.CmdResponseSubscriber<BaseCmdResponse>() {
                    @Override
                    public void onNext(BaseCmdResponse baseCmdResponse) {
                        // This cast assumes that the set-video command yields a SetVideoResponse.
                        onQualitySet((SetVideoResponse) baseCmdResponse);
                    }

                    // Runs only on success, so a failed command leaves both the extend data and
                    // the preferences at their old value.
                    private void onQualitySet(SetVideoResponse setVideoResponse) {
                        if (showResult) {
                            view.onQualitySaved(quality);
                        }

                        ((QualityExtendData) device.getExtendData()).setQuality(quality);
                        // commit writes synchronously on the main thread; the next loadQuality for
                        // this device id reads this value back.
                        ContextUtil.get().getContext()
                                .getSharedPreferences("VIDEO_CONFIG", Context.MODE_PRIVATE)
                                .edit()
                                .putInt(device.getDeviceId(), quality)
                                .commit();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // The failure text is always shown; the timeout toast is added only when
                        // the caller asked for results.
                        view.showIrError(VelravikApplication.instance.getString(R.string.set_quality_fail));
                        if (showResult) {
                            ToastUtil.showToastResource(VelravikApplication.instance, R.string.timeout);
                        }
                    }
                });
    }

    private SetVideoRequest buildSetVideoRequest(Device device, int quality) {
        SetVideoRequest request = new SetVideoRequest();
        request.setCh_no(1);
        request.setVideo_quality(quality);
        return request;
    }

    @Override
    public void loadQuality(Device device) {
        // 0x26 is used when no quality has been saved under this device id.
        int defaultQuality = ContextUtil.get().getContext()
                .getSharedPreferences("VIDEO_CONFIG", Context.MODE_PRIVATE)
                .getInt(device.getDeviceId(), 0x26);

        QualityExtendData extendData = new QualityExtendData(defaultQuality);
        device.setExtendData(extendData);
        view.showQuality(defaultQuality);
        // Example: if the preferences hold 20 for this id, the view shows 20 and the device is
        // sent 20 silently; if nothing is stored, both get 0x26.
        applyQuality(device, ((QualityExtendData) device.getExtendData()).getQuality(), false);
    }

}
