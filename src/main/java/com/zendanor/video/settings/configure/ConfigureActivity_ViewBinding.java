/*
 * Connects ConfigureActivity's annotated fields and click methods to the views of its layout. The
 * constructor looks up each required view by id, casts it to the field's type and attaches
 * DebouncingOnClickListener instances that forward to onClickSd, onClickInit, onClickIRnight,
 * onClickFlip and onClickBack. Each view given a listener is kept, so that unbind can detach it
 * later. unbind nulls every bound field, removes every listener and clears the target, so calling
 * it twice throws.
 */
package com.zendanor.video.settings.configure;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garviza.video.plugin.R;

public class ConfigureActivity_ViewBinding<T extends ConfigureActivity> implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  protected T target;

  /**
   * These click views are held only so unbind can remove their listeners.
   */
  private View sdClickView;

  private View initClickView;

  private View irNightClickView;

  private View flipClickView;

  private View backClickView;

  @UiThread
  public ConfigureActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or has the wrong type;
    // the quoted text names the field in that error.
    target.tvFlip = Utils.findRequiredViewAsType(source, R.id.tv_flip_value, "field 'tvFlip'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_titlebar_title, "field 'titleTv'", TextView.class);
    // The SD row is both a field and a click target, so it is looked up once, cast for the field,
    // then given the listener.
    view = Utils.findRequiredView(source, R.id.velravik_setting_sd_rl, "field 'sdRl' and method 'onClickSd'");
    target.sdRl = Utils.castView(view, R.id.velravik_setting_sd_rl, "field 'sdRl'", RelativeLayout.class);
    sdClickView = view;
    // DebouncingOnClickListener drops a click that follows another too quickly, so a double tap
    // opens the screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSd();
      }
    });
    view = Utils.findRequiredView(source, R.id.velravik_setting_init_rl, "field 'initRl' and method 'onClickInit'");
    target.initRl = Utils.castView(view, R.id.velravik_setting_init_rl, "field 'initRl'", RelativeLayout.class);
    initClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickInit();
      }
    });
    view = Utils.findRequiredView(source, R.id.ir_night_rl, "field 'IRnightRl' and method 'onClickIRnight'");
    target.IRnightRl = Utils.castView(view, R.id.ir_night_rl, "field 'IRnightRl'", RelativeLayout.class);
    irNightClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickIRnight();
      }
    });
    target.ledRl = Utils.findRequiredViewAsType(source, R.id.velravik_setting_led_rl, "field 'ledRl'", RelativeLayout.class);
    target.ledbtn = Utils.findRequiredViewAsType(source, R.id.velravik_setting_led_stb, "field 'ledbtn'", Switch.class);
    target.motionTrackRl = Utils.findRequiredViewAsType(source, R.id.velravik_setting_motion_track_rl, "field 'motionTrackRl'", RelativeLayout.class);
    target.motionTrackStb = Utils.findRequiredViewAsType(source, R.id.velravik_setting_motion_track_stb, "field 'motionTrackStb'", Switch.class);
    target.tvIRvalue = Utils.findRequiredViewAsType(source, R.id.tv_ir_value, "field 'tvIRvalue'", TextView.class);
    // The flip row has no field, only a click method, so it is looked up without a cast.
    view = Utils.findRequiredView(source, R.id.flip_rl, "method 'onClickFlip'");
    flipClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFlip();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_titlebar_left, "method 'onClickBack'");
    backClickView = view;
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
    // Guards against a second unbind, since the click views below are already null after the
    // first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvFlip = null;
    target.titleTv = null;
    target.sdRl = null;
    target.initRl = null;
    target.IRnightRl = null;
    target.ledRl = null;
    target.ledbtn = null;
    target.motionTrackRl = null;
    target.motionTrackStb = null;
    target.tvIRvalue = null;

    // Removing the listeners breaks the link from the views back to the activity they call.
    sdClickView.setOnClickListener(null);
    sdClickView = null;
    initClickView.setOnClickListener(null);
    initClickView = null;
    irNightClickView.setOnClickListener(null);
    irNightClickView = null;
    flipClickView.setOnClickListener(null);
    flipClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;

    this.target = null;
  }
}
