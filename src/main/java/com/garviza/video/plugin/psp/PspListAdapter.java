/*
 * Feeds PspPoint entries into list rows, each showing a cached image, a name and a selection mark.
 * bindView looks for the image in a per-device file named after the point's psp id. When that file
 * is missing and the id is nonzero, downloadImage fetches the matching VisitPoint image,
 * saveBase64File decodes and writes it, and notifyOnUi rebinds the rows so the file is found and
 * loaded through Glide. showPopup offers rename and delete, each confirmed in a dialog that edits
 * points in place, refreshes the rows and calls PspPresenter.savePsp. The context is cast to
 * Activity, so it must be one.
 */
package com.garviza.video.plugin.psp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.VelravikApplication;

import com.garviza.video.plugin.R;
import com.garviza.video.plugin.message.widget.RoundImageView;
import com.garviza.video.plugin.c314.psp.model.PspPoint;
import com.garviza.video.plugin.c314.psp.presenter.PspPresenter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.velravik.sdk.device.bean.Psp_PspInfo;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.iotdevice.VisitPoint;
import com.velravik.sdk.utils.LogUtil;
import com.zendanor.video.dialog.CommonDialog;
import com.zendanor.video.dialog.InputDialog;
import com.zendanor.video.util.DensityUtil2;
import com.zendanor.video.util.HaiqueStorageUtil;
import com.zendanor.video.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class PspListAdapter extends BaseAdapter {

    /**
     * Replaced on every showPopup call; isPopupShowing reads the latest one.
     */
    PopupWindow popupWindow;
    private InputDialog renameDialog;
    ArrayList<PspPoint> points;
    Context context;
    Device device;
    PspPresenter operator;
    /**
     * Consulted only to find download URLs; while this is null, missing images are never fetched.
     */
    private List<VisitPoint> visitPoints;
    private CommonDialog deleteDialog;


    public List<VisitPoint> getVisitPoints() {
        return visitPoints;
    }

    public void setVisitPoints(List<VisitPoint> visitPoints) {
        this.visitPoints = visitPoints;
    }

    public boolean isDeleteMode() {
        return isDeleteMode;
    }

    /**
     * Rebinds every row so the rows reflect the new mode.
     */
    public void setDeleteMode(boolean deleteMode) {
        isDeleteMode = deleteMode;
        this.notifyDataSetChanged();
    }

    public boolean isDeleteMode;

    public PspListAdapter(ArrayList<PspPoint> points, Context context, PspPresenter opreator, Device device) {
        this.points = points;
        this.context = context;
        this.operator = opreator;
        this.device = device;
    }

    /**
     * Builds the cache path for a point: the device image directory under the current user's
     * directory, then "pspimage" and the id, so point id 7 maps to a file ending in pspimage7.
     * bindView, the delete handler and downloadImage must use this same string to reach the same
     * file.
     */
    private String getPspImagePath(String pointId) {
        return HaiqueStorageUtil.buildDeviceImagePath(
                HaiqueStorageUtil.getUserDir(VelravikApplication.getInstance().getOpenId()), device) + "pspimage" + pointId;
    }

    public boolean selectable;

    @Override
    public int getCount() {
        return points.size();
    }

    @Override
    public Object getItem(int position) {
        return points.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Rows are recycled: a holder is created only for a fresh view and is later read back from
        // its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.psp_item_layout, null);
            ViewHolder holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        bindView((ViewHolder) convertView.getTag(), position);

        return convertView;
    }

    /**
     * Chooses one of three looks: the cached image loaded through Glide; a default placeholder
     * while a point with a nonzero id has no file yet; or an add icon for an entry whose id is 0.
     */
    private void bindView(final ViewHolder holder, final int position) {
        if (isFileExists(getPspImagePath(points.get(position).getPsp_pspInfo().getPsp_id() + ""))) {
            final String path = getPspImagePath(points.get(position).getPsp_pspInfo().getPsp_id() + "");
            holder.loadingPath = path;
            Glide.with(VelravikApplication.getInstance()).asBitmap()
                    .load("file://" + path)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            // Glide delivers later, and by then the recycled row may show another
                            // point; loadingPath holds the path last bound to this holder, so a
                            // stale bitmap is dropped.
                            if (path.equals(holder.loadingPath)) {
                                holder.pspImage.setImageBitmap(bitmap);
                            }
                        }
                    });
            holder.pspImage.setBackgroundResource(R.drawable.bg_corner_gray);
            holder.pspImage.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            // Cleared so any Glide result still pending for this holder no longer matches and is
            // ignored.
            holder.loadingPath = null;
            if (points.get(position).getPsp_pspInfo().getPsp_id() != 0 &&
                    !isFileExists(getPspImagePath(points.get(position).getPsp_pspInfo().getPsp_id() + ""))) {

                // Each visit point whose id string equals this psp id starts a download; the row
                // keeps the placeholder until the file is saved and the rows rebind.
                if (visitPoints != null) {
                    for (int i = 0; i < visitPoints.size(); i++) {
                        if (visitPoints.get(i).getPoint_id().equals(points.get(position).getPsp_pspInfo().getPsp_id() + "")) {
                            downloadImage(visitPoints.get(i));
                        }
                    }
                }

                holder.pspImage.setImageResource(R.drawable.psp_default);
                holder.pspImage.setBackgroundResource(R.drawable.bg_corner_gray_line);
                holder.pspImage.setScaleType(ImageView.ScaleType.FIT_XY);
            } else {
                holder.pspImage.setImageResource(R.drawable.icon_add);
                holder.pspImage.setBackgroundResource(R.drawable.bg_corner_gray_line);
                holder.pspImage.setScaleType(ImageView.ScaleType.CENTER);
            }
        }

        if (points.get(position).getPsp_pspInfo() != null) {
            holder.nameView.setText(points.get(position).getPsp_pspInfo().getPsp_name());
        }
        // The check mark follows the point's own select flag; neither selectable nor isDeleteMode
        // is read here.
        holder.selectView.setVisibility(!points.get(position).isSelect() ? View.GONE : View.VISIBLE);
    }

    /**
     * Opens a 110 by 90 dp menu below the anchor view; because it is focusable and
     * outside-touchable, a tap outside closes it. pspInfo is captured once, so both actions work
     * on the entry that was at position when the menu opened.
     */
    public void showPopup(View parent, final int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.ir_popup_layout, null);
        popupWindow = new PopupWindow(view,
                com.zendanor.video.util.DensityUtil2.dpToPx(context, 110.0F),
                DensityUtil2.dpToPx(context, 90.0F));
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAsDropDown(parent);

        RelativeLayout rename = (RelativeLayout) view.findViewById(R.id.ir_rename_rl);
        RelativeLayout delete = (RelativeLayout) view.findViewById(R.id.ir_delete_rl);

        final Psp_PspInfo pspInfo = points.get(position).getPsp_pspInfo();
        //重命名
        rename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only while the menu is still up, so a tap after the menu has closed does
                // nothing.
                if (isPopupShowing()) {
                    renameDialog = InputDialog.create(context)
                            .setListener(new InputDialog.InputListener() {
                                @Override
                                public void onInput(InputDialog dialog, View v, InputDialog.InputAction action, String inputText) {
                                    // OK with more than 8 characters, or with empty text, shows a
                                    // tip and leaves the dialog open. A valid name, say 5
                                    // characters, is written to the entry, the rows refresh, the
                                    // presenter saves it and the dialog closes. Cancel just
                                    // dismisses. In every case the window then returns to resize
                                    // mode for the soft keyboard.
                                    if (action == InputDialog.InputAction.OK) {
                                        if (inputText.length() > 8) {
                                            ToastUtil.showToastResource(VelravikApplication.instance, R.string.psp_set_name_tip);
                                        } else if (inputText.getBytes().length == 0) {
                                            ToastUtil.showToastResource(VelravikApplication.instance, R.string.set_name_min_tip);
                                        } else {
                                            pspInfo.setPsp_name(inputText);
                                            notifyDataSetChanged();
                                            operator.savePsp(device, 1, pspInfo, false, false, true, "");
                                            dialog.dismiss();
                                        }
                                    } else {
                                        dialog.dismiss();
                                    }
                                    ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                                }
                            });
                    // Prefilled with the current name, and the keyboard is forced visible before
                    // the dialog shows.
                    renameDialog.setInputText(points.get(position).getPsp_pspInfo().getPsp_name());
                    ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    renameDialog.show();
                    renameDialog.addTextWatcher();
                    popupWindow.dismiss();
                }
            }
        });

        //删除
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list may have shrunk since the menu opened; an index past the end does
                // nothing.
                if (position < points.size()) {
                    String title = context.getString(R.string.delete_sure) + pspInfo.getPsp_name() + "?";

                    deleteDialog = CommonDialog.create(context)
                            .setTitleText(title)
                            .setListener(new CommonDialog.OnButtonClickListener() {
                                @Override
                                public void onButtonClick(CommonDialog dialog, View v, CommonDialog.ButtonType which) {
                                    if(which == CommonDialog.ButtonType.OK){
                                        // The cached image is deleted before the entry is removed,
                                        // because the path is read from points at this index.
                                        pspInfo.setIs_set(false);
                                        deleteFile(getPspImagePath(points.get(position).getPsp_pspInfo().getPsp_id() + ""));
                                        points.remove(position);
                                        // Example: with six set entries, deleting one leaves five
                                        // whose last id is nonzero, so a new entry with an empty
                                        // name is appended, giving six rows again. If the fifth
                                        // entry already has id 0, nothing is added.
                                        if (points.size() == 5 && points.get(4).getPsp_pspInfo().getPsp_id() != 0) {
                                            PspPoint point = new PspPoint();
                                            Psp_PspInfo info = new Psp_PspInfo();
                                            info.setPsp_name("");
                                            point.setPsp_pspInfo(info);
                                            points.add(point);
                                        }
                                        notifyDataSetChanged();
                                        // The fifth argument is true only when a single entry with
                                        // id 0 remains.
                                        operator.savePsp(device, 1, pspInfo, true, (points.size() == 1 && points.get(0).getPsp_pspInfo().getPsp_id() == 0), false, "");
                                    }
                                    dialog.dismiss();

                                }
                            });
                    deleteDialog.show();
                    popupWindow.dismiss();
                }
            }
        });
    }

    /**
     * Returns false for a missing path and for a directory, because isFile is checked first.
     */
    public boolean isFileExists(String path) {
        File f = new File(path);
        if (!f.isFile()) {
            return false;
        }
        return f.exists();
    }

    /**
     * Returns false when path is not an existing regular file; otherwise returns the result of
     * File.delete.
     */
    public boolean deleteFile(String path) {
        File file = new File(path);
        if (file.isFile() && file.exists()) {
            return file.delete();
        } else {
            return false;
        }
    }

    public boolean isPopupShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }


    /**
     * Stores the flag and rebinds all rows; view and position are not read.
     */
    public void onSelectChanged(boolean selectable, View view, int position) {
        this.selectable = selectable;
        notifyDataSetChanged();
    }

    public class ViewHolder {
        ImageView selectView;
        RoundImageView pspImage;
        public TextView nameView;
        /**
         * The path whose Glide result this row still wants, or null when it wants none.
         */
        String loadingPath;

        public ViewHolder(View view) {
            pspImage = (RoundImageView) view.findViewById(R.id.img_psp_item);
            nameView = (TextView) view.findViewById(R.id.tv_psp_name);
            selectView = (ImageView) view.findViewById(R.id.img_psp_select);
        }
    }

    /**
     * Sends an asynchronous GET for the visit point's image URL on a new client. The callbacks run
     * off the main thread, so the file is written there and the rows are refreshed through
     * notifyOnUi. A failure is only logged, so the row keeps its placeholder until a later bind
     * tries again.
     */
    private void downloadImage(final VisitPoint visitPoint) {
        OkHttpClient client = new OkHttpClient.Builder().build();
        Request request = new Request.Builder()
                .url(visitPoint.getImage_url())
                .build();
        LogUtil.d("psp_image", "start download");
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.d("psp_image", "download failure");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("psp_image", "download success");
                // The body is treated as Base64 text and saved under the point id. That id equals
                // the psp id string matched in bindView, so the next bind finds the file.
                saveBase64File(getPspImagePath(visitPoint.getPoint_id()), response.body().bytes());
                notifyOnUi();
                LogUtil.d("psp_image", "save success");
            }
        });
    }

    /**
     * Posts notifyDataSetChanged to the Activity's main thread, where adapter changes must happen.
     */
    private void notifyOnUi() {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Decodes array as Base64 and writes the result to path, replacing any earlier content; input
     * that is not valid Base64 leaves the disk unchanged.
     */
    public static void saveBase64File(String path, byte[] array) {
        byte[] bytes = null;
        try {
            bytes = Base64.decode(array, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            // not valid Base64: nothing is written
        }
        if (bytes == null) {
            return;
        }
        // Runs only after a successful decode, so a missing file is created only when there are
        // bytes to write. isFileExists then reports the file present, and bindView stops
        // downloading for it.
        File file = new File(path);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (bytes != null) {
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                fos.write(bytes);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The stream is flushed and closed even when the write fails; a failure to create,
                // write or close the file is only printed.
                if (fos != null) {
                    try {
                        fos.flush();
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

}
