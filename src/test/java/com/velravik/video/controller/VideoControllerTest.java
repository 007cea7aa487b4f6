/*
 * Tests the live-stream parts of the player on a fake clock: adaptive quality, frame-rate
 * measurement, traffic rates, the video packet queue and the audio jitter buffer. The RxJava
 * computation scheduler is swapped for a TestScheduler, so ticks happen only when advance moves
 * time, and the main looper is drained after each advance. The quality tests feed packet counts
 * one second at a time and record each quality the listener hears. The queue and buffer tests run
 * on their own threads and poll the output list, and the traffic and size tests compare the
 * formatted text exactly.
 */
package com.velravik.video.controller;

import android.os.Looper;

import com.velravik.sdk.device.bean.AvData;
import com.velravik.sdk.device.constant.DataCode;
import com.velravik.video.callback.DistributeCallback;
import com.velravik.video.controller.AdaptiveQualityController.StreamQuality;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Live-stream rules of the player: packet queue, sound buffer, quality steps, frame rate for recording, traffic rate. */
@RunWith(RobolectricTestRunner.class)
public class VideoControllerTest {

    /**
     * A virtual clock that runs timers only when advanced, shared by every timer the tested
     * classes start.
     */
    private final TestScheduler clock = new TestScheduler();
    /**
     * Every quality the listener receives, in order; a field so that second() and the assertions
     * share it.
     */
    private final List<StreamQuality> heard = new ArrayList<>();

    @Before
    public void useTestClock() {
        // Each test installs the hook and resetClock removes it, so other tests keep the real
        // scheduler.
        RxJavaHooks.setOnComputationScheduler(s -> clock);
    }

    @After
    public void resetClock() {
        RxJavaHooks.reset();
    }

