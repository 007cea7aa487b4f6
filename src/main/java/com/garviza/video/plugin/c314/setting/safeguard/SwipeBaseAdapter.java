/*
 * Base class for list adapters whose rows can be swiped open, tying BaseAdapter to the swipe
 * library's item manager. getView is fixed: it creates the row, registers it with swipeHelper, and
 * then lets the subclass fill it. The open, close and mode methods forward to swipeHelper.
 */
package com.garviza.video.plugin.c314.setting.safeguard;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.implments.SwipeItemMangerImpl;
import com.daimajia.swipe.interfaces.SwipeAdapterInterface;
import com.daimajia.swipe.interfaces.SwipeItemMangerInterface;
import com.daimajia.swipe.util.Attributes;

import java.util.List;

public abstract class SwipeBaseAdapter extends BaseAdapter
        implements SwipeAdapterInterface, SwipeItemMangerInterface {

    /**
     * Built with this adapter, so it can ask getSwipeLayoutResourceId which view in each row is
     * the swipe layout.
     */
    protected SwipeItemMangerImpl swipeHelper = new SwipeItemMangerImpl(this);

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call builds a new row. swipeHelper.bind runs before
        // bindView, so the row is registered with the manager before subclass code fills it.
        View view = createItemView(position, parent);
        swipeHelper.bind(view, position);
        bindView(position, view);
        return view;
    }

    public abstract View createItemView(int position, ViewGroup parent);

    public abstract void bindView(int position, View v);

    // Id of the SwipeLayout inside the item view
    @Override
    public abstract int getSwipeLayoutResourceId(int position);

    @Override
    public void openItem(int position) {
        swipeHelper.openItem(position);
    }

    @Override
    public void closeItem(int position) {
        swipeHelper.closeItem(position);
    }

    @Override
    public void closeAllExcept(SwipeLayout swipeLayout) {
        swipeHelper.closeAllExcept(swipeLayout);
    }

    @Override
    public void closeAllItems() {
        swipeHelper.closeAllItems();
    }

    @Override
    public List<Integer> getOpenItems() {
        return swipeHelper.getOpenItems();
    }

    @Override
    public List<SwipeLayout> getOpenLayouts() {
        return swipeHelper.getOpenLayouts();
    }

    @Override
    public void removeShownLayouts(SwipeLayout swipeLayout) {
        swipeHelper.removeShownLayouts(swipeLayout);
    }

    @Override
    public boolean isOpen(int position) {
        return swipeHelper.isOpen(position);
    }

    @Override
    public Attributes.Mode getMode() {
        return swipeHelper.getMode();
    }

    @Override
    public void setMode(Attributes.Mode mode) {
        swipeHelper.setMode(mode);
    }
}
