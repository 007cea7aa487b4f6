/*
 * Renames a device through SmarthomeManager2, which is obtained with the application's device
 * token. The asynchronous result goes to the RenameListener given at construction.
 */
package com.zendanor.video.settings.rename.smarthome;

import app.VelravikApplication;

import com.velravik.sdk.utils.LogUtil;
import com.zendanor.video.settings.rename.RenameListener;
import com.huawei.smarthome.external.devicecontrol.SmarthomeManager2;
import com.huawei.smarthome.plugin.communicate.ICallback;

public class SmarthomeRenamerImpl implements SmarthomeRenamer {
    /**
     * Called from inside the SDK callback without a null check, so it must be set before rename
     * runs.
     */
    RenameListener callback;

    public SmarthomeRenamerImpl(RenameListener callback) {
        this.callback = callback;
    }

    @Override
    public void rename(String devId, final String name) {
        LogUtil.e("SmarthomeManager2","SmarthomeManager2 reName start");
        SmarthomeManager2.getInstance(VelravikApplication.getInstance().getDeviceToken()).setDeviceName(devId, name, new ICallback() {
            @Override
            public void onSuccess(int i, String s, String s1) {
                // Reports the requested name, captured in the final parameter, rather than
                // anything the callback returns.
                callback.onRenameSuccess(name);
            }

            @Override
            public void onFailure(int i, String s, String s1) {
                LogUtil.e("SmarthomeManager2","修改名称失败：" + i+" s: " + s + " s1: " + s1);
                // error code 4000 is reported through its own callback
                if (i == 4000) {
                    callback.onCruiseConfSaved();
                } else {
                    // Other failures pass on only the code with a " -" prefix. For example, code
                    // 500 gives " -500".
                    callback.onRenameFailed(" -" + i);
                }
            }
        });

    }
}
