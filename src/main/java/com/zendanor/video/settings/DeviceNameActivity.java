/*
 * Lets the user edit the device name and save it through a renamer that reports back via the
 * RenameListener callbacks. onCreate binds the views, creates the renamer, reads devId from the
 * launch intent and prefills the field with the application's stored name, then binds a service
 * for the plugin package. Save checks the length before calling rename. Success stores the new
 * name in the application object and closes the screen; failure shows a toast. Both callbacks do
 * their view work through runOnUiThread, whichever thread calls them.
 */
package com.zendanor.video.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import app.VelravikApplication;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garviza.video.plugin.R;
import com.zendanor.video.base.context.BaseActivity;
import com.zendanor.video.settings.rename.RenameListener;
import com.zendanor.video.settings.rename.smarthome.SmarthomeRenamerImpl;
import com.zendanor.video.util.ToastUtil;
import com.huawei.smarthome.external.devicecontrol.SmarthomeManager2;
import com.huawei.smarthome.plugin.communicate.HostRemoteControlManager;
import com.huawei.smarthome.plugin.communicate.ICallback;

public class DeviceNameActivity extends BaseActivity implements RenameListener{
    @BindView(R.id.tv_titlebar_title)
    TextView tvTitle;
    @BindView(R.id.edt_rename)
    EditText edtRename;
    /**
     * Read from the "devId" extra that start puts in; passed unchanged to every rename call.
     */
    private String devId;
    private SmarthomeRenamerImpl presenter;

    @OnClick(R.id.img_titlebar_left)
    void onClickBack(){
        finish();
    }

    @OnClick(R.id.save_btn)
    void onClickSave(){
        // The length is counted in UTF-16 chars, so a character outside the basic plane, such as
        // an emoji, counts as 2 toward the limit.
        String devName = edtRename.getText().toString();
        if(devName.length() == 0){
            ToastUtil.showToast(this, getResources().getString(R.string.device_name_null));
            return;
        }
        // Exactly 32 chars passes; 33 shows the max-length toast and nothing is sent.
        if(devName.length() > 32){
            ToastUtil.showToast(this, getResources().getString(R.string.device_name_max_char));
            return;
        }
        // Reached only for 1 to 32 chars; the outcome arrives later through onRenameSuccess or
        // onRenameFailed.
        presenter.rename(devId, devName);
    }
    @OnClick(R.id.img_rename_clear)
    void onClickClear(){
        edtRename.setText("");
    }

    public static void start(Context context,String devId){
        Intent intent = new Intent(context, DeviceNameActivity.class);
        // The "devId" key must match the one read in initData, or devId ends up null.
        intent.putExtra("devId", devId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_name);
        ButterKnife.bind(this);
        // Created with this activity as the listener, so rename results come back to the callbacks
        // below.
        presenter = new SmarthomeRenamerImpl(this);
        initData();

        SmarthomeManager2.getInstance(VelravikApplication.getInstance().getDeviceToken()).bindService(this, "com.garviza.video.plugin");
    }

    private void initData() {
        devId = getIntent().getStringExtra("devId");
        tvTitle.setText(R.string.device_name);
        edtRename.setText(VelravikApplication.getInstance().getDeviceName());
        edtRename.requestFocus();
        // The index equals the prefilled name's length, which puts the cursor at the end of the
        // text.
        edtRename.setSelection(VelravikApplication.getInstance().getDeviceName().length());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onRenameSuccess(final  String name) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The stored name changes only on success, so a failed attempt leaves the
                // application's value as it was.
                VelravikApplication.getInstance().setDeviceName(name);
                DeviceNameActivity.this.finish();
            }
        });
    }

    @Override
    public void onRenameFailed(final String error) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Uses the application instance as the toast context and appends the error text
                // after a space.
                ToastUtil.showToast(VelravikApplication.instance, getResources().getString(R.string.set_dev_name_fail) + " " + error);
            }
        });
    }

    /**
     * The retry reads the field when the callback fires, so edits made since the first tap are
     * what get sent. A failed bind is reported as a rename failure.
     */
    @Override
    public void onCruiseConfSaved() {
        // Bind the host's remote service, then retry the rename with the current input
        HostRemoteControlManager.getInstance().bindRemoteService(this, new ICallback() {
            @Override
            public void onSuccess(int s, String s1, String s2) {
                presenter.rename(devId,edtRename.getText().toString());
            }

            @Override
            public void onFailure(int s, String s1, String s2) {
                onRenameFailed(s1);
            }
        });
    }
}
