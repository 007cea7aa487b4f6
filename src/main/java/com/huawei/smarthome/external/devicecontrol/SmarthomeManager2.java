/*
 * Sends smart-home commands as JSON strings through a shared HostRemoteControlManager rather than
 * typed AIDL methods, and opens a mall detail page by starting an activity directly. getInstance
 * stores the access token in a static field on every call, but creates the singleton and remote
 * manager only once. bindService records the context and plugin name, and starts binding only if
 * the manager is not already bound. Each command method builds a JSONObject with functionName
 * naming the operation, accessId carrying the latest token, and operation-specific keys. It then
 * passes the string form and the caller's callback to call.
 */
package com.huawei.smarthome.external.devicecontrol;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.velravik.sdk.utils.LogUtil;
import com.huawei.smarthome.plugin.communicate.HostRemoteControlManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于调用智能家居相关功能的方法
 *
 */
public class SmarthomeManager2 {

    private static final String TAG = "SmarthomeManager";
    private static SmarthomeManager2 smarthomeManager;
    /**
     * Static and replaced by every getInstance call, so each request carries the token passed most
     * recently, whoever passed it.
     */
    private static String mAidlToken;
    /**
     * Fetched once when the singleton is created; bindService fetches it again if it is still
     * null.
     */
    private static HostRemoteControlManager mRemoteManager;
    private Map<String, com.huawei.smarthome.plugin.communicate.ICallback> callbacks = new ConcurrentHashMap<>();

    private static final Object lockObject = new Object();

    /**
     * 获取SmarthomeManager对象
     */
    public static SmarthomeManager2 getInstance(String aidlToken) {
        synchronized (lockObject) {
            // The token is assigned before the null check, so a later call with a new token
            // updates it even when the instance already exists.
            mAidlToken = aidlToken;
            if (smarthomeManager == null) {
                smarthomeManager = new SmarthomeManager2();
                mRemoteManager = HostRemoteControlManager.getInstance();
            }
            return smarthomeManager;
        }
    }

    private static final String AIDL_PACKAGE_NAME = "com.huawei.smarthome";
    private static final String AIDL_SERVICE_ACTION = "com.huawei.smarthome.external.control";
    /**
     * Fallback activity classes that openVmall targets only after starting the classes below fails
     * with ActivityNotFoundException.
     */
    private static final String MALL_DETAIL_SINGLE_PROCESS = "com.huawei.smarthome.activity.VmallDetailActivitySingleProcess";
    private static final String MALL_DETAIL_MULTIP_PROCESS = "com.huawei.smarthome.activity.VmallDetailActivityMultipleProcess";

    /**
     * Activity classes that openVmall tries first.
     */
    private static final String VMALL_DETAIL_SINGLE_PROCESS = "com.huawei.smarthome.vmall.activity.VmallDetailActivitySingleProcess";
    private static final String VMALL_DETAIL_MULTIP_PROCESS = "com.huawei.smarthome.vmall.activity.VmallDetailActivityMultipleProcess";


    // 以下是调用智能家居功能
    private static final String AIDL_KEY_FUNC_NAME = "functionName";
    private static final String AIDL_KEY_DEV_ID = "deviceId";
    private static final String AIDL_KEY_DEV_NAME = "deviceName";
    private static final String AIDL_KEY_ROOM_NAME = "roomName";
    private static final String AIDL_KEY_IR_DEV_SN = "devSn";
    private static final String AIDL_KEY_IR_DEV_PROD_ID = "devProdId";
    private static final String AIDL_KEY_IR_DEV_NAME = "devName";
    private static final String AIDL_KEY_IR_DEV_LOCATION = "devLocation";
    private static final String AIDL_KEY_IR_DEV_PARENT = "devParent";
    private static final String AIDL_KEY_IR_DEV_ID = "devId";
    private static final String AIDL_KEY_ID = "id";
    private static final String AIDL_KEY_NAME = "name";
    private static final String AIDL_KEY_URL = "url";
    /**
     * accessId is added to every JSON request the command methods build, carrying mAidlToken.
     */
    private static final String AIDL_KEY_ACCESS_ID = "accessId";

