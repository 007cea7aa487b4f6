/*
 * Bottom-anchored dialog that lets the user pick a cruise interval from an hour wheel (0 to 24)
 * and a minute wheel (0, 20 or 40). The constructor inflates the layout, stretches the window to
 * full width at the bottom, then binds the views. setGap preselects a stored interval. Each wheel
 * change stores the selected index and re-runs updateOkState, which blocks confirm for invalid
 * intervals. Confirm parses both wheels' items as integers, hands them to the GapListener, then
 * dismisses.
 */
package com.garviza.video.plugin.c314.setting.cruise.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.garviza.video.plugin.R;

import java.util.Arrays;

public class CruiseGapPopup extends Dialog implements View.OnClickListener {
    private CheckedTextView okButton;
    private CheckedTextView cancelButton;
    private TextView titleView;
    private TextView gapHintView;
    private Context context;

    private GapListener listener;

    private WheelView hourWheel;
    private WheelView minuteWheel;

    /**
     * The text at each index equals the index itself, so a selected index doubles as the hour
     * value; updateOkState relies on this when it compares selectedHour with 24.
     */
    private final String[] hourValues = {
            "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10",
            "11", "12", "13", "14", "15", "16", "17", "18", "19", "20",
            "21", "22", "23", "24"
    };

    private final String[] minuteValues = {
            "0",
            "20",
            "40"
    };

    /**
     * Both hold wheel indices, not values: selectedMinute 1 means 20 minutes.
     */
    private int selectedHour = 0;
    private int selectedMinute = 0;

    public CruiseGapPopup(Context context) {
        super(context, R.style.common_dialog_style);

        this.context = context;

        View contentView = getLayoutInflater().inflate(R.layout.setting_cruise_gap_popup, null);
        setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams wmlp = getWindow().getAttributes();
        wmlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wmlp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(wmlp);

        bindViews(contentView);
    }

    private void bindViews(View contentView) {
        okButton = (CheckedTextView) contentView.findViewById(R.id.velravik_setting_cruise_popup_ok);
        cancelButton = (CheckedTextView) contentView.findViewById(R.id.velravik_setting_cruise_popup_cancel);
        titleView = (TextView) contentView.findViewById(R.id.c314_setting_cruise_time_popup_title);
        gapHintView = (TextView) contentView.findViewById(R.id.cruise_gap_min_hint);

        hourWheel = (WheelView) contentView.findViewById(R.id.wheel_selected_hour_time);
        minuteWheel = (WheelView) contentView.findViewById(R.id.wheel_selected_minute_time);

        // Tags, not view ids, tell onClick which button was pressed: 0 confirms, 1 cancels.
        okButton.setTag(0);
        cancelButton.setTag(1);

        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        hourWheel.setOffset(2);
        hourWheel.setUnitLabel(context.getResources().getString(R.string.hour_gap));
        hourWheel.setItems(Arrays.asList(hourValues));
        hourWheel.setSeletion(0);

        minuteWheel.setOffset(2);
        minuteWheel.setUnitLabel(context.getResources().getString(R.string.minute_gap));
        minuteWheel.setItems(Arrays.asList(minuteValues));
        minuteWheel.setSeletion(0);

        // Runs once with both indices at 0, so the dialog opens with confirm blocked and the
        // minimum hint shown until a wheel moves or setGap is called.
        updateOkState();

        hourWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                selectedHour = hourWheel.getSeletedIndex();

                updateOkState();
            }
        });

        minuteWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                selectedMinute = minuteWheel.getSeletedIndex();

                updateOkState();
            }
        });
    }

    /**
     * Finds each value's position by parsing the option strings. A value with no matching option,
     * such as 30 minutes, leaves that wheel and its stored index unchanged. Example: setGap(3, 40)
     * selects hour index 3 and minute index 2.
     */
    public void setGap(int hour, int minute) {
        for (int i = 0; i < hourValues.length; i++) {
            if (Integer.parseInt(hourValues[i]) == hour) {
                hourWheel.setSeletion(i);
                selectedHour = i;
                break;
            }
        }

        for (int i = 0; i < minuteValues.length; i++) {
            if (Integer.parseInt(minuteValues[i]) == minute) {
                minuteWheel.setSeletion(i);
                selectedMinute = i;
                break;
            }
        }

        updateOkState();
    }

    /**
     * Two ranges are blocked: 0h0m, and 24 hours plus 20 or 40 minutes, which goes past 24 hours.
     * In both the button is shown checked, made unclickable and given the matching hint.
     * Everything else, including exactly 24h0m, is allowed and hides the hint.
     */
    public void updateOkState() {
        if (selectedHour == 0 && selectedMinute == 0) {
            okButton.setChecked(true);
            okButton.setClickable(false);
            gapHintView.setText(context.getResources().getString(R.string.cruise_gap_time_min_detail));
            gapHintView.setVisibility(View.VISIBLE);
        } else if (selectedHour == 24 && selectedMinute > 0) {
            okButton.setChecked(true);
            okButton.setClickable(false);
            gapHintView.setText(context.getResources().getString(R.string.cruise_gap_time_max_detail));
            gapHintView.setVisibility(View.VISIBLE);
        } else {
            okButton.setChecked(false);
            okButton.setClickable(true);
            gapHintView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the dialog and sets its title in one call; setTitle ignores a null title.
     */
    public static CruiseGapPopup create(Context context, String title) {
        CruiseGapPopup popup = new CruiseGapPopup(context);
        popup.setTitle(title);
        return popup;
    }

    public CruiseGapPopup setTitle(String title) {
        if (titleView != null && title != null) {
            titleView.setText(title);
        }
        return this;
    }

    public CruiseGapPopup setListener(GapListener l) {
        listener = l;
        return this;
    }

    @Override
    public void onClick(View v) {
        // The int cast works because bindViews stored boxed ints as tags.
        int action = (int) v.getTag();
        if (action == 0) {
            // Uses the wheels' item strings rather than the stored indices, so the listener gets
            // real minutes: minute index 2 is parsed as 40.
            String selectedHour = hourWheel.getSeletedItem();
            String selectedMinute = minuteWheel.getSeletedItem();

            listener.onGapSelected(Integer.parseInt(selectedHour), Integer.parseInt(selectedMinute));
            dismiss();
        } else {
            dismiss();
        }
    }

    public interface GapListener {
        void onGapSelected(int hour, int minute);

    }

}
