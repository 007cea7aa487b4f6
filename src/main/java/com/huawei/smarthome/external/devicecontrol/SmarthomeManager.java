/*
 * Binds to an external smart-home service over AIDL and turns its single asynchronous result
 * callback into per-request callbacks. bindService resolves the service intent to exactly one
 * component and binds to it. When the connection arrives, the IExternal binder is stored in a
 * static field and the local callback stub is registered under pluginName. Each device operation
 * creates a random request id, stores the caller's ICallback under that id in a concurrent map,
 * and sends the id with the request. When the service reports back through result, the matching
 * entry is removed and invoked.
 */
package com.huawei.smarthome.external.devicecontrol;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.RemoteException;

import com.velravik.sdk.utils.LogUtil;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 用于操作与智能家居AIDL连接相关的方法
 *
 */
public class SmarthomeManager {

    private static final String TAG = "SmarthomeManager";
    private static SmarthomeManager smarthomeManager;
    /**
     * Pending callbacks keyed by request id. The map is concurrent because results arrive through
     * the binder while requests are added from caller threads.
     */
    private Map<String, ICallback> callbacks = new ConcurrentHashMap<>();

    private static final Object lockObject = new Object();

    /**
     * 获取SmarthomeManager对象
     */
    public static SmarthomeManager getInstance() {
        // Locking ensures the lazy creation happens only once, even when the first calls race.
        synchronized (lockObject) {
            if (smarthomeManager == null) {
                smarthomeManager = new SmarthomeManager();
            }
            return smarthomeManager;
        }
    }

    private static final String AIDL_PACKAGE_NAME = "com.huawei.smarthome";
    private static final String AIDL_SERVICE_ACTION = "com.huawei.smarthome.external.control";

