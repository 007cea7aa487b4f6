/*
 * Lets the user choose AUTO, ON or OFF as a device's IR night mode, marking the choice with an
 * icon. It is started with the device id and the current mode as an int, and onCreate decodes that
 * into confirmedMode and shows it. Each click moves the icon at once and sends setIrMode. A
 * success stores the mode as confirmedMode, while a failure puts the icons back to confirmedMode.
 * confirmedMode thus tracks the last mode the device accepted or reported.
 */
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

    /**
     * The raw mode int from the Intent; it is 0 when the extra is absent.
     */
    private int irState;

    /**
     * The last mode known to hold on the device; showIrError falls back to it.
     */
    private IrNightMode confirmedMode;

    @OnClick(R.id.ir_auto_Layout)
    void onClickAuto() {
        // The icon moves before the device answers; showIrError reverts it if the request fails.
        updateIrIcons(IrNightMode.AUTO);
        irNightPresenter.setIrMode(deviceId, IrNightMode.AUTO);
    }

    @OnClick(R.id.ir_on_Layout)
    void onClickOn() {
        updateIrIcons(IrNightMode.ON);
        irNightPresenter.setIrMode(deviceId, IrNightMode.ON);
    }

    @OnClick(R.id.ir_off_Layout)
    void onClickOff() {
        updateIrIcons(IrNightMode.OFF);
        irNightPresenter.setIrMode(deviceId, IrNightMode.OFF);
    }

    @OnClick(R.id.img_titlebar_left)
    void onClickBack() {
        finish();
    }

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
        irState = getIntent().getIntExtra("irState", 0);
        // Decodes the int that ConfigureActivity produced with intVal().
        confirmedMode = IrNightMode.getIRNightMode(irState);
        updateIrIcons(confirmedMode);
    }

    @Override
    public void showIrMode(IrNightMode mode) {
        confirmedMode = mode;
        updateIrIcons(mode);
    }

    /**
     * Records the mode and shows a toast, because the icons were already moved by the click handler.
     */
    @Override
    public void onIrModeChanged(IrNightMode mode) {
        confirmedMode = mode;
        ToastUtil.showToastResource(getApplicationContext(),R.string.ir_set_success);
    }
    /**
     * Shows exactly one icon for ON, OFF or AUTO; for null or any other mode all three are hidden.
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
        // Undoes the early icon change made by the click handler by showing the last confirmed
        // mode again.
        updateIrIcons(confirmedMode);
        ToastUtil.showToastResource(getApplicationContext(),R.string.set_fail);
    }
}
