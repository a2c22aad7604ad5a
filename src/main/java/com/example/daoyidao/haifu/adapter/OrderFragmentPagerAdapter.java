/*
 * Feeds a ViewPager with fragments and tab titles taken from two lists paired by index. Both lists
 * are kept by reference. The page count comes from the fragment list alone, so titleList needs at
 * least as many entries, or getPageTitle throws.
 */
package com.example.daoyidao.haifu.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 标签页 + ViewPager 的 Fragment 适配器
 */
public class OrderFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<String> titleList;
    private List<Fragment> fragmentList;

    public OrderFragmentPagerAdapter(FragmentManager fm, List<String> titleList, List<Fragment> fragmentList) {
        super(fm);
        this.titleList = titleList;
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the pre-built fragment at this index rather than creating a new one.
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleList.get(position);
    }
}
