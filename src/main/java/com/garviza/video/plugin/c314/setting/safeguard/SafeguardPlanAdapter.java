/*
 * Feeds a swipeable list of guard plans, where each row shows a plan's time span, its repeat days
 * and an on/off switch, and swiping reveals a red delete button. SwipeBaseAdapter.getView builds a
 * new row with createItemView and then fills it with bindView. bindView points the shared view
 * fields at that row just before bindItem writes into them. Switch changes and confirmed deletes
 * are not applied here; they are passed by row position to the OnToggleListener and
 * OnDeleteListener set on the adapter. removePlan is the call that drops a plan from the list and
 * refreshes it.
 */
package com.garviza.video.plugin.c314.setting.safeguard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.garviza.video.plugin.R;
import com.garviza.video.plugin.c314.setting.safeguard.model.GuardPlan;
import com.amulyakhare.textdrawable.TextDrawable;
import com.daimajia.swipe.SwipeLayout;
import com.velravik.sdk.device.constant.Weekday;
import com.zendanor.video.dialog.InfoDialog;
import com.zendanor.video.settings.repeat.model.RepeatPlan;

import java.util.List;

public class SafeguardPlanAdapter extends SwipeBaseAdapter {
    /**
     * This is the caller's list itself, not a copy. removePlan changes it, and getCount, getItem
     * and bindItem read it directly, so outside changes show after notifyDataSetChanged.
     */
    private List<GuardPlan> plans;
    private Context context;
    /**
     * Both listeners must be set before the user can delete or toggle, because confirmDelete and
     * the switch callback call them directly.
     */
    private OnDeleteListener deleteListener;
    private OnToggleListener toggleListener;
    /**
     * Holds only the SwipeLayout of the most recently created row and is replaced on each
     * createItemView call.
     */
    private SwipeLayout swipeLayout;
    /**
     * These row views are shared across calls. bindView repoints them at the row being bound just
     * before bindItem uses them, so they only refer to that row during that bind.
     */
    TextView timeText;
    TextView dayText;
    Switch enableSwitch;
    View clockBackground;

