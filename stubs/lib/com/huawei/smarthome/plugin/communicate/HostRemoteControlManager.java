/*
 * Stand-in for the host app's plug-in API (com.huawei.smarthome.plugin.communicate), which the host
 * hands the plug-in at run time and which no registry serves. The plug-in's way to the host: it
 * binds the host's remote-control service (HOST_SERVICE) and sends it JSON calls.
 *
 * Wire between this class and the host (the host side is stubs/run/host/SmarthomeHost): one binder
 * transaction CALL; data holds the JSON string; the reply holds the result code (SUCCESS or an
 * error code), a message and a JSON result string.
 */
package com.huawei.smarthome.plugin.communicate;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public class HostRemoteControlManager {

    /** The host's service that answers the plug-in's calls. */
    public static final ComponentName HOST_SERVICE = new ComponentName("com.huawei.smarthome",
            "com.huawei.smarthome.plugin.communicate.HostRemoteControlService");
    public static final int CALL = IBinder.FIRST_CALL_TRANSACTION;
    public static final int SUCCESS = 0;
    /** The host service is not bound (or has died): bind again, then repeat the call. */
    public static final int NOT_BOUND = 4000;

    private static final HostRemoteControlManager INSTANCE = new HostRemoteControlManager();

    private IBinder host;

    public static HostRemoteControlManager getInstance() {
        return INSTANCE;
    }

    public boolean isBind() {
        return host != null && host.isBinderAlive();
    }

    public void bindRemoteService(Context context, final ICallback callback) {
        if (isBind()) {
            callback.onSuccess(SUCCESS, "bound", null);
            return;
        }
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                host = service;
                if (isBind()) {
                    callback.onSuccess(SUCCESS, "bound", null);
                } else {
                    callback.onFailure(NOT_BOUND, "host service not found", null);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                host = null;
            }
        };
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (!app.bindService(new Intent().setComponent(HOST_SERVICE), connection, Context.BIND_AUTO_CREATE)) {
            callback.onFailure(NOT_BOUND, "host service not found", null);
        }
    }

    /** Sends one JSON call to the host; the answer comes back through the callback. */
    public void call(String paramsJsonString, ICallback callback) {
        if (!isBind()) {
            callback.onFailure(NOT_BOUND, "host service not bound", null);
            return;
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int code;
        String msg;
        String result;
        try {
            data.writeString(paramsJsonString);
            host.transact(CALL, data, reply, 0);
            code = reply.readInt();
            msg = reply.readString();
            result = reply.readString();
        } catch (RemoteException e) {
            host = null;
            code = NOT_BOUND;
            msg = "host service died";
            result = null;
        } finally {
            reply.recycle();
            data.recycle();
        }
        if (code == SUCCESS) {
            callback.onSuccess(code, msg, result);
        } else {
            callback.onFailure(code, msg, result);
        }
    }
}
