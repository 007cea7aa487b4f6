/*
 * Connects NetInfoActivity's view fields to a layout, wires the reload and back clicks, and undoes
 * both in unbind. The constructor looks up each id in the source view, casts it to the field's
 * type and stores it on the target. It keeps its own reference to every clickable view so unbind
 * can remove the listener later. unbind clears the target's view fields and the listeners and then
 * forgets the target, so a second call throws.
 */
package com.garviza.video.plugin.c314.setting.net;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garviza.video.plugin.R;

public class NetInfoActivity_ViewBinding<T extends NetInfoActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared at the end of unbind; a null value marks the bindings as
   * already cleared.
   */
  protected T target;

  /**
   * Clickable views kept only so that unbind can detach their listeners.
   */
  private View ipReloadView;
  private View wifiReloadView;
  private View wifiQualityReloadView;
  private View rssiReloadView;
  private View bssidReloadView;
  private View backView;

  /**
   * Expects source to contain every bound id; a missing one throws here, so the layout and the
   * fields must stay in step.
   */
  @UiThread
  public NetInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // ButterKnife's Utils.findRequiredViewAsType throws if the id is missing or the view has the
    // wrong type, and the quoted text names the field in that error.
    target.ipddressBar = Utils.findRequiredViewAsType(source, R.id.ip_progress, "field 'ipddressBar'", ProgressBar.class);
    View view;
    // For views that are both a field and a click target, the view is found once and then cast, so
    // the field and the listener share the same object.
    view = Utils.findRequiredView(source, R.id.ip_reload, "field 'ipddressReload' and method 'onClickIpReload'");
    target.ipddressReload = Utils.castView(view, R.id.ip_reload, "field 'ipddressReload'", TextView.class);
    ipReloadView = view;
    // A DebouncingOnClickListener drops a click that follows another before its reset has run on
    // the main thread, so a quick double tap calls onClickIpReload once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickIpReload();
      }
    });
    target.ipTv = Utils.findRequiredViewAsType(source, R.id.ip_tv, "field 'ipTv'", TextView.class);
    target.wifiBar = Utils.findRequiredViewAsType(source, R.id.wifi_name_progress, "field 'wifiBar'", ProgressBar.class);
    target.wifiTv = Utils.findRequiredViewAsType(source, R.id.wifi_name_tv, "field 'wifiTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.wifi_name_reload, "field 'wifiReload' and method 'onClickWifiReload'");
    target.wifiReload = Utils.castView(view, R.id.wifi_name_reload, "field 'wifiReload'", TextView.class);
    wifiReloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickWifiReload();
      }
    });
    target.wifiQualityBar = Utils.findRequiredViewAsType(source, R.id.wifi_quality_progress, "field 'wifiQualityBar'", ProgressBar.class);
    target.wifiQualityTv = Utils.findRequiredViewAsType(source, R.id.wifi_quality_tv, "field 'wifiQualityTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.wifi_quality_reload, "field 'wifiQualityReload' and method 'onClickWifiQualityReload'");
    target.wifiQualityReload = Utils.castView(view, R.id.wifi_quality_reload, "field 'wifiQualityReload'", TextView.class);
    wifiQualityReloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickWifiQualityReload();
      }
    });
    target.rssiBar = Utils.findRequiredViewAsType(source, R.id.rssi_progress, "field 'rssiBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.rssi_reload, "field 'rssiReload' and method 'onClickRssiReload'");
    target.rssiReload = Utils.castView(view, R.id.rssi_reload, "field 'rssiReload'", TextView.class);
    rssiReloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRssiReload();
      }
    });
    target.rssiTv = Utils.findRequiredViewAsType(source, R.id.rssi_tv, "field 'rssiTv'", TextView.class);
    target.bssidBar = Utils.findRequiredViewAsType(source, R.id.bssid_progress, "field 'bssidBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.bssid_reload, "field 'bssidReload' and method 'onClickBssidReload'");
    target.bssidReload = Utils.castView(view, R.id.bssid_reload, "field 'bssidReload'", TextView.class);
    bssidReloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBssidReload();
      }
    });
    target.bssidTv = Utils.findRequiredViewAsType(source, R.id.bssid_tv, "field 'bssidTv'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_titlebar_title, "field 'tvTitle'", TextView.class);
    // The back image has no field on the target, only a click handler, so it is held only in
    // backView.
    view = Utils.findRequiredView(source, R.id.img_titlebar_left, "method 'onClickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields drops the activity's references to the views.
    target.ipddressBar = null;
    target.ipddressReload = null;
    target.ipTv = null;
    target.wifiBar = null;
    target.wifiTv = null;
    target.wifiReload = null;
    target.wifiQualityBar = null;
    target.wifiQualityTv = null;
    target.wifiQualityReload = null;
    target.rssiBar = null;
    target.rssiReload = null;
    target.rssiTv = null;
    target.bssidBar = null;
    target.bssidReload = null;
    target.bssidTv = null;
    target.tvTitle = null;

    // Removing each listener detaches the anonymous listeners, which capture the target, from the
    // views.
    ipReloadView.setOnClickListener(null);
    ipReloadView = null;
    wifiReloadView.setOnClickListener(null);
    wifiReloadView = null;
    wifiQualityReloadView.setOnClickListener(null);
    wifiQualityReloadView = null;
    rssiReloadView.setOnClickListener(null);
    rssiReloadView = null;
    bssidReloadView.setOnClickListener(null);
    bssidReloadView = null;
    backView.setOnClickListener(null);
    backView = null;

    // Cleared last, so the guard above rejects any later call.
    this.target = null;
  }
}
