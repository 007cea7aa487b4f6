/*
 * Exercises PlayerPresenterImpl and DevicePresenterImpl with an SPlayer placed in a bare
 * Robolectric activity. Results are checked two ways: through callbacks the presenters make on the
 * inner View class, and through the camera's own stream state. View records callbacks as "kind
 * value" strings in seen and timeline records in timeline. expect waits through SPlayerTest.await
 * and fails showing everything seen. The live tests toggle audio, talk, snapshot and recording.
 * The history test loads a day's timeline and plays an entry from the cloud, then one from the SD
 * card, with View's hooks starting playback.
 */
package com.zendanor.video.device.presenter.impl;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;

import com.velravik.player.SPlayer;
import com.velravik.player.SPlayerTest;
import com.velravik.player.listener.PlayState;
import com.velravik.player.window.ScreenType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.player.model.CloudRecordDevice;
import com.velravik.player.model.DeviceChannelGroup;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.response.GetSdcStatusResponse;
import com.zendanor.video.cloud.model.CloudState2;
import com.zendanor.video.device.callback.DeviceViewCallback;
import com.zendanor.video.device.callback.TalkCallback;
import com.zendanor.video.device.playback.TimelineRecord;
import com.zendanor.video.device.constant.DeviceKind;
import com.zendanor.video.util.HaiqueStorageUtil;
import com.qihoo360.replugin.loader.b.PluginLocalBroadcastManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.VelravikApplication;
import camera.Camera;

