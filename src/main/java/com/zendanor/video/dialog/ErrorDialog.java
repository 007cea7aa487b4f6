/*
 * Shows an error message in a dialog that closes itself three seconds after each show. create
 * turns an all-digit message into a device or platform error description through ErrorCodeUtil
 * before building the dialog. show starts a reused countdown timer that holds the dialog and the
 * unwrapped Activity only weakly. When the timer finishes, it dismisses the dialog if that
 * Activity is not finishing and the dialog is still showing.
 */
package com.zendanor.video.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garviza.video.plugin.R;
import com.velravik.sdk.errorcode.ErrorCodeUtil;

import java.lang.ref.WeakReference;

public class ErrorDialog extends Dialog {

    private final TextView errorText;
    private final String message;
    private DismissTimer dismissTimer;

    public ErrorDialog(Context context, int messageId) {
        this(context, context.getResources().getString(messageId));
    }

    public ErrorDialog(Context context, String message) {
        super(context, R.style.common_dialog_style);
        View dialogView = getLayoutInflater().inflate(R.layout.velravik_error_dialog, null);
        setContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        errorText = (TextView) dialogView.findViewById(R.id.velravik_error_tv);
        // A null message leaves the layout's default text in place.
        if (message != null)
            errorText.setText(message);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        this.message = message;
    }

    @Override
    public void show() {
        super.show();
        startDismissTimer();
    }

    /**
     * The timer is made once per dialog; cancelling before start means a second show restarts the
     * full three seconds instead of keeping the earlier deadline.
     */
    private void startDismissTimer() {
        if(dismissTimer == null){
            dismissTimer = new DismissTimer(this, unwrapContext(getContext()));
        }
        dismissTimer.cancel();
        dismissTimer.start();
    }

    /**
     * Walks the ContextWrapper chain down to an Activity, stopping at a null or self-referencing
     * base so it cannot loop forever. If no Activity is found, the timer's finish check returns
     * early and the dialog is never auto-dismissed.
     */
    private static Context unwrapContext(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == null || base == context) {
                break;
            }
            context = base;
        }
        return context;
    }

    public static ErrorDialog create(Context context, String msg) {
        // 内部将错误码转换成文字
        if (TextUtils.isDigitsOnly(msg)) {
            // Digit strings too large for an int, e.g. "99999999999", throw here and are shown
            // exactly as given.
            try {
                int errorCode = Integer.parseInt(msg);
                msg = ErrorCodeUtil.getDeviceErrorCodeDescription(context, errorCode);
                // Device descriptions win; the platform description is looked up only when the
                // device lookup gives nothing.
                if (TextUtils.isEmpty(msg)) {
                    msg = ErrorCodeUtil.getPlatformErrorCodeDescription(context, errorCode);
                }
            } catch (NumberFormatException e) {
                // Not a usable error code; show the message as given.
            }
        }
        return new ErrorDialog(context, msg);
    }
    public static ErrorDialog create(Context context, int messageId) {
        return new ErrorDialog(context, messageId);
    }

    private static class DismissTimer extends CountDownTimer{
        private WeakReference<ErrorDialog> dialogRef;
        private WeakReference<Context> contextRef;
        public DismissTimer(ErrorDialog alertDialog, Context context) {
            // 3000 ms in total with 1000 ms ticks; ticks are ignored and only onFinish acts.
            super(3000,1000);
            dialogRef = new WeakReference<>(alertDialog);
            contextRef = new WeakReference<>(context);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            if(contextRef == null || contextRef.get() == null ||
                    !(contextRef.get() instanceof Activity) || ((Activity)contextRef.get()).isFinishing()){
                return;
            }

            if(dialogRef == null || dialogRef.get() == null){
                return;
            }
            if(dialogRef.get().isShowing()){
                dialogRef.get().dismiss();
            }
        }
    }

}
