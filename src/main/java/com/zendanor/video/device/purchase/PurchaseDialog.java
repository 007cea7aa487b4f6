/*
 * Builds a purchase prompt by inflating R.layout.layout_purchase_dialog into an AlertDialog, and
 * offers chainable setters for its close icon and two purchase buttons. The constructor inflates
 * the layout, creates the dialog and binds the views, so every setter works straight after
 * construction. A dismiss listener can be set at any time, because the dialog reads the field only
 * when it is dismissed.
 */
package com.zendanor.video.device.purchase;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.garviza.video.plugin.R;

public class PurchaseDialog {
    private ImageView closeView;
    private View serviceLayout;
    private Button assuranceButton;
    private Button cloudBuyButton;
    private AlertDialog dialog;
    DialogInterface.OnDismissListener dismissListener;
    private Context context;

    public PurchaseDialog(Context context) {
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_purchase_dialog, null);
        dialog = new AlertDialog.Builder(context).setView(view).create();
        // Views must be bound before the close listener is set, or closeView would still be null.
        bindViews(view);
        // By default the close icon cancels the dialog; a later call to setOnCloseClickListener
        // replaces this handler.
        setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        // Installed once, this listener reads dismissListener at dismiss time, so a listener set
        // after construction is honoured and a null one is skipped.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dismissListener != null)
                    dismissListener.onDismiss(dialog);
            }
        });
    }

    private void bindViews(View view) {
        closeView = (ImageView) view.findViewById(R.id.close);
        assuranceButton = (Button) view.findViewById(R.id.assurance);
        cloudBuyButton = (Button) view.findViewById(R.id.cloud_buy);
        serviceLayout = view.findViewById(R.id.nvr_security_service_layout);
    }

    public PurchaseDialog setOnCloseClickListener(View.OnClickListener listener) {
        closeView.setOnClickListener(listener);
        return this;
    }

    public void hideServiceLayout() {
        serviceLayout.setVisibility(View.GONE);
    }

    public void show() {
        if (dialog != null) {
            Window window = dialog.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.alpha = 1.0f;
            window.setAttributes(layoutParams);
            // A ColorDrawable with no color set is transparent, so only the inflated layout is
            // drawn.
            window.setBackgroundDrawable(new ColorDrawable());
            dialog.show();
        }
    }

    public void dismiss() {
        // Cancelling also dismisses the dialog, so the forwarded dismiss listener runs; nothing
        // happens when the dialog is not showing.
        if (dialog != null && dialog.isShowing())
            dialog.cancel();
    }

    public PurchaseDialog setAssuranceClickListener(View.OnClickListener listener) {
        // Setting a click listener also makes the button visible.
        assuranceButton.setVisibility(View.VISIBLE);
        assuranceButton.setOnClickListener(listener);
        return this;
    }

    public PurchaseDialog setCloudBuyClickListener(View.OnClickListener listener) {
        cloudBuyButton.setVisibility(View.VISIBLE);
        cloudBuyButton.setOnClickListener(listener);
        return this;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }


}
