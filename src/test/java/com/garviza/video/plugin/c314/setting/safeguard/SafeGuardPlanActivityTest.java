/*
 * Drives the guard schedule screen and its child editors in Robolectric. After each UI action it
 * reads the camera's stored plans, guard status and alarm levels back as one string for
 * comparison. openGuard starts the screen from a blank Activity and waits for the motion label.
 * savePlan fills in and saves the plan editor, then returns to the guard screen. The guard
 * controller is shared state set by openGuard, so every helper that reads views needs openGuard to
 * have run first.
 */
package com.garviza.video.plugin.c314.setting.safeguard;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garviza.video.plugin.R;
import com.garviza.video.plugin.c314.setting.PlanScreens;
import com.velravik.sdk.device.service.response.GetSafeGuardPlanResponse.SafeGuardPlan;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import camera.Camera;

import static com.garviza.video.plugin.c314.setting.PlanScreens.CAMERA;
import static com.garviza.video.plugin.c314.setting.PlanScreens.await;
import static com.garviza.video.plugin.c314.setting.PlanScreens.back;
import static com.garviza.video.plugin.c314.setting.PlanScreens.next;
import static com.garviza.video.plugin.c314.setting.PlanScreens.tap;
import static org.junit.Assert.assertEquals;

/**
 * Jobs 50 and 53: the guard schedule and the alarm levels, opened as SettingActivity.onClickNotify
 * opens them, against the camera stand-in. A plan editor's save sends the whole schedule.
 */
@RunWith(RobolectricTestRunner.class)
public class SafeGuardPlanActivityTest {
    /**
     * Set by openGuard and read by text, click, row and savePlan; it is null until openGuard runs.
     */
    private ActivityController<SafeGuardPlanActivity> guard;

    @Before
    public void setUp() {
        // Runs before openGuard in every test, so the camera is prepared before the guard screen
        // reads it.
        PlanScreens.camera();
    }

    private void openGuard(String motionLevel) {
        ActivityController<Activity> settings = Robolectric.buildActivity(Activity.class).setup();
        SafeGuardPlanActivity.start(settings.get(), CAMERA, 1);
        guard = next(settings, SafeGuardPlanActivity.class);
        // The motion label shows that the screen has loaded the camera's settings. The caller
        // gives the expected text: Off for the default camera, and Low after motion_detection is
        // set to 1.
        await(() -> text(R.id.safeguard_motion_tv).equals(motionLevel));
    }

    private String text(int id) {
        return ((TextView) guard.get().findViewById(id)).getText().toString();
    }

    private View click(int id) {
        View view = guard.get().findViewById(id);
        tap(view);
        return view;
    }

    /** In the plan editor just opened: picks the hours (start < 0 keeps it) and saves. */
    private void savePlan(int startHour, int endHour) {
        // The editor is taken as the next activity the guard screen started, so the action that
        // opens it (the add button or a list item click) must come just before this call.
        AlarmPlanActivity editor = next(guard, AlarmPlanActivity.class).get();
        if (startHour >= 0) {
            pick(editor, R.id.velravik_setting_sd_plan_start_time_rl, startHour);
        }
        pick(editor, R.id.velravik_setting_sd_plan_end_time_rl, endHour);
        tap(editor.findViewById(R.id.img_title_right));
        // The editor must be finishing before back returns control to the guard screen; only then
        // do the next reads see the saved plan.
        await(editor::isFinishing);
        back(guard, editor);
    }

