/*
 * Stand-in for the camera: the device library velravik_sdk_device and the one C314 camera behind it
 * (a device, not rebuilt). ShadowBaseCmd hands it every command, ShadowDeviceManager the library's
 * set-up calls and the data callbacks the dispatchers register.
 */
package camera;

import com.velravik.sdk.device.bean.AvData;
import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.bean.CruisePlan;
import com.velravik.sdk.device.bean.Psp_PspInfo;
import com.velravik.sdk.device.bean.RecordInfo;
import com.velravik.sdk.device.bean.RecordPlan;
import com.velravik.sdk.device.callback.OnConnectionStatusCallback;
import com.velravik.sdk.device.callback.data.OnAudioDataCallback;
import com.velravik.sdk.device.callback.data.OnExtendDataCallback;
import com.velravik.sdk.device.callback.data.OnVideoDataCallback;
import com.velravik.sdk.device.constant.AlarmLevel;
import com.velravik.sdk.device.constant.DataCode;
import com.velravik.sdk.device.constant.DataType;
import com.velravik.sdk.device.constant.FlipType;
import com.velravik.sdk.device.constant.MotionTrackStatus;
import com.velravik.sdk.device.constant.MsgType;
import com.velravik.sdk.device.constant.PTZ;
import com.velravik.sdk.device.service.response.GetSafeGuardPlanResponse;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The camera. It answers with the status codes CmdExecutor checks (0 ok, -1 a command this camera
 * lacks or an unknown preset, 20181 talk-back already open, or a fault queued by failNext such as
 * 8009, 8020 or 2), keeps what set-commands set and answers get-commands from it (settings, keyed
 * "Stem.field" as GetX/SetX name them), holds a few SD-card recordings, keeps the talk-back audio it
 * is sent, and while live video, live sound, SD playback or a panorama drawing runs it pushes
 * generated packets (the synthetic stream of the README) into the callbacks on its own thread.
 * Tests reach it with Camera.get().
 */
public final class Camera {
    /** SD playback packets carry this channel, apart from the live channels 0 and 1. */
    public static final int PLAYBACK_CH_NO = 2;
    public static final int UNSUPPORTED = -1;
    public static final int TALK_ALREADY = 20181;
    private static final Camera CAMERA = new Camera();

    OnVideoDataCallback videoCallback;
    OnAudioDataCallback audioCallback;
    OnExtendDataCallback extendCallback;
    OnConnectionStatusCallback connectionCallback;
    String userId;
    byte[] bssid;

    private final Deque<Integer> faults = new ArrayDeque<>();
    private final Map<String, Integer> calls = new HashMap<>();
    private final Map<String, Object> settings = new HashMap<>();
    private final TreeMap<Integer, RecordPlan> recordPlans = new TreeMap<>();
    private final TreeMap<Integer, CruisePlan> cruisePlans = new TreeMap<>();
    private final TreeMap<Integer, Psp_PspInfo> presets = new TreeMap<>();
    private final Map<Integer, Object[]> presetAngles = new HashMap<>();
    private final List<long[]> recordings = new ArrayList<>();
    private final List<byte[]> talkBack = new ArrayList<>();
    private boolean talking;
    private DataCode audioCode;
    private Stream video;
    private Stream audio;
    private Stream playback;

    private Camera() {
        reset();
    }

    public static Camera get() {
        return CAMERA;
    }

    /**
     * Back to a camera fresh from the factory with three recordings in the last day (1 h, 3 h and
     * 26 h ago); the callbacks the plug-in registered stay.
     */
    public synchronized void reset() {
        stopStreams();
        faults.clear();
        calls.clear();
        recordings.clear();
        talkBack.clear();
        talking = false;
        audioCode = DataCode.PCM;
        defaults();
        long now = System.currentTimeMillis() / 1000;
        addRecording(now - 26 * 3600, 300);
        addRecording(now - 3 * 3600, 1800);
        addRecording(now - 3600, 600);
    }

