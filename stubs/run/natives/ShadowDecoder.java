/*
 * Stand-in for the camera maker's native video decoder (natives of com.velravik.video.jni.Decoder),
 * as a Robolectric shadow. It decodes the synthetic stream of /work/tools/STREAM.md: a packet
 * ("VRK1", width, height, frame index, ...) gives a frame of that size whose Y plane is a gradient
 * shifted by the frame index, U and V 128; mode 2 hands it out as RGBA, other modes as YUV420p.
 * While a recording callback is set, each packet taken goes to it as a native copy (NativeFrames).
 */
package natives;

import android.content.Context;

import com.velravik.video.jni.Decoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@Implements(Decoder.class)
public class ShadowDecoder {
    private static final int MAGIC = 0x56524B31; // "VRK1"
    private static final int HEADER = 24;

    private int mode;
    private int width = -1;
    private int height = -1;
    private int index;
    private boolean ready;
    private Decoder.OnRecordFrameCallback recorder;

    @Implementation
    protected void create(Context context, int type) {
    }

    @Implementation
    protected void setMode(int mode) {
        this.mode = mode;
    }

    /** Returns 0 for a packet of the stream, -1 for anything else. */
    @Implementation
    protected int consumeNalUnitsFromDirectBuffer(ByteBuffer buffer, int length, long timeStamp, boolean keyFrame) {
        ByteBuffer packet = buffer.duplicate().order(ByteOrder.BIG_ENDIAN);
        if (length < HEADER || packet.getInt(0) != MAGIC || packet.getInt(4) <= 0 || packet.getInt(8) <= 0) {
            return -1;
        }
        width = packet.getInt(4);
        height = packet.getInt(8);
        index = packet.getInt(12);
        ready = true;
        if (recorder != null) {
            byte[] copy = new byte[length];
            packet.position(0);
            packet.get(copy);
            recorder.onRecordFrameCallback(NativeFrames.alloc(copy));
        }
        return 0;
    }

    @Implementation
    protected boolean isFrameReady() {
        return ready;
    }

    @Implementation
    protected int getWidth() {
        return ready ? width : -1;
    }

    @Implementation
    protected int getHeight() {
        return ready ? height : -1;
    }

    @Implementation
    protected int getOutputByteSize() {
        return !ready ? -1 : mode == 2 ? width * height * 4 : width * height * 3 / 2;
    }

    @Implementation
    protected long decodeFrameToDirectBuffer(ByteBuffer buffer, int offset, ByteBuffer info, int infoOffset) {
        if (!ready) {
            return -1;
        }
        ready = false;
        int pixels = width * height;
        ByteBuffer out = buffer.duplicate();
        out.position(offset);
        for (int p = 0; p < pixels; p++) {
            byte y = (byte) (p % width + index);
            if (mode == 2) {
                out.put(y).put(y).put(y).put((byte) 0xFF);
            } else {
                out.put(y);
            }
        }
        if (mode != 2) {
            for (int p = 0; p < pixels / 2; p++) {
                out.put((byte) 128);
            }
        }
        return out.position() - offset;
    }

    @Implementation
    protected ByteBuffer allocDecodeBuffer(int size) {
        return ByteBuffer.allocateDirect(size);
    }

    @Implementation
    protected void setRecordFrameCallback(Decoder.OnRecordFrameCallback callback) {
        recorder = callback;
    }

    @Implementation
    protected void release() {
        ready = false;
    }
}
