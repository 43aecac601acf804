/*
 * Shows a paged list of daily sums, either filtered by a date range or, when started with type 1,
 * for one bill's month. initView reads the intent extras, attaches the presenter, wires the list
 * adapter, the range chips and the refresh layout, then calls getData for the first page. getData
 * builds the request from mPage, type and the shared startTime and endTime fields, which the chips
 * and the custom date picker set before they trigger autoRefresh. The presenter answers through
 * showDaySum or showError, which close the refresh and load-more indicators, replace or extend
 * list, and lower mPage again when a page brings nothing.
 */
package com.kotlin.my.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.kotlin.common.mvp.profit.contract.DayProfitContract
import com.kotlin.common.mvp.profit.model.bean.DaySumBean
import com.kotlin.common.mvp.profit.model.bean.DaySumInfo
import com.kotlin.common.mvp.profit.presenter.DayProfitPresenter
import com.kotlin.common.util.LogInputUtil
import com.kotlin.common.util.RecyclerViewManager
import com.kotlin.common.util.Utils
import com.kotlin.common.widget.EmptyView
import com.kotlin.library.base.BaseActivity
import com.kotlin.my.R
import com.kotlin.my.ui.adapter.HistoryProfitAdapter
import com.kotlin.my.ui.adapter.ScreenAdapter
import com.bigkoo.pickerview.configure.PickerOptions
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import app.mvp.base.BasePresenter
import app.mvp.base.IBaseView

import kotlinx.android.synthetic.main.activty_day_profit.*

import java.util.Calendar
import java.util.Date

class DayProfitActivity : BaseActivity(), DayProfitContract.View {

    /**
     * Created lazily on first use; initView attaches this activity as its view before any request,
     * and onDestroyPresenter returns this same instance.
     */
    private val mPresenter by lazy {
        DayProfitPresenter()
    }

    private var historyProfitAdapter: HistoryProfitAdapter? = null

    /**
     * Rows for the adapter: page 1 replaces it with the response's rows and later pages append to
     * it; item clicks read a row's day from it by position.
     */
    var list: ArrayList<DaySumInfo>? = null

    /**
     * Range bounds in epoch milliseconds, where 0 means unset; getData sends a range only when
     * both bounds are above 0.
     */
    var startTime: Long = 0

    var endTime: Long = 0

    /**
     * Kept so the popup's own close and submit buttons can dismiss it; each tap on the last chip
     * builds and shows a new picker.
     */
    var pvCustomLunar: TimePickerView? = null

    private var emptyView: EmptyView? = null

    private var mPage = 1

    /**
     * Chooses which bound the picker's wheels edit: false writes startTime, true writes endTime.
     * Tapping the popup's left or right box sets it.
     */
    var isSelected = false

    private var type = 0  //0流水，1待结算账单列表跳转

    /**
     * Sent as orderId only in type 1; it is 0 when the extra is missing.
     */
    private var billId = 0L

    private var yearMonth: String? = null

    private var title: String? = null

    private var screenAdapter: ScreenAdapter? = null

    override fun onDestroyPresenter(): BasePresenter<IBaseView>? {
        return mPresenter as BasePresenter<IBaseView>
    }

    override fun layoutId(): Int = R.layout.activty_day_profit