    private static void pick(Activity screen, int row, int hour) {
        tap(screen.findViewById(row));
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The minute is always 0, so each pick is a whole hour such as 08:00:00.
        dialog.updateTime(hour, 0);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private View row(int position) {
        ListView list = guard.get().findViewById(R.id.velravik_setting_sd_manage_list_lv);
        // Builds the row fresh from the adapter, so the view reflects the adapter's data at call
        // time.
        return list.getAdapter().getView(position, null, list);
    }

    /** The camera's guard plans: number, on or off, start + how long, then status and levels. */
    private static String camera() {
        // Each plan prints as its number, on or off, and start time plus keep time. For example,
        // plan 2 saved from 8 to 18 prints as 2 on 08:00:00+10:00:00, the keep time being 18 minus
        // 8 hours.
        List<String> plans = new ArrayList<>();
        for (SafeGuardPlan p : (SafeGuardPlan[]) Camera.get().setting("SafeGuardPlan.plans")) {
            plans.add(p.getPlanNo() + (p.getOpenStatus() ? " on " : " off ") + p.getStartTime() + "+" + p.getKeepTime());
        }
        return plans + " status " + Camera.get().setting("SafeGuardPlan.status") + " motion "
                + Camera.get().setting("Alarm.motion_detection") + " sound " + Camera.get().setting("Alarm.opensound_detection");
    }

    @Test
    public void aPlanAddedToggledDeletedAndEditedReachesTheCamera() {
        openGuard("Off");
        click(R.id.add_safeguard_time_sustom);
        savePlan(8, 18);
        // Adding the first custom plan turns the whole-day plan 1 off and stores the new plan as
        // plan 2, switched on.
        assertEquals("[1 off 00:00:00+24:00:00, 2 on 08:00:00+10:00:00] status 0 motion 0 sound 0", camera());

        tap(row(0).findViewById(R.id.sd_manage_toggle));
        click(R.id.add_safeguard_time_sustom);
        // An end of 0 after a start of 22 crosses midnight, so the keep time is 02:00:00.
        savePlan(22, 0);
        assertEquals("[1 off 00:00:00+24:00:00, 2 off 08:00:00+10:00:00, 3 on 22:00:00+02:00:00] status 0 motion 0 sound 0",
                camera());

        tap(row(0).findViewById(R.id.delete));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.velravik_info_dialog_ok_btn));
        ListView list = guard.get().findViewById(R.id.velravik_setting_sd_manage_list_lv);
        list.performItemClick(null, 0, 0);
        // After the toggle and the delete, row 0 is plan 3. Passing -1 keeps its 22:00 start, and
        // an end of 6 stretches its keep time to 08:00:00.
        savePlan(-1, 6);
        assertEquals("[1 off 00:00:00+24:00:00, 3 on 22:00:00+08:00:00] status 0 motion 0 sound 0", camera());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("22:00 - Next day 06:00", ((TextView) row(0).findViewById(R.id.sd_manage_tv_time)).getText().toString());

        click(R.id.add_safeguard_time_sustom);
        savePlan(10, 12);
        // The freed number 2 goes to the new plan, which is listed after plan 3.
        assertEquals("[1 off 00:00:00+24:00:00, 3 on 22:00:00+08:00:00, 2 on 10:00:00+02:00:00] status 0 motion 0 sound 0", camera());
    }

    @Test
    public void wholeDayShowsAsItIsAndCustomTakesTheChosenLevelsToTheCamera() {
        boolean[] everyDay = new boolean[7];
        Arrays.fill(everyDay, true);
        // A single whole-day plan that is on for all seven days makes the screen hide the custom
        // plan list.
        Camera.get().setSetting("SafeGuardPlan.plans", new SafeGuardPlan[]{new SafeGuardPlan(1, true, everyDay, "00:00:00", "24:00:00")});
        Camera.get().setSetting("SafeGuardPlan.status", 1);
        Camera.get().setSetting("Alarm.motion_detection", 1);
        openGuard("Low");
        assertEquals(View.GONE, guard.get().findViewById(R.id.velravik_setting_sd_manage_list_lv).getVisibility());

        click(R.id.safeguard_motion_rl);
        MotionLevelActivity motion = next(guard, MotionLevelActivity.class).get();
        tap(motion.findViewById(R.id.alarm_level_high_rl));
        tap(motion.findViewById(R.id.title_ensure));
        back(guard, motion);
        click(R.id.safeguard_sound_rl);
        SoundLevelActivity sound = next(guard, SoundLevelActivity.class).get();
        tap(sound.findViewById(R.id.alarm_level_medium_rl));
        tap(sound.findViewById(R.id.title_ensure));
        back(guard, sound);
        assertEquals("High Medium", text(R.id.safeguard_motion_tv) + " " + text(R.id.safeguard_sound_tv));
        // Until custom is chosen the camera still holds motion 1 and sound 0, even though the
        // labels already read High and Medium.
        assertEquals("[1 on 00:00:00+24:00:00] status 1 motion 1 sound 0", camera());

        click(R.id.safeguard_time_custom_rl);
        assertEquals(View.VISIBLE, guard.get().findViewById(R.id.velravik_setting_sd_manage_list_lv).getVisibility());
        click(R.id.add_safeguard_time_sustom);
        savePlan(8, 18);
        // Saving a custom plan also sends the chosen levels: High arrives as motion 3 and Medium
        // as sound 2.
        assertEquals("[1 off 00:00:00+24:00:00, 2 on 08:00:00+10:00:00] status 1 motion 3 sound 2", camera());
    }
}
