/*
 * Feeds a ViewPager from a list of fragments and takes each page's title from the tab entity at
 * the same position. Both lists are read by the same index, so the title list must be at least as
 * long as the fragment list.
 */
package com.kotlin.common.widget;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.List;

public final class CommonPagerAdapter extends FragmentPagerAdapter {

    private FragmentManager fm;
    private List<? extends Fragment> fragments;
    private List<? extends CustomTabEntity> mTitles; //ViewPager标题

    public CommonPagerAdapter(FragmentManager fragmentManager) {
        //FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT 只有显示出来的Fragment才会变为RESUMED,其他的Fragment都会被限制在STARTED及以下
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public CommonPagerAdapter(FragmentManager fragmentManager, List<? extends Fragment> fragments) {
        this(fragmentManager);
        this.fm = fragmentManager;
        this.fragments = fragments;
    }

    public CommonPagerAdapter(FragmentManager fragmentManager, List<? extends Fragment> fragments, List<? extends CustomTabEntity> mTitles) {
        this(fragmentManager);
        this.fm = fragmentManager;
        this.fragments = fragments;
        this.mTitles = mTitles;
    }

    @Override
    public int getCount() {
        // With only the manager constructor the list stays null and the pager shows zero pages.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // The pager asks only for positions 0 to getCount()-1, so the list is non-null whenever
        // this runs.
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (mTitles == null) {
            return null;
        }
        return mTitles.get(position).getTabTitle();
    }

}
