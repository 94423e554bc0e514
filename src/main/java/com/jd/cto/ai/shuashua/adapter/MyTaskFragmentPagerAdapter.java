package com.jd.cto.ai.shuashua.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages through a fixed list of fragments, one page per fragment in list order.
 */
public class MyTaskFragmentPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> list;

    public MyTaskFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> list) {
        super(fm);
        // Keeps the caller's list. FragmentPagerAdapter calls getItem only when it has no fragment
        // yet for that position.
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
