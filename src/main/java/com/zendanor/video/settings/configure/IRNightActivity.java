package com.zendanor.video.settings.configure;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garviza.video.plugin.R;
import com.zendanor.video.base.context.BaseActivity;
import com.zendanor.video.settings.configure.control.IrControllerImpl;
import com.zendanor.video.settings.configure.irmode.IrNightMode;
import com.zendanor.video.settings.configure.view.IrView;
import com.zendanor.video.util.ToastUtil;

/**
 * Lets the user choose AUTO, ON or OFF IR night mode for the device passed in "deviceId". It
 * starts from the int mode passed in "irState".
 */
public class IRNightActivity extends BaseActivity implements IrView {


    @BindView(R.id.tv_titlebar_title)
    TextView titleTv;
    @BindView(R.id.img_ir_auto_right)
    ImageView imgAuto;
    @BindView(R.id.img_ir_off_right)
    ImageView imgOff;
    @BindView(R.id.img_ir_on_right)
    ImageView imgOn;

    private IrControllerImpl irNightPresenter;

    private String deviceId;

    private int irState;

    /**
     * The check mark moves at once, without waiting for onIrModeChanged or showIrError.
     */
    @OnClick(R.id.ir_auto_Layout)
    void onClickAuto() {
        irNightPresenter.setIrMode(deviceId, IrNightMode.AUTO);
        updateIrIcons(IrNightMode.AUTO);
    }

    @OnClick(R.id.ir_on_Layout)
    void onClickOn() {
        irNightPresenter.setIrMode(deviceId, IrNightMode.ON);
        updateIrIcons(IrNightMode.ON);
    }

    @OnClick(R.id.ir_off_Layout)
    void onClickOff() {
        irNightPresenter.setIrMode(deviceId, IrNightMode.OFF);
        updateIrIcons(IrNightMode.OFF);
    }

    @OnClick(R.id.img_titlebar_left)
    void onClickBack() {
        finish();
    }

    /**
     * irState is the int form of the mode, as produced by IrNightMode.intVal() in
     * ConfigureActivity.
     */
    public static void start(Context context, String deviceId, int irState) {
        Intent intent = new Intent(context, IRNightActivity.class);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("irState", irState);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_irnight);
        ButterKnife.bind(this);
        titleTv.setText(R.string.ir_night);
        irNightPresenter = new IrControllerImpl(this);
        deviceId = getIntent().getStringExtra("deviceId");
        // A missing extra defaults to 0, which IrNightMode.getIRNightMode converts like any other
        // value.
        irState = getIntent().getIntExtra("irState", 0);
        updateIrIcons(IrNightMode.getIRNightMode(irState));
    }

    @Override
    public void showIrMode(IrNightMode mode) {
        updateIrIcons(mode);
    }

    /**
     * Shows only a toast, because the icons were already moved by the click handler.
     */
    @Override
    public void onIrModeChanged(IrNightMode mode) {
        ToastUtil.showToastResource(getApplicationContext(),R.string.ir_set_success);
    }
    /**
     * Shows exactly one check mark for ON, OFF or AUTO. Any other value, null included, hides all
     * three.
     */
    private void updateIrIcons(IrNightMode mode)
    {
        if(mode == IrNightMode.ON) {
            imgAuto.setVisibility(View.GONE);
            imgOff.setVisibility(View.GONE);
            imgOn.setVisibility(View.VISIBLE);
        }else if(mode == IrNightMode.OFF) {
            imgAuto.setVisibility(View.GONE);
            imgOff.setVisibility(View.VISIBLE);
            imgOn.setVisibility(View.GONE);
        }
        else  if(mode == IrNightMode.AUTO){
            imgAuto.setVisibility(View.VISIBLE);
            imgOff.setVisibility(View.GONE);
            imgOn.setVisibility(View.GONE);
        } else {
            imgAuto.setVisibility(View.GONE);
            imgOff.setVisibility(View.GONE);
            imgOn.setVisibility(View.GONE);
        }

    }

    @Override
    public void showIrError(String errMsg) {
        // errMsg is not shown; the user sees the generic set_fail text.
        ToastUtil.showToastResource(getApplicationContext(),R.string.set_fail);
    }
}
