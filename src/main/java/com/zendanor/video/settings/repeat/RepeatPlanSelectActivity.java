/*
 * Lets the user pick how a schedule repeats (once, every day, workdays, weekend or a custom set of
 * weekdays) and returns the chosen RepeatPlan to the caller under KEY_REPEAT_BEAN. The incoming
 * plan decides which row is highlighted, the presenter supplies the row labels through showPlans,
 * and a tap either finishes at once or opens SelectWeekActivity to pick custom days. Every close
 * goes through the overridden finish, which sets RESULT_OK with the current plan.
 */
package com.zendanor.video.settings.repeat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garviza.video.plugin.R;
import com.velravik.sdk.device.constant.Weekday;
import com.zendanor.video.base.context.BaseActivity;
import com.zendanor.video.settings.OnSettingActionListener;
import com.zendanor.video.settings.TimeZoneAdapter2;
import com.zendanor.video.settings.repeat.presenter.RepeatPlanPresenter;
import com.zendanor.video.settings.repeat.presenter.RepeatPlanPresenterImpl;
import com.zendanor.video.settings.repeat.model.RepeatPlan;
import com.zendanor.video.settings.repeat.selectweek.SelectWeekActivity;

import java.io.Serializable;
import java.util.List;

public class RepeatPlanSelectActivity extends BaseActivity implements OnSettingActionListener, RepeatPlanView {
	protected static final String KEY_DEVICE_ID = RepeatPlanSelectActivity.class.getName() + ".KEY_DEVICE_ID";
	public static final String KEY_REPEAT_BEAN = RepeatPlanSelectActivity.class.getName() + ".KEY_REPEAT_BEAN";
	@BindView(R.id.repeat_plan_select_lv)
	protected ListView repeatPlanLv;
	@BindView(R.id.tv_titlebar_title)
	TextView tvTitle;
	protected RepeatPlanPresenter presenter;
	protected int selectedIndex;
	protected RepeatPlan repeatPlan;
	/**
	 * Holds the last custom plan, so reopening the custom row starts from the days already chosen.
	 */
	protected RepeatPlan customPlan = RepeatPlan.custom();
	/**
	 * Opens the full list, including the once row; a null plan is not put in the intent, so the
	 * screen starts from its default plan.
	 */
	public static void startPlanSelect(Activity context, int requestCode, RepeatPlan plan) {
		Intent intent = new Intent(context, RepeatPlanSelectActivity.class);
		if (plan != null) {
			intent.putExtra(KEY_REPEAT_BEAN, plan);
		}
		context.startActivityForResult(intent, requestCode);
	}

	/**
	 * Same as startPlanSelect, but opens the subclass whose list has no once row.
	 */
	public static void startPlanSelectWithoutOnce(Activity context, int requestCode, RepeatPlan plan) {
		Intent intent = new Intent(context, RepeatPlanSelectWithOutOnceActivity.class);
		if (plan != null) {
			intent.putExtra(KEY_REPEAT_BEAN, plan);
		}
		context.startActivityForResult(intent, requestCode);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repeat_plan_select);
		ButterKnife.bind(this);
		// Must run before the presenter loads plans, because showPlans builds the adapter from
		// selectedIndex.
		initRepeatPlan();
		tvTitle.setText(R.string.repeat);
		presenter = new RepeatPlanPresenterImpl(this);
		presenter.loadRepeatPlans();
	}

	private void initRepeatPlan() {
		Intent intent = getIntent();
		if (intent == null) {
			finish();
		}
		Serializable serializable = intent.getSerializableExtra(KEY_REPEAT_BEAN);
		if (serializable != null) {
			repeatPlan = (RepeatPlan)serializable;
			applyPlan(repeatPlan);
		} else {
			// With no incoming plan the result defaults to every day, while selectedIndex keeps
			// its initial value of 0.
			setEverydayPlan();
		}
	}

	private void setEverydayPlan() {
		repeatPlan = RepeatPlan.everyday();
	}


	/**
	 * Maps a plan to its row: no weekdays gives 0 (once); otherwise every day gives 1, workday 2,
	 * weekend 3 and custom 4. The checks are not exclusive, so a later match overrides an earlier
	 * one, and a custom match also stores the plan as customPlan.
	 */
	protected void applyPlan(RepeatPlan plan) {
		repeatPlan = plan;
		if (plan.getWeek() == null || plan.getWeek().isEmpty()){
			selectedIndex = 0;
		} else {
			List<Weekday> weekList = plan.getWeek();
			if (RepeatPlan.isEveryday(weekList)){
				selectedIndex = 1;
			}
			if (RepeatPlan.isWorkday(weekList)){
				selectedIndex = 2;
			}
			if (RepeatPlan.isWeekend(weekList)){
				selectedIndex = 3;
			}
			if (RepeatPlan.isCustom(weekList)){
				selectedIndex = 4;
				customPlan = plan;
			}

		}
	}

	@OnClick(R.id.img_titlebar_left)
	void onClickBack() {
		finish();
	}

	public void setSelectedIndex(int index) {
		this.selectedIndex = index;
		// The adapter exists only after showPlans has run, so before that only the field changes.
		if (repeatPlanLv != null && repeatPlanLv.getAdapter() != null) {
			((TimeZoneAdapter2)repeatPlanLv.getAdapter()).setSelectedPosition(selectedIndex);
		}
	}
	
	@Override
	public void showPlans(List<String> repeatPlanList) {
		// The adapter starts with selectedIndex highlighted and reports taps back to
		// onSettingAction.
		repeatPlanLv.setAdapter(new TimeZoneAdapter2(this, repeatPlanList, selectedIndex, this));
	}

	@Override
	public void onSettingAction(View v, String content, int index) {
		selectedIndex = index;
		// Row 4 opens the weekday picker with request code 91, seeded with customPlan; the screen
		// stays open until the picker returns.
		if (selectedIndex == 4) {//自定义
			repeatPlan = customPlan;
			SelectWeekActivity.start(this, 91, repeatPlan);
		} else {
			// Rows 0 to 3 replace the plan and then call finish, which hands the plan back.
			if (selectedIndex == 0)//单次
				repeatPlan = RepeatPlan.once();
			if (selectedIndex == 1) {//每天
				repeatPlan = RepeatPlan.everyday();
			} else if (selectedIndex == 2) {//工作日
				repeatPlan = RepeatPlan.workday();
			} else if (selectedIndex == 3) {//周末
				repeatPlan = RepeatPlan.weekend();
			} 
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result for request 91 that carries data is used; anything else keeps
		// the current plan.
		if (requestCode != 91 ||
				resultCode != RESULT_OK ||
				data == null) {
			return;
		}

		Serializable extra = data.getSerializableExtra(SelectWeekActivity.EXTRA_REPEAT_PLAN);
		if (extra != null && extra instanceof RepeatPlan) {
			repeatPlan = (RepeatPlan) extra;
			customPlan = repeatPlan;
			// The row is recomputed from the returned days rather than assumed to be 4, and
			// setSelectedIndex then moves the highlight.
			applyPlan(repeatPlan);
			setSelectedIndex(selectedIndex);
		}
	}

	@Override
	public void finish() {
		Intent data = new Intent();
		data.putExtra(KEY_REPEAT_BEAN, repeatPlan);
		setResult(RESULT_OK, data);
		super.finish();
	}
}
