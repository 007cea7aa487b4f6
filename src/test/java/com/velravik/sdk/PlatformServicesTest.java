package com.velravik.sdk;

import android.os.Looper;

import com.huawei.smarthome.external.devicecontrol.SmarthomeManager2;
import com.huawei.smarthome.plugin.communicate.ICallback;
import com.velravik.sdk.cloud.index.CloudIndexEntity;
import com.velravik.sdk.cloud.token.CloudTokenManager;
import com.velravik.sdk.cloud.player.CloudIndexReader;
import com.velravik.sdk.config.DanaConfigEntity;
import com.velravik.sdk.config.DanaConfigManager;
import com.velravik.sdk.device.constant.DataCode;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.constant.cloud.CloudRecordType;
import com.velravik.sdk.platform.constant.v3.message.PushMsgType;
import com.velravik.sdk.platform.entity.cloud.CloudRecord;
import com.velravik.sdk.platform.entity.cloud.CloudRecordPlayInfo;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.v3.PushMsg;
import com.velravik.sdk.platform.entity.v5.AccountType;
import com.velravik.sdk.platform.entity.v5.ThirdMode;
import com.velravik.sdk.platform.entity.v5.UserFaceInfo;
import com.velravik.sdk.platform.request.v5.deviceinfo.SetSleepStatusRequest;
import com.velravik.sdk.platform.result.v5.deviceinfo.PlugGetDeviceInfoResult;
import com.velravik.sdk.platform.result.v5.message.UploadUserFaceImgResult;
import com.velravik.sdk.platform.service.v5.MessageService;
import com.velravik.sdk.throwable.PlatformApiError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import app.VelravikApplication;
import cloud.CloudPlatform;
import host.SmarthomeHost;
import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The platform services through Velravik.get(), against the cloud platform stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformServicesTest {

    private static final String CAMERA = "c314-0001";

    private CloudPlatform platform;
    private CloudPlatform.Camera camera;

    /**
     * The SDK on a fresh platform stand-in with no one signed in and no cloud token of a former
     * platform cached (shared with the app layer's tests).
     */
    public static CloudPlatform openPlatform() {
        // The SDK singleton outlives single tests, so it is built only when it has no builder yet;
        // later calls only clear its state.
        if (Velravik.get().getBuilder() == null) {
            SdkBuilder.initialize(VelravikApplication.getInstance());
        }
        UserCache.getCache().getUser().setLogin(false);
        DeviceCache.getInstance().clear();
        // The cached cloud tokens are static fields; they are set back to null by reflection so a
        // token from an earlier platform instance is not sent to the new one.
        ReflectionHelpers.setStaticField(CloudTokenManager.class, "deviceCloudToken", null);
        ReflectionHelpers.setStaticField(CloudTokenManager.class, "cloudToken", null);
        return CloudPlatform.start().reset();
    }

    @Before
    public void setUp() {
        platform = openPlatform();
        camera = platform.addCamera(CAMERA, "Camera");
    }

    private static <T> T await(Observable<T> call) {
        // toBlocking().first() throws the call's error on this thread: runtime exceptions such as
        // PlatformApiError as they are, checked ones wrapped in a RuntimeException.
        return call.timeout(30, TimeUnit.SECONDS).toBlocking().first();
    }

    private static PlatformApiError failure(Observable<?> call) {
        try {
            // If the call succeeds, fail() throws, so the null below is never reached.
            await(call);
        } catch (PlatformApiError e) {
            return e;
        }
        fail("the platform accepted it");
        return null;
    }

    /** A code the host hands out for signing in, as SpecialVideoActivity gets it. */
    public static String hostCode() {
        VelravikApplication app = VelravikApplication.getInstance();
        // The same device token is passed as the access token to getPlugDeviceInfo in
        // signInAndOpenCamera.
        app.setDeviceToken("access-7");
        SmarthomeHost.start(app).addDevice(CAMERA, "Camera", "Living", "113J");
        SmarthomeManager2.getInstance(app.getDeviceToken()).bindService(app, app.getPackageName());
        // Runs the tasks posted by bindService, so the binding is complete before the code is
        // requested.
        shadowOf(Looper.getMainLooper()).idle();
        // A one-element array lets the anonymous callback store the code. It is read right after
        // getHmsCode, so the callback must have run by then; on failure the result is null.
        final String[] code = new String[1];
        SmarthomeManager2.getInstance(app.getDeviceToken()).getHmsCode(new ICallback() {
            @Override
            public void onSuccess(int resultCode, String hmsCode, String result) {
                code[0] = hmsCode;
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, String result) {
            }
        }, "HMS_APP_ID");
        return code[0];
    }

    private static Observable<?> signIn(String code) {
        return Velravik.get().getAccountServiceV5().produceAccessToken(1, AccountType.HUAWEI, code, 0, 0, "c314-host-auth", "",
                "", CAMERA, "1.0.0", "100", ThirdMode.CODE.getType());
    }

    public static PlugGetDeviceInfoResult signInAndOpenCamera() {
        // Signing in comes first because the device-info call needs the signed-in user.
        await(signIn(hostCode()));
        return await(Velravik.get().getPlatformDeviceService().getPlugDeviceInfo(1, CAMERA, "Camera", 2, "code", "app",
                "access-7", "owner", "open-id"));
    }

    @Test
    public void aHostCodeSignsInOnceAndCommandsNeedTheSignedInUser() {
        // Before anyone signs in, a message-list call is rejected with 1001.
        assertEquals(1001, failure(Velravik.get().getMessageService().getPushMsgListV4(1, 0, CAMERA, System.currentTimeMillis(), 30)).getPlatformErrorCode());

        String code = hostCode();
        await(signIn(code));

        assertTrue(UserCache.getCache().getUser().isLogin());
        assertEquals("host-user", VelravikApplication.getInstance().getUserAccount());
        assertNotNull(platform.account(UserCache.getCache().getUser().getUserToken()));
        // Signing in again with the same code is rejected with 1004, so a host code is good for
        // only one sign-in.
        assertEquals(1004, failure(signIn(code)).getPlatformErrorCode());
    }

    @Test
    public void aPlatformThatCannotBeReachedFailsTheCallWithTheNetworkError() throws Exception {
        String code = hostCode();
        DanaConfigManager.getInstance().load(VelravikApplication.getInstance());
        // The loaded config object is changed in place by reflection, which makes the SDK use the
        // new API host for the next call.
        DanaConfigEntity config = ReflectionHelpers.getField(DanaConfigManager.getInstance(), "config");
        String api = config.app_api;
        // Hosts under the reserved .invalid domain never resolve, so the request fails inside the
        // network layer.
        config.app_api = "platform.invalid";
        try {
            await(signIn(code));
            fail("the call went through");
        } catch (RuntimeException e) {
            // The network failure comes out as a RuntimeException wrapping the IOException, not as
            // a PlatformApiError.
            assertTrue(String.valueOf(e), e.getCause() instanceof IOException);
        } finally {
            // The config manager is a shared singleton, so the real host is put back even when the
            // assertions fail.
            config.app_api = api;
        }
    }

    @Test
    public void theHostCameraIsBoundToTheUserCachedWithItsConfigAndItsSleepStateKept() {
        PlugGetDeviceInfoResult result = signInAndOpenCamera();

        assertTrue(result.isMyDevice());
        Device device = DeviceCache.getInstance().getDevice(CAMERA);
        assertEquals("Camera", device.getAlias());
        // Psp support, PCM track audio and the 8000 record sample rate come with the device info
        // the platform returned.
        assertTrue(device.isSupportPsp());
        assertEquals(DataCode.PCM, device.getAudioTrackExtendData().getDataCode());
        assertEquals(8000, device.getAudioRecordSampleRate());

        SetSleepStatusRequest.Body sleep = new SetSleepStatusRequest.Body();
        sleep.device_id = CAMERA;
        sleep.online = 2;
        await(Velravik.get().getDeviceInfoService().setSleepStatus(1, Collections.singletonList(sleep)));
        assertEquals(2, camera.online);
        // Asking for an unknown device id is rejected with 2001.
        assertEquals(2001, failure(Velravik.get().getPlatformDeviceService().getPlugDeviceInfo(1, "nobody", "", 2, "", "", "", "", ""))
                .getPlatformErrorCode());
    }

    @Test
    public void alarmMessagesComeNewestFirstByTypeAndDeletedOnesAreGone() {
        signInAndOpenCamera();
        long now = System.currentTimeMillis();

        // Type 0 lists all six messages of the camera, newest first, and the first one carries an
        // attachment.
        List<PushMsg> all = await(Velravik.get().getMessageService().getPushMsgListV4(71, 0, CAMERA, now, 30)).getMsgs();
        assertEquals(6, all.size());
        assertTrue(all.get(0).getCreateTime() > all.get(1).getCreateTime());
        assertTrue(all.get(0).isHasAttachment());
        List<PushMsg> motion = await(Velravik.get().getMessageService().getPushMsgListV4(71, PushMsgType.MOTION.getNum(), CAMERA, now, 30)).getMsgs();
        assertEquals(2, motion.size());

        List<Long> ids = new ArrayList<>();
        for (PushMsg msg : motion) {
            // Messages are deleted by creation time, so the times of the two motion messages serve
            // as their ids.
            ids.add(msg.getCreateTime());
        }
        await(MessageService.getService().deleteDeviceMsg(12345, CAMERA, ids));
        assertEquals(4, await(Velravik.get().getMessageService().getPushMsgListV4(71, 0, CAMERA, now, 30)).getMsgs().size());
        assertEquals(4, camera.messages.size());
    }

    @Test
    public void aDaysCloudRecordingsAndTheIndexOfOne() throws Exception {
        signInAndOpenCamera();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -2);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long midnight = day.getTimeInMillis();

        List<CloudRecord> records = await(Velravik.get().getCloudService().getCloudRecordList(1, CAMERA, 1, midnight, 1, 65535)).getCloudRecordList();
        assertEquals(2, records.size());
        assertEquals(CloudRecordType.PLAN, records.get(0).getType());
        assertEquals(10_000, records.get(0).getLength());

        CloudRecordPlayInfo info = await(Velravik.get().getCloudService().getCloudRecordPlayInfo(1, CAMERA, 1, records.get(1).getStartTime()))
                .getCloudRecordPlayInfoList().get(0);
        // The play-info id is the camera id, "_", and the recording's start time.
        assertEquals(CAMERA + "_" + records.get(1).getStartTime(), info.getId());

        // The latch is released on both parse and error, so a failed download does not hold the
        // test for the full 30 seconds. On error, index stays null and the duration check below
        // throws.
        final CountDownLatch parsed = new CountDownLatch(1);
        final AtomicReference<CloudIndexEntity> index = new AtomicReference<>();
        CloudIndexReader reader = new CloudIndexReader();
        reader.setCallback(new CloudIndexReader.DownloadCallback() {
            @Override
            public void onIndexParsed(CloudIndexEntity entity) {
                index.set(entity);
                parsed.countDown();
            }

            @Override
            public void onError() {
                parsed.countDown();
            }
        });
        reader.startDownload("", info.getPath(), "index");
        assertTrue(parsed.await(30, TimeUnit.SECONDS));
        // The parsed index gives duration 10, H264 video and PCM audio.
        assertEquals(10, index.get().getDuration());
        assertEquals(DataCode.H264, index.get().getVideo_codec());
        assertEquals(DataCode.PCM, index.get().getAudio_codec());
    }

    @Test
    public void aFaceIsAddedRenamedAndDeleted() throws Exception {
        signInAndOpenCamera();
        // The temporary file holds four bytes under a .jpg name, and the upload only needs a file
        // path.
        File picture = File.createTempFile("face", ".jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{1, 2, 3, 4});
        }

        UploadUserFaceImgResult.MsgBody face = await(Velravik.get().getFaceService().uploadUserFaceImage(picture.getPath(), 1)).getMsgBody();
        // The new face is registered with the URL and image id that the upload returned.
        await(Velravik.get().getFaceService().addUserFace(0, "Ann", face.face_url, face.face_image_id));
        List<UserFaceInfo> faces = await(Velravik.get().getFaceService().getUserFaceList(123)).faceUserInfoList;
        assertEquals("Ann", faces.get(0).getUserFaceName());
        // The relation's face id is the key that the rename and delete calls below use.
        List<String> ids = Arrays.asList(faces.get(0).getUserFaceRelationList().get(0).getUserFaceId());

        await(Velravik.get().getFaceService().updateUserFaceInfo(123, ids, "Bea"));
        assertEquals("Bea", await(Velravik.get().getFaceService().getUserFaceList(123)).faceUserInfoList.get(0).getUserFaceName());
        await(Velravik.get().getFaceService().deleteUserFaceInfo(123, "Bea", ids));
        assertTrue(await(Velravik.get().getFaceService().getUserFaceList(123)).faceUserInfoList.isEmpty());
        // Deleting the same face a second time is rejected with 4001.
        assertEquals(4001, failure(Velravik.get().getFaceService().deleteUserFaceInfo(123, "Bea", ids)).getPlatformErrorCode());
    }
}
