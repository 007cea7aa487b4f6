/*
 * Connects SettingProductActivity's annotated fields and click handlers to views in a layout. The
 * constructor looks up each view by id in the source view and assigns it to the target's field.
 * For the four reload buttons and the back button, it also installs a debouncing click listener
 * that forwards to the matching target method. Those five clickable views are kept so that unbind
 * can detach their listeners; unbind then clears every field it set and finally itself, so it may
 * run only once.
 */
package com.zendanor.video.settings.product;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garviza.video.plugin.R;

public class SettingProductActivity_ViewBinding<T extends SettingProductActivity> implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * Kept so that unbind can remove the listener from this view.
   */
  private View producerReloadView;

  private View typeReloadView;

  private View firmwareReloadView;

  private View ipReloadView;

  private View backView;

  /**
   * Must run on the main thread. Every id must exist in source, because findRequiredView throws
   * when a view is missing, naming the field and method from the description string.
   */
  @UiThread
  public SettingProductActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable view: it is found once as a plain View, then cast into the field
    // when the target also stores it.
    View view;
    target.ownerTv = Utils.findRequiredViewAsType(source, R.id.velravik_setting_iot_product_owner_tv, "field 'ownerTv'", TextView.class);
    target.deviceIdTv = Utils.findRequiredViewAsType(source, R.id.velravik_setting_iot_product_deviceid, "field 'deviceIdTv'", TextView.class);
    target.producerTv = Utils.findRequiredViewAsType(source, R.id.velravik_setting_iot_product_producer, "field 'producerTv'", TextView.class);
    target.productTypeTv = Utils.findRequiredViewAsType(source, R.id.velravik_setting_iot_product_product_type, "field 'productTypeTv'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_titlebar_title, "field 'titleTv'", TextView.class);
    target.tvFirmwareVersion = Utils.findRequiredViewAsType(source, R.id.tv_firmware_version, "field 'tvFirmwareVersion'", TextView.class);
    target.tvIp = Utils.findRequiredViewAsType(source, R.id.tv_ipaddress, "field 'tvIp'", TextView.class);
    target.tvMac = Utils.findRequiredViewAsType(source, R.id.tv_macaddress, "field 'tvMac'", TextView.class);
    target.tvSDKVersion = Utils.findRequiredViewAsType(source, R.id.tv_sdk_version, "field 'tvSDKVersion'", TextView.class);
    target.productProduceBar = Utils.findRequiredViewAsType(source, R.id.product_producer_progress, "field 'productProduceBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.product_producer_reload, "field 'productProduceReload' and method 'onProduceReload'");
    target.productProduceReload = Utils.castView(view, R.id.product_producer_reload, "field 'productProduceReload'", TextView.class);
    producerReloadView = view;
    // The debouncing listener filters out rapid repeat clicks before calling the target's reload
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProduceReload();
      }
    });
    target.productTypeBar = Utils.findRequiredViewAsType(source, R.id.product_type_progress, "field 'productTypeBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.product_type_reload, "field 'productTypeReload' and method 'onProduceTypeReload'");
    target.productTypeReload = Utils.castView(view, R.id.product_type_reload, "field 'productTypeReload'", TextView.class);
    typeReloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProduceTypeReload();
      }
    });
    target.firmwareBar = Utils.findRequiredViewAsType(source, R.id.firmware_version_progress, "field 'firmwareBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.firmware_reload, "field 'firmwareReload' and method 'onFirmwareReload'");
    target.firmwareReload = Utils.castView(view, R.id.firmware_reload, "field 'firmwareReload'", TextView.class);
    firmwareReloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFirmwareReload();
      }
    });
    target.ipddressBar = Utils.findRequiredViewAsType(source, R.id.ip_progress, "field 'ipddressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.ipaddress_reload, "field 'ipddressReload' and method 'onIpReload'");
    target.ipddressReload = Utils.castView(view, R.id.ipaddress_reload, "field 'ipddressReload'", TextView.class);
    ipReloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIpReload();
      }
    });
    // The back button has no field in the activity, so it is only looked up and given a listener.
    view = Utils.findRequiredView(source, R.id.img_titlebar_left, "method 'onClickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  /**
   * Subclasses that override this must call it. Nulling the target's fields lets the activity drop
   * its view references, and target is cleared last so that a later call fails the check below.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target null and throws instead of touching views that were already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ownerTv = null;
    target.deviceIdTv = null;
    target.producerTv = null;
    target.productTypeTv = null;
    target.titleTv = null;
    target.tvFirmwareVersion = null;
    target.tvIp = null;
    target.tvMac = null;
    target.tvSDKVersion = null;
    target.productProduceBar = null;
    target.productProduceReload = null;
    target.productTypeBar = null;
    target.productTypeReload = null;
    target.firmwareBar = null;
    target.firmwareReload = null;
    target.ipddressBar = null;
    target.ipddressReload = null;

    // Removing the listeners drops their references to the target before the stored view
    // references are released.
    producerReloadView.setOnClickListener(null);
    producerReloadView = null;
    typeReloadView.setOnClickListener(null);
    typeReloadView = null;
    firmwareReloadView.setOnClickListener(null);
    firmwareReloadView = null;
    ipReloadView.setOnClickListener(null);
    ipReloadView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
