/*
 * Shows a device's information screen: owner, id, producer, product type, firmware version, IP,
 * MAC and SDK version. The device id arrives as an intent extra. Each time the screen resumes, the
 * device is looked up in DeviceCache; if it is found, the presenter is asked to load device info,
 * firmware and network info, and the results come back through the ProductView methods. Four rows
 * each pair a progress bar, a text view and a reload button through a LoadingStateHelper, and the
 * reload buttons run the matching presenter call again.
 */
package com.zendanor.video.settings.product;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.VelravikApplication;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garviza.video.plugin.R;
import com.garviza.video.plugin.c314.setting.dialog.LoadingStateHelper;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.zendanor.video.base.context.BaseActivity;
import com.zendanor.video.settings.product.model.DeviceDataRepository;
import com.zendanor.video.settings.product.presenter.ProductPresenter;
import com.zendanor.video.settings.product.presenter.ProductPresenterImpl;

public class SettingProductActivity extends BaseActivity implements ProductView {

    /**
     * Extras key shared by start and parseIntent; the id only arrives if both use it.
     */
    public static final String KEY_DEVICE_ID = "KEY_DEVICE_ID";
    @BindView(R.id.velravik_setting_iot_product_owner_tv)
    TextView ownerTv;
    @BindView(R.id.velravik_setting_iot_product_deviceid)
    TextView deviceIdTv;
    @BindView(R.id.velravik_setting_iot_product_producer)
    TextView producerTv;
    @BindView(R.id.velravik_setting_iot_product_product_type)
    TextView productTypeTv;
    @BindView(R.id.tv_titlebar_title)
    TextView titleTv;
    @BindView(R.id.tv_firmware_version)
    TextView tvFirmwareVersion;
    @BindView(R.id.tv_ipaddress)
    TextView tvIp;
    @BindView(R.id.tv_macaddress)
    TextView tvMac;
    @BindView(R.id.tv_sdk_version)
    TextView tvSDKVersion;

    @BindView(R.id.product_producer_progress)
    ProgressBar productProduceBar;
    @BindView(R.id.product_producer_reload)
    TextView productProduceReload;

    @BindView(R.id.product_type_progress)
    ProgressBar productTypeBar;
    @BindView(R.id.product_type_reload)
    TextView productTypeReload;

    @BindView(R.id.firmware_version_progress)
    ProgressBar firmwareBar;
    @BindView(R.id.firmware_reload)
    TextView firmwareReload;

    @BindView(R.id.ip_progress)
    ProgressBar ipddressBar;
    @BindView(R.id.ipaddress_reload)
    TextView ipddressReload;


    /**
     * Created at the end of onCreate, so it exists before onResume uses it.
     */
    ProductPresenter presenter;
    private String deviceId;
    /**
     * Set in onResume from DeviceCache. It is null until then, or when the cache has no entry, and
     * every reload handler does nothing while it is null.
     */
    private Device device;


    // Loading states: 0 = loading, 1 = finished, 2 = failed
    private LoadingStateHelper producerLoader;
    private LoadingStateHelper typeLoader;
    private LoadingStateHelper firmwareLoader;
    private LoadingStateHelper ipLoader;

    @OnClick(R.id.img_titlebar_left)
    void onClickBack() {
        finish();
    }

    @OnClick(R.id.product_producer_reload)
    void onProduceReload() {
        if (device != null) {
            presenter.loadDeviceInfo(deviceId);
            producerLoader.showState(typeLoader, 0);
        }
    }

    @OnClick(R.id.product_type_reload)
    void onProduceTypeReload() {
        if (device != null) {
            presenter.loadDeviceInfo(deviceId);
            typeLoader.showState(typeLoader, 0);
        }
    }

    /**
     * Runs only the firmware check again; the other rows keep their current state.
     */
    @OnClick(R.id.firmware_reload)
    void onFirmwareReload() {
        if (device != null) {
            presenter.checkRomUpgrade(deviceId);
            firmwareLoader.showState(firmwareLoader, 0);
        }
    }

