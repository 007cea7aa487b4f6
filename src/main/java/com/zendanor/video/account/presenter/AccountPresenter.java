package com.zendanor.video.account.presenter;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.VelravikApplication;

import com.huawei.smarthome.external.devicecontrol.SmarthomeManager2;
import com.huawei.smarthome.plugin.communicate.ICallback;
import com.velravik.sdk.cloud.v5.CloudService;
import com.velravik.sdk.cloud.v5.GetActivityServiceListResult;
import com.velravik.sdk.cloud.v5.promotions.Promotion;
import com.velravik.sdk.cloud.v5.promotions.PromotionDBManager;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.v5.AccountType;
import com.velravik.sdk.platform.entity.v5.PlugDevStatus;
import com.velravik.sdk.platform.entity.v5.ThirdMode;
import com.velravik.sdk.platform.result.v5.deviceinfo.PlugGetDeviceInfoResult;
import com.velravik.sdk.platform.result.v5.message.GetDevMsgAbstractResult;
import com.velravik.sdk.platform.service.v5.MessageService;
import com.velravik.sdk.platform.result.v5.thirdlogin.ProduceAccessTokenResult;
import com.velravik.sdk.throwable.PlatformApiError;
import com.zendanor.video.account.repository.AccountRepository;
import com.zendanor.video.account.repository.AccountRepositoryImpl;
import com.zendanor.video.account.view.AccountView;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Signs the plug-in in to the platform with the host's authorisation code, then checks the
 * host's device there. Every answer reaches the AccountView on the main thread, after
 * showLoginPage has closed the loading dialog:
 * <ul>
 * <li>signed in: showMessage(the code); refused: showError; no network: showHome;</li>
 * <li>device on the user's account: showDevice, or dismissProgress when it is offline;</li>
 * <li>device on another account: showCheckResult(the owner's smart-home name, true), or, when
 * a vendor account owns it, showToast(its name) so the user can link that account;</li>
 * <li>no such device: clearData; any other refusal: showRetry; no network: showHome.</li>
 * </ul>
 */
public class AccountPresenter {
    /** The platform's answer for a device it does not know. */
    public static final int NO_SUCH_DEVICE = 2001;

    private final AccountView view;
    private final AccountRepository repository = new AccountRepositoryImpl();
    /** The promotions already shown, per device. */
    private final PromotionDBManager promotionManager;

    public AccountPresenter(AccountView view, PromotionDBManager promotionManager) {
        this.view = view;
        this.promotionManager = promotionManager;
    }

    /**
     * Asks the host for its auth code and signs in with it, as the live screen does; a host that
     * gives no code reaches showError.
     */
    public void signInWithHostCode() {
        SmarthomeManager2.getInstance(VelravikApplication.getInstance().getDeviceToken()).getHmsCode(new ICallback() {
            @Override
            public void onSuccess(int resultCode, String hmsCode, String s2) {
                VelravikApplication.getInstance().setHmsCode(hmsCode);
                produceAccessToken(1, AccountType.HUAWEI, hmsCode, 0, 0, "", VelravikApplication.getInstance().getClientId(),
                        VelravikApplication.getInstance().getDeviceSn(), ThirdMode.CODE.getType());
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, String s2) {
                view.showError(errorMsg);
            }
        }, "HMS_APP_ID_PLACEHOLDER");
    }

    /**
     * The arguments go to AccountRepository.produceAccessToken in the same order.
     */
    public void produceAccessToken(int requestId, AccountType accountType, final String loginToken, int timestamp, int version,
                                   String clientId, String appName, String packageName, int loginType) {
        repository.produceAccessToken(requestId, accountType, loginToken, timestamp, version, clientId, appName, packageName, loginType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ProduceAccessTokenResult>() {
                    @Override
                    public void call(ProduceAccessTokenResult result) {
                        view.showLoginPage();
                        view.showMessage(loginToken);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.showLoginPage();
                        if (throwable instanceof PlatformApiError) {
                            view.showError(((PlatformApiError) throwable).getErrorDescription());
                        } else {
                            view.showHome();
                        }
                    }
                });
    }

    /**
     * The arguments go to AccountRepository.getPlugDeviceInfo (PlatformDeviceService
     * .getPlugDeviceInfo) in the same order.
     */
    public void getPlugDeviceInfo(int requestId, String deviceId, String likeName, int trdCloudType, String trdCloudToken,
                                  String trdCloudAppId, String trdCloudDevId, String trdCloudRole, String trdCloudOpenId) {
        repository.getPlugDeviceInfo(requestId, deviceId, likeName, trdCloudType, trdCloudToken, trdCloudAppId, trdCloudDevId,
                trdCloudRole, trdCloudOpenId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PlugGetDeviceInfoResult>() {
                    @Override
                    public void call(PlugGetDeviceInfoResult result) {
                        view.showLoginPage();
                        Device device = result.getmDevice();
                        if (result.getPlugDevStatus() == PlugDevStatus.BOUND_TO_OTHER) {
                            if (!TextUtils.isEmpty(result.getDeviceThirdOwnerName())) {
                                view.showCheckResult(result.getDeviceThirdOwnerName(), true);
                            } else {
                                view.showToast(device.getOwnerName());
                            }
                        } else if (device.getOnlineType() == OnlineType.OFFLINE) {
                            view.dismissProgress();
                        } else {
                            view.showDevice(device);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.showLoginPage();
                        if (!(throwable instanceof PlatformApiError)) {
                            view.showHome();
                        } else if (((PlatformApiError) throwable).getPlatformErrorCode() == NO_SUCH_DEVICE) {
                            view.clearData();
                        } else {
                            view.showRetry();
                        }
                    }
                });
    }

    /** The messages red dot: view.setLoading(true) while the device has unread messages. */
    public void checkUnreadMessages(String deviceId) {
        MessageService.getService().getDevMsgAbstract(0, deviceId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetDevMsgAbstractResult>() {
                    @Override
                    public void call(GetDevMsgAbstractResult result) {
                        List<Integer> unread = result.getUnreadCountList();
                        view.setLoading(unread != null && !unread.isEmpty() && unread.get(0) > 0);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    /**
     * Asks the platform for the device's promotions in the language and hands the first that
     * promotionManager does not hold for the device (one shown before) to showActivityService.
     */
    public void showPromotions(final String deviceId, String language) {
        CloudService.getInstance().getActivityServiceList(0, deviceId, language)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetActivityServiceListResult>() {
                    @Override
                    public void call(GetActivityServiceListResult result) {
                        Set<Integer> shown = new HashSet<>();
                        for (Promotion promotion : promotionManager.queryByDeviceId(deviceId)) {
                            shown.add(promotion.activityId);
                        }
                        for (GetActivityServiceListResult.ActivityService service : result.getActivityServices()) {
                            if (!shown.contains(service.activityId)) {
                                view.showActivityService(service);
                                return;
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }
}
