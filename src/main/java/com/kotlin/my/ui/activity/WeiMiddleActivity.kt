/*
 * An Android screen that lists the parts of an order's online payment, lets the user pay an unpaid
 * part, then polls the server for status while counting down to the payment deadline. initView
 * reads the order extras, wires the list and bus events, and requests data; each response comes
 * back through showWxPay, which restarts the countdown, rebuilds the title and list, and may open
 * the success page. Clicking a part hands a JSON payload to PayUtils and starts 3-second polling
 * that keeps calling getData(false). isPay, isResume and isIntent together gate navigation, and
 * both timers are disposed in onDestroy.
 */
package com.kotlin.my.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSONObject
import com.kotlin.common.TopSmoothScroller
import com.kotlin.common.dialog.DiaLogLayout
import com.kotlin.common.mvp.order.contract.WeiMiddleContract
import com.kotlin.common.mvp.order.model.bean.PayOnlineBean
import com.kotlin.common.mvp.order.model.bean.PayOnlineInfo
import com.kotlin.common.mvp.order.presenter.WeiMiddlePresenter
import com.kotlin.common.pay.PayUtils
import com.kotlin.common.util.RecyclerViewManager
import com.kotlin.common.util.Utils
import com.kotlin.library.base.BaseActivity
import com.kotlin.library.bus.BusEvent
import com.kotlin.library.bus.BusProvider
import com.kotlin.my.R
import com.kotlin.my.ui.adapter.WxMiddleAdapter

import app.mvp.base.BasePresenter

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_wei_midle.*

import java.util.concurrent.TimeUnit

class WeiMiddleActivity : BaseActivity(), WeiMiddleContract.View {
    private val mPresenter by lazy { WeiMiddlePresenter() }
    private var wxMiddleAdapter: WxMiddleAdapter? = null
    /**
     * Entries from the last successful response, set together with the adapter data so click
     * positions index the same entry; null until then, and clicks are ignored while null.
     */
    private var list: ArrayList<PayOnlineInfo>? = null
    var orderId: Long? = null
    private var count = 0

    private var payOnlineBean: PayOnlineBean? = null
    /**
     * True when at least one entry in the latest response has status 2; it picks the title format
     * and the adapter mode, feeds PayUtils.pay, and decides whether onResume sets isResume.
     */
    private var isPay = false
    private var topSmoothScroller: TopSmoothScroller? = null
    var countdownDisposable: Disposable? = null
    var pollingDisposable: Disposable? = null
    /**
     * Set only in onResume while isPay is already true and cleared in onPause, so navigation
     * happens only on a response that arrives while the screen is in front after a payment.
     */
    var isResume = false
    var isFinish = false
    /**
     * Guards orderTime so only one polling timer is ever started.
     */
    var isStart = false

    private var isIntent = false
    /**
     * Filled from the EVENT_WX_PAY_SUCCESS bus payload and forwarded to the success page.
     */
    var h5Url = ""
    override fun layoutId(): Int = R.layout.activity_wei_midle

    override fun initData() {}


    override fun initView() {


        toolBar(getString(R.string.wx_pay), R.color.white, false)
        // getLongExtra returns 0 when the extra is missing, so orderId is non-null from here on,
        // which the `as Long` cast in the click handler depends on.
        orderId = intent.getLongExtra("orderId", 0L)
        isFinish = intent.getBooleanExtra("isFinish", false)

        mPresenter.attachView(this)


        rcyWeiMiddle.layoutManager = RecyclerViewManager().layoutManager(mActivity, RecyclerView.VERTICAL)

        wxMiddleAdapter = WxMiddleAdapter()
        rcyWeiMiddle.adapter = wxMiddleAdapter


        // Clicks do nothing before the first response or on entries with status 2.
        wxMiddleAdapter?.setOnItemClickListener { adapter, view, position ->



            if (list != null && list!![position].status != 2) {

                // Payload example: {"orderId":42,"amount":<entry amount>,"type":1}.
                val jsonObject = JSONObject()
                jsonObject.put("orderId", orderId)
                jsonObject.put("amount", list!![position].amount)
                jsonObject.put("type", 1)

                val jsonString = jsonObject.toJSONString()
                PayUtils.getPayData(jsonString, mActivity, list!![position].fundType, isFinish)

                PayUtils.orderId = orderId as Long

                PayUtils.fundType = list!![position].fundType


                // Polling begins with the first payment attempt; later clicks reuse it because of
                // isStart.
                orderTime()

            }



        }


        subscribeEvent()


        getData(true)


    }

