/*
 * Shows the seven day names as a selectable list, preselects the days of an incoming RepeatPlan,
 * and returns the chosen days as a RepeatPlan result. Row positions map to weekdays by
 * getWeekday(position + 1) on the way out and by getDayValue() - 1 on the way in. onCreate must
 * attach the adapter before reading the extra. Every exit through finish() rebuilds the week from
 * the adapter and sets RESULT_OK.
 */
package com.zendanor.video.settings.repeat.selectweek;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garviza.video.plugin.R;
import com.velravik.sdk.device.constant.Weekday;
import com.zendanor.video.base.context.BaseActivity;
import com.zendanor.video.settings.TimeZoneAdapter;
import com.zendanor.video.settings.repeat.RepeatPlanSelectActivity;
import com.zendanor.video.settings.repeat.model.RepeatPlan;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectWeekActivity extends BaseActivity {

    /**
     * The same key carries the incoming plan in start() and the result in finish(), so callers
     * read the result with it.
     */
    public static final String EXTRA_REPEAT_PLAN = RepeatPlanSelectActivity.class.getName() + ".KEY_REPEAT_BEAN";

    @BindView(R.id.repeat_plan_select_lv)
    ListView repeatPlanLv;


    @BindView(R.id.tv_titlebar_title)
    TextView tvTitle;
    @BindView(R.id.img_title_right)
    ImageView imgEnsure;


    /**
     * Holds the incoming plan's week; stays null when no plan extra arrived.
     */
    private  RepeatPlan originalPlan;

    private RepeatPlan savedPlan;

    /**
     * When false, finish() returns the original week instead of the current selection.
     */
    private boolean useSelection = true;

    @OnClick(R.id.img_titlebar_left)
    void onClickBack() {
        // Builds the same week as finish() does and stores it in savedPlan; finish() then rebuilds
        // it from the adapter.
        List<Weekday> week = new ArrayList<>();
        ListAdapter adapter = repeatPlanLv.getAdapter();

        if (null != adapter && adapter instanceof TimeZoneAdapter) {
            List<Integer> integers = ((TimeZoneAdapter) adapter).getSelectedPositions();
            if (null != integers) {
                for (int integer :
                        integers) {
                    // Positions 0 to 6 become getWeekday(1) to getWeekday(7); a null lookup is
                    // skipped.
                    Weekday weekday = Weekday.getWeekday(integer + 1);
                    if (null != weekday) {
                        week.add(weekday);
                    }
                }
            }
        }

        if (null == savedPlan) {
            savedPlan = new RepeatPlan();
        }
        savedPlan.setWeek(week);

        finish();
    }

    private boolean onCruiseConfSaved(){
        // Relies on RepeatPlan.equals, so a reordered list counts as changed; savedPlan must be
        // set first.
        if(savedPlan.equals(originalPlan)){
            return  false;
        }else{
            return   true;
        }
   }

    @OnClick(R.id.img_title_right)
    void onClickEnsure() {
        finish();
    }

    public static void start(Activity activity, int requestCode, RepeatPlan repeatPlan) {
        Intent starter = new Intent(activity, SelectWeekActivity.class);
        // Without a plan the extra is omitted, so no rows start selected and originalPlan stays
        // null.
        if (null != repeatPlan) {
            starter.putExtra(EXTRA_REPEAT_PLAN, repeatPlan);
        }
        activity.startActivityForResult(starter, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_week);

        // Order matters: applyPlan returns early when the list has no adapter yet, so reading
        // extras first would drop the preselection.
        initViews();
        readIntentExtras();
    }

    @Override
    public void finish() {
        // Reached from both title buttons; the result is always RESULT_OK with savedPlan, even on
        // back.
        Intent intent = new Intent();
        List<Weekday> week = new ArrayList<>();
        ListAdapter adapter = repeatPlanLv.getAdapter();

        if (null != adapter && adapter instanceof TimeZoneAdapter) {
            List<Integer> integers = ((TimeZoneAdapter) adapter).getSelectedPositions();
            if (null != integers) {
                for (int integer :
                        integers) {
                    Weekday weekday = Weekday.getWeekday(integer + 1);
                    if (null != weekday) {
                        week.add(weekday);
                    }
                }
            }
        }

        if (null == savedPlan) {
            savedPlan = new RepeatPlan();
        }
        savedPlan.setWeek(week);
        if(!useSelection){
            // Needs originalPlan non-null, i.e. a plan extra must have been received.
            savedPlan.setWeek(originalPlan.getWeek());
        }
        intent.putExtra(EXTRA_REPEAT_PLAN, savedPlan);
        setResult(Activity.RESULT_OK, intent);

        super.finish();
    }

    private void initViews() {

        ButterKnife.bind(this);
        tvTitle.setText(R.string.custom);


        // Row labels follow everyday()'s Monday-to-Sunday order; the position mapping in finish()
        // and applyPlan must agree with it.
        List<Weekday> everyday = RepeatPlan.everyday().getWeek();
        List<String> nameEveryday = new ArrayList<>();
        for (Weekday day :
                everyday) {
            nameEveryday.add(RepeatPlan.getWeekName(this, day));
        }
        // Starts with nothing selected; applyPlan marks rows after the extra is read.
        List<Integer> selectedPosition = new ArrayList<>();


        repeatPlanLv.setAdapter(new TimeZoneAdapter(this, nameEveryday, selectedPosition));


    }

    private void readIntentExtras() {
        Intent intent = getIntent();

        if (null == intent) {
            finish();
        }
        Serializable serializableExtra = intent.getSerializableExtra(EXTRA_REPEAT_PLAN);
        if (null != serializableExtra && serializableExtra instanceof RepeatPlan) {
            RepeatPlan plan = (RepeatPlan) serializableExtra;
            applyPlan(plan);
        }
    }

    private void applyPlan(RepeatPlan plan) {

        if (null == originalPlan) {
            originalPlan = new RepeatPlan();
        }

        // Keeps a reference to the incoming list rather than a copy.
        originalPlan.setWeek(plan.getWeek());

        List<Weekday> weeks = plan.getWeek();

        if (null == repeatPlanLv || null == repeatPlanLv.getAdapter()) {
            return;
        }

        ListAdapter adapter = repeatPlanLv.getAdapter();
        if (adapter instanceof TimeZoneAdapter) {
            TimeZoneAdapter timeZoneAdapter = (TimeZoneAdapter) adapter;

            for (Weekday day :
                    weeks) {
                // Converts a day to its row, the inverse of getWeekday(position + 1) in finish().
                timeZoneAdapter.selectItem(day.getDayValue() - 1);  //选择
            }
        }
    }


}
