/*
 * Checks that StateMonitor keeps one flag per state type, device id and channel, and that unwatch
 * clears only the named one.
 */
package com.velravik.sdk.device.helper;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Which live states (video, sound, talk-back) are on for a camera channel. */
public class StateMonitorTest {

    /**
     * StateMonitor.getInstance is shared by every test, so flags set in one test persist until
     * cleared.
     */
    private final StateMonitor monitor = StateMonitor.getInstance();

    @After
    public void clean() {
        // Clearing after each test keeps one test's watched states from showing up in the next.
        monitor.clean();
    }

    @Test
    public void statesAreKeptPerDeviceChannelAndType() {
        monitor.watch(StateMonitor.Type.LIVE_VIDEO, "cam", 1);
        monitor.watch(StateMonitor.Type.LIVE_TALKBACK, "cam", 1);

        assertTrue(monitor.isPlayingLiveVideo("cam", 1));
        assertTrue(monitor.isPlayingLiveTalkback("cam", 1));
        assertFalse(monitor.isPlayingLiveAudio("cam", 1));
        // The same type on another channel, or on another device, stays off.
        assertFalse(monitor.isPlayingLiveVideo("cam", 2));
        assertFalse(monitor.isPlayingLiveVideo("other", 1));
    }

    @Test
    public void unwatchEndsOnlyThatState() {
        monitor.watch(StateMonitor.Type.LIVE_VIDEO, "cam", 1);
        monitor.watch(StateMonitor.Type.LIVE_TALKBACK, "cam", 1);

        // Only the talk-back flag goes off, while live video on the same device and channel stays
        // on.
        monitor.unwatch(StateMonitor.Type.LIVE_TALKBACK, "cam", 1);

        assertFalse(monitor.isPlayingLiveTalkback("cam", 1));
        assertTrue(monitor.isPlayingLiveVideo("cam", 1));
    }
}
