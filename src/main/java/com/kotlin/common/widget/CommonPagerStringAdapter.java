/*
 * Same fragment-backed pager as the tab-entity variant, but page titles come straight from a
 * string list at the same position; only the visible fragment is resumed.
 */
package com.kotlin.common.widget;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public final class CommonPagerStringAdapter extends FragmentPagerAdapter {

    private FragmentManager fm;
    private ArrayList<Fragment> fragments;
    private ArrayList<String> mTitles;

    public CommonPagerStringAdapter(FragmentManager fragmentManager) {

        // Only the fragment on screen reaches RESUMED; the others stay at STARTED or below.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public CommonPagerStringAdapter(FragmentManager fragmentManager, ArrayList<Fragment>  fragments) {
        this(fragmentManager);
        this.fm = fragmentManager;
        this.fragments = fragments;
    }

    public CommonPagerStringAdapter(FragmentManager fragmentManager, ArrayList<Fragment>  fragments, ArrayList<String> mTitles) {
        this(fragmentManager);
        this.fm = fragmentManager;
        this.fragments = fragments;
        this.mTitles = mTitles;
    }

    @Override
    public int getCount() {
        // Zero pages until a fragment list is given.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (mTitles == null) {
            return null;
        }
        // The index must exist in the title list, so a title list shorter than the fragment list
        // fails here.
        return mTitles.get(position);
    }

}
