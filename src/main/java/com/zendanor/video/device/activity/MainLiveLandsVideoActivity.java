/*
 * Shows a device's live video in a one-page ViewPager, behind a terms dialog and an
 * account-presenter sign-in. onCreate binds views and copies the launch extras into the
 * application instance in initFromIntent. initFromIntent also creates a PromotionDBManager and an
 * AccountPresenter that shares it. onCreate then either shows PrivacyDialog or goes straight to
 * sign-in. This activity is the presenter's AccountView: showMessage requests the device,
 * showDevice builds the pager or finishes, and showError or showWarning close the screen. Controls
 * stay disabled until showLoginPage, and the orientation field switches between a portrait layout
 * with title bar and a fullscreen landscape layout with swiping locked.
 */
package com.zendanor.video.device.activity;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.VelravikApplication;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garviza.video.plugin.R;
import com.velravik.sdk.cloud.v5.GetActivityServiceListResult;
import com.velravik.sdk.cloud.v5.promotions.Promotion;
import com.velravik.sdk.cloud.v5.promotions.PromotionDBManager;
import com.huawei.smarthome.external.devicecontrol.SmarthomeManager2;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.utils.MetaDataUtil;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.utils.device.DeviceFeatureHelper;
import com.zendanor.video.account.activity.BindAccActivity;
import com.zendanor.video.account.activity.DevAddByOtherActivity;
import com.zendanor.video.account.dialog.PrivacyDialog;
import com.zendanor.video.account.presenter.AccountPresenter;
import com.zendanor.video.account.view.AccountView;
import com.zendanor.video.base.context.BaseActivity;
import com.zendanor.video.base.context.BaseFragment;
import com.zendanor.video.device.constant.DeviceKind;
import com.zendanor.video.device.util.ViewIdGenerator;
import com.zendanor.video.device.videotype.LiveVideoFragment;
import com.zendanor.video.dialog.LoadingDialog;
import com.zendanor.video.dialog.PromotionDialog;
import com.zendanor.video.preference.PreferenceStore;
import com.zendanor.video.settings.SettingActivity;
import com.zendanor.video.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MainLiveLandsVideoActivity extends BaseActivity implements AccountView {

    public static final String EXTRA_UUID = "uuid";

    @BindView(R.id.btn_back)
    ImageView mBtnBack;
    @BindView(R.id.btn_more_cmd)
    ImageView mBtnMore;
    @BindView(R.id.vp_fragment)
    ForbidScrollViewPager mViewPager;
    @BindView(R.id.rl_portrait_title_bar)
    View mRlTitleBar;
    @BindView(R.id.rl_frag_change)
    View mRlFragChange;
    @BindView(R.id.btn_left_frag)
    Button btnLeftFrag;
    @BindView(R.id.btn_right_frag)
    Button btnRightFrag;
    @BindView(R.id.tv_dev_title)
    TextView tvTitle;
    @BindView(R.id.message_red_iv)
    View mMessageRedDotIv;
    private MainFragAdapter fragmentAdapter;
    /**
     * The single live video fragment, created by the first setupViewPager call.
     */
    private BaseFragment currentFragment;
    /**
     * Set by the first setupViewPager call, so later showDevice callbacks neither add a second
     * fragment nor replace the adapter.
     */
    private boolean fragmentsLoaded;
    /**
     * Taken from the launch extras in initFromIntent; it stays null when the intent has no extras
     * and is then passed on as null to the fragment, settings screen and presenter calls.
     */
    private String deviceUuid;

    /**
     * Tab ids start at 1, so both differ from currentTab's initial 0 and the first selectTab call
     * takes effect.
     */
    private static final int TAB_LEFT = 1;
    private static final int TAB_RIGHT = 2;

    private List<BaseFragment> fragments = new ArrayList<>();


    /**
     * Assumed portrait at launch; onCreate never reads the real configuration, so the landscape
     * layout appears only after onConfigurationChanged reports a change.
     */
    private int orientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Created in initFromIntent with this activity as its view; sign-in, device lookup,
     * unread-message and promotion requests all go through it.
     */
    private AccountPresenter deviceRegistrar;

    /**
     * Mirrors the message red dot: setLoading sets it and a right-tab click clears it.
     */
    private boolean redDotVisible = false;

    public static final String EXTRA_DEVICE_ID = "deviceId";
    public static final String EXTRA_DEVICE_NAME = "deviceName";
    public static final String EXTRA_DEVICE_ROOM_NAME = "deviceRoomName";
    public static final String EXTRA_ROOM_LIST = "roomList";
    public static final String EXTRA_MAC = "mac";

    /**
     * Puts only the uuid; initFromIntent still copies every key, so the stored device id, name,
     * room name, room list and mac become null.
     */
    public static void start(Context context, String uuid) {
        Intent intent = new Intent(context, MainLiveLandsVideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_UUID, uuid);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * No device id is put here, so initFromIntent stores a null device serial; a null roomList is
     * passed on as a null array.
     */
    public static void start(Context context, String uuid, String deviceName,
                             String deviceRoomName, ArrayList<String> roomList,String mac) {
        Intent intent = new Intent(context, MainLiveLandsVideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_UUID, uuid);
        bundle.putString(EXTRA_DEVICE_NAME, deviceName);
        bundle.putString(EXTRA_DEVICE_ROOM_NAME, deviceRoomName);
        // 接收方按字符串数组读取
        bundle.putStringArray(EXTRA_ROOM_LIST, roomList == null ? null : roomList.toArray(new String[0]));
        bundle.putString(EXTRA_MAC, mac);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_live_video);
        ButterKnife.bind(this);
        // The token is read before initFromIntent runs, and initFromIntent never sets it, so it
        // must already be stored, as MainLiveVideoActivity does from its accessId extra.
        SmarthomeManager2.getInstance(VelravikApplication.getInstance().getDeviceToken()).bindService(this, "com.garviza.video.plugin");
        initFromIntent();
        checkTermsAgreement();
        // These buttons stay disabled until showLoginPage enables them; the back button is not
        // among them.
        setControlsEnabled(false);
        // Keeps the display awake while live video is on screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    // 显示“设备不在线”提示条，点击即关闭
    public void onCruiseConfSaved() {

        // The banner is built in code with 20 pixels of padding: white text vertically centred on
        // the left and a 36 by 36 pixel arrow, rotated 180 degrees, on the right.
        RelativeLayout relativeLayout = new RelativeLayout(this);
        relativeLayout.setBackgroundResource(R.color.light_orange);
        relativeLayout.setPadding(20, 20, 20, 20);

        TextView textView = new TextView(this);
        textView.setText("设备不在线");

        textView.setTextColor(getResources().getColor(R.color.white));
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.CENTER_VERTICAL);
        textView.setLayoutParams(rlp);
        relativeLayout.addView(textView);

        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.drawable.return_white);
        imageView.setRotation(180);
        int id = ViewIdGenerator.generateViewId();
        imageView.setId(id);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(36,36);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imageView.setLayoutParams(layoutParams);
        relativeLayout.addView(imageView);

        // Passing mViewPager shows the banner inside the pager's view group rather than at the top
        // of the window.
        final Crouton cloudTipPopup = Crouton.make(this,relativeLayout,mViewPager);
        // A duration of -1 keeps the banner up until the click listener below hides it.
        de.keyboardsurfer.android.widget.crouton.Configuration.Builder builder = new de.keyboardsurfer.android.widget.crouton.Configuration.Builder().setDuration(-1);
        cloudTipPopup.setConfiguration(builder.build());
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cloudTipPopup.hide();
            }
        });
        cloudTipPopup.show();
    }

    /**
     * Toggles the more, left-tab and right-tab buttons together; the back button is left out, so
     * the screen can be left while loading.
     */
    private void setControlsEnabled(boolean enabled) {
        mBtnMore.setEnabled(enabled);
        btnLeftFrag.setEnabled(enabled);
        btnRightFrag.setEnabled(enabled);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on each resume, so a name stored in the application instance while another
        // screen was in front shows on return.
        tvTitle.setText(VelravikApplication.getInstance().getDeviceName());

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the promotion database opened in initFromIntent; the null check covers a destroy
        // before that ran.
        if (promotionDbManager != null) {
            promotionDbManager.closeDB();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyOrientation(newConfig.orientation);
        // Derives the pager lock from the stored orientation, so it is set even when
        // applyOrientation saw no change.
        updateScrollLock();
    }

    /**
     * Acts only on a change. Landscape hides the title bar and tab switcher, goes fullscreen and
     * locks swiping; portrait reverses all four. Any other value changes no view but is still
     * stored below.
     */
    private void applyOrientation(int newOrientation) {
        if (newOrientation != orientation) {
            if (newOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                mRlTitleBar.setVisibility(View.GONE);
                mRlFragChange.setVisibility(View.GONE);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                mViewPager.setCanScroll(false);
            } else if (newOrientation == Configuration.ORIENTATION_PORTRAIT) {
                mRlTitleBar.setVisibility(View.VISIBLE);
                mRlFragChange.setVisibility(View.VISIBLE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                mViewPager.setCanScroll(true);
            }
            orientation = newOrientation;
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes without returning early, so the cached user is still marked
        // logged out afterwards.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            super.onBackPressed();
            UserCache.getCache().getUser().setLogin(false);
        } else {
            // In landscape, back only requests portrait; the configuration change that follows
            // restores the title bar through applyOrientation, and a second back then closes the
            // screen.
            setRequestedOrientation(Configuration.ORIENTATION_PORTRAIT);
        }
    }


    /**
     * Copies the extras into VelravikApplication.getInstance(). Without a bundle it shows a toast and passes
     * the still-null deviceUuid. The presenter and DB manager are created in either case.
     */
    public void initFromIntent() {

        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            String uuid = bundle.getString(EXTRA_UUID);
            String deviceId = bundle.getString(EXTRA_DEVICE_ID);
            String deviceName = bundle.getString(EXTRA_DEVICE_NAME);
            String deviceRoomName = bundle.getString(EXTRA_DEVICE_ROOM_NAME);
            String[] roomList = bundle.getStringArray(EXTRA_ROOM_LIST);
            String mac = bundle.getString(EXTRA_MAC);

            // Missing keys read as null and overwrite what the application instance held before.
            VelravikApplication.getInstance().setDeviceUuid(uuid);
            VelravikApplication.getInstance().setDeviceSn(deviceId);
            VelravikApplication.getInstance().setDeviceName(deviceName);
            VelravikApplication.getInstance().setDeviceRoomName(deviceRoomName);
            VelravikApplication.getInstance().setRoomList(roomList);
            VelravikApplication.getInstance().setMacAddress(mac);

            deviceUuid = uuid;
            VelravikApplication.getInstance().setDeviceUuid(deviceUuid);
        } else {
            ToastUtil.showToast(this, "未获取到设备ID");
            VelravikApplication.getInstance().setDeviceUuid(deviceUuid);
        }
        // The presenter gets the same manager that savePromotion inserts into and onDestroy
        // closes.
        promotionDbManager = new PromotionDBManager(this);
        deviceRegistrar = new AccountPresenter(this, promotionDbManager);
    }

    private boolean isDeviceAvailable(String uuid) {
        return false;
    }


    /**
     * A stored AGREE_TERM_SERVICE of 0, also the default when unset, shows the privacy dialog; any
     * other value goes straight to sign-in.
     */
    private void checkTermsAgreement() {
        int agreeTerm = PreferenceStore.getInstance(this).getIntCached("AGREE_TERM_SERVICE", 0);
        if (agreeTerm == 0) {
            PrivacyDialog privacyDialog = PrivacyDialog.create(this);
            // Outside touches cannot dismiss it, so the user has to press one of its buttons.
            privacyDialog.setCanceledOnTouchOutside(false);
            privacyDialog.setListener(new PrivacyDialog.OnDialogButtonListener() {
                @Override
                public void onButtonClick(PrivacyDialog dialog, View view, PrivacyDialog.ButtonType type) {
                    if (type == PrivacyDialog.ButtonType.OK) {
                        // OK stores 1 and signs in; any other button stores 0 and closes the
                        // screen, so the dialog returns on the next launch.
                        PreferenceStore.getInstance(MainLiveLandsVideoActivity.this).putIntCached("AGREE_TERM_SERVICE", 1);
                        onTermsAccepted();
                    } else {
                        PreferenceStore.getInstance(MainLiveLandsVideoActivity.this).putIntCached("AGREE_TERM_SERVICE", 0);
                        finish();
                    }
                    dialog.dismiss();
                }
            }).show();
        } else {
            onTermsAccepted();
        }
    }

    /** Signs in with the host's auth code; showMessage then asks for the device. */
    private void onTermsAccepted() {
        deviceRegistrar.signInWithHostCode();
    }

    /**
     * Called from showDevice; the fragmentsLoaded guard makes repeat calls no-ops. The pager holds
     * one LiveVideoFragment at position 0.
     */
    public void setupViewPager() {
        if (!fragmentsLoaded) {
            fragmentsLoaded = true;
            currentFragment = LiveVideoFragment.newInstance(deviceUuid, DeviceKind.ONLINE_IPC);
            fragments.add(currentFragment);
            fragmentAdapter = new MainFragAdapter(getSupportFragmentManager(), fragments);
            mViewPager.setAdapter(fragmentAdapter);
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Position 0 maps to the left tab and any other position to the right;
                    // switched is false because the pager has already moved, so selectTab must not
                    // call setCurrentItem again.
                    int tab = position == 0 ? TAB_LEFT : TAB_RIGHT;
                    selectTab(tab, false);
                    updateScrollLock();
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // Marks the left button selected without moving the pager, which already shows
            // position 0.
            selectTab(TAB_LEFT, false);
        }
    }

    public ForbidScrollViewPager getViewPager() {
        return mViewPager;
    }


    /**
     * Clears any view registered with setTouchForbidView; the null check lets this run after the
     * bindings were cleared.
     */
    public void resetTouchForbid() {
        if (mViewPager != null) {
            mViewPager.setTouchForbidView(null);
        }
    }

    /**
     * Uses the manager created in initFromIntent, so it works only once onCreate has run.
     */
    public void savePromotion(Promotion promotion) {
        promotionDbManager.insert(promotion);
    }

    /**
     * Non-null after the first showActivityService call, so this activity shows at most one
     * promotion.
     */
    protected PromotionDialog promotionPresenter;
    protected PromotionDBManager promotionDbManager;

    @Override
    public void showActivityService(GetActivityServiceListResult.ActivityService activityService) {
        if (promotionPresenter == null) {
            // The stamp is local time formatted as year, month, day and hour digits and parsed to
            // an int, so a later hour gives a larger number; it goes into the Promotion with the
            // device uuid and activity id.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHH", Locale.getDefault());
            Date date = new Date(System.currentTimeMillis());
            int current = Integer.parseInt(sdf.format(date));
            Promotion promotion = new Promotion(deviceUuid, activityService.activityId, current);
            promotionPresenter = new PromotionDialog(this);
            promotionPresenter.showPromotion(activityService.imageUrl, promotion);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void updateScrollLock() {
        // Landscape locks swiping; every other orientation value unlocks it.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mViewPager.setCanScroll(false);
        } else {
            mViewPager.setCanScroll(true);
        }
    }

    /**
     * Starts at 0, matching neither tab id, so the first selectTab call takes effect.
     */
    int currentTab = 0;

    /**
     * Does nothing when the tab is already current. switched is true for button clicks, which must
     * move the pager, and false when the pager moved first and only the buttons need updating.
     */
    private void selectTab(int tab, boolean switched) {
        if (this.currentTab != tab) {
            if (tab == TAB_LEFT) {
                btnLeftFrag.setSelected(true);
                btnRightFrag.setSelected(false);
                if (switched) {
                    mViewPager.setCurrentItem(0);
                }
            } else {
                btnRightFrag.setSelected(true);
                btnLeftFrag.setSelected(false);
                if (switched) {
                    mViewPager.setCurrentItem(1);
                }
            }
            currentTab = tab;
            updateScrollLock();
        }
    }

    @OnClick(R.id.btn_back)
    void onClickBackBtn() {
        // finish does not end this method, so the cached user is still marked logged out; unlike
        // the back key, this closes the screen in either orientation.
        finish();
        UserCache.getCache().getUser().setLogin(false);
    }

    @OnClick(R.id.btn_more_cmd)
    public void onClickMoreBtn() {
        SettingActivity.start(this,deviceUuid);
    }

    @OnClick(R.id.btn_right_frag)
    void onClickRightFrag() {

        selectTab(TAB_RIGHT, true);
        // Opening the right tab hides the red dot that setLoading(true) showed.
        redDotVisible = false;
        updateRedDot(redDotVisible);
    }

    @OnClick(R.id.btn_left_frag)
    void onClickLeftFrag() {
        selectTab(TAB_LEFT, true);
    }

    /**
     * Counts showError calls for the life of this activity; it is never reset.
     */
    private int failure_count = 0;

    /**
     * Stores an UPDATE_RELOGIN flag keyed by the plugin version, then asks the platform for the
     * device with the message, the host's sign-in code, as the third-party token.
     */
    @Override
    public void showMessage(String s) {
        PreferenceStore.getInstance(this).putIntCached("UPDATE_RELOGIN" + getString(R.string.plugin_verision), 1);
        deviceRegistrar.getPlugDeviceInfo(1, deviceUuid, VelravikApplication.getInstance().getDeviceName(), 2, s, MetaDataUtil.getHuaweiAuthAppid(this),
                VelravikApplication.getInstance().getDeviceToken(), VelravikApplication.getInstance().getUserRole(), VelravikApplication.getInstance().getClientId());
    }

    @Override
    public void showError(String s) {
        failure_count++;
        // 第二次失败时不关闭页面
        if (failure_count != 2) {
            finish();
            ToastUtil.showToast(this, s);
        }
    }

    @Override
    public void showToast(String s) {
        // Ignores the message and opens the account-binding screen for a result with
        // BindAccActivity.REQUEST_CODE.
        BindAccActivity.start(this, BindAccActivity.REQUEST_CODE);
    }

    @Override
    public void updateDevice(Device device) {

    }

    @Override
    public void showDevice(Device device) {
        // The alias is replaced with the stored name first. When DeviceFeatureHelper.isPortrait
        // returns true the screen closes; otherwise unread messages and promotions are requested
        // and the pager is built once.
        device.setAlias(VelravikApplication.getInstance().getDeviceName());
        if (!DeviceFeatureHelper.isPortrait(device)) {
            deviceRegistrar.checkUnreadMessages(deviceUuid);
            deviceRegistrar.showPromotions(deviceUuid,this.getLanguageCode());
            setupViewPager();
        } else {
            finish();
        }
    }

    @Override
    public void showHome() {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void showRetry() {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showWarning(String s) {
        finish();
        ToastUtil.showToast(this, s);
    }

    @Override
    public void showCheckResult(String match, boolean sdkDevice) {
        // Hands the match and sdkDevice flag to DevAddByOtherActivity; this screen stays open.
        DevAddByOtherActivity.start(this, match, sdkDevice);
    }

    @Override
    public void showLoginPage() {
        // Dismisses any loading dialog, such as the one showNetworkError shows, and enables the
        // controls disabled in onCreate.
        LoadingDialog loadingDialog = LoadingDialog.getCurrent();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        setControlsEnabled(true);
    }

    @Override
    public void clearData() {

    }

    @Override
    public void showNetworkError() {
        // Shows a loading dialog that outside touches cannot dismiss; of the callbacks here, only
        // showLoginPage dismisses it.
        LoadingDialog.showLoading(this).show();
        LoadingDialog.getCurrent().setCanceledOnTouchOutside(false);
    }

    @Override
    public void setLoading(boolean isLoading) {
        // The flag drives the message red dot, not a progress view; it is kept in redDotVisible so
        // a right-tab click can clear it.
        redDotVisible = isLoading;
        updateRedDot(isLoading);
    }

    @Override
    public void dismissProgress() {

    }

    private void updateRedDot(boolean visible) {
        // Returns quietly once the bindings are cleared.
        if (mMessageRedDotIv == null) {
            return;
        }
        mMessageRedDotIv.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public String getLanguageCode() {
        // Matches the locale's country, not its language, ignoring case, with EN as the fallback.
        // For example de_DE gives DE, cs_CZ gives CS, zh_TW and en_US give EN, and a locale
        // without a country gives EN.
        Locale locale = getResources().getConfiguration().locale;
        String language = locale.getCountry();
        String code = "EN";
        if (language.equalsIgnoreCase("CN")) {
            code = "CN";
        } else if (language.equalsIgnoreCase("CS") || language.equalsIgnoreCase("CZ")) {
            code = "CS";
        } else if (language.equalsIgnoreCase("DE")) {
            code = "DE";
        } else if (language.equalsIgnoreCase("ES")) {
            code = "ES";
        } else if (language.equalsIgnoreCase("FR")) {
            code = "FR";
        } else if (language.equalsIgnoreCase("IT")) {
            code = "IT";
        } else if (language.equalsIgnoreCase("PL")) {
            code = "PL";
        } else if (language.equalsIgnoreCase("RU")) {
            code = "RU";
        }
        return code;

    }

}
