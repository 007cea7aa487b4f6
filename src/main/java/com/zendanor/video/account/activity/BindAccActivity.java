/*
 * Collects an account (email or phone) and a password, passes them to PlugConnectPresenter, and
 * reports the outcome to the caller through the activity result. The commit button is enabled only
 * while both fields are non-empty, which two identical text watchers check after ButterKnife has
 * bound the views in onCreate. The activity serves as the presenter's RegisterView:
 * onCruiseConfSaved returns RESULT_OK and closes only this screen, while the title back button and
 * the back key set RESULT_CANCELED and call ActivityStack.finishAll.
 */
package com.zendanor.video.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import app.VelravikApplication;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garviza.video.plugin.R;
import com.zendanor.video.account.presenter.PlugConnectPresenter;
import com.zendanor.video.account.view.RegisterView;
import com.zendanor.video.base.context.BaseActivity;
import com.zendanor.video.util.ActivityStack;
import com.zendanor.video.util.ToastUtil;

public class BindAccActivity extends BaseActivity implements RegisterView {

    @BindView(R.id.et_acc)
    EditText edtAcc;
    @BindView(R.id.et_pwd)
    EditText edtPwd;

    @BindView(R.id.btn_next)
    Button btnCommit;

    private PlugConnectPresenter presenter;

    public static int REQUEST_CODE = 1006;

    /**
     * Uses startActivityForResult so the caller receives RESULT_OK or RESULT_CANCELED; the request
     * code comes from the caller and need not equal REQUEST_CODE.
     */
    public static void start(Activity context, int requestCode) {
        Intent starter = new Intent(context, BindAccActivity.class);
        context.startActivityForResult(starter, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_acc);
        // Binding must come before the presenter is created and before bindTextWatchers, because
        // the watchers dereference edtAcc, edtPwd and btnCommit.
        ButterKnife.bind(this);
        presenter = new PlugConnectPresenter(this);

        bindTextWatchers();
    }

    @OnClick(R.id.btn_back)
    void onClickTitleBack() {
        setResult(Activity.RESULT_CANCELED);
        ActivityStack.finishAll();
    }

    @OnClick(R.id.btn_next)
    void onClickCommit() {
        presenter.connectEmailOrPhone(
                1,
                edtAcc.getText().toString().contains("@") ? 1 : 2, //连接方式，1：邮箱，2：手机
                "86", //手机区域号
                edtAcc.getText().toString(), //手机或者邮箱号码
                edtPwd.getText().toString(),
                "",
                ""
        );
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(Activity.RESULT_CANCELED);
        ActivityStack.finishAll();
    }

    @Override
    public void onCruiseConfSaved() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void loadByName(String resource) {
        // Presenter messages are toasted with the application instance as context, not this
        // activity.
        ToastUtil.showToast(VelravikApplication.instance, resource);
    }

    private void bindTextWatchers() {
        edtAcc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recomputed on every keystroke in either field, so both fields must be non-empty;
                // spaces count as content.
                btnCommit.setEnabled(!edtAcc.getText().toString().isEmpty() && !edtPwd.getText().toString().isEmpty());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edtPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                btnCommit.setEnabled(!edtAcc.getText().toString().isEmpty() && !edtPwd.getText().toString().isEmpty());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

}
