package com.zendanor.video.device.activity;

import android.view.View;

import com.garviza.video.plugin.R;
import com.velravik.player.SPlayerTest;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.config.DanaConfigManager;
import com.velravik.sdk.platform.entity.v3.PushMsg;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import static com.garviza.video.plugin.c314.setting.LiveScreen.CAMERA;
import static com.garviza.video.plugin.c314.setting.LiveScreen.open;
import static com.garviza.video.plugin.c314.setting.LiveScreen.screen;
import static com.garviza.video.plugin.c314.setting.LiveScreen.started;
import static com.garviza.video.plugin.c314.setting.LiveScreen.tap;
import static com.garviza.video.plugin.c314.setting.LiveScreen.until;

/** Job 76: the alarm record screen plays the cloud recording of an alarm message. */
@RunWith(RobolectricTestRunner.class)
public class AlarmRecordVideoActivityTest {

    private ActivityController<AlarmRecordVideoActivity> screen;

    @After
    public void tearDown() {
        // Its screenshot receiver would outlive the test in the shared broadcast manager.
        screen.pause().stop().destroy();
        SPlayerTest.closeCamera();
    }

    @Test
    public void theAlarmRecordScreenPlaysTheMessagesRecording() {
        play(firstMessage());
    }

    private static PushMsg firstMessage() {
        open();
        return Velravik.get().getMessageService().getPushMsgListV4(71, 0, CAMERA, System.currentTimeMillis(), 30)
                .toBlocking().first().getMsgs().get(0);
    }

    /** Opens the message's screen and waits until its recording plays. */
    private void play(PushMsg msg) {
        AlarmRecordVideoActivity.start(screen(), CAMERA, msg);
        this.screen = Robolectric.buildActivity(AlarmRecordVideoActivity.class, started()).setup();
        AlarmRecordVideoActivity screen = this.screen.get();
        // On mobile data (Robolectric's network) the recording waits behind the overlay until tapped.
        until("the mobile-data overlay", () -> screen.findViewById(R.id.layout_mobile_play_control).isShown());
        tap(screen, R.id.mobile_play_rl);
        View seekBar = ReflectionHelpers.getField(screen.fragment, "progressSeekBar");
        until("the recording", seekBar::isEnabled);
    }

    @Test
    public void theRecordingLinkedToAMessagePlays() throws Exception {
        PushMsg msg = firstMessage();
        // A message that names its clip: the recording on the platform's blob host.
        msg.setRecordPath("http://" + DanaConfigManager.getInstance().getAppBlob(RuntimeEnvironment.getApplication())
                + "/blob/cloud/" + CAMERA + "/" + msg.getCreateTime() + ".vrc?kind=clips");
        play(msg);
    }
}
