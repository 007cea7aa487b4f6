/*
 * Robolectric tests of the camera's alarm-message screen and of its list adapter. setUp resets the
 * stage through LiveScreen.open and seeds two alarms, of types 1 and 3, one and two seconds after
 * today's midnight. open waits until at least two rows are laid out. The screen tests then select
 * and delete both alarms, or start signed out with the host service bound and check the sign-in
 * path. The adapter tests build WarningMessage objects with alarm and call the adapter directly,
 * with no screen.
 */
package com.garviza.video.plugin.c314.message;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garviza.video.plugin.R;
import com.garviza.video.plugin.c314.setting.LiveScreen;
import com.huawei.smarthome.external.devicecontrol.SmarthomeManager2;
import com.huawei.smarthome.plugin.communicate.HostRemoteControlManager;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.constant.v3.message.PushMsgType;
import com.velravik.sdk.platform.entity.v3.PushMsg;
import com.zendanor.video.message.model.WarningMessage;
import com.zendanor.video.util.DateTimeUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import app.VelravikApplication;
import cloud.CloudPlatform;

import static com.garviza.video.plugin.c314.setting.LiveScreen.CAMERA;
import static com.garviza.video.plugin.c314.setting.LiveScreen.tap;
import static com.garviza.video.plugin.c314.setting.LiveScreen.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 36: the live view's message button opens the camera's alarm messages; two are selected and deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class MessageNotifyActivityTest {
    /**
     * The platform's record of the test camera, read for how many messages remain after deletion.
     */
    private CloudPlatform.Camera cloud;

    @Before
    public void setUp() {
        cloud = LiveScreen.open();
        Calendar c = Calendar.getInstance();
        long today = DateTimeUtil.getStartOfDayMillis(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        cloud.addMessage(1, today + 1_000L);
        cloud.addMessage(3, today + 2_000L);
    }

    /** Opens the screen as the live view's rl_msg does and waits for the camera's alarms in its list. */
    private MessageNotifyActivity open() {
        MessageNotifyActivity.start(LiveScreen.screen(), CAMERA);
        MessageNotifyActivity screen = LiveScreen.next(MessageNotifyActivity.class);
        // More than one child means both seeded alarms have rows.
        until("the camera's alarms", () -> rows(screen) != null && rows(screen).getChildCount() > 1);
        return screen;
    }

    private static RecyclerView rows(MessageNotifyActivity screen) {
        return screen.findViewById(R.id.recyclerview_notify_msg);
    }

    @Test
    public void theAlarmsShowAndTwoSelectedAreDeletedOnThePlatform() {
        MessageNotifyActivity screen = open();
        int before = cloud.messages.size();

        // txt_title_right switches the list into selection mode, where each row's
        // iv_item_del_msg_rl toggles it.
        tap(screen, R.id.txt_title_right);
        rows(screen).getChildAt(0).findViewById(R.id.iv_item_del_msg_rl).performClick();
        rows(screen).getChildAt(1).findViewById(R.id.iv_item_del_msg_rl).performClick();
        // With two rows selected, the title is the "selected" string, the digit 2 and the "item"
        // string joined with no spaces.
        assertEquals(screen.getString(R.string.selected) + 2 + screen.getString(R.string.item),
                ((TextView) screen.findViewById(R.id.tv_titlebar_title)).getText().toString());
        tap(screen, R.id.delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.velravik_info_dialog_ok_btn).performClick();

        // Deletion goes through the platform, so the wait is for its message list to shrink by
        // two.
        until("the platform to drop both", () -> cloud.messages.size() == before - 2);
    }

    @Test
    public void withoutASignedInUserTheHostsCodeSignsInFirst() {
        signedOutWithTheHostBound();
        open();
        // A non-empty token after open shows that a sign-in happened while the screen loaded.
        assertTrue(UserCache.getCache().getUser().getUserToken().length() > 0);
    }

    private static void signedOutWithTheHostBound() {
        // signIn is called on the cached user with four nulls, then the user is marked logged out,
        // before the host's service is bound.
        UserCache.getCache().getUser().signIn(null, null, null, null);
        UserCache.getCache().getUser().setLogin(false);
        SmarthomeManager2.getInstance(VelravikApplication.getInstance().getDeviceToken())
                .bindService(VelravikApplication.getInstance(), "com.garviza.video.plugin");
        // Binding completes on its own thread, so the test polls isBind before continuing.
        until("the host bound", () -> HostRemoteControlManager.getInstance().isBind());
    }

    @Test
    public void editTappedWhileTheHostsCodeSignsInLeavesTheScreenLoading() {
        signedOutWithTheHostBound();
        MessageNotifyActivity.start(LiveScreen.screen(), CAMERA);
        MessageNotifyActivity screen = LiveScreen.next(MessageNotifyActivity.class);

        tap(screen, R.id.txt_title_right);
        // Tapping edit while sign-in is still running must leave the normal title, so no selection
        // mode starts. The alarms must still load afterwards.
        assertEquals(screen.getString(R.string.message_notify_title),
                ((TextView) screen.findViewById(R.id.tv_titlebar_title)).getText().toString());
        until("the camera's alarms", () -> rows(screen) != null && rows(screen).getChildCount() > 1);
    }

    private static WarningMessage alarm(PushMsgType type, long time, String body) {
        PushMsg push = new PushMsg();
        // The push id and attachment path are built from the camera id and time, so each time
        // gives a distinct message.
        push.setPushId(CAMERA + "-" + time);
        push.setMsgType(type);
        push.setMsgBody(body);
        push.setAttPath(CAMERA + "/" + time + ".snap");
        WarningMessage message = new WarningMessage();
        message.setDeviceId(CAMERA);
        message.setUtcTime(time);
        message.setPushMsg(push);
        return message;
    }

    @Test
    public void theNextPageIsInsertedBelowTheRowsAlreadyListed() {
        NotifyMessageRecyclerViewAdapter adapter = new NotifyMessageRecyclerViewAdapter(RuntimeEnvironment.getApplication());
        List<String> heard = new ArrayList<>();
        // The observer records each insert and change notification as text, in the order the
        // adapter sends them.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                heard.add("inserted " + start + "+" + count);
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                heard.add("changed " + start + "+" + count);
            }
        });
        // Four motion alarms are listed, newest first at 4 s down to 1 s.
        adapter.setMessages(new ArrayList<>(Arrays.asList(alarm(PushMsgType.MOTION, 4_000L, ""), alarm(PushMsgType.MOTION, 3_000L, ""),
                alarm(PushMsgType.MOTION, 2_000L, ""), alarm(PushMsgType.MOTION, 1_000L, ""))));

        adapter.addMessages(new ArrayList<>(Arrays.asList(alarm(PushMsgType.SOUND, 500L, ""), alarm(PushMsgType.SOUND, 200L, ""))));

        // Four messages plus two makes six, inserted at 4 with a count of 2. The change at
        // position 6 and the item count of 7 show that one more item follows the last message.
        assertEquals("[inserted 4+2, changed 6+1]", heard.toString());
        assertEquals(7, adapter.getItemCount());
    }

    @Test
    public void aFaceAlarmWithoutExtraTypesShowsNoFaceLabel() {
        NotifyMessageRecyclerViewAdapter adapter = new NotifyMessageRecyclerViewAdapter(RuntimeEnvironment.getApplication());
        adapter.setOnItemClickListener((view, position, deviceId, channel, cloud, push, face) -> { });
        // A face alarm whose body has an empty extra_types array and an empty faces array.
        adapter.setMessages(new ArrayList<>(Arrays.asList(alarm(PushMsgType.FACE_DETECT, 1_000L, "{\"extra_types\":[],\"faces\":[]}"))));
        // The holder is created with a plain FrameLayout as parent and with the view type of
        // position 0, then bound as the list would bind it.
        NotifyMessageRecyclerViewAdapter.WarningMessageViewHolder row = (NotifyMessageRecyclerViewAdapter.WarningMessageViewHolder)
                adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), adapter.getItemViewType(0));

        adapter.onBindViewHolder(row, 0);

        assertEquals(View.GONE, row.tvStrager.getVisibility());
    }
}
