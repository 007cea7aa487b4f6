/*
 * Declares the account and device operations used by the account screens, each returned as an
 * RxJava Observable that the caller subscribes to. The operations are: linking an email or phone
 * account, producing an access token, fetching plug device info, checking whether a device was
 * added online, adding a device and listing devices. The interface extends BaseView and also
 * declares a reset method with no return value.
 */
package com.zendanor.video.account.repository;

import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.deviceinfo.DeviceAddedOnlineInfoV4;
import com.velravik.sdk.platform.entity.v5.AccountType;
import com.velravik.sdk.platform.result.device.AddDeviceResult;
import com.velravik.sdk.platform.result.v5.deviceinfo.PlugGetDeviceInfoResult;
import com.velravik.sdk.platform.result.v5.thirdlogin.PlugConnectEmailOrPhoneResult;
import com.velravik.sdk.platform.result.v5.thirdlogin.ProduceAccessTokenResult;
import com.zendanor.video.base.marker.BaseView;

import java.util.List;

import rx.Observable;

public interface AccountRepository extends BaseView {

    Observable<PlugConnectEmailOrPhoneResult> connectPlugAcc(int requestId, int userType,String phonePre, String accounts, String pwd, String smsCode, String nationalAreaCode);

    Observable<ProduceAccessTokenResult> produceAccessToken(int requestId, AccountType accountType, String loginToken, int timestamp, int version, String clientId, String appName, String packageName, int loginType);

    Observable<PlugGetDeviceInfoResult> getPlugDeviceInfo(int requestId, String accessToken, String clientID, int seq, String nationalAreaCode, String userName, String appName, String packageName, String familyCode);

    Observable<DeviceAddedOnlineInfoV4> getDeviceAddedOnline(String deviceId);

    Observable<AddDeviceResult> addDevice(String deviceId, String deviceAuthCode);

    Observable<List<Device>> getDeviceList();

    void reset();

}
