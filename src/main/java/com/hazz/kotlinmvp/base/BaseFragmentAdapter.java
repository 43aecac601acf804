/*
 * Serves a fixed fragment list to a pager; a null list makes getItem and getCount throw, and every
 * page title is empty.
 */
package com.hazz.kotlinmvp.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;
import java.util.Objects;

public final class BaseFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> data;

    public BaseFragmentAdapter(FragmentManager fm, List<Fragment> data) {
        super(fm);
        this.data = data;
    }

    @Override
    public Fragment getItem(int position) {
        Objects.requireNonNull(data);
        return data.get(position);
    }

    @Override
    public int getCount() {
        Objects.requireNonNull(data);
        return data.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }
}
