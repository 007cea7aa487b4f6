/*
 * Shows a device's current video quality and flip setting as two text rows, and opens the screen
 * that edits either one. onCreate reads the device id from the intent, looks the Device up in
 * DeviceCache, and builds both presenters with this activity as their view. onResume then asks
 * each presenter to load its value, and the presenters answer through showQuality and showFlip.
 * Those callbacks also keep the raw values, which the row clicks pass on when they launch
 * VideoQualityActivity or VideoFlipActivity.
 */
package com.zendanor.video.settings.frame;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import app.VelravikApplication;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garviza.video.plugin.R;
import com.velravik.sdk.device.constant.FlipType;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.zendanor.video.base.context.BaseActivity;
import com.zendanor.video.settings.frame.presenter.FlipPresenterImpl;
import com.zendanor.video.settings.frame.presenter.QualityPresenterImpl;
import com.zendanor.video.settings.frame.view.FlipView;
import com.zendanor.video.settings.frame.view.QualityView;
import com.zendanor.video.util.ToastUtil;

public class FrameSettingActivity extends BaseActivity implements FlipView, QualityView {
    @BindView(R.id.tv_titlebar_title)
    TextView titleTv;
    @BindView(R.id.tv_quality_value)
    TextView tvQuality;
    @BindView(R.id.tv_flip_value)
    TextView tvFlip;

    /**
     * Looked up once in onCreate and handed to both presenters on every resume.
     */
    Device device;
    /**
     * Hold the last values the presenters reported. Until the first callback arrives they are null
     * and 0, and those are the values the row clicks forward.
     */
    private FlipType flipType;
    private int quality;

    private QualityPresenterImpl qualityPresenter;
    private FlipPresenterImpl flipPresenter;

    private String deviceId;

    @OnClick({R.id.video_quality_rl})
    void onClickFrame() {
        VideoQualityActivity.start(this, deviceId, quality);
    }

    @OnClick(R.id.flip_rl)
    void onClickFlip() {
        VideoFlipActivity.start(this, deviceId, flipType);
    }

    @OnClick(R.id.img_titlebar_left)
    void onClickBack() {
        finish();
    }

    /**
     * Only the device id travels in the intent. onCreate reads it back under the same "deviceId"
     * key.
     */
    public static void start(Context context, String deviceId) {
        Intent intent = new Intent(context, FrameSettingActivity.class);
        intent.putExtra("deviceId", deviceId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_setting);
        ButterKnife.bind(this);
        deviceId = getIntent().getStringExtra("deviceId");
        device = DeviceCache.getInstance().getDevice(deviceId);
        titleTv.setText(R.string.frame_set);
        qualityPresenter = new QualityPresenterImpl(this);
        flipPresenter = new FlipPresenterImpl(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both values are reloaded on every resume, not once in onCreate, so coming back from the
        // quality or flip screen refreshes both rows.
        qualityPresenter.loadQuality(device);
        flipPresenter.loadFlip(device);
    }

    @Override
    public void showFlip(FlipType flipType) {
        this.flipType = flipType;
        // Any value other than these four, null included, leaves the row text as it was, although
        // the field above still stores it.
        if (flipType == FlipType.UPRIGHT) {
            tvFlip.setText(R.string.upright);
        } else if (flipType == FlipType.HORIZONTAL) {
            tvFlip.setText(R.string.horizontal);
        } else if (flipType == FlipType.VERTICAL) {
            tvFlip.setText(R.string.vertical);
        } else if (flipType == FlipType.TURN180) {
            tvFlip.setText(R.string.rotate_180);
        }
    }

    @Override
    public void onFlipSetSuccess() {

    }

    @Override
    public void showQuality(int quality) {
        this.quality = quality;
        // The bands are 0-24 smooth, 25-79 standard, 80-89 HD and 90-100 super. For example, 75
        // shows standard and 85 shows HD. A value below 0 or above 100 leaves the text unchanged
        // but is still stored.
        if (quality >= 0 && quality < 25) {
            tvQuality.setText(R.string.smooth);
        } else if (25 <= quality && quality < 80) {
            tvQuality.setText(R.string.standard_definition);
        } else if (80 <= quality && quality < 90) {
            tvQuality.setText(R.string.hd);
        } else if (90 <= quality && quality <= 100) {
            tvQuality.setText(R.string.super_definition);
        }
    }

    @Override
    public void onQualitySaved(int quality) {

    }

    @Override
    public void showIrError(String msg) {
        // An error from either presenter appears as a toast on the application context.
        ToastUtil.showToast(VelravikApplication.instance, msg);
    }
}
