package com.velravik.sdk.platform.base;

/**
 * The result of a command the platform only acknowledges: nothing beyond success to read.
 */
public class EmptyResult extends PlatformApiResult<BaseResponse> {
    public EmptyResult(BaseResponse response) {
        super(response);
    }

    @Override
    public void createBy(BaseResponse response) {
    }
}