    /** The factory settings (DeviceReset); the recordings stay. */
    private void defaults() {
        settings.clear();
        recordPlans.clear();
        cruisePlans.clear();
        presets.clear();
        presetAngles.clear();
        String[][] defaults = {{"BaseInfo.api_ver", "1.0.180801"}, {"NetInfo.ipaddr", "127.0.0.1"},
                {"Wifi.essid", "Home"}, {"Wifi.bssid", "00:11:22:33:44:55"}};
        for (String[] d : defaults) {
            settings.put(d[0], d[1]);
        }
        Object[] values = {"Flip.flip_type", FlipType.UPRIGHT, "LedStatus.status", 1, "Icr.mode", 3 /* auto */,
                "GestureCallStatus.mode", 0, "DevStatus.status", 0, "MotionTrackStatus.status", MotionTrackStatus.CLOSE,
                "DevDirection.angle_x", 180, "DevDirection.angle_y", 45, "CruiseConf.mode", 0, "CruiseConf.status", 0,
                "CruiseConf.has_status", true, "SafeGuardPlan.status", 0, "SafeGuardPlan.plan_counts", 0,
                "SafeGuardPlan.plans", new GetSafeGuardPlanResponse.SafeGuardPlan[0], "Video.video_quality", 60, "Wifi.rssi", -50,
                "BatteryStatus.battery_size", 100, "BatteryStatus.battery_free", 100, "Layout.chans", new int[]{1},
                "Layout.matrix_x", 1, "Layout.matrix_y", 1, "SdcStatus.status", 2, "SdcStatus.sdSize", 30000L,
                "SdcStatus.sdFree", 20000L, "SdcStatus.formatProgress", 0, "Alarm.has_baby_cry_detection", true,
                "Alarm.has_person_detection", true, "FuncList.methods", new String[]{"StartVideo", "StartAudio",
                "StartTalkBack", "PlayRecord", "PtzCtrl", "SetFlip", "SetLedStatus", "SetIcr", "SetAlarm",
                "SetRecordPlan", "SetPSP", "SetCruisePlan", "DrawPanoramic"}};
        for (int i = 0; i < values.length; i += 2) {
            settings.put((String) values[i], values[i + 1]);
        }
        for (String alarm : new String[]{"motion", "opensound", "openi2o", "smoke", "shadow", "other", "pir",
                "baby_cry", "person"}) {
            settings.put("Alarm." + alarm + "_detection", 0);
        }
    }

    /** The next commands answer these codes, one each, without acting. */
    public synchronized void failNext(int... codes) {
        for (int code : codes) {
            faults.add(code);
        }
    }

    /** How often the command class of that name reached the camera. */
    public synchronized int calls(String command) {
        Integer n = calls.get(command);
        return n == null ? 0 : n;
    }

    /** A setting, e.g. "Flip.flip_type", "LedStatus.status", "DevDirection.angle_x", "Alarm.motion_detection". */
    public synchronized Object setting(String key) {
        return settings.get(key);
    }

    public synchronized void setSetting(String key, Object value) {
        settings.put(key, value);
    }

    public synchronized List<RecordPlan> recordPlans() {
        return new ArrayList<>(recordPlans.values());
    }

    public synchronized List<CruisePlan> cruisePlans() {
        return new ArrayList<>(cruisePlans.values());
    }

    public synchronized List<Psp_PspInfo> presets() {
        return new ArrayList<>(presets.values());
    }

    /** The SD-card recordings, each {start, length} in seconds. */
    public synchronized List<long[]> recordings() {
        return new ArrayList<>(recordings);
    }

    public synchronized void addRecording(long startSeconds, long lengthSeconds) {
        recordings.add(new long[]{startSeconds, lengthSeconds});
        Collections.sort(recordings, (a, b) -> Long.compare(a[0], b[0]));
    }

    /** The phone's Wi-Fi BSSID as the library was given it (SdkManager.setWifiBSSID). */
    public byte[] bssid() {
        return bssid;
    }

    /** The talk-back packets the camera was sent, in order. */
    public synchronized List<byte[]> talkBack() {
        return new ArrayList<>(talkBack);
    }

    /** Codec of the live sound: PCM, or G711A for a camera whose record says so. */
    public synchronized void setAudioCode(DataCode code) {
        audioCode = code;
    }

