/*
 * Backs a ViewPager with a list of ItemFragment entries: the pager asks for the count, then for
 * each position's fragment and title, both read from the entry at that same index.
 */
package com.aldenex.tv.remote.control.any.forall.myhtc;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class ViewPagerAdapter extends FragmentPagerAdapter {
    private List<ItemFragment> pages;

    public ViewPagerAdapter(FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    public ViewPagerAdapter(FragmentManager fm, int behavior, List<ItemFragment> pages) {
        super(fm, behavior);
        this.pages = pages;
    }

    @Override // androidx.fragment.app.FragmentPagerAdapter
    public Fragment getItem(int position) {
        Log.d("getItemasd", "getItem:       " + this.pages.get(position));
        // Returns the entry's stored fragment; FragmentPagerAdapter calls this only when it has no
        // fragment for that position yet.
        return this.pages.get(position).getFragment();
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public int getCount() {
        return this.pages.size();
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public CharSequence getPageTitle(int position) {
        // Titles come from the same list index as the pages, so they stay matched to their
        // fragments.
        return this.pages.get(position).getTittle();
    }
}
