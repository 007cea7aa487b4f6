/*
 * Produces a thumbnail for one cloud recording message by playing the recording, decoding the
 * first usable video frame and saving it to ThumbCache. run executes on a TaskManager worker,
 * starts playback with this object as the frame listener, arms a 10 second timeout and then blocks
 * on a latch. Frames arrive through onObtainFrameDatasCallback into consumeFrame, which decodes,
 * saves, broadcasts and then releases. release is reached after a decoded frame, too many missed
 * frames, a playback failure, a foreign message id or the timeout; it frees the decoder and
 * player, leaves the manager and opens the latch so that run returns.
 */
package com.zendanor.video.thumb.cloud;

import com.qihoo360.replugin.loader.b.PluginLocalBroadcastManager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.velravik.sdk.cloud.callback.OnCloudRecordObtainFramesListener;
import com.velravik.sdk.cloud.player.CloudRecordPlayback;
import com.velravik.sdk.cloud.player.CloudRecordPlaybackManager;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.constant.cloud.CloudRecordStorageType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.v3.PushMsg;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.velravik.video.jni.CloudPlayback;
import com.velravik.video.jni.Decoder;
import com.zendanor.video.thumb2.AbstractTask;
import com.zendanor.video.thumb2.ThumbCache;

import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;

public class CloudRecordThumbTask extends AbstractTask<CloudRecordThumbTask> implements OnCloudRecordObtainFramesListener{

    public static final String TAG = CloudRecordThumbTask.class.getSimpleName();

    /**
     * Broadcast action sent after a thumbnail file is written; EXTRA_MSG_ID carries the task key,
     * which is the push message id.
     */
    public static final String ACTION_UPDATE_THUMB = "com.velravik.video.ACTION_UPDATE_RECORD_THUMB";
    public static final String EXTRA_MSG_ID = "msg_id";

    /**
     * If the task has not been released after 10 000 ms, the timeout handler stops playback and
     * releases the task.
     */
    private static final int TIMEOUT_MS = 10 * 1000;
    private static final int MSG_TIMEOUT = 1;

    /**
     * Maps each storage mode to a numeric code, STREAM to 0 and FILE to 1; run picks the storage
     * through CloudRecordStorageType instead.
     */
    public static enum StorageMode {
        STREAM(0),
        FILE(1);

        int mode;

        StorageMode(int mode) {
            this.mode = mode;
        }

        public int getMode() {
            return mode;
        }
    }

    private String deviceId;
    private String deviceUid;
    private int channel;
    private CloudRecordStorageType storageType;
    private PushMsg pushMsg;
    private Context appContext;

    private CloudRecordPlaybackManager playerFactory;

    private CloudRecordPlayback player;
    private Decoder decoder;

    /**
     * Last message id seen by the frame callback, whether or not it matched the key.
     */
    private String callbackId;

    private long lastFrameTime = -1;
    private int lastChannel = -1;

    private boolean running = false;

    /**
     * A task gives up once missedFrames exceeds this value, that is, on the 101st frame in a row
     * that yields no picture.
     */
    private static final int MAX_MISSED_FRAMES = 100;

    private int missedFrames = 0;

    private HandlerThread timeoutThread = new HandlerThread("timeOut");
    private Handler timeoutHandler = null;

    /**
     * Count of one: run waits on it, and release counts it down so the worker thread is freed.
     */
    private CountDownLatch finishLatch = new CountDownLatch(1);

    /**
     * Set when the first frame creates the decoder, so later frames reuse it even if their format
     * differs.
     */
    private boolean decoderReady = false;

    public CloudRecordThumbTask(Context context, CloudRecordStorageType type,
                                String deviceId, String deviceUid, int channel, PushMsg pushMsg) {

        // The push id becomes the key; AbstractTask.equals uses it for deduplication in
        // TaskManager, and it also names the saved thumbnail file.
        setKey(pushMsg.getPushId());

        this.storageType = type;
        this.pushMsg = pushMsg;
        this.deviceId = deviceId;
        this.deviceUid = deviceUid;
        this.channel = channel;

        missedFrames = 0;

        playerFactory = new CloudRecordPlaybackManager();

        appContext = context;
    }

