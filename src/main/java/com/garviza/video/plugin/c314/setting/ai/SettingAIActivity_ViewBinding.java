/*
 * Connects the AI settings screen to its layout: the constructor looks up each required view in
 * source, stores it in a field of the activity, and for clickable views adds a click listener that
 * calls the matching activity method. Views that get a listener are also kept in private fields
 * here so unbind can detach them later. Construction runs on the UI thread once the layout exists.
 * unbind must follow exactly once when the screen is torn down, and afterwards the activity's view
 * fields are null again.
 */
package com.garviza.video.plugin.c314.setting.ai;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garviza.video.plugin.R;

/**
 * Generic over the activity type so a subclass of SettingAIActivity can be passed as target while
 * keeping its own type.
 */
public class SettingAIActivity_ViewBinding<T extends SettingAIActivity> implements Unbinder {
  /**
   * Held until unbind; once it is null, the bindings count as cleared and a second unbind throws.
   */
  protected T target;

  /**
   * Each of these private fields keeps a view whose click listener was set so unbind can remove
   * it; viewBack is the only one that has no matching field on the activity.
   */
  private View viewFaceReload;

  private View viewHumanDectonReload;

  private View viewPhysicsMove;

  private View viewMotionTrackReload;

  private View viewBabyDectonReload;

  private View viewSecuritySound;

  private View viewFaceManage;

  private View viewBack;

