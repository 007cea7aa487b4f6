/*
 * Lets the user pick one of four flip orientations for a device and marks the chosen row with a
 * check image. onCreate reads the device id and the current FlipType passed in by
 * FrameSettingActivity, shows that choice at once, looks the Device up in DeviceCache, and builds
 * the flip presenter with this activity as its view. Each row click sends the new FlipType to the
 * presenter and updates the icons straight away, without waiting for a result. The presenter later
 * reports back through onFlipSetSuccess, showIrError or showFlip.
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
import com.velravik.sdk.device.constant.FlipType;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.zendanor.video.base.context.BaseActivity;
import com.zendanor.video.settings.frame.presenter.FlipPresenterImpl;
import com.zendanor.video.settings.frame.view.FlipView;
import com.zendanor.video.util.ToastUtil;

public class VideoFlipActivity extends BaseActivity implements FlipView {
    @BindView(R.id.tv_titlebar_title)
    TextView titleTv;

    @BindView(R.id.img_upright)
    ImageView imgUpright;
    @BindView(R.id.img_horizontal)
    ImageView imgHorizontal;
    @BindView(R.id.img_vertical)
    ImageView imgVertical;
    @BindView(R.id.img_rotate_180)
    ImageView imgRotate;

    /**
     * Passed unchanged into every applyFlip call.
     */
    Device device;
    FlipType flipType;

    private FlipPresenterImpl flipPresenter;

    private String deviceId;

    @OnClick(R.id.upright_rl)
    void onClickUpright() {
        // The icons change right after the request is sent. A failure is reported only by the
        // toast in showIrError.
        flipPresenter.applyFlip(device, FlipType.UPRIGHT);
        updateFlipIcons(FlipType.UPRIGHT);
    }

    @OnClick(R.id.horizontal_rl)
    void onClickHorizontal() {
        flipPresenter.applyFlip(device, FlipType.HORIZONTAL);
        updateFlipIcons(FlipType.HORIZONTAL);
    }

    @OnClick(R.id.vertical_rl)
    void onClickVertical() {
        flipPresenter.applyFlip(device, FlipType.VERTICAL);
        updateFlipIcons(FlipType.VERTICAL);
    }

    @OnClick(R.id.rotate_180_rl)
    void onClickRatate() {
        flipPresenter.applyFlip(device, FlipType.TURN180);
        updateFlipIcons(FlipType.TURN180);
    }

    @OnClick(R.id.img_titlebar_left)
    void onClickBack() {
        finish();
    }

    /**
     * The FlipType goes in as a Serializable extra, and onCreate casts it back from
     * getSerializableExtra under the same key.
     */
    public static void start(Context context, String deviceId, FlipType flipType) {
        Intent intent = new Intent(context, VideoFlipActivity.class);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("flipType", flipType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_flip);
        ButterKnife.bind(this);
        deviceId = getIntent().getStringExtra("deviceId");
        // If the extra is absent this value is null, and updateFlipIcons then leaves all four
        // images as the layout declares them.
        flipType = (FlipType) getIntent().getSerializableExtra("flipType");
        // Runs before the presenter exists and uses only the value passed in, so nothing here
        // queries the device.
        updateFlipIcons(flipType);
        device = DeviceCache.getInstance().getDevice(deviceId);
        titleTv.setText(R.string.change_screen_view);
        flipPresenter = new FlipPresenterImpl(this);
    }

    @Override
    public void showFlip(FlipType flipType) {
        updateFlipIcons(flipType);
    }

    /**
     * After any of the four FlipType values, exactly one check image is visible. For example,
     * HORIZONTAL shows imgHorizontal and hides the other three. Any other value leaves the images
     * unchanged.
     */
    private void updateFlipIcons(FlipType flipType) {
        if (flipType == FlipType.UPRIGHT) {
            imgUpright.setVisibility(View.VISIBLE);
            imgHorizontal.setVisibility(View.GONE);
            imgVertical.setVisibility(View.GONE);
            imgRotate.setVisibility(View.GONE);
        } else if (flipType == FlipType.HORIZONTAL) {
            imgUpright.setVisibility(View.GONE);
            imgHorizontal.setVisibility(View.VISIBLE);
            imgVertical.setVisibility(View.GONE);
            imgRotate.setVisibility(View.GONE);
        } else if (flipType == FlipType.VERTICAL) {
            imgUpright.setVisibility(View.GONE);
            imgHorizontal.setVisibility(View.GONE);
            imgVertical.setVisibility(View.VISIBLE);
            imgRotate.setVisibility(View.GONE);
        } else if (flipType == FlipType.TURN180) {
            imgUpright.setVisibility(View.GONE);
            imgHorizontal.setVisibility(View.GONE);
            imgVertical.setVisibility(View.GONE);
            imgRotate.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFlipSetSuccess() {
        // Confirms a successful apply with a toast built from a string resource.
        ToastUtil.showToastResource(VelravikApplication.instance, R.string.set_flip_success);
    }

    @Override
    public void showIrError(String msg) {
        ToastUtil.showToast(VelravikApplication.instance, msg);
    }
}
