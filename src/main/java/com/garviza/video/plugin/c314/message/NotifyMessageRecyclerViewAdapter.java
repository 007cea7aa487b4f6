/*
 * Shows a sorted list of warning messages in a RecyclerView, followed by one trailing footer row.
 * getItemCount reports the messages plus one, and getItemViewType marks only the last position as
 * the footer, so every lower position is a direct index into messages. setMessages and addMessages
 * replace or append the data. showFooter decides whether the footer's content is visible when that
 * row binds. onBindViewHolder fills each message row with its time, delete-mode control,
 * thumbnail, face label and channel number, and wires click handlers that forward to the listeners
 * set through the setters. setDeleteMode and MessageSelectionListener carry delete mode and
 * per-message selection.
 */
package com.garviza.video.plugin.c314.message;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.NonNull;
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
import com.garviza.video.plugin.message.widget.RoundImageView;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.constant.v3.message.PushMsgType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.v3.PushMsg;
import com.zendanor.video.message.MsgPicActivity;
import com.zendanor.video.message.model.Face;
import com.zendanor.video.message.model.FacesData;
import com.zendanor.video.message.model.WarningMessage;
import com.zendanor.video.thumb.BitmapCache;
import com.zendanor.video.thumb.ThumbTaskManager;
import com.zendanor.video.thumb.task.ThumbTaskInfo;
import com.google.gson.Gson;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NotifyMessageRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference from setMessages, so the caller's list is the one sorted and appended to.
     * While it is null the adapter has no rows at all, not even the footer.
     */
    private List<WarningMessage> messages;
    private Context context;
    /**
     * The single dash between date and time in this pattern is what splitDate and the day-label
     * helpers split on.
     */
    private DateFormat dateFormat;
    private LayoutInflater inflater;

    private ItemClickListener itemClickListener;
    private BitmapCache bitmapCache;
    /**
     * Controls only the footer's content visibility; the footer row itself is always counted.
     */
    private boolean showFooter = false;
    private static final int TYPE_WARNING = 0;
    private static final int TYPE_FOOTER = 1;
    private ItemLongClickListener itemLongClickListener;
    private MessageSelectionListener selectionListener;
    private boolean deleteMode = false;

    public NotifyMessageRecyclerViewAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.dateFormat = new SimpleDateFormat("yyyy/MM/dd-HH:mm", Locale.getDefault());
        this.bitmapCache = BitmapCache.getInstance(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the two types from getItemViewType reach here; any other value would return null.
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_WARNING) {
            View view = inflater.inflate(R.layout.item_notify_message_recyclerview, parent, false);
            holder = new WarningMessageViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = inflater.inflate(R.layout.footer_load_more, parent, false);
            holder = new FooterViewHolder(view);
        }
        return holder;
    }

    public synchronized List<WarningMessage> getMessages() {
        return messages;
    }

    /**
     * The list is sorted in place by WarningMessage's own ordering. The footer shows from four
     * messages on: three give false, four give true.
     */
    public synchronized void setMessages(@NonNull List<WarningMessage> messages) {
        this.messages = messages;
        Collections.sort(this.messages);
        showFooter = this.messages.size() >= 4;
        notifyDataSetChanged();
    }

    public synchronized void addMessages(@NonNull List<WarningMessage> warningMessageList) {
        if (null != this.messages) {
            // Only the new batch is sorted before it is appended, so the combined list is ordered
            // within each batch, not as a whole.
            Collections.sort(warningMessageList);
            int start = this.messages.size();
            int size = warningMessageList.size();
            this.messages.addAll(warningMessageList);
            // With 10 existing and 5 new messages, positions 10 to 14 are inserted, and the footer
            // moves from position 10 to 15.
            notifyItemRangeInserted(start, size);
            // Called after the insert so that getItemCount already includes the new messages and
            // the last position is the footer.
            setShowFooter(this.messages.size() >= 4);
        }
    }

    /**
     * Returns two parts: the day part (yyyy/MM/dd) at index 0 and the time part (HH:mm) at index
     * 1.
     */
    private String[] splitDate(long utcTime) {
        String dateTime = dateFormat.format(new Date(utcTime));
        return dateTime.split("-");
    }

    @SuppressWarnings("WeakerAccess")
    private String getDayLabel(String date) {
        // Today is formatted with the same pattern, so the comparison is plain string equality on
        // the day part.
        Date today = new Date();
        String dateToday = dateFormat.format(today);
        String todayString = dateToday.split("-")[0];
        return todayString.equals(date) ? context.getResources().getString(R.string.notify_message_today) + " " + getWeekdayName(today) : getYesterdayLabel(date);
    }

    @SuppressWarnings("WeakerAccess")
    private String getYesterdayLabel(String date) {
        Date today = new Date();
        // 1000 * 60 * 60 * 24 is 86,400,000 ms, one day, which fits in an int. Subtracting it from
        // now gives a moment on the previous calendar day.
        Date yesterday = new Date(today.getTime() - 1000 * 60 * 60 * 24);
        String yesterday24h = dateFormat.format(yesterday);
        String oneDayAgo = yesterday24h.split("-")[0];
        // A day that is neither today nor yesterday is returned as the raw yyyy/MM/dd string.
        return oneDayAgo.equals(date) ? context.getResources().getString(R.string.notify_message_yesterday) + " " + getWeekdayName(yesterday) : date;
    }

    public String getWeekdayName(Date date) {
        String weekdayName = "";
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar numbers days from 1 for Sunday to 7 for Saturday. At most one branch below
        // matches, so the result is one localized name.
        int dayIndex = calendar.get(Calendar.DAY_OF_WEEK);
        if (dayIndex == 1) {
            weekdayName += context.getResources().getString(R.string.sunday);
        }
        if (dayIndex == 2) {
            weekdayName += context.getResources().getString(R.string.monday);
        }
        if (dayIndex == 3) {
            weekdayName += context.getResources().getString(R.string.tuesday);
        }
        if (dayIndex == 4) {
            weekdayName += context.getResources().getString(R.string.wednesday);
        }
        if (dayIndex == 5) {
            weekdayName += context.getResources().getString(R.string.thursday);
        }
        if (dayIndex == 6) {
            weekdayName += context.getResources().getString(R.string.friday);
        }
        if (dayIndex == 7) {
            weekdayName += context.getResources().getString(R.string.saturday);
        }
        return weekdayName;
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
        // The footer is always the last row, so this rebinds just the footer to apply the new
        // visibility.
        notifyItemChanged(getItemCount() - 1);
    }

    @SuppressWarnings("unused")
    public boolean isShowFooter() {
        return showFooter;
    }

    /**
     * The position must be a message index, not the footer's. With no messages the label is the
     * empty string.
     */
    public String getItemDateLabel(int position) {
        return (messages != null && messages.size() > 0) ? getDayLabel(splitDate(messages.get(position).getUtcTime())[0]) : "";
    }

    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
        // Rebinds every row so that each one shows or hides its delete control.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof WarningMessageViewHolder) {
            final WarningMessageViewHolder warningMessageHolder = (WarningMessageViewHolder) holder;
            final WarningMessage message = messages.get(position);
            final PushMsgType msgType = message.getPushMsg().getMsgType();//记录消息类型
            // Holders are recycled, so the face label and edit icon are hidden first. bindFace
            // shows them again only for face-detection rows.
            warningMessageHolder.tvStrager.setVisibility(View.GONE);
            warningMessageHolder.ivFaceEdit.setVisibility(View.GONE);
            if (message.isCloudOpened()) {
                warningMessageHolder.ivTriangle.setVisibility(View.VISIBLE);
            } else {
                warningMessageHolder.ivTriangle.setVisibility(View.GONE);
            }

            String[] dateWithinTwoParts = splitDate(message.getUtcTime());
            warningMessageHolder.tvTime.setText(dateWithinTwoParts[1]);
            if (deleteMode) {
                warningMessageHolder.ivDelectMsgRl.setVisibility(View.VISIBLE);
            } else {
                warningMessageHolder.ivDelectMsgRl.setVisibility(View.GONE);
            }

            //判断当前Item是否被选中
            if (message.isSelected()) {
                warningMessageHolder.ivDelectMsg.setSelected(true);
            } else {
                warningMessageHolder.ivDelectMsg.setSelected(false);
            }

            warningMessageHolder.tvTitle.setText(message.getMsgTitle());
            warningMessageHolder.ivIcon.setImageDrawable(message.getMsgIcon());
            //设置默认封面
            warningMessageHolder.ivThumb.setImageResource(R.drawable.c314_icon);
            // The push id is stored on the body view. The stranger-label click reads it back, and
            // for face rows it is replaced further down by the face image id.
            warningMessageHolder.rlBody.setTag(message.getPushMsg().getPushId());

            //长按添加了一个item点击事件
            warningMessageHolder.rlBody.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    itemLongClickListener.onItemLongClick(view, position);
                    return true;
                }
            });
            //点击删除图标
            warningMessageHolder.ivDelectMsgRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The view's selected state decides the direction. The message flag and the
                    // view are then flipped together, so both agree on the next bind.
                    if (view.isSelected()) {
                        selectionListener.onDeselected(messages.get(position));
                        message.setSelected(false);
                        view.setSelected(false);
                    } else {
                        selectionListener.onSelected(messages.get(position));
                        message.setSelected(true);
                        view.setSelected(true);
                    }
                }
            });
            // Only this branch installs the thumbnail, face and body click handlers and loads the
            // thumbnail. Without an item listener the row keeps the default cover.
            if (itemClickListener != null) {
                //点击view事件
                warningMessageHolder.ivThumb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cloud-enabled messages go to the listener with no face. Otherwise the
                        // picture screen opens for the push id.
                        if (message.isCloudOpened()) {
                            itemClickListener.onItemClick(view, position, message.getDeviceId(), message.getPushMsg().getChannel(), message.isCloudOpened(), message.getPushMsg(), null);
                        } else {
                            MsgPicActivity.launch(context, message.getPushMsg().getPushId(), false);
                        }
                    }
                });
                warningMessageHolder.tvStrager.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (msgType == PushMsgType.FACE_DETECT) {
                            WarningMessage warningMessage = messages.get(position);
                            String body = warningMessage.getPushMsg().getMsgBody();
                            // The message body is parsed as JSON into FacesData.
                            FacesData facesData = new Gson().fromJson(body, FacesData.class);
                            List<Face> faces = facesData.getFaces();
                            final String pushId = (String) warningMessageHolder.rlBody.getTag();
                            // The name is looked up by the body tag. For face rows this is the
                            // face image id, which is the key bindFace also uses.
                            String user = VelravikApplication.faceUserNames.get(pushId);
                            // With no stored name, the first face is passed so the listener can
                            // act on that unnamed face. A named face passes null.
                            if (TextUtils.isEmpty(user)) {//陌生人
                                itemClickListener.onItemClick(view, position, warningMessage.getDeviceId(), warningMessage.getPushMsg().getChannel(), warningMessage.isCloudOpened(), warningMessage.getPushMsg(), faces.get(0));
                            } else {//有备注
                                itemClickListener.onItemClick(view, position, warningMessage.getDeviceId(), warningMessage.getPushMsg().getChannel(), warningMessage.isCloudOpened(), warningMessage.getPushMsg(), null);
                            }
                        }
                    }
                });
                warningMessageHolder.ivFaceEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (msgType == PushMsgType.FACE_DETECT) {
                            WarningMessage warningMessage = messages.get(position);
                            String body = warningMessage.getPushMsg().getMsgBody();
                            FacesData facesData = new Gson().fromJson(body, FacesData.class);
                            List<Face> faces = facesData.getFaces();
                            final String pushId = (String) warningMessageHolder.rlBody.getTag();
                            // The edit icon always passes the first face, whether or not a name is
                            // stored.
                            itemClickListener.onItemClick(view, position, warningMessage.getDeviceId(), warningMessage.getPushMsg().getChannel(), warningMessage.isCloudOpened(), warningMessage.getPushMsg(), faces.get(0));
                        }
                    }
                });
                warningMessageHolder.rlBody.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (message.isCloudOpened()) {
                            itemClickListener.onItemClick(view, position, message.getDeviceId(), message.getPushMsg().getChannel(), message.isCloudOpened(), message.getPushMsg(), null);
                        } else {
                            MsgPicActivity.launch(context, message.getPushMsg().getPushId(), false);
                        }
                    }
                });
                warningMessageHolder.ivThumb.setTag(message.getPushMsg().getAttPath());
                if (msgType == PushMsgType.FACE_DETECT) {
                    // The body is parsed again here on each bind to decide whether to show the
                    // face label.
                    FacesData facesData = new Gson().fromJson(message.getPushMsg().getMsgBody(), FacesData.class);
                    List<Integer> extraTypes = facesData.getExtra_types();
                    // Only the first extra type is read. It defaults to 0 when the list is missing
                    // or empty, and the face label appears only for 1.
                    int extraType = 0;
                    if (null != extraTypes && !extraTypes.isEmpty()) {
                        extraType = extraTypes.get(0);
                    }
                    List<Face> faces = facesData.getFaces();
                    // The label is shown only for extra type 1 with a face list present, and only
                    // the first face is used.
                    if (null != faces && extraType == 1) {
                        bindFace(warningMessageHolder, faces.get(0));
                        warningMessageHolder.ivThumb.setVisibility(View.VISIBLE);
                        warningMessageHolder.rlBody.setTag(faces.get(0).getFace_image_id());
                    }
                }
                // On a cache hit for the push id the bitmap replaces the default cover now. On a
                // miss a thumbnail task is queued with the current time, and the default cover
                // stays for this bind.
                if (message.getPushMsg().getAttPath().equals(warningMessageHolder.ivThumb.getTag())) {
                    warningMessageHolder.tvContent.setText(message.getMsgTitle());
                    Bitmap bitmap = bitmapCache.getBitmap(message.getPushMsg().getPushId());
                    if (bitmap != null) {
                        warningMessageHolder.ivThumb.setImageBitmap(bitmap);
                    } else {
                        ThumbTaskManager.getInstance().enqueue(new ThumbTaskInfo(message.getPushMsg().getPushId(), System.currentTimeMillis(), message.getPushMsg()));
                    }
                }
            } else {
                // Removes a body click handler left from an earlier bind while a listener was set.
                warningMessageHolder.rlBody.setOnClickListener(null);
            }
            Device device = DeviceCache.getInstance().getDevice(message.getDeviceId());
            // The channel number is shown only for devices whose product types include NVR or DVR.
            // A device missing from the cache hides it.
            if (device != null && (device.getProductTypes().contains(ProductType.NVR) || device.getProductTypes().contains(ProductType.DVR))) {
                warningMessageHolder.tvChannel.setVisibility(View.VISIBLE);
                warningMessageHolder.tvChannel.setText(context.getString(R.string.channel_no, message.getPushMsg().getChannel()));
            } else {
                warningMessageHolder.tvChannel.setVisibility(View.GONE);
            }
        } else if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).root.setVisibility(showFooter ? View.VISIBLE : View.GONE);
        }
    }


    /**
     * The stored name overrides the face's own user name whenever the face image id is non-empty.
     * If that lookup finds nothing, the name becomes empty and the row shows the stranger text
     * with the edit icon. A known name uses one text color and leaves the edit icon hidden. A null
     * face shows both views without changing their text.
     */
    private void bindFace(WarningMessageViewHolder holder, Face face) {
        String key = "";
        String name = "";
        if (null != face) {
            key = face.getFace_image_id();
            name = face.getFaceUser().getFace_user_name();
            if (!TextUtils.isEmpty(key)) {
                name = VelravikApplication.faceUserNames.get(key);
            }
            if (!TextUtils.isEmpty(name)) {
                holder.tvStrager.setVisibility(View.VISIBLE);
                holder.tvStrager.setText(name + "");
                holder.tvStrager.setTextColor(Color.parseColor("#1a1a1a"));
            } else {
                holder.tvStrager.setText(context.getString(R.string.stranger_face) + "");
                holder.tvStrager.setVisibility(View.VISIBLE);
                holder.ivFaceEdit.setVisibility(View.VISIBLE);
                holder.tvStrager.setTextColor(Color.parseColor("#007dff"));
            }
        } else {
            holder.tvStrager.setVisibility(View.VISIBLE);
            holder.ivFaceEdit.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // An empty list still yields one row, the footer. Only a null list yields zero.
        return messages != null ? messages.size() + 1 : 0;//拿到最后一项底部加载更多
    }

    @Override
    public int getItemViewType(int position) {
        // With five messages the count is six, so position 5 is the footer and positions 0 to 4
        // are messages.
        return (position + 1) == getItemCount() ? TYPE_FOOTER : TYPE_WARNING;
    }

    /**
     * ButterKnife.bind fills the annotated fields through the generated FooterViewHolder binding
     * class.
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_footer_load_more)
        TextView tvLoadMore;
        @BindView(R.id.footer_load_more)
        RelativeLayout root;

        public FooterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Fields are package-visible so that the generated binding class can assign them directly.
     */
    public static final class WarningMessageViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_item_msg_icon)
        ImageView ivIcon;
        @BindView(R.id.tv_item_msg_title)
        TextView tvTitle;
        @BindView(R.id.tv_face_strager)
        TextView tvStrager;
        @BindView(R.id.iv_face_edit)
        ImageView ivFaceEdit;
        @BindView(R.id.tv_item_msg_content)
        TextView tvContent;
        @BindView(R.id.iv_item_snapshot)
        RoundImageView ivThumb;
        @BindView(R.id.iv_item_triangle)
        RoundImageView ivTriangle;
        @BindView(R.id.rl_item_body)
        RelativeLayout rlBody;
        @BindView(R.id.tv_item_time)
        TextView tvTime;
        @BindView(R.id.tv_channel)
        TextView tvChannel;
        @BindView(R.id.iv_item_del_msg)
        ImageView ivDelectMsg;
        @BindView(R.id.iv_item_del_msg_rl)
        RelativeLayout ivDelectMsgRl;

        public WarningMessageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * onBindViewHolder reads this at bind time, so rows bound before it is set stay without click
     * handlers until they are bound again.
     */
    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemLongClickListener(ItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    public void setSelectionListener(MessageSelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public interface ItemClickListener {
        /**
         * The face is non-null only when the click comes from the face label or the edit icon.
         */
        void onItemClick(View view, int position, String deviceId, int channelId, boolean isCloudOpened, PushMsg pushMsg, Face face);
    }

    /**
     * 长按Item
     */
    public interface ItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    /**
     * 每一条消息的选中状态
     */
    public interface MessageSelectionListener {
        void onSelected(WarningMessage message);// 被选中

        void onDeselected(WarningMessage message);//取消选中
    }
}
