/*
 * Stand-in for the natives of com.velravik.video.mp4.Mp4Recorder22 (library mp4recorder), as a
 * Robolectric shadow handing on to Mp4Muxer. This recorder gives its video only by native address,
 * which the stand-in cannot read, so only its audio is written; the other natives do nothing.
 */
package natives;

import com.velravik.video.mp4.Mp4Recorder22;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Mp4Recorder22.class)
public class ShadowMp4Recorder22 {
    private final Mp4Muxer muxer = new Mp4Muxer();

    @Implementation
    protected int startRecord(String filePath, int frameRate, int width, int height, int sampleRate) {
        return muxer.start(filePath);
    }

    @Implementation
    protected int writeAudioData(byte[] data) {
        return muxer.write(data);
    }

    @Implementation
    protected void stopRecord() {
        muxer.stop();
    }
}