    @Override
    public void run() {
        // Background priority keeps the decoding work from competing with the UI thread.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        running = true;
        // If a thumbnail is already cached under this key and device, there is nothing to do; the
        // task leaves the manager and never waits on the latch.
        if (!needsThumb(deviceId, getKey(), false)) {
            getManager().remove(this);
            running = false;
        } else {
            if (playerFactory == null) {
                getManager().remove(this);
                running = false;
            } else {
                // FILE_STORAGE is passed through, and any other storage type, including null,
                // becomes STREAM_STORAGE. This task is registered as the frame listener.
                player = playerFactory.createPlayback(getKey(), storageType == CloudRecordStorageType.FILE_STORAGE ? CloudRecordStorageType.FILE_STORAGE : CloudRecordStorageType.STREAM_STORAGE, deviceUid, channel, pushMsg, this);
                if (player == null) {
                    // release counts the latch down on another thread, so the await below returns
                    // instead of blocking for good.
                    release();
                    running = false;
                } else {
                    // A separate looper thread hosts the timeout message, so the timeout can fire
                    // while the worker is blocked on the latch.
                    timeoutThread.start();
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    try {
                        timeoutHandler = new Handler(timeoutThread.getLooper()) {
                            @Override
                            public void handleMessage(Message msg) {
                                switch (msg.what) {
                                    // On timeout, playback is stopped here and again inside
                                    // release; this ends recordings that never deliver a decodable
                                    // frame.
                                    case MSG_TIMEOUT:
                                        if (player != null) {
                                            player.stop();
                                        }
                                        release();
                                        break;
                                }
                            }
                        };
                        // The message is posted once. Any exception while building the handler or
                        // posting is swallowed, which leaves only a frame result or a playback
                        // failure to end the task.
                        timeoutHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, TIMEOUT_MS);
                    } catch (Exception e) {
                    }
                }
                // Block the worker until the task is released
                if (finishLatch != null) {
                    try {
                        // An interruption is only printed, and run then returns even if release
                        // has not yet run.
                        finishLatch.await();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Creates the decoder once per task with the given format and sets its mode to 2. decoderReady
     * prevents a second decoder, and the method is called only from the synchronized consumeFrame.
     */
    private void initDecoder(int format) {
        if (!decoderReady) {
            decoder = new Decoder(appContext, format);
            decoder.setMode(2);
            decoderReady = true;
        }
    }

    @Override
    public void release() {
        // Cleanup runs on AsyncTask's serial executor instead of the caller's thread, so the frame
        // callback, the timeout handler and run can all call release without blocking.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                // Taking the task's monitor waits for any consumeFrame in progress, so the decoder
                // is not freed in the middle of a frame.
                synchronized (CloudRecordThumbTask.this) {
                    if (decoder != null) {
                        decoder.release();
                        decoder = null;
                    }
                }

                if (player != null) {
                    player.stop();
                }

                // Quitting the looper drops a timeout message that is still pending; on a thread
                // that never started, quitting does nothing.
                timeoutThread.quit();

                getManager().remove(CloudRecordThumbTask.this);

                // On a repeated release the decoder is already null and the count is zero, so both
                // steps are skipped, while stop and remove run again.
                if (finishLatch != null && finishLatch.getCount() > 0) {
                    finishLatch.countDown();
                }
            }
        });
    }

    @Override
    public void notifyThumbUpdated(String key) {
        if (appContext != null) {
            // The intent goes through the plugin's local broadcast manager, so only receivers
            // registered with that manager in this process get it.
            Intent intent = new Intent(ACTION_UPDATE_THUMB);
            intent.putExtra(EXTRA_MSG_ID, getKey());
            PluginLocalBroadcastManager.sendBroadcast(PluginLocalBroadcastManager.getInstance(appContext), intent);
        }
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public synchronized boolean consumeFrame(int channel, int format, long timeStamp, boolean isKeyFrame, byte[] frame) {
        initDecoder(format);
        // Only format 1 frames are decoded. Any other format counts as a missed frame, so a stream
        // with no format 1 frames ends after 101 of them.
        if (format != 1) {
            missedFrames++;
            if (missedFrames > MAX_MISSED_FRAMES) {
                release();
                running = false;
                return true;
            }
            return false;
        }

        if (decoder != null) {
            // The decoder's input call takes a direct buffer, so each frame is copied into a new
            // direct buffer of exactly its length.
            ByteBuffer frameBuffer = ByteBuffer.allocateDirect(frame.length);
            frameBuffer.put(frame);
            decoder.consumeNalUnitsFromDirectBuffer(frameBuffer, frame.length, timeStamp, isKeyFrame);
            if (decoder.isFrameReady()) {
                missedFrames = 0;
                int length = decoder.getOutputByteSize();
                int width = decoder.getWidth();
                int height = decoder.getHeight();
                // A size or dimension of -1 means no output is available; the task then releases
                // without a thumbnail instead of waiting for another frame.
                if (length != -1 && height != -1 && width != -1) {
                    ByteBuffer outputBuffer = ByteBuffer.allocateDirect(length);
                    long decodeResult = decoder.decodeFrameToDirectBuffer(outputBuffer,
                            outputBuffer.arrayOffset(), null, 0);

                    if (decodeResult != -1) {
                        outputBuffer.position(0);
                        // The output is read as ARGB_8888 at 4 bytes per pixel, so a 1280×720
                        // frame needs length of at least 3 686 400 bytes, or copyPixelsFromBuffer
                        // throws.
                        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        bitmap.copyPixelsFromBuffer(outputBuffer);

                        Device device = DeviceCache.getInstance().getDevice(deviceUid);

                        // For devices the helper flags, only the left half is kept: a 1920×1080
                        // frame becomes 960×1080 before it is saved.
                        if (DeviceHelper.isBrinovioDevice(device)) {
                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth()/2, bitmap.getHeight());
                        }

                        if (bitmap != null) {
                            // The file is named by the key inside the device id directory, which
                            // matches the lookup in needsThumb.
                            ThumbCache.saveThumb(appContext, deviceId, getKey(), bitmap);
                            notifyThumbUpdated(getKey());
                        }

                        frameBuffer.clear();
                        outputBuffer.clear();
                        if (null != bitmap) {
                            // The bitmap can be recycled here because saveThumb finishes writing
                            // its scaled PNG before it returns.
                            bitmap.recycle();
                        }
                    }
                }
                // Once the decoder reports a ready frame, the task ends whether or not decoding
                // succeeded.
                release();
                running = false;
                return true;
            }

            // The frame was accepted but gave no picture yet; after 101 such frames in a row the
            // task gives up.
            missedFrames++;
            if (missedFrames > MAX_MISSED_FRAMES) {
                release();
                running = false;
                return true;
            }
        } else {
            release();
            running = false;
            return true;
        }
        return false;
    }

    private boolean needsThumb(String deviceId, String key, boolean isCloudFile) {
        // True when the key is null or empty, or when no cached PNG exists for it under this
        // device.
        return TextUtils.isEmpty(key) || ThumbCache.findThumb(appContext, key, deviceId) == null;
    }

    @Override
    public void onObtainFailed(String messageId) {
        release();
        running = false;
    }

    @Override
    public boolean onObtainFrameDatasCallback(String messageId, CloudPlayback.RecordFrameData recordFrameData) {
        // A frame tagged with another message id ends the task. Null frame data under the matching
        // id returns false, so playback continues.
        callbackId = messageId;
        if (messageId.equals(getKey())) {
            if (recordFrameData != null) {
                return consumeFrame(recordFrameData.channel, recordFrameData.format,recordFrameData.timeStamp,recordFrameData.isKeyFrame,recordFrameData.data);
            }
        } else {
            release();
            running = false;
            return true;
        }
        return false;
    }
}
