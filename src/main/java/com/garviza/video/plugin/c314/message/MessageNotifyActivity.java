/*
 * Hosts the device message list for one device UUID and drives the list's edit mode from the title
 * bar. onCreate reads and lowercases the UUID that start passed in. If a user token is cached, it
 * shows MessageNotifyFragment straight away; otherwise it signs in first through AccountPresenter.
 * As an AccountView, the activity receives the presenter's callbacks, but only a few of them act.
 * The title bar's right text toggles edit mode on the fragment.
 */
package com.garviza.video.plugin.c314.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.VelravikApplication;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garviza.video.plugin.R;
import com.velravik.sdk.cloud.v5.GetActivityServiceListResult;
import com.velravik.sdk.cloud.v5.promotions.PromotionDBManager;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.utils.MetaDataUtil;
import com.zendanor.video.account.activity.BindAccActivity;
import com.zendanor.video.account.activity.DevAddByOtherActivity;
import com.zendanor.video.account.presenter.AccountPresenter;
import com.zendanor.video.account.view.AccountView;
import com.zendanor.video.base.context.BaseActivity;
import com.zendanor.video.util.ToastUtil;

public class MessageNotifyActivity extends BaseActivity implements AccountView {

    @BindView(R.id.img_titlebar_left)
    ImageView msgBack;
    @BindView(R.id.tv_titlebar_title)
    TextView msgTitle;
    @BindView(R.id.txt_title_right)
    TextView msgEditTxt;
    String deviceUuid;
    MessageNotifyFragment notifyFragment;
    private AccountPresenter presenter;
    /**
     * Mirrors the fragment's edit state and is flipped only in onClickEdit.
     */
    private boolean editMode = false;

    public static void start(Context context, String uuid) {
        Intent intent = new Intent(context,MessageNotifyActivity.class);
        // The UUID travels as the "uuid" extra, which is the key onCreate reads back.
        intent.putExtra("uuid",uuid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_notify);
        ButterKnife.bind(this);
        msgTitle.setText(R.string.message_notify_title);
        msgEditTxt.setText(getResources().getString(R.string.delete_device_msg_edit));
        msgEditTxt.setVisibility(View.VISIBLE);

        presenter = new AccountPresenter(this, new PromotionDBManager(this));

        deviceUuid = getIntent().getStringExtra("uuid");
        // The UUID is lowercased before use. A missing extra stays null and falls into the toast
        // branch below.
        if (deviceUuid != null) {
            deviceUuid = deviceUuid.toLowerCase();
        }
        // An empty or missing UUID shows a toast and leaves the fragment container empty.
        if(!TextUtils.isEmpty(deviceUuid)){
            // An empty token takes the sign-in route; otherwise the list is attached at once.
            if (TextUtils.isEmpty(UserCache.getCache().getUser().getUserToken())) {
                handleNotLoggedIn();
            } else {
                onCruiseConfSaved();
            }
        }else{
            ToastUtil.showToast(this,"未获取到设备ID");
        }
    }

    /**
     * Attaches a new MessageNotifyFragment for deviceUuid, replacing whatever is already in the
     * container, and keeps it in notifyFragment for edit-mode calls. commitAllowingStateLoss lets
     * the commit go through even after the activity's state has been saved.
     */
    private void onCruiseConfSaved() {
        notifyFragment = MessageNotifyFragment.newInstance(deviceUuid, null);
        getSupportFragmentManager().beginTransaction().replace(R.id.message_notify_container, notifyFragment)
                .commitAllowingStateLoss();
    }

    @OnClick(R.id.img_titlebar_left)
    public void onClickBack(){
        // In edit mode, back first leaves edit mode instead of closing the screen.
        if (editMode) {
            onClickEdit();
        } else {
            onBackPressed();
        }
    }

    @OnClick(R.id.txt_title_right)
    public void onClickEdit() {
        // Clicks are ignored until the fragment exists, that is, while sign-in is pending or when
        // no UUID was given.
        if (notifyFragment == null) {
            return;
        }
        // The texts are chosen from the state before the flip. Entering edit mode shows "done",
        // sets a selected-count title starting at 0 and hides the back icon. Leaving edit mode
        // restores the edit text, the normal title and the icon.
        String editText = !editMode
                ? getResources().getString(R.string.done)
                : getResources().getString(R.string.delete_device_msg_edit);
        msgTitle.setText(!editMode ? getString(R.string.selected)+"0"+getString(R.string.item) : getString(R.string.message_notify_title));
        msgBack.setVisibility(!editMode ? View.GONE : View.VISIBLE);
        msgEditTxt.setText(editText);
        // The flag is flipped after the views are updated and before the fragment is told, so the
        // fragment receives the new state.
        editMode = !editMode;
        notifyFragment.setEditMode(editMode);
    }

    public void showSelectedCount(int selectedCount) {
        // Joins the parts with no spaces added. For a count of 3, the title reads the selected
        // string, then 3, then the item string.
        msgTitle.setText(getString(R.string.selected)+selectedCount+getString(R.string.item));
    }

    /**
     * Signs in with the host's code as the live screen does; showMessage then asks for the device
     * and showDevice attaches the list.
     */
    private void handleNotLoggedIn() {
        presenter.signInWithHostCode();
    }

    @Override
    public void showMessage(String message) {
        // The message is sent as one of getPlugDeviceInfo's arguments, together with the user, app
        // and device identity taken from VelravikApplication.
        presenter.getPlugDeviceInfo(1,deviceUuid,VelravikApplication.getInstance().getDeviceName(),2,message,
                MetaDataUtil.getHuaweiAuthAppid(this), VelravikApplication.getInstance().getDeviceToken(),VelravikApplication.getInstance().getUserRole(),VelravikApplication.getInstance().getClientId());
    }

    /**
     * This and the other empty AccountView callbacks do nothing, so those presenter events have no
     * effect here.
     */
    @Override
    public void showWarning(String message) {

    }

    @Override
    public void showError(String message) {

    }

    @Override
    public void showToast(String message) {
        // Ignores the message and starts BindAccActivity with BindAccActivity.REQUEST_CODE.
        BindAccActivity.start(MessageNotifyActivity.this, BindAccActivity.REQUEST_CODE);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void dismissProgress() {

    }

    @Override
    public void clearData() {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showRetry() {

    }

    @Override
    public void setLoading(boolean value) {

    }

    @Override
    public void showNetworkError() {

    }

    @Override
    public void showHome() {

    }

    @Override
    public void showLoginPage() {

    }

    @Override
    public void showDevice(Device device) {
        // The device itself is not used; its arrival is the signal to attach the list.
        onCruiseConfSaved();
    }

    @Override
    public void showCheckResult(String deviceUUId, boolean isCheckSuccess) {
        // Passes the check outcome on to DevAddByOtherActivity.
        DevAddByOtherActivity.start(MessageNotifyActivity.this, deviceUUId, isCheckSuccess);
    }

    @Override
    public void updateDevice(Device device) {

    }

    @Override
    public void showActivityService(GetActivityServiceListResult.ActivityService service) {

    }
}
