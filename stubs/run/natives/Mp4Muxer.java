/*
 * Stand-in for the MP4 muxer library mp4recorder (natives of com.velravik.video.mp4.Mp4Recorder
 * and Mp4Recorder22, through ShadowMp4Recorder and ShadowMp4Recorder22): it writes what it is
 * given to the file, one sample after another, so a clip grows with its frames. It is not an MP4
 * container.
 */
package natives;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

class Mp4Muxer {
    private FileOutputStream out;
    private byte[] lastVideo;

    synchronized int start(String path) {
        try {
            out = new FileOutputStream(path);
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    synchronized int write(byte[] sample) {
        if (out == null || sample == null) {
            return -1;
        }
        try {
            out.write(sample);
            out.flush();
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    int writeVideo(ByteBuffer data, int length) {
        ByteBuffer source = data.duplicate();
        byte[] sample = new byte[Math.min(length, source.remaining())];
        source.get(sample);
        lastVideo = sample;
        return write(sample);
    }

    /** Repeats the last video sample, as the recorder pads to its frame rate. */
    int repeatVideo() {
        return lastVideo == null ? 0 : write(lastVideo);
    }

    synchronized void stop() {
        try {
            if (out != null) {
                out.close();
            }
        } catch (IOException ignored) {
        }
        out = null;
    }
}
