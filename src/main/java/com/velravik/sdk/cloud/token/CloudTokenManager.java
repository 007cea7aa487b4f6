/*
 * Caches two cloud tokens, a device token and a user cloud token, and returns them as RxJava
 * Observables. Each token is tied to the user decrypt id that was current when it was requested.
 * getDeviceCloudToken and getCloudToken follow the same pattern under separate locks: reuse the
 * cached token while the same user is logged in and the token has not expired, otherwise fetch a
 * new one. A fetch caches the first token in the server's list only if the user has not changed in
 * the meantime, and a null or empty list produces an error. The state is static and the manager is
 * a lazily created singleton.
 */
package com.velravik.sdk.cloud.token;

import android.text.TextUtils;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.cache.User;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.entity.cloud.UserCloudToken;
import com.velravik.sdk.platform.result.cloud.GetUserCloudTokenResult;
import com.velravik.sdk.platform.result.cloud.GetUserDeviceCloudTokenResult;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * 获取token类
 */
public class CloudTokenManager {
    private static CloudTokenManager instance;
    private static UserCloudToken deviceCloudToken;
    private static UserCloudToken cloudToken;

    // each cached token remembers the user it was fetched for
    private static String deviceUserDecryptId;
    private static String cloudUserDecryptId;

    /**
     * The locks are instance fields while the cached values are static; getInstance and the
     * private constructor keep one instance, so one lock guards each token and id pair.
     */
    private Object deviceLock = new Object();
    private Object cloudLock = new Object();

    private CloudTokenManager() {

    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized CloudTokenManager getInstance() {
        if (instance == null) {
            instance = new CloudTokenManager();
        }

        return instance;
    }

    public Observable<UserCloudToken> getDeviceCloudToken() {
        synchronized (deviceLock) {
            User user = UserCache.getCache().getUser();
            Observable<UserCloudToken> rx;
            // On the first call no user is recorded yet, so the current user is stored and a token
            // is fetched unconditionally.
            if (deviceUserDecryptId == null) {
                deviceUserDecryptId = user.getUserDecryptId();
                rx = fetchDeviceCloudToken();
            } else {
                if (TextUtils.equals(deviceUserDecryptId, user.getUserDecryptId())) {
                    if (deviceCloudToken != null) {
                        // Seconds plus a 10-second margin. With now at 1000 s the value is 1010,
                        // so a token expiring at 1010 is fetched again while one expiring at 1011
                        // is reused.
                        long now = System.currentTimeMillis() / 1000 + 10;
                        if (now < deviceCloudToken.getCloudExpireTime()) {
                            rx = Observable.just(deviceCloudToken);
                        } else {
                            rx = fetchDeviceCloudToken();
                        }
                    } else {
                        rx = fetchDeviceCloudToken();
                    }
                } else {
                    // When the user has changed, the old token is discarded before the new one is
                    // fetched, so the previous user's token is never returned.
                    deviceUserDecryptId = user.getUserDecryptId();
                    deviceCloudToken = null;
                    rx = fetchDeviceCloudToken();
                }
            }
            return rx;
        }
    }

    /**
     * Only the first token in the list is cached. The cache is written when the request emits, and
     * only if the user it was fetched for is still the current one.
     */
    private Observable<UserCloudToken> fetchDeviceCloudToken() {
        // Captured when the Observable is built, not when it emits; the comparison below uses this
        // value.
        final String requestUserDecryptId = deviceUserDecryptId;
        return Velravik.get().getCloudService().getUserDeviceCloudToken(0).flatMap(new Func1<GetUserDeviceCloudTokenResult, Observable<UserCloudToken>>() {
            @Override
            public Observable<UserCloudToken> call(GetUserDeviceCloudTokenResult result) {
                List<UserCloudToken> userCloudTokenList = result.getUserCloudTokenList();
                Observable<UserCloudToken> rx;
                if (userCloudTokenList != null && userCloudTokenList.size() > 0) {
                    UserCloudToken token = userCloudTokenList.get(0);
                    synchronized (deviceLock) {
                        if (TextUtils.equals(requestUserDecryptId, deviceUserDecryptId)) {
                            deviceCloudToken = token;
                        }
                    }
                    rx = Observable.just(token);
                } else {
                    // A null or empty list becomes an error Observable with a message about
                    // missing download permission, and the cached token keeps its previous value.
                    rx = Observable.error(new Exception("没有下载文件权限,请检查是否拥有文件下载权限!"));
                }
                return rx;
            }
        });
    }

    /**
     * Same decision path as getDeviceCloudToken, but uses the cloud fields and cloudLock so that
     * the two tokens never block each other.
     */
    public Observable<UserCloudToken> getCloudToken() {
        synchronized (cloudLock) {
            User user = UserCache.getCache().getUser();
            Observable<UserCloudToken> rx;
            if (cloudUserDecryptId == null) {
                cloudUserDecryptId = user.getUserDecryptId();
                rx = fetchCloudToken();
            } else {
                if (TextUtils.equals(cloudUserDecryptId, user.getUserDecryptId())) {
                    if (cloudToken != null) {
                        long now = System.currentTimeMillis() / 1000 + 10;
                        if (now < cloudToken.getCloudExpireTime()) {
                            rx = Observable.just(cloudToken);
                        } else {
                            rx = fetchCloudToken();
                        }
                    } else {
                        rx = fetchCloudToken();
                    }
                } else {
                    cloudUserDecryptId = user.getUserDecryptId();
                    cloudToken = null;
                    rx = fetchCloudToken();
                }
            }
            return rx;
        }
    }

    /**
     * Mirrors fetchDeviceCloudToken, but requests with argument 1 and writes cloudToken under
     * cloudLock.
     */
    private Observable<UserCloudToken> fetchCloudToken() {
        final String requestUserDecryptId = cloudUserDecryptId;
        return Velravik.get().getCloudService().getUserCloudToken(1).flatMap(new Func1<GetUserCloudTokenResult, Observable<UserCloudToken>>() {
            @Override
            public Observable<UserCloudToken> call(GetUserCloudTokenResult result) {
                List<UserCloudToken> userCloudTokenList = result.getUserCloudTokenList();
                Observable<UserCloudToken> rx;
                if (userCloudTokenList != null && userCloudTokenList.size() > 0) {
                    UserCloudToken token = userCloudTokenList.get(0);
                    // Caches only while the user recorded at request time is still the current
                    // one, so a user switch during the request leaves the new user's cache empty.
                    synchronized (cloudLock) {
                        if (TextUtils.equals(requestUserDecryptId, cloudUserDecryptId)) {
                            cloudToken = token;
                        }
                    }
                    rx = Observable.just(token);
                } else {
                    rx = Observable.error(new Exception("没有下载文件权限,请检查是否拥有文件下载权限!"));
                }
                return rx;
            }
        });
    }
}
