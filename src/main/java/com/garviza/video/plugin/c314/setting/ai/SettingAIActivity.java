/*
 * Settings screen for a camera's AI features: face recognition, motion tracking, person detection,
 * baby-cry detection, and the motion and sound alarm levels. onCreate binds the views, builds one
 * CloudSwitchController per switch row, creates the presenters and may show the AI privacy dialog.
 * Each onResume looks up the device and either marks every row with state 2 or asks the presenters
 * to load. Presenter callbacks set each switch while its listener is detached, so loading never
 * sends a change back. User toggles go to the presenters, and the error callbacks flip a failed
 * switch back.
 */
package com.garviza.video.plugin.c314.setting.ai;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import app.VelravikApplication;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garviza.video.plugin.R;
import com.garviza.video.plugin.c314.aiprotocal.AIAgreementPresenterImpl;
import com.garviza.video.plugin.c314.aiprotocal.AIAgreementView;
import com.garviza.video.plugin.c314.setting.dialog.CloudSwitchController;
import com.garviza.video.plugin.c314.setting.face_manage.FaceManangeActivity;
import com.velravik.sdk.device.constant.AlarmLevel;
import com.velravik.sdk.device.constant.MotionTrackStatus;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.v5.UserFaceInfo;
import com.zendanor.video.base.context.BaseActivity;
import com.zendanor.video.settings.configure.control.MotionTrackControllerImpl;
import com.zendanor.video.settings.configure.view.MotionTrackView;
import com.zendanor.video.settings.face.FaceSettingView;
import com.zendanor.video.settings.face.presenter.FacePresenterImpl;
import com.zendanor.video.settings.security.AlarmLevelDialog;
import com.zendanor.video.settings.security.SecuritySettingView;
import com.zendanor.video.settings.security.SoundAlarmDialog;
import com.zendanor.video.settings.security.model.DefaultAlarmSource;
import com.zendanor.video.settings.security.presenter.AlarmSettingsPresenter;
import com.zendanor.video.settings.security.presenter.SecuritySettingPresenter;
import com.zendanor.video.util.ToastUtil;
import com.zendanor.video.account.dialog.PrivacyDialog;

import java.util.List;

