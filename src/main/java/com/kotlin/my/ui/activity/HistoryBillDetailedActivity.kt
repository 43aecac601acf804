/*
 * Shows a paged list of settlement items for the month passed in the "title" extra.
 * Pull-to-refresh and load-more both call `getData`, and `MonthHistoryPresenter` answers through
 * `showMonthHistory` or `showError`. The field `mPage` is the state shared by these steps: it
 * moves forward before a request and is moved back when a later page fails or comes back empty.
 * The field `list` backs the adapter, and tapping a row opens `DayProfitActivity` with that row's
 * `orderId` and `productName`.
 */
package com.kotlin.my.ui.activity

import android.content.Intent

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.kotlin.common.mvp.profit.contract.MonthHistoryContract
import com.kotlin.common.mvp.profit.model.bean.SameMonthBean
import com.kotlin.common.mvp.profit.model.bean.SameMonthInfo
import com.kotlin.common.mvp.profit.presenter.MonthHistoryPresenter
import com.kotlin.common.util.LogInputUtil
import com.kotlin.common.util.RecyclerViewManager
import com.kotlin.common.widget.EmptyView
import com.kotlin.library.base.BaseActivity
import com.kotlin.my.R
import com.kotlin.my.ui.adapter.SeamMonthAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import app.mvp.base.BasePresenter
import app.mvp.base.IBaseView

import kotlinx.android.synthetic.main.activity_history_profit.*

class HistoryBillDetailedActivity : BaseActivity(), MonthHistoryContract.View {
    private val mPresenter: MonthHistoryPresenter by lazy {
        MonthHistoryPresenter()
    }
    private var emptyView: EmptyView? = null
    private var seamMonthAdapter: SeamMonthAdapter? = null
    private var title: String? = null
    // One-based page index sent as currentPage. Refresh resets it to 1 before the request is sent.
    var mPage = 1//页码
    // After page 1 loads, this is the same list object the adapter shows, so `list[position]` in
    // the click handler matches the tapped row.
    var list = ArrayList<SameMonthInfo>()

    override fun start() {
    }

    override fun initView() {
        // The view is attached before the first `getData` call, so the presenter has a view to
        // call back.
        mPresenter.attachView(this)
        title = intent.getStringExtra("title")
        toolBar("${title}月结算账单明细", R.color.white, false)
        // Holds the same extra as `title`. The click handler captures it and sends it as
        // "yearMonth".
        val mTitle = intent.getStringExtra("title")
        //设置EmptyView
        emptyView = EmptyView(rcyHistoryProfit)
        seamMonthAdapter = SeamMonthAdapter()
        seamMonthAdapter?.bindToRecyclerView(rcyHistoryProfit)
        rcyHistoryProfit.layoutManager =
            RecyclerViewManager().layoutManager(mActivity, RecyclerView.VERTICAL)
        rcyHistoryProfit.adapter = seamMonthAdapter
        smHistoryProfit.setOnRefreshListener(OnRefreshListener { //刷新
            mPage = 1
            getData()
        })
        // Load-more asks for the next page; an empty or failed one gives it back.
        smHistoryProfit.setOnLoadmoreListener(OnLoadmoreListener {
            mPage++
            getData()
        })
        seamMonthAdapter?.setOnItemClickListener { adapter, view, position ->
            startActivity(
                Intent(mActivity, DayProfitActivity::class.java)
                    .putExtra("type", 1)
                    .putExtra("orderId", list[position].orderId)
                    .putExtra("yearMonth", mTitle)
                    .putExtra("title", list[position].productName)
            )
        }
        getData()
    }

    // Each request asks for 10 rows of the page in `mPage`. For example, after two load-mores from
    // a fresh start, currentPage is 3.
    private fun getData() {
        val map = HashMap<String, Any?>()
        map["yearMonth"] = title
        map["currentPage"] = mPage
        map["pageSize"] = 10
        mPresenter.getMonthHistory(map, mActivity)
    }

    override fun initData() {
    }

    override fun layoutId(): Int {
        return R.layout.activity_history_profit
    }

    override fun onDestroyPresenter(): BasePresenter<IBaseView> {
        return mPresenter as BasePresenter<IBaseView>
    }

    // Both the refresh and the load-more animations are stopped, since either could have started
    // the request. A failed load-more that moved the page from 2 to 3 puts it back to 2, so the
    // next attempt asks for page 3 again.
    override fun showError(errorMsg: String, errorCode: Int) {
        if (mPage > 1) mPage--
        smHistoryProfit.finishRefresh()
        smHistoryProfit.finishLoadmore()
        LogInputUtil.showOfficialToast(errorMsg)
    }

    override fun showMonthHistory(sameMonthBean: SameMonthBean) {
        smHistoryProfit.finishRefresh()
        smHistoryProfit.finishLoadmore()
        when {
            // Rows are shown only when code is 0 and `infos` is non-empty. Any other response goes
            // to the else branch.
            sameMonthBean.code == 0 && sameMonthBean.data.infos != null && sameMonthBean.data.infos.size > 0 -> {
                if (mPage == 1) {
                    // Page 1 replaces the list reference, and `setNewData` hands the same object
                    // to the adapter.
                    list = sameMonthBean.data.infos
                    seamMonthAdapter?.setNewData(list)
                } else {
                    if (sameMonthBean.data.infos != null && list != null && sameMonthBean.data.infos.size > 0) {
                        list.addAll(sameMonthBean.data.infos)
                    }
                    // Rows were appended to the list the adapter already holds, so a full refresh
                    // of the view is enough to show them.
                    seamMonthAdapter?.notifyDataSetChanged()
                }
            }
            else -> {
                //设置暂无数据view
                if (mPage > 1) mPage--
                seamMonthAdapter?.setEmptyView(emptyView?.getEmptyView(getString(R.string.not_data), R.mipmap.ic_not_data))
                // A toast with the server's message appears only for a non-zero code. A code of 0
                // with no rows only sets the empty view.
                if (sameMonthBean.code != 0) {
                    LogInputUtil.showOfficialToast(sameMonthBean.msg)
                }
            }
        }
    }
}
