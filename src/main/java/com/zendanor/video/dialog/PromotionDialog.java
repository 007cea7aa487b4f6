/*
 * Shows a promotion image in a dialog and, when the image is tapped, opens an order page for the
 * current device. showPromotion stores the promotion and loads the image with Glide. The dialog
 * appears, the close button turns visible and the activity receives the promotion only once the
 * image is ready, so the promotion is set before any tap can reach onClick. Tapping the image
 * dismisses the dialog and fetches cloud state for the cached device, cache first. It then opens
 * the user cloud order page or the device order page, both given the promotion's activityId.
 */
package com.zendanor.video.dialog;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import app.VelravikApplication;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.garviza.video.plugin.R;
import com.velravik.cloud.activity.OrderDetailWebViewActivity;
import com.velravik.sdk.cloud.v5.promotions.Promotion;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.zendanor.video.cloud.CloudInfoRepository;
import com.zendanor.video.cloud.model.CloudState2;
import com.zendanor.video.cloud.model.CloudStatus;
import com.zendanor.video.device.activity.MainLiveLandsVideoActivity;
import com.zendanor.video.device.constant.LoadMode;
import com.zendanor.video.device.util.ProductTypeMapper;
import com.zendanor.video.device.util.ServiceTypeResolver;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class PromotionDialog extends Dialog implements View.OnClickListener {
    private MainLiveLandsVideoActivity activity;
    private ImageView contentView, closeView;
    private Promotion promotion;
    public PromotionDialog(MainLiveLandsVideoActivity activity) {
        super(activity, R.style.common_dialog_style);
        View view = LayoutInflater.from(activity).inflate(R.layout.activity_service_dialog, null);
        setContentView(view);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.activity = activity;
        closeView = (ImageView) view.findViewById(R.id.close);
        contentView = (ImageView) view.findViewById(R.id.content);
        closeView.setOnClickListener(this);
        contentView.setOnClickListener(this);
        // Touches outside the dialog do not close it.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == closeView.getId()) {
            dismiss();
        } else if (v.getId() == contentView.getId()) {
            dismiss();
            // The device comes from the cache by the application's current serial number; the
            // callbacks below use it after this method returns, hence final.
            final Device device = DeviceCache.getInstance().getDevice(VelravikApplication.getInstance().getDeviceSn());
            // Results are delivered on the main thread because each path starts an activity.
            CloudInfoRepository.getCloudInfo(device, LoadMode.CACHE_FIRST)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<CloudState2>() {
                        @Override
                        public void call(CloudState2 cloudState) {
                            // A state whose view is present and not NOT_OPEN opens the user cloud
                            // order page with its cloud info. Otherwise, including a null state or
                            // view, the device order page opens.
                            if (cloudState != null && cloudState.getView() != null
                                    && cloudState.getView() != CloudStatus.NOT_OPEN) {
                                OrderDetailWebViewActivity.startForUserCloudOrder(activity, cloudState.getCloudInfo(),
                                        cloudState.getDevice().getAlias(), ProductTypeMapper.toProductTypes(cloudState.getDevice().getDeviceType()), true, promotion.activityId);
                            } else {
                                OrderDetailWebViewActivity.startForDeviceOrder(activity, device.getDeviceId(),
                                        ServiceTypeResolver.toServiceType(device), device.getAlias(), ProductTypeMapper.toProductTypes(device.getDeviceType()), true, promotion.activityId);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // A failed lookup falls back to the same device order page as the
                            // not-open case.
                            OrderDetailWebViewActivity.startForDeviceOrder(activity, device.getDeviceId(),
                                    ServiceTypeResolver.toServiceType(device), device.getAlias(), ProductTypeMapper.toProductTypes(device.getDeviceType()), true, promotion.activityId);
                        }
                    });
        }

    }

    public void showPromotion(String url, final Promotion promotion) {
        this.promotion = promotion;
        // Loading is asynchronous; the dialog is shown from the load callback, so if the image
        // never loads the dialog never appears.
        Glide.with(activity).load(url)
                .transition(new DrawableTransitionOptions().crossFade())
                .into(new DrawableImageViewTarget(contentView) {
                    @Override
                    public void onResourceReady(Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        super.onResourceReady(resource, transition);
                        closeView.setVisibility(View.VISIBLE);
                        // The activity is handed the promotion only after the dialog has been
                        // shown.
                        PromotionDialog.this.show();
                        activity.savePromotion(PromotionDialog.this.promotion);
                    }
                });
    }
}
