/*
 * Shows face records in a RecyclerView, one row per UserFaceInfo, with a name, a circular face
 * image and an optional next-arrow. Callers hand over the data through setFaceList, which redraws
 * every row. onCreateViewHolder inflates a row and onBindViewHolder fills it, loading the first
 * picture of the record's first relation with Glide or falling back to a default drawable. A tap
 * on a row body goes to the ItemClickListener with the position and its record, so that listener
 * must be set before rows are tapped.
 */
package com.garviza.video.plugin.c314.setting.face_manage;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garviza.video.plugin.R;
import com.bumptech.glide.Glide;
import com.velravik.sdk.platform.entity.v5.UserFaceInfo;
import com.velravik.sdk.utils.LogUtil;
import com.zendanor.video.view.CircleImageView;

import java.util.List;

public class FaceUserListAdapter extends RecyclerView.Adapter<FaceUserListAdapter.FaceViewHolder> {

    /**
     * Backing list. It stays null until setFaceList is called, and getItemCount treats null as
     * zero rows.
     */
    private List<UserFaceInfo> faceList;

    private LayoutInflater inflater;
    private ItemClickListener itemClickListener;

    private ItemOperateListener itemOperateListener;

    private Context context;

    /**
     * Read on every bind, so a change only affects rows bound after it, unless the caller also
     * triggers a redraw.
     */
    private boolean arrowVisible = true;

    protected boolean selectionMode = false;

    public FaceUserListAdapter(Context context) {

        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public List<UserFaceInfo> getFaceList() {
        return faceList;
    }

    public interface ItemClickListener {

        void onItemClick(View view, int position, UserFaceInfo userFaceInfo);
    }

    public interface ItemOperateListener {

        void onItemOperate(View view, int position);
    }

    @Override
    public FaceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createFaceViewHolder(parent, viewType);
    }

    public FaceViewHolder createFaceViewHolder(ViewGroup parent, int viewType) {

        View holderView = inflater.inflate(R.layout.item_face_user_list_recyclerview, parent, false);
        return new FaceViewHolder(holderView);
    }

    public void setSelectionMode(boolean selectionMode) {

        this.selectionMode = selectionMode;
    }

    @Override
    public void onBindViewHolder(FaceViewHolder holder, int position) {

        bindFaceViewHolder(holder, position);
    }

    /**
     * Expects each record to have at least one relation entry, because the picture is always taken
     * from the first relation's detail list.
     */
    public void bindFaceViewHolder(final FaceViewHolder holder, final int position) {

        if(isArrowVisible()){
            holder.tvNextArrow.setVisibility(View.VISIBLE);
        } else {
            holder.tvNextArrow.setVisibility(View.GONE);
        }

        UserFaceInfo userFaceInfo = faceList.get(position);
        final String faceName = userFaceInfo.getUserFaceName();
        // A null or empty name is shown as a fixed placeholder label instead.
        String name = TextUtils.isEmpty(faceName)? "陌生人" : faceName;
        holder.tv_faceName.setText(name);
        String faceUrl = "";
        List<UserFaceInfo.FaceDetail> faceDetailList = userFaceInfo.getUserFaceRelationList().get(0).getFaceDetailList();

        if(!faceDetailList.isEmpty()) {
            faceUrl = faceDetailList.get(0).getFaceUrl();
        }

        if (faceUrl.isEmpty()) {
            holder.iv_face.setImageResource(R.drawable.default_header);
        } else {

            String path = "http://" + faceUrl;
            LogUtil.e("WarnMsgTypeAdapter", "path: " + path);
            Glide.with(context)
                    .load(path)
                    .into(holder.iv_face);
        }

        // The listener keeps the position it was bound with and reads the record from faceList at
        // click time, so it gets whatever the current list holds at that index.
        holder.rl_body.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(v, position, faceList.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {

        return faceList == null ? 0 : faceList.size();
    }

    /**
     * Stores the caller's list reference as is and redraws every row. The synchronized keyword
     * only covers this setter.
     */
    public synchronized void setFaceList(@NonNull List<UserFaceInfo> faceList) {

        this.faceList = faceList;
        notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {

        this.itemClickListener = itemClickListener;
    }

    public void setItemOperateListener(ItemOperateListener itemOperateListener) {

        this.itemOperateListener = itemOperateListener;
    }

    public boolean isArrowVisible() {
        return arrowVisible;
    }

    public void setArrowVisible(boolean arrowVisible) {
        this.arrowVisible = arrowVisible;
    }

    /**
     * Row holder. The generated binding class fills its package-private fields when the
     * constructor calls ButterKnife.bind.
     */
    public static final class FaceViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_face)
        CircleImageView iv_face;
        @BindView(R.id.tv_faceuser_name)
        TextView tv_faceName;
        @BindView(R.id.rl_body)
        RelativeLayout rl_body;
        @BindView(R.id.ll_delete)
        LinearLayout ll_delete;
        @BindView(R.id.txt_arrow_next)
        TextView tvNextArrow;

        public FaceViewHolder(View itemView) {

            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }
}
