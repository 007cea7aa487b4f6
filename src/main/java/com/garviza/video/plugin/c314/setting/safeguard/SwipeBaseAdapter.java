package com.garviza.video.plugin.c314.setting.safeguard;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daimajia.swipe.SwipeLayout;

import java.util.List;

/**
 * Base adapter for rows that contain a swipe layout. Every swipe interface method forwards to
 * swipeHelper.
 */
public abstract class SwipeBaseAdapter extends BaseAdapter
        implements com.daimajia.swipe.b.a_2, com.daimajia.swipe.b.b_2 {

    protected com.daimajia.swipe.a.a_2 swipeHelper = new com.daimajia.swipe.a.a_2(this);

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = createItemView(position, parent);
        swipeHelper.a(view, position);
        bindView(position, view);
        return view;
    }

    public abstract View createItemView(int position, ViewGroup parent);

    public abstract void bindView(int position, View v);

    // Id of the SwipeLayout inside the item view
    @Override
    public abstract int b(int position);

    @Override
    public void d(int position) {
        swipeHelper.d(position);
    }

    @Override
    public void e(int position) {
        swipeHelper.e(position);
    }

    @Override
    public void a(SwipeLayout swipeLayout) {
        swipeHelper.a(swipeLayout);
    }

    @Override
    public void a() {
        swipeHelper.a();
    }

    @Override
    public List<Integer> b() {
        return swipeHelper.b();
    }

    @Override
    public List<SwipeLayout> c() {
        return swipeHelper.c();
    }

    @Override
    public void b(SwipeLayout swipeLayout) {
        swipeHelper.b(swipeLayout);
    }

    @Override
    public boolean f(int position) {
        return swipeHelper.f(position);
    }

    @Override
    public com.daimajia.swipe.c.a_2.a_3 d() {
        return swipeHelper.d();
    }

    @Override
    public void a(com.daimajia.swipe.c.a_2.a_3 mode) {
        swipeHelper.a(mode);
    }
}
