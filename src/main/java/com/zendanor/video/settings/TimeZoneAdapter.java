/*
 * List adapter that shows strings with a check icon and lets the user select several of them.
 * Selection is stored as item positions in the list passed to the constructor. That list is kept,
 * not copied, so the caller sees every change. Tapping a row's label toggles its position, and
 * selectItem only adds one. Both call notifyDataSetChanged so that getView redraws the icons.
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

import java.util.ArrayList;
import java.util.List;

public class TimeZoneAdapter extends BaseAdapter implements View.OnClickListener{

    private Context context;
    private List<String> items;
    /**
     * Positions into items, shared with the constructor's caller and kept in the order they were
     * selected.
     */
    private List<Integer> selectedPositions;


    public TimeZoneAdapter(Context context,List<String> items,List<Integer> selectedPositions) {
        this.context = context;
        this.selectedPositions = selectedPositions;
        this.items = items;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.time_zone_list, null);
            ViewHolder viewHolder = new ViewHolder(convertView);
            // The listener is attached only when a row is inflated, and recycled rows keep it.
            bindClickListener(viewHolder,position);

            convertView.setTag(viewHolder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.label.setText(items.get(position));

        // The icon becomes INVISIBLE rather than GONE, so the row keeps its layout.
        if(selectedPositions.contains(position)) {
            holder.checkIcon.setVisibility(View.VISIBLE);
        }else {
            holder.checkIcon.setVisibility(View.INVISIBLE);
        }

        // A recycled row must get its current position here, otherwise onClick would toggle the
        // position it was inflated for.
        holder.label.setTag(position);
        return convertView;
    }

    private void bindClickListener(ViewHolder viewHolder,int position) {
        viewHolder.label.setOnClickListener(this);
        viewHolder.label.setTag(position);
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        if(!selectedPositions.contains(position)) {
            selectedPositions.add(position);
        }else {
            for (int i = 0; i < selectedPositions.size(); i++) {
                if(selectedPositions.get(i) == position) {
                    // Here i is an int, so this removes by index, not by value.
                    selectedPositions.remove(i);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Adding a position that is already selected changes nothing, but the list still redraws.
     */
    public void selectItem(int pos) {
        if(!selectedPositions.contains(pos)) {
            selectedPositions.add(pos);
        }
        notifyDataSetChanged();
    }

    public List<Integer> getSelectedPositions() {
        // Returns the shared list itself, so changes made through it affect the adapter.
        return selectedPositions;
    }

    /**
     * Maps the positions to strings in selection order; a null or empty selection gives an empty
     * list.
     */
    public List<String> getSelectedItems(){
        List<String> selectedItems = new ArrayList<>();
        if (selectedPositions != null && !selectedPositions.isEmpty()){
            for(Integer i : selectedPositions){
                selectedItems.add(items.get(i));
            }
        }
        return selectedItems;
    }


    class ViewHolder {

        TextView label;
        ImageView checkIcon;

        public ViewHolder(View view) {
            label = (TextView) view.findViewById(R.id.time_zone_list_tv);
            checkIcon = (ImageView) view.findViewById(R.id.time_zone_list_iv);
        }
    }
}
