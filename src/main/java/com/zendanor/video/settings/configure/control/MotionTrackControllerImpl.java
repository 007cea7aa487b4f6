/*
 * Sets and reads a device's motion-tracking status through the SDK and delivers the results to a
 * MotionTrackView on the Android main thread. Both methods fetch command info for the device from
 * DeviceCache, send a channel 1 request, and subscribe with a success action and an error action
 * that call the view. Set failures show the platform's own error description when one is
 * available; read failures show a prefixed exception string.
 */
package com.zendanor.video.settings.configure.control;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.constant.MotionTrackStatus;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.GetMotionTrackStatusRequest;
import com.velravik.sdk.device.service.request.SetMotionTrackStatusRequest;
import com.velravik.sdk.device.service.response.GetMotionTrackStatusResponse;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.throwable.PlatformApiError;
import com.zendanor.video.settings.configure.view.MotionTrackView;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class MotionTrackControllerImpl implements MotionTrackController {

	/**
	 * Receiver of status, completion and error callbacks, fixed at construction.
	 */
	private MotionTrackView view;

	public MotionTrackControllerImpl(MotionTrackView view) {
		this.view = view;
	}


	@Override
	public void setMotionTrackStatus(String deviceId, final MotionTrackStatus status) {
		// The cached device is dereferenced directly, so deviceId must already be in DeviceCache.
		CmdDeviceInfo cmdDeviceInfo = DeviceCache.getInstance().getDevice(deviceId).getCmdDeviceInfo();

		SetMotionTrackStatusRequest request = new SetMotionTrackStatusRequest();
		request.setCh_no(1);
		// The SDK's status constant goes into the request as is, with no integer conversion as the
		// infrared mode needs.
		request.setStatus(status);

		Velravik.get().getDeviceSdk()
				.command()
				.setMotionTrackStatus(cmdDeviceInfo, request)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<BaseCmdResponse>() {
							   @Override
							   public void call(BaseCmdResponse baseCmdResponse) {
								   // The view learns only that the change succeeded, not which
								   // status was applied.
								   view.onMotionTrackChanged();
							   }
						   },
						new Action1<Throwable>() {
							@Override
							public void call(Throwable throwable) {
								// PlatformApiError carries a readable description, which is shown
								// in preference to the exception's toString.
								if (throwable instanceof PlatformApiError) {
									view.showMotionTrackError(((PlatformApiError) throwable).getErrorDescription());
								} else {
									view.showMotionTrackError(throwable.toString());
								}
							}
						}
				);
	}


	@Override
	public void getMotionTrackStatus(String deviceId) {
		CmdDeviceInfo cmdDeviceInfo = DeviceCache.getInstance().getDevice(deviceId).getCmdDeviceInfo();

		GetMotionTrackStatusRequest request = new GetMotionTrackStatusRequest();
		request.setCh_no(1);
		Velravik.get().getDeviceSdk()
				.command()
				.getMotionTrackStatus(cmdDeviceInfo, request)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<GetMotionTrackStatusResponse>() {
							   @Override
							   public void call(GetMotionTrackStatusResponse getMotionTrackStatusResponse) {
								   // A null response is ignored and the view is not updated.
								   if(getMotionTrackStatusResponse!=null) {
									   view.showMotionTrackStatus(getMotionTrackStatusResponse.getMotionTrackStatus());
								   }
							   }
						   },

						new Action1<Throwable>() {
							@Override
							public void call(Throwable throwable) {
								// The get==== prefix marks read failures, because set and get both
								// report through showMotionTrackError.
								view.showMotionTrackError("get====" + throwable.toString());
							}
						}
				);
	}

}
