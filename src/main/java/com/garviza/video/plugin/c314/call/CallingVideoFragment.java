/*
 * Runs the in-call screen for one device, with a video mode (calling_layout over the player) and a
 * voice-only mode (voice_calling_layout) that buttons switch between. The presenter from
 * BaseVideoFragment starts and stops the video, audio and talk streams. Talk callbacks pass a
 * PlayState to updateTalkButton, which sets the mute button and the talking flag. onVideoRunning
 * and onVideoEnded start and stop a one-second timer that writes to the status view the activity
 * supplied. onResume starts the streams, and onPause stops video and the timer.
 */
package com.garviza.video.plugin.c314.call;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.VelravikApplication;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garviza.video.plugin.R;
import com.velravik.player.control.UniqueId;
import com.velravik.player.listener.PlayState;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.utils.LogUtil;
import com.zendanor.video.device.constant.DeviceKind;
import com.zendanor.video.device.videotype.BaseVideoFragment;
import com.zendanor.video.util.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

public class CallingVideoFragment extends BaseVideoFragment {
    @BindView(R.id.calling_layout)
    RelativeLayout callingRl;
    @BindView(R.id.voice_calling_layout)
    RelativeLayout voiceCallRl;
    @BindView(R.id.img_calling_mute)
    ImageView btnVoice;
    @BindView(R.id.tv_voip_retry)
    TextView tvVoipRetry;
    /**
     * timer, timerTask and seconds are read and written under the fragment's monitor, because the
     * task runs on the Timer's own thread.
     */
    Timer timer;
    TimerTask timerTask;
    int seconds;
    /**
     * CallingActivity sets this right after creating the fragment; every timer tick writes the
     * formatted elapsed time into it.
     */
    private TextView statusView;
    private PlayState audioState;

    /**
     * The retry link is visible only after onTalkState reports START_FAIL.
     */
    @OnClick(R.id.tv_voip_retry)
    void onClickAudioRetry() {
        presenter.startAudio();
    }

    @OnClick(R.id.img_calling_mute)
    void onClickCallingMute() {
        toggleTalk();
    }

    /**
     * Finishing the host activity leads to onPause, which stops video and the timer.
     */
    @OnClick(R.id.img_calling_hangup)
    void onClcikCallingHangup() {
        getActivity().finish();
    }

    /**
     * Hides the player with INVISIBLE, which keeps its layout space, stops video and swaps
     * calling_layout for voice_calling_layout. onClickVideo reverses each step.
     */
    @OnClick(R.id.img_calling_to_voice)
    void onClickVoice() {
        splayer.setVisibility(View.INVISIBLE);
        presenter.stopVideo(false);
        callingRl.setVisibility(View.GONE);
        voiceCallRl.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.img_voice_calling_hangup)
    void onClcikVoiceHangup() {
        getActivity().finish();
    }

    @OnClick(R.id.img_calling_to_video)
    void onClickVideo() {
        splayer.setVisibility(View.VISIBLE);
        presenter.startVideo();
        callingRl.setVisibility(View.VISIBLE);
        voiceCallRl.setVisibility(View.GONE);
    }

    public void setStatusView(TextView statusView) {
        this.statusView = statusView;
    }

    /**
     * CallingActivity calls this with DeviceKind.ONLINE_IPC. The id and kind go through the base
     * class setters before the fragment is attached.
     */
    public static CallingVideoFragment newInstance(String deviceId, DeviceKind deviceKind) {
        CallingVideoFragment videoFragment = new CallingVideoFragment();
        videoFragment.setDeviceId(deviceId);
        videoFragment.setDeviceMode(deviceKind);
        return videoFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = LayoutInflater.from(activity).inflate(R.layout.fragment_calling_layout, null);
        ButterKnife.bind(this, rootView);
        // loadDevice and setupPlayWindow run before onResume, which reads device and splayer.
        loadDevice();
        setupPlayWindow();
        return rootView;
    }

