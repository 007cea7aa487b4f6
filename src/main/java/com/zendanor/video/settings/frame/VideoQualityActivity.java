/*
 * Lets the user choose one of four video quality levels for a device and marks the chosen row with
 * a check image. onCreate reads the device id and the current quality number from the intent,
 * shows the matching icon, looks the Device up, and builds the quality presenter with this
 * activity as its view. Each row click asks the presenter to apply a fixed quality number. It then
 * redraws the icons from a different number that falls in the same band.
 */
package com.zendanor.video.settings.frame;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.VelravikApplication;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garviza.video.plugin.R;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.zendanor.video.base.context.BaseActivity;
import com.zendanor.video.settings.frame.presenter.QualityPresenterImpl;
import com.zendanor.video.settings.frame.view.QualityView;
import com.zendanor.video.util.ToastUtil;

public class VideoQualityActivity extends BaseActivity implements QualityView {
    @BindView(R.id.tv_titlebar_title)
    TextView titleTv;

    @BindView(R.id.img_smooth)
    ImageView imgSmooth;
    @BindView(R.id.img_standard)
    ImageView imgStandard;
    @BindView(R.id.img_hd)
    ImageView imgHd;
    @BindView(R.id.img_super)
    ImageView imgSuper;

    Device device;
    private int quality;

    private QualityPresenterImpl qualityPresenter;

    private String deviceId;

    @OnClick(R.id.smooth_rl)
    void onClickSmooth() {
        // Sends 25 but redraws with 10. Both fall in the 0-25 band, so the smooth icon is shown.
        qualityPresenter.applyQuality(device, 25, true);
        updateQualityIcons(10);
    }

    @OnClick(R.id.standard_rl)
    void onClickStandard() {
        // 50 and 38 both fall in the 26-50 band, which selects the standard icon.
        qualityPresenter.applyQuality(device, 50, true);
        updateQualityIcons(38);
    }

    @OnClick(R.id.hd_rl)
    void onClickHD() {
        // 75 and 60 both fall in the 51-75 band, which selects the HD icon.
        qualityPresenter.applyQuality(device, 75, true);
        updateQualityIcons(60);
    }

    @OnClick(R.id.super_rl)
    void onClickSuper() {
        // 89 and 80 both fall in the 76-100 band, which selects the super icon.
        qualityPresenter.applyQuality(device, 89, true);
        updateQualityIcons(80);
    }

    @OnClick(R.id.img_titlebar_left)
    void onClickBack() {
        finish();
    }

    public static void start(Context context, String deviceId, int quality){
        Intent intent = new Intent(context, VideoQualityActivity.class);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("quality", quality);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_quality);
        ButterKnife.bind(this);
        deviceId = getIntent().getStringExtra("deviceId");
        // Defaults to 100 when no quality extra was passed, which selects the super icon.
        quality = getIntent().getIntExtra("quality", 100);
        // Drawn from the passed-in number before the presenter exists. The device is not queried
        // here.
        updateQualityIcons(quality);
        device = DeviceCache.getInstance().getDevice(deviceId);
        titleTv.setText(R.string.video_quality);
        qualityPresenter = new QualityPresenterImpl(this);
    }

    @Override
    public void showQuality(int quality) {
        updateQualityIcons(quality);
    }

    /**
     * The bands are 0-25 smooth, 26-50 standard, 51-75 HD and 76-100 super. For example, 60 shows
     * only the HD image. Values outside 0-100 leave every image as it was.
     */
    private void updateQualityIcons(int quality) {
        if (quality >=0 && quality <=25){
            imgSmooth.setVisibility(View.VISIBLE);
            imgStandard.setVisibility(View.GONE);
            imgHd.setVisibility(View.GONE);
            imgSuper.setVisibility(View.GONE);
        } else if (25 < quality && quality <= 50){
            imgSmooth.setVisibility(View.GONE);
            imgStandard.setVisibility(View.VISIBLE);
            imgHd.setVisibility(View.GONE);
            imgSuper.setVisibility(View.GONE);
        } else if (50 < quality && quality <= 75){
            imgSmooth.setVisibility(View.GONE);
            imgStandard.setVisibility(View.GONE);
            imgHd.setVisibility(View.VISIBLE);
            imgSuper.setVisibility(View.GONE);
        } else if (75 < quality && quality <= 100){
            imgSmooth.setVisibility(View.GONE);
            imgStandard.setVisibility(View.GONE);
            imgHd.setVisibility(View.GONE);
            imgSuper.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onQualitySaved(int quality) {

    }

    @Override
    public void showIrError(String msg) {
        // A presenter error appears as a toast on the application context.
        ToastUtil.showToast(VelravikApplication.instance, msg);
    }
}
