package com.velravik.player;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.velravik.player.control.UniqueId;
import com.velravik.player.listener.OnPlayerStateListener;
import com.velravik.player.listener.PlayState;
import com.velravik.player.model.ChannelInfo2;
import com.velravik.player.model.CloudRecordDevice;
import com.velravik.player.model.DeviceChannelGroup;
import com.velravik.player.window.ScreenType;
import com.velravik.player.window.WindowController;
import com.garviza.video.plugin.c314.setting.LiveScreen;
import com.velravik.sdk.PlatformServicesTest;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.SdkManager;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.cloud.CloudRecord;
import com.velravik.sdk.platform.entity.cloud.CloudRecordPlayInfo;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.video.callback.OnFigureOutFrameListener;
import com.velravik.video.constant.Category;
import com.velravik.video.controller.DevicePlayManager;
import com.fenvaren.ddp.AudioEngine;
import com.fenvaren.ddp.AudioRecordThread;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import app.VelravikApplication;
import camera.Camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The player view as the screens start it (an SPlayer in an activity, its source set, one screen),
 * against the camera and cloud platform stand-ins: live video and sound, snapshot, recording, talk
 * back, SD-card and cloud playback.
 */
@RunWith(RobolectricTestRunner.class)
public class SPlayerTest {
    /**
     * The camera id comes from LiveScreen.CAMERA rather than a local literal, so this test and
     * that class name the same device.
     */
    private static final String CAMERA = LiveScreen.CAMERA;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Listener callbacks append here and await's conditions read it while polling; a copy-on-write
     * list can be read while another thread appends.
     */
    private final List<String> states = new CopyOnWriteArrayList<>();
    /**
     * Incremented by the frame listener that countFrames installs, and read by await conditions;
     * an atomic counter keeps the increments and reads consistent.
     */
    private final AtomicInteger frames = new AtomicInteger();
    private Device device;
    private SPlayer player;

    @Before
    public void setUp() {
        device = openCamera();
    }

    /** The camera and the platform stand-ins afresh, the host user signed in: the camera as the platform gives it. */
    public static Device openCamera() {
        // The camera is added before signing in, so the device-info call in signInAndOpenCamera
        // finds it and the device gets cached.
        PlatformServicesTest.openPlatform().addCamera(CAMERA, "Camera");
        Camera.get().reset();
        SdkManager.get().setContext(VelravikApplication.getInstance());
        PlatformServicesTest.signInAndOpenCamera();
        // The Device that signInAndOpenCamera's device-info call put into the cache.
        return DeviceCache.getInstance().getDevice(CAMERA);
    }

    @After
    public void stopCamera() {
        closeCamera();
    }

    /** Every stream of the camera stopped and the microphone released. */
    public static void closeCamera() {
        // Streams are removed for every category (live, SD-card, cloud), whichever one the test
        // used, so none keeps running into the next test.
        for (Category category : Category.values()) {
            DevicePlayManager.getInstance().removePlayer(category, CAMERA);
        }
        AudioEngine.getInstance().stopCapture();
        AudioEngine.getInstance().stopPlayback();
        // Undoes any tone installed by speak(), so later tests start with a silent microphone.
        ShadowAudioRecord.clearSource();
        Camera.get().reset();
    }

    /** An SPlayer in an activity with one screen playing source, its states recorded as "kind state". */
    private void show(Object source) {
        // setup() takes the activity through create, start and resume before the player is
        // attached.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        player = new SPlayer(activity);
        activity.setContentView(player);
        player.setSource(source);
        // A single screen; the drag test reaches it as the first entry of the WindowController's
        // screens container.
        player.initWindow(ScreenType.One);
        // Each callback is recorded under its own label: onPlayStart as "video", onPlayPause as
        // "sound", onPlayStop as "snapshot", onPlayError as "talk" and onPlayResume as "record".
        // Every assertion on states depends on this mapping.
        player.setOnMediaStateChangedListener(new OnPlayerStateListener() {
            @Override
            public void onPlayStart(UniqueId id, PlayState state) {
                states.add("video " + state);
            }

            @Override
            public void onPlayPause(UniqueId id, PlayState state) {
                states.add("sound " + state);
            }

            @Override
            public void onPlayStop(UniqueId id, PlayState state) {
                states.add("snapshot " + state);
            }

            @Override
            public void onPlayError(UniqueId id, PlayState state) {
                states.add("talk " + state);
            }

            @Override
            public void onPlayResume(UniqueId id, PlayState state) {
                states.add("record " + state);
            }
        });
    }

