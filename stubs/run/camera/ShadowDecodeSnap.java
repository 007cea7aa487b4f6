/*
 * Stand-in for the alarm-snapshot reader of the camera's native library velravik_sdk_device (a
 * Robolectric shadow of DecodeSnap).
 */
package camera;

import com.velravik.sdk.device.service.cmd.snap.DecodeSnap;
import com.velravik.sdk.device.service.cmd.snap.DecodedSnapInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;

/**
 * A snapshot file holds one key frame, a video packet of STREAM.md, whose capture time it reports.
 */
@Implements(DecodeSnap.class)
public class ShadowDecodeSnap {
    @Implementation
    protected static int danaclouddecodesnap(String path, DecodedSnapInfo info) {
        try {
            byte[] bytes = Files.readAllBytes(new File(path).toPath());
            info.snap_data = bytes;
            info.is_key_frame = true;
            boolean packet = bytes.length >= 24 && new String(bytes, 0, 4, "US-ASCII").equals("VRK1");
            info.clock_realtime = packet ? ByteBuffer.wrap(bytes).getLong(16) : new File(path).lastModified();
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }
}
