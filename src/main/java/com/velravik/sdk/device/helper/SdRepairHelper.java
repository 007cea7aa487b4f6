/*
 * Watches the timestamps of SD card playback data for a jump of more than two minutes and, when
 * one appears, stops playback and restarts it one second past the last continuous position. start
 * stores the device, channel and file times, and handleData, fed each frame's timestamp, keeps
 * playPosition as baseTime plus the data time elapsed since the first frame. A gap posts message 1
 * to a main-looper Handler; its callback sends the stop command, and the stop's completion sends a
 * play command. stop cancels that message and clears the state, which all calls share through the
 * single instance.
 */
package com.velravik.sdk.device.helper;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velravik.sdk.device.SdkManager;
import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.PlayRecordRequest;
import com.velravik.sdk.device.service.request.StopPlayRecordRequest;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * A separate pair of timestamps measures how long one SD card session played.
 */
public class SdRepairHelper {

    public static final String TAG = SdRepairHelper.class.getSimpleName();

    private static SdRepairHelper instance;

    /**
     * The device and channel set by start; stop and isStarted act only when their arguments match
     * these.
     */
    private String deviceId = null;
    private int channelNo = -1;
    private long baseTime = -1;
    private long endTime = -1;
    /**
     * -1 means no data since start or since resetPlayState; otherwise it is the current position
     * in milliseconds.
     */
    private long playPosition = -1;
    private long firstDataTime = -1;
    private long lastDataTime = -1;
    private boolean gapDetected = false;
    private boolean started = false;
    private CmdDeviceInfo deviceInfo = null;

    /**
     * Uses the main looper, so the stop request starts on the main thread whichever thread posted
     * the message. Returning false lets the Handler's own handleMessage run as well, and a plain
     * Handler does nothing there.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            requestStopPlayRecord();
            return false;
        }
    });

    /**
     * 播放断点时刻
     */
    private long sdCardStartTime = 0;
    private long sdCardDisconnectTime = 0;

    private SdRepairHelper() { }