    private boolean talkFlag = false;
    /**
     * Starts true. updateTalkButton sets it to true on RUNNING, and to false on STOPPED or any
     * other state that no earlier branch matches.
     */
    private boolean talking = true;

    /**
     * Shows a pending change toward the opposite of the current flag. While talking, STOPPING dims
     * and disables the button; otherwise STARTING also shows the mute icon. The flag itself
     * changes only when a later callback brings RUNNING or a fallback state.
     */
    private void toggleTalk() {
        if (isTalking()) {
            updateTalkButton(PlayState.STOPPING);
        } else {
            updateTalkButton(PlayState.STARTING);
        }
        stopPlayback();
    }

    private void setTalking(boolean talking) {
        this.talking = talking;
    }

    private boolean isTalking() {
        return talking;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.e("VOIP", "onResume");
        // Everything is started only for a device that is neither offline nor sleeping.
        // prepareVideo() runs before the start calls.
        if (device.getOnlineType() != OnlineType.OFFLINE && device.getOnlineType() != OnlineType.SLEEP) {
            LogUtil.e("VOIP", "onResume videoPresenter.prepare()");
            presenter.prepareVideo();
            presenter.startVideo();
            presenter.startAudio();
            presenter.startTalk();

            splayer.selectPosition(new UniqueId.KeyUniqueId(deviceId));
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.e("VOIP", "onPause");
        // Unlike onResume, a sleeping device still goes through stopVideo() and stopTimer().
        if (device.getOnlineType() != OnlineType.OFFLINE) {
            LogUtil.e("VOIP", "onPause   videoPresenter.release()");
            presenter.stopVideo();
            // stopTimer resets seconds to zero, so after a resume the count starts again from
            // 00:00:00 when onVideoRunning fires.
            stopTimer();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void onPlayStarted() {

    }

    @Override
    public void onPlayStopped() {

    }

    @Override
    public void onChannelsLoaded(int channelCount, String[] channelNames) {

    }

    @Override
    public void onPlayReset() {

    }

    @Override
    public void onTalkStateMessage(PlayState talkState, String message) {

    }

    @Override
    public void onDeviceState(String deviceId, PlayState state) {
        super.onDeviceState(deviceId, state);
        this.audioState = state;
    }

    @Override
    public void onDataRefresh() {

    }

    @Override
    public void onDeviceMessage(String message) {

    }

    @Override
    public void onMessage(String message) {

    }

    @Override
    public void onStreamStarted(String deviceId, String streamId) {

    }

    @Override
    public void onStreamStopped(String deviceId, String streamId) {

    }

    @Override
    public void onTalkStarted() {
        updateTalkButton(PlayState.RUNNING);

    }

    @Override
    public void onTalkRunning() {

    }

    @Override
    public void onTalkIdle() {
        updateTalkButton(PlayState.STOPPED);
    }

    @Override
    public void onTalkStopFailed(String message) {
        updateTalkButton(PlayState.STOP_FAIL);
    }

    @Override
    public void onTalkStartFailed(String message) {
        updateTalkButton(PlayState.START_FAIL);
    }

    @Override
    public void onTalkAlready(String message) {
        updateTalkButton(PlayState.TALK_ALREADY);
    }


    /**
     * Maps each talk state to the mute button's look. STARTED, STARTING and STOPPING dim it to
     * alpha 0.5 and disable it while a change is pending. TALK_ALREADY, START_FAIL and STOP_FAIL
     * re-enable it and show a toast. Only RUNNING and the final else change the talking flag. For
     * example, onTalkIdle passes STOPPED, which matches no branch, so the else sets talking to
     * false and shows the muteon icon.
     */
    private void updateTalkButton(PlayState talkState) {
        LogUtil.e("TALKSTATE", "talkState : " + talkState);
        if (talkState == PlayState.STARTED | talkState == PlayState.STARTING) {
            btnVoice.setAlpha(0.5f);
            btnVoice.setEnabled(false);
            btnVoice.setImageResource(R.drawable.icon_android_mute);
        } else if (talkState == PlayState.TALK_ALREADY) {
            btnVoice.setAlpha(1.0f);
            btnVoice.setEnabled(true);
            btnVoice.setImageResource(R.drawable.icon_android_muteon);
            // The toast uses the application context but is shown only while the fragment is
            // attached to an activity.
            if (!(getActivity() == null)) {
                ToastUtil.showToastResource(VelravikApplication.instance, R.string.talking_retry);
            }
        } else if (talkState == PlayState.START_FAIL) {
            btnVoice.setAlpha(1.0f);
            btnVoice.setEnabled(true);
            btnVoice.setImageResource(R.drawable.icon_android_muteon);
            if (!(getActivity() == null)) {
                ToastUtil.showToastResource(VelravikApplication.instance, R.string.open_talk_fail);
            }
        } else if (talkState == PlayState.RUNNING) {
            setTalking(true);
            btnVoice.setAlpha(1.0f);
            btnVoice.setEnabled(true);
            btnVoice.setImageResource(R.drawable.icon_android_mute);
        } else if (talkState == PlayState.STOPPING) {
            btnVoice.setAlpha(0.5f);
            btnVoice.setEnabled(false);
        } else if (talkState == PlayState.STOP_FAIL) {
            btnVoice.setAlpha(1.0f);
            btnVoice.setEnabled(true);
            btnVoice.setImageResource(R.drawable.icon_android_mute);
            if (!(getActivity() == null)) {
                ToastUtil.showToastResource(VelravikApplication.instance, R.string.close_talk_fail);
            }
        } else {
            setTalking(false);
            btnVoice.setImageResource(R.drawable.icon_android_muteon);
            btnVoice.setAlpha(1.0f);
            btnVoice.setEnabled(true);
        }
    }


    @Override
    public void onVideoRunning() {
        startTimer();
    }

    /**
     * Each field is zero-padded to two digits, but hours have no upper limit. For example, 3725
     * gives s=5, m=62%60=2 and h=1, which formats as "01:02:05". 36000 gives "10:00:00".
     */
    public static String formatTime(int seconds) {
        int s = seconds % 60;
        int m = seconds / 60 % 60;
        int h = seconds / 3600;
        return (h >= 10 ? ("" + h) : ("0" + h)) + ":" + (m >= 10 ? ("" + m) : ("0" + m)) + ":" + (s >= 10 ? ("" + s) : ("0" + s));
    }

    /**
     * Repeat calls keep the existing task and timer, so onVideoRunning firing several times adds
     * no extra ticks. The task runs at once with delay 0 and then every 1000 ms, and since each
     * run adds one first, the first text shown is 00:00:01.
     */
    protected synchronized void startTimer() {
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    synchronized (CallingVideoFragment.this) {
                        // stopTimer nulls timerTask under the same lock. A tick that starts after
                        // that sees a different task and does not count.
                        if (timerTask != this) {
                            return;
                        }
                        seconds += 1;
                    }
                    // The text is set on the main thread because views may only be touched there.
                    // The runnable reads seconds when it runs, outside the lock.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            statusView.setText(formatTime(seconds));
                        }
                    });

                }
            };
        }

        if (timer == null) {
            timer = new Timer();
            timer.schedule(timerTask, 0, 1000);
        }
    }

    /**
     * A cancelled Timer can't be scheduled again, so both references are nulled and the next
     * startTimer builds new ones. When nothing is running, only the reset of seconds happens.
     */
    protected synchronized void stopTimer() {
        seconds = 0;
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onVideoFailed() {

    }

    @Override
    public void onVideoEnded() {
        stopTimer();
    }

    /**
     * Only START_FAIL shows the retry link; every other state hides it.
     */
    @Override
    public void onTalkState(PlayState audioState) {
        LogUtil.e("AudioState", "AudioState : " + audioState);
        switch (audioState) {
            case START_FAIL:
                tvVoipRetry.setVisibility(View.VISIBLE);
                break;
            default:
                tvVoipRetry.setVisibility(View.GONE);
                break;
        }

    }
}
