/*
 * Robolectric tests of the audio path. They check AudioConfig's frame size and
 * BlockingBufferPool's filled and free queues. A PlaybackThread is run over a track that records
 * writes instead of playing. Apm processes frames, and AudioRouteManager switches between speaker,
 * wired and Bluetooth headsets as the app's AudioManager reports them.
 */
package com.fenvaren.ddp;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Camera sound and talk-back on the phone: frame pool, playback thread, audio route. */
@RunWith(RobolectricTestRunner.class)
public class AudioTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final AudioManager audio = app.getSystemService(AudioManager.class);

    /**
     * The playback thread writes to this track while the test thread reads it. The list is
     * therefore copy-on-write and released is volatile.
     */
    private static class RecordingTrack extends AudioTrack {
        final List<short[]> written = new CopyOnWriteArrayList<>();
        volatile boolean released;

        RecordingTrack() {
            // This is a mono 16-bit stream track at AudioConfig's sample rate, with a 1600-byte
            // buffer.
            super(AudioManager.STREAM_MUSIC, AudioConfig.SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, 1600, AudioTrack.MODE_STREAM);
        }

        @Override
        public int write(short[] data, int offset, int size) {
            written.add(data);
            return size;
        }

        @Override
        public void release() {
            released = true;
            super.release();
        }
    }

    @Test
    public void aFrameIsTenMillisecondsOfAudio() {
        // SAMPLES_PER_FRAME must equal the sample rate times the interval in ms, divided by 1000.
        assertEquals(AudioConfig.SAMPLE_RATE * AudioConfig.PROCESSING_INTERVAL_MS / 1000, AudioConfig.SAMPLES_PER_FRAME);
    }

    @Test
    public void takingAFilledBufferGivesNullWhenNoneArrives() {
        // Nothing was submitted, so the wait ends with null.
        assertNull(new BlockingBufferPool<short[]>(2).takeFilled(20));
    }

    @Test
    public void recycleAllReturnsEveryFilledBufferToTheFreeQueue() {
        BlockingBufferPool<short[]> pool = new BlockingBufferPool<>(2);
        pool.submit(new short[1]);
        pool.submit(new short[1]);

        // Both submitted buffers must be free again: the filled queue is empty and two takes with
        // 0 succeed.
        pool.recycleAll();

        assertTrue(pool.isFilledEmpty());
        assertNotNull(pool.takeFree(0));
        assertNotNull(pool.takeFree(0));
    }

    /**
     * One frame is submitted and the thread started. The helper waits up to 100 × 10 ms for the
     * filled queue to empty, then stops. assertEquals on arrays compares by equals, which is
     * identity here, so the very same frame must be back on the free queue.
     */
    private RecordingTrack play(boolean muted, short[] frame) throws Exception {
        BlockingBufferPool<short[]> pool = new BlockingBufferPool<>(2);
        RecordingTrack track = new RecordingTrack();
        PlaybackThread player = new PlaybackThread(track, pool);
        player.setMuted(muted);
        pool.submit(frame);
        player.startPlayback();
        for (int i = 0; i < 100 && !pool.isFilledEmpty(); i++) {
            Thread.sleep(10);
        }
        player.stopPlayback();
        assertTrue(track.released);
        assertEquals(frame, pool.takeFree(0));
        return track;
    }

    @Test
    public void playedFramesAreWrittenThenReturnedToThePool() throws Exception {
        short[] frame = new short[AudioConfig.SAMPLES_PER_FRAME];

        // The single submitted frame is written exactly once.
        assertEquals(1, play(false, frame).written.size());
    }

    @Test
    public void mutedFramesAreReturnedToThePoolUnplayed() throws Exception {
        assertTrue(play(true, new short[AudioConfig.SAMPLES_PER_FRAME]).written.isEmpty());
    }

    @Test
    public void theEchoCancellerPassesSoundThroughAndHearsVoiceOnlyInSound() {
        Apm apm = new Apm(app, true, true, false, false, true, true, true);
        short[] tone = {0, 900, -900, 0};
        assertTrue(apm.isCreated());

        apm.processStream(tone, 0);
        assertTrue(apm.isVoiceDetected());
        // Processing leaves the samples of this frame unchanged.
        assertEquals("[0, 900, -900, 0]", java.util.Arrays.toString(tone));
        apm.processStream(new short[4], 0);
        assertFalse(apm.isVoiceDetected());
        apm.release();
        // The second release must not throw.
        apm.release();
        assertFalse(apm.isCreated());
    }

    @Test
    public void withNothingPluggedInSoundGoesToTheSpeaker() {
        // With no headset connected, the route turns the speaker on and keeps normal mode.
        new AudioRouteManager(app).updateRoute(true);

        assertTrue(audio.isSpeakerphoneOn());
        assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
    }

    @Test
    public void aWiredHeadsetTakesSoundOffTheSpeaker() {
        audio.setWiredHeadsetOn(true);
        new AudioRouteManager(app).updateRoute(false);

        assertFalse(audio.isSpeakerphoneOn());
        assertFalse(audio.isBluetoothScoOn());
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());
    }

    @Test
    public void aBluetoothHeadsetComesBeforeAWiredOne() {
        audio.setWiredHeadsetOn(true);
        // A connected A2DP profile makes the Bluetooth headset take precedence even though the
        // wired one is marked on.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setProfileConnectionState(BluetoothProfile.A2DP, BluetoothProfile.STATE_CONNECTED);
        new AudioRouteManager(app).refreshRoute();

        assertTrue(audio.isBluetoothScoOn());
        assertFalse(audio.isSpeakerphoneOn());
    }

    private AudioRouteManager registeredRoute() {
        AudioRouteManager route = new AudioRouteManager(app);
        route.register();
        route.refreshRoute();
        return route;
    }

    private void plugHeadset(int state) {
        // A "state" of 1 means plugged and 0 unplugged. Idling the main looper delivers the
        // broadcast to the registered receiver.
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", state));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pluggingAndUnpluggingAHeadsetReroutes() {
        registeredRoute();

        plugHeadset(1);
        assertFalse(audio.isSpeakerphoneOn());
        plugHeadset(0);
        assertTrue(audio.isSpeakerphoneOn());
    }

    @Test
    public void unregisteringPutsThePhoneBackInNormalMode() {
        // unregister must restore normal mode after the route set it up.
        registeredRoute().unregister();

        assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
    }
}