    /**
     * Starts a 3-second timer on the main thread that calls PayUtils.wxSuccessPay(false) and
     * reloads without cache on each tick; it runs until disposed in onDestroy.
     */
    private fun orderTime() {

        if (isStart) { //判断是否开始

            return

        }

        pollingDisposable = Observable.interval(3, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {


                PayUtils.wxSuccessPay(false)

                getData(false)
            }
            .doOnComplete { tvWxTime.text = "" }
            .subscribe()

        isStart = true
    }

    @SuppressLint("SetTextI18n")
    private fun startTime() {
        countdownDisposable?.dispose() // each reload restarts the countdown: stop the running one first

        var time: Long = 0

        payOnlineBean?.data?.let {
            // Uses server time, not the device clock: limitTimeStamp − serverTimeStamp = 90,500 ms
            // gives 90 s, since integer division truncates.
            time = (it.limitTimeStamp - it.serverTimeStamp) / 1000
        }

        // With no data or a passed deadline, no countdown starts and the label keeps its previous
        // text.
        if (time > 0) {

            // The formatted time appears both inside the sentence and as the highlighted
            // substring, so only the time gets the price colour and 13dp size.
            tvWxTime.text = Utils().setTextViewColorAndSize(
                getString(
                    R.string.wx_pay_title_count_down,
                    " " + (Utils().timeConversionStr(time.toInt())) + " "
                ),
                " " + (Utils().timeConversionStr(
                    time.toInt()
                )) + " ",
                ContextCompat.getColor(mActivity, R.color.price_color),
                Utils().dip2px2(mActivity, 13f),
                true
            )




            countdownDisposable = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {


                    // Decremented before display, so a 90 s start shows 89 on the first tick.
                    time--

                    tvWxTime.text = Utils().setTextViewColorAndSize(
                        getString(
                            R.string.wx_pay_title_count_down,
                            " " + (Utils().timeConversionStr(time.toInt())) + " "
                        ),
                        " " + (Utils().timeConversionStr(
                            time.toInt()
                        )) + " ",
                        ContextCompat.getColor(mActivity, R.color.price_color),
                        Utils().dip2px2(mActivity, 13f),
                        true
                    )
                    // At zero the countdown stops and a dialog offers to close; its button clears
                    // the BrowseWebActivity entry, asks the order list to refresh and finishes
                    // this screen.
                    if (time <= 0) {

                        countdownDisposable?.dispose()
                        DiaLogLayout(
                            mActivity,
                            View.OnClickListener {

                                cleanStringActivityMap("BrowseWebActivity")

                                BusProvider().getInstance()?.post(BusEvent("EVENT_ORDER_LIST", ""))
                                finish()
                            }, getString(R.string.order_overtime),
                            getString(R.string.close)
                        ).show()
                    }
                }
                .doOnComplete { tvWxTime.text = "" }
                .subscribe()


        }


    }

    private fun subscribeEvent() {

        topSmoothScroller = TopSmoothScroller(mActivity)

        addSubscription(BusProvider().getInstance()?.toObservable(BusEvent::class.java)
            ?.subscribe {

                // EVENT_WX_PAY is ignored, EVENT_WX_PAY_LIST reloads with cache, and
                // EVENT_WX_PAY_SUCCESS stores the payload text; any other event is ignored.
                when (it.event!!) {

                    "EVENT_WX_PAY" -> {}

                    else -> {

                        if (it.event.equals("EVENT_WX_PAY_LIST")) {

                            getData(true)
                        } else if (it.event.equals("EVENT_WX_PAY_SUCCESS")) {

                            // A null payload becomes the text "null" through Kotlin's
                            // Any?.toString.
                            h5Url = it.any.toString()
                        }


                    }


                }


            }

        )


    }

    /**
     * The single request path used by initView, polling and the bus; the presenter delivers the
     * result to showWxPay.
     */
    fun getData(isLoadCache: Boolean) {

        val map = hashMapOf<String, Any?>()
        map["orderId"] = orderId
        mPresenter.payOnlineInfo(map, mActivity, isLoadCache)


    }


    override fun start() {}

    override fun onDestroyPresenter(): BasePresenter<*>? = null

    override fun showError(errorMsg: String?, errorCode: Int) {

    }

    override fun showWxPay(payOnlineBean: PayOnlineBean) {


        this.payOnlineBean = payOnlineBean


        // Reset on every response so it reflects only the current entries.
        isPay = false


        // A non-zero code leaves the list, title and running countdown unchanged.
        if (payOnlineBean.code == 0) {

            startTime()

            // Null or empty infos also leave the title and list unchanged.
            payOnlineBean.data?.infos?.let {

                if (it.size > 0) {
                    var payPart: String? = ""

                    for (i in 0 until it.size) {

                        // isPay stays true once any entry has status 2; isIntent is settled
                        // after the loop.
                        if (payOnlineBean.data?.infos!![i].status == 2) {


                            isIntent = true
                            isPay = true

                        } else {

                            isIntent = false
                        }

                    }
                    isIntent = it.all { info -> info.status == 2 } // the result page only once every part is paid
                    // When something is paid, the title names the first entry with status 1; payPart
                    // stays "" if there is none.
                    if (isPay) {


                        // Statuses [2, 1, 1] name the second entry's typeName; with no status-1
                        // entry payPart stays "".
                        for (i in 0 until it.size) {

                            if (payOnlineBean.data?.infos!![i].status == 1) {
                                payPart = payOnlineBean.data?.infos!![i].typeName
                                break
                            }
                        }

                        tvWxTitle.text = Utils().setTextViewColor(
                            getString(R.string.please_pay, payPart),
                            payPart!!,
                            ContextCompat.getColor(mActivity, R.color.price_color)
                        )


                    } else {

                        // Nothing paid yet: with 3 entries the highlighted part is "3" followed by
                        // the company_pen string.
                        val size = it.size
                        payPart = size.toString() + getString(R.string.company_pen)
                        tvWxTitle.text = Utils().setTextViewColor(
                            getString(R.string.please_pay, payPart) + getString(R.string.cost),
                            payPart,
                            ContextCompat.getColor(mActivity, R.color.price_color)
                        )

                    }


                    list = payOnlineBean.data?.infos

                    wxMiddleAdapter?.setNewData(it)
                    wxMiddleAdapter?.isPay(isPay)




                    // Shares the paid flag with the payment helper.
                    PayUtils.pay = isPay


                    // Navigation happens only after the screen was resumed while already paid and
                    // every entry has status 2.
                    if (isIntent && isResume) {


                        // Started by action string through PayUtils.mActivity; if that is null
                        // nothing starts, but the list refresh and finish still run.
                        PayUtils.mActivity?.startActivity(
                            Intent(
                                "com.kotlin.my.ui.activity.PaySuccessActivity"
                            ).putExtra(
                                "h5Url", h5Url
                            ).putExtra(
                                "orderId", PayUtils.orderId
                            ).putExtra("isFinish", PayUtils.isFinish)
                        )

                        BusProvider().getInstance()?.post(BusEvent("EVENT_ORDER_LIST", ""))

                        finish()
                    }


                }


            }

        }


    }

    /**
     * Payment results are forwarded only when they carry an Intent.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        data?.let {

            PayUtils.onActivityResult(requestCode, resultCode, it)

        }
    }

    /**
     * Disposing both timers stops their callbacks from touching views after the screen is gone.
     */
    override fun onDestroy() {
        super.onDestroy()

        countdownDisposable?.dispose()
        pollingDisposable?.dispose()
    }




    override fun onPause() {
        super.onPause()

        isResume = false
    }

    /**
     * A resume before any part is paid leaves isResume false, so a fully-paid response only
     * navigates after a resume that followed a payment.
     */
    override fun onResume() {
        super.onResume()


        if (isPay) {

            isResume = true
        }


    }


}