    @OnClick(R.id.ipaddress_reload)
    void onIpReload() {
        if (device != null) {
            presenter.loadNetInfo(deviceId);
            ipLoader.showState(ipLoader, 0);
        }
    }

    /**
     * Builds an explicit intent that carries the device id and starts this screen from the given
     * context.
     */
    public static void start(Context context, String deviceId) {
        Intent intent = new Intent();
        intent.setClass(context, SettingProductActivity.class);
        intent.putExtra(KEY_DEVICE_ID, deviceId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_iot_product);
        // Binding has to come before the helpers below, because they are built from the bound
        // views; any earlier and they would receive null fields.
        ButterKnife.bind(this);
        producerLoader = new LoadingStateHelper(productProduceBar, producerTv, productProduceReload);
        typeLoader = new LoadingStateHelper(productTypeBar, productTypeTv, productTypeReload);
        firmwareLoader = new LoadingStateHelper(firmwareBar, tvFirmwareVersion, firmwareReload);
        ipLoader = new LoadingStateHelper(ipddressBar, tvIp, ipddressReload);

        // parseIntent runs before onResume, so deviceId is ready for the cache lookup.
        parseIntent();
        initTitle();
        presenter = new ProductPresenterImpl(new DeviceDataRepository(), this);
    }

    private void initTitle() {
        titleTv.setText(R.string.dev_info);
        producerLoader.showState(producerLoader, 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The lookup is repeated on every resume, so a device removed from the cache while the
        // screen was hidden is noticed here.
        device = DeviceCache.getInstance().getDevice(deviceId);
        if (device == null) {
            // With no cached device, the type, firmware and IP rows go to state 2 and no load is
            // started; the producer row keeps the state set in initTitle.
            typeLoader.showState(typeLoader, 2);
            firmwareLoader.showState(firmwareLoader, 2);
            ipLoader.showState(ipLoader, 2);
        } else {
            ownerTv.setText(device.getOwnerAlias());
            // Three separate loads. Their results return through the show methods below, and each
            // of those sets its row's loader to state 1.
            presenter.loadDeviceInfo(deviceId);
            presenter.checkRomUpgrade(deviceId);
            presenter.loadNetInfo(deviceId);
            tvMac.setText(VelravikApplication.getInstance().getMacAddress());
            tvSDKVersion.setText(VelravikApplication.getInstance().getSdkVersion());
        }

    }

    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // deviceId stays null when the extra is absent.
            deviceId = intent.getStringExtra(KEY_DEVICE_ID);
        } else {
            finish();
        }
    }

    @Override
    public void setOwner(String owner) {
        // The owner is shown from the cached device in onResume
    }

    @Override
    public void showDeviceId(String deviceId) {
        deviceIdTv.setText(deviceId);
    }

    @Override
    public void showProducer(String producer) {
        producerTv.setText(getResources().getString(R.string.manufacturer_company));
    }

    @Override
    public void showProductType(String productType) {
        productTypeTv.setText(productType);
        typeLoader.showState(typeLoader, 1);
    }

    @Override
    public void showFirmwareVersion(String firmwareVersion) {
        // The version is inserted into a formatted string resource.
        tvFirmwareVersion.setText(getString(R.string.cur_rom_ver, firmwareVersion));
        firmwareLoader.showState(firmwareLoader, 1);
    }

    @Override
    public void showIp(String ip) {
        tvIp.setText(ip);
        ipLoader.showState(ipLoader, 1);
    }

    @Override
    public void onCruiseConfSaved() {
        // Sets the product-type row to state 2, the same state onResume uses when the device is
        // not cached.
        typeLoader.showState(typeLoader, 2);
    }

    @Override
    public void showFirmwareLoading() {
        // Puts the firmware row into state 2.
        firmwareLoader.showState(firmwareLoader, 2);

    }

    @Override
    public void showIpLoading() {
        ipLoader.showState(ipLoader, 2);
    }


}
