/*
 * Checks CmdExecutor's retry and re-authentication rules by counting the calls the Camera
 * singleton records per command name. It also checks that null arguments fail with
 * DeviceSdkNullPointerException before any call is made, and how createResponse picks a response
 * class from a request class. Each test scripts failures with camera.failNext, whose codes are
 * used one per call, in order.
 */
package com.velravik.sdk.device.util;

import com.velravik.sdk.device.Command;
import com.velravik.sdk.device.DeviceTests;
import com.velravik.sdk.device.SdkManager;
import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.cmd.GetFlip;
import com.velravik.sdk.device.service.request.GetFlipRequest;
import com.velravik.sdk.device.service.request.SendMediaDataRequest;
import com.velravik.sdk.device.service.request.SetFlipRequest;
import com.velravik.sdk.device.service.request.StartVideoRequest;
import com.velravik.sdk.device.service.response.GetFlipResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import camera.Camera;

import static com.velravik.sdk.device.DeviceTests.failure;
import static com.velravik.sdk.device.DeviceTests.info;
import static com.velravik.sdk.device.DeviceTests.result;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** CmdExecutor's rules: retries, re-authentication, refused arguments, response classes. */
@RunWith(RobolectricTestRunner.class)
public class CmdExecutorTest {
    private Command command;
    /**
     * Scripted failures and call counts on this camera are cleared by reset, which runs in open()
     * and clean().
     */
    private final Camera camera = Camera.get();

    @Before
    public void open() {
        command = DeviceTests.open();
    }

    @After
    public void clean() {
        // The interceptor is held by the SdkManager singleton, so it is removed after each test.
        SdkManager.get().setAuthDevFailureInterceptor(null);
        camera.reset();
    }

    private int code(Throwable error) {
        return ((BaseCmdResponse) error).getCode();
    }

    @Test
    public void sendFailuresAndTimeoutsAreTriedThreeTimes() {
        // Three scripted failures use up all three attempts, and the error from the last attempt,
        // 8009, is reported.
        camera.failNext(8009, 8020, 8009);
        assertEquals(8009, code(failure(command.getFlip(info(), new GetFlipRequest()))));
        assertEquals(3, camera.calls("GetFlip"));

        // One failure, then success: the second attempt works, so GetFlip calls go from 3 to 5.
        camera.failNext(8020);
        result(command.getFlip(info(), new GetFlipRequest()));
        assertEquals(5, camera.calls("GetFlip"));
    }

    @Test
    public void startVideoIsNotRetried() {
        // A code that GetFlip retries still gives only one StartVideo call.
        camera.failNext(8009);
        assertEquals(8009, code(failure(command.startVideo(info(), new StartVideoRequest()))));
        assertEquals(1, camera.calls("StartVideo"));
    }

    @Test
    public void authFailureIsRetriedOnceAfterReAuth() {
        final int[] reAuths = {0};
        SdkManager.get().setAuthDevFailureInterceptor(new AuthDevFailureInterceptor() {
            @Override
            public boolean reAuth() {
                reAuths[0]++;
                return true;
            }
        });
        // One code-2 failure: reAuth runs once and the retry succeeds, for two calls.
        camera.failNext(2);
        result(command.getFlip(info(), new GetFlipRequest()));
        // Two code-2 failures: reAuth runs once and the retry fails again with no further attempt.
        // reAuth therefore totals 2, and calls total 4.
        camera.failNext(2, 2);
        assertEquals(2, code(failure(command.getFlip(info(), new GetFlipRequest()))));
        assertEquals(2, reAuths[0]);
        assertEquals(4, camera.calls("GetFlip"));

        SdkManager.get().setAuthDevFailureInterceptor(null);
        // Without an interceptor, code 2 fails at once with a single call, for 5 in all.
        camera.failNext(2);
        assertEquals(2, code(failure(command.getFlip(info(), new GetFlipRequest()))));
        assertEquals(5, camera.calls("GetFlip"));
    }

    @Test
    public void missingArgumentsNeverReachTheCamera() {
        CmdExecutor<GetFlipResponse> executor = new CmdExecutor<>();
        // A null device info, a null request, a null response object, or a media request without
        // data each fail with DeviceSdkNullPointerException. The camera records no call.
        assertTrue(failure(executor.executeAsync(GetFlip.class, null, new GetFlipRequest())) instanceof DeviceSdkNullPointerException);
        assertTrue(failure(executor.execute(GetFlip.class, info(), null, new GetFlipResponse())) instanceof DeviceSdkNullPointerException);
        assertTrue(failure(executor.execute(GetFlip.class, info(), new GetFlipRequest(), null)) instanceof DeviceSdkNullPointerException);
        assertTrue(failure(command.sendMediaData(info(), new SendMediaDataRequest())) instanceof DeviceSdkNullPointerException);
        assertEquals(0, camera.calls("GetFlip") + camera.calls("SendMediaData"));
    }

    @Test
    public void theResponseClassIsNamedAfterTheRequest() {
        // GetFlipRequest maps to GetFlipResponse, while SetFlipRequest gets a plain
        // BaseCmdResponse.
        assertEquals(GetFlipResponse.class, CmdExecutor.createResponse(GetFlipRequest.class).getClass());
        assertEquals(BaseCmdResponse.class, CmdExecutor.createResponse(SetFlipRequest.class).getClass());
    }
}
