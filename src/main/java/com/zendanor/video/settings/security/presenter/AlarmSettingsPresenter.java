/*
 * Drives the security settings screen: loadAlarm reads a channel's alarm configuration, shows it
 * in the view and caches it in alarmResponse, while each set* method changes one detection setting
 * and writes the whole configuration back. Every set* method funnels into applyAlarm with a
 * selector from 0 to 4, and the write itself goes through sendAlarm. With nothing cached,
 * applyAlarm first fetches the current configuration through the AlarmSource, edits it and sends
 * it; with a cache it edits a copy, so alarmResponse changes only after the device accepts the
 * write. Results arrive on the Android main thread, and callbacks check view for null before
 * touching it.
 */
package com.zendanor.video.settings.security.presenter;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.constant.AlarmLevel;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.GetAlarmRequest;
import com.velravik.sdk.device.service.request.SetAlarmRequest;
import com.velravik.sdk.device.service.response.GetAlarmResponse;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.utils.LogUtil;

import com.zendanor.video.settings.security.SecuritySettingView;
import com.zendanor.video.settings.security.model.AlarmSource;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class AlarmSettingsPresenter implements SecuritySettingPresenter {
    SecuritySettingView view;
    AlarmSource alarmSource;
    /**
     * Last configuration known to be on the device; it stays null until loadAlarm delivers a
     * response or the first write succeeds, and its nullness decides which branch applyAlarm
     * takes.
     */
    GetAlarmResponse alarmResponse;
    /**
     * Requested on/off state for person detection, stored before the request and read later inside
     * applyAlarm's callbacks to choose between the given level and Close.
     */
    private boolean personDetectionEnabled;
    /**
     * Requested on/off state for baby-cry detection, used by applyAlarm's callbacks for selector 4
     * the same way as the person flag.
     */
    boolean babyCryEnabled;

    public AlarmSettingsPresenter(AlarmSource alarmSource, SecuritySettingView view) {
        this.alarmSource = alarmSource;
        this.view = view;
    }

    @Override
    public void loadAlarm(String deviceId, int ch_no) {
        // An unknown device makes this a no-op, with no loading indicator and no error shown. The
        // read goes straight to the SDK command rather than through alarmSource.getAlarm.
        final Device device = alarmSource.getDevice(deviceId);
        if (device != null) {
            view.showLoading();
            GetAlarmRequest getAlarmRequest = new GetAlarmRequest();
            getAlarmRequest.setCh_no(ch_no);
            // Callbacks are moved to the main thread before subscribing because each one updates
            // the view.
            Velravik.get().getDeviceSdk().command().getAlarm(device.getCmdDeviceInfo(), getAlarmRequest)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<GetAlarmResponse>() {
                        @Override
                        public void onCompleted() {
                            if (view != null) {
                                view.hideLoading();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (view != null) {
                                view.hideLoading();
                                view.showError("human_decton"+e.getMessage());
                            }
                        }

                        @Override
                        public void onNext(GetAlarmResponse getAlarmResponse) {
                            if (view != null) {
                                LogUtil.d("GetAlarmResponse","onNext: GetAlarmResponse=="+getAlarmResponse.toString());
                                // Caching the response here lets later set* calls take the
                                // copy-and-send branch of applyAlarm instead of fetching first.
                                alarmResponse = getAlarmResponse;
                                view.hideLoading();
                                AlarmLevel motion = getAlarmResponse.getMotion_detection();
                                view.setMotionLevel(motion);
                                view.setSoundLevel(getAlarmResponse.getOpensound_detection());
                                // The view's motion and sound switches follow person and baby-cry
                                // detection: a level whose int value is above 0 shows as on, and 0
                                // or below shows as off.
                                view.setMotionEnabled(getAlarmResponse.getPerson_detection().getIntVal() > 0);
                                view.setSoundEnabled(getAlarmResponse.getBaby_cry_detection().getIntVal() > 0);
                            }
                        }
                    });
        }
    }

    @Override
    public void setMotionDetection(String deviceId, AlarmLevel alarmLevel, int ch_no) {
        // Selector 0 in applyAlarm: motion detection level, which is also pushed to the view on
        // success.
        applyAlarm(deviceId, alarmLevel, 0,ch_no);
    }

    @Override
    public void setOpensoundDetection(String deviceId, AlarmLevel alarmLevel, int ch_no) {
        // Selector 1: open-sound detection level, also shown in the view on success.
        applyAlarm(deviceId, alarmLevel, 1,ch_no);
    }

    @Override
    public void setPirDetection(String deviceId, AlarmLevel alarmLevel, int ch_no) {
        // Selector 2: PIR detection level; success updates only the cache and nothing in the view.
        applyAlarm(deviceId, alarmLevel, 2,ch_no);
    }

    @Override
    public void setPersonDetection(String deviceId, boolean enable, int ch_no) {
        // The flag must be stored before applyAlarm, because its callbacks decide from it whether
        // to write the fixed Medium level or Close. Enabling therefore always writes Medium,
        // whatever level was set before.
        this.personDetectionEnabled = enable;
        applyAlarm(deviceId, AlarmLevel.Medium, 3,ch_no);
    }

    @Override
    public void setBabyCryDetection(String deviceId, boolean enable, int ch_no) {
        // Same pattern as person detection, with selector 4 and babyCryEnabled deciding between
        // Medium and Close.
        this.babyCryEnabled = enable;
        applyAlarm(deviceId, AlarmLevel.Medium, 4, ch_no);
    }

    /**
     * which chooses the field to change: 0 motion, 1 open sound, 2 PIR, 3 person (also sets
     * has_person_detection), 4 baby cry (also sets has_baby_cry_detection). Any other value sends
     * the configuration unchanged.
     */
    private void applyAlarm(String deviceId, final AlarmLevel alarmLevel, final int which, final int ch_no) {
        final Device device = alarmSource.getDevice(deviceId);
        // A null level or an unknown device returns silently before showLoading, so no indicator
        // is left on screen.
        if (device == null || alarmLevel == null) {
            return;
        }
        view.showLoading();
        if (alarmResponse == null) {
            // With no cached configuration, fetch the device's current one first, so the full
            // write-back carries its present values for every field not being changed.
            alarmSource.getAlarm(deviceId, ch_no).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<GetAlarmResponse>() {

                // Loading is hidden by the nested send's callbacks, not here, so the indicator
                // stays up across both requests.
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    if (view != null) {
                        view.hideLoading();
                        view.showError("setAlarm"+e.getMessage());
                    }
                }

                @Override
                public void onNext(GetAlarmResponse getAlarmResponse) {
                    // The freshly fetched object is edited in place and becomes the payload of the
                    // write.
                    if (which == 0) {
                        getAlarmResponse.setMotion_detection(alarmLevel);
                    } else if (which == 1) {
                        getAlarmResponse.setOpensound_detection(alarmLevel);
                    } else if (which == 2) {
                        getAlarmResponse.setPir_detection(alarmLevel);
                    } else if (which == 3) {
                        getAlarmResponse.setHas_person_detection(true);
                        if (personDetectionEnabled) { //开启人形侦测，上次设置值
                            getAlarmResponse.setPerson_detection(alarmLevel);
                        } else {
                            getAlarmResponse.setPerson_detection(AlarmLevel.Close);
                        }
                    } else if (which == 4) {
                        getAlarmResponse.setHas_baby_cry_detection(true);
                        if (babyCryEnabled) {
                            getAlarmResponse.setBaby_cry_detection(alarmLevel);
                        } else {
                            getAlarmResponse.setBaby_cry_detection(AlarmLevel.Close);
                        }
                    }
                    // The send is observed on the main thread inside sendAlarm, so these callbacks
                    // may touch the view.
                    sendAlarm(device, getAlarmResponse,ch_no).subscribe(new Subscriber<BaseCmdResponse>() {
                        @Override
                        public void onCompleted() {
                            if (view != null) {
                                view.hideLoading();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (view != null) {
                                view.hideLoading();
                                view.showError("setAlarm"+e.getMessage());
                            }
                        }

                        @Override
                        public void onNext(BaseCmdResponse baseCmdResponse) {
                            if (view != null) {
                                view.hideLoading();
                                //尚无缓存时，以刚设置成功的配置作为缓存
                                if (alarmResponse == null) {
                                    // From here on alarmResponse is the same object edited before
                                    // sending, so the setters below restate values it already
                                    // holds, and the view calls push them to the screen.
                                    alarmResponse = getAlarmResponse;
                                }
                                if (which == 0) {
                                    alarmResponse.setMotion_detection(alarmLevel);
                                    view.setMotionLevel(alarmLevel);
                                } else if (which == 1) {
                                    alarmResponse.setOpensound_detection(alarmLevel);
                                    view.setSoundLevel(alarmLevel);
                                } else if (which == 2) {
                                    // PIR has no control in the view, so only the cache is
                                    // updated.
                                    alarmResponse.setPir_detection(alarmLevel);
                                } else if (which == 3) {
                                    alarmResponse.setHas_person_detection(true);
                                    if (personDetectionEnabled) { //开启人形侦测，上次设置值
                                        alarmResponse.setPerson_detection(alarmLevel);
                                    } else {//关闭人形侦测
                                        alarmResponse.setPerson_detection(AlarmLevel.Close);
                                    }
                                    // The switch follows the stored flag rather than the level
                                    // value; for example, disabling writes Close and turns the
                                    // switch off.
                                    view.setMotionEnabled(personDetectionEnabled);
                                } else if (which == 4) {
                                    alarmResponse.setHas_baby_cry_detection(true);
                                    if (babyCryEnabled) {
                                        alarmResponse.setBaby_cry_detection(alarmLevel);
                                    } else {
                                        alarmResponse.setBaby_cry_detection(AlarmLevel.Close);
                                    }
                                    view.setSoundEnabled(babyCryEnabled);
                                }
                            }
                        }

                    });
                }
            });
        } else {
            // A cache exists, so edit a copy: if the write fails, alarmResponse still holds the
            // device's last confirmed state.
            GetAlarmResponse getAlarmResponse = copyAlarmResponse(alarmResponse);
            if (which == 0) {
                getAlarmResponse.setMotion_detection(alarmLevel);
            } else if (which == 1) {
                getAlarmResponse.setOpensound_detection(alarmLevel);
            } else if (which == 2) {
                getAlarmResponse.setPir_detection(alarmLevel);
            } else if (which == 3) {
                getAlarmResponse.setHas_person_detection(true);
                if (personDetectionEnabled) { //开启人形侦测，上次设置值
                    getAlarmResponse.setPerson_detection(alarmLevel);
                } else {
                    getAlarmResponse.setPerson_detection(AlarmLevel.Close);
                }
            } else if (which == 4) {
                getAlarmResponse.setHas_baby_cry_detection(true);
                if (babyCryEnabled) {
                    getAlarmResponse.setBaby_cry_detection(alarmLevel);
                } else {
                    getAlarmResponse.setBaby_cry_detection(AlarmLevel.Close);
                }
            }
            view.showLoading();
            // sendAlarm already observes on the main thread; the extra observeOn keeps the
            // callbacks there as well.
            sendAlarm(device, getAlarmResponse,ch_no).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseCmdResponse>() {
                @Override
                public void onCompleted() {
                    if (view != null) {
                        view.hideLoading();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (view != null) {
                        view.hideLoading();
                        view.showError("setAlarm"+e.getMessage());
                    }
                }

                @Override
                public void onNext(BaseCmdResponse baseCmdResponse) {
                    if (view != null) {
                        view.hideLoading();
                        // Only after the device accepts the write is the cache updated, field by
                        // field, to match what was sent, and then the matching control is
                        // refreshed.
                        if (which == 0) {
                            alarmResponse.setMotion_detection(alarmLevel);
                            view.setMotionLevel(alarmLevel);
                        } else if (which == 1) {
                            alarmResponse.setOpensound_detection(alarmLevel);
                            view.setSoundLevel(alarmLevel);
                        } else if (which == 2) {
                            alarmResponse.setPir_detection(alarmLevel);
                        } else if (which == 3) {
                            alarmResponse.setHas_person_detection(true);
                            if (personDetectionEnabled) { //开启人形侦测，上次设置值
                                alarmResponse.setPerson_detection(alarmLevel);
                                view.setMotionEnabled(true);
                            } else {
                                alarmResponse.setPerson_detection(AlarmLevel.Close);
                                view.setMotionEnabled(false);
                            }
                        } else if (which == 4) {
                            alarmResponse.setHas_baby_cry_detection(true);
                            if (babyCryEnabled) {
                                alarmResponse.setBaby_cry_detection(alarmLevel);
                                view.setSoundEnabled(true);
                            } else {
                                alarmResponse.setBaby_cry_detection(AlarmLevel.Close);
                                view.setSoundEnabled(false);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Copies the twelve alarm fields that sendAlarm writes back, so edits to the copy leave the
     * cache untouched; any other field keeps whatever a new GetAlarmResponse holds.
     */
    private GetAlarmResponse copyAlarmResponse(GetAlarmResponse alarmResponse) {
        GetAlarmResponse copyAlarmResponse = new GetAlarmResponse();
        copyAlarmResponse.setOpensound_detection(alarmResponse.getOpensound_detection());
        copyAlarmResponse.setMotion_detection(alarmResponse.getMotion_detection());
        copyAlarmResponse.setOpeni2o_detection(alarmResponse.getOpeni2o_detection());
        copyAlarmResponse.setShadow_detection(alarmResponse.getShadow_detection());
        copyAlarmResponse.setSmoke_detection(alarmResponse.getSmoke_detection());
        copyAlarmResponse.setOther_detection(alarmResponse.getOther_detection());
        copyAlarmResponse.setPir_detection(alarmResponse.getPir_detection());
        copyAlarmResponse.setHas_pir_detection(alarmResponse.isHas_pir_detection());
        copyAlarmResponse.setHas_person_detection(alarmResponse.isHas_person_detection());
        copyAlarmResponse.setPerson_detection(alarmResponse.getPerson_detection());
        copyAlarmResponse.setHas_baby_cry_detection(alarmResponse.isHas_baby_cry_detection());
        copyAlarmResponse.setBaby_cry_detection(alarmResponse.getBaby_cry_detection());
        return copyAlarmResponse;
    }

    /**
     * Maps the same twelve fields plus the channel number into a SetAlarmRequest, so every set
     * call rewrites the whole alarm configuration, not just the changed field. The result is
     * delivered on the Android main thread.
     */
    private Observable<BaseCmdResponse> sendAlarm(Device device, GetAlarmResponse getAlarmResponse,int ch_no) {
        SetAlarmRequest setAlarmRequest = new SetAlarmRequest();
        setAlarmRequest.setMotion_detection(getAlarmResponse.getMotion_detection());
        setAlarmRequest.setCh_no(ch_no);
        setAlarmRequest.setOpeni2o_detection(getAlarmResponse.getOpeni2o_detection());
        setAlarmRequest.setOpensound_detection(getAlarmResponse.getOpensound_detection());
        setAlarmRequest.setShadow_detection(getAlarmResponse.getShadow_detection());
        setAlarmRequest.setSmoke_detection(getAlarmResponse.getSmoke_detection());
        setAlarmRequest.setOther_detection(getAlarmResponse.getOther_detection());
        setAlarmRequest.setPir_detection(getAlarmResponse.getPir_detection());
        setAlarmRequest.setHas_pir_detection(getAlarmResponse.isHas_pir_detection());
        setAlarmRequest.setHas_person_detection(getAlarmResponse.isHas_person_detection());
        setAlarmRequest.setPerson_detection(getAlarmResponse.getPerson_detection());
        setAlarmRequest.setHas_baby_cry_detection(getAlarmResponse.isHas_baby_cry_detection());
        setAlarmRequest.setBaby_cry_detection(getAlarmResponse.getBaby_cry_detection());
        // Logs the full outgoing request, which shows every detection value being written.
        LogUtil.d("SetAlarmRequest","setAlarm: =="+setAlarmRequest.toString());
        return Velravik.get().getDeviceSdk().command().setAlarm(device.getCmdDeviceInfo(), setAlarmRequest).observeOn(AndroidSchedulers.mainThread());
    }
}
