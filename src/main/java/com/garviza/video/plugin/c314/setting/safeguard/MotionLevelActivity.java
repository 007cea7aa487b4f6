/*
 * Lets the user pick one of four motion alarm levels for a device and returns the choice to the
 * caller. The screen starts from the level stored in AlarmPlanManager's guard detail for the
 * device id and shows a check mark on the matching row. Leaving asks for confirmation only when
 * the chosen level differs from that stored value. The override of finish puts the current level
 * into the result, so each exit path sets level before it finishes.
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

public class MotionLevelActivity extends BaseActivity {
    /**
     * Request code callers can pass to launch.
     */
    public static final int REQUEST_CODE_MOTION_LEVEL = 93;
    /**
     * The key is built from SoundLevelActivity's class name, so callers must read the result
     * through this constant.
     */
    public static final String KEY_MOTION_LEVEL = SoundLevelActivity.class.getName() + ".KEY_MOTION_LEVEL";

    /**
     * Read from the "channle" extra, with 1 as the default.
     */
    private int channel = 1;
    private String deviceId;

    @OnClick(2131558681)
    void onClickBack() {
        // A level that differs from the stored one triggers a confirmation; otherwise the screen
        // finishes at once.
        if (isChanged()) {
            new InfoDialog(this)
                    .setTitleVisible(false)
                    .setMessageTextRes(R.string.abandon_all_changes)
                    .setListener(new InfoDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(InfoDialog dialog, View v, InfoDialog.ButtonType type) {
                            dialog.dismiss();
                            if (type == InfoDialog.ButtonType.OK) {
                                // Discarding resets level to the stored value before finishing, so
                                // the result then carries the unchanged level.
                                level = AlarmPlanManager.getInstance().getGuardDetail(deviceId).getMotionLevel();
                                finish();
                            }
                        }
                    })
                    .show();
        } else {
            finish();
        }
    }

    private boolean isChanged() {
        // Compares against the level stored for this device, read again on each call.
        return level != AlarmPlanManager.getInstance().getGuardDetail(deviceId).getMotionLevel();
    }


    @BindView(R.id.alarm_level_close_cb)
    ImageView imgCloseSelect;
    @BindView(R.id.alarm_level_low_cb)
    ImageView imgLowSelect;
    @BindView(R.id.alarm_level_medium_cb)
    ImageView imgMediumSelect;
    @BindView(R.id.alarm_level_high_cb)
    ImageView imgHighSelect;
    /**
     * The current choice, set by showLevel and by the discard path, and returned by finish.
     */
    private AlarmLevel level;

    @OnClick(R.id.alarm_level_close_item)
    void onClickClose() {
        showLevel(AlarmLevel.Close);
    }

    @OnClick(R.id.alarm_level_low_item)
    void onClickLow() {
        showLevel(AlarmLevel.Low);
    }

    @OnClick(R.id.alarm_level_medium_item)
    void onClickMedium() {
        showLevel(AlarmLevel.Medium);
    }

    @OnClick(R.id.alarm_level_high_item)
    void onClickHigh() {
        showLevel(AlarmLevel.High);
    }

    @OnClick(2131558587)
    void onClickEsure() {
        // Confirm only finishes; the override of finish returns the chosen level.
        finish();
    }


    public static void launch(Activity activity, String deviceId, int channel, int reqCode) {
        Intent intent = new Intent();
        // The key "channle" must match the one readArguments reads.
        intent.putExtra("channle", channel);
        intent.putExtra("deviceId", deviceId);
        intent.setClass(activity, MotionLevelActivity.class);
        activity.startActivityForResult(intent, reqCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_motion_level);
        ButterKnife.bind(this);

        // readArguments must run first, because the stored level is looked up by deviceId.
        readArguments();
        showLevel(AlarmPlanManager.getInstance().getGuardDetail(deviceId).getMotionLevel());

    }

    private void readArguments() {
        Intent intent = getIntent();
        channel = intent.getIntExtra("channle", 1);
        deviceId = intent.getStringExtra("deviceId");
    }

    /**
     * Stores the level and shows the check image on its row alone; a level that matches none of
     * the four is still stored but leaves the images as they were.
     */
    private void showLevel(AlarmLevel level) {
        this.level = level;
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
        intent.putExtra(KEY_MOTION_LEVEL, level);
        setResult(RESULT_OK, intent);
        super.finish();
    }


}
