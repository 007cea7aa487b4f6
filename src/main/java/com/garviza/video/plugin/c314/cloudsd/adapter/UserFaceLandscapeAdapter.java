/*
 * Feeds a RecyclerView of recognized faces, binding one UserFaceInfo per recycled holder. bindFace
 * picks a stranger icon, a default header or a Glide-loaded photo, then restores or overrides the
 * icon's layout params and styles the body by selection. Because holders are reused, each bind
 * undoes what the previous face set: Glide requests are cleared, the "strange" view tag is
 * swapped, and the original icon params are put back. Selection changes go through
 * notifyDataSetChanged. The listener hears about the selected row when it is bound and about body
 * taps along with their face.
 */
package com.garviza.video.plugin.c314.cloudsd.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.VelravikApplication;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garviza.video.plugin.R;
import com.bumptech.glide.Glide;
import com.velravik.sdk.platform.entity.v5.UserFaceInfo;
import com.zendanor.video.view.CircleImageView;

import java.util.List;

public class UserFaceLandscapeAdapter extends RecyclerView.Adapter {

    public interface OnFaceLandscapeListener {

        /**
         * Called from bindFace for the selected position on every bind, not from a tap.
         */
        void onFaceClick(View view, int position);
        /**
         * Called on a body tap with the face captured when that row was bound.
         */
        void onFaceClickDetail(View view, int position, UserFaceInfo faceInfo);

    }

    private List<UserFaceInfo> faces;
    /**
     * -1 means no row is selected.
     */
    private int selectedPosition = -1;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFace((UserFaceLandscapeAdapter.ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFaceViewHolder(parent, viewType);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.user_face_icon)
        CircleImageView user_face_icon;
        @BindView(R.id.face_landscape_body)
        LinearLayout face_landscape_body;

        /**
         * Captured from the inflated layout before any bind, so named faces can get back the size
         * that a stranger bind replaced with wrap-content params.
         */
        final ViewGroup.LayoutParams iconLayoutParams;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            iconLayoutParams = user_face_icon.getLayoutParams();
        }
    }

    private OnFaceLandscapeListener listener;

    public UserFaceLandscapeAdapter(List<UserFaceInfo> faces) {
        // Keeps a reference to the caller's list; changes to it show only after a notify call.
        this.faces = faces;
    }

    public ViewHolder createFaceViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_face_landscape_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * 设置选中的位置
     * @param position
     */
    public void setSelectedPosition(int position) {
        // Stores the index only; rows restyle when they are next bound.
        this.selectedPosition = position;
    }

    /**
     * 选中并刷新列表
     * @param position
     */
    public void selectAndRefresh(int position) {
        // Rebinds every row, so the old selection loses its highlight and the new one reports
        // onFaceClick.
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    public void bindFace(ViewHolder holder, final int position) {
        final UserFaceInfo face = faces.get(position);
        if (!TextUtils.isEmpty(face.getUserFaceName())) {
            face.getUserFaceName();
        }
        String faceUrl = "";
        if (!TextUtils.isEmpty(face.getUserFaceName())) {
            // Named faces read the first detail of their first relation, so both lists must be
            // non-empty.
            faceUrl = face.getUserFaceRelationList().get(0)
                    .getFaceDetailList().get(0).getFaceUrl();
        }
        if (TextUtils.isEmpty(face.getUserFaceName())) {
            // Cancels a load still pending from an earlier bind; Glide keeps it in the tag, which a
            // stranger bind replaces.
            if (!"strange".equals(holder.user_face_icon.getTag())) {
                Glide.with(VelravikApplication.instance).clear(holder.user_face_icon);
            }
            holder.user_face_icon.setTag("strange");
            holder.user_face_icon.setImageResource(R.drawable.ic_scanpeople);
            LinearLayout.LayoutParams params2 =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            holder.user_face_icon.setLayoutParams(params2);
            holder.face_landscape_body.setBackgroundResource(R.drawable.black_circle_bg_xml);
        } else {
            // Glide's into() keeps its request in the view tag, so the stranger marker is removed
            // before a named bind loads into the view.
            if ("strange".equals(holder.user_face_icon.getTag())) {
                holder.user_face_icon.setTag(null);
            }
            // Without this, a holder last used for a stranger would keep the wrap-content params.
            holder.user_face_icon.setLayoutParams(holder.iconLayoutParams);
            if(faceUrl.isEmpty()){
                // Clearing stops a load from an earlier bind from replacing the default header
                // after it is set.
                Glide.with(VelravikApplication.instance).clear(holder.user_face_icon);
                holder.user_face_icon.setImageResource(R.drawable.default_header);
            }else{
                // The stored URL carries no scheme, so http is prepended.
                String iconUrl = "http://"+faceUrl;
                Glide.with(VelravikApplication.instance).load(iconUrl).into(holder.user_face_icon);
            }
        }
        if (selectedPosition == position) {
            if (TextUtils.isEmpty(face.getUserFaceName())) {
                holder.face_landscape_body.setBackgroundResource(R.drawable.blue_circle_bg_xml);
            } else {
                holder.face_landscape_body.setBackgroundResource(R.drawable.today_circle_background);
            }
            listener.onFaceClick(holder.face_landscape_body, position);
        } else {
            if (TextUtils.isEmpty(face.getUserFaceName())) {
                holder.face_landscape_body.setBackgroundResource(R.drawable.black_circle_bg_xml);
            } else {
                // 0 removes a highlight left from a row this holder showed earlier.
                holder.face_landscape_body.setBackgroundResource(0);
            }
        }

        holder.face_landscape_body.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFaceClickDetail(v, position, face);
            }
        });
    }

    @Override
    public int getItemCount() {
        return faces.size();
    }

    public void setListener(OnFaceLandscapeListener listener) {
        this.listener = listener;
    }
}
