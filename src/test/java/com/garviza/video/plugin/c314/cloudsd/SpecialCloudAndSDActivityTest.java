package com.garviza.video.plugin.c314.cloudsd;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garviza.video.plugin.R;
import com.garviza.video.plugin.c314.SpecialVideoActivity;
import com.garviza.video.plugin.c314.message.MessageNotifyFragment;
import com.garviza.video.plugin.c314.message.NotifyMessageRecyclerViewAdapter;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.garviza.video.plugin.c314.message.contentpickview.ContentPickView;
import com.velravik.sdk.platform.constant.v3.message.PushMsgType;
import com.garviza.video.plugin.c314.setting.LiveScreen;
import com.zendanor.video.device.presenter2.DeviceType2;
import com.zendanor.video.message.MsgPicActivity;
import com.zendanor.video.thumb.BitmapCache;
import com.zendanor.video.preference.PreferenceStore;
import com.zendanor.video.util.DateTimeUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import camera.Camera;
import cloud.CloudPlatform;
import host.HostLauncher;

import static com.garviza.video.plugin.c314.setting.LiveScreen.CAMERA;
import static com.garviza.video.plugin.c314.setting.LiveScreen.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 28 to 36: the history screen as the live view's history button opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class SpecialCloudAndSDActivityTest {
    /**
     * The platform's record of the test camera. Tests add messages to it, and they read its
     * messages list to check what the screen showed or deleted.
     */
    private CloudPlatform.Camera cloud;
    /**
     * Midnight of the current local day in epoch milliseconds. Seeded items are offsets from it,
     * so they fall on the current day.
     */
    private long today;

    @Before
    public void setUp() {
        cloud = LiveScreen.open();
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so one is added before the month is passed to
        // getStartOfDayMillis.
        today = DateTimeUtil.getStartOfDayMillis(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    /** The phone on Wi-Fi (Robolectric's own network is mobile data, which gates playback). */
    private static void onWifi() {
        ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Tests that call this before openHistory play without the mobile-data overlay. The first
        // test skips it and has to tap through that overlay.
        shadowOf(net).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    private SpecialCloudAndSDActivity openHistory() {
        Activity host = LiveScreen.screen();
        // Both agreement flags are stored in the host's preference store before the live view
        // launches, so they are already set when it opens.
        PreferenceStore.getInstance(host).setIntForApp("AGREE_TERM_SERVICE", 1);
        PreferenceStore.getInstance(host).setIntForApp("AGREE_AI_SERVICE", 1);
        // The same camera id is passed for both id arguments, with room "Living" as the only room
        // and device type C314.
        SpecialVideoActivity.launch(host, CAMERA, CAMERA, "Camera", "Living", new String[]{"Living"}, "", DeviceType2.C314, "", "", "1", false);
        Activity live = LiveScreen.next(SpecialVideoActivity.class);
        // LiveScreen.next has already set the live view up. The wait only continues once
        // rl_history can be found, then it is tapped, and the history activity is whatever that
        // tap started.
        until("the live view", () -> live.findViewById(R.id.rl_history) != null);
        LiveScreen.tap(live, R.id.rl_history);
        return LiveScreen.next(SpecialCloudAndSDActivity.class);
    }

    /** Scrolls the timeline to the time of day and taps it there. */
    private static void pick(Activity history, long dayOffset) {
        View timeline = ((com.zendanor.video.widget.timeline.TimeLineView) history.findViewById(R.id.time_line)).getScrollView();
        // Scrolls at 60 dp per hour: the offset in ms times 60 times density, over 3,600,000. For
        // example, 10 minutes at density 1 is 600000 × 60 / 3600000 = 10 px. The long product
        // becomes a float once density joins, so Math.round returns an int.
        timeline.scrollTo(Math.round(dayOffset * 60 * timeline.getResources().getDisplayMetrics().density / 3600_000L), 0);
        long t = SystemClock.uptimeMillis();
        // Down and up share the down time t and come 50 ms apart at the middle of the view's
        // width, so the view receives a short tap rather than a drag.
        float x = timeline.getWidth() / 2f;
        timeline.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        timeline.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 5, 0));
    }

    private static SpecialCloudAndSDFragment1 shown(SpecialCloudAndSDActivity history) {
        // The cloud and SD tabs both sit in vp_fragment and are both cast to
        // SpecialCloudAndSDFragment1. The SD test relies on this, comparing instances to see the
        // tab change.
        return (SpecialCloudAndSDFragment1) history.getSupportFragmentManager().findFragmentById(R.id.vp_fragment);
    }

    /** The screen plays: the camera or the cloud file reported RUNNING, which enables the controls. */
    private static void untilPlaying(SpecialCloudAndSDActivity history) {
        until("playback", () -> history.findViewById(R.id.btn_screenshot).isEnabled());
    }

    @Test
    public void aDayOfCloudRecordingsShowsThemAndPlaysThePickedOne() {
        // One type-1 alarm at 00:10 today, which the later pick of a 10-minute offset lands on.
        cloud.addMessage(1, today + 10 * 60_000L);
        SpecialCloudAndSDActivity history = openHistory();
        // sd_no_record is GONE only once the timeline has something for the day.
        until("the day's recordings", () -> history.findViewById(R.id.time_line) != null
                && history.findViewById(R.id.sd_no_record).getVisibility() == View.GONE);

        pick(history, 10 * 60_000L);
        // No onWifi here, so Robolectric's mobile-data network makes the overlay's play button
        // show. mobile_play_rl is then tapped to play anyway.
        until("the mobile-data overlay", () -> history.findViewById(R.id.play_btn).isShown());
        LiveScreen.tap(history, R.id.mobile_play_rl);

        untilPlaying(history);
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(today);
        // The expected text is the day in yyyy-MM-dd plus " 00:10:00", the picked time. On
        // failure, the message lists every text on the screen.
        assertTrue(HostLauncher.texts(history).toString(), HostLauncher.texts(history).contains(day + " 00:10:00"));
    }

    @Test
    public void theFirstPauseAfterAPickPausesAndTheNextResumes() {
        cloud.addMessage(1, today + 10 * 60_000L);
        // On Wi-Fi the pick plays straight away, without the overlay step of the previous test.
        onWifi();
        SpecialCloudAndSDActivity history = openHistory();
        until("the day's recordings", () -> history.findViewById(R.id.time_line) != null
                && history.findViewById(R.id.sd_no_record).getVisibility() == View.GONE);
        pick(history, 10 * 60_000L);
        untilPlaying(history);
        com.zendanor.video.widget.timeline.TimeLineView timeline = history.findViewById(R.id.time_line);

        // The first tap of btn_stop_video after playback starts pauses it. The timeline's time is
        // read right after.
        LiveScreen.tap(history, R.id.btn_stop_video);
        String paused = timeline.getTime().toString();
        // Three seconds pass on the main looper. A paused timeline must report the same time
        // afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(paused, timeline.getTime().toString());

        // The second tap resumes, so after another three seconds the time must have moved on.
        LiveScreen.tap(history, R.id.btn_stop_video);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNotEquals(paused, timeline.getTime().toString());
    }

    @Test
    public void theSdTabPlaysTheCamerasRecording() {
        onWifi();
        // The recording starts 600 s after midnight, in seconds, which is the 00:10 that pick
        // targets below.
        Camera.get().addRecording(today / 1000 + 600, 300);
        SpecialCloudAndSDActivity history = openHistory();
        until("the cloud tab", () -> history.findViewById(R.id.time_line) != null);
        // The cloud tab's fragment is kept so the wait below can tell that btn_right_frag has
        // replaced it with the SD tab.
        SpecialCloudAndSDFragment1 cloudTab = shown(history);
        LiveScreen.tap(history, R.id.btn_right_frag);
        until("the card's recordings", () -> shown(history) != cloudTab && history.findViewById(R.id.time_line) != null
                && history.findViewById(R.id.sd_no_record).getVisibility() == View.GONE);

        pick(history, 10 * 60_000L);

        untilPlaying(history);
        until("the camera to play from its card", () -> Camera.get().isStreaming("playback"));
    }

    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void theMessageListShowsFiltersAndDeletesThePlatformsAlarms() {
        onWifi();
        cloud.addMessage(2, today + 1_000L);
        // Counts every message on the platform, including ones seeded outside this test, as the
        // baseline for the single deletion.
        int all = cloud.messages.size();
        SpecialCloudAndSDActivity history = openHistory();
        // The list is expected to hold exactly the platform's messages from today onward.
        until("the message list", () -> listed(history) == cloud.messages.stream().filter(m -> m.time >= today).count());

        LiveScreen.tap(history, R.id.txt_message_filtrate_tag);
        // The filter tags live in the popup window the tap opened, not in the activity's view
        // tree.
        ContentPickView tags = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.cp_default_tag);
        String sound = history.getString(R.string.sound_detect);
        for (int i = 0; i < tags.getChildCount(); i++) {
            // Clicks the tag whose text equals the sound_detect string. A tag with no match leaves
            // the filter unchanged.
            if (sound.equals(((TextView) tags.getChildAt(i)).getText().toString())) tags.getChildAt(i).performClick();
        }
        // Type 2 is the type the test expects the list to show as PushMsgType.SOUND, so the count
        // of today's type-2 messages is the expected filtered size.
        long sounds = cloud.messages.stream().filter(m -> m.type == 2 && m.time >= today).count();
        NotifyMessageRecyclerViewAdapter list = shown(history).messageFragment.adapter;
        until("the sound alarms", () -> list.getMessages().size() == sounds
                && list.getMessages().stream().allMatch(m -> m.getPushMsg().getMsgType() == PushMsgType.SOUND));

        RecyclerView rows = history.findViewById(R.id.recyclerview_notify_msg);
        until("the rows", () -> rows.getChildCount() > 0);
        long deleted = list.getMessages().get(0).getPushMsg().getCreateTime();
        rows.getChildAt(0).findViewById(R.id.rl_item_body).performLongClick();
        // The long press opens a popup, clicking its content view starts the delete, and the
        // dialog's OK button confirms it.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.velravik_info_dialog_ok_btn).performClick();

        // Both the platform and the filtered list must lose exactly one message.
        until("the platform to drop it", () -> cloud.messages.size() == all - 1 && list.getMessages().size() == sounds - 1);
        assertTrue(cloud.messages.stream().noneMatch(m -> m.time == deleted));
    }

    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void theDateFilterShowsEachPickedDaysAlarms() {
        onWifi();
        // One day of 86,400,000 ms before today's midnight.
        long yesterday = today - 86_400_000L;
        cloud.addMessage(1, yesterday + 12 * 3600_000L);
        // One alarm at 12:00 yesterday and one at 18:00, so yesterday has two and today only what
        // was seeded elsewhere.
        cloud.addMessage(2, yesterday + 18 * 3600_000L);
        SpecialCloudAndSDActivity history = openHistory();
        // listed is -1 until the list exists, so this only waits for the message list to load.
        until("the message list", () -> listed(history) >= 0);

        // Yesterday comes first and today second, so the filter has to move from one day to
        // another.
        for (long day : new long[]{yesterday, today}) {
            LiveScreen.tap(history, R.id.txt_message_filtrate_date);
            MaterialCalendarView calendar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(R.id.cp_default_date);
            // as a tap on that day does
            ReflectionHelpers.callInstanceMethod(calendar, "onDateClicked",
                    ReflectionHelpers.ClassParameter.from(CalendarDay.class, CalendarDay.from(new Date(day))),
                    ReflectionHelpers.ClassParameter.from(boolean.class, true));
            // Counts the platform's messages in the half-open range from that day's midnight to
            // the next.
            long count = cloud.messages.stream().filter(m -> m.time >= day && m.time < day + 86_400_000L).count();
            // Besides the count, each listed message's UTC time must fall inside the picked day.
            until("the day's alarms", () -> listed(history) == count && shown(history).messageFragment.adapter.getMessages().stream()
                    .allMatch(m -> m.getUtcTime() >= day && m.getUtcTime() < day + 86_400_000L));
        }
    }

    /** How many alarms the message list holds, or -1 before it has any. */
    private static int listed(SpecialCloudAndSDActivity history) {
        MessageNotifyFragment list = shown(history).messageFragment;
        // A missing fragment, adapter or list reads as -1, which keeps "not loaded yet" apart from
        // an empty list of size 0.
        return list == null || list.adapter == null || list.adapter.getMessages() == null ? -1 : list.adapter.getMessages().size();
    }

    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void withoutCloudAnAlarmOpensItsPictureWhoseHintHidesForADay() {
        onWifi();
        cloud.cloudState = 1;
        SpecialCloudAndSDActivity history = openHistory();
        RecyclerView rows = history.findViewById(R.id.recyclerview_notify_msg);
        // The row list is inside the fragment, so it is null until that has loaded.
        until("the rows", () -> rows != null && rows.getChildCount() > 0);
        String pushId = shown(history).messageFragment.adapter.getMessages().get(0).getPushMsg().getPushId();
        // The snapshot is waited for in BitmapCache, keyed by the push id, before the row's
        // picture is clicked.
        until("the alarm's picture", () -> BitmapCache.getInstance(history).getBitmap(pushId) != null);
        rows.getChildAt(0).findViewById(R.id.iv_item_snapshot).performClick();
        MsgPicActivity picture = LiveScreen.next(MsgPicActivity.class);
        assertTrue(picture.findViewById(R.id.tv_open_cloud).isShown());

        // img_del_buy_cloud dismisses the hint. The picture opened again from the same row must
        // then open without tv_open_cloud shown.
        LiveScreen.tap(picture, R.id.img_del_buy_cloud);
        rows.getChildAt(0).findViewById(R.id.iv_item_snapshot).performClick();
        assertFalse(LiveScreen.next(MsgPicActivity.class).findViewById(R.id.tv_open_cloud).isShown());
    }
}
