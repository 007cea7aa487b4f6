/*
 * Holds one platform device's description: identity and names, ownership, product classes and
 * feature flags, online state, audio settings, and the permissions a shared user was given.
 * getDeviceType folds the product classes and the fish-eye feature into the device layer's
 * DeviceType. The getCmdDeviceInfo overloads build a fresh CmdDeviceInfo from that type, the alias
 * and a connection way, for commands or talk-back. createDefaultInfraredSubDevice makes a device
 * tied to a hub by copying some of the hub's fields. The product and feature lists are kept
 * non-null so the type checks can call contains on them.
 */
package com.velravik.sdk.platform.entity.device;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.constant.ConnectWay;
import com.velravik.sdk.device.constant.DeviceType;
import com.velravik.sdk.device.constant.LiveType;
import com.velravik.sdk.platform.constant.device.AssuranceServState;
import com.velravik.sdk.platform.constant.device.Feature;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.entity.device.extend.AudioTrackExtendData;
import com.velravik.sdk.platform.entity.v5.PlugDevStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * A device of the signed-in user as the platform describes it; DeviceCache keeps one per id.
 */
public class Device {
    private String deviceId;
    private String alias;
    private String ownerAlias;
    private String ownerName;
    private boolean owner;
    /**
     * Starts empty, and setProductTypes swaps null for a new empty list, so getDeviceType can call
     * contains without a null check; the getter hands out this same list, so changing the returned
     * list changes the device.
     */
    private List<ProductType> productTypes = new ArrayList<>();
    /**
     * Kept non-null the same way as productTypes; getDeviceType reads only FISH_EYE from it.
     */
    private List<Feature> features = new ArrayList<>();
    /**
     * A device counts as offline until told otherwise; createDefaultInfraredSubDevice copies this
     * value from the hub.
     */
    private OnlineType onlineType = OnlineType.OFFLINE;
    /**
     * Defaults to one channel until setChannelNum is called.
     */
    private int channelNum = 1;
    /**
     * Null for an ordinary device; createDefaultInfraredSubDevice sets it to the hub's id, which
     * is how a sub-device points at its hub.
     */
    private String hubDeviceId;
    /**
     * Starts at -1 until setIndexOfIrSub is called.
     */
    private int indexOfIrSub = -1;
    private List<String> thumbUrls;
    private AssuranceServState servState = AssuranceServState.UNKNOWN;
    private DeviceExtendData extendData;
    /**
     * Final and created with the device, so getAudioTrackExtendData and getAudioTrackSampleRate
     * never meet null. The track and record sides are separate instances, so a sample rate set on
     * one does not change the other.
     */
    private final AudioTrackExtendData audioTrackExtendData = new AudioTrackExtendData();
    private final AudioTrackExtendData audioRecordExtendData = new AudioTrackExtendData();
    private int fisheyeCutRadius;
    private List<String> voiceAbilityList;
    private String photoUrl;
    private String mac;
    private int upgradeMethod;
    private PlugDevStatus plugDevStatus;
    private boolean supportLedSwitchControl;
    private boolean supportMotionTrackControl;
    private boolean supportCheckSdcardRecordPeriod;
    private boolean supportMulitSdcardRecordPlan;
    private boolean supportElecEnlarge;
    private boolean supportPsp;
    private boolean supportSecurityPlanControl;
    private boolean supportDevWaringToneControl;
    private boolean portrait;
    /** What the owner allowed a shared user, and since when (ms). */
    private boolean alarmPushPermission;
    /**
     * Written only together with alarmPushPermission, by setAlarmPushPermission, so the flag and
     * its time always come from the same call.
     */
    private long alarmPushPermissionTime;
    private boolean cloudWatchPermission;
    private long cloudWatchPermissionTime;
    /**
     * Unlike the alarm and cloud-watch grants, this and settingsPermission keep no time.
     */
    private boolean sdCloudWatchPermission;
    private boolean settingsPermission;

    /**
     * Leaves deviceId null; every other field keeps its initializer, such as OFFLINE, one channel
     * and empty lists.
     */
    public Device() {
    }

    public Device(String deviceId) {
        this.deviceId = deviceId;
    }

