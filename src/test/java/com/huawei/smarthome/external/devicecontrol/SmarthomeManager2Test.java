package com.huawei.smarthome.external.devicecontrol;

import android.os.Looper;

import com.huawei.smarthome.plugin.communicate.HostRemoteControlManager;
import com.huawei.smarthome.plugin.communicate.ICallback;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.VelravikApplication;
import host.SmarthomeHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SmarthomeManager2Test {

    private static final String CAMERA = "c314-0001";

    private SmarthomeHost host;
    private VelravikApplication app;

    @Before
    public void setUp() {
        app = VelravikApplication.getInstance();
        app.setDeviceToken("access-7");
        host = SmarthomeHost.start(app).addRoom("Kitchen").addDevice(CAMERA, "Camera", "Living", "113J");
    }

    /** The plug-in's way in: the manager with the host's access id, bound as the screens bind it. */
    private SmarthomeManager2 bound() {
        SmarthomeManager2 manager = SmarthomeManager2.getInstance(app.getHostContext());
        manager.bindService(app, "com.garviza.video.plugin");
        shadowOf(Looper.getMainLooper()).idle();
        return manager;
    }

    @Test
    public void aNameSetIsTheNameTheHostGivesBack() {
        SmarthomeManager2 manager = bound();
        Answer set = new Answer();
        Answer get = new Answer();

        manager.setDeviceName(CAMERA, "Hall camera", set);
        manager.getDeviceName(CAMERA, get);

        assertTrue(set.ok);
        assertEquals("Hall camera", get.msg);
    }

    @Test
    public void aRoomSetIsTheRoomTheHostGivesBack() {
        SmarthomeManager2 manager = bound();
        Answer set = new Answer();
        Answer get = new Answer();

        manager.setDeviceRoomName(CAMERA, "Kitchen", set);
        manager.getDeviceRoomName(CAMERA, get);

        assertTrue(set.ok);
        assertEquals("Kitchen", get.msg);
    }

    @Test
    public void deleteDeviceRemovesItFromTheHost() {
        Answer deleted = new Answer();

        bound().deleteDevice(CAMERA, deleted);

        assertTrue(deleted.ok);
        assertFalse(host.hasDevice(CAMERA));
    }

    @Test
    public void getHmsCodeHandsOutACodeTheHostIssued() {
        Answer code = new Answer();

        bound().getHmsCode(code, "HMS_APP_ID");

        assertTrue(code.ok);
        assertTrue(SmarthomeHost.redeemCode(code.msg));
    }

    @Test
    public void aCallBeforeTheHostIsBoundFailsWithNotBoundAndGoesThroughOnceBound() {
        SmarthomeManager2 manager = SmarthomeManager2.getInstance(app.getHostContext());
        Answer unbound = new Answer();
        manager.setDeviceName(CAMERA, "Hall camera", unbound);
        assertEquals(HostRemoteControlManager.NOT_BOUND, unbound.code);
        assertEquals("Camera", host.deviceName(CAMERA));

        Answer bind = new Answer();
        HostRemoteControlManager.getInstance().bindRemoteService(app, bind);
        shadowOf(Looper.getMainLooper()).idle();
        Answer retry = new Answer();
        manager.setDeviceName(CAMERA, "Hall camera", retry);

        assertTrue(bind.ok);
        assertTrue(retry.ok);
        assertEquals("Hall camera", host.deviceName(CAMERA));
    }

    @Test
    public void theHostReadsTheJsonThePluginSends() throws Exception {
        Answer probe = new Answer();

        bound().voiceConrol(probe, false);

        JSONObject read = host.lastRequest();
        assertTrue(probe.ok);
        assertEquals("voiceControl", read.getString("functionName"));
        assertEquals("access-7", read.getString("accessId"));
        assertEquals("113J", read.getString("key_device_prodid"));
        assertFalse(read.getBoolean("isStartVoiceControl"));
    }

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
            this.code = code;
            this.msg = msg;
        }
    }
}
