/*
 * Opens a centred, full-width dialog that loads an image from a URL into a zoomable PhotoView. The
 * image request is queued through the shared task queue, and the dialog closes on a tap on its
 * container or outside its bounds.
 */
package com.garviza.video.plugin.c314.setting.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.garviza.video.plugin.R;
import com.garviza.video.plugin.imageloader.AsyncImageTask;
import com.garviza.video.plugin.imageloader.TaskQueue;

import uk.co.senab.photoview.PhotoView;

public class PicShowDialog extends Dialog {
    private PhotoView photoView;

    public PicShowDialog(@NonNull Context context, String url) {
        super(context, R.style.common_dialog_style);
        View view = getLayoutInflater().inflate(R.layout.pic_show_dialog, null);
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The URL is handed straight to initViews, which starts the load as part of construction,
        // before the dialog is shown.
        initViews(view,url);
        // Then, setup layout parameter
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Unlike the bottom-anchored dialogs, this one is centred.
        p.gravity = Gravity.CENTER;
        getWindow().setAttributes(p);
        // Together with the container click handler, a tap anywhere inside or outside closes the
        // dialog.
        setCanceledOnTouchOutside(true);
    }

    private void initViews(View view,String url) {

        // The container takes the tap and dismisses; the photo view sits inside it.
        findViewById(R.id.msg_pic_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        photoView = (PhotoView) findViewById(R.id.img_pic_show);

        // The load runs asynchronously through the singleton TaskQueue, with the same default
        // drawable passed as both the placeholder and the error resource.
        AsyncImageTask asyncImageTask = new AsyncImageTask(
                photoView, url);
        asyncImageTask.setPlaceholderResId(R.drawable.default_header);
        asyncImageTask.setErrorResId(R.drawable.default_header);
        TaskQueue.getInstance().enqueue(asyncImageTask);
    }
}
