/*
 * Reads a device's Wi-Fi details and IP address through two separate commands and feeds each field
 * to a NetInfoView. The Wi-Fi reply supplies four values, and toSignalQuality also turns its RSSI
 * into a 20 to 100 quality grade. A Wi-Fi error is logged and reported through onCruiseConfSaved;
 * an IP error is reported through showIpError.
 */
package com.garviza.video.plugin.c314.setting.net;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.service.request.GetNetInfoRequest;
import com.velravik.sdk.device.service.request.GetWifiRequest;
import com.velravik.sdk.device.service.response.GetNetInfoResponse;
import com.velravik.sdk.device.service.response.GetWifiResponse;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.utils.LogUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Sends device commands through the Velravik SDK and reports every result to the view on the main
 * thread.
 */
public class NetInfoPresenterImpl implements NetInfoPresenter {
    /**
     * Set once in the constructor and used by every callback.
     */
    private NetInfoView view;

    public NetInfoPresenterImpl(NetInfoView view){
        this.view = view;
    }



    @Override
    public void loadWifi(String deviceId) {

        // The device is looked up from DeviceCache on each call, and its command info addresses
        // the request.
        Device device = DeviceCache.getInstance().getDevice(deviceId);

        GetWifiRequest request = new GetWifiRequest();

        Velravik.get().getDeviceSdk().command().
                getWifi(device.getCmdDeviceInfo(), request).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<GetWifiResponse>() {
            @Override
            public void call(GetWifiResponse getWifiResponse) {
                handleResponse(getWifiResponse);

            }

            void handleResponse(GetWifiResponse getWifiResponse) {

                // The four view callbacks run in this order, and all of them come from the same
                // reply.
                view.showWifi(getWifiResponse.getEssid());

                // The raw RSSI goes through toSignalQuality for the quality row and is also shown
                // as is on the next line.
                view.showWifiQuality(toSignalQuality(getWifiResponse.getRssi()));

                view.showRssi(getWifiResponse.getRssi());

                view.showBssid(getWifiResponse.getBssid());

            }

        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleError(throwable);

            }
            void handleError(Throwable throwable) {
                // The only Wi-Fi failure callback; the screen uses it to mark the Wi-Fi, quality
                // and RSSI rows failed.
                view.onCruiseConfSaved();

                LogUtil.e("GETWIFI", "throwble " + throwable.toString());



            }
        });
    }

    /**
     * Maps an RSSI to a grade: -60 gives 100, -70 gives 80, -80 gives 60, -85 gives 40 and -95
     * gives 20. The five ranges cover every int, so the starting value of 0 is never returned.
     */
    private int toSignalQuality(int rssi){
        int quality = 0;

        if (rssi>=-65){
            quality=100;
        }else if (rssi<=-66 && rssi>=-75){
            quality=80;
        }else if (rssi<=-76 && rssi>=-82){
            quality=60;
        }else if (rssi<=-83 && rssi>=-88){
            quality=40;
        }else if (rssi<=-89){
            quality=20;
        }


        return quality;
    }

    @Override
    public void loadIp(String deviceId) {

        Device device = DeviceCache.getInstance().getDevice(deviceId);

        GetNetInfoRequest request = new GetNetInfoRequest();

        // Only the IP address is read from the net-info reply.
        Velravik.get().getDeviceSdk().command().getNetInfo(device.getCmdDeviceInfo(),request).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<GetNetInfoResponse>() {
            @Override
            public void call(GetNetInfoResponse response) {
                handleResponse(response);
            }

            void handleResponse(GetNetInfoResponse response) {
                view.showIp(response.getIpaddr());
            }

        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleError(throwable);

            }

            void handleError(Throwable throwable) {
                // The error itself is neither logged nor passed on.
                view.showIpError();
            }
        });

    }

}