    private fun initLunarPicker() {
        // One-slot arrays let the listener lambdas below, created before the popup layout exists,
        // reach views that customLayout fills in later.
        val llLeft = arrayOfNulls<RelativeLayout>(1)
        val llRight = arrayOfNulls<RelativeLayout>(1)
        val tvStartTime = arrayOfNulls<TextView>(1)
        val tvEndTime = arrayOfNulls<TextView>(1)
        val exitPopup = arrayOfNulls<ImageView>(1)
        val tvTimeSubmit = arrayOfNulls<TextView>(1)
        val calendar = Calendar.getInstance()

        // time picker options (type 2: date picker)
        val options = PickerOptions(2)
        options.context = mActivity
        // The confirm callback does nothing, so a bound changes only when the wheels are scrolled;
        // submitting without scrolling keeps the previous start and end.
        options.timeSelectListener = OnTimeSelectListener { _, _ -> }
        options.date = calendar
        options.cancelable = false
        options.layoutRes = R.layout.popup_screen
        options.customListener = object : CustomListener {
            override fun customLayout(view: View) {
                llLeft[0] = view.findViewById(R.id.ll_left)
                llRight[0] = view.findViewById(R.id.ll_right)
                tvStartTime[0] = view.findViewById(R.id.tv_start_time)
                tvEndTime[0] = view.findViewById(R.id.tv_end_time)
                exitPopup[0] = view.findViewById(R.id.exit_popup)
                tvTimeSubmit[0] = view.findViewById(R.id.tv_time_submit)
                exitPopup[0]?.setOnClickListener { pvCustomLunar?.dismiss() }
                llLeft[0]?.setOnClickListener { isSelected = false }
                llRight[0]?.setOnClickListener { isSelected = true }
                // autoRefresh runs the refresh listener, which resets mPage to 1 and calls getData
                // with the bounds the wheels set.
                tvTimeSubmit[0]?.setOnClickListener {
                    smDayProfit.autoRefresh()

                    pvCustomLunar?.dismiss()
                }
            }

            // sets the layout weight of the year column and of the remaining columns
            private fun setTimePickerChildWeight(view: View, yearWeight: Float, otherWeight: Float) {
                val timePicker = view.findViewById<ViewGroup>(R.id.timepicker)
                val year = timePicker.getChildAt(0)
                val yearParams = year.layoutParams as LinearLayout.LayoutParams
                yearParams.weight = yearWeight
                year.layoutParams = yearParams
                for (i in 1 until timePicker.childCount) {
                    val childAt = timePicker.getChildAt(i)
                    val childParams = childAt.layoutParams as LinearLayout.LayoutParams
                    childParams.weight = otherWeight
                    childAt.layoutParams = childParams
                }
            }
        }
        // Only the year, month and day wheels are shown; the hour, minute and second flags are
        // false.
        options.type = booleanArrayOf(true, true, true, false, false, false)
        options.isCenterLabel = false
        options.dividerColor = resources.getColor(R.color.line_bg)
        // For example, with isSelected true, scrolling to a date sets endTime to that date's
        // milliseconds and the right box to its yyyy-MM-dd text. A null date stores 0, which
        // getData treats as no range.
        options.timeSelectChangeListener = OnTimeSelectChangeListener { date ->
            if (isSelected) {
                endTime = date?.time ?: 0
                tvEndTime[0]?.text = Utils().dateToString(date, "yyyy-MM-dd")
            } else {
                startTime = date?.time ?: 0
                tvStartTime[0]?.text = Utils().dateToString(date, "yyyy-MM-dd")
            }
        }
        // The picker is stored before show() so the button listeners in customLayout can dismiss
        // it.
        TimePickerView(options)
            .apply {
                pvCustomLunar = this
            }
            .show()
    }

