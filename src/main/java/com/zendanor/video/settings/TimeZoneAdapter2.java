/*
 * Adapts a list of strings to rows that each show the text and a check icon, with the icon visible
 * only on the selected row. The adapter is also the click listener for every row's text: a click
 * makes that row selected, reports the item and its index to the OnSettingActionListener, and
 * redraws the list. selectedPosition is the one piece of state that getView, onClick and
 * setSelectedPosition share.
 */
package com.zendanor.video.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garviza.video.plugin.R;

import java.util.List;

public class TimeZoneAdapter2 extends BaseAdapter implements View.OnClickListener {

    private Context context;

    private int selectedPosition;   // 选中的位置

    private List<String> items;

    /**
     * May be null; onClick then only updates the selection and redraws.
     */
    private final OnSettingActionListener listener;

    public TimeZoneAdapter2(Context context, List<String> items, int selectedPosition, OnSettingActionListener listener) {
        this.context = context;
        this.selectedPosition = selectedPosition;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.time_zone_list, null);
            ViewHolder holder = new ViewHolder(convertView);
            // The listener is attached only when a row view is first inflated; recycled views keep
            // it, and only their position tag changes.
            attachClickListener(holder, position);
            convertView.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();

        holder.textView.setText(items.get(position));
        // Only the row whose index equals selectedPosition shows the check; INVISIBLE keeps the
        // icon's space, so the row text does not shift.
        if (selectedPosition == position) {
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            holder.checkIcon.setVisibility(View.INVISIBLE);
        }
        // The tag is rewritten on every bind because recycled views are reused for other
        // positions; without it a click would report the position the view was first created for.
        holder.textView.setTag(position);

        return convertView;
    }

    private void attachClickListener(final ViewHolder holder, int position) {
        holder.textView.setOnClickListener(this);
        holder.textView.setTag(position);

    }

    @Override
    public void onClick(View v) {
        // The tag holds the index of the row currently bound to this view, as set in getView.
        int position = (Integer) v.getTag();
        selectedPosition = position;
        if (listener != null) {
            listener.onSettingAction(v, items.get(position), position);
        }
        // Redraws the rows so the check moves from the previous selection to the clicked one.
        notifyDataSetChanged();
    }


    class ViewHolder {
        public ViewHolder(View v) {
            textView = (TextView) v.findViewById(R.id.time_zone_list_tv);
            checkIcon = (ImageView) v.findViewById(R.id.time_zone_list_iv);

        }
        TextView textView;
        ImageView checkIcon;

    }

    /**
     * Moves the check from outside the list without calling the OnSettingActionListener.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }
}
