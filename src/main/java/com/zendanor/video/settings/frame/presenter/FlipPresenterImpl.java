/*
 * Sends flip get and set commands to a device through the SDK command service and reports the
 * results to the FlipView given at construction. Each call runs the command on the IO scheduler
 * and delivers callbacks on the Android main thread, so view methods run on the UI thread.
 * loadFlip reads the current flip type and passes it to showFlip. applyFlip sends the chosen type,
 * then reports either success or a localized failure message.
 */
package com.zendanor.video.settings.frame.presenter;

import app.VelravikApplication;

import com.garviza.video.plugin.R;
import com.velravik.player.control.BasePlayer;
import com.velravik.sdk.device.SdkManager;
import com.velravik.sdk.device.constant.FlipType;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.GetFlipRequest;
import com.velravik.sdk.device.service.request.SetFlipRequest;
import com.velravik.sdk.device.service.response.GetFlipResponse;
import com.velravik.sdk.platform.entity.device.Device;
import com.zendanor.video.settings.frame.view.FlipView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FlipPresenterImpl implements FlipPresenter {

    /**
     * Receives every callback; it must not be null, because callbacks call it directly.
     */
    FlipView view;

    public FlipPresenterImpl(FlipView view) {
        this.view = view;
    }

    @Override
    public void loadFlip(Device device) {
        // The device info built by BasePlayer addresses the command to this device.
        SdkManager.get().command().getFlip(
                BasePlayer.buildDefaultDeviceInfo(device),
                buildGetFlipRequest(device)
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetFlipResponse>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(GetFlipResponse getFlipResponse) {
                        onFlipLoaded(getFlipResponse);
                    }

                    // Takes the flip type from the response and hands it unchanged to the view.
                    private void onFlipLoaded(GetFlipResponse getFlipResponse) {
                        FlipType flipType = getFlipResponse.getFlip_type();
                        view.showFlip(flipType);
                    }
                });
    }

    /**
     * Builds a flip query for channel 1.
     */
    private GetFlipRequest buildGetFlipRequest(Device device) {
        GetFlipRequest request = new GetFlipRequest();
        request.setCh_no(1);
        return request;
    }


    /**
     * Success calls onFlipSetSuccess with no arguments, so the view is not told which type was
     * applied and has to track its own selection.
     */
    @Override
    public void applyFlip(Device device, final FlipType flipType) {
        SdkManager.get().command().setFlip(
                BasePlayer.buildDefaultDeviceInfo(device),
                buildSetFlipRequest(device, flipType)
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BasePlayer.CmdResponseSubscriber<BaseCmdResponse>() {
                    @Override
                    public void onNext(BaseCmdResponse baseCmdResponse) {
                        onFlipSet(baseCmdResponse);
                    }

                    private void onFlipSet(BaseCmdResponse baseCmdResponse) {
                        view.onFlipSetSuccess();
                    }

                    // The failure text is looked up through the application instance, not an
                    // activity context.
                    @Override
                    public void onError(Throwable e) {
                        view.showIrError(VelravikApplication.instance.getString(R.string.set_flip_fail));
                    }
                });
    }

    /**
     * Channel 1 and the chosen flip type make up the whole request.
     */
    private SetFlipRequest buildSetFlipRequest(Device device, FlipType flipType) {
        SetFlipRequest request = new SetFlipRequest();
        request.setCh_no(1);
        request.setFlip_type(flipType);
        return request;
    }
}
