/*
 * Drives camera commands end to end. Each test issues requests through the Command from
 * DeviceTests.open and blocks on the resulting Observable with result() or failure(). It then
 * checks the state the Camera singleton reports, or the frames its live streams push into
 * registered callbacks. Coverage includes settings, PTZ position and preset points, SD-card
 * recordings and formatting, record plans, live video and audio, talk-back and panorama pictures.
 * Camera state is reset before and after each test, so one test's settings, recordings or audio
 * code never reach the next.
 */
package com.velravik.sdk.device;

import com.velravik.sdk.device.bean.AvData;
import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.bean.Psp_PspInfo;
import com.velravik.sdk.device.bean.RecordInfo;
import com.velravik.sdk.device.bean.RecordPlan;
import com.velravik.sdk.device.callback.OnPanoramaDataCallback;
import com.velravik.sdk.device.callback.data.OnAudioDataCallback;
import com.velravik.sdk.device.callback.data.OnVideoDataCallback;
import com.velravik.sdk.device.constant.DataCode;
import com.velravik.sdk.device.constant.FlipType;
import com.velravik.sdk.device.constant.MsgType;
import com.velravik.sdk.device.constant.PTZ;
import com.velravik.sdk.device.constant.Weekday;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.*;
import com.velravik.sdk.device.service.response.GetSdcStatusResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import camera.Camera;

