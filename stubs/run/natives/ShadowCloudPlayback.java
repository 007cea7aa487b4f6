/*
 * Stand-in for the natives of com.velravik.video.jni.CloudPlayback, the camera maker's
 * cloud-recording reader, as a Robolectric shadow. It takes the pieces of a recording file as the
 * platform stand-in serves it (CloudMedia: the 16-byte header, then one packet per call: stream 1
 * the synthetic "VRK1" video, 2 the sound) and plays them on its own thread: video at the pace of
 * the capture times in the packets (or at once to catch a picture), each sound packet right after
 * the frame before it, the time played after each frame, and the end once the last piece played.
 */
package natives;

import com.velravik.sdk.cloud.callback.OnCloudRecordPlaybackStateListener;
import com.velravik.sdk.cloud.callback.OnCloudRecordPlayedTimeCallback;
import com.velravik.video.jni.CloudPlayback;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@Implements(CloudPlayback.class)
public class ShadowCloudPlayback {
    private static final int CAPACITY = 50;
    private static final int HEADER = 16;

    @RealObject
    private CloudPlayback real;
    private final BlockingQueue<Object[]> packets = new ArrayBlockingQueue<>(CAPACITY);
    private CloudPlayback.ErrorListener errorListener;
    private OnCloudRecordPlaybackStateListener stateListener;
    private OnCloudRecordPlayedTimeCallback playedTimeCallback;
    private volatile boolean lastWritten;
    private volatile boolean paused;
    private volatile Thread player;

    @Implementation
    protected void init(int storageType) {
        stop();
        packets.clear();
        lastWritten = false;
    }

    @Implementation
    protected void uninit() {
        stop();
        packets.clear();
    }

    @Implementation
    protected boolean writeDataBytes(String avfile, int streamType, int frameType, byte[] data, int len,
                                     boolean key, boolean lastSlice) {
        if (streamType == 0) {
            if (len != HEADER) {
                fail();
            }
            return true;
        }
        if (!packets.offer(new Object[]{streamType, frameType, Arrays.copyOf(data, len), key})) {
            return false;
        }
        lastWritten |= lastSlice;
        return true;
    }

    @Implementation
    protected int playByVideoRaw(final boolean catchPicture, final CloudPlayback.VideoRawReceiver video,
                                 final CloudPlayback.AudioReceiver audio) {
        stop();
        Thread thread = new Thread(() -> play(catchPicture, video, audio), "cloud-playback");
        thread.setDaemon(true);
        player = thread;
        thread.start();
        return 0;
    }

    private void play(boolean catchPicture, CloudPlayback.VideoRawReceiver video, CloudPlayback.AudioReceiver audio) {
        long lastTime = -1;
        try {
            while (player == Thread.currentThread()) {
                synchronized (this) {
                    while (paused) {
                        wait();
                    }
                }
                Object[] packet = packets.poll(100, TimeUnit.MILLISECONDS);
                if (packet == null) {
                    if (lastWritten) {
                        if (stateListener != null) {
                            stateListener.onPlaybackEnd();
                        }
                        return;
                    }
                    continue;
                }
                byte[] data = (byte[]) packet[2];
                if ((Integer) packet[0] == 2) {
                    if (audio != null) {
                        audio.onReceiveAudio(data);
                    }
                    continue;
                }
                long time = data.length >= 24 ? ByteBuffer.wrap(data).getLong(16) : 0;
                if (!catchPicture && lastTime >= 0 && time > lastTime) {
                    Thread.sleep(Math.min(time - lastTime, 1000));
                }
                lastTime = time;
                if (video != null) {
                    video.onReceive(0, (Integer) packet[1], time, (Boolean) packet[3], data);
                }
                if (playedTimeCallback != null) {
                    playedTimeCallback.onPlayedTime(time);
                }
            }
        } catch (InterruptedException e) {
            // stopped
        }
    }

    private void fail() {
        if (errorListener != null) {
            errorListener.onError(real);
        }
        if (stateListener != null) {
            stateListener.onPlaybackError();
        }
    }

    @Implementation
    protected synchronized void pause() {
        paused = true;
    }

    @Implementation
    protected synchronized void resume() {
        paused = false;
        notifyAll();
    }

    @Implementation
    protected void stop() {
        Thread thread = player;
        player = null;
        resume();
        if (thread != null && thread != Thread.currentThread()) {
            thread.interrupt();
        }
    }

    @Implementation
    protected void setOnErrorListener(CloudPlayback.ErrorListener listener) {
        errorListener = listener;
    }

    @Implementation
    protected void setOnCloudRecordPlaybackStateListener(OnCloudRecordPlaybackStateListener listener) {
        stateListener = listener;
    }

    @Implementation
    protected void setOnCloudRecordPlayedTimeCallback(OnCloudRecordPlayedTimeCallback callback) {
        playedTimeCallback = callback;
    }
}
