/*
 * Shows a dialog pinned to the bottom of the screen with seven day rows that toggle on their own,
 * and on OK reports the checked days as a RepeatPlan through OnRepeatSelectedListener. A click on
 * a row flips an Integer tag on that row's check image between 0 and 1 and swaps the icon to
 * match, so until OK is pressed the tags are the only record of the choice. OK turns the checked
 * tags into day numbers 1 (Monday) to 7 (Sunday) in selectedDays. submit then maps those numbers
 * to Weekday values, stores them in selectedRepeat and calls the listener before the dialog
 * dismisses. Cancel only dismisses and does not call the listener.
 */
package com.garviza.video.plugin.c314.setting.sd_manage.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garviza.video.plugin.R;
import com.velravik.sdk.device.constant.Weekday;
import com.zendanor.video.settings.repeat.model.RepeatPlan;

import java.util.ArrayList;
import java.util.List;

public class CustomRepeatDialog extends Dialog implements View.OnClickListener {
    /**
     * Receives the chosen plan in submit, which calls it without a null check, so it must be set
     * through setListener before OK is pressed.
     */
    private OnRepeatSelectedListener listener;
    private TextView titleView;
    private CheckedTextView okButton;
    private CheckedTextView cancelButton;
    /**
     * Holds the plan given through setRepeat, of which only the week is kept; it stays null until
     * setRepeat receives a non-null plan.
     */
    private RepeatPlan currentRepeat;
    /**
     * Created on the first submit and reused by later ones, so the listener receives the same
     * instance each time.
     */
    private RepeatPlan selectedRepeat;
    /**
     * Tappable rows, one per day; their ids pick the branch taken in onClick.
     */
    private RelativeLayout mondayLayout;
    private RelativeLayout tuesdayLayout;
    private RelativeLayout wednesdayLayout;
    private RelativeLayout thursdayLayout;
    private RelativeLayout fridayLayout;
    private RelativeLayout saturdayLayout;
    private RelativeLayout sundayLayout;
    /**
     * onClick reads these tags with toString and compares them to "0" and "1", so each tag must
     * stay the Integer 0 or 1.
     */
    private ImageView mondayCheck;
    private ImageView tuesdayCheck;
    private ImageView wednesdayCheck;
    private ImageView thursdayCheck;
    private ImageView fridayCheck;
    private ImageView saturdayCheck;
    private ImageView sundayCheck;
    /**
     * When false, submit replaces the checked days with the week of currentRepeat; it starts as
     * true.
     */
    private boolean keepCurrent = true;
    /**
     * Day numbers 1 to 7 are appended on each OK press, one per checked day in Monday-to-Sunday
     * order; submit reads this list and skips any number for which Weekday.getWeekday returns
     * null.
     */
    List<Integer> selectedDays = new ArrayList<Integer>();

    /**
     * Inflates the popup layout, stretches the window to full width at the bottom over a
     * transparent background, then binds the views; setTitle only works after this binding, since
     * it ignores calls while titleView is null.
     */
    public CustomRepeatDialog(Context context) {
        super(context, R.style.common_dialog_style);
        View layout = getLayoutInflater().inflate(R.layout.setting_sd_plan_repeat_custom_popup, null);
        this.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams wl = this.getWindow().getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.gravity = Gravity.BOTTOM;
        this.getWindow().setAttributes(wl);
        bindViews(layout);
    }