import static com.velravik.sdk.device.DeviceTests.DEVICE;
import static com.velravik.sdk.device.DeviceTests.failure;
import static com.velravik.sdk.device.DeviceTests.info;
import static com.velravik.sdk.device.DeviceTests.result;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The camera commands through SdkManager.command(), CmdExecutor and the camera stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CommandTest {
    private Command command;
    /**
     * Every request targets the same device id over the VIDEO connect way.
     */
    private final CmdDeviceInfo info = info();

    @Before
    public void open() {
        command = DeviceTests.open();
    }

    @After
    public void stop() {
        // Resetting here as well clears state a test changed on purpose, such as the audio code or
        // added recordings.
        Camera.get().reset();
    }

    @Test
    public void aSetSettingIsWhatTheNextGetAnswers() {
        SetFlipRequest set = new SetFlipRequest();
        set.setCh_no(1);
        set.setFlip_type(FlipType.TURN180);
        // result() blocks until the command completes and rethrows any failure, so the get below
        // runs only after the set has been applied.
        result(command.setFlip(info, set));

        assertEquals(FlipType.TURN180, result(command.getFlip(info, new GetFlipRequest())).getFlip_type());
    }

    @Test
    public void ptzTurnsTheCameraAndAPresetTurnsItBack() {
        PtzCtrlRequest ptz = new PtzCtrlRequest();
        ptz.setCode(PTZ.MOVE_RIGHT);
        result(command.ptzCtrl(info, ptz));
        // One MOVE_RIGHT from the reset position leaves the horizontal angle at 185, which is
        // checked below.
        int x = result(command.getDevDirection(info, new GetDevDirectionRequest())).getAngle_x();
        Psp_PspInfo point = new Psp_PspInfo();
        point.setPsp_id(7);
        point.setPsp_name("door");
        point.setIs_set(true);
        SetPSPRequest setPsp = new SetPSPRequest();
        setPsp.setPsp(point);
        // The preset stores the current position, angle 185, under id 7.
        result(command.presetPoint().setPSP(info, setPsp));
        ptz.setCode(PTZ.MOVE_LEFT);
        result(command.ptzCtrl(info, ptz));
        // Two left steps move the camera away from the saved position before the preset is called.
        result(command.ptzCtrl(info, ptz));

        CallPSPRequest call = new CallPSPRequest();
        call.setPsp_id(7);
        // Calling preset 7 must bring angle_x back to the value saved with it.
        result(command.presetPoint().callPSP(info, call));

        assertEquals(185, x);
        assertEquals(x, result(command.getDevDirection(info, new GetDevDirectionRequest())).getAngle_x());
        Psp_PspInfo[] points = result(command.presetPoint().getPSP(info, new GetPSPRequest())).getPsp();
        assertEquals("door", points[0].getPsp_name());
        call.setPsp_id(8);
        // The camera refuses an unknown preset id, and failure() hands back the BaseCmdResponse
        // carrying code -1.
        assertEquals(-1, ((BaseCmdResponse) failure(command.presetPoint().callPSP(info, call))).getCode());
    }

    @Test
    public void sdCardRecordingsArePeriodsAndListsUntilFormatted() {
        // One day is 86400000 ms. Recording times are given in seconds, hence the divisions by
        // 1000.
        long day = TimeUnit.DAYS.toMillis(1);
        long start = System.currentTimeMillis() - 3 * day;
        // Adds a 120-second recording starting 60 s into the second day after start.
        Camera.get().addRecording(start / 1000 + day / 1000 + 60, 120);
        // Asks for one status per day over two days from start. The expected {0, 1} marks the
        // first day as empty and the second as holding the recording.
        int[] days = result(command.getRecordPeriod(info, new GetRecordPeriodRequest(1, start, start + 2 * day, day))).getStatus();
        RecordListRequest list = new RecordListRequest();
        list.setGet_num(30);
        // Lists up to 30 entries from start, given in seconds. Four come back, and the first has
        // length 120.
        list.setLast_time(start / 1000);
        RecordInfo[] records = result(command.recordList(info, list)).getRec_lists();

        result(command.sdFormat(info, new SdFormatRequest()));
        // The first status query after formatting reports 3. The next one is ignored, the third
        // reports 2, and the record list is then empty.
        GetSdcStatusResponse formatting = result(command.getSdcStatus(info, new GetSdcStatusRequest()));
        result(command.getSdcStatus(info, new GetSdcStatusRequest()));

        assertArrayEquals(new int[]{0, 1}, days);
        assertEquals(4, records.length);
        assertEquals(120, records[0].getLength());
        assertEquals(3, formatting.getStatus());
        assertEquals(2, result(command.getSdcStatus(info, new GetSdcStatusRequest())).getStatus());
        assertEquals(0, result(command.recordList(info, list)).getRec_lists().length);
    }

    @Test
    public void aRecordPlanIsKeptByItsNumber() {
        RecordPlan plan = new RecordPlan();
        plan.setRecord_no(1);
        plan.setStatus_open(true);
        plan.setStart_time("08:00:00");
        plan.setEnd_time("20:00:00");
        plan.setWeek(Arrays.asList(Weekday.Monday, Weekday.Friday));
        SetRecordPlanRequest set = new SetRecordPlanRequest();
        set.setRecordPlan(plan);
        result(command.setRecordPlan(info, set));

        List<RecordPlan> plans = result(command.getRecordPlan(info, new GetRecordPlanRequest())).getRec_plans();
        // The plan read back must be the only plan and must equal the one set, compared through
        // RecordPlan equality.
        assertEquals(Arrays.asList(plan), plans);
    }

    @Test
    public void liveFramesReachTheRegisteredVideoCallbackUntilStopped() throws Exception {
        // Frames arrive on a callback thread while the test thread reads the list, hence the
        // copy-on-write list.
        final List<AvData> frames = new CopyOnWriteArrayList<>();
        final CountDownLatch three = new CountDownLatch(3);
        SdkManager.get().cbDispatcher().videoDispatcher().register(DEVICE, new OnVideoDataCallback() {
            @Override
            public void onRecieve(String deviceId, MsgType type, AvData data) {
                frames.add(data);
                three.countDown();
            }
        });
        StartVideoRequest start = new StartVideoRequest();
        start.setCh_no(1);
        result(command.startVideo(info, start));
        // Waits at most 5 s for three frames.
        assertTrue(three.await(5, TimeUnit.SECONDS));
        result(command.stopVideo(info, new StopVideoRequest()));
        // The first 200 ms pause lets frames already in flight land. The count must then stay the
        // same over the next 200 ms, showing the stream has stopped.
        Thread.sleep(200);
        int stopped = frames.size();
        Thread.sleep(200);
        SdkManager.get().cbDispatcher().videoDispatcher().unregisterAll(DEVICE);

        assertEquals(stopped, frames.size());
        AvData first = frames.get(0);
        // The first frame's payload starts with the four ASCII bytes "VRK1", and it is a key frame
        // on channel 1.
        assertEquals("VRK1", new String(first.getData(), 0, 4));
        assertEquals(1, first.getKey_frame());
        assertEquals(1, first.getCh_no());
        // In the second frame, the big-endian int at byte offset 12 is 1.
        assertEquals(1, ByteBuffer.wrap(frames.get(1).getData()).getInt(12));
    }

    @Test
    public void g711aSoundReachesTheAudioCallbackAsPcm() throws Exception {
        // The camera is switched to G711A audio, which must reach the callback already converted
        // to PCM.
        Camera.get().setAudioCode(DataCode.G711A);
        final List<AvData> packets = new CopyOnWriteArrayList<>();
        final CountDownLatch two = new CountDownLatch(2);
        OnAudioDataCallback callback = new OnAudioDataCallback() {
            @Override
            public void onRecieve(String deviceId, MsgType type, AvData data) {
                packets.add(data);
                two.countDown();
            }
        };
        SdkManager.get().cbDispatcher().audioDispatcher().register(DEVICE, callback);
        StartAudioRequest start = new StartAudioRequest();
        start.setCh_no(1);
        result(command.startAudio(info, start));
        assertTrue(two.await(5, TimeUnit.SECONDS));
        result(command.stopAudio(info, new StopAudioRequest()));
        SdkManager.get().cbDispatcher().audioDispatcher().unregisterAll(DEVICE);

        assertEquals(DataCode.PCM, packets.get(0).getData_code());
        // 320 bytes hold 160 16-bit samples.
        assertEquals(320, packets.get(0).getSize());
        short second = ByteBuffer.wrap(packets.get(0).getData()).order(java.nio.ByteOrder.LITTLE_ENDIAN).getShort(2);
        // The second little-endian sample must lie within 64 of 8000·sin(2π·400/8000) =
        // 8000·sin(π/10) ≈ 2472. That is a 400 Hz tone of amplitude 8000 sampled at 8000 Hz, and
        // the margin absorbs coding error.
        assertTrue(Math.abs(second - 8000 * Math.sin(2 * Math.PI * 400 / 8000)) < 64);
    }

    @Test
    public void talkBackAudioArrivesAndASecondTalkIsRefused() {
        result(command.startTalkBack(info, new StartTalkBackRequest()));
        AvData data = new AvData();
        data.setData(new byte[]{1, 2, 3, 4});
        data.setSize(4);
        SendMediaDataRequest send = new SendMediaDataRequest();
        send.setData(data);

        // sendMediaDataDirect returns a plain code instead of an Observable, and 0 is expected
        // here.
        assertEquals(0, command.sendMediaDataDirect(info, send));
        // The camera keeps each talk-back packet, and the first one must equal the four bytes
        // sent.
        assertArrayEquals(new byte[]{1, 2, 3, 4}, Camera.get().talkBack().get(0));
        // Talk-back is already open, so a second start fails with Camera.TALK_ALREADY.
        assertEquals(Camera.TALK_ALREADY, ((BaseCmdResponse) failure(command.startTalkBack(info, new StartTalkBackRequest()))).getCode());
    }

    @Test
    public void panoramaPicturesReachTheDrawingsCallback() throws Exception {
        final List<byte[]> pictures = new CopyOnWriteArrayList<>();
        // Counts down once per picture, for the three requested.
        final CountDownLatch all = new CountDownLatch(3);
        DrawPanoramicRequest draw = new DrawPanoramicRequest();
        draw.setTotal(3);
        draw.setHas_draw_id(true);
        draw.setDraw_id(5);
        result(command.drawPanormic(info, draw, new OnPanoramaDataCallback() {
            @Override
            public void onReceiver(String deviceId, MsgType type, byte[] data) {
                assertEquals(MsgType.dana_data, type);
                pictures.add(data);
                all.countDown();
            }
        }));

        assertTrue(all.await(5, TimeUnit.SECONDS));
        // The first picture has the draw id 5 at byte 27 (15 + 12), and the third has 3 at byte 40
        // (15 + 25).
        assertEquals(5, pictures.get(0)[15 + 12]);
        assertEquals(3, pictures.get(2)[15 + 25]);
    }
}
