/*
 * Serves a fixed list of pre-built page views to a ViewPager. The page count is the list size, and
 * each page's key object is the view itself. A page is attached to the pager's container when it
 * is instantiated and detached when it is destroyed. The list is held by reference, so changes
 * made to it elsewhere are what the pager reads.
 */
package com.garviza.video.plugin.c314.face.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter {
    private final ArrayList<View> views;

    public ViewPagerAdapter(ArrayList<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view can have only one parent, so if the page is still attached somewhere, that old
        // parent is emptied before the page is added. removeAllViews clears every child of that
        // parent, not just this page.
        View target = views.get(position);
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
        container.addView(target);
        return target;
    }

    @Override
    public Object instantiateItem(View collection, int position) {
        ((ViewPager) collection).addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This matches because both instantiateItem overloads return the page view itself as the
        // key.
        return view == object;
    }
}
