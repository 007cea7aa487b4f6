/*
 * Turns a device-info response into cached device state. createBy first refreshes DeviceCache with
 * the response body. It then writes the third-party owner alias, the hardware and software feature
 * flags, the product-config audio and fisheye settings and the binding status onto the cached
 * Device. The product_config string is a JSON object whose values are walked three times: once for
 * "hw_feature", once for "sw_feature" and once by fillProductConfig for per-device settings. The
 * later steps read the Device back out of DeviceCache by device_id, so they rely on the cache
 * update having run first.
 */
package com.velravik.sdk.platform.result.v5.deviceinfo;

import android.text.TextUtils;

import com.velravik.sdk.device.constant.DataCode;
import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.constant.device.Feature;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.v5.PlugDevStatus;
import com.velravik.sdk.platform.response.v5.deviceinfo.PlugGetDeviceInfoResponse;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PlugGetDeviceInfoResult extends PlatformApiResult<PlugGetDeviceInfoResponse> {

  /**
   * Device read back from DeviceCache after the cache update; createBy applies the alias, feature
   * flags and plug status to this object, and getmDevice returns it.
   */
  private Device mDevice;
  /**
   * True only when the body's device_owner is exactly 1; any other value, or a null body, leaves
   * it false.
   */
  private boolean isMyDevice;
  /**
   * Copied unchanged from device_num; the getter's comment describes it as the number of people
   * who own the device.
   */
  private int deviceNum;
  private PlugDevStatus plugDevStatus;
  List<GetProductConfigResult.ProductConfig> productConfigs;
  //第三方帐号里的设备nickname
  private String deviceThirdOwnerName;

  public String getDeviceThirdOwnerName() {
    return deviceThirdOwnerName;
  }

  /**
   * createBy runs straight after the base constructor, so the getters are filled once construction
   * returns; with a null body every field keeps its default of null, false or 0.
   */
  public PlugGetDeviceInfoResult(PlugGetDeviceInfoResponse response) {
    super(response);
    createBy(response);
  }

  @Override
  public void createBy(PlugGetDeviceInfoResponse response) {
    // Everything below depends on the body; a missing body leaves the cache untouched.
    if (response.body != null) {
      //update my device info cache
      ArrayList<PlugGetDeviceInfoResponse.PlugDeviceInfo> deviceInfoList = new ArrayList<>();
      // The single body is wrapped in a list because removeDeletePlugDevice takes a list of device
      // infos; it runs before updateDevice stores this body.
      deviceInfoList.add(response.body);
      //judge whether should remove cache.
      DeviceCache.getInstance().removeDeletePlugDevice(deviceInfoList);
      DeviceCache.getInstance().updateDevice(response.body);

      // Read back after updateDevice so the lookup sees the entry this response just wrote.
      mDevice = DeviceCache.getInstance().getDevice(response.body.device_id);
      //若owner_third_account是一个列表，那么是否需要获得其中某一个或所有带nick_name信息的列表
      if (response.body.owner_third_account != null) {
        // Entries are scanned in order and each one with account_type 7 overwrites the name and
        // alias, so with several such entries the last one wins; with none, both are left
        // untouched.
        for (int i = 0; i < response.body.owner_third_account.size(); i++) {
          if (response.body.owner_third_account.get(i).account_type == 7) {
            deviceThirdOwnerName = response.body.owner_third_account.get(i).nick_name;
            mDevice.setOwnerAlias(deviceThirdOwnerName);
          }
        }
      }
      //set audio and talk ext data
      List<Feature> features = getHwFeatures(response.body.product_config);
      // The parsers return an empty list rather than null when product_config is missing or not
      // valid JSON, so in that case every branch below is simply skipped.
      if (features != null) {
        // For the playback codec, G711A takes precedence when both G711A and PCM are listed; with
        // neither, the codec already on the Device stays as it is.
        if (features.contains(Feature.AUDIO_CODE_G711A)) {
          mDevice.getAudioTrackExtendData().setDataCode(DataCode.G711A);
        } else if (features.contains(Feature.AUDIO_CODE_PCM)) {
          mDevice.getAudioTrackExtendData().setDataCode(DataCode.PCM);
        }

        if (features.contains(Feature.TALK_CODE_G711A)) {
          mDevice.getAudioRecordExtendData().setDataCode(DataCode.G711A);
        } else if (features.contains(Feature.TALK_CODE_PCM)) {
          // Talkback PCM maps to PCM_NOT_CONVERT_G711A rather than plain PCM, unlike the playback
          // branch above.
          mDevice.getAudioRecordExtendData().setDataCode(DataCode.PCM_NOT_CONVERT_G711A);
        }

        // These capability flags are only ever set to true here; a feature missing from the list
        // does not clear a flag set earlier.
        if (features.contains(Feature.SUPPORT_LED_SWITCH_CONTROL)) {
          mDevice.setSupportLedSwitchControl(true);
        }
        if (features.contains(Feature.SUPPORT_MOTION_TRACK_CONTROL)) {
          mDevice.setSupportMotionTrackControl(true);
        }
        if (features.contains(Feature.SUPPORT_CHECK_SDCARD_RECORD_PERIOD)) {
          mDevice.setSupportCheckSdcardRecordPeriod(true);
        }
        if (features.contains(Feature.SUPPORT_MULIT_SDCARD_RECORD_PLAN)) {
          mDevice.setSupportMulitSdcardRecordPlan(true);
        }

        if (features.contains(Feature.ENLARGE)) {
          mDevice.setSupportElecEnlarge(true);
        }

        if (features.contains(Feature.PSP)) {
          mDevice.setSupportPsp(true);
        }

        if (features.contains(Feature.SUPPORT_SECURITY_PLAN_CONTROL)) {
          mDevice.setSupportSecurityPlanControl(true);
        }

        if (features.contains(Feature.SUPPORT_DEV_WARNING_TONE_CONTROL)) {
          mDevice.setSupportDevWaringToneControl(true);
        }

        if (features.contains(Feature.SUPPORT_PORTRAIT_NEW)) {
          mDevice.setPortrait(true);
        }
      }
      //set upgrade method
      features = getSwFeatures(response.body.product_config);
      if (features != null) {
        // The upgrade method is chosen by the first match in this order: phone2dev gives 0, pt2dev
        // cansplit gives 1 and pt2dev atom gives 2; if none is listed, the method is left
        // unchanged.
        if (features.contains(Feature.UPGRADE_VIDEO_PHONE2DEV)) {
          mDevice.setUpgradeMethod(0);
        } else if (features.contains(Feature.UPGRADE_VIDEO_PT2DEV_CANSPLIT)) {
          mDevice.setUpgradeMethod(1);
        } else if (features.contains(Feature.UPGRADE_VIDEO_PT2DEV_ATOM)) {
          mDevice.setUpgradeMethod(2);
        }
      }
      // Applies sample rates, fisheye radius and voice abilities to the cached device, working
      // from the same product_config string.
      fillProductConfig(response.body.device_id, response.body.product_config);
      isMyDevice = response.body.device_owner == 1;
      deviceNum = response.body.device_num;
      // band_status is mapped to a PlugDevStatus, kept for getPlugDevStatus and also pushed onto
      // the Device.
      plugDevStatus = PlugDevStatus.getPlugDevStatu(response.body.band_status);
      mDevice.setPlugDevStatus(plugDevStatus);
    }
  }

  private static List<Feature> getSwFeatures(String productFeature) {
    return parseSwProductFeature(productFeature);
  }

  /**
   * Gathers the "sw_feature" entries from all top-level values of the product_config object into
   * one flat list. Names that Feature.getFeature does not know are dropped, and repeats across
   * keys are kept.
   */
  private static List<Feature> parseSwProductFeature(String productFeature) {
    List<Feature> features = new ArrayList<>();
    if (!TextUtils.isEmpty(productFeature)) {
      JsonObject jsonObject;
      try {
        // A string that isn't a JSON object yields an empty list instead of an exception.
        jsonObject = new JsonParser().parse(productFeature).getAsJsonObject();
      } catch (Exception e) {
        return features;
      }
      //{"uuid_key":"value" }
      Set<Map.Entry<String, JsonElement>> map = jsonObject.entrySet();
      if (map != null) {
        for (Map.Entry<String, JsonElement> entry : map) {
          //蒲公英是扁平结构
          //"sw_support":{"sw_feature":["upgrade_video_phone2dev","upgrade_act"]}
          //这里还是简单点，把所有的flat feature集合一块
          JsonElement value = entry.getValue();
          // Each top-level value is read as an object, and values without a "sw_feature" key
          // contribute nothing; for example, two keys listing one known feature each give a
          // two-element list.
          JsonObject fish_sdcard_feature = value.getAsJsonObject();
          JsonElement sw_feature = fish_sdcard_feature.get("sw_feature");
          if (sw_feature != null) {
            JsonArray jsonArray = sw_feature.getAsJsonArray();
            if (jsonArray != null) {
              for (int i = 0; i < jsonArray.size(); i++) {
                String flatFeature = jsonArray.get(i).getAsString();
                Feature feature = Feature.getFeature(flatFeature);
                if (feature != null) {
                  features.add(feature);
                }
              }
            }
          }
        }
      }
    }
    return features;
  }

  public Device getmDevice() {
    return mDevice;
  }

  /**
   * 本设备是否是我的设备
   */
  public boolean isMyDevice() {
    return isMyDevice;
  }

  public int getDeviceNum() {//当前设备拥有人数
    return deviceNum;
  }

  public PlugDevStatus getPlugDevStatus() {
    return plugDevStatus;
  }

  /**
   * Public entry point for the hardware feature list; createBy calls it with the body's
   * product_config.
   */
  public List<Feature> getHwFeatures(String productConfig) {
    return parseHwProductFeature(productConfig);
  }

  /**
   * Same walk as parseSwProductFeature, but it reads each value's "hw_feature" array; empty or
   * unparsable input gives an empty list.
   */
  private List<Feature> parseHwProductFeature(String productFeature) {
    List<Feature> features = new ArrayList<>();
    if (!TextUtils.isEmpty(productFeature)) {
      JsonObject jsonObject;
      try {
        jsonObject = new JsonParser().parse(productFeature).getAsJsonObject();
      } catch (Exception e) {
        return features;
      }
      //{"uuid_key":"value" }
      Set<Map.Entry<String, JsonElement>> map = jsonObject.entrySet();
      if (map != null) {
        for (Map.Entry<String, JsonElement> entry : map) {
          //蒲公英是扁平结构
          //这里还是简单点，把所有的flat feature集合一块
          JsonElement value = entry.getValue();
          JsonObject fish_sdcard_feature = value.getAsJsonObject();
          JsonElement sw_feature = fish_sdcard_feature.get("hw_feature");
          if (sw_feature != null) {
            JsonArray jsonArray = sw_feature.getAsJsonArray();
            if (jsonArray != null) {
              for (int i = 0; i < jsonArray.size(); i++) {
                String flatFeature = jsonArray.get(i).getAsString();
                Feature feature = Feature.getFeature(flatFeature);
                if (feature != null) {
                  features.add(feature);
                }
              }
            }
          }
        }
      }
    }
    return features;
  }

  /**
   * Reads per-device settings from every top-level value of product_config and writes them onto
   * the cached Device with this id; an empty string or invalid JSON does nothing.
   */
  private static void fillProductConfig(String deviceId, String productConfig) {
    if (!TextUtils.isEmpty(productConfig)) {
      JsonObject jsonObject;
      try {
        jsonObject = new JsonParser().parse(productConfig).getAsJsonObject();
      } catch (Exception e) {
        return;
      }
      //{"uuid_key":"value" }
      Set<Map.Entry<String, JsonElement>> map = jsonObject.entrySet();
      if (map != null) {
        for (Map.Entry<String, JsonElement> entry : map) {
          JsonObject json = entry.getValue().getAsJsonObject();

          JsonElement fe = json.get("fisheye_radius");
          // When a key is absent, the fisheye radius defaults to 0 and both sample rates default
          // to 8000.
          int fisheyeRadius = 0;
          if (fe != null) {
            fisheyeRadius = fe.getAsInt();
          }

          JsonElement ms = json.get("monitor_sampling_frequency");
          int monitorSampleRate = 8000;
          if (ms != null) {
            monitorSampleRate = ms.getAsInt();
          }

          JsonElement tas = json.get("talkback_sampling_frequency");
          int talkbackSampleRate = 8000;
          if (tas != null) {
            talkbackSampleRate = tas.getAsInt();
          }

          JsonElement va = json.get("voice_ability");
          // Stays null when voice_ability is absent but becomes an empty list for an empty array,
          // so the two cases reach setVoiceAbilityList differently.
          List<String> voiceAbilities = null;
          if (va != null) {
            voiceAbilities = new ArrayList<>();
            JsonArray voices = va.getAsJsonArray();
            int size = voices.size();
            for (int i = 0; i < size; i++) {
              JsonElement vc = voices.get(i);
              voiceAbilities.add(vc.getAsString());
            }
          }

          // Looked up for each top-level entry; with several entries each overwrites the previous
          // one, and keys missing from a later entry fall back to the defaults above. If the
          // device isn't cached, the entry is read but nothing is stored.
          Device target = DeviceCache.getInstance().getDevice(deviceId);
          if (target != null) {
            target.setVoiceAbilityList(voiceAbilities);
            target.setFisheyeCutRadius(fisheyeRadius);
            target.getAudioTrackExtendData().setSampleRate(monitorSampleRate);
            target.getAudioRecordExtendData().setSampleRate(talkbackSampleRate);
          }
        }
      }
    }
  }
}
