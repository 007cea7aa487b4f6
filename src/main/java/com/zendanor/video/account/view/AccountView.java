/*
 * Declares the callbacks an account screen implements to show errors, messages, warnings, loading,
 * activity services and devices, and to switch between login and home. It extends the empty
 * BaseModel marker interface, which adds no methods.
 */
package com.zendanor.video.account.view;

import com.velravik.sdk.cloud.v5.GetActivityServiceListResult;
import com.velravik.sdk.platform.entity.device.Device;
import com.zendanor.video.base.marker.BaseModel;

public interface AccountView extends BaseModel{
    void showError(String msg);

    void showMessage(String msg);

    void showWarning(String msg);

    void showRetry();

    void showLoginPage();

    void showHome();

    void setLoading(boolean isLoading);

    void showCheckResult(String code, boolean changed);

    void showActivityService(GetActivityServiceListResult.ActivityService activityService);

    void clearData();

    void showToast(String msg);

    void showEmpty();

    void showNetworkError();

    void showDevice(Device device);

    void updateDevice(Device device);

    void showProgress();

    void dismissProgress();

}
