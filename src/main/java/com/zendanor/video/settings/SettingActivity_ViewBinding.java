/*
 * Binding class for SettingActivity that uses ButterKnife's Utils. The constructor looks up every
 * annotated view, assigns the activity's fields and attaches click listeners that forward to the
 * matching onClick methods. Each clicked view is kept in its own field so that unbind can detach
 * the listeners. It also nulls the activity's view fields and clears target, so only one unbind
 * call is allowed.
 */
package com.zendanor.video.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garviza.video.plugin.R;

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  /**
   * Activity receiving the bindings; set to null by unbind, which marks the bindings as cleared.
   */
  protected T target;

  /**
   * These View fields keep each click source so that unbind can remove its listener; they are not
   * read anywhere else.
   */
  private View view2131558778;

  private View view2131558787;

  private View view2131559382;

  private View view2131558740;

  private View view2131558742;

  private View view2131558773;

  private View view2131558774;

  private View view2131558776;

  private View view2131558777;

  private View view2131558780;

  private View view2131558782;

  private View view2131558783;

  private View view2131558785;

  private View view2131558786;

  private View view2131558784;

  @UiThread
  public SettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has the wrong type, and the
    // quoted description names the field in the error message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_titlebar_title, "field 'tvTitle'", TextView.class);
    target.tvSecurity = Utils.findRequiredViewAsType(source, R.id.tv_security_value, "field 'tvSecurity'", TextView.class);
    target.tvDevName = Utils.findRequiredViewAsType(source, R.id.tv_name_value, "field 'tvDevName'", TextView.class);
    target.tvPosition = Utils.findRequiredViewAsType(source, R.id.tv_position_value, "field 'tvPosition'", TextView.class);
    target.tvCloud = Utils.findRequiredViewAsType(source, R.id.tv_cloud_value, "field 'tvCloud'", TextView.class);
    // The remote row is both a field and a click target, so one lookup serves both, and castView
    // then checks its type.
    view = Utils.findRequiredView(source, R.id.ir_romote_rl, "field 'remoteRl' and method 'onClickRemote'");
    target.remoteRl = Utils.castView(view, R.id.ir_romote_rl, "field 'remoteRl'", RelativeLayout.class);
    view2131558778 = view;
    // ButterKnife's debouncing listener ignores a rapid repeat tap, so the handler does not fire
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRemote();
      }
    });
    // The delete button starts device removal in the activity.
    view = Utils.findRequiredView(source, R.id.btn_delete, "method 'onClickDelete'");
    view2131558787 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDelete();
      }
    });
    // The title-bar back image finishes the activity.
    view = Utils.findRequiredView(source, R.id.img_titlebar_left, "method 'onClickBack'");
    view2131559382 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    // The name row opens the rename screen with the device serial number.
    view = Utils.findRequiredView(source, R.id.name_rl, "method 'onClickName'");
    view2131558740 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickName();
      }
    });
    // The position row opens the room screen.
    view = Utils.findRequiredView(source, R.id.position_rl, "method 'onClickPosition'");
    view2131558742 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPosition();
      }
    });
    // The device-info row opens the product screen for deviceId.
    view = Utils.findRequiredView(source, R.id.dev_info_rl, "method 'onClickDevInfo'");
    view2131558773 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDevInfo();
      }
    });
    // The security row opens the security settings for deviceId.
    view = Utils.findRequiredView(source, R.id.security_rl, "method 'onClickSecurity'");
    view2131558774 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSecurity();
      }
    });
    // The config row opens ConfigureActivity.
    view = Utils.findRequiredView(source, R.id.dev_config_rl, "method 'onClickConfig'");
    view2131558776 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickConfig();
      }
    });
    // The frame row opens the frame settings screen.
    view = Utils.findRequiredView(source, R.id.dev_frame_rl, "method 'onClickFrame'");
    view2131558777 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFrame();
      }
    });
    // The cloud row opens the order page; it depends on the cached device that the activity
    // loaded.
    view = Utils.findRequiredView(source, R.id.cloud_rl, "method 'onClickCloud'");
    view2131558780 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCloud();
      }
    });
    // The local-file row opens the file browser.
    view = Utils.findRequiredView(source, R.id.local_file_rl, "method 'onClickLocalFile'");
    view2131558782 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLocalFile();
      }
    });
    // The terms row opens TermServiceActivity.
    view = Utils.findRequiredView(source, R.id.term_service_rl, "method 'onClickTermService'");
    view2131558783 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTermService();
      }
    });
    // The privacy row opens the privacy page.
    view = Utils.findRequiredView(source, R.id.privacy_rl, "method 'onClickPrivacy'");
    view2131558785 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPrivacy();
      }
    });
    // The about row opens the about screen.
    view = Utils.findRequiredView(source, R.id.about_rl, "method 'onClickAbout'");
    view2131558786 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAbout();
      }
    });
    // The deny-terms row shows the confirmation dialog that can wipe local data.
    view = Utils.findRequiredView(source, R.id.deny_term_service_rl, "method 'onClickDenyService'");
    view2131558784 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDenyService();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling these fields releases the activity's references to the layout's views.
    target.tvTitle = null;
    target.tvSecurity = null;
    target.tvDevName = null;
    target.tvPosition = null;
    target.tvCloud = null;
    target.remoteRl = null;

    // Each listener is detached before its field is cleared, so the views no longer reference the
    // activity.
    view2131558778.setOnClickListener(null);
    view2131558778 = null;
    view2131558787.setOnClickListener(null);
    view2131558787 = null;
    view2131559382.setOnClickListener(null);
    view2131559382 = null;
    view2131558740.setOnClickListener(null);
    view2131558740 = null;
    view2131558742.setOnClickListener(null);
    view2131558742 = null;
    view2131558773.setOnClickListener(null);
    view2131558773 = null;
    view2131558774.setOnClickListener(null);
    view2131558774 = null;
    view2131558776.setOnClickListener(null);
    view2131558776 = null;
    view2131558777.setOnClickListener(null);
    view2131558777 = null;
    view2131558780.setOnClickListener(null);
    view2131558780 = null;
    view2131558782.setOnClickListener(null);
    view2131558782 = null;
    view2131558783.setOnClickListener(null);
    view2131558783 = null;
    view2131558785.setOnClickListener(null);
    view2131558785 = null;
    view2131558786.setOnClickListener(null);
    view2131558786 = null;
    view2131558784.setOnClickListener(null);
    view2131558784 = null;

    // Cleared last, so the null check above catches any further unbind call.
    this.target = null;
  }
}
