/*
 * A full-width dialog anchored at the bottom that lets the user pick one of four alarm levels and
 * confirm it. The level rows and the OK button share one click handler and are told apart by an
 * Integer tag: rows carry 0 to 3 and OK carries -1. Tapping a row moves the check mark and reports
 * onLevelChanged. Tapping OK reports onLevelConfirmed with the remembered index, or simply
 * dismisses when nothing was picked. On confirm the dialog stays open, so the listener must
 * dismiss it itself.
 */
package com.zendanor.video.settings.security;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garviza.video.plugin.R;
import com.velravik.sdk.device.constant.AlarmLevel;

public class AlarmLevelDialog extends Dialog implements View.OnClickListener {

    /**
     * Each callback receives both the raw row index and the AlarmLevel that
     * AlarmLevel.getAlarmLevel maps it to.
     */
    public interface Listener{
        void onLevelChanged(AlarmLevelDialog dialog, int checkIndex, AlarmLevel level);
        void onLevelConfirmed(AlarmLevelDialog dialog, int checkIndex, AlarmLevel level);
    }

    private TextView titleView;
    private Button okButton;
    private View[] levelViews;
    private ImageView[] checkIcons;
    private Listener listener;

    /**
     * Holds the index of the checked row, or -1 while nothing has been chosen. onClick uses -1 to
     * decide that OK only dismisses.
     */
    private int selectedLevel = -1;

    public AlarmLevelDialog(Context context) {
        super(context, R.style.common_dialog_style);
        View contentView = getLayoutInflater().inflate(R.layout.setting_alarm_popup, null);
        setContentView(contentView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A transparent background, full width and bottom gravity make the layout sit at the
        // bottom of the screen. The attributes take effect only once they are written back with
        // setAttributes.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        android.view.WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);

        bindViews(contentView);
    }

    private void bindViews(View root) {
        titleView = (TextView) root.findViewById(R.id.velravik_setting_alarm_popup_title);
        okButton = (Button) root.findViewById(R.id.velravik_setting_alarm_popup_ok);
        okButton.setOnClickListener(this);
        // The tag -1 marks the OK button in onClick. The rows get tags 0 to 3 in the loop below.
        okButton.setTag(-1);

        // Array positions are the level indexes: 0 close, 1 low, 2 medium and 3 high, matching the
        // row ids.
        levelViews = new View[4];
        levelViews[0] = root.findViewById(R.id.velravik_setting_alarm_popup_level_close);
        levelViews[1] = root.findViewById(R.id.velravik_setting_alarm_popup_level_low);
        levelViews[2] = root.findViewById(R.id.velravik_setting_alarm_popup_level_medium);
        levelViews[3] = root.findViewById(R.id.velravik_setting_alarm_popup_level_high);
        
        checkIcons = new ImageView[4];
        checkIcons[0] = (ImageView) root.findViewById(R.id.velravik_setting_alarm_popup_level_close_cb);
        checkIcons[1] = (ImageView) root.findViewById(R.id.velravik_setting_alarm_popup_level_low_cb);
        checkIcons[2] = (ImageView) root.findViewById(R.id.velravik_setting_alarm_popup_level_medium_cb);
        checkIcons[3] = (ImageView) root.findViewById(R.id.velravik_setting_alarm_popup_level_high_cb);

        for (int i = 0; i < levelViews.length; i++) {
            levelViews[i].setOnClickListener(this);
            // Each row's tag equals its array index, and onClick hands that index to updateChecks
            // and to the listener.
            levelViews[i].setTag(i);
        }
    }

    public AlarmLevelDialog setTitleText(String title) {
        if (titleView != null && title != null) {
            titleView.setText(title);
        }
        return this;
    }

    public AlarmLevelDialog setTitleRes(int res) {
        if (titleView != null) {
            titleView.setText(res);
        }
        return this;
    }
    
    public AlarmLevelDialog setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Preselects a row, for example the current level. Negative input such as -1 is ignored, so
     * nothing is checked and selectedLevel stays -1.
     */
    public AlarmLevelDialog selectLevel(int level) {
        if (level >= 0 && level <= checkIcons.length) {
            updateChecks(level);
        }
        return this;
    }
    
    private void updateChecks(int checkIndex) {
        if (checkIndex < 0 || checkIndex > checkIcons.length) {
            return;
        }
        this.selectedLevel = checkIndex;
        
        // The icon at checkIndex gets the on drawable and every other icon is reset to off, so one
        // tap replaces the previous mark.
        for (int i = 0; i < checkIcons.length; i++) {
            checkIcons[i].setImageResource(i == checkIndex ? com.velravik.ui.R.drawable.ic_check_on : R.drawable.ic_check_off);
        }
    }
    
    public static AlarmLevelDialog createWithTitle(Context context, String title) {
        AlarmLevelDialog dialog = new AlarmLevelDialog(context);
        dialog.setTitleText(title);
        return dialog;
    }

    @Override
    public void onClick(View view) {
        // Every view routed here got an Integer tag in bindViews, so this unboxing cast holds.
        int tag = ((Integer) view.getTag());
        if (tag == -1) {
            if (selectedLevel == -1) {
                // With no selection, OK only closes the dialog and the listener is not called.
                dismiss();
            } else if (listener != null){
                // The dialog is not dismissed here; closing it is left to the listener.
                listener.onLevelConfirmed(this, selectedLevel, AlarmLevel.getAlarmLevel(selectedLevel));
            }
        } else {
            updateChecks(tag);
            if (listener != null) {
                listener.onLevelChanged(this, tag, AlarmLevel.getAlarmLevel(tag));
            }
        }
    }
}
