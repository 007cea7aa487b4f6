/*
 * A bottom-anchored dialog where the user picks an hour and a minute on two WheelViews and gets
 * them back as ints through OnTimeSetListener. The constructor inflates the layout, widens the
 * window to full width at the bottom of the screen, and then calls initViews to fill the wheels.
 * Callers set the title, listener and default selection before show(). OK (tag 0) parses both
 * selected strings to ints, passes them to the listener and dismisses; cancel only dismisses.
 */
package com.garviza.video.plugin.c314.setting.sd_manage.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.garviza.video.plugin.R;
import com.garviza.video.plugin.c314.setting.cruise.widget.WheelView;

import java.util.Arrays;

public class TimePickerDialog2 extends Dialog implements View.OnClickListener {

    /**
     * Receives hour 0 to 23 and a minute parsed from one of minuteItems, so the minute is 0, 10,
     * 20, 30, 40, 50 or 59.
     */
    public interface OnTimeSetListener {
        void onTimeSet(int hour, int minute);
    }

    private CheckedTextView okButton;
    private CheckedTextView cancelButton;
    private TextView titleView;
    private Context context;

    private OnTimeSetListener listener;

    private WheelView hourWheel;
    private WheelView minuteWheel;

    /**
     * Both setDefaultSelect and onClick run Integer.parseInt on these labels, so every item must
     * stay a plain decimal number.
     */
    private static final String[] hourItems = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23"};
    /**
     * Only these seven minutes can be picked; "59" lets a range end at the last minute of an hour,
     * such as 23:59.
     */
    private static final String[] minuteItems = {"00", "10", "20", "30", "40", "50", "59"};


    public TimePickerDialog2(Context context) {
        super(context, R.style.common_dialog_style);
        this.context = context;

        View layout = getLayoutInflater().inflate(R.layout.setting_plan_select_time_popup, null);
        //setContentView可以设置宽高，不过是之前的宽高，这里填写父布局宽高
        setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        //这里比较特殊，需要把他的内容设置透明，它的宽高，由setcontentView设置
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Window attributes are changed after setContentView so that the dialog spans the screen
        // width and sits at the bottom.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(layoutParams);
        initViews(layout);
    }

    private void initViews(View layout) {
        okButton = (CheckedTextView) layout.findViewById(R.id.velravik_setting_cruise_popup_ok);
        cancelButton = (CheckedTextView) layout.findViewById(R.id.velravik_setting_cruise_popup_cancel);
        titleView = (TextView) layout.findViewById(R.id.c314_setting_cruise_time_popup_title);

        hourWheel = (WheelView) layout.findViewById(R.id.wheel_selected_hour_time);
        minuteWheel = (WheelView) layout.findViewById(R.id.wheel_selected_minute_time);

        // The tags let the single shared onClick tell the buttons apart: 0 confirms and any other
        // value cancels.
        okButton.setTag(0);
        cancelButton.setTag(1);

        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);


        hourWheel.setOffset(2);
        hourWheel.setItems(Arrays.asList(hourItems));
        // Index 0 preselects "0" on the hour wheel and "00" on the minute wheel, and these stay
        // selected if setDefaultSelect finds no match.
        hourWheel.setSeletion(0);
        hourWheel.setUnitLabel(context.getResources().getString(R.string.hour));


        minuteWheel.setOffset(2);
        minuteWheel.setItems(Arrays.asList(minuteItems));
        minuteWheel.setSeletion(0);
        minuteWheel.setUnitLabel(context.getResources().getString(R.string.minute));
    }

    /**
     * Builds the dialog and sets its title through the String setTitle below, so a null title
     * leaves the layout's text unchanged.
     */
    public static TimePickerDialog2 newInstance(Context context, String title) {
        TimePickerDialog2 popup = new TimePickerDialog2(context);
        popup.setTitle(title);
        return popup;
    }

    /**
     * This setTitle(String) overload writes only to the layout's titleView and returns this so
     * calls can be chained.
     */
    public TimePickerDialog2 setTitle(String title) {
        if (null != titleView && null != title)
            titleView.setText(title);
        return this;
    }

    public TimePickerDialog2 setOnTimeSetListener(OnTimeSetListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Each wheel is searched linearly for the item whose parsed value equals the argument, and the
     * first match becomes the selection. For example, minute 59 selects index 6. Minute 15 has no
     * match, so the wheel keeps its current item ("00" on a new dialog).
     */
    public void setDefaultSelect(int hour, int minute) {


        for (int i = 0; i < hourItems.length; i++) {
            if (Integer.parseInt(hourItems[i]) == hour) {
                Log.i("", "setDefaultSelect:i== " + i);
                hourWheel.setSeletion(i);
                break;
            }
        }

        for (int i = 0; i < minuteItems.length; i++) {
            if (Integer.parseInt(minuteItems[i]) == minute) {
                Log.i("", "setDefaultSelect:i== " + i);
                minuteWheel.setSeletion(i);
                break;
            }
        }

    }

    @Override
    public void onClick(View v) {
        // The tag is an Integer set in initViews and is unboxed here to choose between the two
        // buttons.
        int position = (Integer) v.getTag();
        if (position == 0) {
            String hourStr =  hourWheel.getSeletedItem();
            String minuteStr =  minuteWheel.getSeletedItem();
            // Selected labels are turned back into numbers: "00" gives 0 and "59" gives 59.
            listener.onTimeSet(Integer.parseInt(hourStr),Integer.parseInt(minuteStr));
            dismiss();
        } else {
            dismiss();
        }
    }

}
