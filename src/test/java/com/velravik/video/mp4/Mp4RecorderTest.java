/*
 * Records frames through Mp4Recorder22 into a temporary file and measures the file's length after
 * each batch. The same helper feeds frames before and after stop, so the test can check that the
 * file grows only while recording.
 */
package com.velravik.video.mp4;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Recording a clip: the file grows with the frames while recording, and not after. */
@RunWith(RobolectricTestRunner.class)
public class Mp4RecorderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Each 320-byte frame must be accepted (return 1); the pauses give the writer time to reach
     * the file before its length is read.
     */
    private static long feed(Mp4Recorder22 recorder, File clip, int frames) throws InterruptedException {
        for (int i = 0; i < frames; i++) {
            assertEquals(1, recorder.onRecordAudioFrameCallback(new byte[320]));
            Thread.sleep(20);
        }
        Thread.sleep(50);
        return clip.length();
    }

    @Test
    public void theClipGrowsWithEachFrameUntilStopped() throws Exception {
        File clip = new File(folder.getRoot(), "clip.mp4");
        Mp4Recorder22 recorder = new Mp4Recorder22();
        recorder.setFilePath(clip.getPath());
        recorder.setFrameRate(25);
        recorder.setSampleRate(8000);
        // The file path, frame rate and sample rate are set before start, which returns 0 on
        // success.
        assertEquals(0, recorder.start());

        long first = feed(recorder, clip, 3);
        long second = feed(recorder, clip, 3);
        recorder.stop();

        assertTrue(first > 0);
        assertTrue(second > first);
        // After stop, frames are still accepted with 1, but the file no longer grows.
        assertEquals(second, feed(recorder, clip, 2));
        // A null frame is refused with -1.
        assertEquals(-1, recorder.onRecordAudioFrameCallback(null));
    }
}