    /** An infrared remote learned by a hub: it lives under the hub and shares its state. */
    public static Device createDefaultInfraredSubDevice(Device hub) {
        // The new device has no deviceId of its own and empty product and feature lists, so its
        // getDeviceType is IPC. The hub's id, ownership, online state and owner alias are copied
        // once here, so a later change on the hub is not seen by the sub-device.
        Device device = new Device();
        device.hubDeviceId = hub.getDeviceId();
        device.owner = hub.owner;
        device.onlineType = hub.onlineType;
        device.ownerAlias = hub.ownerAlias;
        return device;
    }

    /** The kind of camera the device layer talks to, from the product classes and features. */
    public DeviceType getDeviceType() {
        // Checks run in a fixed order and the first hit wins: NVR, DVR, doorbell, garage door,
        // hub, then the fish-eye feature, else IPC. For example, classes [DVR, NVR] give NVR. A
        // doorbell whose features include FISH_EYE stays RING, because product classes are tested
        // before features. Empty lists give IPC.
        if (productTypes.contains(ProductType.NVR)) {
            return DeviceType.NVR;
        } else if (productTypes.contains(ProductType.DVR)) {
            return DeviceType.DVR;
        } else if (productTypes.contains(ProductType.DOORBELL)) {
            return DeviceType.RING;
        } else if (productTypes.contains(ProductType.VISUAL_GARAGE_DOOR)) {
            return DeviceType.GARAGE_DOOR_OPENER_WITH_CAMERA;
        } else if (productTypes.contains(ProductType.HUB)) {
            return DeviceType.IPC_HUB;
        } else if (features.contains(Feature.FISH_EYE)) {
            return DeviceType.FISH_EYE_IPC;
        }
        return DeviceType.IPC;
    }

    /** The device as a command to it names it, over the command connection. */
    public CmdDeviceInfo getCmdDeviceInfo() {
        // Recomputes the type on every call, so it follows later changes to the product classes or
        // features.
        return getCmdDeviceInfo(getDeviceType(), ConnectWay.CMD);
    }

    /** Over the audio (talk-back) connection when audio is true, else the command connection. */
    public CmdDeviceInfo getCmdDeviceInfo(boolean audio) {
        return getCmdDeviceInfo(getDeviceType(), audio ? ConnectWay.AUDIO : ConnectWay.CMD);
    }

