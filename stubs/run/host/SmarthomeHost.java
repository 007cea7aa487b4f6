/*
 * Stand-in for the smart-home host app's side of its plug-in API: the host's remote-control service
 * (HostRemoteControlManager.HOST_SERVICE) that answers the JSON calls SmarthomeManager2 sends, from
 * the homes' rooms and devices it keeps, and the host's calls into the plug-in's RemoteControlService.
 *
 * start(app) registers the host's binder with Robolectric, so the plug-in's bindService reaches it;
 * the binder dies when another host starts or the Android environment (test) it was started in ends.
 * Auth codes handed out by getHmsCode stay in a static registry that the platform stand-in reads
 * (redeemCode) when the plug-in signs in with one.
 */
package host;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

import com.huawei.smarthome.plugin.communicate.HostRemoteControlManager;
import com.huawei.smarthome.plugin.communicate.IRemoteControlCallback;
import com.huawei.smarthome.plugin.communicate.PluginRemoteControlBinder;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import static org.robolectric.Shadows.shadowOf;

public final class SmarthomeHost {

    /** The host refused the call (unknown device, room, controller or function, missing field). */
    public static final int REFUSED = -1;
    /** The plug-in's service the host binds to call into the plug-in. */
    public static final String PLUGIN_SERVICE = "com.zendanor.video.remote.RemoteControlService";

    /** Auth codes handed out and not yet redeemed: code -> the sub-app it was issued to. */
    private static final Map<String, String> CODES = new ConcurrentHashMap<>();
    private static SmarthomeHost current;

    private final Application app;
    private final Set<String> rooms = new LinkedHashSet<>();
    private final Map<String, Device> devices = new LinkedHashMap<>();
    private IBinder pluginBinder;
    private JSONObject lastRequest;