    public static SdRepairHelper getInstance() {
        if (instance == null) {
            synchronized (SdRepairHelper.class) {
                if (instance == null) {
                    instance = new SdRepairHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 开始侦测，记录开始播放的文件开始与结束的时间戳
     * @param baseTime 开始播放的文件开始的时间戳
     * @param endTime 开始播放的文件结束的时间戳
     * @param deviceInfo 设备信息，用于停止指令的透传
     */
    public void start(String deviceId, int ch_no, long baseTime, long endTime, CmdDeviceInfo deviceInfo) {
        this.deviceId = deviceId;
        this.channelNo = ch_no;
        // The file times arrive in seconds and are kept in milliseconds, e.g. 1,500 becomes
        // 1,500,000.
        this.baseTime = baseTime * 1000;
        this.endTime = endTime * 1000;
        this.deviceInfo = deviceInfo;
        this.started = true;
    }

    /**
     * 是否已经开始侦测
     */
    public boolean isStarted(String deviceId) {
        // Any id other than the one given to start gives false, even while detection runs for that
        // other device.
        return deviceId.equals(this.deviceId) ? started : false;
    }

    /**
     * 停止侦测，重置数据
     */
    public void stop(String deviceId, int channelNo) {
        // A call for a different device or channel does nothing.
        if (deviceId.equals(this.deviceId) && channelNo == this.channelNo) {
            reset();
            // Removing the waiting message keeps a stop command from being sent after detection
            // has ended.
            handler.removeMessages(1);
            // With started false, stop or play callbacks still in flight return early and do not
            // restart playback.
            started = false;
        }
    }

    /**
     * 处理数据
     * @param timestamp 音视频数据的时间戳
     */
    public void handleData(String deviceId, long timestamp) {
        // A continuous timestamp arriving after a gap cancels the stop that is waiting to run.
        if (this.gapDetected && Math.abs(timestamp - this.lastDataTime) <= 2 * 60 * 1000) {
            // 接收到正常的数据，需要移除检测是否长时间没有接收到数据
            this.gapDetected = false;
            this.handler.removeMessages(1);
        }
        // The first timestamp anchors the segment: playPosition starts at baseTime and later
        // positions count from firstDataTime.
        if (this.playPosition == -1) {
            // 第一次接收到数据
            this.playPosition = this.baseTime;
            this.firstDataTime = timestamp;
            this.lastDataTime = timestamp;
        } else {
            // A jump in either direction counts. The gapped timestamp is not recorded, so
            // lastDataTime stays at the last continuous value and later data is compared with it.
            if (Math.abs(timestamp - this.lastDataTime) > 2 * 60 * 1000) {
                // 出现检测到间隔超过两分钟的数据，随即向客户端请求停止播放指令
                if (!this.gapDetected) {
                    this.gapDetected = true;
                    // The stop waits 1 second so that continuous data arriving in that window can
                    // cancel it. At most one stop is waiting, because it is armed once per gap.
                    this.handler.sendMessageDelayed(this.handler.obtainMessage(1), 1 * 1000);
                }
            } else {
                // With baseTime 1,500,000, firstDataTime 10,000 and timestamp 40,000, playPosition
                // becomes 1,530,000.
                this.playPosition = this.baseTime + timestamp - this.firstDataTime;
                this.lastDataTime = timestamp;
            }
        }
    }

    /**
     * Clearing these makes the next handleData call re-anchor at the new baseTime, as on the first
     * frame.
     */
    private void resetPlayState() {
        this.firstDataTime = -1;
        this.lastDataTime = -1;
        this.gapDetected = false;
        this.playPosition = -1;
    }

    /**
     * 向客户端请求停止播放指令
     */
    private void requestStopPlayRecord() {
        // The stop command uses the channel and device info stored by start.
        StopPlayRecordRequest stopPlayRecordRequest = new StopPlayRecordRequest();
        stopPlayRecordRequest.setCh_no(channelNo);
        SdkManager.get()
                .command()
                .stopPlayRecord(deviceInfo, stopPlayRecordRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseCmdResponse>() {
                        // Success and failure both restart playback while detection is still
                        // started. baseTime moves 1,000 past
                        // playPosition, e.g. 1,530,000 becomes 1,531,000.
                        @Override
                        public void call(BaseCmdResponse baseCmdResponse) {
                            if (!started) {
                                return;
                            }
                            // 重置播放数据
                            baseTime = (playPosition + 1 * 1000);
                            resetPlayState();
                            // Dividing by 1,000 turns the position back into seconds, e.g.
                            // 1,531,000 is sent as 1531.
                            requestPlayRecord(baseTime / 1000);
                        }
                    },
                        new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (!started) {
                                return;
                            }
                            // 重置播放数据
                            baseTime = (playPosition + 1 * 1000);
                            resetPlayState();
                            requestPlayRecord(baseTime / 1000);
                        }
                    });
    }

    /**
     * 向客户端请求开始播放指令
     * @param time_sec
     */
    private void requestPlayRecord(long time_sec) {
        // The result is ignored, an error ends detection, and nothing here retries.
        PlayRecordRequest playRecordRequest = new PlayRecordRequest();
        playRecordRequest.setCh_no(channelNo);
        playRecordRequest.setTime_stamp(time_sec);
        SdkManager.get()
                .command()
                .playRecord(deviceInfo, playRecordRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseCmdResponse>() {
                        @Override
                        public void call(BaseCmdResponse baseCmdResponse) {
                            // 忽略结果
                        }
                    },
                        new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // 播放失败，结束侦测
                            started = false;
                        }
                    });
    }

    /**
     * 重置所有数据
     */
    private void reset() {
        // With deviceId null, isStarted and stop no longer match the old device.
        deviceId = null;
        channelNo = -1;
        baseTime = -1;
        endTime = -1 ;
        playPosition = -1;
        firstDataTime = 1;
        deviceInfo = null;
    }

    /**
     * 开始时间戳，用于统计本次播放时长
     * @param time
     */
    public void setSdCardStartPlayingTime(long time) {
        sdCardStartTime = time;
    }

    /**
     * 设备断开时时间戳，用于统计本次播放时长
     * @param time
     */
    public void setSdCardDisConnectPlayingTime(long time) {
        sdCardDisconnectTime = time;
    }

    /**
     * 获取本次播放时长
     * @return 播放时长 单位毫秒
     */
    public long getSdCardPlayingTime() {
        // Duration is disconnect time minus start time. A negative result, e.g. start 5,000 with
        // disconnect still 0, is returned as 0.
        long playingTime = sdCardDisconnectTime - sdCardStartTime;
        return playingTime < 0 ? 0 :playingTime;
    }

    /**
     * Zeroing both keeps the next session from reusing the last one's times.
     */
    public void resetSdCardPlayTime() {
        sdCardStartTime = 0;
        sdCardDisconnectTime = 0;
    }
}