    /** Counts the decoded frames of the running stream of this category. */
    private void countFrames(Category category) {
        // Channel 1 is requested for SD-card playback, matching the channel number of the piece in
        // theCamerasSdCardRecordingPlays, and channel 0 otherwise. The listener only counts frames
        // and ignores their contents.
        DevicePlayManager.getInstance().playWithBuffer(VelravikApplication.getInstance(), category, CAMERA,
                new int[]{category == Category.SDCARD_VIDEO ? 1 : 0}, 8000, 1, 16, false, false, new OnFigureOutFrameListener() {
                    @Override
                    public void onFigureOutFrame(String deviceId, int channelId, int type, int timeOffset, ByteBuffer buffer,
                                                 long frameSize, int width, int height) {
                        frames.incrementAndGet();
                    }
                });
    }

    /**
     * Polls for up to 20 seconds. Each round runs the main looper's pending tasks so posted
     * callbacks land, tests the condition, then sleeps 20 ms. On timeout it returns false, so a
     * caller's assertTrue fails instead of hanging, and an exception thrown by the condition
     * propagates.
     */
    public static boolean await(Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /**
     * Lets the polled checks throw checked exceptions, which a plain Runnable or Supplier lambda
     * cannot.
     */
    public interface Condition {
        boolean holds() throws Exception;
    }

    private UniqueId playLive() throws Exception {
        // The source is a list holding the one camera, which show turns into a single live screen
        // keyed by the camera id.
        show(Collections.singletonList(device));
        UniqueId id = new UniqueId.KeyUniqueId(CAMERA);
        player.startPlayback(id);
        // "video RUNNING" is onPlayStart with state RUNNING, the point from which the live stream
        // is up.
        assertTrue(await(() -> states.contains("video RUNNING")));
        return id;
    }

    @Test
    public void liveVideoAndSoundReachThePlayerAndTheTrafficCounter() throws Exception {
        UniqueId id = playLive();
        AtomicReference<String> rate = new AtomicReference<>();
        // The traffic listener receives a rate string, and the later check needs it to end in
        // "KB/s".
        DevicePlayManager.getInstance().setTrafficListener(CAMERA, (deviceId, traffic) -> rate.set(traffic));
        countFrames(Category.LIVE_VIDEO);
        player.releaseScreen(id);

        // At least 25 decoded frames and one traffic report must arrive within await's 20 seconds.
        assertTrue(await(() -> frames.get() >= 25 && rate.get() != null && rate.get().endsWith("KB/s")));
        assertTrue(await(() -> states.contains("sound STARTED") && Camera.get().isStreaming("audio")));

        player.stopWithFlag(id, false);
        // Stopping must end the camera's video stream and report onPlayStart with IDLE.
        assertTrue(await(() -> !Camera.get().isStreaming("video") && states.contains("video IDLE")));
    }

    @Test
    public void aSnapshotSavesTheFrameShownAndARecordingGrowsWithTheFrames() throws Exception {
        UniqueId id = playLive();
        File snapshot = new File(folder.getRoot(), "shot.png");
        File clip = new File(folder.getRoot(), "clip.mp4");

        // The PNG is read right after this call with no await, so the snapshot file must already
        // be written when the call returns.
        player.startLabel(id, snapshot.getPath(), false, true);
        byte[] png = Files.readAllBytes(snapshot.toPath());
        Bitmap picture = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(640, picture.getWidth());
        assertEquals(360, picture.getHeight());
        assertTrue(states.contains("snapshot IDLE"));

        player.setScreenLabel(id, clip.getPath());
        assertTrue(await(() -> clip.length() > 0));
        long early = clip.length();
        // The clip must grow by more than 10,000 bytes past its first non-empty size, which shows
        // frames keep being written and not just a header.
        assertTrue(await(() -> clip.length() > early + 10_000));
        player.unbindView(id);
        // unbindView stops the recording; the size taken here must not change during the next 300
        // ms.
        long stopped = clip.length();
        Thread.sleep(300);
        assertEquals(stopped, clip.length());
        assertTrue(states.contains("record STARTED") && states.contains("record IDLE"));
    }

    @Test
    public void draggingOverTheVideoTurnsTheCameraUntilTheFingerLifts() throws Exception {
        playLive();
        View screen = ((WindowController) player.getChildAt(0)).getScreensContainer().get(0);

        // Down at (100,100), then a move 50 ms later to (200,110): a 100 px drag to the right with
        // 10 px down.
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 200, 110, 0));
        assertTrue(await(() -> Camera.get().calls("PtzCtrl") == 1));
        assertEquals(175, Camera.get().setting("DevDirection.angle_x"));
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 200, 110, 0));
        // Lifting the finger makes a second PtzCtrl call, which ends the turning.
        assertTrue(await(() -> Camera.get().calls("PtzCtrl") == 2));
    }

    /** The microphone hears a tone from now on. */
    public static void speak() {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            // The sample index carries over between reads, so the tone continues across buffers;
            // for example sample 4 gives (short)(4000 * sin 1.0) = 3365.
            private int sample;

            @Override
            public int readInShortArray(short[] audio, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++, sample++) {
                    audio[offset + i] = (short) (4000 * Math.sin(sample / 4.0));
                }
                try {
                    // The 10 ms pause per read paces capture roughly like a real microphone. If
                    // interrupted, the read returns 0 samples.
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    return 0;
                }
                return size;
            }
        });
    }

    @Test
    public void talkingBackSendsTheMicrophoneToTheCameraUntilStopped() throws Exception {
        // The tone is installed before the stream starts, so the microphone already has a source
        // when talk back begins.
        speak();
        UniqueId id = playLive();

        // After resumeScreen the test expects "talk STARTED" and at least three packets sent to
        // the camera.
        player.resumeScreen(id);
        assertTrue(await(() -> states.contains("talk STARTED") && Camera.get().talkBack().size() >= 3));
        // A packet of 640 bytes holds 320 16-bit samples.
        assertEquals(640, Camera.get().talkBack().get(0).length);
        // The first packet is the tone's first 320 samples (16-bit little-endian), each amplified.
        ShortBuffer samples = ByteBuffer.wrap(Camera.get().talkBack().get(0)).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
        for (int i = 0; i < 320; i++) {
            short spoken = (short) (4000 * Math.sin(i / 4.0));
            // The expected value repeats the source's two short casts, first of the tone and then
            // of the amplified sample, so rounding matches exactly.
            assertEquals("sample " + i, (short) (spoken * AudioRecordThread.compressionGain), samples.get(i));
        }

        // pauseScreen ends talk back; the packet count taken after "talk STOPPED" must stay the
        // same for 200 ms.
        player.pauseScreen(id, false, false);
        assertTrue(await(() -> states.contains("talk STOPPED")));
        int sent = Camera.get().talkBack().size();
        Thread.sleep(200);
        assertEquals(sent, Camera.get().talkBack().size());
    }

    @Test
    public void theCamerasSdCardRecordingPlays() throws Exception {
        long start = Camera.get().recordings().get(1)[0];
        ChannelInfo2 piece = new ChannelInfo2();
        // The piece id is the camera id with the start time appended, and the TokenUniqueId below
        // is built from the same id.
        piece.setId(CAMERA + start);
        piece.setChannelNum(1);
        piece.setStartTime(start);
        show(new DeviceChannelGroup(device, Collections.singletonList(piece)));

        player.startPlayback(new UniqueId.TokenUniqueId(piece.getId()));
        assertTrue(await(() -> states.contains("video RUNNING") && Camera.get().isStreaming("playback")));
        countFrames(Category.SDCARD_VIDEO);
        assertTrue(await(() -> frames.get() >= 10));
        // Playing the piece sends exactly one PlayRecord command to the camera.
        assertEquals(1, Camera.get().calls("PlayRecord"));
    }

    @Test
    public void aCloudRecordingOfThePlatformPlays() throws Exception {
        // Searching from four days back, the first cloud recording returned is the one played.
        long from = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(4);
        CloudRecord record = Velravik.get().getCloudService().getCloudRecordList(1, CAMERA, 1, from, 1, 65535)
                .toBlocking().first().getCloudRecordList().get(0);
        // The play info for that recording's start time supplies both the source entry and the id
        // of the UrlUniqueId.
        CloudRecordPlayInfo info = Velravik.get().getCloudService().getCloudRecordPlayInfo(1, CAMERA, 1, record.getStartTime())
                .toBlocking().first().getCloudRecordPlayInfoList().get(0);
        show(new CloudRecordDevice(device, Collections.singletonList(info)));

        UniqueId id = new UniqueId.UrlUniqueId(info.getId());
        player.startPlayback(id);
        assertTrue(await(() -> states.contains("video RUNNING")));
        countFrames(Category.CLOUD_VIDEO);
        assertTrue(await(() -> frames.get() >= 10));

        player.stopWithFlag(id, false);
        // Stopping the cloud stream is reported as onPlayStart with IDLE, the same as for live
        // video.
        assertTrue(await(() -> states.contains("video IDLE")));
    }
}
