/*
 * Backs a grid of recognized faces, building each cell once and caching it by position instead of
 * recycling convertView. setFaces replaces the list and empties that cache. getView inflates and
 * binds a cell on its first request, and on every call it reapplies the selection background and
 * selected state. selectAndRefresh moves the selection by calling getView directly on the old and
 * new cached cells, so the whole grid does not need a refresh. A registered OnFaceGridListener
 * hears both taps on a cell body and each time the selected cell is styled.
 */
package com.garviza.video.plugin.c314.cloudsd.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.VelravikApplication;

import com.garviza.video.plugin.R;
import com.bumptech.glide.Glide;
import com.velravik.sdk.platform.entity.v5.UserFaceInfo;
import com.zendanor.video.view.CircleImageView;

import java.util.List;

/**
 * @description 点击人形
 */
public class UserFaceGridAdapter extends BaseAdapter {

    /**
     * Callbacks receive the tapped or selected body view, its position and that cell's name label.
     */
    public interface OnFaceGridListener {

        void onFaceClick(View view, int position, TextView textView);
        /**
         * Called from getView whenever the selected position is bound, so one selection can report
         * it repeatedly, including during ordinary layout passes.
         */
        void onFaceSelected(View view, int position, TextView textView);

    }

    private List<UserFaceInfo> faces;
    /**
     * One slot per face. A non-null entry is the view already built for that position and is
     * returned as is, so a face's name and image change only after setFaces rebuilds the array.
     */
    private View[] itemViews;
    private Context context;
    private LayoutInflater inflater;
    /**
     * -1 means no cell is selected.
     */
    private int selectedPosition = -1;

    private OnFaceGridListener listener;

    public UserFaceGridAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Must run before the grid asks for the count, since faces starts null. The old cached views
     * are discarded and each cell is rebuilt on its next getView.
     */
    public synchronized void setFaces(@NonNull List<UserFaceInfo> faces) {
        this.faces = faces;
        itemViews = new View[this.faces.size()];
        notifyDataSetChanged();
    }

    /**
     * 设置选中的位置
     * @param position
     */
    public void setSelectedPosition(int position) {
        // Only stores the index; visible cells keep their old styling until getView runs again for
        // them.
        this.selectedPosition = position;
    }

    /**
     * 选中并刷新列表
     * @param position
     */
    public void selectAndRefresh(int position) {
        // Example: with 2 selected, selectAndRefresh(5) restyles cell 2 as unselected, then styles
        // cell 5 as selected and reports it to onFaceSelected. selectAndRefresh(2) would restyle
        // only cell 2. position must be a valid index into the cache.
        int oldPosition = this.selectedPosition;
        this.selectedPosition = position;
        if (oldPosition >= 0 && oldPosition != position && oldPosition < itemViews.length
                && itemViews[oldPosition] != null) {
            getView(oldPosition, itemViews[oldPosition], null);
        }
        getView(position, itemViews[position], null);
    }

    public List<UserFaceInfo> getFaces() {
        return faces;
    }

    @Override
    public int getCount() {
        return faces.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the UserFaceInfo; use getFaces().get(position)
        // for the data.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GridViewHolder holder = null;
        // convertView and parent are not used; the cache array alone decides whether to inflate.
        if (itemViews[position] == null) {
            holder = new GridViewHolder();
            itemViews[position] = LayoutInflater.from(this.context).inflate(R.layout.item_face_user_grid_view, null);
            holder.faceImage = (CircleImageView) itemViews[position].findViewById(R.id.iv_face);
            holder.nameText = (TextView) itemViews[position].findViewById(R.id.tv_faceuser_name);
            holder.bodyLayout = (LinearLayout) itemViews[position].findViewById(R.id.rl_body);

            final UserFaceInfo face = faces.get(position);
            // An empty face name marks a stranger, labelled with the stranger string.
            final String name = TextUtils.isEmpty(face.getUserFaceName()) ? context.getResources().getString(R.string.stranger)
                    : face.getUserFaceName();
            String faceUrl = "";
            if (!TextUtils.isEmpty(face.getUserFaceName())) {
                // Named faces take the first detail URL of their first relation, so both lists
                // must hold at least one entry.
                faceUrl = face.getUserFaceRelationList().get(0)
                        .getFaceDetailList().get(0).getFaceUrl();
            }

            holder.nameText.setText(name);

            if (TextUtils.isEmpty(face.getUserFaceName())) {
                holder.faceImage.setImageResource(R.drawable.ic_scanpeople);
                // Wrap-content params replace the layout's icon size so the scan icon is measured
                // at its own size.
                LinearLayout.LayoutParams params2 =
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                holder.faceImage.setLayoutParams(params2);
                holder.bodyLayout.setBackgroundResource(R.drawable.black_circle_bg_xml);
            } else {
                if(faceUrl.isEmpty()){
                    holder.faceImage.setImageResource(R.drawable.default_header);
                }else{
                    // The stored URL has no scheme, so http is prepended before Glide loads it.
                    String iconUrl = "http://"+faceUrl;
                    Glide.with(VelravikApplication.instance).load(iconUrl).into(holder.faceImage);
                }
            }
            final TextView nameText = holder.nameText;
            holder.bodyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onFaceClick(v, position, nameText);
                }
            });
            itemViews[position].setTag(holder); //通过setTag将GridViewHolder对象绑定到itemView
        } else {
            //如果有缓存的itemView则直接读取GridViewHolder对象
            holder = (GridViewHolder) itemViews[position].getTag();
        }
        if (selectedPosition == position) {
            // A cached cell no longer holds its face, so a stranger is detected from the label
            // text, compared to the stranger string while ignoring case.
            if (context.getResources().getString(R.string.stranger).equalsIgnoreCase(holder.nameText.getText().toString())) {
                holder.bodyLayout.setBackgroundResource(R.drawable.blue_circle_bg_xml);
            } else {
                holder.bodyLayout.setBackgroundResource(R.drawable.today_circle_background);
            }
            holder.nameText.setSelected(true);
            listener.onFaceSelected(holder.bodyLayout, position, holder.nameText);
        } else {
            if (context.getResources().getString(R.string.stranger).equalsIgnoreCase(holder.nameText.getText().toString())) {
                holder.bodyLayout.setBackgroundResource(R.drawable.black_circle_bg_xml);
            } else {
                // Resource 0 removes any background left from an earlier selection.
                holder.bodyLayout.setBackgroundResource(0);
            }
            holder.nameText.setSelected(false);
        }
        return itemViews[position];
    }

    /**
     * 条目控件缓存
     */
    class GridViewHolder {
        CircleImageView faceImage;
        TextView nameText;
        LinearLayout bodyLayout;
    }

    /**
     * Set this before the selected cell is bound or any body is tapped, because both paths call
     * the listener unconditionally.
     */
    public void setListener(OnFaceGridListener listener) {
        this.listener = listener;
    }


}
