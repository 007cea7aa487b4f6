/*
 * Connects HistoryActivity's annotated fields and click handlers to the views of its layout, and
 * undoes that on unbind. The constructor looks up each required id under source and casts the view
 * into the matching field. For the five clickable views it also installs a debouncing listener
 * that calls the activity's handler. It keeps those views in its own fields so unbind can remove
 * their listeners after clearing the activity's fields. unbind works once and fails on a second
 * call.
 */
package com.garviza.video.plugin.c314.setting.history;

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

public class HistoryActivity_ViewBinding<T extends HistoryActivity> implements Unbinder {
  /**
   * Activity being bound. It is cleared last in unbind, and a null value means unbind has already
   * run.
   */
  protected T target;

  /**
   * The clickable views are held here as well, because unbind detaches their listeners after the
   * activity's fields are already null.
   */
  private View viewRemoveCloud;

  private View viewRemoveSd;

  private View viewReloadCloud;

  private View viewFormatSd;

  private View viewTitlebarLeft;

  @UiThread
  public HistoryActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent. castView then checks the type, and the same
    // view is stored both in the activity field and here for unbind.
    view = Utils.findRequiredView(source, R.id.remove_cloud_rl, "field 'removeCloudRl' and method 'onClickRemoveCloud'");
    target.removeCloudRl = Utils.castView(view, R.id.remove_cloud_rl, "field 'removeCloudRl'", RelativeLayout.class);
    viewRemoveCloud = view;
    // A debouncing listener ignores further clicks until a reset it posts after the first click
    // runs. A fast double tap therefore opens only one confirmation dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRemoveCloud();
      }
    });
    view = Utils.findRequiredView(source, R.id.remove_sd_rl, "field 'removeSDrl' and method 'onClickRemoveSD'");
    target.removeSDrl = Utils.castView(view, R.id.remove_sd_rl, "field 'removeSDrl'", RelativeLayout.class);
    viewRemoveSd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRemoveSD();
      }
    });
    target.stopCloudRl = Utils.findRequiredViewAsType(source, R.id.stop_cloud_rl, "field 'stopCloudRl'", RelativeLayout.class);
    target.msgTitle = Utils.findRequiredViewAsType(source, R.id.tv_titlebar_title, "field 'msgTitle'", TextView.class);
    target.progressCloud = Utils.findRequiredViewAsType(source, R.id.progress_cloud, "field 'progressCloud'", ProgressBar.class);
    target.cloudSwitch = Utils.findRequiredViewAsType(source, R.id.toggle_cloud, "field 'cloudSwitch'", Switch.class);
    view = Utils.findRequiredView(source, R.id.reload_cloud, "field 'tvCloudReload' and method 'reload'");
    target.tvCloudReload = Utils.castView(view, R.id.reload_cloud, "field 'tvCloudReload'", TextView.class);
    viewReloadCloud = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.reload();
      }
    });
    view = Utils.findRequiredView(source, R.id.velravik_init_sd_rl, "field 'formatSd' and method 'onClickFormatSD'");
    target.formatSd = Utils.castView(view, R.id.velravik_init_sd_rl, "field 'formatSd'", RelativeLayout.class);
    viewFormatSd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFormatSD();
      }
    });
    // The back button has no activity field, so this binding holds the only reference needed to
    // detach its listener.
    view = Utils.findRequiredView(source, R.id.img_titlebar_left, "method 'onClickBack'");
    viewTitlebarLeft = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.removeCloudRl = null;
    target.removeSDrl = null;
    target.stopCloudRl = null;
    target.msgTitle = null;
    target.progressCloud = null;
    target.cloudSwitch = null;
    target.tvCloudReload = null;
    target.formatSd = null;

    // Removing the listeners stops these views from calling into the activity after unbind.
    viewRemoveCloud.setOnClickListener(null);
    viewRemoveCloud = null;
    viewRemoveSd.setOnClickListener(null);
    viewRemoveSd = null;
    viewReloadCloud.setOnClickListener(null);
    viewReloadCloud = null;
    viewFormatSd.setOnClickListener(null);
    viewFormatSd = null;
    viewTitlebarLeft.setOnClickListener(null);
    viewTitlebarLeft = null;

    // target is cleared last, so the check above turns a second unbind into an
    // IllegalStateException.
    this.target = null;
  }
}
