/*
 * A Dialog showing a single message, with instances cached in a static map keyed by int so that
 * repeated requests for the same key and context reuse one dialog. Every static show method goes
 * through obtain, which returns a cached dialog or creates and registers a new one. dismiss()
 * unregisters the dialog. The static methods do not display anything; callers must call
 * Dialog.show() on the result.
 */
package com.velravik.cloud.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

import com.velravik.cloud.R;

import java.util.Map;

public class LoadingDialog extends Dialog {
    /**
     * Key used by show(Context) and getDefault(); callers passing their own keys should avoid
     * Integer.MIN_VALUE so they do not share that slot.
     */
    private static final Integer DEFAULT_KEY = Integer.MIN_VALUE;
    /**
     * Holds one cached dialog per key in a static map. Entries are replaced when a key is reused
     * and removed when their dialog is dismissed.
     */
    private static Map<Integer, LoadingDialog> instances = new ArrayMap<>();
    private final TextView messageView;

    public LoadingDialog(Context context) {
        // With no message given, the text comes from the string resource R.string.loading.
        this(context, R.string.loading);
    }

    public LoadingDialog(Context context, int messageResId) {
        this(context, context.getResources().getString(messageResId));
    }

    public LoadingDialog(Context context, String message) {
        super(context, R.style.common_dialog_style_2);
        View view = getLayoutInflater().inflate(R.layout.velravik_loading, null);
        setContentView(view);
        messageView = (TextView) view.findViewById(R.id.velravik_loading_tv);
        messageView.setText(message);
    }

    public LoadingDialog setMessage(String message) {
        messageView.setText(message);
        return this;
    }

    public LoadingDialog setMessage(int messageResId) {
        messageView.setText(messageResId);
        return this;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Dialog does not override equals, so this removes the map entry holding this exact
        // instance. The next obtain for that key then builds a fresh dialog.
        instances.values().remove(this);
    }

    public static LoadingDialog show(Context context) {
        return show(context, DEFAULT_KEY.intValue());
    }

    public static LoadingDialog show(Context context, int key) {
        return obtain(context, key, null);
    }

    public static LoadingDialog show(Context context, int key, int messageId) {
        // The message is used only when a new dialog is built; a reused dialog keeps the text it
        // already had.
        return obtain(context, key, context.getResources().getString(messageId));
    }

    // 按 key 复用同一上下文下已创建的对话框
    public static LoadingDialog obtain(Context context, int key, String message) {
        // A null context yields null, so a chained call like show(null).show() throws
        // NullPointerException.
        if (context == null) {
            return null;
        }
        LoadingDialog dialog;
        if (instances.containsKey(key)) {
            dialog = instances.get(key);
            // Dialog wraps its context in a ContextThemeWrapper when given a theme, so the base
            // context is compared too. Example: obtain(activityA, 5, null) twice returns one
            // dialog, while obtain(activityB, 5, null) builds another and overwrites key 5.
            if (dialog != null && (dialog.getContext().equals(context)
                            || dialog.getContext() instanceof ContextThemeWrapper
                            && context.equals(((ContextThemeWrapper) dialog.getContext()).getBaseContext()))) {
                return dialog;
            }
        }
        // Both null and "" fall back to the default resource text.
        if (TextUtils.isEmpty(message)) {
            dialog = new LoadingDialog(context);
        } else {
            dialog = new LoadingDialog(context, message);
        }
        instances.put(key, dialog);
        return dialog;
    }


    public static LoadingDialog getByKey(int key) {
        // Returns null if nothing was registered under the key or if that dialog has been
        // dismissed.
        return instances.get(key);
    }

    public static LoadingDialog getDefault() {
        return instances.get(DEFAULT_KEY);
    }
}
