/*
 * A reusable bottom sheet with a title and OK/cancel text buttons, drawn full width against the
 * bottom edge over a transparent window background. The constructor inflates the layout, binds the
 * views and routes both button clicks through onClick. onClick matches the clicked view's id to
 * fireOk or fireCancel, which pass the dialog, the view and the button type to the single
 * registered listener. The setters return the dialog so they can be chained after create.
 */
package com.zendanor.video.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.garviza.video.plugin.R;

public class CommonDialog extends Dialog implements View.OnClickListener {
    public enum ButtonType {
        OK, CANCEL
    }

    public interface OnButtonClickListener {
        void onButtonClick(CommonDialog dialog, View button, ButtonType type);
    }

    TextView titleView, cancelButton, okButton;
    View divider;

    private OnButtonClickListener listener;

    /**
     * With no listener set, a click does nothing; nothing here dismisses the dialog, so the
     * listener has to.
     */
    void fireOk() {
        if (listener != null) listener.onButtonClick(this, okButton, ButtonType.OK);
    }

    void fireCancel() {
        if (listener != null) listener.onButtonClick(this, cancelButton, ButtonType.CANCEL);
    }

    public CommonDialog(Context context) {
        super(context, R.style.common_dialog_style);
        View view = getLayoutInflater().inflate(R.layout.common_dialog_layout, null);
        setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        initViews(view);

        // A transparent window background lets the layout's own background show instead of the
        // theme's default one.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // Width MATCH_PARENT plus BOTTOM gravity stretch the window across the bottom of the
        // screen; the attributes only take effect once written back with setAttributes.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);
    }

    private void initViews(View view) {
        titleView = (TextView) view.findViewById(R.id.tv_title_dialog);
        // The buttons are looked up through the dialog rather than the inflated view, which works
        // because setContentView has already run.
        cancelButton = (TextView) findViewById(R.id.velravik_info_dialog_cancel_btn);
        okButton = (TextView) findViewById(R.id.velravik_info_dialog_ok_btn);
        divider = findViewById(R.id.id_line);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }


    public CommonDialog setTitleVisible(boolean visible) {
        titleView.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Only the cancel button and the divider are toggled; the OK button stays visible either way.
     */
    public CommonDialog setButtonsVisible(boolean visible) {
        cancelButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        divider.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public CommonDialog setTitleText(String text) {
        titleView.setText(text);
        return this;
    }

    public CommonDialog setTitleTextRes(int resId) {
        titleView.setText(resId);
        return this;
    }

    public CommonDialog setCancelText(int resId) {
        cancelButton.setText(resId);
        return this;
    }

    public CommonDialog setOkText(int resId) {
        okButton.setText(resId);
        return this;
    }

    public CommonDialog setListener(OnButtonClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.velravik_info_dialog_ok_btn) {
            fireOk();
        } else if (v.getId() == R.id.velravik_info_dialog_cancel_btn) {
            fireCancel();
        }
    }

    public static CommonDialog create(Context context) {
        return new CommonDialog(context);
    }
}