    public void setOnDeleteListener(OnDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setOnToggleListener(OnToggleListener toggleListener) {
        this.toggleListener = toggleListener;
    }

    public SafeguardPlanAdapter(List<GuardPlan> plans, Context context) {
        this.plans = plans;
        this.context = context;
    }

    /**
     * Positions outside 0..getCount()-1 are ignored, so an out-of-range position does nothing
     * instead of throwing.
     */
    public void removePlan(int postion) {
        if (postion >= 0 && postion < getCount()) {
            plans.remove(postion);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return plans.size();
    }

    @Override
    public Object getItem(int position) {
        return plans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift when removePlan removes an earlier plan.
        return position;
    }

    @Override
    public int getSwipeLayoutResourceId(int i) {
        return R.id.swipe;
    }

    @Override
    public View createItemView(final int position, ViewGroup parent) {
        // Inflated with no parent, so the layout's root layout params are not applied. A new row
        // is built on every getView call, because SwipeBaseAdapter never reuses convertView.
        final View view = LayoutInflater.from(context).inflate(
                R.layout.alarm_plan_adapter_layout, null);
        final ImageView deleteView = (ImageView) view.findViewById(R.id.delete);
        // The delete button is a drawn label rather than an image resource: the localized delete
        // string on a red rounded rectangle.
        deleteView.setImageDrawable(createDeleteIcon(context.getString(R.string.delete)));
        this.swipeLayout = (SwipeLayout) view.findViewById(getSwipeLayoutResourceId(position));
        return view;
    }

    private TextDrawable createDeleteIcon(String iconName) {
        // Values as passed to TextDrawable: a 160 by 200 box, bold upper-case white text at size
        // 44, and corner radius 10.
        return TextDrawable.builder()
                .beginConfig()
                .textColor(Color.WHITE)
                .useFont(Typeface.DEFAULT)
                .fontSize(44)
                .width(160)
                .height(200)
                .bold()
                .toUpperCase()
                .endConfig()
                .buildRoundRect(iconName, Color.RED, 10);
    }

    @Override
    public void bindView(final int position, View v) {
        // These lookups must come before bindItem, which writes through the shared fields.
        timeText = (TextView) v.findViewById(R.id.sd_manage_tv_time);
        dayText = (TextView) v.findViewById(R.id.sd_manage_tv_day);
        enableSwitch = (Switch) v.findViewById(R.id.sd_manage_toggle);
        clockBackground = v.findViewById(R.id.clock_item_background);
        bindItem(position);

        // position is captured per row, so the dialog and the delete callback refer to the row as
        // it was when bound.
        final ImageView deleteView = (ImageView) v.findViewById(R.id.delete);
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDelete(position);
            }
        });
    }

    private void bindItem(int position) {
        // Times are read as "HH:mm" or "HH:mm:ss", and the first two colon-separated parts give
        // hour and minute. A part that is not all digits, or a string with fewer than two parts,
        // leaves that value at 0.
        GuardPlan plan = plans.get(position);
        int startHour = 0, endHour = 0, startMinute = 0, endMinute = 0;
        String[] times = plan.getStart_time().split(":");
        if (times != null && times.length > 1) {
            String startHourStr = times[0];
            if (TextUtils.isDigitsOnly(startHourStr)) {
                startHour = Integer.parseInt(startHourStr);
            }
            String startMinuteStr = times[1];
            if (TextUtils.isDigitsOnly(startMinuteStr)) {
                startMinute = Integer.parseInt(startMinuteStr);
            }
        }

        times = plan.getEnd_time().split(":");
        if (times != null && times.length > 1) {
            String endHourStr = times[0];
            if (TextUtils.isDigitsOnly(endHourStr)) {
                endHour = Integer.parseInt(endHourStr);
            }
            String endMinuteStr = times[1];
            if (TextUtils.isDigitsOnly(endMinuteStr)) {
                endMinute = Integer.parseInt(endMinuteStr);
            }
        }

        String timeStr;
        // Minutes since midnight decide whether the span crosses midnight, and equal start and end
        // count as crossing. For example, 22:00:00 to 06:00:00 gives 1320 >= 360 and is shown as
        // "22:00 - <morrow> 06:00". 08:00 to 17:30 gives 480 < 1050 and is shown as "08:00 -
        // 17:30".
        int totalMinute1 = startHour * 60 + startMinute;
        int totalMinute2 = endHour * 60 + endMinute;
        if (totalMinute1 >= totalMinute2) {
            timeStr = trimTime(plan.getStart_time()) + " - " + context.getString(R.string.morrow) + " " + trimTime(plan.getEnd_time());
        } else {
            timeStr = trimTime(plan.getStart_time()) + " - " + trimTime(plan.getEnd_time());
        }
        timeText.setText(timeStr);

        // The repeat-day label is built by RepeatPlan from the plan's weekday list.
        String weekRepeatMode = getRepeatText(plan.getWeek());
        dayText.setText(weekRepeatMode);

        // The old listener is cleared and the new one is set after setChecked, so binding does
        // not call onToggle.
        enableSwitch.setOnCheckedChangeListener(null);
        enableSwitch.setChecked(plan.isStatus_open());
        enableSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // Fires only for changes made after binding, such as user taps. The plan's status
                // field is left unchanged here; the listener receives the new state and the row
                // position.
                toggleListener.onToggle(checked, position);
            }
        });
    }

    /**
     * Drops the seconds from "HH:mm:ss" for display. "22:00:00" has its last colon at index 5 and
     * becomes "22:00", while "22:00" is returned as it is. Null or empty input gives an empty
     * string.
     */
    private String trimTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        } else {
            if (time.lastIndexOf(":") == 5) {
                return time.substring(0, 5);
            } else {
                return time;
            }
        }
    }

    private String getRepeatText(List<Weekday> weekdayList) {
        return RepeatPlan.getRepeatString(context, weekdayList);
    }

    /**
     * Asks for confirmation in an InfoDialog with an empty title. Only OK reaches deleteListener,
     * and every button closes the dialog. Nothing is removed here; the list changes only through
     * removePlan or the caller.
     */
    public void confirmDelete(final int position) {
        new InfoDialog(context).setMessageText(context.getString(R.string.delete_guardplan_tip))
                .setTitleText("").setOkText(R.string.ok).setCancelText(R.string.cancel)
                .setListener(new InfoDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(InfoDialog dialog, View button, InfoDialog.ButtonType buttonType) {
                        if (buttonType == InfoDialog.ButtonType.OK) {
                            deleteListener.onDelete(position);
                            dialog.dismiss();
                        } else {
                            dialog.dismiss();
                        }
                    }
                }).show();
    }


    ////////////////////////////////////////////////////////////
    //////////////////////// OnToggleListener /////////////////////
    ////////////////////////////////////////////////////////////
    public interface OnToggleListener {
        /**
         * Receives the switch's new state and the position of its row.
         */
        void onToggle(boolean open, int position);
    }

    ////////////////////////////////////////////////////////////
    //////////////////////// OnDeleteListener /////////////////////
    ////////////////////////////////////////////////////////////
    public interface OnDeleteListener {
        /**
         * Receives the row position after the user confirms with OK.
         */
        void onDelete(int position);
    }

    private void splitAndSetStatus(GuardPlan plan, boolean open) {
        int startHour = 0, endHour = 0, startMinute = 0, endMinute = 0;
        String[] times = plan.getStart_time().split(":");
        if (times != null && times.length > 1) {
            String startHourStr = times[0];
            if (TextUtils.isDigitsOnly(startHourStr)) {
                startHour = Integer.parseInt(startHourStr);
            }
            String startMinuteStr = times[1];
            if (TextUtils.isDigitsOnly(startMinuteStr)) {
                startMinute = Integer.parseInt(startMinuteStr);
            }
        }

        times = plan.getEnd_time().split(":");
        if (times != null && times.length > 1) {
            String endHourStr = times[0];
            if (TextUtils.isDigitsOnly(endHourStr)) {
                endHour = Integer.parseInt(endHourStr);
            }
            String endMinuteStr = times[1];
            if (TextUtils.isDigitsOnly(endMinuteStr)) {
                endMinute = Integer.parseInt(endMinuteStr);
            }
        }

        int totalMinute1 = startHour * 60 + startMinute;
        int totalMinute2 = endHour * 60 + endMinute;
        if (totalMinute1 >= totalMinute2) {
            // 跨00:00
            GuardPlan plan1 = new GuardPlan();
            GuardPlan plan2 = new GuardPlan();
            plan1.setStart_time(plan.getStart_time());
            plan1.setEnd_time(String.format("%02d:%02d:00", 24, 0));
            plan1.setPlan_num(1);
            plan1.setStatus_open(open);
            plan1.setWeek(plan.getWeek());

            plan2.setStart_time(String.format("%02d:%02d:00", 0, 0));
            plan2.setEnd_time(plan.getEnd_time());
            plan2.setPlan_num(2);
            plan2.setStatus_open(open);
            plan2.setWeek(plan.getWeek());
        } else {
            // 不跨00:00
            plan.setStatus_open(open);
        }
    }
}
