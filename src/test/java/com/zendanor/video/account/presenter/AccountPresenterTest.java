/*
 * Runs AccountPresenter through signing in with a host code and checking a camera, against a
 * platform opened fresh in setUp. A dynamic proxy implements both AccountView and RegisterView,
 * and it records every view callback it receives as a string. Because of this,
 * PlugConnectPresenter can report into the same list when an account is linked. Each test calls a
 * presenter method, then await pumps the main looper until the expected callback name appears.
 * await returns everything heard since the previous await. Every test signs in before it checks
 * the camera.
 */
package com.zendanor.video.account.presenter;

import android.os.Looper;

import com.velravik.sdk.PlatformServicesTest;
import com.velravik.sdk.platform.entity.v5.AccountType;
import com.velravik.sdk.platform.entity.v5.ThirdMode;
import com.zendanor.video.account.view.AccountView;
import com.zendanor.video.account.view.RegisterView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cloud.CloudPlatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Signing in with the host's code and checking the host's camera on the platform, as
 * SpecialVideoActivity does, against the host and platform stand-ins (the code as PlatformServicesTest gets it).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountPresenterTest {
    /**
     * The same id is added to the platform in setUp and passed to both sign-in and the camera
     * check.
     */
    private static final String CAMERA = "c314-0001";

    /**
     * JUnit builds a new instance for each test method, so this list and the presenter start empty
     * in every test. The copy-on-write list lets await iterate while callbacks are still being
     * appended, without a ConcurrentModificationException.
     */
    private final List<String> calls = new CopyOnWriteArrayList<>();
    private final AccountView view = (AccountView) Proxy.newProxyInstance(AccountView.class.getClassLoader(),
            new Class[]{AccountView.class, RegisterView.class}, (proxy, method, args) -> {
                // Each call is stored as its name plus its first argument, e.g. showMessage("abc")
                // becomes "showMessage abc". Calls with no arguments, and every showDevice call,
                // are stored as the bare name.
                calls.add(method.getName() + (args == null || method.getName().equals("showDevice") ? "" : " " + args[0]));
                // Returning null suits void view methods only: a proxied method with a primitive
                // return type would throw NullPointerException here.
                return null;
            });
    private final AccountPresenter presenter = new AccountPresenter(view, null);
    private CloudPlatform platform;
    private CloudPlatform.Camera camera;

    @Before
    public void setUp() {
        // A fresh platform each test, because the tests change the camera's owner and online
        // fields.
        platform = PlatformServicesTest.openPlatform();
        camera = platform.addCamera(CAMERA, "Camera");
    }

    /** Runs the main looper until the view heard the callback, and returns what it heard since. */
    private List<String> await(String callback) throws InterruptedException {
        // 1500 rounds of 20 ms sleep cap the wait at about 30 s, plus the time spent idling.
        for (int i = 0; i < 1500; i++) {
            // Idling runs the tasks queued on the main looper, so callbacks that were posted there
            // reach the view.
            shadowOf(Looper.getMainLooper()).idle();
            for (String call : calls) {
                if (call.startsWith(callback)) {
                    // Copying and then clearing means the next await sees only calls made after
                    // this one returned.
                    List<String> heard = new CopyOnWriteArrayList<>(calls);
                    calls.clear();
                    return heard;
                }
            }
            Thread.sleep(20);
        }
        // fail throws, so the return below is never reached.
        fail(callback + " never came; heard " + calls);
        return null;
    }

    private void signIn(String code) {
        presenter.produceAccessToken(1, AccountType.HUAWEI, code, 0, 0, "", "c314-plugin", CAMERA, ThirdMode.CODE.getType());
    }

    private void checkCamera() {
        presenter.getPlugDeviceInfo(1, CAMERA, "Camera", 2, "code", "c314-host-auth", "access-7", "owner", "c314-plugin");
    }

    @Test
    public void theHostCodeSignsInOnceAndTheCameraOpensOnTheUsersAccount() throws Exception {
        String code = PlatformServicesTest.hostCode();
        signIn(code);
        // A successful sign-in yields showLoginPage, then showMessage carrying the same code.
        assertEquals("[showLoginPage, showMessage " + code + "]", await("showMessage").toString());

        checkCamera();
        assertEquals("[showLoginPage, showDevice]", await("showDevice").toString());
        // The camera check assigned the camera to the host's user account on the platform.
        assertEquals("u-host-user", camera.owner);

        // The same code a second time is refused: the second recorded call is a showError.
        signIn(code);
        assertTrue(await("showError").get(1).startsWith("showError "));
    }

    @Test
    public void aCameraOfAVendorAccountOpensOnceThatAccountIsLinked() throws Exception {
        // Gives the camera to a separate email account, so the check reports that account by toast
        // instead of opening the device.
        camera.owner = platform.addAccount("owner@example.com", "secret").id;
        signIn(PlatformServicesTest.hostCode());
        await("showMessage");

        checkCamera();
        assertEquals("[showLoginPage, showToast owner@example.com]", await("showToast").toString());

        // The one proxy also implements RegisterView, so the link presenter's callbacks land in
        // the same list.
        PlugConnectPresenter link = new PlugConnectPresenter((RegisterView) view);
        // A wrong password ends in loadByName. The right one, sent next, ends in
        // onCruiseConfSaved.
        link.connectEmailOrPhone(1, 1, "86", "owner@example.com", "wrong", "", "");
        await("loadByName");
        link.connectEmailOrPhone(1, 1, "86", "owner@example.com", "secret", "", "");
        await("onCruiseConfSaved");

        // Once the owning account is linked, the same check opens the device.
        checkCamera();
        await("showDevice");
    }

    @Test
    public void anOfflineOrUnknownCameraPicksItsOwnLayout() throws Exception {
        // An offline camera ends the check with dismissProgress alone.
        camera.online = 0;
        signIn(PlatformServicesTest.hostCode());
        await("showMessage");

        checkCamera();
        assertEquals("[showLoginPage, dismissProgress]", await("dismissProgress").toString());

        // An id the platform does not know ends in clearData.
        presenter.getPlugDeviceInfo(1, "no-such-camera", "Camera", 2, "code", "c314-host-auth", "access-7", "owner", "c314-plugin");
        assertEquals("[showLoginPage, clearData]", await("clearData").toString());
    }
}