    private Context context;
    private String pluginName;
    /**
     * Static, so the connection is shared by all instances. It stays null until onServiceConnected
     * runs, and each operation checks it before calling.
     */
    private static com.huawei.smarthome.external.devicecontrol.IExternal external;

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtil.e(TAG, "绑定成功");
            external = IExternal.Stub.asInterface(service);
            try {
                // Registering the stub under pluginName routes the service's results into result
                // below. bindService sets pluginName before binding, so the field is already
                // filled when this runs.
                external.registerCallback(pluginName, callback);
            } catch (RemoteException remoteExcp) {
                LogUtil.e(TAG, "RemoteException" + remoteExcp.getMessage());
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtil.e(TAG, "onServiceDisconnected");
        }
    };

    /**
     * 绑定智能家居
     * @param pluginName 当前应用包名
     */
    public void bindService(Context context, String pluginName) {
        // The application context is kept so the binding is not tied to the caller's activity.
        this.context = context.getApplicationContext();
        this.pluginName = pluginName;
        Intent intent = new Intent();
        intent.setAction(AIDL_SERVICE_ACTION);
        intent.setPackage(AIDL_PACKAGE_NAME);
        LogUtil.e(TAG, "开始绑定服务");

        Intent explicitIntent = createExplicitFromImplicitIntent(context, intent);
        // 没有唯一匹配的服务时无法绑定
        if (explicitIntent == null) {
            LogUtil.e(TAG, "bindService failed; service not found");
            return;
        }
        // BIND_AUTO_CREATE starts the service if needed. The connection callback arrives later, so
        // operations called right after bindService find external still null.
        this.context.bindService(explicitIntent, connection, Context.BIND_AUTO_CREATE);
    }

    private IExternalControlCallback callback = new IExternalControlCallback.Stub() {
        @Override
        public void result(String requestId, int code, String errorMsg, String result) {
            // Each id is handled at most once: the entry is removed before onResult runs, and
            // unknown or repeated ids are ignored. For example, a second reply for an id that was
            // already answered finds no entry and does nothing.
            ICallback iCallback = callbacks.get(requestId);
            if (iCallback != null) {
                callbacks.remove(requestId);
                iCallback.onResult(code, errorMsg, result);
            }
        }
    };

    /**
     * 设置设备名称
     * @param deviceId 当前设备的id
     * @param deviceName 要设置的设备名称
     * @param callback 结果回调
     */
    public void setDeviceName(String deviceId, String deviceName, ICallback callback) {
        // A fresh random UUID keeps concurrent requests apart. The callback is stored before the
        // remote call so that even an immediate reply finds it.
        String requestId = UUID.randomUUID().toString();
        callbacks.put(requestId, callback);

        try {
            // Until the service is connected, nothing is sent and the stored callback is not
            // invoked.
            if (external != null) {
                external.setDeviceName(pluginName, deviceId, requestId, deviceName);
            }
        } catch (RemoteException remoteExcp) {
            LogUtil.e(TAG, "setDeviceName failed; remoteExcp :", remoteExcp);
        }
    }

    /**
     * 删除设备（每次调用只能删除一个设备）
     * @param deviceId 需要删除的设备id
     * @param callback 结果回调
     */
    public void deleteDevice(String deviceId, ICallback callback) {
        String requestId = UUID.randomUUID().toString();
        callbacks.put(requestId, callback);
        if (external != null) {
            try {
                // Same flow as the other operations: the id registered just above travels with the
                // request so the reply can find its callback.
                external.deleteDevice(pluginName, deviceId, requestId);
            } catch (RemoteException e) {
                e.printStackTrace();
                LogUtil.e(TAG, "deleteDevice failed; remoteExcp :" + e.getMessage());
            }
        }
    }

    /**
     * 设置设备所在房间名称
     * @param deviceId 当前设备的id
     * @param roomName 要设置的房间名称
     * @param callback 结果回调
     */
    public void setDeviceRoomName(String deviceId, String roomName, ICallback callback) {
        String requestId = UUID.randomUUID().toString();
        callbacks.put(requestId, callback);

        try {
            if (external != null) {
                external.setDeviceRoomName(pluginName, deviceId, requestId, roomName);
            }
        } catch (RemoteException remoteExcp) {
            LogUtil.e(TAG, "setDeviceRoomName failed; remoteExcp :" + remoteExcp.getMessage());
        }
    }

    /**
     * 获取设备名称
     * @param deviceId 当前设备的id
     * @param callback 结果回调
     */
    public void getDeviceName(String deviceId, ICallback callback) {
        String requestId = UUID.randomUUID().toString();
        callbacks.put(requestId, callback);

        try {
            if (external != null) {
                external.getDeviceName(pluginName, deviceId, requestId);
            }
        } catch (RemoteException remoteExcp) {
            LogUtil.e(TAG, "getDeviceName failed; remoteExcp :" + remoteExcp.getMessage());
        }
    }

    /**
     * 获取设备所在房间名称
     * @param deviceId 当前设备的id
     * @param callback 结果回调
     */
    public void getDeviceRoomName(String deviceId, ICallback callback) {
        String requestId = UUID.randomUUID().toString();
        callbacks.put(requestId, callback);

        try {
            if (external != null) {
                external.getDeviceRoomName(pluginName, deviceId, requestId);
            }
        } catch (RemoteException remoteExcp) {
            LogUtil.e(TAG, "getDeviceRoomName failed; remoteExcp :" + remoteExcp.getMessage());
        }
    }


    private static Intent createExplicitFromImplicitIntent(Context context, Intent implicitIntent) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveInfo = pm.queryIntentServices(implicitIntent, 0);
        // Binding proceeds only when exactly one service matches; zero matches and several matches
        // both give null. For example, two installed services answering the action make
        // bindService log and return.
        if (resolveInfo == null || resolveInfo.size() != 1) {
            return null;
        }
        ResolveInfo serviceInfo = resolveInfo.get(0);
        String packageName = serviceInfo.serviceInfo.packageName;
        String className = serviceInfo.serviceInfo.name;
        ComponentName component = new ComponentName(packageName, className);
        // Copying the implicit intent keeps its action and package, and setting the component then
        // makes it explicit.
        Intent explicitIntent = new Intent(implicitIntent);
        explicitIntent.setComponent(component);

        return explicitIntent;
    }
}
