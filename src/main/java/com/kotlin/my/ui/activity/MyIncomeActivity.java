/*
 * Shows the user's income as two tabs, a trusteeship bill and a month bill, each backed by its own
 * fragment in a ViewPager. The tab bar and the pager are kept in step by two listeners: picking a
 * tab moves the pager, and swiping the pager selects the tab. The options menu adds one entry that
 * opens the capital water screen. The activity has no presenter.
 */
package com.kotlin.my.ui.activity;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.hazz.kotlinmvp.base.BaseFragment;
import com.kotlin.common.mvp.login.model.bean.TabEntity;
import com.kotlin.common.widget.CommonPagerAdapter;
import com.kotlin.library.base.BaseActivity;
import com.kotlin.my.R;
import com.kotlin.my.ui.fragment.SameMonthFragment;
import com.kotlin.my.ui.fragment.TrusteeShipFragment;

import app.mvp.base.BasePresenter;
import app.mvp.base.IBaseView;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收益
 */
public final class MyIncomeActivity extends BaseActivity {
    
    public void initView() {
        String titleText = this.getString(R.string.my_income);
        this.toolBar(titleText, R.color.white, false);
        this.fragments = new ArrayList<BaseFragment>();
        this.mTitle = new ArrayList<CustomTabEntity>();
        ArrayList<CustomTabEntity> titles = this.mTitle;

        String tabName = this.getString(R.string.trusteeship_bill);
        // Tab order defines the index mapping: tab 0 is trusteeship, tab 1 is month.
        titles.add(new TabEntity(tabName, 0, 0));
        titles = this.mTitle;

        tabName = this.getString(R.string.month_bill);
        titles.add(new TabEntity(tabName, 0, 0));
        // The fragments must be added in the same order as the tabs, because the tab index is used
        // directly as the pager position.
        ArrayList<BaseFragment> fragmentList = new ArrayList<BaseFragment>();
        fragmentList.add(TrusteeShipFragment.Companion.getInstance());
        fragmentList.add(SameMonthFragment.Companion.getInstance());
        this.fragments = fragmentList;
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        // The adapter gets both lists, so they must stay the same length and in the same order.
        CommonPagerAdapter pagerAdapter = new CommonPagerAdapter(fragmentManager, this.fragments, this.mTitle);
        ViewPager pager = (ViewPager) this.findViewById(R.id.vpInCome);
        pager.setAdapter(pagerAdapter);
        pager = (ViewPager) this.findViewById(R.id.vpInCome);
        // With two fragments the limit is 1, so both pages stay alive and neither one is rebuilt
        // when the user switches tabs.
        pager.setOffscreenPageLimit(this.fragments.size() - 1);
        pager = (ViewPager) this.findViewById(R.id.vpInCome);
        // The screen always opens on the trusteeship tab.
        pager.setCurrentItem(0);
        CommonTabLayout tabLayout = (CommonTabLayout) this.findViewById(R.id.tabInCome);
        tabLayout.setTabData(this.mTitle);
        OnTabSelectListener tabSelectListener = new OnTabSelectListener() {
            // Forwards the tab index unchanged as the pager position.
            public void onTabSelect(int position) {
                ViewPager viewPager = (ViewPager) MyIncomeActivity.this.findViewById(R.id.vpInCome);
                viewPager.setCurrentItem(position);
            }

            public void onTabReselect(int position) {
            }
        };
        tabLayout.setOnTabSelectListener(tabSelectListener);
        pager = (ViewPager) this.findViewById(R.id.vpInCome);
        ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
            // Mirrors a swipe back onto the tab bar, using the same index mapping.
            public void onPageSelected(int position) {
                CommonTabLayout tabInCome = (CommonTabLayout) MyIncomeActivity.this.findViewById(R.id.tabInCome);
                tabInCome.setCurrentTab(position);
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageScrollStateChanged(int state) {
            }
        };
        pager.addOnPageChangeListener(listener);
    }

    /**
     * Returns null because this activity creates no presenter.
     */
    public BasePresenter<IBaseView> onDestroyPresenter() {
        return null;
    }

    public void start() {
    }

    public int layoutId() {
        return R.layout.activity_my_income;
    }

    public void initData() {
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = this.getMenuInflater();
        int menuRes = R.menu.capital_menu;
        inflater.inflate(menuRes, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    public boolean onOptionsItemSelected(@NotNull MenuItem item) {
        boolean handled;
        // Only capital_water is handled here. Every other item goes to the superclass.
        if (item.getItemId() == R.id.capital_water) {
            Intent intent = new Intent(this.getMActivity(), CapitalWaterActivity.class);
            this.startActivity(intent);
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    private List <? extends BaseFragment> fragments;
    private ArrayList <CustomTabEntity> mTitle;

    public MyIncomeActivity() {
    }
}