    @SuppressLint("SimpleDateFormat")
    override fun initView() {
        // type defaults to 0 and billId to 0; yearMonth and title stay null when their extras are
        // absent.
        type = intent.getIntExtra("type", 0)
        billId = intent.getLongExtra("orderId", 0)
        yearMonth = intent.getStringExtra("yearMonth")
        title = intent.getStringExtra("title")

        mPresenter.attachView(this)

        emptyView = EmptyView(rcyDayProfit)

        historyProfitAdapter = HistoryProfitAdapter()
        historyProfitAdapter?.bindToRecyclerView(rcyDayProfit)
        rcyDayProfit.layoutManager = RecyclerViewManager().layoutManager(mActivity, LinearLayoutManager.VERTICAL)
        rcyDayProfit.adapter = historyProfitAdapter
        historyProfitAdapter?.setType(type)

        // Only outside type 1 does a row open HistoryProfitActivity, passing the row's day as its
        // title; in type 1 rows do nothing.
        historyProfitAdapter?.setOnItemClickListener { adapter, view, position ->
            if (type != 1) {
                this@DayProfitActivity.startActivity(
                    Intent(
                        mActivity,
                        HistoryProfitActivity::class.java
                    ).putExtra("title", list?.get(position)?.day)
                )
            }
        }

        // Outside type 1 the range chips are shown. Type 1 hides them and titles the toolbar with
        // the bill's month instead.
        if (type != 1) {
            toolBar(getString(R.string.day_income_history), R.color.white, false)
            Utils().showView(llDayProfit)

            val screenOptions = resources.getStringArray(R.array.capital_screen)
            screenAdapter = ScreenAdapter(arrayListOf<String>().apply {
                addAll(screenOptions.asList())
            })
            rcyHistoryScreen.layoutManager =
                RecyclerViewManager().layoutManager(mActivity, LinearLayoutManager.HORIZONTAL)
            rcyHistoryScreen.adapter = screenAdapter
            screenAdapter?.setOnItemChildClickListener { adapter, view, position ->
                when (view.id) {
                    R.id.tv_screen -> {
                        screenAdapter?.selected(position)
                        screenAdapter?.notifyDataSetChanged()
                        // Positions count from the end of capital_screen: the last opens the
                        // custom picker and the one before it clears the range; the other
                        // positions set a range that ends now.
                        if (position == screenOptions.size - 1) {
                            initLunarPicker()
                        } else if (position == screenOptions.size - 2) {
                            startTime = 0
                            endTime = 0
                            smDayProfit.autoRefresh()
                        } else {
                            // Position 0 sets startTime one month before now, position 1 one year
                            // before and position 2 three months before; any other position leaves
                            // startTime as it was while endTime becomes now.
                            val calendar = Calendar.getInstance()
                            calendar.time = Date()
                            endTime = calendar.time.time
                            when (position) {
                                0 -> {
                                    calendar.add(Calendar.MONTH, -1)
                                    startTime = calendar.time.time
                                }
                                1 -> {
                                    calendar.add(Calendar.YEAR, -1)
                                    startTime = calendar.time.time
                                }
                                2 -> {
                                    calendar.add(Calendar.MONTH, -3)
                                    startTime = calendar.time.time
                                }
                            }
                            smDayProfit.autoRefresh()
                        }
                    }
                }
            }
        } else {
            Utils().hindView(llDayProfit)
            // The toolbar is set only when a title extra is present; its second text joins
            // yearMonth with the month settlement string.
            title?.apply {
                toolBar(this, R.color.white, "$yearMonth${getString(R.string.month_settlement_bill)}", false)
            }
        }


        smDayProfit.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // A refresh restarts at page 1, so the response then replaces the list.
                mPage = 1
                getData()
            }
        })
        smDayProfit.setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshLayout: RefreshLayout) {
                // The page is raised before the request; showError or an empty reply lowers it
                // again.
                mPage++
                getData()
            }
        })
        // The first load calls getData directly, without going through the refresh layout.
        getData()
    }

    private fun getData() {

        val map = HashMap<String, Any?>()
        // Pages start at 1 with 10 rows each. mPage is reset to 1 on refresh and raised before
        // each load-more request; a load-more that brings no rows gives its page back.
        map["currentPage"] = mPage
        map["pageSize"] = 10
        // Type 1 queries by bill and month and ignores any date range.
        if (type == 1) {
            map["orderId"] = billId
            map["yearMonth"] = yearMonth
        } else {
            if (startTime > 0 && endTime > 0) {
                // Bounds are sent as yyyyMMdd strings, so only the day part of each timestamp
                // reaches the request.
                map["startTime"] = Utils().longToString(startTime, "yyyyMMdd")
                map["endTime"] = Utils().longToString(endTime, "yyyyMMdd")
            }
        }
        // type is passed along with the map, together with the activity.
        mPresenter.getDaySum(map, mActivity, type)
    }

    override fun initData() {
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        // A failed load-more gives its page back, so the next attempt asks for the same page; page
        // 1 stays at 1.
        if (mPage > 1) mPage--
        smDayProfit.finishLoadmore()
        smDayProfit.finishRefresh()
        LogInputUtil.showOfficialToast(errorMsg)
    }

    override fun start() {
    }

    override fun showDaySum(daySumBean: DaySumBean) {
        // Both indicators are closed on every reply, since it may answer either a refresh or a
        // load-more.
        smDayProfit.finishLoadmore()
        smDayProfit.finishRefresh()
        // Success needs code 0 and at least one row; anything else takes the empty branch.
        if (daySumBean.code == 0 && daySumBean.data.infos != null && daySumBean.data.infos.size > 0) {
            if (mPage == 1) {
                // For example, page 1 with 10 rows makes list those 10 rows; page 2 with 4 more
                // rows then grows it to 14.
                list = daySumBean.data.infos
                historyProfitAdapter?.setNewData(list)
            } else {
                if (list != null && daySumBean.data.infos != null && daySumBean.data.infos.size > 0) {
                    list?.addAll(daySumBean.data.infos)
                }
                historyProfitAdapter?.notifyDataSetChanged()
            }

        } else {
            // An empty first page or a failed result clears the rows already loaded and shows the
            // empty view; an empty later page keeps them and gives its page back. Only a non-zero
            // code also shows the message.
            historyProfitAdapter?.setEmptyView(emptyView?.getEmptyView(getString(R.string.not_profit), R.mipmap.ic_not_profit))
            if (mPage == 1 || daySumBean.code != 0) list?.clear()
            if (mPage > 1) mPage--
            historyProfitAdapter?.notifyDataSetChanged()
            if (daySumBean.code != 0) {
                LogInputUtil.showOfficialToast(daySumBean.msg)
            }
        }
    }
}