    public synchronized boolean isStreaming(String kind) {
        Stream s = "video".equals(kind) ? video : "audio".equals(kind) ? audio : playback;
        return s != null && s.running;
    }

    /** The connection to the camera changes (the library tells the registered callback). */
    public void connectionChanged(String deviceId, int status) {
        if (connectionCallback != null) {
            connectionCallback.onChanged(deviceId, status);
        }
    }

    /** The library's single command entry: the command class's simple name and its three arguments. */
    synchronized int command(String name, CmdDeviceInfo info, Object request, Object response) {
        calls.put(name, calls(name) + 1);
        Integer fault = faults.poll();
        if (fault != null) {
            return fault;
        }
        String devId = info.getDevice_id();
        switch (name) {
            case "StartVideo":
                settings.put("Video.video_quality", get(request, "video_quality"));
                stop(video);
                video = new LiveVideo(devId, (Integer) get(request, "ch_no"));
                return 0;
            case "StopVideo":
                stop(video);
                return 0;
            case "StartAudio":
                stop(audio);
                audio = new LiveAudio(devId, (Integer) get(request, "ch_no"));
                return 0;
            case "StopAudio":
                stop(audio);
                return 0;
            case "StartTalkBack":
                if (talking) {
                    return TALK_ALREADY;
                }
                talking = true;
                return 0;
            case "StopTalkBack":
                talking = false;
                return 0;
            case "SendMediaData":
                AvData data = (AvData) get(request, "data");
                talkBack.add(Arrays.copyOf(data.getData(), data.getSize()));
                return 0;
            case "PlayRecord":
                stop(playback);
                playback = new Playback(devId, (Long) get(request, "time_stamp"));
                return 0;
            case "StopPlayRecord":
                stop(playback);
                return 0;
            case "CloseConn":
                stop(video);
                stop(playback);
                stop(audio);
                talking = false;
                return 0;
            case "CloseAllConn":
            case "DeviceReboot":
                stopStreams();
                talking = false;
                return 0;
            case "DeviceReset":
                stopStreams();
                defaults();
                return 0;
            case "GetRecordPeriod":
                return recordPeriod(request, response);
            case "RecordList":
                return recordList(request, response);
            case "SdFormat":
                recordings.clear();
                settings.put("SdcStatus.status", 3);
                settings.put("SdcStatus.formatProgress", 0);
                settings.put("SdcStatus.sdFree", settings.get("SdcStatus.sdSize"));
                return 0;
            case "GetSdcStatus":
                fill(response, "SdcStatus");
                if ((Integer) settings.get("SdcStatus.status") == 3) {
                    int progress = (Integer) settings.get("SdcStatus.formatProgress") + 50;
                    settings.put("SdcStatus.formatProgress", progress);
                    settings.put("SdcStatus.status", progress >= 100 ? 2 : 3);
                }
                return 0;
            case "PtzCtrl":
                return ptz((PTZ) get(request, "code"));
            case "SetPSP":
                Psp_PspInfo psp = copy((Psp_PspInfo) get(request, "psp"), new Psp_PspInfo());
                presets.put(psp.getPsp_id(), psp);
                presetAngles.put(psp.getPsp_id(), new Object[]{settings.get("DevDirection.angle_x"),
                        settings.get("DevDirection.angle_y")});
                return 0;
            case "GetPSP":
                set(response, "psp", presets.values().toArray(new Psp_PspInfo[0]));
                return 0;
            case "CallPSP":
                Object[] angles = presetAngles.get((Integer) get(request, "psp_id"));
                if (angles == null) {
                    return UNSUPPORTED;
                }
                settings.put("DevDirection.angle_x", angles[0]);
                settings.put("DevDirection.angle_y", angles[1]);
                return 0;
            case "GetPspImage":
                set(response, "image", new String[]{"psp_" + get(request, "psp_id") + ".jpg"});
                return 0;
            case "SetRecordPlan":
                RecordPlan plan = ((RecordPlan) get(request, "recordPlan")).copy();
                recordPlans.put(plan.getRecord_no(), plan);
                return 0;
            case "GetRecordPlan":
                List<RecordPlan> plans = new ArrayList<>();
                for (RecordPlan p : recordPlans.values()) {
                    plans.add(p.copy());
                }
                set(response, "rec_plans", plans);
                set(response, "rec_plans_count", plans.size());
                return 0;
            case "SetCruisePlan":
                CruisePlan cruise = copy((CruisePlan) get(request, "cruisePlan"), new CruisePlan());
                cruisePlans.put((Integer) get(cruise, "plan_no"), cruise);
                return 0;
            case "GetCruisePlan":
                CruisePlan[] cruises = new CruisePlan[cruisePlans.size()];
                int i = 0;
                for (CruisePlan c : cruisePlans.values()) {
                    cruises[i++] = copy(c, new CruisePlan());
                }
                set(response, "cr_plans", cruises);
                set(response, "cr_plans_count", cruises.length);
                return 0;
            case "SetSafeGuardPlan":
                Object[] guards = (Object[]) get(request, "plans");
                settings.put("SafeGuardPlan.status", get(request, "status"));
                settings.put("SafeGuardPlan.plans", guards);
                settings.put("SafeGuardPlan.plan_counts", guards == null ? 0 : guards.length);
                guardLevels(get(request, "item"), true);
                return 0;
            case "GetSafeGuardPlan":
                fill(response, "SafeGuardPlan");
                set(response, "item", guardLevels(new GetSafeGuardPlanResponse.SafeGuardItem(), false));
                return 0;
            case "DrawPanoramic":
                new Panorama(devId, (Integer) get(request, "total"), (Integer) get(request, "draw_id"));
                return 0;
            case "GetConnectionInfo":
                set(response, "user_ids_count", 1);
                set(response, "user_ids", new String[]{userId == null ? "" : userId});
                set(response, "user_avstatus", new int[]{1 | (isStreaming("video") ? 2 : 0)});
                return 0;
            case "SetChan":
            case "SetChanADV":
                store("Layout", request);
                return 0;
            default:
                if (name.startsWith("Set") && settingsStem(name.substring(3))) {
                    store(name.substring(3), request);
                    return 0;
                }
                if (name.startsWith("Get") && settingsStem(name.substring(3))) {
                    fill(response, name.substring(3));
                    return 0;
                }
                return UNSUPPORTED;
        }
    }

