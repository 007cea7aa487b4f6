/*
 * Screen that lists SD-card recording plans for one device and switches them on or off. onCreate
 * reads the device id from the launching intent and builds a RecordPlanUpdaterImpl presenter with
 * this activity as its SdManageView. onResume and pull-to-refresh ask the presenter to load plans
 * for channel 1. The presenter answers through the SdManageView callbacks, which fill an
 * SdPlanAdapter or switch to the empty layout. Row taps and the add icon open SdPlanActivity, and
 * row switches save plan status back through the same presenter.
 */
package com.garviza.video.plugin.c314.setting.sd_manage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garviza.video.plugin.R;
import com.garviza.video.plugin.c314.setting.sd_manage.model.RecordPlanSourceImpl;
import com.garviza.video.plugin.c314.setting.sd_manage.presenter.RecordPlanUpdater;
import com.garviza.video.plugin.c314.setting.sd_manage.presenter.RecordPlanUpdaterImpl;
import com.garviza.video.plugin.c314.setting.sd_manage.sd_plan.SdPlanActivity;
import com.velravik.sdk.device.bean.RecordPlan;
import com.velravik.sdk.device.constant.Weekday;
import com.zendanor.video.base.context.BaseActivity;
import com.zendanor.video.dialog.CommonDialog;
import com.zendanor.video.settings.repeat.model.RepeatPlan;
import com.zendanor.video.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SdManageActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, SdManageView {
    /**
     * Intent extra key, prefixed with the class name so it stays distinct from other extras.
     */
    private static final String EXTRA_DEVICE_ID = SdManageActivity.class.getName() + ".KEY_DEVICE_ID";
    @BindView(R.id.velravik_setting_sd_manage_list_lv)
    ListView sdPlanLv;
    @BindView(R.id.sd_manage_empty_layout)
    View emptyView;
    @BindView(R.id.img_title_right)
    ImageView addView;
    @BindView(R.id.velravik_setting_sd_manage_refresh_swl)
    SwipeRefreshLayout refreshSwl;
    @BindView(R.id.tv_titlebar_title)
    TextView tvSDmanageTitle;

    private String deviceId;
    /**
     * Channel passed to every load and save call and to SdPlanActivity; nothing in this class
     * changes it from 1.
     */
    private int channel = 1;
    RecordPlanUpdater presenter;
    /**
     * True between onResume and onPause; showGetPlanFailed only shows its toast while this is set.
     */
    private boolean resumed = false;

    /**
     * Entry point for other screens: the device id travels as an intent extra, and readDeviceId
     * reads it back in onCreate.
     */
    public static void start(Context context, String deviceId) {
        Intent intent = new Intent(context, SdManageActivity.class);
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
        setContentView(R.layout.activity_sd_manage);
        ButterKnife.bind(this);
        // The id is read before any presenter call, because every load and save passes deviceId.
        readDeviceId();
        tvSDmanageTitle.setText(R.string.setting_sd);
        presenter = new RecordPlanUpdaterImpl(new RecordPlanSourceImpl(), this);
        // Tapping a row opens the editor for that plan and passes the plan's own record number.
        sdPlanLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ListAdapter adapter = sdPlanLv.getAdapter();
                // Rows are only read while the list holds an SdPlanAdapter; before the first load
                // shows plans there is no adapter, and the tap is ignored.
                if (adapter == null || !(adapter instanceof SdPlanAdapter)) {
                    return;
                }
                RecordPlan recordPlan = (RecordPlan) ((SdPlanAdapter) adapter).getItem(position);
                SdPlanActivity.launch(SdManageActivity.this, deviceId, recordPlan, recordPlan.getRecord_no(), channel);
            }
        });

        refreshSwl.setColorSchemeColors(
                getResources().getColor(android.R.color.holo_blue_light),
                getResources().getColor(android.R.color.holo_orange_light),
                getResources().getColor(android.R.color.holo_green_light));
        refreshSwl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads the same device and channel; showPlans, showEmptyView or
                // hideLoading then clears the spinner.
                presenter.loadRecordPlan(deviceId, channel);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        presenter.loadRecordPlan(deviceId, channel);
    }

    @Override
    protected void onPause() {
        resumed = false;
        super.onPause();
    }

    @OnClick(R.id.img_title_right)
    void onClickAdd() {
        int maxNo = 0;
        ListAdapter adapter = sdPlanLv.getAdapter();
        if (adapter != null && adapter instanceof SdPlanAdapter) {
            SdPlanAdapter sdPlanAdapter = (SdPlanAdapter) adapter;
            int planNum = sdPlanAdapter.getCount();
            for (int i = 0; i < planNum; ++i) {
                RecordPlan recordPlan = (RecordPlan) sdPlanAdapter.getItem(i);
                maxNo = recordPlan != null ? Math.max(recordPlan.getRecord_no(), maxNo) : maxNo;
            }
        }
        SdPlanActivity.launch(this, deviceId, null, maxNo + 1, channel);
    }

    private void readDeviceId() {
        // Calls finish when the intent or its device id extra is missing or empty.
        Intent data = getIntent();
        if (data == null) {
            finish();
        }
        String deviceId = data.getStringExtra(EXTRA_DEVICE_ID);
        if (TextUtils.isEmpty(deviceId)) {
            finish();
        }
        this.deviceId = deviceId;
    }

    @Override
    public void onCruiseConfSaved() {
        refreshSwl.setRefreshing(true);
    }

    @Override
    public void hideLoading() {
        refreshSwl.setRefreshing(false);
    }

    @Override
    public void showGetPlanFailed(String errorMessage) {
        if (resumed) {
            ToastUtil.showToast(this, getResources().getString(R.string.get_sd_plan_failed));
        }
    }

    @Override
    public void showPlans(List<RecordPlan> plans) {
        if (refreshSwl.isRefreshing()) {
            refreshSwl.setRefreshing(false);
        }
        emptyView.setVisibility(View.GONE);
        sdPlanLv.setVisibility(View.VISIBLE);

        List<RecordPlan> planShow = new ArrayList<RecordPlan>();
        planShow.add(plans.get(0));

        sdPlanLv.setAdapter(new SdPlanAdapter(planShow, this));
        // With a plan on screen the add icon is hidden; showEmptyView brings it back.
        if (planShow.size() >= 1) {
            addView.setVisibility(View.GONE);
        } else {
            addView.setImageResource(R.drawable.icon_add);
            addView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void notifyPlansChanged() {
        if (sdPlanLv.getAdapter() == null) {
            return;
        }
        SdPlanAdapter adapter = (SdPlanAdapter) sdPlanLv.getAdapter();
        if (adapter.getCount() > 0) {
            for (int i = 0; i < adapter.getCount(); i++) {
                RecordPlan currentPlan = (RecordPlan) adapter.getItem(i);
                // A plan switched off leaves the list (it stays on the camera, closed).
                if (!currentPlan.isStatus_open()) {
                    adapter.removePlan(i);
                }
            }
        }

        adapter.notifyDataSetChanged();
        if (adapter.getCount() == 0) {
            showEmptyView();
        }
    }

    @Override
    public void showEmptyView() {
        if (refreshSwl.isRefreshing()) {
            refreshSwl.setRefreshing(false);
        }
        sdPlanLv.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        addView.setImageResource(R.drawable.icon_add);
        addView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    /**
     * Adapter over the list it is given; removePlan changes that list directly. ignoreCheckChange
     * is one flag shared by every row's switch. It is set just before a setChecked made in code,
     * so the change event that call triggers returns without saving.
     */
    class SdPlanAdapter extends BaseAdapter {
        private List<RecordPlan> plans;
        private Context context;
        private boolean ignoreCheckChange = false;

        public SdPlanAdapter(List<RecordPlan> plans, Context context) {
            this.plans = plans;
            this.context = context;
        }

        public void removePlan(int position) {
            // Out-of-range positions are ignored instead of throwing.
            if (position >= 0 && position < getCount()) {
                plans.remove(position);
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A newly inflated row gets its ViewHolder and switch listener once; a recycled view
            // keeps both and is only rebound.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.setting_sd_manage_list_adapter, null);
                ViewHolder holder = new ViewHolder(convertView);
                convertView.setTag(holder);
                setSwitchListener(holder.toggle);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            bindItem(holder, position);
            return convertView;
        }

        public void setSwitchListener(final Switch toggle) {
            // Turning a switch on saves the plan as open straight away, while turning it off asks
            // for confirmation first. The row position is read from the switch tag when the event
            // fires, because bindItem re-tags recycled rows.
            toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
                    if (ignoreCheckChange) {
                        // Clearing the flag here means only the single following change is
                        // skipped.
                        ignoreCheckChange = false;
                        return;
                    }
                    if (isChecked) {
                        int position = (Integer) buttonView.getTag();
                        RecordPlan recordPlan = plans.get(position);
                        recordPlan.setStatus_open(true);
                        updatePlanStatus(recordPlan, true);
                    } else {
                        CommonDialog closeDialog = CommonDialog.create(SdManageActivity.this)
                                .setTitleTextRes(R.string.sd_plan_close_hint)
                                .setListener(new CommonDialog.OnButtonClickListener() {
                                    @Override
                                    public void onButtonClick(CommonDialog d, View rootView, CommonDialog.ButtonType whichButton) {
                                        // OK saves the plan as closed. Any other button turns the
                                        // switch back on without saving.
                                        if (whichButton == CommonDialog.ButtonType.OK) {
                                            ignoreCheckChange = false;
                                            int position = (Integer) buttonView.getTag();
                                            RecordPlan recordPlan = plans.get(position);
                                            recordPlan.setStatus_open(false);
                                            updatePlanStatus(recordPlan, false);
                                        } else {
                                            // Restoring the switch fires the listener again; skip that one call
                                            ignoreCheckChange = true;
                                            toggle.setChecked(true);
                                        }
                                        d.dismiss();
                                    }
                                });
                        // Tapping outside does not dismiss the dialog, so a stray tap cannot leave
                        // the switch off without a choice.
                        closeDialog.setCanceledOnTouchOutside(false);
                        closeDialog.show();
                    }
                }
            });
        }

        private void bindItem(ViewHolder holder, int position) {
            RecordPlan plan = plans.get(position);

            int startHour = 0;
            int startMinute = 0;
            // Times are split on colons. A part that is not all digits counts as 0, and a string
            // without a colon leaves both values at 0.
            String[] array = plan.getStart_time().split(":");
            if (array != null && array.length > 1) {
                String hourStr = array[0];
                startHour = TextUtils.isDigitsOnly(hourStr) ? Integer.parseInt(hourStr) : 0;
                String minuteStr = array[1];
                startMinute = TextUtils.isDigitsOnly(minuteStr) ? Integer.parseInt(minuteStr) : 0;
            }
            int endHour = 0;
            int endMinute = 0;
            String[] array2 = plan.getEnd_time().split(":");
            if (array2 != null && array2.length > 1) {
                String hourStr = array2[0];
                endHour = TextUtils.isDigitsOnly(hourStr) ? Integer.parseInt(hourStr) : 0;
                String minuteStr = array2[1];
                endMinute = TextUtils.isDigitsOnly(minuteStr) ? Integer.parseInt(minuteStr) : 0;
            }

            String time;
            // An end at or before the start means the window runs past midnight. For example,
            // 22:00:00 to 06:00:00 compares 1320 with 360 and shows 22:00 - then the morrow text,
            // then 06:00.
            if (startHour * 60 + startMinute >= endHour * 60 + endMinute) {
                String startTime = formatTime(plan.getStart_time());
                String endTime = formatTime(plan.getEnd_time());
                time = startTime + " - " + getString(R.string.morrow) + " " + endTime;
            } else {
                String startTime = formatTime(plan.getStart_time());
                String endTime = formatTime(plan.getEnd_time());
                time = startTime + " - " + endTime;
            }
            holder.timeText.setText(time);

            String week = formatWeek(plan.getWeek());
            holder.dayText.setText(week);

            // The tag lets the switch listener find this row's plan.
            holder.toggle.setTag(position);
            // The flag is set first because setChecked on a real state change fires the listener,
            // and that event must not save the plan again.
            if (plan.isStatus_open() && !holder.toggle.isChecked()) {
                ignoreCheckChange = true;
                holder.toggle.setChecked(true);
            }
        }

        private String formatTime(String time) {
            if (TextUtils.isEmpty(time)) {
                return "";
            }
            // Cuts at the last colon, so 22:30:00 becomes 22:30.
            return time.substring(0, time.lastIndexOf(":"));
        }

        private String formatWeek(List<Weekday> weekdays) {
            return RepeatPlan.getRepeatString(context, weekdays);
        }

        private void updatePlanStatus(RecordPlan recordPlan, boolean status) {
            // Saves the new status through the presenter, using the same midnight test as
            // bindItem.
            int startHour = 0;
            int startMinute = 0;
            String[] array = recordPlan.getStart_time().split(":");
            if (array != null && array.length > 1) {
                String hourStr = array[0];
                startHour = TextUtils.isDigitsOnly(hourStr) ? Integer.parseInt(hourStr) : 0;
                String minuteStr = array[1];
                startMinute = TextUtils.isDigitsOnly(minuteStr) ? Integer.parseInt(minuteStr) : 0;
            }
            int endHour2 = 0;
            int endMinute2 = 0;
            String[] array2 = recordPlan.getEnd_time().split(":");
            if (array2 != null && array2.length > 1) {
                String hour = array2[0];
                endHour2 = TextUtils.isDigitsOnly(hour) ? Integer.parseInt(hour) : 0;
                String minute = array2[1];
                endMinute2 = TextUtils.isDigitsOnly(minute) ? Integer.parseInt(minute) : 0;
            }

            // A plan that crosses midnight is saved as two plans: start to 24:00 and 00:00 to end
            if (startHour * 60 + startMinute >= endHour2 * 60 + endMinute2) {
                // For 22:00:00 to 06:00:00 this saves record 1 from 22:00:00 to 24:00:00 and
                // record 2 from 00:00:00 to 06:00:00. Both carry the given status and weekdays,
                // and the record numbers are fixed at 1 and 2 whatever the original plan's number.
                RecordPlan sdPlan1 = new RecordPlan();
                RecordPlan sdPlan2 = new RecordPlan();
                sdPlan1.setStart_time(recordPlan.getStart_time());
                sdPlan1.setEnd_time(String.format("%02d:%02d:00", 24, 0));
                sdPlan1.setRecord_no(1);
                sdPlan1.setStatus_open(status);
                sdPlan1.setWeek(recordPlan.getWeek());

                sdPlan2.setStart_time(String.format("%02d:%02d:00", 0, 0));
                sdPlan2.setEnd_time(recordPlan.getEnd_time());
                sdPlan2.setRecord_no(2);
                sdPlan2.setStatus_open(status);
                sdPlan2.setWeek(recordPlan.getWeek());

                presenter.saveRecordPlan(deviceId, sdPlan1, channel);
                presenter.saveRecordPlan(deviceId, sdPlan2, channel);
            } else {
                // A plan inside one day is saved as it is, with only its status changed.
                recordPlan.setStatus_open(status);
                presenter.saveRecordPlan(deviceId, recordPlan, channel);
            }
        }
    }

    /**
     * Looks up a row's time text, weekday text and switch once, so getView can rebind without
     * searching again.
     */
    class ViewHolder {
        TextView timeText;
        TextView dayText;
        Switch toggle;

        public ViewHolder(View itemView) {
            timeText = (TextView) itemView.findViewById(R.id.sd_manage_tv_time);
            dayText = (TextView) itemView.findViewById(R.id.sd_manage_tv_day);
            toggle = (Switch) itemView.findViewById(R.id.sd_manage_toggle);
        }
    }


}