import static com.velravik.player.SPlayerTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The live and history screens' player path: PlayerPresenterImpl driving VideoControlManager and an
 * SPlayer in an activity, against the camera and cloud platform stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPresentersTest {
    static final String CAMERA = "c314-0001";

    /** The screen's side: every callback the presenter makes, as "name value". */
    final List<String> seen = new CopyOnWriteArrayList<>();
    /**
     * Filled by View.onItemsLoaded when a history presenter loads a day.
     */
    final List<TimelineRecord> timeline = new CopyOnWriteArrayList<>();
    Device device;
    /**
     * Set by open. View's callbacks call it, so open must come before any history request.
     */
    PlayerPresenterImpl presenter;

    @Before
    public void setUp() {
        device = SPlayerTest.openCamera();
    }

    @After
    public void tearDown() {
        SPlayerTest.closeCamera();
    }

    /** As BaseVideoFragment.loadDevice and setupPlayWindow set the player up for a kind of screen. */
    PlayerPresenterImpl open(DeviceKind kind, ScreenType type) {
        // setup() brings the activity to resumed, and the player becomes its content so that it is
        // attached to a window.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SPlayer player = new SPlayer(activity);
        activity.setContentView(player);
        // The inner View receives all callbacks. Each call to open replaces the presenter that
        // View uses.
        presenter = new PlayerPresenterImpl(new View(), kind, player);
        presenter.setZoomWithWindow(1080, 16f / 9f, type);
        presenter.setSnapshotPath(CAMERA);
        return presenter;
    }

    @Test
    public void liveVideoStartsWithSoundAndTalkAndStops() throws Exception {
        SPlayerTest.speak();
        open(DeviceKind.ONLINE_IPC, ScreenType.One);
        // prepareVideo comes before startVideo, in the order the screens use.
        presenter.prepareVideo();
        presenter.startVideo();
        expect(() -> seen.contains("device RUNNING") && Camera.get().isStreaming("video"));
        // Starts the traffic reports, which arrive through showMessage as a value ending in KB/s.
        presenter.notifyVideoRunning(CAMERA);
        expect(() -> seen.stream().anyMatch(s -> s.startsWith("traffic") && s.endsWith("KB/s")));

        presenter.startAudio();
        expect(() -> seen.contains("audio STARTED") && Camera.get().isStreaming("audio"));
        presenter.stopAudio();
        expect(() -> seen.contains("audio STOPPED") && !Camera.get().isStreaming("audio"));

        presenter.toggleTalk();
        // The camera has received at least three items of talk-back.
        expect(() -> seen.contains("talk STARTED") && Camera.get().talkBack().size() >= 3);
        presenter.toggleTalk();
        expect(() -> seen.contains("talk STOPPED"));

        presenter.stopVideo();
        expect(() -> seen.contains("device IDLE") && !Camera.get().isStreaming("video"));
    }

    @Test
    public void aSnapshotAndARecordingAreWrittenUnderTheUsersDirectory() throws Exception {
        List<String> shots = new CopyOnWriteArrayList<>();
        // Each snapshot is announced on the plugin's local broadcast manager, with its file under
        // "Extra_File_Path".
        PluginLocalBroadcastManager.registerReceiver(PluginLocalBroadcastManager.getInstance(VelravikApplication.instance),
                new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        shots.add(intent.getStringExtra("Extra_File_Path"));
                    }
                }, new IntentFilter("Action_Screent_Shot"));
        open(DeviceKind.ONLINE_IPC, ScreenType.One);
        presenter.prepareVideo();
        presenter.startVideo();
        expect(() -> seen.contains("device RUNNING"));
        String user = VelravikApplication.getInstance().getUserAccount();

        presenter.captureSnapshot();
        expect(() -> shots.size() == 1);
        File shot = new File(shots.get(0));
        // Snapshots go in the user's snapshot directory.
        assertEquals(HaiqueStorageUtil.getSnapshotDir(user), shot.getParentFile());
        byte[] png = Files.readAllBytes(shot.toPath());
        // The saved PNG decodes to a frame 640 pixels wide.
        assertEquals(640, BitmapFactory.decodeByteArray(png, 0, png.length).getWidth());

        presenter.toggleRecord();
        // While recording, the path is empty, so the entry ends in a space. This waits until two
        // seconds have been recorded.
        expect(() -> seen.contains("record RUNNING 00:00:02 "));
        presenter.toggleRecord();
        // Stopping reports IDLE, with the time back at 00:00:00 and an absolute path.
        expect(() -> seen.stream().anyMatch(s -> s.startsWith("record IDLE 00:00:00 /")));
        // Worked example: "record IDLE 00:00:00 /d/x.mp4" splits into four parts, the fourth being
        // the path. A path containing a space would be cut short.
        String path = seen.stream().filter(s -> s.startsWith("record IDLE")).findFirst().get().split(" ")[3];
        assertEquals(HaiqueStorageUtil.getVideoDir(user), new File(path).getParentFile());
        // The clip holds more than 10,000 bytes, so frames were written.
        assertTrue(new File(path).length() > 10_000);
        // A non-empty thumbnail sits at the path derived from the clip's path.
        assertTrue(new File(HaiqueStorageUtil.convertThumbPath(user, path, ".mp4")).length() > 0);
        // The recording sent no screenshot broadcast of its own.
        assertEquals(1, shots.size());
    }

    void expect(SPlayerTest.Condition condition) throws Exception {
        // await returns false on timeout instead of throwing, so the assert fails with the
        // callbacks seen so far.
        boolean held = await(condition);
        assertTrue(seen.toString(), held);
    }

    /** The history screen's steps: a day's timeline, then a piece of it played. */
    @Test
    public void aCloudRecordingOfADayAndAnSdCardRecordingPlay() throws Exception {
        // The player is opened for cloud history first.
        open(DeviceKind.CLOUD, ScreenType.One);
        DevicePresenterImpl history = new DevicePresenterImpl(new View(), DeviceKind.CLOUD);
        history.loadDeviceName(CAMERA);
        Calendar day = Calendar.getInstance();
        // Yesterday.
        day.add(Calendar.DAY_OF_MONTH, -1);
        // Calendar.MONTH counts from 0, so +1 gives the calendar month. With DeviceKind.CLOUD, the
        // day's records arrive in onItemsLoaded.
        history.stopRecordByTimeWithMode(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH), 1);
        // The platform holds two cloud records for yesterday.
        expect(() -> timeline.size() == 2);
        // Yesterday at 09:00:00.000 local time, where the first record starts.
        day.set(Calendar.HOUR_OF_DAY, 9);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        assertEquals(day.getTimeInMillis(), timeline.get(0).getStartTime());

        // This ends in onPlayerState, which plays the cloud recording.
        history.startDownloadTask(timeline.get(0).getStartTime(), 1, true, CAMERA, 0);
        expect(() -> seen.contains("device RUNNING"));
        // Cloud playback does not draw video from the camera.
        assertFalse(Camera.get().isStreaming("video"));
        presenter.stopVideo();
        expect(() -> seen.contains("device IDLE"));

        // Cleared so the SD-card half sees only its own callbacks and records.
        seen.clear();
        timeline.clear();
        open(DeviceKind.DISK, ScreenType.One);
        history = new DevicePresenterImpl(new View(), DeviceKind.DISK);
        history.loadDeviceName(CAMERA);
        // The camera's second recording; its start is in seconds, so ×1000 gives milliseconds.
        long start = Camera.get().recordings().get(1)[0] * 1000;
        day.setTimeInMillis(start);
        // Loads that day's SD-card timeline for the DISK history presenter.
        history.startRecordByTimeWithMode(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH), 1);
        expect(() -> timeline.stream().anyMatch(r -> r.getStartTime() == start));
        // This ends in onPlayerError, which starts the SD-card recording.
        history.requestCloudPlay(start, 1);
        expect(() -> seen.contains("device RUNNING") && Camera.get().isStreaming("playback"));
        // Exactly one PlayRecord command reached the camera.
        assertEquals(1, Camera.get().calls("PlayRecord"));
    }

    /**
     * The screen's side of both presenters: some callbacks are recorded in seen or timeline, some
     * start playback, and the rest are ignored.
     */
    class View implements TalkCallback, DeviceViewCallback {
        @Override
        public void onItemsLoaded(ArrayList<TimelineRecord> records) {
            timeline.addAll(records);
        }

        /** A cloud recording to play, as the history screen plays it. */
        @Override
        public void onPlayerState(CloudRecordDevice device, int code) {
            // The record is set and the player prepared before playCloud, as for live video.
            presenter.setCloudRecord(device);
            presenter.prepareVideo();
            presenter.playCloud(true);
        }

        /** An SD-card recording to play. */
        @Override
        public void onPlayerError(DeviceChannelGroup group) {
            // The channel group is set before prepare and start, so the player opens the
            // recording.
            presenter.setChannelGroup(group);
            presenter.prepareVideo();
            presenter.startVideo();
        }

        @Override
        public void onRecordProgress(int index, long time, int orientation) {
        }

        @Override
        public void onTimeChanged(long time) {
        }

        @Override
        public void onCmdResponse(BaseCmdResponse response) {
        }

        @Override
        public void onSdcStatus(GetSdcStatusResponse response) {
        }

        @Override
        public void onCloudEvent(CloudState2 state) {
        }

        @Override
        public void refreshView() {
        }

        @Override
        public void onChannelsLoaded(int count, String[] channels) {
            seen.add("channels " + count);
        }

        @Override
        public void onTalkState(PlayState state) {
            seen.add("audio " + state);
        }

        @Override
        public void onTalkStateMessage(PlayState state, String deviceId) {
        }

        @Override
        public void onTalkStateDetail(PlayState state, String time, String path) {
            // time is the elapsed recording time. path stays empty until the recording stops.
            seen.add("record " + state + " " + time + " " + path);
        }

        @Override
        public void onDeviceState(String deviceId, PlayState state) {
            // "device RUNNING" and "device IDLE" are the entries expect waits on for start and
            // stop.
            seen.add("device " + state);
        }

        @Override
        public void onTalkStateChanged(PlayState state) {
            seen.add("talk " + state);
        }

        @Override
        public void showMessage(String traffic) {
            // The traffic text is stored as given, e.g. "traffic 12KB/s".
            seen.add("traffic " + traffic);
        }

        @Override
        public void onMessage(String message) {
        }

        @Override
        public void onPlayStarted() {
        }

        @Override
        public void onPlayStopped() {
            seen.add("released");
        }

        @Override
        public void onPlayReset() {
            seen.add("reset");
        }
    }
}
