/*
 * A transparent loading dialog that shows a message, by default the loading string, plus a static
 * cache that holds one dialog under a default id for reuse. showLoading returns the cached dialog
 * when it belongs to the same context and otherwise builds a new one, storing it only under the
 * default id; it returns the dialog without showing it. dismiss drops the cached entry when the
 * dismissed dialog is the stored one, and getCurrent reads that entry.
 */
package com.zendanor.video.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garviza.video.plugin.R;

import java.util.Map;

public class LoadingDialog extends Dialog {

    /**
     * Integer.MIN_VALUE marks the shared default slot in the cache.
     */
    private static final Integer DEFAULT_ID = Integer.MIN_VALUE;
    private final TextView messageView;

    private static Map<Integer, LoadingDialog> instances = new ArrayMap<>();


    public LoadingDialog(Context context) {
        this(context, R.string.loading);
    }

    public LoadingDialog(Context context, int messageId) {
        this(context, context.getResources().getString(messageId));
    }

    public LoadingDialog(Context context, String message) {
        super(context, R.style.common_dialog_style_2);
        View dialogView = getLayoutInflater().inflate(R.layout.velravik_loading, null);
        setContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        messageView = (TextView) dialogView.findViewById(R.id.velravik_loading_tv);
        messageView.setText(message);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public LoadingDialog setMessage(String loadingMessage) {
        messageView.setText(loadingMessage);
        return this;
    }

    public LoadingDialog setMessageRes(int msgResId) {
        messageView.setText(msgResId);
        return this;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The identity check means that dismissing an older, replaced dialog does not evict the
        // current one.
        if (instances.get(DEFAULT_ID) == this) {
            instances.remove(DEFAULT_ID);
        }
    }

    public static LoadingDialog showLoading(Context context) {
        return showLoading(context, DEFAULT_ID);
    }

    public static LoadingDialog showLoading(Context context, int id) {
        return showLoading(context, id, null);
    }

    public static LoadingDialog showLoading(Context context, int id, int message) {
        return showLoading(context, id, context.getResources().getString(message));
    }

    public static LoadingDialog showLoading(Context context, int id, String message) {
        if (context == null) return null;
        if (instances.containsKey(id)) {
            // Dialog wraps the context it is given in a ContextThemeWrapper to apply its theme, so
            // the wrapper's base context is compared as well as the dialog's own context.
            LoadingDialog dialog = instances.get(id);
            // reuse the cached dialog only if it belongs to the same context
            if (dialog != null && (dialog.getContext().equals(context) || (dialog.getContext() instanceof ContextThemeWrapper &&
                    context.equals(((ContextThemeWrapper) dialog.getContext()).getBaseContext())))) {
                return dialog;
            }
        }
        // A null or empty message falls back to the default loading string.
        LoadingDialog loadingDialog = TextUtils.isEmpty(message) ? new LoadingDialog(context) : new LoadingDialog(context, message);
        // Only the default id is cached; any other id gets a fresh dialog on each call.
        if (DEFAULT_ID.equals(id)) {
            instances.put(id, loadingDialog);
        }
        return loadingDialog;
    }


    /**
     * Null until showLoading has created a default dialog, and again once that dialog is dismissed.
     */
    public static LoadingDialog getCurrent() {
        return instances.get(DEFAULT_ID);
    }


}
