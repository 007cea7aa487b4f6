/*
 * Declares the preset-point commands a presenter offers for one device channel: list presets,
 * fetch a preset image, save or delete a preset, and move to one.
 */
package com.garviza.video.plugin.c314.psp.presenter;

import com.velravik.sdk.device.bean.Psp_PspInfo;
import com.velravik.sdk.platform.entity.device.Device;

public interface PspOperations {
  void loadPspList(Device device, int channel);
  void loadPspImage(Device device, int channel, int pspId);
  void savePsp(Device device, int channel, Psp_PspInfo psp_pspInfo, boolean delete, boolean isSetPreset, boolean modifyName, String imagePath);
  void callPsp(Device device, int channel, int pspId);
}
