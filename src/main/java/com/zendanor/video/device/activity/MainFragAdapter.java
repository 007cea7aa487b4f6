/*
 * Feeds a ViewPager from a fixed list of BaseFragment: position i maps to list index i, and the
 * page count is the list size, so the list must not be null.
 */
package com.zendanor.video.device.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.zendanor.video.base.context.BaseFragment;

import java.util.List;

public class MainFragAdapter extends FragmentStatePagerAdapter {

    private List<BaseFragment> fragments;
    private FragmentManager fragmentManager;

    public MainFragAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int i) {
        // The same list instance is returned each time the pager asks again for a page it had
        // dropped.
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
