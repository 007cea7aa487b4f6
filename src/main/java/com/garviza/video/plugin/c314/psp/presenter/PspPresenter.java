/*
 * Sends preset-point commands to a device through the Velravik device SDK and keeps a server-side
 * list of visit points in step with them. Each command returns an observable whose result is
 * handled on the Android main thread and passed to the PspCallback view. The visitPoints field is
 * shared state: loadVisitPoints replaces it with the server list, a successful savePsp then adds,
 * removes or renames entries, and saveVisitPoints writes the whole list back. Loading the list
 * first, which loadPspList does after each device reply, keeps later saves from sending only the
 * points added here. Deletes and renames are also sent through SmarthomeManager2.
 */
package com.garviza.video.plugin.c314.psp.presenter;

import android.util.Base64;

import app.VelravikApplication;

import com.garviza.video.plugin.R;
import com.garviza.video.plugin.c314.psp.callback.PspCallback;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.bean.Psp_PspInfo;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.CallPSPRequest;
import com.velravik.sdk.device.service.request.GetPSPRequest;
import com.velravik.sdk.device.service.request.GetPspImageRequest;
import com.velravik.sdk.device.service.request.SetPSPRequest;
import com.velravik.sdk.device.service.response.GetPSPResponse;
import com.velravik.sdk.device.service.response.GetPspImageResponse;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.iotdevice.VisitPoint;
import com.velravik.sdk.platform.result.iotdevice.GetDeviceVisitPointResult;
import com.velravik.sdk.platform.result.iotdevice.SetDeviceVisitPointResult;
import com.velravik.sdk.platform.result.iotdevice.UploadDevicePositionSnapResult;
import com.velravik.sdk.utils.LogUtil;
import com.zendanor.video.util.ToastUtil;
import com.huawei.smarthome.external.devicecontrol.SmarthomeManager2;
import com.huawei.smarthome.plugin.communicate.ICallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class PspPresenter implements PspOperations {
  /**
   * Receiver of all results and errors; loadPspList skips it when null.
   */
  private PspCallback view;

  public PspPresenter(PspCallback view) {
    this.view = view;
  }

  /**
   * Local copy of the device's visit points, empty until loadVisitPoints replaces it; upload,
   * delete and modify edit it in place before it is saved whole.
   */
  private List<VisitPoint> visitPoints = new ArrayList<>();

  @Override
  public void loadPspList(final Device device, int channel) {
    // A null device sends nothing and reports nothing to the view.
    if(device!=null) {
      GetPSPRequest getPSPRequest = new GetPSPRequest();
      getPSPRequest.setCh_no(channel);
      // subscribe takes a success action and then an error action; because Action1 is used raw,
      // each call method casts its argument.
      Velravik.get().getDeviceSdk().command().presetPoint().getPSP(device.getCmdDeviceInfo(), getPSPRequest)
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Action1() {
            public void call(Object o) {
              this.handleResponse((GetPSPResponse) o);
            }

            public void handleResponse(GetPSPResponse getPSPResponse) {
              // Fetches the server list on every device reply, even when the psp array is null, so
              // visitPoints is refreshed whenever the preset list is.
              loadVisitPoints(device.getDeviceId());
              if(view!=null&&getPSPResponse.getPsp()!=null) {
                ArrayList<Psp_PspInfo> pspInfos = new ArrayList<>();
                // Keeps only slots where is_set() is true; e.g. an array of 8 with slots 0 and 3
                // set yields a list of two.
                for(int i = 0; i<getPSPResponse.getPsp().length; i++) {
                  if(getPSPResponse.getPsp()[i].is_set()) {
                    pspInfos.add(getPSPResponse.getPsp()[i]);
                  }
                }
                view.showPspList(pspInfos);
              }
            }
          }, new Action1() {
            public void call(Object o) {
              this.handleError((Throwable) o);
            }

            public void handleError(Throwable throwable) {
              if(view!=null) {
                // On failure the view gets an empty string through showImage instead of a list.
                view.showImage("");
              }

            }
          });

    }
  }

  /**
   * Sends the preset to the device first; the server list and SmarthomeManager2 are updated only
   * after the device accepts it, so a device failure changes neither.
   */
  @Override
  public void savePsp(final Device device, int channel, final Psp_PspInfo psp_pspInfo, final boolean isDelete, final boolean isSetPreset, final boolean isModify, final String imagePath) {
    SetPSPRequest setPSPRequest=new SetPSPRequest();
    setPSPRequest.setCh_no(channel);
    setPSPRequest.setPsp(psp_pspInfo);
    Velravik.get().getDeviceSdk().command().presetPoint().setPSP(device.getCmdDeviceInfo(), setPSPRequest)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1() {
          public void call(Object o) {
            this.handleResponse((BaseCmdResponse) o);
          }

          public void handleResponse(BaseCmdResponse baseCmdResponse) {
            // The flags choose the follow-up: neither delete nor modify means a new preset, whose
            // snapshot is uploaded and appended; delete removes it from the list and
            // SmarthomeManager2; modify renames it in both. With both flags set, both branches
            // run, and isSetPreset only reaches updateButtons.
            view.updateButtons(isDelete,isSetPreset,isModify);
            if (!isDelete&&!isModify) {
              uploadPspSnapshot(device.getDeviceId(), psp_pspInfo, imagePath);
            }
            if (isDelete) {
              deletePspFromServer(device.getDeviceId(), psp_pspInfo);
            }
            if (isModify) {
              modifyPspOnServer(device.getDeviceId(),psp_pspInfo);
            }
            if (isDelete) {
              // The int id becomes a string by concatenation, e.g. 5 becomes "5", matching the
              // point_id form used in the list.
              deleteHuaweiPsp(psp_pspInfo.getPsp_id()+"");
            }
            if (isModify) {
              modifyHuaweiPspName(psp_pspInfo.getPsp_id()+"",psp_pspInfo.getPsp_name());
            }

          }
        }, new Action1() {
          public void call(Object o) {
            this.handleError((Throwable) o);
          }

          public void handleError(Throwable throwable) {
            view.showImage(VelravikApplication.instance.getString(R.string.set_psp_fail));
            // The view first gets the set_psp_fail text through showImage. A BaseCmdResponse
            // failure with code 3001 then gives a timeout toast, and any other failure a generic
            // one; !isDelete||!isModify holds unless both flags are true, so only that combination
            // shows no toast.
            if(throwable instanceof BaseCmdResponse&&((BaseCmdResponse)throwable).getCode()==3001) {
              if(!isDelete||!isModify) {
                ToastUtil.showToastResource(VelravikApplication.instance, R.string.timeout);
              }
            } else if (!isDelete||!isModify) {
              ToastUtil.showToastResource(VelravikApplication.instance, R.string.set_psp_fail);
            }
          }
        });
  }

  /**
   * Passes pspId and only the first image string of the reply to the view's showError.
   */
  @Override
  public void loadPspImage(Device device, int channel, final int pspId) {
    GetPspImageRequest getPspImageRequest=new GetPspImageRequest();
    getPspImageRequest.setCh_no(channel);
    getPspImageRequest.setPsp_id(pspId);
    Velravik.get().getDeviceSdk().command().presetPoint().getPspImage(device.getCmdDeviceInfo(), getPspImageRequest)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1() {
          public void call(Object o) {
            this.handleResponse((GetPspImageResponse) o);
          }

          public void handleResponse(GetPspImageResponse getPspImageResponse) {
            view.showError(pspId, getPspImageResponse.getImage()[0]);
          }
        }, new Action1() {
          public void call(Object o) {
            this.handleError((Throwable) o);
          }

          // Failures are dropped; the view gets nothing.
          public void handleError(Throwable throwable) {

          }
        });
  }

  @Override
  public void callPsp(Device device, int channel, int pspId) {
    CallPSPRequest callPSPRequest=new CallPSPRequest();
    callPSPRequest.setCh_no(channel);
    callPSPRequest.setPsp_id(pspId);
    // Asks the device to move to the preset; neither success nor failure is reported.
    Velravik.get().getDeviceSdk().command().presetPoint().callPSP(device.getCmdDeviceInfo(), callPSPRequest)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1() {
          public void call(Object o) {
            this.handleResponse((BaseCmdResponse) o);
          }

          public void handleResponse(BaseCmdResponse baseCmdResponse) {

          }
        }, new Action1() {
          public void call(Object o) {
            this.handleError((Throwable) o);
          }

          public void handleError(Throwable throwable) {

          }
        });
  }

  //--------- delete hua wei preset point------
  private void deleteHuaweiPsp(String point_id) {
    // Uses the application's device token and serial number; the outcome is only logged.
    LogUtil.e("SmarthomeManager2","deleteHuaweiPsp : ");
    SmarthomeManager2.getInstance(VelravikApplication.getInstance().getDeviceToken()).delVisitPoint(VelravikApplication.getInstance().getDeviceSn(), point_id, new ICallback() {
      @Override
      public void onSuccess(int i, String s, String s1) {
        LogUtil.e("SmarthomeManager2","deleteHuaweiPsp :  s: "+s+" s1 : "+s1);
      }

      @Override
      public void onFailure(int i, String s, String s1) {
        LogUtil.e("SmarthomeManager2","deleteHuaweiPsp onFailure : i : "+i+" s: "+s+" s1 : "+s1);
      }
    });
  }

  private void modifyHuaweiPspName(String point_id, String pointName) {
    // Renames the point through SmarthomeManager2 with the same token and serial; results are only
    // logged.
    SmarthomeManager2.getInstance(VelravikApplication.getInstance().getDeviceToken()).modifyVisitPointName(VelravikApplication.getInstance().getDeviceSn(),
        point_id, pointName, new ICallback() {
      @Override
      public void onSuccess(int i, String s, String s1) {
        LogUtil.e("SmarthomeManager2","modifyHuaweiPspName :  s: "+s+" s1 : "+s1);
      }

      @Override
      public void onFailure(int i, String s, String s1) {
        LogUtil.e("SmarthomeManager2","deleteHuaweiPsp onFailure : i : "+i+" s: "+s+" s1 : "+s1);
      }
    });
  }

  //------- upload image
  private void uploadPspSnapshot(final String deviceId,final Psp_PspInfo psp_pspInfo, String imagePath) {
    // MD5 and Base64 of the image are computed synchronously on the calling thread, which here is
    // the main thread from savePsp's handler, before the request is sent.
    Velravik.get().getIotDeviceService().uploadDevicePositionSnap(deviceId, psp_pspInfo.getPsp_id() + "", computeMd5(new File(imagePath)), encodeFileBase64(imagePath))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1() {
          public void call(Object o) {
            this.handleResponse((UploadDevicePositionSnapResult) o);
          }

          public void handleResponse(UploadDevicePositionSnapResult uploadDevicePositionSnapResult) {
            // Builds a VisitPoint from the preset name and id, as both int and string, plus the
            // URL the server returned, then appends it and saves the full list.
            String url = uploadDevicePositionSnapResult.getImageUrl();
            VisitPoint visitPoint = new VisitPoint();
            visitPoint.setName(psp_pspInfo.getPsp_name());
            visitPoint.setPoint_int_id(psp_pspInfo.getPsp_id());
            visitPoint.setPoint_id(psp_pspInfo.getPsp_id() + "");
            visitPoint.setImage_url(url);
            visitPoints.add(visitPoint);
            saveVisitPoints(deviceId, visitPoints);
          }
        }, new Action1() {
          public void call(Object o) {
            this.handleError((Throwable) o);
          }

          public void handleError(Throwable throwable) {
            LogUtil.e("haique", "uploadPapImage throwable  " + throwable.toString());
          }
        });
  }

  // ------ 加载预置点列表 ------
  public void loadVisitPoints(String deviceId) {
    // Public so callers can refresh directly; loadPspList also calls it after each device reply.
    Velravik.get().getIotDeviceService().getDeviceVisitPoint(deviceId)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1() {
          public void call(Object o) {
            this.handleResponse((GetDeviceVisitPointResult) o);
          }

          public void handleResponse(GetDeviceVisitPointResult getDeviceVisitPointResult) {
            // Replaces rather than merges, so points appended before this reply arrives are
            // dropped from the local list.
            visitPoints = getDeviceVisitPointResult.getVisitPoints();
            view.showVisitPoints(visitPoints);
          }
        }, new Action1() {
          public void call(Object o) {
            this.handleError((Throwable) o);
          }

          public void handleError(Throwable throwable) {
            LogUtil.e("haique", "getPspFormServer throwable  " + throwable.toString());
          }
        });


  }

  private void saveVisitPoints(String deviceId, List<VisitPoint> visitPoints) {
    // Sends the entire list, not a change, so the server receives whatever visitPoints holds at
    // this moment; the reply is ignored and failures are only logged.
    Velravik.get().getIotDeviceService().setDeviceVisitPoint(deviceId, visitPoints)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1() {
          public void call(Object o) {
            this.handleResponse((SetDeviceVisitPointResult) o);
          }

          public void handleResponse(SetDeviceVisitPointResult setDeviceVisitPointResult) {

          }
        }, new Action1() {
          public void call(Object o) {
            this.handleError((Throwable) o);
          }

          public void handleError(Throwable throwable) {
            LogUtil.e("haique", "setPsptoServer throwable  " + throwable.toString());
          }
        });
  }

  private void deletePspFromServer(String deviceId,Psp_PspInfo psp_pspInfo) {
    LogUtil.e("haique","deletePspFromServer ");
    VisitPoint visitPoint0=null;
    // Scans the whole list and keeps the last entry whose point_id equals the preset id as a
    // string.
    for (int i=0;i<visitPoints.size();i++){
      visitPoint0=visitPoints.get(i).getPoint_id().equals(psp_pspInfo.getPsp_id()+"")?visitPoints.get(i):visitPoint0;
    }
    // When nothing matches, null is passed to remove, which changes nothing in a list without null
    // entries; the list is saved either way.
    visitPoints.remove(visitPoint0);
    saveVisitPoints(deviceId,visitPoints);
  }

  private void modifyPspOnServer(String deviceId,Psp_PspInfo psp_pspInfo) {
    LogUtil.e("haique","modifyPspFromServer ");
    // Renames every matching entry, not just the first, then saves even if none matched.
    for (int i=0;i<visitPoints.size();i++){
      if (visitPoints.get(i).getPoint_id().equals(psp_pspInfo.getPsp_id()+"")) {
        visitPoints.get(i).setName(psp_pspInfo.getPsp_name());
      }
    }
    saveVisitPoints(deviceId,visitPoints);
  }

  private static String encodeFileBase64(String filePath) {
    // Starts empty, so a failed open still yields an encoded empty array.
    byte[] bt = new byte[0];
    FileInputStream fis = null;
    try {
      fis = new FileInputStream(filePath);
      // The buffer is sized by available() and filled by a single read call.
      bt = new byte[fis.available()];
      fis.read(bt);
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (fis != null) {
        try {
          fis.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    // Base64.DEFAULT inserts line breaks into long output.
    return Base64.encodeToString(bt, Base64.DEFAULT);
  }

  private String computeMd5(File f) {
    // Null, missing or non-regular files give an empty string, as does any exception thrown before
    // the digest is converted.
    if (f == null || !f.isFile() || !f.exists()) {
      return "";
    }
    StringBuilder md5Param = new StringBuilder();
    // Reads in 8192-byte chunks, so the whole file never has to be held at once.
    byte[] buffer = new byte[8192];
    FileInputStream in = null;
    try {
      MessageDigest md5 = MessageDigest.getInstance("MD5");
      in = new FileInputStream(f);
      int len;
      while ((len = in.read(buffer)) != -1) {
        md5.update(buffer, 0, len);
      }
      byte[] digestBytes = md5.digest();
      for (byte digestByte : digestBytes) {
        // 转换为16进制
        int copyByte = digestByte & 0xff;
        // Masks each byte to 0..255 and left-pads it to two digits: byte -1 becomes "ff" and byte
        // 10 becomes "0a", so the 16-byte digest gives 32 lowercase hex characters.
        String strHex = Integer.toHexString(copyByte);
        if (strHex.length() == 1) {
          strHex = "0" + strHex;
        }
        md5Param.append(strHex);
      }
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (in != null) {
        try {
          in.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return md5Param.toString();
  }

}
