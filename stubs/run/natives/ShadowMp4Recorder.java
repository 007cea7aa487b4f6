/*
 * Stand-in for the natives of com.velravik.video.mp4.Mp4Recorder (library mp4recorder), as a
 * Robolectric shadow handing on to Mp4Muxer. Frames given by native address cannot be read here;
 * those natives do nothing.
 */
package natives;

import com.velravik.video.mp4.Mp4Recorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.ByteBuffer;

@Implements(Mp4Recorder.class)
public class ShadowMp4Recorder {
    private final Mp4Muxer muxer = new Mp4Muxer();

    @Implementation
    protected int startRecord(String filePath, int a, int b, int c, int d) {
        return muxer.start(filePath);
    }

    @Implementation
    protected void stopRecord() {
        muxer.stop();
    }

    @Implementation
    protected int writeAudioData(byte[] data) {
        return muxer.write(data);
    }

    @Implementation
    protected int writeVideoData(int len, boolean isKeyFrame, ByteBuffer data, int dataLen) {
        return muxer.writeVideo(data, dataLen);
    }

    @Implementation
    protected int writePreVideoData() {
        return muxer.repeatVideo();
    }
}
