/*
 * A Dialog that only applies the common_dialog_style theme, leaving content and behaviour to the
 * caller.
 */
package com.garviza.video.plugin.c314.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;

import com.garviza.video.plugin.R;

/**
 * 描述：通用Dialog 样式在common_dialog_style
 */
public class CommonDialog extends Dialog {
    public CommonDialog(@NonNull Context context) {
        super(context, R.style.common_dialog_style);
    }
}