    /**
     * Looks up each button, row and icon in the inflated layout, starts every day unchecked and
     * sends all clicks to onClick; a cast fails at run time if an id points to a view of another
     * type.
     */
    private void bindViews(View view) {

        okButton = (CheckedTextView) view.findViewById(R.id.velravik_setting_popup_ok);
        cancelButton = (CheckedTextView) view.findViewById(R.id.velravik_setting_popup_cancel);

        titleView = (TextView) view.findViewById(R.id.popup_repeat_title);
        mondayLayout = (RelativeLayout) view.findViewById(R.id.velravik_setting_sd_plan_custom_monday);
        tuesdayLayout = (RelativeLayout) view.findViewById(R.id.velravik_setting_sd_plan_custom_tuesday);
        wednesdayLayout = (RelativeLayout) view.findViewById(R.id.velravik_setting_sd_plan_custom_wednesday);
        thursdayLayout = (RelativeLayout) view.findViewById(R.id.velravik_setting_sd_plan_custom_thursday);
        fridayLayout = (RelativeLayout) view.findViewById(R.id.velravik_setting_sd_plan_custom_friday);
        saturdayLayout = (RelativeLayout) view.findViewById(R.id.velravik_setting_sd_plan_custom_saturday);
        sundayLayout = (RelativeLayout) view.findViewById(R.id.velravik_setting_sd_plan_custom_sunday);

        mondayCheck = (ImageView) view.findViewById(R.id.velravik_setting_alarm_popup_custom_monday);
        tuesdayCheck = (ImageView) view.findViewById(R.id.velravik_setting_alarm_popup_custom_tuesday);
        wednesdayCheck = (ImageView) view.findViewById(R.id.velravik_setting_alarm_popup_custom_wedneaday);
        thursdayCheck = (ImageView) view.findViewById(R.id.velravik_setting_alarm_popup_custom_thurday);
        fridayCheck = (ImageView) view.findViewById(R.id.velravik_setting_alarm_popup_custom_friday);
        saturdayCheck = (ImageView) view.findViewById(R.id.velravik_setting_alarm_popup_custom_saturday);
        sundayCheck = (ImageView) view.findViewById(R.id.velravik_setting_alarm_popup_custom_sunday);
        // The tag holds the check state of each day: 0 unchecked, 1 checked
        mondayCheck.setTag(0);
        tuesdayCheck.setTag(0);
        wednesdayCheck.setTag(0);
        thursdayCheck.setTag(0);
        fridayCheck.setTag(0);
        saturdayCheck.setTag(0);
        sundayCheck.setTag(0);


        mondayLayout.setOnClickListener(this);
        tuesdayLayout.setOnClickListener(this);
        wednesdayLayout.setOnClickListener(this);
        thursdayLayout.setOnClickListener(this);
        fridayLayout.setOnClickListener(this);
        saturdayLayout.setOnClickListener(this);
        sundayLayout.setOnClickListener(this);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }


    /**
     * Builds the dialog and sets the title only for a non-empty string, so a null or empty title
     * leaves the layout's own text in place.
     */
    public static CustomRepeatDialog create(Context context, String title) {
        CustomRepeatDialog dialog = new CustomRepeatDialog(context);

        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }
        return dialog;
    }

    /**
     * A null argument leaves currentRepeat as it was; no check icon is changed here.
     */
    public void setRepeat(RepeatPlan repeat) {
        if (null != repeat && repeat instanceof RepeatPlan) {
            applyRepeat(repeat);
        }
    }

    /**
     * Creates currentRepeat on first use, then sets its week from the week of the given plan.
     */
    private void applyRepeat(RepeatPlan repeat) {
        if (currentRepeat == null) {
            currentRepeat = new RepeatPlan();
        }
        currentRepeat.setWeek(repeat.getWeek());
    }
    /**
     * Maps each stored day number to a Weekday and puts the list on selectedRepeat; for example,
     * Monday and Wednesday checked give [1, 3], which becomes a week of at most two entries.
     */
    public void submit() {
        List<Weekday> weekdays = new ArrayList<Weekday>();
        for (Integer day : selectedDays) {
            Weekday weekday = Weekday.getWeekday(day);
            if (null != weekday) {
                weekdays.add(weekday);
            }
        }
        if (null == selectedRepeat) {
            selectedRepeat = new RepeatPlan();
        }
        selectedRepeat.setWeek(weekdays);
        // While keepCurrent is false, the week just built is replaced by the week of
        // currentRepeat; that path needs setRepeat to have run first, because currentRepeat is
        // null until then.
        if (!keepCurrent) {
            selectedRepeat.setWeek(currentRepeat.getWeek());
        }

        // The label argument passed here is always an empty string.
        listener.onRepeatSelected("", selectedRepeat);
    }

    /**
     * Returns this so calls can chain after create; a null title or an unbound titleView leaves
     * the text unchanged.
     */
    public CustomRepeatDialog setTitle(String title) {
        if (titleView != null && title != null) {
            titleView.setText(title);
        }
        return this;
    }

    /**
     * Replaces any earlier listener and returns this for chaining.
     */
    public CustomRepeatDialog setListener(OnRepeatSelectedListener l) {
        listener = l;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Day rows toggle their icon, OK collects and submits, and Cancel only closes; ids of
        // other views reach the empty default.
        switch (v.getId()) {
            case R.id.velravik_setting_sd_plan_custom_monday:
                // The icon is chosen from the tag before it flips, and the next line flips the tag
                // from the same old value: a tag of 0 shows ic_check_on and becomes 1, and a tag
                // of 1 shows ic_check_off and becomes 0. Swapping these two lines would show the
                // opposite icon.
                mondayCheck.setImageResource(mondayCheck.getTag().toString().equals("0") ? R.drawable.ic_check_on : R.drawable.ic_check_off);
                mondayCheck.setTag(mondayCheck.getTag().toString().equals("0") ? 1 : 0);
                break;
            case R.id.velravik_setting_sd_plan_custom_tuesday:
                tuesdayCheck.setImageResource(tuesdayCheck.getTag().toString().equals("0") ? R.drawable.ic_check_on : R.drawable.ic_check_off);
                tuesdayCheck.setTag(tuesdayCheck.getTag().toString().equals("0") ? 1 : 0);
                break;
            case R.id.velravik_setting_sd_plan_custom_wednesday:
                wednesdayCheck.setImageResource(wednesdayCheck.getTag().toString().equals("0") ? R.drawable.ic_check_on : R.drawable.ic_check_off);
                wednesdayCheck.setTag(wednesdayCheck.getTag().toString().equals("0") ? 1 : 0);
                break;
            case R.id.velravik_setting_sd_plan_custom_thursday:
                thursdayCheck.setImageResource(thursdayCheck.getTag().toString().equals("0") ? R.drawable.ic_check_on : R.drawable.ic_check_off);
                thursdayCheck.setTag(thursdayCheck.getTag().toString().equals("0") ? 1 : 0);
                break;
            case R.id.velravik_setting_sd_plan_custom_friday:
                fridayCheck.setImageResource(fridayCheck.getTag().toString().equals("0") ? R.drawable.ic_check_on : R.drawable.ic_check_off);
                fridayCheck.setTag(fridayCheck.getTag().toString().equals("0") ? 1 : 0);
                break;
            case R.id.velravik_setting_sd_plan_custom_saturday:
                saturdayCheck.setImageResource(saturdayCheck.getTag().toString().equals("0") ? R.drawable.ic_check_on : R.drawable.ic_check_off);
                saturdayCheck.setTag(saturdayCheck.getTag().toString().equals("0") ? 1 : 0);
                break;
            case R.id.velravik_setting_sd_plan_custom_sunday:
                sundayCheck.setImageResource(sundayCheck.getTag().toString().equals("0") ? R.drawable.ic_check_on : R.drawable.ic_check_off);
                sundayCheck.setTag(sundayCheck.getTag().toString().equals("0") ? 1 : 0);
                break;
            case R.id.velravik_setting_popup_ok:
                // Goes through the days from Monday to Sunday, so selectedDays and the label come
                // out in week order; each checked day adds its string followed by a comma, except
                // Sunday, which adds no comma.
                StringBuilder lable = new StringBuilder();
                if (mondayCheck.getTag().toString().equals("1")) {
                    lable.append(getContext().getResources().getString(R.string.calendar_monday) + ",");
                    selectedDays.add(1);
                }
                if (tuesdayCheck.getTag().toString().equals("1")) {
                    lable.append(getContext().getResources().getString(R.string.calendar_tuesday) + ",");
                    selectedDays.add(2);
                }
                if (wednesdayCheck.getTag().toString().equals("1")) {
                    lable.append(getContext().getResources().getString(R.string.calendar_wednesday) + ",");
                    selectedDays.add(3);

                }
                if (thursdayCheck.getTag().toString().equals("1")) {
                    lable.append(getContext().getResources().getString(R.string.calendar_thursday) + ",");
                    selectedDays.add(4);

                }
                if (fridayCheck.getTag().toString().equals("1")) {
                    lable.append(getContext().getResources().getString(R.string.calendar_friday) + ",");
                    selectedDays.add(5);

                }
                if (saturdayCheck.getTag().toString().equals("1")) {
                    lable.append(getContext().getResources().getString(R.string.calendar_saturday) + ",");
                    selectedDays.add(6);

                }
                if (sundayCheck.getTag().toString().equals("1")) {
                    lable.append(getContext().getResources().getString(R.string.calendar_sunday));
                    selectedDays.add(7);

                }
                String labelString = lable.toString();
                // Cuts a trailing comma, which is left whenever Sunday is unchecked: with Monday
                // and Wednesday checked the builder holds both day strings, each followed by a
                // comma, and the last comma is dropped. An empty label skips this test, so
                // substring never runs on a zero-length string.
                if (!TextUtils.isEmpty(labelString) && labelString.substring(labelString.length() - 1).equalsIgnoreCase(",")) {
                    labelString = labelString.substring(0, labelString.length() - 1);
                }
                // submit runs before dismiss, so the listener is called while the dialog is still
                // showing.
                submit();
                dismiss();
                break;
            case R.id.velravik_setting_popup_cancel:
                dismiss();
                break;
            default:
        }
    }

    /**
     * Callback for the chosen plan; this dialog passes an empty label.
     */
    public interface OnRepeatSelectedListener {
        void onRepeatSelected(String lable, RepeatPlan repeat);
    }
}
