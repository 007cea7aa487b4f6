/*
 * Shows a list of notification-message choices, each row either a push-message type or a
 * recognized face taken from WarnMsgData. onCreateViewHolder sizes each row by showText. bindItem
 * toggles the label, marks the selected row by calling setSelected on three views, then fills the
 * icon from the row's type. setSelectedPosition and setShowText both trigger a full rebind. Row
 * taps go to OnWarnMsgClickListener with the bound position.
 */
package com.garviza.video.plugin.c314.cloudsd.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.VelravikApplication;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garviza.video.plugin.R;
import com.garviza.video.plugin.c314.cloudsd.model.WarnMsgData;
import com.bumptech.glide.Glide;
import com.velravik.sdk.platform.constant.v3.message.PushMsgType;
import com.velravik.sdk.platform.entity.v5.UserFaceInfo;
import com.velravik.player.DisplayUtil;
import com.zendanor.video.view.CircleImageView;

import java.util.List;

/**
 * @description 通知消息
 */
public class WarnMsgTypeAdapter extends RecyclerView.Adapter {

    public interface OnWarnMsgClickListener {

        /**
         * Receives the tapped row container and the position captured when the row was bound.
         */
        void onItemClick(View view, int position);

    }

    View itemView;
    private List<WarnMsgData> items;
    /**
     * Controls both the label visibility in bindItem and the row width chosen when a holder is
     * created.
     */
    private boolean showText;
    private int spanCount;
    private LayoutInflater inflater;
    private Context context;
    /**
     * -1 means nothing is selected.
     */
    private int selectedPosition = -1;
    private OnWarnMsgClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public WarnMsgTypeAdapter(Context context, List<WarnMsgData> items, int spanCount) {
        this.context = context;
        this.items = items;
        // appContext holds the same Context as context and is used only for the stranger string.
        this.appContext=context;
        this.spanCount = spanCount;
        this.inflater = LayoutInflater.from(context);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Rebinding all rows moves the selected state off the old row as well as onto the new one.
        notifyDataSetChanged();
    }

    public boolean isShowText() {
        return showText;
    }

    public void setShowText(boolean showText) {
        this.showText = showText;
        // The rebind updates label visibility; row widths were fixed when their holders were
        // created.
        notifyDataSetChanged();
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.item_warn_msg_type_layout, parent,
                false);
        // With labels shown, each row gets a third of the screen width, for example 360 px on a
        // 1080 px screen, so three rows fill it; otherwise rows wrap their content.
        if (showText) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            int screenWidth = DisplayUtil.getScreenWidth(VelravikApplication.instance);
            lp.width = screenWidth / 3;
        } else {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        return new ViewHolder(view);
    }

    private Context appContext;
    public void bindItem(final ViewHolder holder, final int position) {
        WarnMsgData data = items.get(position);
        // GONE rather than INVISIBLE, so a hidden label takes no space in a wrap-content row.
        holder.tvWarnMsg.setVisibility(showText ? View.VISIBLE : View.GONE);

        if (position == selectedPosition) {
            // Setting the selected state on the container, icon and label lets their selector
            // resources show the highlight.
            holder.rlWarnMsg.setSelected(true);
            holder.imgWarnMsgType.setSelected(true);
            holder.tvWarnMsg.setSelected(true);
        } else {
            holder.rlWarnMsg.setSelected(false);
            holder.imgWarnMsgType.setSelected(false);
            holder.tvWarnMsg.setSelected(false);
        }
        // Type 0 rows show a message-type icon and label; type 1 rows show a face.
        if (data.getType() == 0) {
            holder.iv_face.setVisibility(View.GONE);
            holder.imgWarnMsgType.setVisibility(View.VISIBLE);
            PushMsgType type = data.getPushMsgType();
            // Each push type maps to its own selector icon and label string.
            if (type == PushMsgType.ALL) {
                holder.imgWarnMsgType.setImageResource(R.drawable.warn_all_selector);
                holder.tvWarnMsg.setText(R.string.message_filtrate_tag_all);
            } else if(type == PushMsgType.VOICEDET_BABYCRY){
                holder.imgWarnMsgType.setImageResource(R.drawable.warn_baby_cry_selector);
                holder.tvWarnMsg.setText(R.string.babycry);
            } else if (type == PushMsgType.MOTION) {
                holder.imgWarnMsgType.setImageResource(R.drawable.warn_move_selector);
                holder.tvWarnMsg.setText(R.string.warn_message_motion);


            } else if (type == PushMsgType.SOUND) {
                holder.imgWarnMsgType.setImageResource(R.drawable.warn_sound_selector);
                holder.tvWarnMsg.setText(R.string.sound_detect);


            } else if (type == PushMsgType.CALL) {
                holder.imgWarnMsgType.setImageResource(R.drawable.warn_call_selector);
                holder.tvWarnMsg.setText(R.string.warn_message_call);

            } else if (type == PushMsgType.HUMAN_DETECTG) {
                holder.imgWarnMsgType.setImageResource(R.drawable.warn_people_selector);
                holder.tvWarnMsg.setText(R.string.human_move_switch);
            }
        } else if (data.getType() == 1) {
            final UserFaceInfo face = data.getFaceInfo();
            // An empty face name marks a stranger, which is labelled with the stranger string and
            // shown with the stranger icon instead of a photo.
            final String name = TextUtils.isEmpty(face.getUserFaceName()) ?
                    appContext.getResources().getString(R.string.stranger) : face.getUserFaceName();
            String faceUrl = "";
            if (!TextUtils.isEmpty(face.getUserFaceName())) {
                // Any named face needs at least one relation holding at least one detail.
                faceUrl = face.getUserFaceRelationList().get(0)
                        .getFaceDetailList().get(0).getFaceUrl();
            }

            holder.tvWarnMsg.setText(name);

            if (TextUtils.isEmpty(face.getUserFaceName())) {
                holder.iv_face.setVisibility(View.GONE);
                holder.imgWarnMsgType.setVisibility(View.VISIBLE);
                    holder.imgWarnMsgType.setImageResource(R.drawable.warn_stranger_selector);
            } else {
                // Named faces swap visibility so the circular face image replaces the type icon.
                holder.iv_face.setVisibility(View.VISIBLE);
                holder.imgWarnMsgType.setVisibility(View.GONE);

                if(faceUrl.isEmpty()){
                    holder.iv_face.setImageResource(R.drawable.default_header);
                }else{
                    // The stored URL has no scheme, so http is prepended before loading.
                    String iconUrl = "http://"+faceUrl;
                    Glide.with(context).load(iconUrl).into(holder.iv_face);
                }
            }
        }


        // position is captured at bind time and renewed on every rebind.
        holder.rlWarnMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setListener(OnWarnMsgClickListener listener) {
        this.listener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rl_body_msg)
        RelativeLayout rlBodyMsg;
        @BindView(R.id.rl_warn_msg)
        RelativeLayout rlWarnMsg;
        @BindView(R.id.img_warn_msg_type)
        ImageView imgWarnMsgType;
        @BindView(R.id.tv_warn_msg_type)
        TextView tvWarnMsg;
        @BindView(R.id.iv_face)
        CircleImageView iv_face;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
