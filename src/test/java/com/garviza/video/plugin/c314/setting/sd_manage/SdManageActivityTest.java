/*
 * Drives the SD plan list and the plan editor in Robolectric. It checks what the camera stores
 * after a plan is saved, switched and switched off. openManage prepares the camera, starts the
 * list from a blank Activity and waits until the add button is visible. pickTime sets the wheel
 * dialog for a time row. held reads the first plan the camera holds, so assertions compare what
 * the camera stored, not only what the screen shows.
 */
package com.garviza.video.plugin.c314.setting.sd_manage;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garviza.video.plugin.R;
import com.garviza.video.plugin.c314.setting.PlanScreens;
import com.garviza.video.plugin.c314.setting.cruise.widget.WheelView;
import com.garviza.video.plugin.c314.setting.sd_manage.sd_plan.SdPlanActivity;
import com.velravik.sdk.device.bean.RecordPlan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import camera.Camera;

import static com.garviza.video.plugin.c314.setting.PlanScreens.CAMERA;
import static com.garviza.video.plugin.c314.setting.PlanScreens.await;
import static com.garviza.video.plugin.c314.setting.PlanScreens.next;
import static com.garviza.video.plugin.c314.setting.PlanScreens.tap;
import static org.junit.Assert.assertEquals;

/**
 * Job 56: the SD recording plans as SettingActivity.onClickSD opens them, against the camera
 * stand-in: a plan added with its end time and custom days, switched off and back on, and switched
 * off for good, which takes it off the list.
 */
@RunWith(RobolectricTestRunner.class)
public class SdManageActivityTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static RecordPlan held() {
        // Reads index 0 of the camera's record plans, so it throws if the camera holds none; the
        // tests call it only after a save.
        return Camera.get().recordPlans().get(0);
    }

    /** Picks the hour and half past in the time row's wheels. */
    private static void pickTime(Activity plan, int row, int hour) {
        // Opens the row's time dialog. Index 3 on the minute wheel is stored as :30, so hour 18
        // becomes 18:30:00.
        tap(plan.findViewById(row));
        Dialog time = ShadowDialog.getLatestDialog();
        ((WheelView) time.findViewById(R.id.wheel_selected_hour_time)).setSeletion(hour);
        ((WheelView) time.findViewById(R.id.wheel_selected_minute_time)).setSeletion(3);
        tap(time.findViewById(R.id.velravik_setting_cruise_popup_ok));
    }

    private static ActivityController<SdManageActivity> openManage() {
        PlanScreens.camera();
        ActivityController<Activity> settings = Robolectric.buildActivity(Activity.class).setup();
        SdManageActivity.start(settings.get(), CAMERA);
        ActivityController<SdManageActivity> manage = next(settings, SdManageActivity.class);
        View add = manage.get().findViewById(R.id.img_title_right);
        // Tapping add before it turns visible could act on a list that has not loaded, so both
        // tests wait for it.
        await(() -> add.getVisibility() == View.VISIBLE);
        return manage;
    }

    @Test
    public void equalAndReversedTimesAreRefusedEachWithItsOwnReason() {
        ActivityController<SdManageActivity> manage = openManage();
        tap(manage.get().findViewById(R.id.img_title_right));
        SdPlanActivity plan = next(manage, SdPlanActivity.class).get();

        pickTime(plan, R.id.velravik_setting_sd_plan_start_time_rl, 18);
        pickTime(plan, R.id.velravik_setting_sd_plan_end_time_rl, 18);
        tap(plan.findViewById(R.id.img_title_right));
        // Equal times are refused with their own message. With the end moved to 17:30, before the
        // 18:30 start, the second message appears instead.
        assertEquals("Start and end time cannot be the same", ShadowToast.getTextOfLatestToast());
        pickTime(plan, R.id.velravik_setting_sd_plan_end_time_rl, 17);
        tap(plan.findViewById(R.id.img_title_right));
        assertEquals("The end time must be later than the start time", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPlanIsAddedSwitchedAndDeleted() {
        ActivityController<SdManageActivity> manage = openManage();
        View add = manage.get().findViewById(R.id.img_title_right);

        tap(add);
        SdPlanActivity plan = next(manage, SdPlanActivity.class).get();
        // Only the end is picked, so the start stays 00:00:00 as the assertion below expects.
        pickTime(plan, R.id.velravik_setting_sd_plan_end_time_rl, 18);
        tap(plan.findViewById(R.id.velravik_setting_sd_plan_repeat_rl));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.velravik_setting_alarm_popup_repeat_custom));
        Dialog days = ShadowDialog.getLatestDialog();
        tap(days.findViewById(R.id.velravik_setting_sd_plan_custom_monday));
        tap(days.findViewById(R.id.velravik_setting_sd_plan_custom_wednesday));
        tap(days.findViewById(R.id.velravik_setting_popup_ok));
        tap(plan.findViewById(R.id.img_title_right));
        await(plan::isFinishing);
        assertEquals("1 00:00:00-18:30:00 [Monday, Wednesday] true", held().getRecord_no() + " " + held().getStart_time()
                + "-" + held().getEnd_time() + " " + held().getWeek() + " " + held().isStatus_open());

        // Counts the saves so far, to show that resuming the list and drawing its rows writes
        // nothing back to the camera.
        int saves = Camera.get().calls("SetRecordPlan");
        manage.resume();
        ListView list = manage.get().findViewById(R.id.velravik_setting_sd_manage_list_lv);
        await(() -> list.getAdapter() != null);
        View row = list.getAdapter().getView(0, null, list);
        // The row shortens times to hours and minutes and days to three letters, so
        // 00:00:00-18:30:00 on Monday and Wednesday shows as 00:00 - 18:30 Mon,Wed.
        assertEquals("00:00 - 18:30 Mon,Wed", text(row, R.id.sd_manage_tv_time) + " " + text(row, R.id.sd_manage_tv_day));
        assertEquals(saves, Camera.get().calls("SetRecordPlan"));
        View toggle = row.findViewById(R.id.sd_manage_toggle);
        tap(toggle);
        // Cancelling the confirmation must leave the plan on.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.velravik_info_dialog_cancel_btn));
        assertEquals(true, held().isStatus_open());
        tap(toggle);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.velravik_info_dialog_ok_btn));
        // Confirming switches the plan off on the camera. The list then drops the plan, leaving
        // zero rows and showing the empty layout.
        await(() -> !held().isStatus_open());
        await(() -> add.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 0);
        assertEquals(View.VISIBLE, manage.get().findViewById(R.id.sd_manage_empty_layout).getVisibility());
    }
}
