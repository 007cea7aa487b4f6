/*
 * Tests how the platform wrapper turns a one-item response stream into a result, what it gives
 * when the request is bad, and when the signed-in check lets it run. Each test builds a fresh
 * wrapper over the same parsed response and a tokens request made by the helper. The tests read
 * the result or the error synchronously with a blocking first(). The sign-in test writes the login
 * flag on the process-wide user cache and sets it before each check.
 */
package com.velravik.sdk.platform.observable;

import com.google.gson.Gson;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.func.PlatformApiFunc0;
import com.velravik.sdk.platform.func.PlatformApiFunc1;
import com.velravik.sdk.platform.request.cloud.GetCloudSecurityTokensRequest;
import com.velravik.sdk.platform.result.cloud.GetRecordPeriodResult;
import com.velravik.sdk.throwable.ParameterError;
import com.velravik.sdk.throwable.SDKInnerError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PlatformObservableWrapperTest {

    /**
     * Parsed once with code 0 and a days array of true then false; the last test checks the result
     * against that array and checks the response passed to the first function by identity.
     */
    private static final GetRecordPeriodResult.Response RESPONSE = new Gson().fromJson(
            "{\"code\":0,\"body\":{\"days\":[true,false]}}", GetRecordPeriodResult.Response.class);

    /**
     * Only the device id and num vary between tests; the first constructor argument is always 1.
     */
    private static GetCloudSecurityTokensRequest request(String deviceId, int num) {
        GetCloudSecurityTokensRequest.Request tokens = new GetCloudSecurityTokensRequest.Request();
        tokens.setDevice_id(deviceId);
        tokens.setNum(num);
        return new GetCloudSecurityTokensRequest(1, tokens);
    }

    private static PlatformObservableWrapper<GetRecordPeriodResult.Response, GetRecordPeriodResult> wrapper(
            GetCloudSecurityTokensRequest request) {
        // Observable.just emits RESPONSE once and completes, so blocking first() returns without
        // waiting.
        return new PlatformObservableWrapper<GetRecordPeriodResult.Response, GetRecordPeriodResult>(Observable.just(RESPONSE), request, false) {
        };
    }

    /**
     * Returns whatever RuntimeException the blocking read throws, or null when an item arrives, so
     * callers can check the error's type with instanceof.
     */
    private static Throwable error(PlatformObservableWrapper<?, ?> wrapper) {
        try {
            wrapper.get().toBlocking().first();
        } catch (RuntimeException e) {
            return e;
        }
        return null;
    }

    @Test
    public void onlyASignedInUserMayRunItUnlessTheLoginCheckIsIgnored() {
        // The cache outlives a single test, so the flag is set explicitly rather than relying on
        // its starting value.
        UserCache.getCache().getUser().setLogin(false);
        assertFalse(wrapper(request("cam", 1)).checkLoginCanExecute());
        assertTrue(wrapper(request("cam", 1)).ignoreCheckLogin().checkLoginCanExecute());

        UserCache.getCache().getUser().setLogin(true);
        assertTrue(wrapper(request("cam", 1)).checkLoginCanExecute());
    }

    @Test
    public void aRequestThatFailsItsCheckOrIsMissingGivesAnErrorInsteadOfARequest() {
        // A num of 0 and a null device id are both expected to fail as ParameterError, while a
        // null request gives SDKInnerError; in every case the error surfaces from get(), not from
        // building the wrapper.
        assertTrue(error(wrapper(request("cam", 0))) instanceof ParameterError);
        assertTrue(error(wrapper(request(null, 1))) instanceof ParameterError);
        assertTrue(error(wrapper(null)) instanceof SDKInnerError);
    }

    @Test
    public void theResultIsBuiltFromTheResponseBetweenTheTwoFunctions() {
        final List<Object> seen = new ArrayList<>();
        GetRecordPeriodResult result = wrapper(request("cam", 1))
                .doOnResponseBackFunc0(new PlatformApiFunc0<GetRecordPeriodResult.Response>() {
                    @Override
                    public void doWithResponse(GetRecordPeriodResult.Response response) {
                        seen.add(response);
                    }
                })
                .doOnResultFunc1(new PlatformApiFunc1<GetRecordPeriodResult>() {
                    @Override
                    public void doWithResult(GetRecordPeriodResult result) {
                        seen.add(result);
                    }
                })
                .get().toBlocking().first();

        // The days array reaches the result unchanged: true, false.
        assertArrayEquals(new boolean[]{true, false}, result.getResult());
        // Two entries in order show that the response function runs once, before the result is
        // built, and the result function runs once, after it.
        assertEquals(2, seen.size());
        assertSame(RESPONSE, seen.get(0));
        assertSame(result, seen.get(1));
    }
}
