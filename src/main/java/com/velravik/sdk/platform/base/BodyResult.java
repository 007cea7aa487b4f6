package com.velravik.sdk.platform.base;

/**
 * A result that hands on the body of its response as the platform sent it (null when there was
 * none). The response type names the body: class Response extends Answer&lt;TheBody&gt; {}.
 */
public abstract class BodyResult<B, R extends BodyResult.Answer<B>> extends PlatformApiResult<R> {

    protected BodyResult(R response) {
        super(response);
    }

    @Override
    public void createBy(R response) {
    }

    protected B body() {
        return response.body;
    }

    public static class Answer<B> extends BaseResponse {
        public B body;
    }
}
