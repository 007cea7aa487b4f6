package com.velravik.sdk.device.service;

import com.velravik.sdk.device.bean.CmdDeviceInfo;

/**
 * One command of the camera's library (velravik_sdk_device). Each subclass is a command: its
 * call(info, request, response), which CmdExecutor finds by reflection, goes through the library's
 * single command entry, which fills the response and returns the status code.
 */
public abstract class BaseCmd {
    protected native int nativeCall(CmdDeviceInfo info, BaseCmdRequest request, BaseCmdResponse response);
}