    /**
     * Values placed under functionName; each command method sends exactly one of them.
     */
    private static final String AIDL_FUNC_DEL_DEVICE = "deleteDevice";
    private static final String AIDL_FUNC_SET_DEVICE_ROOM_NAME = "setDeviceRoomName";
    private static final String AIDL_FUNC_SET_DEV_NAME = "setDeviceName";
    private static final String AIDL_FUNC_GET_DEVICE_NAME = "getDeviceName";
    private static final String AIDL_FUNC_GET_DEVICE_ROOM_NAME = "getDeviceRoomName";
    private static final String AIDL_FUNC_MODIFY_IR_CONTROLLER_INFO = "modifyIRControllerInfo";
    private static final String AIDL_FUNC_ADD_IR_CONTROLLER = "addIRController";
    private static final String AIDL_FUNC_DEL_IR_CONTROLLER = "delIRController";
    private static final String AIDL_FUNC_SYNC_IR_CONTROLLER = "syncIRController";
    private static final String AIDL_FUNC_MODIFY_FACE_NAME = "modifyFaceName";
    private static final String AIDL_FUNC_DEL_FACE = "delFace";
    private static final String AIDL_FUNC_DEL_VISIT_POINT = "delVisitPoint";
    private static final String AIDL_FUNC_OPEN_VMALL = "openVMall";
    private static final String AIDL_FUNC_MODIFY_VISIT_POINT_NAME = "modifyVisitPointName";
    private static final String AIDL_FUNC_VOICE_CONTROL = "voiceControl";
    /**
     * Despite its FUNC prefix, voiceConrol uses this as a key holding a boolean, not as a
     * functionName value.
     */
    private static final String AIDL_FUNC_VOICE_isStartVoiceControl = "isStartVoiceControl";
    private static final String AIDL_FUNC_GET_HMS_CODE = "getHmsCode";


    /**
     * Set only by bindService and read by openVmall and isMultipleProcessOpened, so bindService
     * must run before either of them.
     */
    private Context context;
    private String pluginName;

    /**
     * 绑定智能家居
     * @param pluginName 当前应用包名
     */
    public void bindService(Context context, String pluginName) {
        // Kept as passed, not converted to the application context.
        this.context = context;
        this.pluginName = pluginName;

        if (null == mRemoteManager) {
            mRemoteManager = HostRemoteControlManager.getInstance();
        }
        // Binding starts only when the manager reports it is not bound; the callback only logs
        // success or failure.
        if (!mRemoteManager.isBind()) {
            mRemoteManager.bindRemoteService(context, new com.huawei.smarthome.plugin.communicate.ICallback() {
                @Override
                public void onSuccess(int code, String errorMsg, String result) {
                    LogUtil.e(TAG, "绑定成功");
                }

                @Override
                public void onFailure(int code, String errorMsg, String result) {
                    LogUtil.e(TAG, "绑定失败");
                }
            });
        }
    }

