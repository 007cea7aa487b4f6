/*
 * Rewrites request URLs instead of adding headers. It fills the %1s placeholder with the client id
 * from the app metadata. For URLs without the no-token marker, it also appends the logged-in
 * user's token to the end.
 */
package com.velravik.sdk.http.okhttp.intercept.http;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.utils.MetaDataUtil;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 此加密拦截器专用于User Token相关独立的Http请求方法。而且所有的相关方法都使用URL带参数传输
 * 并与 {@link SignatureInterceptor} 共用 {@link AuthFailureInterceptor}
 */
public class TokenInterceptor extends AuthRetryInterceptor {

    private final String noTokenMarker = "0.notoken";

    /**
     * 使用token的api有两种：0.notoken 与 普通的，普通的先检测是否登陆，然后替换token
     */
    @Override
    public Request prepareRequest(Request request) {
        Request.Builder bulder=request.newBuilder();
        HttpUrl oldUrl=request.url();
        // A URL containing the marker always gets the client id, whether or not a user is logged
        // in.
        if(oldUrl.url().toString().contains(noTokenMarker)){
            String newUrl =oldUrl.url().toString().replace("%1s",MetaDataUtil.getClientId(Velravik.get().getBuilder().getContext()));
            bulder.url(newUrl);
        }else {
            String newUrl =oldUrl.url().toString().replace("%1s",MetaDataUtil.getClientId(Velravik.get().getBuilder().getContext()));
            if(UserCache.getCache().getUser().isLogin()){
                // The token is appended directly to the end of the URL string, so the URL must
                // already end with whatever comes before it.
                newUrl+=UserCache.getCache().getUser().getUserToken();
                // When no user is logged in, the builder keeps the original URL, so the client id
                // substitution is not applied either.
                bulder.url(newUrl);
            }
        }
        return bulder.build();
    }

    @Override
    public Map<String, String> buildHeaders(RequestBody requestBody) {
        // null means addHeaders adds nothing; this class only rewrites the URL.
        return null;
    }


}
