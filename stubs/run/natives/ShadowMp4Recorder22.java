/*
 * Stand-in for the natives of com.velravik.video.mp4.Mp4Recorder22 (library mp4recorder), as a
 * Robolectric shadow handing on to Mp4Muxer. Its video comes by native address: the packets the
 * decoder stand-in copied to NativeFrames.
 */
package natives;

import com.velravik.video.mp4.Mp4Recorder22;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.ByteBuffer;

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
    protected int writeVideoDataAddr(int len, boolean isKeyFrame, int address) {
        byte[] frame = NativeFrames.get(address);
        return frame == null ? -1 : muxer.writeVideo(ByteBuffer.wrap(frame), frame.length);
    }

    @Implementation
    protected int writePreVideoData() {
        return muxer.repeatVideo();
    }

    @Implementation
    protected int freeVideoDataAddr(int address) {
        NativeFrames.free(address);
        return 0;
    }

    @Implementation
    protected void stopRecord() {
        muxer.stop();
    }
}
