/*
 * Shows the motion and sound alarm levels for one device and lets the user change them. The device
 * id comes from the launching intent. Each time the screen resumes, it asks the presenter to load
 * the alarm settings for channel 1, and the presenter answers through the SecuritySettingView
 * methods. Tapping a row opens an AlarmLevelDialog preset to the current level. Confirming sends
 * the chosen level through the presenter as a motion or sound detection setting.
 */
package com.zendanor.video.settings.security;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garviza.video.plugin.R;
import com.velravik.sdk.device.constant.AlarmLevel;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.zendanor.video.base.context.BaseActivity;
import com.zendanor.video.settings.security.model.DefaultAlarmSource;
import com.zendanor.video.settings.security.presenter.AlarmSettingsPresenter;
import com.zendanor.video.settings.security.presenter.SecuritySettingPresenter;

/**
 * 报警设置ui
 */
public class SettingSecurityActivity extends BaseActivity implements SecuritySettingView {

    /**
     * This is the intent extra key written by start() and read back in initData.
     */
    public static final String EXTRA_DEVICE_ID = "KEY_DEVICE_ID";
    @BindView(R.id.velravik_setting_security_motion_tv)
    TextView motionTv;
    @BindView(R.id.velravik_setting_security_sound_tv)
    TextView soundTv;
    @BindView(R.id.tv_titlebar_title)
    TextView tvTitle;
    private SecuritySettingPresenter presenter;
    private String deviceId;
    /**
     * This channel number is passed to every load and set call, and this class never changes it.
     */
    private int channel = 1;
    /**
     * These hold the last levels the presenter reported. They stay null until the first load
     * answers, which makes a dialog open with no row checked.
     */
    private AlarmLevel motionLevel, soundLevel;


    public static void start(Context context, String deviceId) {
        Intent intent = new Intent(context, SettingSecurityActivity.class);
        intent.putExtra(EXTRA_DEVICE_ID, deviceId);
        context.startActivity(intent);
    }

    @OnClick(R.id.img_titlebar_left)
    void onClickBack() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_security);
        ButterKnife.bind(this);
        tvTitle.setText(R.string.security_set);
        // The presenter is created here but first used in onResume, after initData has set
        // deviceId.
        presenter = new AlarmSettingsPresenter(new DefaultAlarmSource(), this);
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the labels whenever the screen returns to the
        // foreground. Nothing is loaded when no id was given.
        if (!TextUtils.isEmpty(deviceId)) {
            presenter.loadAlarm(deviceId, channel);
        }
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        }
        String deviceId = intent.getStringExtra(EXTRA_DEVICE_ID);
        if (TextUtils.isEmpty(deviceId)) {
            finish();
        }
        this.deviceId = deviceId;
        DeviceCache.getInstance().getDevice(deviceId);
    }

    @OnClick(R.id.velravik_setting_security_motion_rl)
    void onClickMotion() {
        // The stored level's getIntVal is passed to selectLevel as the dialog row index. When the
        // level is unknown, -1 is passed and no row is checked.
        int currentLevel = motionLevel != null ? motionLevel.getIntVal() : -1;
        showDialog(R.string.setting_security_motion,currentLevel,true);
    }

    @OnClick(R.id.velravik_setting_security_sound_rl)
    void onClickSound() {
        int currentLevel = soundLevel != null ? soundLevel.getIntVal() : -1;
        showDialog(R.string.setting_security_sound,currentLevel,false);
    }


    /**
     * The isMotionDetection flag is captured by the anonymous listener and decides, on confirm,
     * which presenter call is made.
     */
    private void showDialog(int titleRes,int currentLevel,final boolean isMotionDetection){
        AlarmLevelDialog
                .createWithTitle(this,getResources().getString(titleRes))
                .setListener(new AlarmLevelDialog.Listener() {
                    @Override
                    public void onLevelChanged(AlarmLevelDialog dialog, int checkIndex, AlarmLevel level) {
                        //do nothing
                    }

                    @Override
                    public void onLevelConfirmed(AlarmLevelDialog dialog, int checkIndex, AlarmLevel level) {
                        // The dialog does not close itself on confirm, so it is dismissed here
                        // before the new level is sent.
                        dialog.dismiss();
                        if (isMotionDetection){
                            presenter.setMotionDetection(deviceId, level,channel);
                        }else{
                            presenter.setOpensoundDetection(deviceId, level,channel);
                        }
                    }
                }).selectLevel(currentLevel)
                .show();

    }

    @Override
    public void setMotionLevel(AlarmLevel alarmLevel) {
        // A null level is ignored, which keeps the previous text and the stored level.
        if (alarmLevel != null) {
            motionLevel = alarmLevel;
            motionTv.setText(getAlarmLevelTextRes(alarmLevel));
        }
    }

    @Override
    public void setMotionEnabled(boolean enabled) {

    }

    /**
     * Maps a level to its label. Low, Medium and High have their own strings, and any other value
     * falls back to the close label. Callers check for null first, because switching on a null
     * enum throws NullPointerException.
     */
    private int getAlarmLevelTextRes(AlarmLevel level) {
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
        }
        return res;
    }

    @Override
    public void setSoundLevel(AlarmLevel alarmLevel) {
        if (alarmLevel != null) {
            soundLevel = alarmLevel;
            soundTv.setText(getAlarmLevelTextRes(alarmLevel));
        }
    }

    @Override
    public void setSoundEnabled(boolean enabled) {

    }

    @Override
    public void showLoading() {
        onShareDeleteHook();
    }

    @Override
    public void hideLoading() {
        unsetDeleteShareListener();
    }

    @Override
    public void showError(String errorMsg) {

    }
}
