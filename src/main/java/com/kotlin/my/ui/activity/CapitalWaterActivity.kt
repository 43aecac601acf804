/*
 * Shows a paged list of fund-flow records for one month and one fund type, with pull-to-refresh
 * and load-more. initView sets up the month picker, the type picker and the refresh layout, then
 * asks for the first page and for the list of fund types. Every data request goes through getData,
 * which sends the current mPage, fundType and time to the presenter. The presenter answers through
 * showCapitalWater, showError or showCapitalEnum, which close the refresh indicators, update the
 * adapter and keep mPage in step with the pages actually received. Filter changes reset mPage to 1
 * and go through autoRefresh, so the list is rebuilt from page one.
 */
package com.kotlin.my.ui.activity

import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.kotlin.common.dialog.TimeDiaLog
import com.kotlin.common.mvp.profit.contract.CapitalWaterContract
import com.kotlin.common.mvp.profit.model.CapitalWaterBean
import com.kotlin.common.mvp.profit.model.Info
import com.kotlin.common.mvp.profit.model.bean.CapitalEnumBean
import com.kotlin.common.mvp.profit.presenter.CapitalWaterPresenter
import com.kotlin.common.util.LogInputUtil
import com.kotlin.common.util.RecyclerViewManager
import com.kotlin.common.util.Utils
import com.kotlin.common.widget.EmptyView
import com.kotlin.library.base.BaseActivity
import com.kotlin.my.R
import com.kotlin.my.dialog.ScreenModelDiaLog
import com.kotlin.my.ui.adapter.CapitalWaterAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_capital_water.*
import java.util.HashMap

/**
 * @description 资金流水
 */

class CapitalWaterActivity : BaseActivity(), CapitalWaterContract.View {
    /**
     * Rows on screen. A non-empty first page replaces it and is handed to the adapter, and later
     * pages are appended to it before the adapter is notified. It stays null until a non-empty
     * first page arrives.
     */
    var list: ArrayList<Info>? = null
    private val mPresenter by lazy { CapitalWaterPresenter() }
    private var capitalWaterAdapter: CapitalWaterAdapter? = null
    private var emptyView: EmptyView? = null
    /**
     * Fund type sent with each request. -1 is the start value, and it is also the number the "all"
     * entry at the head of enumList is built from.
     */
    var fundType = -1
    /**
     * Month sent as "month" in yyyyMM form. It stays empty until getData or the month picker fills
     * it, and an empty value makes getData use the current month.
     */
    var time = ""
    /**
     * Page number of the last page asked for, starting at 1. The response handlers lower it again
     * when a later page comes back empty or fails.
     */
    var mPage = 1
    // Set while a load-more request is out, so that a failed fund-type request gives no page back.
    private var isLoadMore = false
    /**
     * Fund types offered by the type picker. Only a successful showCapitalEnum fills it.
     */
    var enumList = ArrayList<com.kotlin.common.mvp.profit.model.bean.Info>()

    override fun layoutId(): Int = R.layout.activity_capital_water

