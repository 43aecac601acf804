/*
 * Shows a tab strip over a ViewPager whose pages are built from a locations list fetched through
 * LocationsPresenter. initView attaches the fragment to the presenter, loadDate asks it for
 * locations once an activity is present, and the presenter answers through showLocations or
 * showError. showLocations builds matching lists of titles and child fragments, with an extra
 * first page for key 0, gives them to CommonPagerStringAdapter and links the TabLayout to the
 * pager. The selected tab is drawn with a bold custom view, which is removed again when the tab
 * loses selection.
 */
package com.kotlin.product.ui.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.mvp.base.BasePresenter
import com.google.android.material.tabs.TabLayout
import com.hazz.kotlinmvp.base.BaseFragment
import com.kotlin.common.mvp.product.contract.LocationsContract
import com.kotlin.common.mvp.product.model.bean.LocationsBean
import com.kotlin.common.mvp.product.presenter.LocationsPresenter
import com.kotlin.common.util.LogInputUtil
import com.kotlin.common.widget.CommonPagerStringAdapter
import com.kotlin.product.R
import kotlinx.android.synthetic.main.fragment_product.view.*

class ProductFragment : BaseFragment(),LocationsContract.View,View.OnClickListener {
    //这里是用来存放title
    private var mTitles:ArrayList<String> ?= null
    //这里是用来存放fragment
    var mFragment:ArrayList<Fragment> ?= null

    // A new adapter is built on each successful showLocations call; it uses the child fragment
    // manager, so the pages belong to this fragment.
    var commonPagerAdapter: CommonPagerStringAdapter ? = null

    companion object {
        fun getInstance(title:String):ProductFragment{
            val fragment:ProductFragment = ProductFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }
    // Called by the presenter when the request fails; the message is only shown as a toast and any
    // existing pages are left as they are.
    override fun showError(errorMsg: String, errorCode: Int) {
        LogInputUtil.showOfficialToast(errorMsg)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_product
    }
    override fun onClick(v: View?) {}

    // Created on first access; initView attaches this fragment to it so answers to getLocations
    // reach showLocations.
    private val mPresenter: LocationsPresenter by lazy {
        LocationsPresenter()
    }

    override fun onDestroyPresenter(): BasePresenter<*>? {
        return null
    }

    override fun initView() {
        mPresenter.attachView(this)

    }

    override fun loadDate() {
        super.loadDate()
        // The request needs the host activity, so nothing is fetched while mActivity is null.
        mActivity?.let {
            mPresenter.getLocations(mActivity!!)

        }
    }

    override fun showLocations(locationsBean: LocationsBean) {
        // A non-zero code counts as a failure: its msg is shown as a toast and no tabs are built.
        if (locationsBean.code != 0){
            LogInputUtil.showOfficialToast(locationsBean.msg)
            return
        }
        // An answer that arrives after the view was destroyed is dropped.
        val view = view ?: return
        // Both lists are rebuilt from scratch, so a repeated answer replaces the earlier pages
        // instead of adding to them, and index i of mTitles always labels index i of mFragment.
        mTitles = ArrayList()
        mFragment = ArrayList()
        mTitles?.add("全部")
        // The first page is the fixed all-items tab with key 0, so n locations give n+1 pages.
        mFragment?.add(ProductChildrenFragment.getInstance(0))
        for (i in 0 until locationsBean.data.locationInfo.size) {
            mTitles?.add(locationsBean.data.locationInfo[i].value)
            mFragment?.add(ProductChildrenFragment.getInstance(locationsBean.data.locationInfo[i].keyId))
        }

        // Up to five tabs share the width evenly and more tabs scroll; for example 4 locations
        // give 5 titles and MODE_FIXED, while 5 locations give 6 titles and MODE_SCROLLABLE.
        if (mTitles?.size!! <= 5){
            view.tabLayout.tabMode = TabLayout.MODE_FIXED
        }else{
            view.tabLayout.tabMode = TabLayout.MODE_SCROLLABLE
        }

        commonPagerAdapter = CommonPagerStringAdapter(childFragmentManager, mFragment, mTitles!!)
        view.vp.adapter = commonPagerAdapter
        // Keeps every page alive once created, so switching tabs does not rebuild the child
        // fragments.
        view.vp.offscreenPageLimit = mTitles!!.size
        view.tabLayout.setupWithViewPager(view.vp)
        // This listener only restyles tabs; page switching comes from setupWithViewPager.
        view.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {}

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A new TextView is inflated on each selection, with a null parent so it is
                // attached nowhere before it becomes the tab's custom view.
                val view = LayoutInflater.from(mActivity).inflate(R.layout.tab_item, null) as TextView
                mActivity?.let {
                    view.setTextColor(ContextCompat.getColor(mActivity!!,R.color.edit_color))

                }

                view.text = tab?.text
                view.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                tab?.customView = view
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                // Clearing the custom view returns the tab to its default text, so only the
                // selected tab shows the bold coloured label.
                tab?.customView = null
            }

        })


    }
}