    /**
     * Builds a new CmdDeviceInfo on every call, so callers may change the result without touching
     * the device; the name comes from alias, so it is null when no alias was set.
     */
    public CmdDeviceInfo getCmdDeviceInfo(DeviceType deviceType, ConnectWay connectWay) {
        CmdDeviceInfo info = new CmdDeviceInfo();
        info.setDevice_id(deviceId);
        info.setDevice_name(alias);
        info.setDevice_pass("");
        info.setDevice_type(deviceType);
        // The live type is always NORMAL, whatever the device type.
        info.setLive_type(LiveType.NORMAL);
        info.setConnectWay(connectWay);
        return info;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getOwnerAlias() {
        return ownerAlias;
    }

    public void setOwnerAlias(String ownerAlias) {
        this.ownerAlias = ownerAlias;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    /** Whether the signed-in user owns the device (else it was shared with them). */
    public boolean isOwner() {
        return owner;
    }

    public void setOwner(boolean owner) {
        this.owner = owner;
    }

    public List<ProductType> getProductTypes() {
        return productTypes;
    }

    public void setProductTypes(List<ProductType> productTypes) {
        // Null is replaced with a new empty list to keep the non-null rule getDeviceType relies
        // on; a non-null list is stored as given, not copied.
        this.productTypes = productTypes == null ? new ArrayList<ProductType>() : productTypes;
    }

    public List<Feature> getFeatures() {
        return features;
    }

    public void setFeatures(List<Feature> features) {
        // Same null rule as setProductTypes.
        this.features = features == null ? new ArrayList<Feature>() : features;
    }

    public OnlineType getOnlineType() {
        return onlineType;
    }

    public void setOnlineType(OnlineType onlineType) {
        this.onlineType = onlineType;
    }

    public int getChannelNum() {
        return channelNum;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    public String getHubDeviceId() {
        return hubDeviceId;
    }

    public void setIndexOfIrSub(int indexOfIrSub) {
        this.indexOfIrSub = indexOfIrSub;
    }

    public List<String> getThumbUrls() {
        return thumbUrls;
    }

    public AssuranceServState getServState() {
        return servState;
    }

    public DeviceExtendData getExtendData() {
        return extendData;
    }

    public void setExtendData(DeviceExtendData extendData) {
        this.extendData = extendData;
    }

    public AudioTrackExtendData getAudioTrackExtendData() {
        return audioTrackExtendData;
    }

    public AudioTrackExtendData getAudioRecordExtendData() {
        return audioRecordExtendData;
    }

    /**
     * Reads through to the track-side extend data, so it reflects the latest value set there.
     */
    public int getAudioTrackSampleRate() {
        return audioTrackExtendData.getSampleRate();
    }

    public int getAudioRecordSampleRate() {
        return audioRecordExtendData.getSampleRate();
    }

    public int getFisheyeCutRadius() {
        return fisheyeCutRadius;
    }

    public void setFisheyeCutRadius(int fisheyeCutRadius) {
        this.fisheyeCutRadius = fisheyeCutRadius;
    }

    public void setVoiceAbilityList(List<String> voiceAbilityList) {
        this.voiceAbilityList = voiceAbilityList;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setUpgradeMethod(int upgradeMethod) {
        this.upgradeMethod = upgradeMethod;
    }

    public PlugDevStatus getPlugDevStatus() {
        return plugDevStatus;
    }

    public void setPlugDevStatus(PlugDevStatus plugDevStatus) {
        this.plugDevStatus = plugDevStatus;
    }

    public boolean isSupportLedSwitchControl() {
        return supportLedSwitchControl;
    }

    public void setSupportLedSwitchControl(boolean support) {
        this.supportLedSwitchControl = support;
    }

    public void setSupportMotionTrackControl(boolean support) {
        this.supportMotionTrackControl = support;
    }

    public boolean isSupportCheckSdcardRecordPeriod() {
        return supportCheckSdcardRecordPeriod;
    }

    public void setSupportCheckSdcardRecordPeriod(boolean support) {
        this.supportCheckSdcardRecordPeriod = support;
    }

    public boolean isSupportMulitSdcardRecordPlan() {
        return supportMulitSdcardRecordPlan;
    }

    public void setSupportMulitSdcardRecordPlan(boolean support) {
        this.supportMulitSdcardRecordPlan = support;
    }

    public void setSupportElecEnlarge(boolean support) {
        this.supportElecEnlarge = support;
    }

    public boolean isSupportPsp() {
        return supportPsp;
    }

    public void setSupportPsp(boolean support) {
        this.supportPsp = support;
    }

    public void setSupportSecurityPlanControl(boolean support) {
        this.supportSecurityPlanControl = support;
    }

    public void setSupportDevWaringToneControl(boolean support) {
        this.supportDevWaringToneControl = support;
    }

    public boolean isPortrait() {
        return portrait;
    }

    public void setPortrait(boolean portrait) {
        this.portrait = portrait;
    }

    public boolean hasAlarmPushPermission() {
        return alarmPushPermission;
    }

    public long getAlarmPushPermissionTime() {
        return alarmPushPermissionTime;
    }

    /**
     * Flag and time are set in one call; passing false still stores the given time.
     */
    public void setAlarmPushPermission(boolean given, long time) {
        this.alarmPushPermission = given;
        this.alarmPushPermissionTime = time;
    }

    public boolean hasCloudWatchPermission() {
        return cloudWatchPermission;
    }

    public long getCloudWatchPermissionTime() {
        return cloudWatchPermissionTime;
    }

    public void setCloudWatchPermission(boolean given, long time) {
        this.cloudWatchPermission = given;
        this.cloudWatchPermissionTime = time;
    }

    public boolean hasSdCloudWatchPermission() {
        return sdCloudWatchPermission;
    }

    public void setSdCloudWatchPermission(boolean given) {
        this.sdCloudWatchPermission = given;
    }

    public boolean hasSettingsPermission() {
        return settingsPermission;
    }

    public void setSettingsPermission(boolean given) {
        this.settingsPermission = given;
    }
}