    /**
     * 设置设备名称
     * @param deviceId 当前设备的id
     * @param deviceName 要设置的设备名称
     * @param callback 结果回调
     */
    public void setDeviceName(String deviceId, String deviceName, com.huawei.smarthome.plugin.communicate.ICallback callback) {
        // Produces, for example,
        // {"functionName":"setDeviceName","accessId":token,"deviceId":"d1","deviceName":"Lamp"}.
        // JSONObject keeps no key order, so the order of the put calls does not matter.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(AIDL_KEY_FUNC_NAME, AIDL_FUNC_SET_DEV_NAME);
            jsonObject.put(AIDL_KEY_ACCESS_ID, mAidlToken);
            jsonObject.put(AIDL_KEY_DEV_ID, deviceId);
            // A null value makes put remove the key rather than store null, so a null deviceName
            // is simply absent from the request.
            jsonObject.put(AIDL_KEY_DEV_NAME, deviceName);

            // Without a remote manager nothing is sent and the callback is never invoked.
            if (null != mRemoteManager) {
                // The whole request travels as one JSON string; the operation is chosen by its
                // functionName value, not by a separate remote method.
                mRemoteManager.call(jsonObject.toString(), callback);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除设备（每次调用只能删除一个设备）
     * @param deviceId 需要删除的设备id
     * @param callback 结果回调
     */
    public void deleteDevice(String deviceId, com.huawei.smarthome.plugin.communicate.ICallback callback) {
        // Carries only the device id besides functionName and accessId, so one device is removed
        // per call.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(AIDL_KEY_FUNC_NAME, AIDL_FUNC_DEL_DEVICE);
            jsonObject.put(AIDL_KEY_ACCESS_ID, mAidlToken);
            jsonObject.put(AIDL_KEY_DEV_ID, deviceId);

            if (null != mRemoteManager) {
                mRemoteManager.call(jsonObject.toString(), callback);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置设备所在房间名称
     * @param deviceId 当前设备的id
     * @param roomName 要设置的房间名称
     * @param callback 结果回调
     */
    public void setDeviceRoomName(String deviceId, String roomName, com.huawei.smarthome.plugin.communicate.ICallback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Same request shape as setDeviceName, with roomName in place of deviceName.
            jsonObject.put(AIDL_KEY_FUNC_NAME, AIDL_FUNC_SET_DEVICE_ROOM_NAME);
            jsonObject.put(AIDL_KEY_DEV_ID, deviceId);
            jsonObject.put(AIDL_KEY_ACCESS_ID, mAidlToken);
            jsonObject.put(AIDL_KEY_ROOM_NAME, roomName);

            if (null != mRemoteManager) {
                mRemoteManager.call(jsonObject.toString(), callback);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取设备名称
     * @param deviceId 当前设备的id
     * @param callback 结果回调
     */
    public void getDeviceName(String deviceId, com.huawei.smarthome.plugin.communicate.ICallback callback) {
        // Read request carrying only the device id.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(AIDL_KEY_FUNC_NAME, AIDL_FUNC_GET_DEVICE_NAME);
            jsonObject.put(AIDL_KEY_DEV_ID, deviceId);
            jsonObject.put(AIDL_KEY_ACCESS_ID, mAidlToken);

            if (null != mRemoteManager) {
                mRemoteManager.call(jsonObject.toString(), callback);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取设备所在房间名称
     * @param deviceId 当前设备的id
     * @param callback 结果回调
     */
    public void getDeviceRoomName(String deviceId, com.huawei.smarthome.plugin.communicate.ICallback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(AIDL_KEY_FUNC_NAME, AIDL_FUNC_GET_DEVICE_ROOM_NAME);
            jsonObject.put(AIDL_KEY_ACCESS_ID, mAidlToken);
            jsonObject.put(AIDL_KEY_DEV_ID, deviceId);

            if (null != mRemoteManager) {
                mRemoteManager.call(jsonObject.toString(), callback);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加红外设备
     * @param devSn 红外遥控器的sn
     * @param devProdId 红外遥控器的prodId
     * @param devName 红外遥控器的name
     * @param devLocation 红外遥控器的location
     * @param devParent 红外遥控器的parent id
     * @param callback 结果回调
     */
    public void addIRController(String devSn, String devProdId, String devName, String devLocation, String devParent, com.huawei.smarthome.plugin.communicate.ICallback callback) {
        // The five controller fields go under the dev* keys; any null argument is left out of the
        // JSON because of put's null handling.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(AIDL_KEY_FUNC_NAME, AIDL_FUNC_ADD_IR_CONTROLLER);
            jsonObject.put(AIDL_KEY_IR_DEV_SN, devSn);
            jsonObject.put(AIDL_KEY_IR_DEV_PROD_ID, devProdId);
            jsonObject.put(AIDL_KEY_IR_DEV_NAME, devName);
            jsonObject.put(AIDL_KEY_IR_DEV_LOCATION, devLocation);
            jsonObject.put(AIDL_KEY_IR_DEV_PARENT, devParent);
            jsonObject.put(AIDL_KEY_ACCESS_ID, mAidlToken);

            if (null != mRemoteManager) {
                mRemoteManager.call(jsonObject.toString(), callback);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除红外设备
     * @param devSn 红外遥控器的sn
     * @param callback 结果回调
     */
    public void delIRController(String devSn, com.huawei.smarthome.plugin.communicate.ICallback callback) {
        // The controller is identified only by its serial number, under devSn.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(AIDL_KEY_FUNC_NAME, AIDL_FUNC_DEL_IR_CONTROLLER);
            jsonObject.put(AIDL_KEY_IR_DEV_SN, devSn);
            jsonObject.put(AIDL_KEY_ACCESS_ID, mAidlToken);

            if (null != mRemoteManager) {
                mRemoteManager.call(jsonObject.toString(), callback);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改红外设备的信息
     * @param devSn 红外遥控器的sn
     * @param devName 红外遥控器的name
     * @param devLocation 红外遥控器的location
     * @param callback 结果回调
     */
    public void modifyIRControllerInfo(String devSn, String devName, String devLocation, com.huawei.smarthome.plugin.communicate.ICallback callback) {
        // Sends the serial number with the new name and location; a null name or location leaves
        // that key out.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(AIDL_KEY_FUNC_NAME, AIDL_FUNC_MODIFY_IR_CONTROLLER_INFO);
            jsonObject.put(AIDL_KEY_IR_DEV_SN, devSn);
            jsonObject.put(AIDL_KEY_IR_DEV_NAME, devName);
            jsonObject.put(AIDL_KEY_IR_DEV_LOCATION, devLocation);
            jsonObject.put(AIDL_KEY_ACCESS_ID, mAidlToken);

            if (null != mRemoteManager) {
                mRemoteManager.call(jsonObject.toString(), callback);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新红外数据
     * @param devId 红外遥控器的id
     * @param callback 结果回调
     */
    public void syncIRController(String devId, com.huawei.smarthome.plugin.communicate.ICallback callback) {
        // Unlike the other controller calls, this one identifies the controller by devId, not
        // devSn.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(AIDL_KEY_FUNC_NAME, AIDL_FUNC_SYNC_IR_CONTROLLER);
            jsonObject.put(AIDL_KEY_IR_DEV_ID, devId);
            jsonObject.put(AIDL_KEY_ACCESS_ID, mAidlToken);

            if (null != mRemoteManager) {
                mRemoteManager.call(jsonObject.toString(), callback);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 删除已授权人脸
     * @param devId 人脸识别摄像机的设备id
     * @param id face的id
     * @param callback 结果回调
     */
    public void delFace(String devId, String id, com.huawei.smarthome.plugin.communicate.ICallback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(AIDL_KEY_FUNC_NAME, AIDL_FUNC_DEL_FACE);
            // The camera's id reuses the devId key defined for controllers, and the face entry
            // goes under id.
            jsonObject.put(AIDL_KEY_IR_DEV_ID, devId);
            jsonObject.put(AIDL_KEY_ID, id);
            jsonObject.put(AIDL_KEY_ACCESS_ID, mAidlToken);

            if (null != mRemoteManager) {
                mRemoteManager.call(jsonObject.toString(), callback);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改已授权人脸名称
     * @param devId 人脸识别摄像机的设备id
     * @param id face的id
     * @param name 人名
     * @param callback 结果回调
     */
    public void modifyFaceName(String devId, String id, String name, com.huawei.smarthome.plugin.communicate.ICallback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Same keys as delFace, plus name for the new label.
            jsonObject.put(AIDL_KEY_FUNC_NAME, AIDL_FUNC_MODIFY_FACE_NAME);
            jsonObject.put(AIDL_KEY_IR_DEV_ID, devId);
            jsonObject.put(AIDL_KEY_ID, id);
            jsonObject.put(AIDL_KEY_NAME, name);
            jsonObject.put(AIDL_KEY_ACCESS_ID, mAidlToken);

            if (null != mRemoteManager) {
                mRemoteManager.call(jsonObject.toString(), callback);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除到访点
     * @param devId 设备id
     * @param id 到访点的id
     * @param callback 结果回调
     */
    public void delVisitPoint(String devId, String id, com.huawei.smarthome.plugin.communicate.ICallback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(AIDL_KEY_FUNC_NAME, AIDL_FUNC_DEL_VISIT_POINT);
            // Visit points use the same devId and id layout as faces.
            jsonObject.put(AIDL_KEY_IR_DEV_ID, devId);
            jsonObject.put(AIDL_KEY_ID, id);
            jsonObject.put(AIDL_KEY_ACCESS_ID, mAidlToken);

            if (null != mRemoteManager) {
                mRemoteManager.call(jsonObject.toString(), callback);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改到访点名称
     * @param devId 设备id
     * @param id 到访点的id
     * @param name 名称
     * @param callback 结果回调
     */
    public void modifyVisitPointName(String devId, String id, String name, com.huawei.smarthome.plugin.communicate.ICallback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(AIDL_KEY_FUNC_NAME, AIDL_FUNC_MODIFY_VISIT_POINT_NAME);
            // Same key layout as modifyFaceName, with the visit point's id and new name.
            jsonObject.put(AIDL_KEY_IR_DEV_ID, devId);
            jsonObject.put(AIDL_KEY_ID, id);
            jsonObject.put(AIDL_KEY_NAME, name);
            jsonObject.put(AIDL_KEY_ACCESS_ID, mAidlToken);

            if (null != mRemoteManager) {
                mRemoteManager.call(jsonObject.toString(), callback);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开华为商城
     * @param url 商城详情页的链接
     * @param callback 结果回调
     */
    public void openVmall(String url, com.huawei.smarthome.plugin.communicate.ICallback callback) {
        // Opens the page by starting an activity rather than sending JSON. The global webview
        // multiprocess setting picks which class of each pair is targeted.
        Intent intent = new Intent();

        try {
            if (isMultipleProcessOpened()) {
                intent.setComponent(new ComponentName(AIDL_PACKAGE_NAME, VMALL_DETAIL_SINGLE_PROCESS));
            } else {
                intent.setComponent(new ComponentName(AIDL_PACKAGE_NAME, VMALL_DETAIL_MULTIP_PROCESS));
            }
            // FLAG_ACTIVITY_NEW_TASK is needed because the stored context may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("extra_vmall_url", url);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            if (isMultipleProcessOpened()) {
                intent.setComponent(new ComponentName(AIDL_PACKAGE_NAME, MALL_DETAIL_SINGLE_PROCESS));
            } else {
                intent.setComponent(new ComponentName(AIDL_PACKAGE_NAME, MALL_DETAIL_MULTIP_PROCESS));
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("extra_vmall_url", url);
            context.startActivity(intent);
        }
    }

    /**
     * Key for a fixed product id that voiceConrol sends with every request.
     */
    private static final String key_device_prodid = "key_device_prodid";

    /**
     * 语音控制接口
     * @param callback 结果回调
     * @param isStartVoiceRecog 是否打开语音识别
     */
    public void voiceConrol(com.huawei.smarthome.plugin.communicate.ICallback callback, boolean isStartVoiceRecog) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(AIDL_KEY_FUNC_NAME, AIDL_FUNC_VOICE_CONTROL);
            jsonObject.put(key_device_prodid, "113J");
            jsonObject.put(AIDL_KEY_ACCESS_ID, mAidlToken);
            // Stored as a JSON boolean under isStartVoiceControl.
            jsonObject.put(AIDL_FUNC_VOICE_isStartVoiceControl, isStartVoiceRecog);

            if (null != mRemoteManager) {
                mRemoteManager.call(jsonObject.toString(), callback);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Scope value sent as pluginHmsScope by getHmsCode.
     */
    private static final String HW_GET_HMS_SCOPE = "https://smarthome.com/auth/smarthome/devices";

    /**
     * 获取鉴权码
     */
    public void getHmsCode(com.huawei.smarthome.plugin.communicate.ICallback callback, String pluginName) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(AIDL_KEY_FUNC_NAME, AIDL_FUNC_GET_HMS_CODE);
            jsonObject.put(AIDL_KEY_ACCESS_ID, mAidlToken);
            // Uses the pluginName argument, not the field set by bindService.
            jsonObject.put("subAppId", pluginName);
            jsonObject.put("pluginHmsScope", HW_GET_HMS_SCOPE);

            if (null != mRemoteManager) {
                mRemoteManager.call(jsonObject.toString(), callback);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the global webview_multiprocess setting, treating a missing value as 0 and any
     * non-zero value as enabled. It needs the context from bindService.
     */
    public boolean isMultipleProcessOpened() {
        return Settings.Global.getInt(context.getContentResolver(), "webview_multiprocess", 0) != 0;
    }
}