    private boolean settingsStem(String stem) {
        for (String key : settings.keySet()) {
            if (key.startsWith(stem + ".")) {
                return true;
            }
        }
        return false;
    }

    /** Keeps each field of a set-request; a has_x flag that is false means x is not given. */
    private void store(String stem, Object request) {
        for (Field f : request.getClass().getDeclaredFields()) {
            String n = f.getName();
            Object hasFlag = fieldOf(request.getClass(), "has_" + n) == null ? null : get(request, "has_" + n);
            Object value = get(request, n);
            if (n.startsWith("has_") || n.equals("ch_no") || n.equals("channelNo") || value == null
                    || Boolean.FALSE.equals(hasFlag)) {
                continue;
            }
            settings.put(stem + "." + n, value instanceof AlarmLevel ? ((AlarmLevel) value).getIntVal() : value);
        }
    }

    /** Answers a get-command: every response field that has a setting of that name. */
    private void fill(Object response, String stem) {
        for (Class<?> c = response.getClass(); c != Throwable.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                Object value = settings.get(stem + "." + f.getName());
                if (value != null) {
                    set(response, f.getName(), value);
                }
            }
        }
    }

    /** A guard plan's detection levels (x_det) are the camera's Alarm.x_detection settings: stores or reads them. */
    private Object guardLevels(Object item, boolean store) {
        for (Field f : item == null ? new Field[0] : item.getClass().getDeclaredFields()) {
            String key = "Alarm." + f.getName() + "ection";
            if (!Modifier.isStatic(f.getModifiers()) && settings.containsKey(key)) {
                if (store) {
                    settings.put(key, get(item, f.getName()));
                } else {
                    set(item, f.getName(), settings.get(key));
                }
            }
        }
        return item;
    }

    private int ptz(PTZ code) {
        String n = code.name();
        if (code == PTZ.LOCk || code == PTZ.UNLOCK) {
            settings.put("Ptz.locked", code == PTZ.LOCk);
            return 0;
        }
        int x = (Integer) settings.get("DevDirection.angle_x");
        int y = (Integer) settings.get("DevDirection.angle_y");
        x += n.endsWith("LEFT") ? -5 : n.endsWith("RIGHT") ? 5 : 0;
        y += n.contains("UP") ? 5 : n.contains("DOWN") ? -5 : 0;
        settings.put("DevDirection.angle_x", (x + 360) % 360);
        settings.put("DevDirection.angle_y", Math.max(0, Math.min(90, y)));
        return 0;
    }

    /** status[i] is 1 when a recording overlaps period i of [start_time, end_time) (ms). */
    private int recordPeriod(Object request, Object response) {
        long start = (Long) get(request, "start_time");
        long period = (Long) get(request, "period");
        int[] status = new int[(int) (((Long) get(request, "end_time") - start) / period)];
        for (int i = 0; i < status.length; i++) {
            long from = start + i * period;
            for (long[] r : recordings) {
                if (r[0] * 1000 < from + period && (r[0] + r[1]) * 1000 > from) {
                    status[i] = 1;
                }
            }
        }
        set(response, "status", status);
        return 0;
    }

    /** Up to get_num recordings that end after last_time (s), oldest first. */
    private int recordList(Object request, Object response) {
        List<RecordInfo> list = new ArrayList<>();
        for (long[] r : recordings) {
            if (r[0] + r[1] > (Long) get(request, "last_time") && list.size() < (Integer) get(request, "get_num")) {
                RecordInfo info = new RecordInfo();
                info.setStart_time(r[0]);
                info.setLength(r[1]);
                list.add(info);
            }
        }
        set(response, "rec_lists", list.toArray(new RecordInfo[0]));
        return 0;
    }

    synchronized void stopStreams() {
        stop(video);
        stop(audio);
        stop(playback);
    }

    private static void stop(Stream stream) {
        if (stream != null) {
            stream.running = false;
        }
    }

    private static <T> T copy(T from, T to) {
        for (Field f : from.getClass().getDeclaredFields()) {
            set(to, f.getName(), get(from, f.getName()));
        }
        return to;
    }

    private static Field fieldOf(Class<?> c, String name) {
        for (; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        return null;
    }

    /** Reads a field as the library does through JNI. */
    static Object get(Object o, String name) {
        try {
            return fieldOf(o.getClass(), name).get(o);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void set(Object o, String name, Object value) {
        try {
            fieldOf(o.getClass(), name).set(o, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A video packet of STREAM.md: "VRK1", width, height, index, capture time, filler. */
    static AvData videoPacket(int chNo, int index, long captureMs) {
        boolean key = index % 25 == 0;
        ByteBuffer b = ByteBuffer.allocate((key ? 2000 : 600) + index % 7 * 10);
        b.put("VRK1".getBytes()).putInt(640).putInt(360).putInt(index).putLong(captureMs);
        AvData data = avData(chNo, b.array(), DataCode.H264, DataType.VIDEO_DATA, (int) captureMs);
        data.setKey_frame(key ? 1 : 0);
        return data;
    }

    private static AvData avData(int chNo, byte[] bytes, DataCode code, DataType type, int timeStamp) {
        AvData data = new AvData();
        data.setCh_no(chNo);
        data.setData(bytes);
        data.setSize(bytes.length);
        data.setData_code(code);
        data.setData_type(type);
        data.setTime_stamp(timeStamp);
        return data;
    }

    /** G.711 a-law of one 16-bit sample. */
    private static byte alaw(int pcm) {
        pcm >>= 3;
        int mask = 0xD5;
        if (pcm < 0) {
            mask = 0x55;
            pcm = -pcm - 1;
        }
        int seg = 0;
        while (seg < 8 && pcm > (0x20 << seg) - 1) {
            seg++;
        }
        if (seg >= 8) {
            return (byte) (0x7F ^ mask);
        }
        return (byte) (((seg << 4) | ((seg < 2 ? pcm >> 1 : pcm >> seg) & 0x0F)) ^ mask);
    }

    /** A thread pushing one packet each period until stopped or step() says it is done. */
    private abstract static class Stream extends Thread {
        volatile boolean running = true;
        final String devId;
        private final long periodMs;

        Stream(String devId, long periodMs) {
            this.devId = devId;
            this.periodMs = periodMs;
            setDaemon(true);
        }

        abstract boolean step();

        @Override
        public void run() {
            while (running && step()) {
                try {
                    Thread.sleep(periodMs);
                } catch (InterruptedException e) {
                    return;
                }
            }
            running = false;
        }
    }

    private final class LiveVideo extends Stream {
        private final int chNo;
        private int index;

        LiveVideo(String devId, int chNo) {
            super(devId, 40);
            this.chNo = chNo;
            start();
        }

        @Override
        boolean step() {
            if (videoCallback != null) {
                videoCallback.onRecieve(devId, MsgType.video_stream, videoPacket(chNo, index++, System.currentTimeMillis()));
            }
            return true;
        }
    }

    /** 20 ms of a 400 Hz tone at 8 kHz: 320 bytes of PCM, or 160 of G711A. */
    private final class LiveAudio extends Stream {
        private final int chNo;
        private final DataCode code = audioCode;
        private int sample;

        LiveAudio(String devId, int chNo) {
            super(devId, 20);
            this.chNo = chNo;
            start();
        }

        @Override
        boolean step() {
            boolean g711 = code == DataCode.G711A;
            byte[] bytes = new byte[g711 ? 160 : 320];
            for (int i = 0; i < 160; i++, sample++) {
                int v = (int) (8000 * Math.sin(2 * Math.PI * 400 * sample / 8000));
                if (g711) {
                    bytes[i] = alaw(v);
                } else {
                    bytes[2 * i] = (byte) v;
                    bytes[2 * i + 1] = (byte) (v >> 8);
                }
            }
            if (audioCallback != null) {
                audioCallback.onRecieve(devId, MsgType.audio_stream,
                        avData(chNo, bytes, code, DataType.AUDIO_DATA, (int) System.currentTimeMillis()));
            }
            return true;
        }
    }

    /** The recordings from a time on, frame by frame, skipping the gaps between them. */
    private final class Playback extends Stream {
        private long captureMs;
        private int index;

        Playback(String devId, long fromSeconds) {
            super(devId, 40);
            captureMs = fromSeconds * 1000;
            start();
        }

        @Override
        boolean step() {
            long[] rec = null;
            synchronized (Camera.this) {
                for (long[] r : recordings) {
                    if ((r[0] + r[1]) * 1000 > captureMs) {
                        rec = r;
                        break;
                    }
                }
            }
            if (rec == null) {
                return false;
            }
            captureMs = Math.max(captureMs, rec[0] * 1000);
            if (videoCallback != null) {
                videoCallback.onRecieve(devId, MsgType.video_stream, videoPacket(PLAYBACK_CH_NO, index++, captureMs));
            }
            captureMs += 40;
            return true;
        }
    }

    /** total pictures of the panorama, as extended data laid out the way PanoramaPresenter reads it. */
    private final class Panorama extends Stream {
        private final int total;
        private final int drawId;
        private int picture;

        Panorama(String devId, int total, int drawId) {
            super(devId, 100);
            this.total = total;
            this.drawId = drawId;
            start();
        }

        @Override
        boolean step() {
            byte[] pic = videoPacket(1, picture++ * 25, System.currentTimeMillis()).getData();
            ByteBuffer b = ByteBuffer.allocate(46 + pic.length);
            b.position(15);
            b.putShort((short) 1).putInt(0).put((byte) 0);
            b.putInt(Integer.reverseBytes(2)).put((byte) 0).put((byte) drawId).put((byte) 0);
            b.putInt(Integer.reverseBytes(1)).put((byte) 0).put((byte) total);
            b.putInt(Integer.reverseBytes(1)).put((byte) 0).put((byte) picture);
            b.position(b.position() + 5);
            b.put(pic);
            if (extendCallback != null) {
                extendCallback.onRecieve(devId, MsgType.dana_data, b.array());
            }
            return picture < total;
        }
    }
}
