/*
 * Screen showing a device's Wi-Fi name, signal quality, RSSI, BSSID and IP address, each row with
 * a progress bar, value text and reload control. The device id comes from the intent extra set by
 * launch. Each onResume asks the presenter for the Wi-Fi and IP data, and the presenter's
 * callbacks put rows into the loaded or failed state through one LoadingStateHelper per row.
 * Reload taps request the data again and put the tapped row back into loading.
 */
package com.garviza.video.plugin.c314.setting.net;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garviza.video.plugin.R;
import com.garviza.video.plugin.c314.setting.dialog.LoadingStateHelper;
import com.zendanor.video.base.context.BaseActivity;

public class NetInfoActivity extends BaseActivity implements NetInfoView{


    @BindView(R.id.ip_progress)
    ProgressBar ipddressBar;
    @BindView(R.id.ip_reload)
    TextView ipddressReload;
    @BindView(R.id.ip_tv)
    TextView ipTv;
    @BindView(R.id.wifi_name_progress)
    ProgressBar wifiBar;
    @BindView(R.id.wifi_name_tv)
    TextView wifiTv;
    @BindView(R.id.wifi_name_reload)
    TextView wifiReload;
    @BindView(R.id.wifi_quality_progress)
    ProgressBar wifiQualityBar;
    @BindView(R.id.wifi_quality_tv)
    TextView wifiQualityTv;
    @BindView(R.id.wifi_quality_reload)
    TextView wifiQualityReload;
    @BindView(R.id.rssi_progress)
    ProgressBar rssiBar;
    @BindView(R.id.rssi_reload)
    TextView rssiReload;
    @BindView(R.id.rssi_tv)
    TextView rssiTv;
    @BindView(R.id.bssid_progress)
    ProgressBar bssidBar;
    @BindView(R.id.bssid_reload)
    TextView bssidReload;
    @BindView(R.id.bssid_tv)
    TextView bssidTv;
    @BindView(R.id.tv_titlebar_title)
    TextView tvTitle;


    /**
     * The title bar's left image closes the screen.
     */
    @OnClick(R.id.img_titlebar_left)
    void onClickBack(){
        finish();
    }

    @OnClick(R.id.wifi_name_reload)
    void onClickWifiReload(){
        // One getWifi request fills the Wi-Fi, quality, RSSI and BSSID rows, but only this row is
        // put back into loading.
        presenter.loadWifi(deviceId);

        // Set after the request is sent. Replies come through the main-thread scheduler, so they
        // are handled after this click returns, and the reply's loaded or failed state is applied
        // after this loading state.
        wifiRow.showState(wifiRow, 0);

    }

    @OnClick(R.id.wifi_quality_reload)
    void onClickWifiQualityReload(){
        presenter.loadWifi(deviceId);
        wifiQualityRow.showState(wifiQualityRow, 0);
    }

    @OnClick(R.id.rssi_reload)
    void onClickRssiReload(){
        presenter.loadWifi(deviceId);
        rssiRow.showState(rssiRow, 0);
    }

    @OnClick(R.id.ip_reload)
    void onClickIpReload(){
        presenter.loadIp(deviceId);
        ipRow.showState(ipRow, 0);
    }

    @OnClick(R.id.bssid_reload)
    void onClickBssidReload(){

    }

    // row states: 0 loading, 1 loaded, 2 failed
    private LoadingStateHelper bssidRow;
    private LoadingStateHelper ipRow;
    private LoadingStateHelper rssiRow;
    private LoadingStateHelper wifiQualityRow;
    private LoadingStateHelper wifiRow;


    /**
     * Created in onCreate and used by the reload handlers and onResume.
     */
    NetInfoPresenterImpl presenter;

    /**
     * Read from the "deviceid" extra in onCreate and passed unchanged to every presenter call.
     */
    String deviceId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_info);
        ButterKnife.bind(this);
        tvTitle.setText(R.string.dev_net_info);
        readDeviceId();
        // Created after readDeviceId has stored the id. The first loads are requested in onResume,
        // which runs after onCreate.
        presenter = new NetInfoPresenterImpl(this);

        // Each helper groups one row's progress bar, value text and reload control, all bound just
        // above by ButterKnife.
        wifiRow = new LoadingStateHelper(wifiBar, wifiTv, wifiReload);
        wifiQualityRow = new LoadingStateHelper(wifiQualityBar, wifiQualityTv, wifiQualityReload);
        rssiRow = new LoadingStateHelper(rssiBar, rssiTv, rssiReload);
        ipRow = new LoadingStateHelper(ipddressBar, ipTv, ipddressReload);
        bssidRow = new LoadingStateHelper(bssidBar, bssidTv, bssidReload);

    }

    /**
     * Static entry point; it stores the id under the same "deviceid" key that readDeviceId reads.
     */
    public static void launch(Context context, String deviceId){
        Intent intent = new Intent(context,NetInfoActivity.class);
        intent.putExtra("deviceid",deviceId);
        context.startActivity(intent);
    }

    /**
     * A missing intent or an empty id requests finish().
     */
    private void readDeviceId() {
        Intent intent = getIntent();
        if (intent==null){
            finish();
        }
        String deviceId =intent.getStringExtra("deviceid");
        if (TextUtils.isEmpty(deviceId)){
            finish();
        }
        this.deviceId = deviceId;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both loads run on every resume, so returning to the screen refreshes the values.
        presenter.loadWifi(deviceId);
        presenter.loadIp(deviceId);
    }

    @Override
    public void showWifi(final String wifi) {
        wifiTv.setText(wifi);
        wifiRow.showState(wifiRow, 1);
    }

    @Override
    public void showWifiQuality(int quality) {
        // The quality is the 20 to 100 grade computed by the presenter's toSignalQuality, shown
        // with a trailing space.
        wifiQualityTv.setText(quality + " ");
        wifiQualityRow.showState(wifiQualityRow, 1);
    }

    @Override
    public void showRssi(int rssi) {
        rssiTv.setText(rssi + " ");
        rssiRow.showState(rssiRow, 1);
    }

    @Override
    public void showIp(String ip) {
        ipTv.setText(ip);
        ipRow.showState(ipRow, 1);
    }

    @Override
    public void showBssid(String s) {
        bssidTv.setText(s);
        bssidRow.showState(bssidRow, 1);
    }

    @Override
    public void onCruiseConfSaved() {
        // Reached when getWifi fails: the three rows that depend on that reply show their failed
        // state, and the BSSID row is left as it was.
        wifiRow.showState(wifiRow, 2);
        wifiQualityRow.showState(wifiQualityRow, 2);
        rssiRow.showState(rssiRow, 2);

    }

    @Override
    public void showIpError() {
        ipRow.showState(ipRow, 2);
    }

    @Override
    public void showBssidError() {
        bssidRow.showState(bssidRow, 2);
    }


}
