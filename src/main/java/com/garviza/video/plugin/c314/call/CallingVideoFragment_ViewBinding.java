/*
 * Binds a CallingVideoFragment's layout after the base binding has run. It fills callingRl,
 * voiceCallRl, btnVoice and tvVoipRetry from the source view, and attaches a click listener to six
 * views, each forwarding to one @OnClick handler of the fragment. Each clickable view is kept in a
 * field so unbind can remove its listener. unbind nulls the four view fields and clears all six
 * listeners.
 */
package com.garviza.video.plugin.c314.call;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garviza.video.plugin.R;
import com.zendanor.video.device.videotype.BaseVideoFragment_ViewBinding;

public class CallingVideoFragment_ViewBinding<T extends CallingVideoFragment> extends BaseVideoFragment_ViewBinding<T> {
    private View muteView;
    private View retryView;
    private View hangupView;
    private View toVoiceView;
    private View voiceHangupView;
    private View toVideoView;

    @UiThread
    public CallingVideoFragment_ViewBinding(T target, View source) {
        // The base class binds its own fields first, before this class's views are looked up.
        super(target, source);

        target.callingRl = Utils.findRequiredViewAsType(source, R.id.calling_layout, "field 'callingRl'", RelativeLayout.class);
        target.voiceCallRl = Utils.findRequiredViewAsType(source, R.id.voice_calling_layout, "field 'voiceCallRl'", RelativeLayout.class);
        View view;
        // One lookup serves both the field and the click handler. The separate cast names the
        // field, so a wrong view type fails with that name.
        view = Utils.findRequiredView(source, R.id.img_calling_mute, "field 'btnVoice' and method 'onClickCallingMute'");
        target.btnVoice = Utils.castView(view, R.id.img_calling_mute, "field 'btnVoice'", ImageView.class);
        muteView = view;
        // The debouncing listener drops rapid repeat clicks, for example a double tap on hangup.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCallingMute();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_voip_retry, "field 'tvVoipRetry' and method 'onClickAudioRetry'");
        target.tvVoipRetry = Utils.castView(view, R.id.tv_voip_retry, "field 'tvVoipRetry'", TextView.class);
        retryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickAudioRetry();
            }
        });
        // The two hangup views and the two mode-switch views have no field on the fragment; only
        // their listeners are bound, and their views are kept here for unbind.
        view = Utils.findRequiredView(source, R.id.img_calling_hangup, "method 'onClcikCallingHangup'");
        hangupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClcikCallingHangup();
            }
        });
        view = Utils.findRequiredView(source, R.id.img_calling_to_voice, "method 'onClickVoice'");
        toVoiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickVoice();
            }
        });
        view = Utils.findRequiredView(source, R.id.img_voice_calling_hangup, "method 'onClcikVoiceHangup'");
        voiceHangupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClcikVoiceHangup();
            }
        });
        view = Utils.findRequiredView(source, R.id.img_calling_to_video, "method 'onClickVideo'");
        toVideoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickVideo();
            }
        });
    }

    @Override
    public void unbind() {
        // Copied before super.unbind runs, so the four fields below are cleared through this local
        // reference.
        T target = this.target;

        super.unbind();

        target.callingRl = null;
        target.voiceCallRl = null;
        target.btnVoice = null;
        target.tvVoipRetry = null;

        // Each anonymous listener holds target, so removing it stops the views from keeping the
        // fragment reachable.
        muteView.setOnClickListener(null);
        muteView = null;
        retryView.setOnClickListener(null);
        retryView = null;
        hangupView.setOnClickListener(null);
        hangupView = null;
        toVoiceView.setOnClickListener(null);
        toVoiceView = null;
        voiceHangupView.setOnClickListener(null);
        voiceHangupView = null;
        toVideoView.setOnClickListener(null);
        toVideoView = null;
    }
}
