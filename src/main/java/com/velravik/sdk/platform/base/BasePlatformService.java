package com.velravik.sdk.platform.base;

import android.content.Context;

import com.velravik.report.ApiTrafficLogger;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.config.DanaConfigManager;
import com.velravik.sdk.forcelogout.ForceLogoutUtil;
import com.velravik.sdk.http.okhttp.client.InterceptorClientWrapper;
import com.velravik.sdk.http.okhttp.intercept.http.AuthFailureInterceptor;
import com.velravik.sdk.http.okhttp.intercept.http.TokenInterceptor;
import com.velravik.sdk.http.okhttp.okhttpclient.OkHttpClientFactory;
import com.velravik.sdk.http.okhttp.okhttpclient.OkHttpClientType;
import com.velravik.sdk.platform.observable.PlatformObservableWrapper;
import com.velravik.sdk.throwable.PlatformApiError;
import com.velravik.sdk.throwable.SDKInnerError;
import com.velravik.sdk.utils.Json;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import rx.Observable;

/**
 * What the platform services share: each command is POSTed as JSON to a platform host named by
 * the SDK's setting (conf/client_id_type.conf), through the SDK's client with the TokenInterceptor
 * (client id and user token in the URL, DNS mapping, port fallback, sign-in again on an expired
 * token), and its answer is turned into the result by a PlatformObservableWrapper. An answer that
 * signs the user out is also broadcast (ForceLogoutUtil).
 */
public abstract class BasePlatformService {

    /** Code of the error a command that needs a signed-in user fails with when there is none. */
    public static final int NOT_SIGNED_IN = 1001;

    protected enum Host {
        API, BLOB, FACE
    }

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static OkHttpClient client;

    private static synchronized OkHttpClient client() {
        if (client == null) {
            TokenInterceptor interceptor = new TokenInterceptor();
            // the app may hand its sign-in over to Velravik at any time, so it is looked up per failure
            interceptor.setAuthFailureInterceptor(new AuthFailureInterceptor() {
                @Override
                public boolean reAuth() {
                    AuthFailureInterceptor app = Velravik.get().getAuthFailureInterceptor();
                    return app != null && app.reAuth();
                }
            });
            client = new InterceptorClientWrapper(OkHttpClientFactory.createClient(OkHttpClientType.DEFAULT), interceptor).getClient();
        }
        return client;
    }

    /**
     * The command's answer, parsed as type, once subscribed: an answer with a code other than 0
     * fails with PlatformApiError. Without token the URL is the platform's token-less one.
     */
    protected static <T extends BaseResponse> Observable<T> post(final Host host, final BaseRequest request,
                                                                 final Class<T> type, final boolean withToken) {
        return Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() throws Exception {
                Context context = Velravik.get().getBuilder().getContext();
                String address = host == Host.BLOB ? DanaConfigManager.getInstance().getAppBlob(context)
                        : host == Host.FACE ? DanaConfigManager.getInstance().getAppFaceApi(context)
                        : DanaConfigManager.getInstance().getAppApi(context);
                // TokenInterceptor puts the client id in for %1s and appends the user's token
                String url = "http://" + address + (withToken ? "/api?client_id=%1s&access_token=" : "/api/0.notoken?client_id=%1s");
                Request httpRequest = new Request.Builder().url(url)
                        .post(RequestBody.create(JSON, Json.get().toJson(request))).build();
                Response response = client().newCall(httpRequest).execute();
                try {
                    ApiTrafficLogger.logResponse(httpRequest, response);
                    if (!response.isSuccessful()) {
                        throw new IOException(request.getCmd() + ": HTTP " + response.code());
                    }
                    T answer = Json.get().toObject(response.body().string(), type);
                    if (answer == null) {
                        throw new SDKInnerError(request.getCmd() + ": no answer");
                    }
                    if (answer.getCode() != 0) {
                        if (ForceLogoutUtil.isForceLogout(answer.getCode())) {
                            ForceLogoutUtil.sentForceLogoutBroadcast();
                        }
                        throw new PlatformApiError(answer.getCode(), answer.getMsg());
                    }
                    return answer;
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * The wrapper's result, or PlatformApiError(NOT_SIGNED_IN) when the command needs a signed-in
     * user and there is none.
     */
    protected static <T extends BaseResponse, K extends PlatformApiResult<T>> Observable<K> run(PlatformObservableWrapper<T, K> wrapper) {
        if (!wrapper.checkLoginCanExecute()) {
            return Observable.error(new PlatformApiError(NOT_SIGNED_IN, "Not signed in"));
        }
        return wrapper.get();
    }

    /**
     * A command sent as the user (or, with signedIn false, with no user: no token, no login
     * check); subclass it with the response and result types: new PlatformCall&lt;R, K&gt;(...) {}.
     */
    protected abstract static class PlatformCall<T extends BaseResponse, K extends PlatformApiResult<T>>
            extends PlatformObservableWrapper<T, K> {

        protected PlatformCall(Host host, BaseRequest request, Class<T> type) {
            this(host, request, type, true);
        }

        protected PlatformCall(Host host, BaseRequest request, Class<T> type, boolean signedIn) {
            super(post(host, request, type, signedIn), request, true);
            if (!signedIn) {
                ignoreCheckLogin();
            }
        }
    }

    /** A command body from its keys and values, in the order given. */
    protected static Map<String, Object> body(Object... keysAndValues) {
        Map<String, Object> body = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            body.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return body;
    }
}
