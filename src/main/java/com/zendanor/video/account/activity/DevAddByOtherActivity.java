/*
 * Tells the user that a device is already bound to another account, showing that owner account
 * masked by DataMaskUtil, and offers a shortcut to OfflineSettingActivity. The owner account and a
 * boolean that selects one of two tip strings arrive as intent extras set by start. Next, back and
 * the hardware back key all call ActivityStack.finishAll instead of finishing only this screen.
 */
package com.zendanor.video.account.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garviza.video.plugin.R;
import com.garviza.video.plugin.c314.setting.OfflineSettingActivity;
import com.zendanor.video.base.context.BaseActivity;
import com.zendanor.video.util.ActivityStack;
import com.zendanor.video.util.DataMaskUtil;

public class DevAddByOtherActivity extends BaseActivity {

    @BindView(R.id.tv_bind_tip)
    TextView textViewBindTip;

    String ownerAccount;
    boolean toHuawei;

    public static void start(Context context, String ownerAccount, boolean toHuawei) {
        Intent starter = new Intent(context, DevAddByOtherActivity.class);
        // These keys must match the ones read in onCreate; the flag is read with a default of
        // false, so a missing extra selects the second tip.
        starter.putExtra("ownerAccount", ownerAccount);
        starter.putExtra("isToHuawei", toHuawei);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dev_add_by_other);
        ButterKnife.bind(this);
        ownerAccount = getIntent().getStringExtra("ownerAccount");
        toHuawei = getIntent().getBooleanExtra("isToHuawei", false);

        if (toHuawei) {
            // The masked account fills the format argument of whichever string resource is chosen.
            textViewBindTip.setText(getString(R.string.add_by_other_tip_to_huawei, DataMaskUtil.maskSensitive(ownerAccount)));
        } else {
            textViewBindTip.setText(getString(R.string.add_by_other_tip_to_garviza, DataMaskUtil.maskSensitive(ownerAccount)));
        }
    }


    @OnClick(R.id.btn_next)
    void onClicCommit() {
        ActivityStack.finishAll();
    }

    @OnClick(R.id.btn_back)
    void onClicBack() {
        ActivityStack.finishAll();
    }

    @OnClick(R.id.btn_more_cmd)
    public void onClickMoreBtn() {
        // Of the three buttons, only this one keeps the activity stack, opening offline settings
        // on top of it.
        OfflineSettingActivity.start(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ActivityStack.finishAll();
    }
}
