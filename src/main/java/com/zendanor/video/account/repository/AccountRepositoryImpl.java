/*
 * Implements AccountRepository by delegating to the Velravik SDK: AccountService handles account
 * linking and token creation, PlatformDeviceService handles plug info, the device list and adding
 * devices, and the device info service reports online-added status. Several methods supply fixed
 * values that callers never pass, such as an app id, version strings, paging arguments and the
 * enterprise code from the SDK builder. The class has no fields.
 */
package com.zendanor.video.account.repository;

import app.VelravikApplication;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.constant.device.SubscripType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.deviceinfo.DeviceAddedOnlineInfoV4;
import com.velravik.sdk.platform.entity.v5.AccountType;
import com.velravik.sdk.platform.result.device.AddDeviceResult;
import com.velravik.sdk.platform.result.device.GetDeviceListResult;
import com.velravik.sdk.platform.result.deviceinfo.v4.DeviceAddedOnlineResultV4;
import com.velravik.sdk.platform.result.v5.deviceinfo.PlugGetDeviceInfoResult;
import com.velravik.sdk.platform.result.v5.thirdlogin.PlugConnectEmailOrPhoneResult;
import com.velravik.sdk.platform.result.v5.thirdlogin.ProduceAccessTokenResult;
import com.velravik.sdk.platform.service.PlatformDeviceService;
import com.velravik.sdk.platform.service.v5.AccountService;
import com.velravik.sdk.utils.MetaDataUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class AccountRepositoryImpl implements AccountRepository {

    @Override
    public Observable<ProduceAccessTokenResult> produceAccessToken(int requestId, AccountType accountType, String loginToken, int timestamp, int version, String clientId, String appName, String packageName, int loginType) {

        // Forwards the caller's arguments in order, inserts an app id from MetaDataUtil after
        // version, and adds two fixed version strings before loginType; getting the app id
        // requires VelravikApplication.getInstance() to return an instance.
        return AccountService.getService().produceAccessToken(requestId, accountType, loginToken, timestamp, version
                , MetaDataUtil.getHuaweiAuthAppid(VelravikApplication.getInstance().getApplicationContext()), clientId, appName, packageName, "1.0.9.8", "100098", loginType);
    }

    @Override
    public Observable<PlugGetDeviceInfoResult> getPlugDeviceInfo(int requestId, String accessToken, String clientID, int seq, String nationalAreaCode, String userName, String appName, String packageName, String familyCode) {
        return PlatformDeviceService.getInstance().getPlugDeviceInfo(requestId, accessToken, clientID, seq, nationalAreaCode, userName, appName, packageName, familyCode);
    }

    @Override
    public Observable<PlugConnectEmailOrPhoneResult> connectPlugAcc(int requestId, int userType, String name, String email, String ps, String verificationCode, String nationalAreaCode) {
        // The parameter names differ from the interface's (phonePre, accounts, pwd and smsCode
        // become name, email, ps and verificationCode), but every value passes through by
        // position.
        return AccountService.getService().connectPlugAcc(requestId, userType, name, email, ps, verificationCode, nationalAreaCode);
    }

    @Override
    public Observable<List<Device>> getDeviceList() {
        // Requests the list with fixed arguments, the last being Integer.MAX_VALUE, and emits the
        // result's device list as one item exactly as returned, so subscribers may receive null or
        // an empty list.
        return Velravik.get().getPlatformDeviceService().getDeviceList(1890, 1, Integer.MAX_VALUE)
                .flatMap(new Func1<GetDeviceListResult, Observable<List<Device>>>() {
                    public Observable<List<Device>> call(GetDeviceListResult deviceListResult) {
                        List<String> deviceIdList = new ArrayList();
                        List<Device> deviceList = deviceListResult.getDeviceList();
                        if(deviceList != null && !deviceList.isEmpty()) {
                            for (Device device : deviceList) {
                                deviceIdList.add(device.getDeviceId());
                            }
                        }

                        return Observable.just(deviceList);
                    }
                });
    }

    @Override
    public Observable<DeviceAddedOnlineInfoV4> getDeviceAddedOnline(String deviceId) {
        // Wraps the single id in a one-element list so the batch lookup can serve one device.
        return Velravik.get().getPlatformDeviceInfoService().getDeviceAddedOnline(1, Arrays.asList(new String[]{deviceId}), 1, 65535)
                .map(new Func1<DeviceAddedOnlineResultV4, DeviceAddedOnlineInfoV4>() {
                    public DeviceAddedOnlineInfoV4 call(DeviceAddedOnlineResultV4 deviceAddedOnlineResultV4) {
                        // Only the first entry is used; if the service returns no entries, get(0)
                        // throws inside map and the Observable ends with onError instead of
                        // emitting.
                        return deviceAddedOnlineResultV4.getDeviceAddedOnlineInfoList().get(0);
                    }
                });
    }

    @Override
    public Observable<AddDeviceResult> addDevice(String deviceId, String deviceAuthCode) {
        // The enterprise code is read from the SDK builder at call time and passed with a fixed
        // "," and SUPPORT_SUBSCRIPTION.
        return Velravik.get().getPlatformDeviceService()
                .addDevice(
                        1,
                        deviceId,
                        deviceAuthCode,
                        Velravik.get().getBuilder().getEnterpriseCode(),
                        ",",
                        SubscripType.SUPPORT_SUBSCRIPTION);
    }

    @Override
    public void reset() {
    }
}
