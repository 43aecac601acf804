/*
 * Builds the order screen as one tab per entry of the R.array.order string array, each with its
 * own OrderFragment created from the tab's index. A ViewPager holds the fragments, and two
 * listeners keep the tab bar and the pager on the same position in both directions. The activity
 * has no presenter.
 */
package com.kotlin.my.ui.activity;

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
import com.kotlin.my.ui.fragment.OrderFragment;

import app.mvp.base.BasePresenter;
import app.mvp.base.IBaseView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单
 */

public final class MyOrderActivity extends BaseActivity {
    
    public void initView() {
        String titleText = this.getString(R.string.my_order);

        this.toolBar(titleText, R.color.white, false);

        this.fragments = new ArrayList<BaseFragment>();

        this.mTitle = new ArrayList<CustomTabEntity>();
        // The resource array alone sets the number of tabs. With four entries there would be four
        // TabEntity objects and four fragments.
        String[] list = this.getResources().getStringArray(R.array.order);
        int length = list.length;

        for (int i = 0; i < length; ++i) {
            ArrayList<CustomTabEntity> titles = this.mTitle;

            String tabName = list[i];
            titles.add(new TabEntity(tabName, 0, 0));
        }

        ArrayList<BaseFragment> fragmentList = new ArrayList<BaseFragment>();

        int size = this.mTitle.size();
        // The loop runs over the tab count, so fragment i gets index i and lines up with tab i.
        for (int i = 0; i < size; ++i) {
            fragmentList.add(OrderFragment.Companion.getInstance(i));
        }


        this.fragments = fragmentList;
        FragmentManager fragmentManager = this.getSupportFragmentManager();

        CommonPagerAdapter pagerAdapter = new CommonPagerAdapter(fragmentManager, this.fragments, this.mTitle);

        ViewPager vp_button = (ViewPager) this.findViewById(R.id.vp_button);
        vp_button.setAdapter(pagerAdapter);

        vp_button = (ViewPager) this.findViewById(R.id.vp_button);
        // A limit of size minus 1 keeps every order page in memory at once, so switching tabs does
        // not recreate the fragments.
        vp_button.setOffscreenPageLimit(this.fragments.size() - 1);

        vp_button = (ViewPager) this.findViewById(R.id.vp_button);
        // The screen always opens on the first order tab.
        vp_button.setCurrentItem(0);
        CommonTabLayout tabLayout = (CommonTabLayout) this.findViewById(R.id.tl_4);
        tabLayout.setTabData(this.mTitle);

        OnTabSelectListener tabSelectListener = new OnTabSelectListener() {
            public void onTabSelect(int position) {
                // Tab index and pager position are the same number.
                ViewPager pager = (ViewPager) MyOrderActivity.this.findViewById(R.id.vp_button);
                pager.setCurrentItem(position);
            }

            public void onTabReselect(int position) {
            }
        };

        tabLayout.setOnTabSelectListener(tabSelectListener);

        vp_button = (ViewPager) this.findViewById(R.id.vp_button);

        ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
            public void onPageSelected(int position) {
                // A swipe updates the tab bar, using the same index mapping.
                CommonTabLayout tl_4 = (CommonTabLayout) MyOrderActivity.this.findViewById(R.id.tl_4);
                tl_4.setCurrentTab(position);
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageScrollStateChanged(int state) {
            }
        };

        vp_button.addOnPageChangeListener(pageChangeListener);
    }

    public BasePresenter <IBaseView> onDestroyPresenter() {
        return null;
    }

    public void start() {
    }

    public int layoutId() {
        return R.layout.activity_order;
    }

    public void initData() {
    }

    private List <? extends BaseFragment> fragments;
    private ArrayList <CustomTabEntity> mTitle;

    public MyOrderActivity() {
    }
}