    private final Binder binder = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            if (code != HostRemoteControlManager.CALL) {
                return false;
            }
            String[] answer = answer(data.readString());
            reply.writeInt(Integer.parseInt(answer[0]));
            reply.writeString(answer[1]);
            reply.writeString(answer[2]);
            return true;
        }

        @Override
        public boolean isBinderAlive() {
            return current == SmarthomeHost.this && RuntimeEnvironment.getApplication() == app;
        }
    };

    private SmarthomeHost(Application app) {
        this.app = app;
    }

    /** Starts the host for this Android environment; the plug-in's bindRemoteService now reaches it. */
    public static SmarthomeHost start(Application app) {
        current = new SmarthomeHost(app);
        shadowOf(app).setComponentNameAndServiceForBindService(HostRemoteControlManager.HOST_SERVICE, current.binder);
        return current;
    }

    /** The host started last (by the launcher or a test). */
    public static SmarthomeHost current() {
        return current;
    }

    /** True once for each code getHmsCode handed out: a code signs in one time. */
    public static boolean redeemCode(String code) {
        return code != null && CODES.remove(code) != null;
    }

    public SmarthomeHost addRoom(String room) {
        rooms.add(room);
        return this;
    }

    /** Adds a device of the home (in a room of the home, or none). */
    public SmarthomeHost addDevice(String id, String name, String room, String prodId) {
        Device device = new Device();
        device.name = name;
        device.prodId = prodId;
        if (room != null) {
            rooms.add(room);
            device.room = room;
        }
        devices.put(id, device);
        return this;
    }

    public boolean hasDevice(String id) {
        return devices.containsKey(id);
    }

    public String deviceName(String id) {
        return devices.get(id).name;
    }

    /** The last call the plug-in sent, as the host read it. */
    public JSONObject lastRequest() {
        return lastRequest;
    }

    /** Calls the plug-in's RemoteControlService as the host does: binds it once, then hands it the JSON. */
    public void callPlugin(String paramsJsonString, IRemoteControlCallback callback) throws ClassNotFoundException {
        if (pluginBinder == null) {
            Intent intent = new Intent().setClassName(app, PLUGIN_SERVICE);
            Class<? extends Service> cls = Class.forName(PLUGIN_SERVICE).asSubclass(Service.class);
            pluginBinder = Robolectric.buildService(cls, intent).create().get().onBind(intent);
        }
        ((PluginRemoteControlBinder) pluginBinder).call(paramsJsonString, callback);
    }

    /** Answers one call: {code, message, JSON result}. */
    private String[] answer(String json) {
        try {
            JSONObject req = new JSONObject(json);
            lastRequest = req;
            String function = req.getString("functionName");
            if (function.equals("getHmsCode")) {
                String code = UUID.randomUUID().toString().replace("-", "");
                CODES.put(code, req.getString("subAppId"));
                return ok(code, new JSONObject().put("code", code).put("scope", req.optString("pluginHmsScope")));
            } else if (function.equals("voiceControl")) {
                String prodId = req.getString("key_device_prodid");
                for (Device d : devices.values()) {
                    if (prodId.equals(d.prodId)) {
                        return ok(prodId, new JSONObject().put("started", req.getBoolean("isStartVoiceControl")));
                    }
                }
                return refused("no device of product " + prodId);
            } else if (function.equals("addIRController")) {
                String sn = req.getString("devSn");
                if (bySn(sn) != null || !devices.containsKey(req.getString("devParent"))) {
                    return refused("controller exists or no such parent device");
                }
                addDevice("ir-" + sn, req.getString("devName"), null, req.getString("devProdId"));
                devices.get("ir-" + sn).sn = sn;
                return ok("ir-" + sn, toJson("ir-" + sn));
            }
            // IR controllers are named by their sn, faces and visit points by devId, the rest by deviceId.
            String id = req.has("devSn") ? bySn(req.getString("devSn")) : req.optString("devId", req.optString("deviceId"));
            Device device = devices.get(id);
            if (device == null) {
                return refused("no such device " + id);
            }
            switch (function) {
                case "getDeviceName":
                    return ok(device.name, toJson(id));
                case "getDeviceRoomName":
                    return ok(device.room, toJson(id));
                case "setDeviceName":
                    device.name = req.getString("deviceName");
                    return ok(device.name, toJson(id));
                case "setDeviceRoomName":
                case "modifyIRControllerInfo":
                    String room = req.getString(req.has("roomName") ? "roomName" : "devLocation");
                    if (!rooms.contains(room)) {
                        return refused("no such room " + room);
                    }
                    device.room = room;
                    device.name = req.optString("devName", device.name);
                    return ok(room, toJson(id));
                case "deleteDevice":
                case "delIRController":
                    devices.remove(id);
                    return ok(id, new JSONObject().put("deviceId", id));
                case "syncIRController":
                    return device.sn == null ? refused("not an IR controller " + id) : ok(id, toJson(id));
                case "delFace":
                case "modifyFaceName":
                case "delVisitPoint":
                case "modifyVisitPointName":
                    Map<String, String> entries = function.contains("Face") ? device.faces : device.visitPoints;
                    String entry = req.getString("id");
                    if (function.startsWith("del")) {
                        entries.remove(entry);
                    } else {
                        entries.put(entry, req.getString("name"));
                    }
                    return ok(entry, new JSONObject().put("id", entry).put("name", entries.get(entry)));
                default:
                    return refused("unknown function " + function);
            }
        } catch (JSONException e) {
            return refused("bad request: " + e.getMessage());
        }
    }

    private String bySn(String sn) {
        for (Map.Entry<String, Device> e : devices.entrySet()) {
            if (sn.equals(e.getValue().sn)) {
                return e.getKey();
            }
        }
        return null;
    }

    private JSONObject toJson(String id) throws JSONException {
        Device d = devices.get(id);
        return new JSONObject().put("deviceId", id).put("deviceName", d.name).put("roomName", d.room).put("prodId", d.prodId);
    }

    private static String[] ok(String msg, JSONObject result) {
        return new String[]{String.valueOf(HostRemoteControlManager.SUCCESS), msg, result.toString()};
    }

    private static String[] refused(String msg) {
        return new String[]{String.valueOf(REFUSED), msg, null};
    }

    private static final class Device {
        String name;
        String room;
        String prodId;
        /** Set for IR controllers added through the plug-in. */
        String sn;
        final Map<String, String> faces = new LinkedHashMap<>();
        final Map<String, String> visitPoints = new LinkedHashMap<>();
    }
}