public class SettingAIActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener
        , AIAgreementView, FaceSettingView, MotionTrackView, SecuritySettingView {

    @BindView(R.id.face_recogized_rl)
    RelativeLayout faceRecogizedRL;

    @BindView(R.id.toggle_face_recognize)
    Switch faceRecognizeToggle;
    @BindView(R.id.tv_titlebar_title)
    TextView msgTitle;

    @OnClick(R.id.img_titlebar_left)
    void onClickBack() {
        finish();
    }

    @BindView(R.id.face_manage_rl)
    RelativeLayout faceManageRL;
    @BindView(R.id.physics_move_tv)
    TextView motionTv;
    @BindView(R.id.security_sound_tv)
    TextView soundTv;

    @BindView(R.id.physics_move_rl)
    RelativeLayout physicsMoveRl;
    @BindView(R.id.security_sound_rl)
    RelativeLayout securitySoundRl;
    private Device device;
    private AIAgreementPresenterImpl aiPresenter;
    private FacePresenterImpl faceSettingPresenter;
    /**
     * Every alarm request below sends channel 1.
     */
    private int channelNo = 1;
    private String deviceId;
    private MotionTrackControllerImpl configPresenter;
    /**
     * The last levels the presenter reported; they stay null until then, and the level dialogs use
     * them to preselect an entry.
     */
    private AlarmLevel motionLevel;
    private AlarmLevel soundLevel;

    public static void start(Context context, String deviceId) {

        Intent starter = new Intent(context, SettingAIActivity.class);
        starter.putExtra("device_id", deviceId);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_ai);
        ButterKnife.bind(this);
        // onCruiseConfSaved reads deviceId and builds the four controllers that onResume and every
        // presenter callback use, so it has to run first.
        onCruiseConfSaved();
        initPresenters();

    }
    /**
     * OK accepts the agreement through aiPresenter, which answers in onAcceptSuccess; any other
     * button closes the screen. Touching outside the dialog does not close it.
     */
    private void showPrivacyDialog() {
        PrivacyDialog privacyDialog = PrivacyDialog.create(this);
        privacyDialog.setCanceledOnTouchOutside(false);
        privacyDialog.setContentResId(R.string.ai_privacy)
                .setListener(new PrivacyDialog.OnDialogButtonListener() {

                    @Override
                    public void onButtonClick(PrivacyDialog dialog, View view, PrivacyDialog.ButtonType buttonType) {
                        if (buttonType == PrivacyDialog.ButtonType.OK){
                            aiPresenter.acceptAgreement();
                        }else {
                            finish();
                        }
                        dialog.dismiss();
                    }
                }).show();
    }

    public void onCruiseConfSaved() {

        msgTitle.setText(R.string.kanjia_set);
        deviceId = getIntent().getStringExtra("device_id");


        // Both branches hide both face rows, so they stay hidden whatever supportsFaceRecognition
        // returns.
        if (VelravikApplication.getInstance().supportsFaceRecognition()) {
            faceRecogizedRL.setVisibility(View.GONE);
            faceManageRL.setVisibility(View.GONE);
        } else {
            faceRecogizedRL.setVisibility(View.GONE);
            faceManageRL.setVisibility(View.GONE);

        }
        // Each controller groups one row's progress bar, switch and reload text. Those fields are
        // declared further down but are already filled by ButterKnife.bind in onCreate.
        faceToggleView = new CloudSwitchController(faceProgress,faceRecognizeToggle,faceReload);
        motionToggleView = new CloudSwitchController(motionTrackProgress,motionTrackStb,motionTrackfaceReload);
        humanToggleView = new CloudSwitchController(humanDectonProgress,humanMoveToggle,humanDectonReload);
        babyCryToggleView = new CloudSwitchController(babyDectonProgress,babyCryTrackStb,babyDectonReload);

    }

    public void initPresenters() {

        configPresenter = new MotionTrackControllerImpl(this);
        faceSettingPresenter = new FacePresenterImpl(this);
        securityPresenter = new AlarmSettingsPresenter(new DefaultAlarmSource(), this);
        aiPresenter = new AIAgreementPresenterImpl(this);
        // The dialog is shown only while the application-wide flag says the AI protocol has not
        // been accepted.
        if (!VelravikApplication.getInstance().isAiProtocolAccepted()) {
            showPrivacyDialog();
        }
    }
    CloudSwitchController faceToggleView,motionToggleView,humanToggleView,babyCryToggleView;

    @Override
    protected void onResume() {
        super.onResume();
        // The device is looked up again on every resume, so the rows refresh after returning from
        // another screen. The field also gates the reload handlers below.
        device = DeviceCache.getInstance().getDevice(deviceId);
        if (device == null) {
            // Without a cached device no request is sent, and all four rows get state 2, the same
            // value the error callbacks use.
            faceToggleView.showState(faceToggleView,2);
            motionToggleView.showState(motionToggleView,2);
            humanToggleView.showState(humanToggleView,2);
            babyCryToggleView.showState(babyCryToggleView,2);
        } else {
            faceSettingPresenter.loadFaceFuncStatus(deviceId);
            configPresenter.getMotionTrackStatus(deviceId);
            // The human and baby-cry rows both wait on this single alarm load.
            securityPresenter.loadAlarm(deviceId, channelNo);
        }
    }

    @OnClick(R.id.face_manage_rl)
    void onClickFace() {
        FaceManangeActivity.start(this,deviceId);
    }









    // 人脸
    @BindView(R.id.face_status_progress)
    ProgressBar faceProgress;
    @BindView(R.id.face_status_reload)
    TextView faceReload;

    /**
     * The row goes to state 0 before the reload and reaches state 1 again in showFaceFuncStatus.
     * Nothing happens when the last resume found no device.
     */
    @OnClick(R.id.face_status_reload)
    void onFaceReload(){
        if (device!=null){
            faceToggleView.showState(faceToggleView,0);
            faceSettingPresenter.loadFaceFuncStatus(deviceId);
        }
    }

    //移动侦测感应
    @BindView(R.id.velravik_setting_motion_track_stb)
    Switch motionTrackStb;
    @BindView(R.id.motion_track_progress)
    ProgressBar motionTrackProgress;
    @BindView(R.id.motion_track_reload)
    TextView motionTrackfaceReload;

    @OnClick(R.id.motion_track_reload)
    void onMotionTRrackReload(){
        if (device!=null){
            motionToggleView.showState(motionToggleView,0);
            configPresenter.getMotionTrackStatus(deviceId);
        }
    }

    // 人形侦测
    @BindView(R.id.human_move_recognize)
    Switch humanMoveToggle;
    @BindView(R.id.huamna_decton_progress)
    ProgressBar humanDectonProgress;
    @BindView(R.id.huamna_decton_reload)
    TextView humanDectonReload;
    /**
     * Reloading either the human row or the baby row issues the same loadAlarm call, so both rows
     * refresh together.
     */
    @OnClick(R.id.huamna_decton_reload)
    void onHumanDectonReload(){
        if (device!=null){
            humanToggleView.showState(humanToggleView,0);
            securityPresenter.loadAlarm(deviceId, channelNo);
        }
    }

    @BindView(R.id.toggle_baby_cry)
    Switch babyCryTrackStb;
    @BindView(R.id.baby_decton_progress)
    ProgressBar babyDectonProgress;
    @BindView(R.id.baby_decton_reload)
    TextView babyDectonReload;
    @OnClick(R.id.baby_decton_reload)
    void onBabyCryReload(){
        if (device!=null){
            babyCryToggleView.showState(babyCryToggleView,0);
            securityPresenter.loadAlarm(deviceId, channelNo);
        }
    }



    private SecuritySettingPresenter securityPresenter;

    /**
     * Set just before showFuncStatusChange flips the face switch back, so the listener swallows
     * that one change instead of sending it; the first swallowed change clears it again.
     */
    private boolean ignoreFaceToggle = false;

    @Override
    public void showUserFaces(List<UserFaceInfo> userFaces) {

    }

    @Override
    public void onUserFaceDeleted(int position) {

    }

    @Override
    public void onUserFaceInfoUpdated(String faceName) {

    }

    @Override
    public void onUserFaceAdded(String faceName) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * The alarm presenter's errors go the same way as the face presenter's.
     */
    @Override
    public void showError(String msg) {
        // The alarm presenter's errors take the same routing as the face presenter's.
        showError2(msg);
    }

    @Override
    public void showError2(String errInfo) {

        // Errors are routed by substring. An error containing "human_decton" marks both
        // alarm-backed rows as failed; one containing "setAlarm" reverts the switch the user last
        // touched; anything else marks the face row. For example, a "setAlarm" error after the
        // user turned the human switch on (lastToggledIndex 0) turns that switch off again and
        // shows set_status_failed.
        if (errInfo.contains("human_decton")) {
            humanToggleView.showState(humanToggleView,2);
            babyCryToggleView.showState(babyCryToggleView,2);
        } else if (errInfo.contains("setAlarm")) {
            if (lastToggledIndex == 0) {
                //恢复状态
                humanMoveToggle.setOnCheckedChangeListener(null);
                humanMoveToggle.setChecked(!humanMoveToggle.isChecked());
                humanMoveToggle.setOnCheckedChangeListener(this);
                ToastUtil.showToast(this, getResources().getString(R.string.set_status_failed));
            } else if (lastToggledIndex == 1) {
                babyCryTrackStb.setOnCheckedChangeListener(null);
                babyCryTrackStb.setChecked(!babyCryTrackStb.isChecked());
                babyCryTrackStb.setOnCheckedChangeListener(this);
                ToastUtil.showToast(this, getResources().getString(R.string.set_status_failed));
            } else {
                // This branch is reached when a "setAlarm" error arrives before either switch has
                // been touched (index still -1).
                ToastUtil.showToast(this, getResources().getString(R.string.set_fail));
            }
        } else {
            faceToggleView.showState(faceToggleView,2);
        }
    }

    @Override
    public void onUserFaceImagesDeleted(List<String> faceName) {

    }

    @Override
    public void showFaceFuncStatus(int isOpen) {
        // isOpen above 0 checks the switch; for example, 1 turns it on and 0 or a negative value
        // turns it off. A fresh listener is attached only after setChecked, so showing the loaded
        // state sends nothing; afterwards checked sends 1 and unchecked sends 0.
        faceToggleView.showState(faceToggleView,1);
        faceRecognizeToggle.setOnCheckedChangeListener(null);
        faceRecognizeToggle.setChecked(isOpen > 0);
        faceRecognizeToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (ignoreFaceToggle) {
                    ignoreFaceToggle = false;
                } else {
                    if (b) {
                        faceSettingPresenter.setFaceFuncStatus(deviceId, 1);
                    } else {
                        faceSettingPresenter.setFaceFuncStatus(deviceId, 0);
                    }
                }
            }
        });
    }

    @Override
    public void showFuncStatusChange(String status) {
        // "open" or "close", in any letter case, means the change succeeded and the switch already
        // shows it. Any other status flips the switch back through ignoreFaceToggle and picks a
        // toast: net_time_out_failed if the text contains "3001", set_status_failed otherwise.
        if ("open".equalsIgnoreCase(status) || "close".equalsIgnoreCase(status)) {

        } else {
            ignoreFaceToggle = true;
            faceRecognizeToggle.setChecked(!faceRecognizeToggle.isChecked());
            if (status.contains("3001")) {
                ToastUtil.showToast(this, getResources().getString(R.string.net_time_out_failed));
            } else {
                ToastUtil.showToast(this, getResources().getString(R.string.set_status_failed));
            }
        }
    }

    private boolean ignoreMotionToggle = false;

    @Override
    public void showMotionTrackStatus(MotionTrackStatus status) {
        // A motion-track result also marks the baby-cry row with state 1.
        motionToggleView.showState(motionToggleView,1);
        babyCryToggleView.showState(babyCryToggleView,1);
        motionTrackStb.setOnCheckedChangeListener(null);
        // Only OPEN checks the switch; every other status leaves it unchecked.
        if (status == MotionTrackStatus.OPEN) {
            motionTrackStb.setChecked(true);
        } else {
            motionTrackStb.setChecked(false);
        }
        motionTrackStb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (ignoreMotionToggle) {
                    ignoreMotionToggle = false;
                } else {
                    configPresenter.setMotionTrackStatus(deviceId, b ? MotionTrackStatus.OPEN : MotionTrackStatus.CLOSE);
                }
            }
        });

    }

    @Override
    public void onMotionTrackChanged() {

    }

    @Override
    public void showMotionTrackError(final String info) {
        // Text containing "get====" means the load failed, so only the row's state changes. Any
        // other text means a set failed: the switch is flipped back, and ignoreMotionToggle keeps
        // that flip from being sent.
        if (!info.contains("get====")) {
            ignoreMotionToggle = true;
            motionTrackStb.setChecked(!motionTrackStb.isChecked());
            if (info.contains("3001")) {
                ToastUtil.showToast(this, getResources().getString(R.string.net_time_out_failed));
            } else {
                ToastUtil.showToast(this, getResources().getString(R.string.set_status_failed));
            }
        } else {
            motionToggleView.showState(motionToggleView,2);
        }
    }

    @OnClick(R.id.physics_move_rl)
    void onClickMotion() {
        // -1 is passed when the presenter has not reported a level yet.
        int selected = motionLevel != null ? motionLevel.getIntVal() : -1;
        AlarmLevelDialog.createWithTitle(this, getResources().getString
                (R.string.setting_security_motion)).setListener(new
                                                                        AlarmLevelDialog
                                                                                .Listener() {
            @Override
            public void onLevelChanged(AlarmLevelDialog dialog, int
                    selectedId, AlarmLevel level) {
                // do nothing
            }

            @Override
            public void onLevelConfirmed(AlarmLevelDialog dialog, int
                    selectedId, AlarmLevel level) {
                dialog.dismiss();
                // The label is not changed here; it changes only when the presenter calls
                // setMotionLevel.
                securityPresenter.setMotionDetection(deviceId, level,
                        channelNo);
            }
        }).selectLevel(selected).show();
    }

    @OnClick(R.id.security_sound_rl)
    void onClickSound() {
        int selected = soundLevel != null ? soundLevel.getIntVal() : -1;
        SoundAlarmDialog.createWithTitle(this, getResources().getString(R.string.sound_detect)).setListener(
                new SoundAlarmDialog.Listener() {
                    @Override
                    public void onLevelChanged(SoundAlarmDialog dialog, int selectedId, AlarmLevel level) {
                    }

                    @Override
                    public void onLevelConfirmed(SoundAlarmDialog dialog, int selectedId, AlarmLevel level) {
                        dialog.dismiss();
                        securityPresenter.setOpensoundDetection(deviceId, level, channelNo);
                    }
                }).selectLevel(selected).show();
    }


    /**
     * 0 means the human switch was touched last and 1 the baby-cry switch; -1 means neither has
     * been touched yet. showError2 reads it to know which switch to revert.
     */
    private int lastToggledIndex = -1;

    @Override
    public void setMotionLevel(AlarmLevel level) {
        // A null level is ignored, which also keeps null out of motionLevelText's switch, where it
        // would throw.
        if (level != null) {
            motionLevel = level;
            motionTv.setText(motionLevelText(level));
        }
    }

    /**
     * Low, Medium and High map to their own strings; any other constant keeps the
     * alarm_level_close default.
     */
    private int motionLevelText(AlarmLevel level) {
        int res = R.string.alarm_level_close;
        switch (level) {
            case Low:
                res = R.string.alarm_level_low;
                break;

            case Medium:
                res = R.string.alarm_level_medium;
                break;

            case High:
                res = R.string.alarm_level_high;
                break;

            default:
                break;
        }
        return res;
    }

    /**
     * Same mapping as motionLevelText, but with the sound_alarm_level strings.
     */
    private int soundLevelText(AlarmLevel level) {
        int res = R.string.sound_alarm_level_close;
        switch (level) {
            case Low:
                res = R.string.sound_alarm_level_low;
                break;

            case Medium:
                res = R.string.sound_alarm_level_medium;
                break;

            case High:
                res = R.string.sound_alarm_level_high;
                break;

            default:
                break;
        }
        return res;
    }

    @Override
    public void setSoundLevel(AlarmLevel level) {
        if (level != null) {
            soundLevel = level;
            soundTv.setText(soundLevelText(level));
        }
    }


    @Override
    public void setMotionEnabled(boolean enabled) {

        // The human row is driven by the motion flag. The activity itself is reattached as the
        // listener, so later user taps reach onCheckedChanged.
        humanToggleView.showState(humanToggleView,1);
        humanMoveToggle.setOnCheckedChangeListener(null);
        humanMoveToggle.setChecked(enabled);
        humanMoveToggle.setOnCheckedChangeListener(this);

    }

    @Override
    public void setSoundEnabled(boolean enabled) {
        // Like setMotionEnabled, this marks its row (baby cry) as loaded.
        babyCryToggleView.showState(babyCryToggleView,1);
        // The listener is detached while setting the value so the loaded state is not sent back as
        // a change.
        babyCryTrackStb.setOnCheckedChangeListener(null);
        babyCryTrackStb.setChecked(enabled);
        babyCryTrackStb.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton cb, boolean isChecked) {
        // Only the human and baby-cry switches use this listener; the face and motion switches
        // have their own. The index is recorded before the request so an error reply knows which
        // switch to revert.
        switch (cb.getId()) {
            case R.id.human_move_recognize: {
                lastToggledIndex = 0;
                securityPresenter.setPersonDetection(deviceId, isChecked, channelNo);
            }
            break;

            case R.id.toggle_baby_cry: {
                lastToggledIndex = 1;
                securityPresenter.setBabyCryDetection(deviceId, isChecked, channelNo);
            }
            break;

        }
    }

    @Override
    public void onAgreementChecked(boolean agreed) {
        // do nothing
    }

    @Override
    public void onCheckFailed() {
        // do nothing
    }

    @Override
    public void onAcceptSuccess() {
        // This sets the flag that initPresenters checks, so the dialog is skipped the next time
        // the screen is created.
        VelravikApplication.getInstance().setAiProtocolAccepted(true);

    }

    @Override
    public void onAcceptFailed() {
        // do nothing
    }

}
