/*
 * Checks the plug-in's device control manager against a SmarthomeHost that each test starts with
 * one room and one camera. Every call goes through ask, which hands the manager for the app's
 * device token and an Answer callback to a lambda, then returns that Answer. bind must run, and
 * the main looper must be idled, before calls succeed. Without binding, a call fails with
 * NOT_BOUND, as one test shows.
 */
package com.huawei.smarthome.external.devicecontrol;

import android.os.Looper;

import com.huawei.smarthome.plugin.communicate.HostRemoteControlManager;
import com.huawei.smarthome.plugin.communicate.ICallback;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BiConsumer;

import app.VelravikApplication;
import host.SmarthomeHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SmarthomeManager2Test {

    /**
     * Device id registered with the host in setUp and used by every call.
     */
    private static final String CAMERA = "c314-0001";

    private SmarthomeHost host;
    private VelravikApplication app;

    @Before
    public void setUp() {
        app = VelravikApplication.getInstance();
        app.setDeviceToken("access-7");
        // The product id 113J given here is the value the host later finds in the request's
        // key_device_prodid field.
        host = SmarthomeHost.start(app).addRoom("Kitchen").addDevice(CAMERA, "Camera", "Living", "113J");
    }

    /** Binds the host as the screens do (SmarthomeManager2.bindService). */
    private void bind() {
        SmarthomeManager2.getInstance(app.getDeviceToken()).bindService(app, "com.garviza.video.plugin");
        // Idling the main looper runs the main thread work queued by the bind before the test
        // continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** One call through the manager the plug-in gets with the host's access id; returns the host's answer. */
    private Answer ask(BiConsumer<SmarthomeManager2, Answer> call) {
        Answer answer = new Answer();
        // The Answer is returned as soon as accept returns, so only callbacks delivered by then
        // are visible to the test.
        call.accept(SmarthomeManager2.getInstance(app.getDeviceToken()), answer);
        return answer;
    }

    @Test
    public void aNameSetIsTheNameTheHostGivesBack() {
        bind();
        assertTrue(ask((m, a) -> m.setDeviceName(CAMERA, "Hall camera", a)).ok);
        assertEquals("Hall camera", ask((m, a) -> m.getDeviceName(CAMERA, a)).msg);
    }

    @Test
    public void aRoomSetIsTheRoomTheHostGivesBack() {
        bind();
        assertTrue(ask((m, a) -> m.setDeviceRoomName(CAMERA, "Kitchen", a)).ok);
        assertEquals("Kitchen", ask((m, a) -> m.getDeviceRoomName(CAMERA, a)).msg);
    }

    @Test
    public void deleteDeviceRemovesItFromTheHost() {
        bind();
        assertTrue(ask((m, a) -> m.deleteDevice(CAMERA, a)).ok);
        assertFalse(host.hasDevice(CAMERA));
    }

    @Test
    public void getHmsCodeHandsOutACodeTheHostIssued() {
        bind();
        Answer code = ask((m, a) -> m.getHmsCode(a, "HMS_APP_ID"));
        assertTrue(code.ok);
        assertTrue(SmarthomeHost.redeemCode(code.msg));
    }

    @Test
    public void aCallBeforeTheHostIsBoundFailsWithNotBoundAndGoesThroughOnceBound() {
        assertEquals(HostRemoteControlManager.NOT_BOUND, ask((m, a) -> m.setDeviceName(CAMERA, "Hall camera", a)).code);
        // The host still holds the original name, so the unbound call did not reach it.
        assertEquals("Camera", host.deviceName(CAMERA));

        Answer bind = new Answer();
        // Binding directly through HostRemoteControlManager with an Answer shows that the bind
        // itself reports success.
        HostRemoteControlManager.getInstance().bindRemoteService(app, bind);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(bind.ok);
        assertTrue(ask((m, a) -> m.setDeviceName(CAMERA, "Hall camera", a)).ok);
        assertEquals("Hall camera", host.deviceName(CAMERA));
    }

    @Test
    public void theHostReadsTheJsonThePluginSends() throws Exception {
        bind();
        assertTrue(ask((m, a) -> m.voiceConrol(a, false)).ok);

        JSONObject read = host.lastRequest();
        assertEquals("voiceControl", read.getString("functionName"));
        assertEquals("access-7", read.getString("accessId"));
        assertEquals("113J", read.getString("key_device_prodid"));
        assertFalse(read.getBoolean("isStartVoiceControl"));
    }

    /**
     * Keeps the last callback's values. ok turns true only on success, and code stays
     * Integer.MIN_VALUE until a callback runs, so no callback can be told apart from code 0.
     */
    private static final class Answer implements ICallback {
        boolean ok;
        int code = Integer.MIN_VALUE;
        String msg;

        @Override
        public void onSuccess(int code, String msg, String result) {
            ok = true;
            this.code = code;
            this.msg = msg;
        }

        @Override
        public void onFailure(int code, String msg, String result) {
            // ok is left as it is, so it stays false on failure unless an earlier success set it.
            this.code = code;
            this.msg = msg;
        }
    }
}
