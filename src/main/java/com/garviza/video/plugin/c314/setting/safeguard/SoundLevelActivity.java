/*
 * Lets the user pick one of four alarm sound levels for a device, starting from the level stored
 * in the device's GuardDetail from AlarmPlanManager. Each row tap goes through updateSelection,
 * which records the level and moves the check mark. Every exit goes through the overridden finish,
 * which returns the current level under EXTRA_SOUND_LEVEL. If the selection differs from the
 * stored level, the back button first asks whether to abandon the change.
 */
package com.garviza.video.plugin.c314.setting.safeguard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garviza.video.plugin.R;
import com.garviza.video.plugin.c314.setting.safeguard.manager.AlarmPlanManager;
import com.velravik.sdk.device.constant.AlarmLevel;
import com.zendanor.video.base.context.BaseActivity;
import com.zendanor.video.dialog.InfoDialog;

public class SoundLevelActivity extends BaseActivity {

    /**
     * Result extra key that carries the chosen AlarmLevel. finish always sets it, whichever way
     * the screen closes.
     */
    public static final String EXTRA_SOUND_LEVEL = SoundLevelActivity.class.getName() + ".KEY_SOUND_LEVEL";

    @BindView(R.id.alarm_level_close_cb)
    ImageView imgCloseSelect;
    @BindView(R.id.alarm_level_low_cb)
    ImageView imgLowSelect;
    @BindView(R.id.alarm_level_medium_cb)
    ImageView imgMediumSelect;
    @BindView(R.id.alarm_level_high_cb)
    ImageView imgHighSelect;

    /**
     * Current selection, first loaded from the stored GuardDetail in onCreate and then changed by
     * each row tap.
     */
    private AlarmLevel soundLevel;
    private int channel = 1;
    private String deviceId;

    @OnClick(R.id.title_back)
    void onClickBack() {
        // If there is an unconfirmed change, the dialog asks whether to abandon it. OK resets the
        // selection to the stored level so that finish reports that level. Any other button only
        // closes the dialog and keeps the screen open. With no change, the screen closes at once.
        if (onCruiseConfSaved()) {
            new InfoDialog(this).setTitleVisible(false)
                    .setMessageTextRes(R.string.abandon_all_changes)
                    .setListener(new InfoDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(InfoDialog dialog, View button, InfoDialog.ButtonType buttonType) {
                            dialog.dismiss();
                            if (buttonType == InfoDialog.ButtonType.OK) {
                                soundLevel = AlarmPlanManager.getInstance().getGuardDetail(deviceId).getSoundLevel();
                                finish();
                            }
                        }
                    }).show();
        } else {
            finish();
        }
    }

    // True when the selected level differs from the stored one
    private boolean onCruiseConfSaved() {
        return soundLevel != AlarmPlanManager.getInstance().getGuardDetail(deviceId).getSoundLevel();
    }

    @OnClick(R.id.alarm_level_close_rl)
    void onClickClose() {
        updateSelection(AlarmLevel.Close);
    }

    @OnClick(R.id.alarm_level_low_rl)
    void onClickLow() {
        updateSelection(AlarmLevel.Low);
    }

    @OnClick(R.id.alarm_level_medium_rl)
    void onClickMedium() {
        updateSelection(AlarmLevel.Medium);
    }

    @OnClick(R.id.alarm_level_high_rl)
    void onClickHigh() {
        updateSelection(AlarmLevel.High);
    }

    @OnClick(R.id.title_ensure)
    void onClickEsure() {
        // Confirming just finishes. The chosen level goes back to the caller through finish, and
        // nothing is stored here.
        finish();
    }

    public static final int REQUEST_CODE = 94;

    /**
     * Starts the screen for a result. The intent keys "channle" and "deviceId" must match the ones
     * read in readArguments.
     */
    public static void launch(Activity activity, String deviceId, int channel, int requestCode) {
        Intent intent = new Intent();
        intent.putExtra("channle", channel);
        intent.putExtra("deviceId", deviceId);
        intent.setClass(activity, SoundLevelActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sound_level);
        // Order matters: views are bound first and deviceId is read next, because updateSelection
        // writes to the bound image views and the stored level is looked up by deviceId.
        ButterKnife.bind(this);
        readArguments();
        updateSelection(AlarmPlanManager.getInstance().getGuardDetail(deviceId).getSoundLevel());
    }

    private void readArguments() {
        // channel defaults to 1 when the extra is missing.
        channel = getIntent().getIntExtra("channle", 1);
        deviceId = getIntent().getStringExtra("deviceId");
    }

    /**
     * Shows the check mark only on the row for the given level. A level outside the four handled
     * values still becomes the selection but leaves all marks as they were.
     */
    private void updateSelection(AlarmLevel level) {
        soundLevel = level;
        if (level == AlarmLevel.Close) {
            imgCloseSelect.setVisibility(View.VISIBLE);
            imgLowSelect.setVisibility(View.GONE);
            imgMediumSelect.setVisibility(View.GONE);
            imgHighSelect.setVisibility(View.GONE);
        } else if (level == AlarmLevel.Low) {
            imgCloseSelect.setVisibility(View.GONE);
            imgLowSelect.setVisibility(View.VISIBLE);
            imgMediumSelect.setVisibility(View.GONE);
            imgHighSelect.setVisibility(View.GONE);
        } else if (level == AlarmLevel.Medium) {
            imgCloseSelect.setVisibility(View.GONE);
            imgLowSelect.setVisibility(View.GONE);
            imgMediumSelect.setVisibility(View.VISIBLE);
            imgHighSelect.setVisibility(View.GONE);
        } else if (level == AlarmLevel.High) {
            imgCloseSelect.setVisibility(View.GONE);
            imgLowSelect.setVisibility(View.GONE);
            imgMediumSelect.setVisibility(View.GONE);
            imgHighSelect.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_SOUND_LEVEL, soundLevel);
        // 0xffffffff is the int -1, the value of Activity.RESULT_OK, so the caller sees a
        // successful result carrying the level extra.
        setResult(0xffffffff, intent);
        super.finish();
    }
}