    override fun initView() {
        toolBar(getString(R.string.capital_flow), R.color.white, false)
        mPresenter.attachView(this)
        emptyView = EmptyView(rcyCapitalWater)
        capitalWaterAdapter = CapitalWaterAdapter()
        rcyCapitalWater.layoutManager = RecyclerViewManager().layoutManager(mActivity, RecyclerView.VERTICAL)
        rcyCapitalWater.adapter = capitalWaterAdapter
        capitalWaterAdapter?.bindToRecyclerView(rcyCapitalWater)

        rlTime.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                tvTime.setTextColor(ContextCompat.getColor(mActivity, R.color.bottom_bg))
                imgTime.setImageResource(R.mipmap.ic_hint)

                TimeDiaLog(mActivity, object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // A positive tag is the picked month's time in milliseconds, and zero or
                        // less falls back to the current month. The request value and the label
                        // are both set from the same time.
                        val time = v?.tag as Long
                        if (time > 0) {
                            this@CapitalWaterActivity.time = Utils().longToString(time, "yyyyMM").toString()
                            tvTime.text = Utils().longToString(time, "yyyy/MM").toString()
                        } else {
                            this@CapitalWaterActivity.time =
                                Utils().longToString(System.currentTimeMillis(), "yyyyMM").toString()
                            tvTime.text = Utils().longToString(System.currentTimeMillis(), "yyyy/MM").toString()
                        }
                        mPage = 1
                        smCapitalWater.autoRefresh()
                    }
                })
            }
        })

        rlModel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                tvModel.setTextColor(ContextCompat.getColor(mActivity, R.color.bottom_bg))
                imgModel.setImageResource(R.mipmap.ic_hint)
                // Until the type list has loaded, a tap only asks for it again, and the picker
                // opens on a later tap.
                if (enumList.size > 0) {
                    ScreenModelDiaLog(mActivity, object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            val position = v?.tag as Int
                            fundType = position // set before the refresh that sends it (the refresh layout may call back at once)

                            smCapitalWater.autoRefresh()
                            fundType = position
                            // The tag is the chosen type's keyId, so the label is the entry with that keyId.
                            tvModel.text = enumList.firstOrNull { it.keyId == position }?.value
                            mPage = 1
                        }
                    }, enumList).show()
                } else {
                    getEnum()
                }
            }
        })

        smCapitalWater.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPage = 1
                getData()
            }
        })

        smCapitalWater.setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshLayout: RefreshLayout) {
                // The page number goes up before the request, so the response is treated as an
                // added page; an empty or failed one gives it back.
                mPage++
                isLoadMore = true
                getData()
            }
        })
        // The first page and the type list are requested together, and neither waits on the other.
        getData()
        getEnum()
    }

    private fun getData() {
        val hashMap = HashMap<String, Any>()
        hashMap["currentPage"] = mPage
        // Ten rows per page.
        hashMap["pageSize"] = 10
        hashMap["fundType"] = fundType
        // The month is filled in here when nothing has set it yet, so the first request, made
        // before any pick, uses the current month and the label shows it.
        if (TextUtils.isEmpty(time)) {
            this.time = Utils().longToString(System.currentTimeMillis(), "yyyyMM").toString()
            tvTime.text = Utils().longToString(System.currentTimeMillis(), "yyyy/MM").toString()
        }
        hashMap["month"] = time
        mPresenter.getCapitalWater(hashMap, mActivity)
    }

    fun getEnum() {
        val hashMap = HashMap<String, Any>()
        hashMap["key"] = "fundType"
        // The answer arrives in showCapitalEnum, which rebuilds enumList.
        mPresenter.capitalEnum(hashMap, mActivity)
    }

    override fun initData() {
    }

    override fun start() {
    }

    override fun onDestroyPresenter() = mPresenter

    override fun showCapitalWater(capitalWaterBean: CapitalWaterBean) {
        // Both indicators are closed whatever started the request, since this one handler serves
        // both refresh and load-more.
        smCapitalWater.finishLoadmore()
        smCapitalWater.finishRefresh()
        isLoadMore = false
        when (capitalWaterBean.code) {
            0 -> {
                when (mPage) {
                    1 -> {
                        // On page one, a non-empty answer replaces the rows, and an empty one
                        // clears them and shows the empty view.
                        if (capitalWaterBean.data.infos.size > 0) {
                            list = capitalWaterBean.data.infos
                            capitalWaterAdapter?.setNewData(list)
                        } else {
                            list?.clear()
                            capitalWaterAdapter?.setEmptyView(
                                    emptyView?.getEmptyView(
                                            getString(
                                                    R.string.not_data
                                            ), R.mipmap.ic_not_data
                                    )
                            )
                            capitalWaterAdapter?.notifyDataSetChanged()
                        }
                    }
                    else -> {
                        list?.addAll(capitalWaterBean.data.infos)
                        // An empty later page is given back. For example, mPage 3 with no rows
                        // returns to 2, so the next load-more asks for page 3 again.
                        if (capitalWaterBean.data.infos.isEmpty()) mPage--
                        capitalWaterAdapter?.notifyDataSetChanged()
                    }
                }
            }
            else -> {
                // On a non-zero code the rows are cleared, a later page is given back and the
                // server message is shown.
                list?.clear()
                if (mPage > 1) mPage--
                capitalWaterAdapter?.setEmptyView(
                        emptyView?.getEmptyView(
                                getString(
                                        R.string.not_data
                                ), R.mipmap.ic_not_data
                        )
                )
                capitalWaterAdapter?.notifyDataSetChanged()
                if (capitalWaterBean.code != 0)
                    LogInputUtil.showOfficialToast(capitalWaterBean.msg)
            }
        }
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        // Only a failed load-more gives a page back, so mPage 3 becomes 2. A failed refresh leaves
        // mPage at 1.
        if (isLoadMore && mPage > 1) mPage--
        isLoadMore = false
        smCapitalWater.finishLoadmore()
        smCapitalWater.finishRefresh()
        LogInputUtil.showOfficialToast(errorMsg)
    }

    override fun showCapitalEnum(capitalEnumBean: CapitalEnumBean) {
        when (capitalEnumBean.code) {
            0 -> {
                // The list is rebuilt on each success, with an "all" entry built from -1 placed
                // first, so the picker always offers the default fundType as its first choice.
                enumList.clear()
                val info = com.kotlin.common.mvp.profit.model.bean.Info(-1, getString(R.string.all_capital))
                enumList.add(info)
                enumList.addAll(capitalEnumBean.data.infos)
            }
            else -> {
                LogInputUtil.showOfficialToast(capitalEnumBean.msg)
            }
        }
    }
}
