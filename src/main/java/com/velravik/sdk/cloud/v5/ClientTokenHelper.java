package com.velravik.sdk.cloud.v5;

import com.velravik.sdk.platform.base.BasePlatformService;
import com.velravik.sdk.platform.base.CmdRequest;
import com.velravik.sdk.platform.cache.UserCache;

import java.util.Collections;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Fetches the user's payment client token and keeps it in UserCache.
 */
public class ClientTokenHelper extends BasePlatformService {

    /**
     * The callback gets the token, or null when it could not be had; it is called on a background
     * thread.
     */
    public static void fetchClientToken(boolean autoPay, final ClientTokenCallback callback) {
        CmdRequest request = new CmdRequest("GetPayClientToken", 0, Collections.singletonMap("auto_pay", autoPay ? 1 : 0));
        post(Host.API, request, ClientTokenResponse.class, true).subscribeOn(Schedulers.io())
                .subscribe(new Action1<ClientTokenResponse>() {
                    @Override
                    public void call(ClientTokenResponse response) {
                        UserCache.getCache().setClientTokenResponse(response);
                        callback.clientToken(response);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        callback.clientToken(null);
                    }
                });
    }

    public interface ClientTokenCallback {
        void clientToken(ClientTokenResponse response);
    }
}