    /**
     * Moves virtual time, then runs whatever the ticks posted to the main looper, before any
     * assertion.
     */
    private void advance(long millis) {
        clock.advanceTimeBy(millis, TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Set up as StreamDispatcher does; the first tick (after 3 s) counts 0 packets. */
    private AdaptiveQualityController startedQuality() {
        // Low below 20, high above 30, each decided over a window of three ticks; the 0-packet
        // tick at 3 s is the first entry in the low window.
        AdaptiveQualityController quality = new AdaptiveQualityController("cam");
        quality.setLowThreshold(20);
        quality.setLowWindowSize(3);
        quality.setHighThreshold(30);
        quality.setHighWindowSize(3);
        quality.setListener((deviceId, q) -> heard.add(q));
        quality.start();
        advance(3000);
        return quality;
    }

    /**
     * Counts the given packets into the current second, then moves one second, ending that tick.
     */
    private void second(AdaptiveQualityController quality, int packets) {
        for (int i = 0; i < packets; i++) {
            quality.recordBufferEvent("cam");
        }
        advance(1000);
    }

    @Test
    public void qualityDropsToLowOnceAWholeWindowOfTicksIsLow() {
        AdaptiveQualityController quality = startedQuality();
        // The ticks so far are 0 and 10: two low ticks, which does not fill a window of three.
        second(quality, 10);
        assertTrue(heard.isEmpty());

        second(quality, 10);
        second(quality, 10);

        // The third low tick (0, 10, 10) gives LOW; later low ticks do not announce it again.
        assertEquals(Arrays.asList(StreamQuality.LOW), heard);
    }

    @Test
    public void qualityReturnsToNormalOnceAWholeWindowOfTicksIsHigh() {
        AdaptiveQualityController quality = startedQuality();
        second(quality, 10);
        second(quality, 10);
        // 35 is above 30, but two high ticks do not fill the window.
        second(quality, 35);
        second(quality, 35);
        assertEquals(Arrays.asList(StreamQuality.LOW), heard);

        // The third high tick fills the window and brings NORMAL.
        second(quality, 35);

        assertEquals(Arrays.asList(StreamQuality.LOW, StreamQuality.NORMAL), heard);
    }

    @Test
    public void countsBetweenTheThresholdsKeepTheQuality() {
        AdaptiveQualityController quality = startedQuality();
        second(quality, 10);
        second(quality, 10);
        for (int i = 0; i < 4; i++) {
            // 25 is neither below 20 nor above 30, so neither window fills and LOW stays.
            second(quality, 25);
        }

        assertEquals(Arrays.asList(StreamQuality.LOW), heard);
    }

    @Test
    public void frameRateIsOneSecondOverTheMeanGap() {
        // The second argument is the most samples kept, here 50, so all five stamps count.
        FrameRateCounter counter = new FrameRateCounter(25, 50, 15);
        for (int i = 0; i < 5; i++) {
            counter.addTimestamp(1000 + 40 * i);
        }

        // Five stamps give four gaps of 40 ms; 1000 / 40 = 25.
        assertEquals(25, counter.measureFps());
    }

    @Test
    public void lateTimestampsAreDroppedAndOnlyTheNewestSamplesCount() {
        FrameRateCounter counter = new FrameRateCounter(25, 3, 15);
        // 1250 comes after 1280 and is dropped; with three samples kept, 1080, 1180 and 1280
        // remain, so the mean gap is 100 ms and the rate is 1000 / 100 = 10.
        for (long t : new long[]{1000, 1040, 1080, 1180, 1280, 1250}) {
            counter.addTimestamp(t);
        }

        assertEquals(10, counter.measureFps());
    }

    @Test
    public void ratesOutsideFiveToFortyFallBackToTheDefault() {
        FrameRateCounter fast = new FrameRateCounter(25, 50, 15);
        FrameRateCounter slow = new FrameRateCounter(25, 50, 15);
        for (int i = 0; i < 5; i++) {
            // Gaps of 10 ms mean 100 fps, above 40; gaps of 250 ms mean 4 fps, below 5. Both fall
            // back to DEFAULT_FPS.
            fast.addTimestamp(1000 + 10 * i);
            slow.addTimestamp(1000 + 250 * i);
        }

        assertEquals(FrameRateCounter.DEFAULT_FPS, fast.measureFps());
        assertEquals(FrameRateCounter.DEFAULT_FPS, slow.measureFps());
    }

    @Test
    public void eachTickReportsTheBytesSinceThePreviousTick() {
        TrafficMonitorHelper traffic = new TrafficMonitorHelper(RuntimeEnvironment.getApplication(), "cam");
        List<String> reports = new ArrayList<>();
        traffic.startMonitor("cam", (deviceId, rate) -> reports.add(rate));
        // 1024 + 512 = 1536 bytes in the first second, which prints as 1.50KB/s; 100 bytes in the
        // next prints as 100.00B/s.
        traffic.addTrafficStat(0, 1024);
        traffic.addTrafficStat(0, 512);
        advance(1000);
        traffic.addTrafficStat(0, 100);
        advance(1000);

        assertEquals(Arrays.asList("1.50KB/s", "100.00B/s"), reports);
        // The per-minute total is all the bytes added, 1536 + 100 = 1636.
        assertEquals(1636, traffic.getTrafficStat(TrafficStat.TimeUnitScale.MINUTE));
    }

    @Test
    public void stoppedMonitorReportsNothingMore() {
        TrafficMonitorHelper traffic = new TrafficMonitorHelper(RuntimeEnvironment.getApplication(), "cam");
        List<String> reports = new ArrayList<>();
        traffic.startMonitor("cam", (deviceId, rate) -> reports.add(rate));
        // Stopped before the first tick, so neither the later bytes nor three seconds of ticks
        // produce a report.
        traffic.stopMonitor("cam");
        traffic.addTrafficStat(0, 100);
        advance(3000);

        assertTrue(reports.isEmpty());
    }

    /**
     * The time stamp carries the packet's index, so the output list shows which packets got
     * through.
     */
    private static AvData packet(int index, boolean key) {
        AvData data = new AvData();
        data.setData(new byte[320]);
        data.setSize(320);
        data.setData_code(DataCode.H265);
        data.setKey_frame(key ? 1 : 0);
        data.setTime_stamp(index);
        return data;
    }

    /**
     * Polls every 10 ms for up to about 5 s and returns without failing; the assertions afterwards
     * catch a shortfall.
     */
    private static void awaitSize(List<?> list, int size) throws InterruptedException {
        for (int i = 0; i < 500 && list.size() < size; i++) {
            Thread.sleep(10);
        }
    }

    @Test
    public void aFullPacketQueueDropsFramesUntilAKeyFrameFindsItDrained() throws Exception {
        List<Integer> out = new CopyOnWriteArrayList<>();
        AvDistributor distributor = new AvDistributor("cam", 0);
        distributor.setDistributeCallback(new DistributeCallback() {
            @Override
            public void onDistributeAvData(String deviceId, AvData data) {
                out.add(data.getTime_stamp());
            }

            @Override
            public void release() {
            }
        });
        // Packets 0 to 40, all non-key, are queued before the thread starts.
        for (int i = 0; i <= 40; i++) {
            distributor.dispatch(packet(i, false));
        }
        distributor.start();
        awaitSize(out, 40);
        // Packet 40 found the queue full and was dropped; 41 is dropped as well, though the queue
        // has drained, because dropping lasts until a key frame.
        distributor.dispatch(packet(41, false));
        distributor.dispatch(packet(42, true));
        distributor.dispatch(packet(43, false));
        awaitSize(out, 42);
        distributor.stop();

        assertEquals(42, out.size());
        assertEquals(Integer.valueOf(39), out.get(39));
        // Packets 0 to 39 came out in order; the key frame 42 resumes the flow, and 43 follows it.
        assertEquals(Arrays.asList(42, 43), out.subList(40, 42));
    }

    @Test
    public void liveSoundComesOutInOrderAndAFullBufferDropsTheOldest() throws Exception {
        List<Integer> out = new CopyOnWriteArrayList<>();
        JitterBuffer buffer = new JitterBuffer();
        buffer.setAdaptive(true);
        buffer.setCallback(data -> out.add(data.getTime_stamp()));
        // All 40 sound packets are pushed before playback starts, more than the buffer keeps.
        for (int i = 0; i < 40; i++) {
            AvData sound = packet(i, false);
            sound.setData_code(DataCode.PCM);
            buffer.push(sound);
        }
        buffer.start();
        awaitSize(out, 8);
        // Waits after the first eight arrive, so the buffer can finish playing what it holds.
        Thread.sleep(500);
        buffer.stop();

        // Some packets were dropped, but the newest (39) still plays last, and time stamps only
        // rise.
        assertTrue(out.size() < 40);
        assertEquals(Integer.valueOf(39), out.get(out.size() - 1));
        for (int i = 1; i < out.size(); i++) {
            assertTrue(out.get(i) > out.get(i - 1));
        }
    }

    @Test
    public void sizesArePrintedInTheLargestUnitBelowTheValue() {
        // Zero prints as 0B with no decimals; other sizes use 1024-based units with two decimals:
        // 2 * 1024 * 1024 gives 2.00MB and 3 * 512 * 1024 * 1024 gives 1.50GB.
        assertEquals("0B", TrafficMonitorHelper.sizeConverter(0));
        assertEquals("512.00B", TrafficMonitorHelper.sizeConverter(512));
        assertEquals("2.00MB", TrafficMonitorHelper.sizeConverter(2L * 1024 * 1024));
        assertEquals("1.50GB", TrafficMonitorHelper.sizeConverter(3L * 512 * 1024 * 1024));
    }
}