  @UiThread
  public SettingAIActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for every view that needs both a field and a listener: it is found first as a plain
    // View and then cast, so one reference can be stored, kept and wired.
    View view;
    target.msgTitle = Utils.findRequiredViewAsType(source, R.id.tv_titlebar_title, "field 'msgTitle'", TextView.class);
    target.faceProgress = Utils.findRequiredViewAsType(source, R.id.face_status_progress, "field 'faceProgress'", ProgressBar.class);
    target.faceRecognizeToggle = Utils.findRequiredViewAsType(source, R.id.toggle_face_recognize, "field 'faceRecognizeToggle'", Switch.class);
    view = Utils.findRequiredView(source, R.id.face_status_reload, "field 'faceReload' and method 'onFaceReload'");
    target.faceReload = Utils.castView(view, R.id.face_status_reload, "field 'faceReload'", TextView.class);
    viewFaceReload = view;
    // The debouncing listener drops clicks that arrive before the main thread re-enables it after
    // a handled click, so a fast double tap calls onFaceReload only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFaceReload();
      }
    });
    target.humanDectonProgress = Utils.findRequiredViewAsType(source, R.id.huamna_decton_progress, "field 'humanDectonProgress'", ProgressBar.class);
    target.humanMoveToggle = Utils.findRequiredViewAsType(source, R.id.human_move_recognize, "field 'humanMoveToggle'", Switch.class);
    view = Utils.findRequiredView(source, R.id.huamna_decton_reload, "field 'humanDectonReload' and method 'onHumanDectonReload'");
    target.humanDectonReload = Utils.castView(view, R.id.huamna_decton_reload, "field 'humanDectonReload'", TextView.class);
    viewHumanDectonReload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHumanDectonReload();
      }
    });
    view = Utils.findRequiredView(source, R.id.physics_move_rl, "field 'physicsMoveRl' and method 'onClickMotion'");
    target.physicsMoveRl = Utils.castView(view, R.id.physics_move_rl, "field 'physicsMoveRl'", RelativeLayout.class);
    viewPhysicsMove = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMotion();
      }
    });
    target.motionTrackProgress = Utils.findRequiredViewAsType(source, R.id.motion_track_progress, "field 'motionTrackProgress'", ProgressBar.class);
    target.motionTrackStb = Utils.findRequiredViewAsType(source, R.id.velravik_setting_motion_track_stb, "field 'motionTrackStb'", Switch.class);
    view = Utils.findRequiredView(source, R.id.motion_track_reload, "field 'motionTrackfaceReload' and method 'onMotionTRrackReload'");
    target.motionTrackfaceReload = Utils.castView(view, R.id.motion_track_reload, "field 'motionTrackfaceReload'", TextView.class);
    viewMotionTrackReload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMotionTRrackReload();
      }
    });
    target.babyDectonProgress = Utils.findRequiredViewAsType(source, R.id.baby_decton_progress, "field 'babyDectonProgress'", ProgressBar.class);
    target.babyCryTrackStb = Utils.findRequiredViewAsType(source, R.id.toggle_baby_cry, "field 'babyCryTrackStb'", Switch.class);
    view = Utils.findRequiredView(source, R.id.baby_decton_reload, "field 'babyDectonReload' and method 'onBabyCryReload'");
    target.babyDectonReload = Utils.castView(view, R.id.baby_decton_reload, "field 'babyDectonReload'", TextView.class);
    viewBabyDectonReload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBabyCryReload();
      }
    });
    view = Utils.findRequiredView(source, R.id.security_sound_rl, "field 'securitySoundRl' and method 'onClickSound'");
    target.securitySoundRl = Utils.castView(view, R.id.security_sound_rl, "field 'securitySoundRl'", RelativeLayout.class);
    viewSecuritySound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSound();
      }
    });
    // These three views are bound without listeners and are only stored on the activity.
    target.motionTv = Utils.findRequiredViewAsType(source, R.id.physics_move_tv, "field 'motionTv'", TextView.class);
    target.soundTv = Utils.findRequiredViewAsType(source, R.id.security_sound_tv, "field 'soundTv'", TextView.class);
    target.faceRecogizedRL = Utils.findRequiredViewAsType(source, R.id.face_recogized_rl, "field 'faceRecogizedRL'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.face_manage_rl, "field 'faceManageRL' and method 'onClickFace'");
    target.faceManageRL = Utils.castView(view, R.id.face_manage_rl, "field 'faceManageRL'", RelativeLayout.class);
    viewFaceManage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFace();
      }
    });
    // The back button only gets a listener that calls onClickBack; no activity field receives it.
    view = Utils.findRequiredView(source, R.id.img_titlebar_left, "method 'onClickBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time lands here, because the last step below sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears every activity field the constructor filled so the activity holds no views after
    // teardown.
    target.msgTitle = null;
    target.faceProgress = null;
    target.faceRecognizeToggle = null;
    target.faceReload = null;
    target.humanDectonProgress = null;
    target.humanMoveToggle = null;
    target.humanDectonReload = null;
    target.physicsMoveRl = null;
    target.motionTrackProgress = null;
    target.motionTrackStb = null;
    target.motionTrackfaceReload = null;
    target.babyDectonProgress = null;
    target.babyCryTrackStb = null;
    target.babyDectonReload = null;
    target.securitySoundRl = null;
    target.motionTv = null;
    target.soundTv = null;
    target.faceRecogizedRL = null;
    target.faceManageRL = null;

    // Each listener captures target, so removing it from its view drops the view's reference to
    // the activity. No null check is needed because the constructor either sets all eight of these
    // fields or throws.
    viewFaceReload.setOnClickListener(null);
    viewFaceReload = null;
    viewHumanDectonReload.setOnClickListener(null);
    viewHumanDectonReload = null;
    viewPhysicsMove.setOnClickListener(null);
    viewPhysicsMove = null;
    viewMotionTrackReload.setOnClickListener(null);
    viewMotionTrackReload = null;
    viewBabyDectonReload.setOnClickListener(null);
    viewBabyDectonReload = null;
    viewSecuritySound.setOnClickListener(null);
    viewSecuritySound = null;
    viewFaceManage.setOnClickListener(null);
    viewFaceManage = null;
    viewBack.setOnClickListener(null);
    viewBack = null;

    // Cleared last; any later call to unbind hits the exception above.
    this.target = null;
  }
}
