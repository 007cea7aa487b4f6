/*
 * Gives player classes a shared base: a settable OnPlayerStateListener and protected shortcuts to
 * the SdkManager singleton's command object and its video, connection and audio dispatchers.
 * Static helpers build a CmdDeviceInfo from a Device by copying its id and type, fixing live type
 * NORMAL, setting empty name and password, and choosing the connect way in one of three ways.
 * CmdResponseSubscriber is an RxJava base for command responses that leaves only onNext to
 * implement.
 */
package com.velravik.player.control;

import android.support.annotation.NonNull;

import com.velravik.player.listener.OnPlayerStateListener;
import com.velravik.sdk.device.AudioDispatcher;
import com.velravik.sdk.device.Command;
import com.velravik.sdk.device.ConnectionDispatcher;
import com.velravik.sdk.device.SdkManager;
import com.velravik.sdk.device.VideoDispatcher;
import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.constant.ConnectWay;
import com.velravik.sdk.device.constant.LiveType;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.utils.LogUtil;
import com.velravik.sdk.utils.device.DeviceFeatureHelper;

import rx.Subscriber;

public class BasePlayer {
    /**
     * Stays null until setListener is called, so subclasses that read it directly need a null
     * check.
     */
    protected OnPlayerStateListener listener;

    public void setListener(OnPlayerStateListener listener) {
        this.listener = listener;
    }

    public OnPlayerStateListener getListener() {
        return listener;
    }

    /* & 常用于获取预览 音频 视频 对讲抓拍等数据时的CallBack, 链接回调等*/
    protected Command getCommand() {
        return SdkManager.get().command();
    }

    /**
     * Each getter looks the dispatcher up through SdkManager.get() on every call, so nothing is
     * cached here.
     */
    protected VideoDispatcher getVideoDispatcher() {
        return SdkManager.get().cbDispatcher().videoDispatcher();
    }

    protected ConnectionDispatcher getConnectionDispatcher() {
        return SdkManager.get().cbDispatcher().connectionDispatcher();
    }

    protected AudioDispatcher getAudioDispatcher() {
        return SdkManager.get().cbDispatcher().audioDispatcher();
    }

    /**
     * Subclasses supply onNext. Completion is ignored, and errors are only written to the log
     * through LogUtil.e and are not rethrown, so a failed response leaves no other trace.
     */
    public static abstract class CmdResponseSubscriber<T> extends Subscriber<T> {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            LogUtil.e("onResponse onError: " + e.toString());
        }
    }

    /**
     * Gives the same result as buildDeviceInfoWithWay(device, ConnectWay.VIDEO). The device must
     * be non-null because its getters are called directly.
     */
    @NonNull
    public static CmdDeviceInfo buildDefaultDeviceInfo(Device device) {
        CmdDeviceInfo cmdDeviceInfo = new CmdDeviceInfo();
        cmdDeviceInfo.setDevice_id(device.getDeviceId());
        cmdDeviceInfo.setDevice_type(device.getDeviceType());
        //加入直播链接属性类型
        cmdDeviceInfo.setLive_type(LiveType.NORMAL);
        cmdDeviceInfo.setDevice_name("");
        cmdDeviceInfo.setDevice_pass("");
        cmdDeviceInfo.setConnectWay(ConnectWay.VIDEO);
        return cmdDeviceInfo;
    }

    @NonNull
    public static CmdDeviceInfo buildDeviceInfoWithWay(Device device, ConnectWay way) {
        CmdDeviceInfo cmdDeviceInfo = new CmdDeviceInfo();
        cmdDeviceInfo.setDevice_id(device.getDeviceId());
        cmdDeviceInfo.setDevice_type(device.getDeviceType());
        //加入直播链接属性类型
        cmdDeviceInfo.setLive_type(LiveType.NORMAL);
        cmdDeviceInfo.setDevice_name("");
        cmdDeviceInfo.setDevice_pass("");
        cmdDeviceInfo.setConnectWay(way);
        return cmdDeviceInfo;
    }

    @NonNull
    public static CmdDeviceInfo buildDeviceInfoForAudio(Device device, boolean isAudio) {
        CmdDeviceInfo cmdDeviceInfo = new CmdDeviceInfo();
        cmdDeviceInfo.setDevice_id(device.getDeviceId());
        cmdDeviceInfo.setDevice_type(device.getDeviceType());
        //加入直播链接属性类型
        cmdDeviceInfo.setLive_type(LiveType.NORMAL);
        cmdDeviceInfo.setDevice_name("");
        cmdDeviceInfo.setDevice_pass("");
        // Example: isAudio true on a device that DeviceFeatureHelper does not report as
        // single-connection yields ConnectWay.AUDIO; every other combination falls through to
        // VIDEO.
        if (isAudio) {//强制走独立通道
            if (!DeviceFeatureHelper.isSingleConnection(device)) {
                cmdDeviceInfo.setConnectWay(ConnectWay.AUDIO);
            } else {
                cmdDeviceInfo.setConnectWay(ConnectWay.VIDEO);
            }
        } else {
            cmdDeviceInfo.setConnectWay(ConnectWay.VIDEO);
        }
        return cmdDeviceInfo;
    }

}
