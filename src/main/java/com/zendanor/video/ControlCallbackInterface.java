package com.zendanor.video;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * A remote listener told the outcome of a device command, kept in the RemoteCallbackList of
 * RemoteControlService and DeviceSettingsPresenter.
 */
public interface ControlCallbackInterface extends IInterface {

    void onCommand(int code) throws RemoteException;

    void onCommandWithArgs(int code, int arg, String result) throws RemoteException;
}
