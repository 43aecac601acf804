/*
 * Stacks a weighted content frame, a 1px divider and a horizontal tab bar. setAdapter rebuilds the
 * bar from the adapter's parallel arrays and adds every fragment to the frame, hidden, in one
 * transaction, then selects index 0. After that, each tab click or setCurrentItem call runs one
 * show/hide transaction over all fragments and moves the selection highlight. currentItem makes a
 * repeated selection of the same index a no-op.
 */
package com.kotlin.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom tab host: a fragment container above a bar of tabs, both driven by a BaseAdapter.
 * Fragments are added once and switched with show/hide, so hidden ones keep their state and
 * BaseFragment's lazy load runs when a tab is first shown. hasMsgIndex() is 1-based (0 = no dot).
 */
public final class TabContainerView extends LinearLayout {
    private final FrameLayout contentView;
    private final LinearLayout tabBar;
    private final List<Tab> tabs = new ArrayList<>();
    private BaseAdapter adapter;
    /**
     * -1 means nothing is shown yet, so the first setCurrentItem(0) passes the same-index check.
     */
    private int currentItem = -1;

    public TabContainerView(Context context) {
        this(context, null);
    }

    public TabContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        contentView = new FrameLayout(context);
        // Fragments are added by container id, so the frame needs an id that is unique in the
        // hierarchy.
        contentView.setId(View.generateViewId());
        // A height of 0 with weight 1 gives the frame all the height left over after the divider
        // and the tab bar.
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        View line = new View(context);
        line.setBackgroundColor(0xFFE5E5E5);
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        tabBar = new LinearLayout(context);
        tabBar.setOrientation(HORIZONTAL);
        tabBar.setBackgroundColor(0xFFFFFFFF);
        addView(tabBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        tabs.clear();
        tabBar.removeAllViews();
        // Reset so the setCurrentItem(0) at the end is not skipped when a new adapter replaces one
        // whose item 0 was current.
        currentItem = -1;
        FragmentTransaction transaction = adapter.getFragmentManager().beginTransaction();
        ArrayList<Fragment> fragments = adapter.getFragmentArray();
        for (int i = 0; i < adapter.getCount(); i++) {
            Fragment fragment = fragments.get(i);
            // A fragment that is already attached is not added a second time, but the hide below
            // still applies to it. New fragments get the tag "tab_" plus their index.
            if (!fragment.isAdded()) {
                transaction.add(contentView.getId(), fragment, "tab_" + i);
            }
            transaction.hide(fragment);
            Tab tab = new Tab(getContext(), adapter.getTextArray()[i], adapter.getIconImageArray()[i],
                    adapter.getSelectedIconImageArray()[i], i, adapter.hasMsgIndex() == i + 1);
            tab.setOnTabSelectedListener(new OnTabSelectedListener() {
                @Override
                public void onTabSelected(Tab selected) {
                    setCurrentItem(selected.getIndex());
                }
            });
            tabs.add(tab);
            // Width 0 with weight 1 gives every tab an equal share of the bar.
            tabBar.addView(tab.getRootView(), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        // commitAllowingStateLoss lets the transaction run even after the host has saved its
        // state.
        transaction.commitAllowingStateLoss();
        setCurrentItem(0);
    }

    /** Shows fragment index, hides the others and marks its tab selected. */
    public void setCurrentItem(int index) {
        // A missing adapter, an out-of-range index or the index already shown returns before any
        // transaction is built.
        if (adapter == null || index < 0 || index >= adapter.getCount() || index == currentItem) {
            return;
        }
        FragmentManager fragmentManager = adapter.getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        ArrayList<Fragment> fragments = adapter.getFragmentArray();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (i == index) {
                transaction.show(fragments.get(i));
            } else {
                transaction.hide(fragments.get(i));
            }
            // tabs was filled in adapter order by setAdapter, so position i here is the tab for
            // fragment i.
            tabs.get(i).setTabIsSelected(i == index);
        }
        transaction.commitAllowingStateLoss();
        currentItem = index;
    }
}
