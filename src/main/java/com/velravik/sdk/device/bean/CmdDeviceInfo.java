/*
 * Describes the camera a command is meant for (id, name, password, device and live kind) and which
 * of its connections carries it; fields are set one by one, and only the id and connection way are
 * read back here.
 */
package com.velravik.sdk.device.bean;

import com.velravik.sdk.device.constant.ConnectWay;
import com.velravik.sdk.device.constant.DeviceType;
import com.velravik.sdk.device.constant.LiveType;

/**
 * The camera a command is for, and the connection it goes over.
 */
public class CmdDeviceInfo {
    String device_id;
    String device_name;
    String device_pass;
    DeviceType device_type;
    LiveType live_type;
    /**
     * CMD for commands, VIDEO for video, AUDIO for talk-back.
     */
    ConnectWay connectWay;

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public void setDevice_pass(String device_pass) {
        this.device_pass = device_pass;
    }

    public void setDevice_type(DeviceType device_type) {
        this.device_type = device_type;
    }

    public void setLive_type(LiveType live_type) {
        this.live_type = live_type;
    }

    public ConnectWay getConnectWay() {
        return connectWay;
    }

    public void setConnectWay(ConnectWay connectWay) {
        this.connectWay = connectWay;
    }
}
