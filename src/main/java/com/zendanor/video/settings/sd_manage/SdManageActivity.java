/*
 * Shows the recording plans of one device's storage card for one channel and lets the user open a
 * plan, add one, or switch one off. The device id arrives as an intent extra. onCreate picks the
 * title from the device's first product type and builds a presenter that is handed this activity
 * as its SdManageView; each onResume or pull-to-refresh then asks it to load plans. Results arrive
 * through showPlans, showEmptyView and removeClosedPlans, which swap between the list and the
 * empty layout. The nested adapter renders each plan and saves a plan through the presenter when
 * its switch is turned off.
 */
package com.zendanor.video.settings.sd_manage;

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
import com.velravik.sdk.device.bean.RecordPlan;
import com.velravik.sdk.device.constant.Weekday;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.zendanor.video.base.context.BaseActivity;
import com.zendanor.video.settings.repeat.model.RepeatPlan;
import com.zendanor.video.settings.sd_manage.presenter.RecordPlanContract;
import com.zendanor.video.settings.sd_manage.presenter.RecordPlanPresenter;
import com.zendanor.video.settings.sd_manage.sd_plan.SdPlanActivity;
import com.zendanor.video.settings.sd_manage.source.DefaultRecordPlanSource;
import com.zendanor.video.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SdManageActivity extends BaseActivity implements SdManageView {

    /**
     * The key is prefixed with the class name so it is unlikely to clash with extras used by other
     * screens.
     */
    private static final String EXTRA_DEVICE_ID = SdManageActivity.class.getName() + ".KEY_DEVICE_ID";

    /**
     * Stays null when onCreate returns early for a missing device id, which is why onResume checks
     * it before loading.
     */
    RecordPlanContract presenter;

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
     * Passed to every load, open and save call; nothing in this class changes it from 1.
     */
    private int channelId = 1;
    /**
     * indicate whether activity is in the foreground
     */
    private boolean resumed = false;

    /**
     * Entry point for other screens; the id put here is read back by loadDeviceIdFromIntent, and
     * an empty id makes the screen finish itself.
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
        loadDeviceIdFromIntent();
        // Without an id, nothing else is set up: presenter stays null and the list gets no click
        // or refresh handlers, and finish was already requested while reading the intent.
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        // Only the first product type decides the title: NVR devices get setting_sd, and every
        // other type gets iot_setting_sd_manage.
        if (DeviceCache.getInstance().getDevice(
                        deviceId).getProductTypes().get(0)==ProductType.NVR){
            tvSDmanageTitle.setText(R.string.setting_sd);
        }else{
            tvSDmanageTitle.setText(R.string.iot_setting_sd_manage);
        }

        presenter = new RecordPlanPresenter(new DefaultRecordPlanSource(), this);
        sdPlanLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ListAdapter listAdapter = sdPlanLv.getAdapter();
                // The adapter is replaced on every showPlans, so it is looked up when the row is
                // clicked; the editor opens with that plan and its own record number.
                if (listAdapter != null && listAdapter instanceof RecordPlanAdapter) {
                    RecordPlanAdapter adapter = (RecordPlanAdapter) listAdapter;
                    RecordPlan plan = (RecordPlan) adapter.getItem(position);
                    SdPlanActivity.launch(SdManageActivity.this, deviceId, plan, plan.getRecord_no(), channelId);
                }
            }
        });
        refreshSwl.setColorSchemeColors(
                getResources().getColor(android.R.color.holo_blue_light),
                getResources().getColor(android.R.color.holo_orange_light),
                getResources().getColor(android.R.color.holo_green_light));
        // A swipe reloads through the presenter; the spinner is stopped later in showPlans or
        // showEmptyView.
        refreshSwl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadRecordPlan(deviceId, channelId);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        if (presenter == null) {
            return;
        }
        // Reloads on every resume, including on return from SdPlanActivity, so the list shows the
        // plans as they are now.
        presenter.loadRecordPlan(deviceId, channelId);
    }

    @Override
    protected void onPause() {
        // Cleared here so showToast drops messages while the screen is not in the foreground.
        resumed = false;
        super.onPause();
    }

    @OnClick(R.id.img_title_right)
    void onClickAdd() {
        // 找出当前最大录像计划序号
        int maxNo = 0;
        // The new record number is one above the highest in the list. Plans numbered 1 and 2 give
        // 3, and an empty list or no adapter gives 1; null entries are skipped.
        ListAdapter listAdapter = sdPlanLv.getAdapter();
        if (listAdapter != null && listAdapter instanceof RecordPlanAdapter) {
            RecordPlanAdapter adapter = (RecordPlanAdapter) listAdapter;
            int count = adapter.getCount();
            for (int i = 0; i < count; i++) {
                RecordPlan plan = (RecordPlan) adapter.getItem(i);
                maxNo = plan != null ? Math.max(plan.getRecord_no(), maxNo) : maxNo;
            }
        }
        // Opens the editor with no plan and the next record number; the pre-increment turns a
        // maxNo of 0 into 1.
        SdPlanActivity.launch(this, deviceId, null, ++maxNo, channelId);
    }

    /**
     * A missing intent finishes and leaves deviceId null. An empty extra also finishes but is
     * still stored, so the emptiness check in onCreate stops setup in both cases.
     */
    private void loadDeviceIdFromIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        String deviceId = intent.getStringExtra(EXTRA_DEVICE_ID);
        if (TextUtils.isEmpty(deviceId)) {
            finish();
        }
        this.deviceId = deviceId;
    }

    @Override
    public void onCruiseConfSaved() {
        // The save notification is passed on to the inherited onShareDeleteHook; nothing in this
        // class reacts to it directly.
        onShareDeleteHook();
    }

    @Override
    public void hideLoading() {
        unsetDeleteShareListener();
    }

    @Override
    public void showToast(String message) {
        // Messages that arrive while the screen is paused, such as a load that finishes in the
        // background, are dropped instead of toasted.
        if (resumed) {
            ToastUtil.showToast(this, message);
        }
    }

    @Override
    public void showPlans(List<RecordPlan> cruiseConfList) {
        // Stops the pull-to-refresh spinner when this result came from a swipe.
        if (refreshSwl.isRefreshing()) {
            refreshSwl.setRefreshing(false);
        }
        emptyView.setVisibility(View.GONE);
        sdPlanLv.setVisibility(View.VISIBLE);
        // At most one plan is shown: the first entry of the result, and only when its status is
        // open. A closed first plan leaves an empty list with the add button visible.
        List<RecordPlan> plans = new ArrayList<>();
        RecordPlan record = cruiseConfList.get(0);
        if (record.isStatus_open()) {
            plans.add(record);
        }
        sdPlanLv.setAdapter(new RecordPlanAdapter(plans, this));
        // Hiding the add button once a plan is listed keeps the screen to a single plan.
        if (plans.size() >= 1) {
            addView.setVisibility(View.GONE);
        } else {
            addView.setImageResource(R.drawable.icon_add);
            addView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void removeClosedPlans(){
        // Removes switched-off plans from the adapter's own list and falls back to the empty
        // layout when none remain.
        if (sdPlanLv.getAdapter() != null) {
            RecordPlanAdapter recordPlanAdapter = (RecordPlanAdapter) sdPlanLv.getAdapter();
            if (recordPlanAdapter.getCount() > 0) {
                for (int i = 0; i < recordPlanAdapter.getCount(); i++) {
                    if (!((RecordPlan) recordPlanAdapter.getItem(i)).isStatus_open()) {
                        recordPlanAdapter.removePlan(i);
                    }
                }
            }
            recordPlanAdapter.notifyDataSetChanged();
            if (recordPlanAdapter.getCount() == 0) {
                showEmptyView();
            }
        }
    }

    @Override
    public void showEmptyView() {
        // Stops any refresh spinner and shows the empty layout together with the add button, so
        // the user can create a first plan.
        if (refreshSwl.isRefreshing()) {
            refreshSwl.setRefreshing(false);
        }
        sdPlanLv.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        addView.setImageResource(R.drawable.icon_add);
        addView.setVisibility(View.VISIBLE);
    }

    /**
     * Works on the list built in showPlans; removePlan edits that list in place.
     */
    class RecordPlanAdapter extends BaseAdapter {
        private List<RecordPlan> plans;
        private Context context;

        public RecordPlanAdapter(List<RecordPlan> plans, Context context) {
            this.plans = plans;
            this.context = context;
        }

        public void removePlan(int index) {
            // Out-of-range indexes are ignored instead of throwing.
            if (index >= 0 && index < getCount()) {
                this.plans.remove(index);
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
            // The view holder and the switch listener are created once for each inflated row;
            // recycled rows keep both and are only rebound.
            if (convertView == null) {
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.setting_sd_manage_list_adapter, null);
                PlanViewHolder holder = new PlanViewHolder(convertView);
                convertView.setTag(holder);
                holder.toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Only switching off is acted on, so the setChecked(true) in bindPlan
                        // never triggers a save. The position comes from the tag that bindPlan
                        // sets, so a recycled row edits the plan it currently shows.
                        if (!isChecked) {
                            int planIndex = (int) buttonView.getTag();
                            RecordPlan plan = plans.get(planIndex);
                            plan.setStatus_open(isChecked);
                            saveToggledPlan(plan, isChecked);
                        }
                    }
                });
            }
            bindPlan((PlanViewHolder) convertView.getTag(), position);
            return convertView;
        }

        private void bindPlan(PlanViewHolder holder, int listPlanIndex) {
            RecordPlan plan = plans.get(listPlanIndex);

            // 处理时间
            int startHour = 0, startMinute = 0;
            // Times are read as HH:mm:ss. A part that is not all digits counts as 0, and a string
            // without a colon leaves both hour and minute at 0.
            String[] startRawArray = plan.getStart_time().split(":");
            if (startRawArray != null && startRawArray.length > 1) {
                String startHourStr = startRawArray[0];
                if (TextUtils.isDigitsOnly(startHourStr)) {
                    startHour = Integer.parseInt(startHourStr);
                }
                String startMinuteStr = startRawArray[1];
                if (TextUtils.isDigitsOnly(startMinuteStr)) {
                    startMinute = Integer.parseInt(startMinuteStr);
                }
            }
            int endHour = 0, endMinute = 0;
            String[] endRawArray = plan.getEnd_time().split(":");
            if (endRawArray != null && endRawArray.length > 1) {
                String endHourStr = endRawArray[0];
                if (TextUtils.isDigitsOnly(endHourStr)) {
                    endHour = Integer.parseInt(endHourStr);
                }
                String endMinuteStr = endRawArray[1];
                if (TextUtils.isDigitsOnly(endMinuteStr)) {
                    endMinute = Integer.parseInt(endMinuteStr);
                }
            }
            // Converted to minutes since midnight, so 22:00 becomes 1320 and 06:00 becomes 360.
            int startTime = startHour * 60 + startMinute;
            int endTime = endHour * 60 + endMinute;
            String timeRangeStr;
            // An end at or before the start means the range crosses midnight, so the end is
            // prefixed with the morrow string: 22:00:00 to 06:00:00 shows as 22:00 - morrow 06:00.
            if (startTime >= endTime) {
                timeRangeStr = formatTime(plan.getStart_time()) + " - "
                        + getString(R.string.morrow) + " "
                        + formatTime(plan.getEnd_time());
            } else {
                timeRangeStr = formatTime(plan.getStart_time()) + " - " + formatTime(plan.getEnd_time());
            }
            holder.timeView.setText(timeRangeStr);

            // 处理日期
            String weekDayStr = formatWeekdays(plan.getWeek());
            holder.dayView.setText(weekDayStr);

            // 处理开关
            holder.toggle.setTag(listPlanIndex);
            if (plan.isStatus_open()) {
                holder.toggle.setChecked(true);
            }
        }

        private String formatTime(String rawTime) {
            // Cuts everything from the last colon, turning 22:00:00 into 22:00; null or empty
            // input gives an empty string.
            return TextUtils.isEmpty(rawTime) ? "" : rawTime.substring(0, rawTime.lastIndexOf(":"));
        }

        private String formatWeekdays(List<Weekday> weeks) {
            return RepeatPlan.getRepeatString(context, weeks);
        }

        /**
         * Repeats the parsing in bindPlan to decide whether the plan crosses midnight.
         */
        private void saveToggledPlan(RecordPlan plan, boolean isChecked) {
            int startHour = 0, startMinute = 0;
            String[] startRawArray = plan.getStart_time().split(":");
            if (startRawArray != null && startRawArray.length > 1) {
                String startHourStr = startRawArray[0];
                if (TextUtils.isDigitsOnly(startHourStr)) {
                    startHour = Integer.parseInt(startHourStr);
                }
                String startMinuteStr = startRawArray[1];
                if (TextUtils.isDigitsOnly(startMinuteStr)) {
                    startMinute = Integer.parseInt(startMinuteStr);
                }
            }
            int endHour = 0, endMinute = 0;
            String[] endRawArray = plan.getEnd_time().split(":");
            if (endRawArray != null && endRawArray.length > 1) {
                String endHourStr = endRawArray[0];
                if (TextUtils.isDigitsOnly(endHourStr)) {
                    endHour = Integer.parseInt(endHourStr);
                }
                String endMinuteStr = endRawArray[1];
                if (TextUtils.isDigitsOnly(endMinuteStr)) {
                    endMinute = Integer.parseInt(endMinuteStr);
                }
            }
            int startTime = startHour * 60 + startMinute;
            int endTime = endHour * 60 + endMinute;
            // An overnight plan is saved as two new plans with the same weekdays and the new
            // status: record 1 runs from the start to 24:00:00, and record 2 from 00:00:00 to the
            // end. For example, 22:00:00-06:00:00 becomes 22:00:00-24:00:00 and 00:00:00-06:00:00,
            // while the listed plan keeps its own number and times.
            if (startTime >= endTime) {
                RecordPlan preDayPlan = new RecordPlan();
                RecordPlan realPlan = new RecordPlan();
                preDayPlan.setStart_time(plan.getStart_time());
                // %02d pads each part to two digits, which gives 24:00:00.
                preDayPlan.setEnd_time(String.format("%02d:%02d:00", 24, 0));
                preDayPlan.setRecord_no(1);
                preDayPlan.setStatus_open(isChecked);
                preDayPlan.setWeek(plan.getWeek());
                realPlan.setStart_time(String.format("%02d:%02d:00", 0, 0));
                realPlan.setEnd_time(plan.getEnd_time());
                realPlan.setRecord_no(2);
                realPlan.setStatus_open(isChecked);
                realPlan.setWeek(plan.getWeek());
                presenter.saveRecordPlan(deviceId, preDayPlan, channelId);
                presenter.saveRecordPlan(deviceId, realPlan, channelId);
            } else {
                // A plan that stays within one day is saved as it is, with only its status
                // changed.
                plan.setStatus_open(isChecked);
                presenter.saveRecordPlan(deviceId, plan, channelId);
            }
        }
    }

    /**
     * Holds the three row views so a rebind does not search the row again.
     */
    class PlanViewHolder {
        TextView timeView;
        TextView dayView;
        Switch toggle;

        public PlanViewHolder(View convertView) {
            timeView = (TextView) convertView.findViewById(R.id.sd_manage_tv_time);
            dayView = (TextView) convertView.findViewById(R.id.sd_manage_tv_day);
            toggle = (Switch) convertView.findViewById(R.id.sd_manage_toggle);
        }
    }

}
