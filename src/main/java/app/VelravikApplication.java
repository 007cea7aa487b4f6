package app;

import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.SdkBuilder;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.utils.MetaDataUtil;
import com.velravik.ui.Media;
import com.zendanor.video.base.context.BaseApplication;
import com.zendanor.video.device.presenter2.DeviceType2;
import com.zendanor.video.remote.DeleteShareListener;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * The plug-in's application. It holds what the host hands the entry activity for the one camera
 * (ids, name, room, role, invoke intent...) and what the plug-in learns while it runs.
 */
public class VelravikApplication extends BaseApplication {

    /** The pictures the camera takes, turning, to draw its panorama. */
    public static final int panoramaTotal = 12;

    private static VelravikApplication application;

    /**
     * The media the gallery pages through (a capture, the local files, a message's picture);
     * whoever opens the gallery sets it and passes the index to show.
     */
    public static LinkedList<Media> mediaList;
    /**
     * Names of known faces by face image id (face settings fill it, the message list reads it).
     */
    public static Map<String, String> faceUserNames = new HashMap<>();

    private DeviceType2 deviceType;
    private String deviceUuid;
    private String deviceSn;
    private String deviceName;
    private String deviceRoomName;
    private String[] roomList;
    private String macAddress;
    private String deviceToken;
    private String invokeIntent;
    private String extras;
    private String userRole;
    private String sdkVersion;
    private boolean hasDeviceNewVersion;
    private String openId;
    private String hmsCode;
    private boolean aiProtocolAccepted;
    private DeleteShareListener deleteShareListener;
    private boolean cameraOn;

    public static VelravikApplication getInstance() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        // The SDK is installed once per process.
        if (Velravik.get().getBuilder() == null) {
            SdkBuilder.initialize(this);
        }
    }

    /**
     * The user-directory key: the signed-in platform user's account name.
     */
    public String getUserAccount() {
        return UserCache.getCache().getUser().getUserAccountName();
    }

    /**
     * The SDK's client id (manifest meta-data).
     */
    public String getClientId() {
        return MetaDataUtil.getClientId(this);
    }

    /**
     * Whether the camera's picture is on (not in privacy mode), as the settings screen last saw it.
     */
    public void setCameraOn(boolean cameraOn) {
        this.cameraOn = cameraOn;
    }

    /**
     * Face recognition is a cloud function the host does not announce for this camera: the AI
     * settings keep its rows hidden.
     */
    public boolean supportsFaceRecognition() {
        return false;
    }

    /**
     * The host hands this camera no IR remote control (its rows open nothing yet), so their rows stay
     * hidden.
     */
    public boolean isRemoteEnabled() {
        return false;
    }

    public DeviceType2 getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(DeviceType2 deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceUuid() {
        return deviceUuid;
    }

    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    /**
     * The camera's device id (Context.getDeviceId() is Android's own virtual-device id).
     */
    public String getDeviceSn() {
        return deviceSn;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceRoomName() {
        return deviceRoomName;
    }

    public void setDeviceRoomName(String deviceRoomName) {
        this.deviceRoomName = deviceRoomName;
    }

    public String[] getRoomList() {
        return roomList;
    }

    public void setRoomList(String[] roomList) {
        this.roomList = roomList;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    /**
     * The host's access id for this device: SmarthomeManager2.getInstance takes it as its token,
     * and every call to the host carries it as "accessId".
     */
    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    /**
     * What the host asked the plug-in to open (invoke_ai_control, add_psp, add_remote_control).
     */
    public String getInvokeIntent() {
        return invokeIntent;
    }

    public void setInvokeIntent(String invokeIntent) {
        this.invokeIntent = invokeIntent;
    }

    public String getExtras() {
        return extras;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public boolean hasDeviceNewVersion() {
        return hasDeviceNewVersion;
    }

    public void setHasDeviceNewVersion(boolean hasDeviceNewVersion) {
        this.hasDeviceNewVersion = hasDeviceNewVersion;
    }

    /**
     * The host user's open id.
     */
    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /**
     * The authorisation code the host last handed out for signing in to the platform.
     */
    public String getHmsCode() {
        return hmsCode;
    }

    public void setHmsCode(String hmsCode) {
        this.hmsCode = hmsCode;
    }

    public boolean isAiProtocolAccepted() {
        return aiProtocolAccepted;
    }

    public void setAiProtocolAccepted(boolean aiProtocolAccepted) {
        this.aiProtocolAccepted = aiProtocolAccepted;
    }

    public DeleteShareListener getDeleteShareListener() {
        return deleteShareListener;
    }

    public void setDeleteShareListener(DeleteShareListener deleteShareListener) {
        this.deleteShareListener = deleteShareListener;
    }

    /** The device a screen works on; the live screen clears it before it opens the settings. */
    private com.velravik.sdk.platform.entity.device.Device currentDevice;

    public void setCurrentDevice(com.velravik.sdk.platform.entity.device.Device currentDevice) {
        this.currentDevice = currentDevice;
    }
}
