package com.velravik.sdk.platform.base;

/**
 * What a service hands its caller, made from the platform's response. PlatformObservableWrapper
 * builds it through the public constructor taking the response, then calls createBy.
 */
public abstract class PlatformApiResult<T extends BaseResponse> {
    protected T response;

    public PlatformApiResult(T response) {
        this.response = response;
    }

    public abstract void createBy(T response);
}
