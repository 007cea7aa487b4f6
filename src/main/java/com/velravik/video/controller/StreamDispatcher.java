/*
 * Routes one device's incoming audio and video packets to per-channel AvDistributor pipelines and
 * fans decoded frames out to registered listeners. startStreams() builds one distributor and
 * VideoDecoder pair for each configured channel id and keeps them in a map. The callbacks from
 * getVideoCallback() and getAudioCallback() look up their target distributor in that map by
 * channel. Each video packet also feeds the traffic monitor and the quality controller's event
 * count. Live audio passes through a jitter buffer created by setAudioCallback() before reaching
 * the audio callback and the recorder, while other categories forward audio at once.
 */
package com.velravik.video.controller;

import android.content.Context;

import com.velravik.sdk.device.bean.AvData;
import com.velravik.sdk.device.callback.data.OnAudioDataCallback;
import com.velravik.sdk.device.callback.data.OnVideoDataCallback;
import com.velravik.sdk.device.constant.MsgType;
import com.velravik.video.callback.OnDecodedDataCallback;
import com.velravik.video.callback.OnFigureOutFrameListener;
import com.velravik.video.callback.OnRecordCmdCallback;
import com.velravik.video.constant.Category;
import com.velravik.video.decoder.VideoDecoder;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class StreamDispatcher implements OnDecodedDataCallback {

    private String deviceId;
    private Category category;
    private int[] channelIds;

    private int videoWidth;
    private int videoHeight;
    private int frameRate;

    /**
     * Keyed by channel id. Only startStreams adds entries, and only startStreams and stopStreams
     * remove them, while the packet callbacks read the map concurrently.
     */
    private ConcurrentHashMap<Integer, AvDistributor> channels = new ConcurrentHashMap<>();
    private boolean lowLatency = false;
    /**
     * When true, a single-channel dispatcher routes video by the packet's own channel number
     * instead of always to channelIds[0].
     */
    private boolean multiChannel = false;

    private TrafficMonitorHelper trafficMonitor;
    private AdaptiveQualityController qualityController;

    private Context context;
    private JitterBuffer audioBuffer;
    private OnAudioDataCallback audioCallback;
    private CopyOnWriteArrayList<OnFigureOutFrameListener> frameListeners;
    private boolean audioEnabled;

    public StreamDispatcher(Context context, String deviceId, Category category, int[] channelIds, boolean lowLatency, boolean multiChannel) {
        this.deviceId = deviceId;
        this.multiChannel = multiChannel;
        this.context = context;
        this.category = category;
        this.channelIds = channelIds;
        this.lowLatency = lowLatency;

        this.trafficMonitor = new TrafficMonitorHelper(context, deviceId);
        this.qualityController = new AdaptiveQualityController(deviceId);

        // Counted in packets per one-second tick: 20 or fewer for three ticks lowers quality, and
        // 30 or more for three ticks restores it.
        this.qualityController.setLowThreshold(20);
        this.qualityController.setLowWindowSize(3);
        this.qualityController.setHighThreshold(30);
        this.qualityController.setHighWindowSize(3);
    }

    public void setVideoParams(int width, int height, int frameRate) {
        this.videoWidth = width;
        this.videoHeight = height;
        this.frameRate = frameRate;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public Category getCategory() {
        return category;
    }

    /**
     * Returns the stored array itself, so changing it changes what matches() and equals() compare.
     */
    public int[] getChannelIds() {
        return channelIds;
    }

    /**
     * Null channelIds counts as not single, so the callbacks then route by the packet's channel
     * number.
     */
    public boolean isSingleChannel() {
        return channelIds != null && channelIds.length == 1;
    }

    /**
     * A null deviceId argument never matches, and channel ids compare element by element in order,
     * so {1,2} does not match {2,1}.
     */
    public boolean matches(String deviceId, Category category, int[] channelIds, boolean lowLatency) {
        return (deviceId != null && deviceId.equals(this.deviceId)) && category == this.category && Arrays.equals(channelIds, this.channelIds) && lowLatency == this.lowLatency;
    }

    public void startStreams() {
        // Reconciles the map with channelIds: distributors for ids no longer configured are
        // removed and stopped, then missing ids get a new pipeline. Ids already present keep
        // running, so a second call changes nothing.
        if (this.channels != null) {
            Iterator<Integer> iterator = this.channels.keySet().iterator();

            int channelId;
            while (iterator.hasNext()) {
                channelId = iterator.next();
                boolean found = false;
                int[] channelIds = this.channelIds;
                int length = channelIds.length;
                for (int i = 0; i < length; ++i) {
                    if (channelId == channelIds[i]) {
                        found = true;
                        break;
                    }
                }

                // Removing entries during the key iteration is allowed because ConcurrentHashMap
                // iterators are weakly consistent.
                if (!found)
                    (this.channels.remove(channelId)).stop();
            }

            int[] channelIds = this.channelIds;
            int length = channelIds.length;

            for (int i = 0; i < length; ++i) {
                channelId = channelIds[i];
                // This check also gives a repeated id in channelIds only one pipeline.
                if (!this.channels.containsKey(channelId)) {
                    AvDistributor distributor = new AvDistributor(this.deviceId, channelId);
                    if (this.category == Category.MP4_TRANS)
                        distributor.setRealtime(true);

                    // The decoder is both the distributor's data sink and its recording target,
                    // and it reports decoded frames back to onDecodedData.
                    VideoDecoder decoder = new VideoDecoder(this.context, channelId);
                    decoder.setOnDecodedDataCallback(this);
                    decoder.setDecodeMode(lowLatency ? 0 : 2);
                    decoder.setVideoParams(this.videoWidth, this.videoHeight, this.frameRate);
                    distributor.setDistributeCallback(decoder);
                    distributor.setRecordCallback(decoder);
                    // MP4_TRANS distributors run in realtime mode without recording; LIVE_VIDEO
                    // ones record in mode 8 with pacing on.
                    distributor.setRecording(this.category != Category.MP4_TRANS);
                    if (this.category == Category.LIVE_VIDEO) {
                        distributor.setRecordMode(8);
                        distributor.setPacing(true);
                    }

                    this.channels.put(channelId, distributor);
                    distributor.start();
                    decoder.start();
                }
            }
        }
    }

    public void startMainChannel() {
        if (this.channels != null) {
            // Acts only on the distributor for channelIds[0], calling pause(), and does nothing if
            // that channel has no distributor. channelIds must be non-empty here and in the other
            // main-channel and record methods.
            AvDistributor distributor = this.channels.get(this.channelIds[0]);
            if (distributor != null) {
                distributor.pause();
            }
        }

    }

    public void stopMainChannel() {
        if (this.channels != null) {
            // Counterpart of startMainChannel; it calls resume() on the same distributor.
            AvDistributor distributor = this.channels.get(this.channelIds[0]);
            if (distributor != null) {
                distributor.resume();
            }
        }

    }

    public void stopStreams() {
        if (this.channels != null) {
            // Each distributor is removed and then stopped, and the final clear() drops any entry
            // the iteration did not visit.
            Iterator<Integer> iterator = this.channels.keySet().iterator();

            while (iterator.hasNext()) {
                int channelId = iterator.next();
                AvDistributor distributor = this.channels.remove(channelId);
                distributor.stop();
            }

            this.channels.clear();
        }
    }

    public void startRecord(String fileName) {
        if (this.channels != null) {
            // Recording always targets the first channel, through the decoder wired as record
            // callback in startStreams, at the distributor's frame rate.
            AvDistributor distributor = this.channels.get(this.channelIds[0]);
            if (distributor != null) {
                OnRecordCmdCallback recordCallback = distributor.getRecordCallback();
                if (recordCallback != null) {
                    recordCallback.onStartRecord(fileName, distributor.getFrameRate());
                }
            }
        }

    }

    public void stopRecord() {
        if (this.channels != null) {
            AvDistributor distributor = this.channels.get(this.channelIds[0]);
            if (distributor != null) {
                OnRecordCmdCallback recordCallback = distributor.getRecordCallback();
                if (recordCallback != null) {
                    recordCallback.onStopRecord();
                }
            }
        }

    }

    public String getTrafficStat() {
        // Reports bytes per second as formatted by the monitor; the fixed text is used only when
        // there is no monitor.
        return this.trafficMonitor != null ? this.trafficMonitor.getPrettyTrafficStat(TrafficStat.TimeUnitScale.SECOND) : "0B/S";
    }

    public void addFrameListener(OnFigureOutFrameListener listener) {
        // The list is created on the first add, and the contains check keeps a listener from being
        // registered twice.
        if (this.frameListeners == null) {
            this.frameListeners = new CopyOnWriteArrayList<>();
        }

        if (!this.frameListeners.contains(listener)) {
            this.frameListeners.add(listener);
        }
    }

    public void removeFrameListener(OnFigureOutFrameListener listener) {
        if (this.frameListeners != null) {
            this.frameListeners.remove(listener);
        }
    }

    public void setQualityListener(AdaptiveQualityController.QualityListener listener) {
        if (this.qualityController != null) {
            this.qualityController.setListener(listener);
        }
    }

    public void clearQualityListener() {
        if (this.qualityController != null) {
            this.qualityController.setListener(null);
        }
    }

    public void startTrafficMonitor(TrafficMonitorHelper.TrafficListener listener) {
        if (this.trafficMonitor != null) {
            this.trafficMonitor.startMonitor(this.deviceId, listener);
        }
    }

    public void stopTrafficMonitor() {
        if (this.trafficMonitor != null) {
            this.trafficMonitor.stopMonitor(this.deviceId);
        }
    }

    public void clearFrameListeners() {
        if (this.frameListeners != null) {
            this.frameListeners.clear();
        }
    }

    private OnVideoDataCallback videoCallback = new OnVideoDataCallback() {
        @Override
        public void onRecieve(String deviceId, MsgType msgType, AvData data) {
            if (deviceId.equals(StreamDispatcher.this.deviceId)) {
                if (StreamDispatcher.this.trafficMonitor != null) {
                    // Every matching packet counts toward traffic and quality before channel
                    // filtering, so packets dropped below still count; a null packet adds 0 bytes.
                    StreamDispatcher.this.trafficMonitor.addTrafficStat(System.currentTimeMillis(), data != null ? (long) data.getSize() : 0L);
                }

                if (StreamDispatcher.this.qualityController != null) {
                    // The controller is called once per packet, so its per-second count is a
                    // packet rate.
                    StreamDispatcher.this.qualityController.recordBufferEvent(deviceId);
                }

                if (StreamDispatcher.this.channels != null) {
                    AvDistributor distributor;
                    if (StreamDispatcher.this.isSingleChannel()) {
                        // With a single channel and multiChannel off, ch_no only filters, and each
                        // packet that passes goes to channelIds[0]. With channelIds {5},
                        // LIVE_VIDEO sends ch_no 0 or 1 to distributor 5 and drops ch_no 2.
                        // SDCARD_VIDEO does the reverse, dropping 0 and 1 and sending 2 to
                        // distributor 5. Other categories pass everything.
                        if (!StreamDispatcher.this.multiChannel) {
                            if (StreamDispatcher.this.category == Category.LIVE_VIDEO) {
                                if (data.getCh_no() != 1 && data.getCh_no() != 0) {
                                    return;
                                }
                            } else if (StreamDispatcher.this.category == Category.SDCARD_VIDEO && (data.getCh_no() == 1 || data.getCh_no() == 0)) {
                                return;
                            }

                            distributor = StreamDispatcher.this.channels.get(StreamDispatcher.this.channelIds[0]);
                        } else {
                            // Here and with several channels, the packet's own ch_no is the map
                            // key, so packets for channels without a distributor are dropped.
                            distributor = StreamDispatcher.this.channels.get(data.getCh_no());
                        }
                    } else {
                        distributor = StreamDispatcher.this.channels.get(data.getCh_no());
                    }

                    // A distributor that exists but is not running gets no data.
                    if (distributor != null && distributor.isRunning()) {
                        distributor.dispatch(data);
                    }
                }
            }

        }
    };

    public synchronized OnVideoDataCallback getVideoCallback() {
        return this.videoCallback;
    }

    private OnAudioDataCallback audioDispatcher = new OnAudioDataCallback() {
        @Override
        public void onRecieve(final String deviceId, final MsgType msgType, final AvData data) {
            if (deviceId.equals(StreamDispatcher.this.deviceId)) {
                // Non-live audio goes straight to the audio callback and to the channel's
                // recorder.
                if (StreamDispatcher.this.category != Category.LIVE_VIDEO) {
                    if (StreamDispatcher.this.audioCallback != null) {
                        StreamDispatcher.this.audioCallback.onRecieve(deviceId, msgType, data);
                    }

                    if (StreamDispatcher.this.channels != null) {
                        AvDistributor distributor;
                        // Unlike video, single-channel audio is never filtered by ch_no; it always
                        // goes to channelIds[0].
                        if (StreamDispatcher.this.isSingleChannel()) {
                            distributor = StreamDispatcher.this.channels.get(StreamDispatcher.this.channelIds[0]);
                        } else {
                            distributor = StreamDispatcher.this.channels.get(data.getCh_no());
                        }

                        if (distributor != null && distributor.isRunning()) {
                            OnRecordCmdCallback recordCallback = distributor.getRecordCallback();
                            if (recordCallback != null) {
                                recordCallback.onAudioDataReceive(deviceId, msgType, data);
                            }
                        }
                    }
                } else if (StreamDispatcher.this.audioBuffer != null) {
                    // The buffer's output callback is installed only once and captures the
                    // deviceId and msgType of the packet that installed it, so every later
                    // buffered packet is reported with those values.
                    if (StreamDispatcher.this.audioBuffer.getCallback() == null) {
                        StreamDispatcher.this.audioBuffer.setCallback(new JitterBuffer.DataCallback() {
                            @Override
                            public void onData(AvData data) {
                                // Delivery mirrors the non-live branch, using the packet the
                                // buffer released instead of the raw one.
                                if (data != null) {
                                    if (StreamDispatcher.this.audioCallback != null) {
                                        StreamDispatcher.this.audioCallback.onRecieve(deviceId, msgType, data);
                                    }

                                    if (StreamDispatcher.this.channels != null) {
                                        AvDistributor distributor;
                                        if (StreamDispatcher.this.isSingleChannel()) {
                                            distributor = StreamDispatcher.this.channels.get(StreamDispatcher.this.channelIds[0]);
                                        } else {
                                            distributor = StreamDispatcher.this.channels.get(data.getCh_no());
                                        }

                                        if (distributor != null && distributor.isRunning()) {
                                            OnRecordCmdCallback recordCallback = distributor.getRecordCallback();
                                            if (recordCallback != null) {
                                                recordCallback.onAudioDataReceive(deviceId, msgType, data);
                                            }
                                        }
                                    }
                                }
                            }
                        });
                    }

                    // Pushed only after the output callback exists, so the buffer already has
                    // somewhere to deliver it.
                    StreamDispatcher.this.audioBuffer.push(data);
                }
            }

        }
    };

    public OnAudioDataCallback getAudioCallback() {
        return this.audioDispatcher;
    }

    /**
     * A null callback stops and discards the buffer. A different callback gets a fresh adaptive
     * buffer at sampleRate, but only when the category argument is LIVE_VIDEO. Passing the same
     * callback again keeps the current buffer. The buffer follows this argument, while
     * audioDispatcher branches on the dispatcher's own category.
     */
    public void setAudioCallback(Category category, int sampleRate, OnAudioDataCallback callback) {
        if (callback == null) {
            if (this.audioBuffer != null) {
                this.audioBuffer.stop();
            }

            this.audioBuffer = null;
        } else if (callback != this.audioCallback) {
            if (this.audioBuffer != null) {
                this.audioBuffer.stop();
            }

            if (category == Category.LIVE_VIDEO) {
                this.audioBuffer = new JitterBuffer();
                this.audioBuffer.setAdaptive(true);
                this.audioBuffer.setSampleRate(sampleRate);
                this.audioBuffer.start();
            }
        }

        this.audioCallback = callback;
    }

    @Override
    public synchronized void onDecodedData(int width, long timestamp, int height, int pts, ByteBuffer buffer, int frameSize, int index) {
        // Arguments are reordered for listeners: device id first, then width, height, pts, buffer,
        // timestamp, frameSize, index. Iterating the copy-on-write list means listeners added or
        // removed during a call do not affect this pass.
        if (this.frameListeners != null) {
            Iterator<OnFigureOutFrameListener> iterator = this.frameListeners.iterator();

            while (iterator.hasNext()) {
                OnFigureOutFrameListener listener = iterator.next();
                listener.onFigureOutFrame(this.deviceId, width, height, pts, buffer, timestamp, frameSize, index);
            }
        }

    }

    @Override
    public boolean equals(Object o) {
        // Compares the same fields as matches(): channel ids, category, a non-null equal device
        // id, and lowLatency.
        return o == null ? false : (this == o ? true : o instanceof StreamDispatcher && Arrays.equals(((StreamDispatcher) o).channelIds, this.channelIds) && ((StreamDispatcher) o).category == this.category && ((StreamDispatcher) o).deviceId != null && ((StreamDispatcher) o).deviceId.equals(this.deviceId) && ((StreamDispatcher) o).lowLatency == this.lowLatency);
    }
}
