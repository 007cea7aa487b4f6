/*
 * Counts a device's stream bytes in four TrafficStat monitors, for second, minute, hour and day
 * scales, and reports a per-second rate to a listener. addTrafficStat feeds every monitor under
 * the helper's lock. startMonitor starts an RxJava interval that fires every second on the Android
 * main thread and formats and resets the second monitor under the same lock, so bytes cannot
 * arrive between the read and the reset. stopMonitor cancels the interval, drops the listener and
 * resets all four monitors.
 */
package com.velravik.video.controller;

import android.content.Context;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 视频流量统计帮助类
 */
public class TrafficMonitorHelper {
    private Context context;
    /**
     * Indexed 0 to 3 as second, minute, hour and day, in the order initMonitors adds them;
     * getTrafficStat and the tick depend on that order.
     */
    private ArrayList<TrafficStat> monitors;
    private TrafficListener listener;
    private String deviceId;
    private Subscription subscription;

    public static TrafficMonitorHelper newTrafficMonitorHelper(Context context, String deviceId) {
        return new TrafficMonitorHelper(context, deviceId);
    }

    public TrafficMonitorHelper(Context context, String deviceId) {
        this.context = context;
        this.deviceId = deviceId;
        //初始化监视器
        initMonitors(deviceId);
    }

    public void startMonitor(String deviceId, TrafficListener l){
        // The listener is replaced on every call, but the timer is created only once, so a second
        // call only swaps the listener.
        listener = l;
        //每秒进行一次计算
        if (null == subscription) {
            // The first tick comes after 1000 ms, then every 1000 ms; observeOn runs each tick and
            // the listener call on the main thread.
            subscription = Observable.interval(1000, 1000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long tick) {
                            // Every tick reports the SECOND monitor's total and then resets that
                            // monitor, so each report covers only the bytes added since the
                            // previous tick. The longer monitors keep counting.
                            String traffic;
                            synchronized (TrafficMonitorHelper.this) {
                                traffic = getPrettyTrafficStat(TrafficStat.TimeUnitScale.SECOND);
                                //重置统计数据
                                monitors.get(0).reset();
                            }
                            if(listener != null) {
                                // Reports the id given to the constructor; the deviceId argument
                                // of startMonitor is not read.
                                listener.onTraffic(TrafficMonitorHelper.this.deviceId, traffic);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // 忽略错误
                        }
                    });
        }
    }

    public void stopMonitor(String deviceId){
            listener = null;
            // Unsubscribing stops further ticks, and clearing the field lets a later startMonitor
            // create a new interval.
            if(subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
            subscription = null;
        if (null != monitors) {
            // Resets all four monitors, not only the per-second one.
            for (TrafficStat monitor : monitors) {
                monitor.reset();
            }
        }
    }

    private void initMonitors(String deviceId){
        monitors = new ArrayList<>();
        monitors.add(generateSecondMonitor(deviceId));
        monitors.add(generateMinuteMonitor(deviceId));
        monitors.add(generateHourMonitor(deviceId));
        monitors.add(generateDayMonitor(deviceId));
    }

    public synchronized void addTrafficStat(long timestamp, long bytes){
        for (TrafficStat stat : monitors) {
            feedMonitor(stat, timestamp, bytes);
        }
    }

    public long getTrafficStat(TrafficStat.TimeUnitScale scale) {
        long result = 0;
        // The index mapping follows initMonitors; getTrafficStatNow reads getByteCount from the
        // same monitors instead of getTotalBytes.
        switch (scale){
            case SECOND:
                result = monitors.get(0).getTotalBytes();
                break;
            case MINUTE:
                result = monitors.get(1).getTotalBytes();
                break;
            case HOUR:
                result = monitors.get(2).getTotalBytes();
                break;
            case DAY:
                result = monitors.get(3).getTotalBytes();
                break;
        }
        return result;
    }

    public long getTrafficStatNow(TrafficStat.TimeUnitScale scale) {
        long result = 0;
        switch (scale){
            case SECOND:
                result = monitors.get(0).getByteCount();
                break;
            case MINUTE:
                result = monitors.get(1).getByteCount();
                break;
            case HOUR:
                result = monitors.get(2).getByteCount();
                break;
            case DAY:
                result = monitors.get(3).getByteCount();
                break;
        }
        return result;
    }

    public String getPrettyTrafficStat(TrafficStat.TimeUnitScale scale) {
        // Appends "/s" whatever the scale, so the text reads as a rate only for SECOND, which is
        // how the tick uses it.
        return sizeConverter(getTrafficStat(scale)) + "/s";
    }

    public static String sizeConverter( long byteNum) {
        double fNum;
        // Units step by 1024 with two decimals: 512 gives "512.00B", 1536 gives "1.50KB" and
        // 3145728 gives "3.00MB".
        DecimalFormat df = new DecimalFormat("#.00");
        if (byteNum != 0) {
            if (byteNum < 1024) {
                return df.format((double) byteNum) + "B";
            } else if (byteNum < 1024 * 1024) {
                fNum = byteNum / 1024.0;
                return df.format(fNum) + "KB";
            } else if (byteNum < 1024 * 1024 * 1024) {
                fNum = byteNum / (1024 * 1024.0);
                return df.format(fNum) + "MB";
            } else {
                fNum = byteNum / (1024 * 1024 * 1024.0);
                return df.format(fNum) + "GB";
            }

        } else {
            // Zero is handled apart because "#.00" would format it as ".00B".
            return "0B";
        }
    }

    public void cleanTrafficStat(){
        // Resets every monitor but leaves the timer and listener running.
        for (TrafficStat stat : monitors) {
            stat.reset();
        }
    }

    private void feedMonitor(TrafficStat monitor, long timestamp, long bytes){
        monitor.addBytes(timestamp, bytes);
    }

    public TrafficStat generateSecondMonitor(String deviceId){
        // Each generate method builds a TrafficStat for one scale; initMonitors calls them in
        // second, minute, hour, day order.
        return TrafficStat.create(deviceId, TrafficStat.TimeUnitScale.SECOND);
    }

    public TrafficStat generateMinuteMonitor(String deviceId){
        return TrafficStat.create(deviceId, TrafficStat.TimeUnitScale.MINUTE);
    }

    public TrafficStat generateHourMonitor(String deviceId){
        return TrafficStat.create(deviceId, TrafficStat.TimeUnitScale.HOUR);
    }

    public TrafficStat generateDayMonitor(String deviceId){
        return TrafficStat.create(deviceId, TrafficStat.TimeUnitScale.DAY);
    }

    /**
     * 流量监听
     */
    public interface TrafficListener {
        //网速回调
        void onTraffic(String deviceId, String traffic);
    }
}
