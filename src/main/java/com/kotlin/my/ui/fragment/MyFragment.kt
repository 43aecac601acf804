/*
 * The "my" tab screen shows the signed-in user's header, sends taps to other screens (most of them
 * behind a login check) and keeps launcher shortcuts in step with the login state. User data flows
 * from getUserInfo to mPresenter.getUser, then back through showUser or showError. showUser copies
 * the fresh fields into the bean held by UserManager, saves it and redraws the header through
 * loginUi. Bus events for login, logout and profit both redraw and reload the screen, and web
 * links are read from the app-wide BaseApplication.data.
 */
package com.kotlin.my.ui.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.os.Bundle
import android.text.TextUtils

import androidx.core.content.ContextCompat

import com.hazz.kotlinmvp.base.BaseFragment
import com.kotlin.common.BaseApplication
import com.kotlin.common.TopSmoothScroller
import com.kotlin.common.mvp.login.model.bean.LoginBean
import com.kotlin.common.mvp.user.contract.UserContract
import com.kotlin.common.mvp.user.presenter.UserPresenter
import com.kotlin.common.util.LogInputUtil
import com.kotlin.common.util.Utils
import com.kotlin.common.view.webview.BrowseWebActivity
import com.kotlin.library.bus.BusEvent
import com.kotlin.library.user.manager.UserManager
import com.kotlin.login.LoginActivity
import com.kotlin.my.R
import com.kotlin.my.ui.activity.CapitalWaterActivity
import com.kotlin.my.ui.activity.CouponActivity
import com.kotlin.my.ui.activity.MyIncomeActivity
import com.kotlin.my.ui.activity.MyOrderActivity
import com.kotlin.my.ui.activity.QRActivity
import com.kotlin.my.ui.activity.SettingActivity
import com.kotlin.my.ui.activity.UserInfoActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener

import app.mvp.base.BasePresenter
import app.mvp.base.IBaseView
import app.util.helper.FormatUtils

import kotlinx.android.synthetic.main.fragment_my.*

import rx.Subscription
import rx.functions.Action1

/**
 * Acts as the View of the user contract, so the presenter delivers its results to showUser and
 * showError.
 */
class MyFragment : BaseFragment(),UserContract.View{

    /**
     * Built on first use; initView attaches this fragment as its view before any getUser call can
     * reach it.
     */
    private val mPresenter: UserPresenter by lazy {
        UserPresenter()
    }
    private var topSmoothScroller: TopSmoothScroller?= null
    companion object {
        /**
         * Returns a new fragment whose arguments bundle is empty.
         */
        fun getInstance(title: String): MyFragment {
            val fragment = MyFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Wires every click target first, then sets up the refresh layout, and only then draws the
     * header and subscribes to bus events.
     */
    override fun initView() {
        mPresenter.attachView(this)
        tvCopy.setOnClickListener {
            mActivity?.let {
                // Copies the tag rather than the visible text; showUser stores the referral code
                // in that tag.
                Utils().copyText(it, tvCode.tag.toString())
                LogInputUtil.showOfficialToast(getString(R.string.copied))
            }
        }
        rlMyCode.setOnClickListener {
            // When the login check fails, the tap ends here without opening the QR screen.
            if (!Utils().isLogin(mActivity!!,LoginActivity::class.java)) {
                return@setOnClickListener
            }
            startActivity(Intent(mActivity,QRActivity::class.java))
        }
        //设置
        imgSettingRight.setOnClickListener {
            startActivity(Intent(mActivity,SettingActivity::class.java))
        }
        //文件中心
        rlFileCenter.setOnClickListener {
            // The link comes from the app-wide config; a null or empty value makes the tap do
            // nothing.
            if (!TextUtils.isEmpty(BaseApplication.data?.productCalculatorUrl)) {
                startActivity(Intent(mActivity!!, BrowseWebActivity::class.java)
                    .putExtra("URL", BaseApplication.data?.productCalculatorUrl)
                    .putExtra("isFinish", true))
            }
        }
        //组合方案
        rlCombination.setOnClickListener {
            if (!TextUtils.isEmpty(BaseApplication.data?.proposalUrl))
            startActivity(Intent(mActivity!!,BrowseWebActivity::class.java)
                .putExtra("URL", BaseApplication.data?.proposalUrl )
                .putExtra("isFinish", true))
        }
        //未认证
        tvIsAuth.setOnClickListener {
            //判断用户是否登录
            if (!Utils().isLogin(mActivity!!, LoginActivity::class.java)) {
                return@setOnClickListener
            }
            // When isAuth is 1 the user info screen opens; any other value, null included, takes
            // the verification path below.
            if (UserManager.getLoginDataBean()?.data?.isAuth == 1){
                if (Utils().isLogin(mActivity!!,LoginActivity::class.java))
                    startActivity(Intent(mActivity!!, UserInfoActivity::class.java))
            }else{
                val authH5Url = UserManager.getLoginDataBean()?.data?.authH5Url
                if (TextUtils.isEmpty(authH5Url)) {
                    // With no verification link stored yet, the user data is fetched again; once
                    // showUser saves a new authH5Url, the next tap can open it.
                    getUserInfo()
                    return@setOnClickListener
                }
                startActivity(Intent(mActivity!!, BrowseWebActivity::class.java)
                    .putExtra("URL", UserManager.getLoginDataBean()?.data?.authH5Url))
            }
        }
        //用户信息
        rlUserInfo.setOnClickListener {
            //判断用户是否登录
            if (!Utils().isLogin(mActivity!!, LoginActivity::class.java)) {
                return@setOnClickListener
            }
            // A user with isAuth 0 gets no user info screen; a null isAuth still passes this
            // check.
            if(  UserManager.getLoginDataBean()?.data?.isAuth == 0)return@setOnClickListener
            if (Utils().isLogin(mActivity!!,LoginActivity::class.java))
                startActivity(Intent(mActivity!!, UserInfoActivity::class.java))
        }
        //我的订单
        rlMyOrder.setOnClickListener {
            //判断用户是否登录
            if (!Utils().isLogin(mActivity!!, LoginActivity::class.java)) {
                return@setOnClickListener
            }
            startActivity(Intent(mActivity, MyOrderActivity::class.java))
        }
        //我的资产
        rlProfit.setOnClickListener {
            //判断用户是否登录
            if (!Utils().isLogin(mActivity!!, LoginActivity::class.java)) {
                return@setOnClickListener
            }
            startActivity(Intent(mActivity, CapitalWaterActivity::class.java))
        }
        //托管账单
        rlProfitDetailed.setOnClickListener {
            //判断用户是否登录
            if (!Utils().isLogin(mActivity!!, LoginActivity::class.java)) {
                return@setOnClickListener
            }
            startActivity(Intent(mActivity, MyIncomeActivity::class.java))
        }
        //我的优惠券
        rlCoupon.setOnClickListener {
            //判断用户是否登录
            if (!Utils().isLogin(mActivity!!, LoginActivity::class.java)) {
                return@setOnClickListener
            }
            startActivity(Intent(mActivity, CouponActivity::class.java))
        }
        //消息
        rlMessage.setOnClickListener {
            //判断用户是否登录
            if (!Utils().isLogin(mActivity!!, LoginActivity::class.java)) {
                return@setOnClickListener
            }
            // This is an implicit intent with only an action string; the system resolves the
            // target activity from declared intent filters.
            startActivity(Intent("com.kotlin.home.MessageActivity"))
        }
        //在线客服
        imgService.setOnClickListener {
            //判断用户是否登录
            if (!Utils().isLogin(mActivity!!, LoginActivity::class.java)) {
                return@setOnClickListener
            }
            if (!TextUtils.isEmpty(BaseApplication.data?.live800Url)) {
                startActivity(Intent(mActivity, BrowseWebActivity::class.java).putExtra("URL", BaseApplication.data?.live800Url))
            }
        }
        //初始化UI
        smMe.setEnableLoadmore(false)
        // Load-more is switched off just above, so only pull-down refresh fires. The listener
        // keeps meViewBg moving with the drag: a header pulled 80 px gives translationY 80. Footer
        // pulling moves it up by the offset, and footer release resets it to 0.
        smMe.setPrimaryColorsId(R.color.transparent, R.color.white)
        smMe.setOnMultiPurposeListener(object : SimpleMultiPurposeListener() {
            override fun onFooterPulling(footer: RefreshFooter?, percent: Float, offset: Int, footerHeight: Int, extendHeight: Int) {
                super.onFooterPulling(footer, percent, offset, footerHeight, extendHeight)
                meViewBg.translationY = -offset.toFloat()
            }
            override fun onFooterReleasing(footer: RefreshFooter?, percent: Float, offset: Int, footerHeight: Int, extendHeight: Int) {
                super.onFooterReleasing(footer, percent, offset, footerHeight, extendHeight)
                meViewBg.translationY = 0f
            }
            override fun onHeaderPulling(header: RefreshHeader?, percent: Float, offset: Int, headerHeight: Int, extendHeight: Int) {
                super.onHeaderPulling(header, percent, offset, headerHeight, extendHeight)
                meViewBg.translationY = offset.toFloat()
            }
            override fun onHeaderReleasing(header: RefreshHeader?, percent: Float, offset: Int, headerHeight: Int, extendHeight: Int) {
                super.onHeaderReleasing(header, percent, offset, headerHeight, extendHeight)
                // During header release the background keeps following the shrinking offset, so it
                // slides back to 0 along with the header.
                meViewBg.translationY = offset.toFloat()
            }
            override fun onRefresh(refreshLayout: RefreshLayout) {
                super.onRefresh(refreshLayout)
                // The spinner is stopped later by showUser or showError, or at once by getUserInfo
                // when nobody is logged in.
                getUserInfo()
            }
            override fun onLoadmore(refreshLayout: RefreshLayout) {
                super.onLoadmore(refreshLayout)
            }
        })
        // subscribeEvent also syncs the shortcuts once, so the first launch reflects the current
        // login state.
        loginUi()
        subscribeEvent()
    }
    //登录
    private fun loginUi() {
        // All view changes are posted to the activity's UI thread; if mActivity is null, nothing
        // is redrawn.
        mActivity?.runOnUiThread { if (UserManager.isLogin()) {
            Utils().hindView(tvUserLogin)
            Utils().showView(tvUserName)
            Utils().showView(tvUserPhone)
            Utils().showView(imgIsAuth)
            //判断是否有姓名
            if (UserManager.getLoginDataBean()?.data?.isAuth != 0)
                tvUserName.text  =  UserManager.getLoginDataBean()?.data?.userName
            tvUserPhone.text = UserManager.getLoginDataBean()?.data?.phone
            //判断是否实名(身份认证)
            if (UserManager.getLoginDataBean()?.data?.isAuth != 0) {
                // A verified user gets the badge and an empty prompt. An unverified user gets the
                // verify prompt and the placeholder name, and the badge is hidden.
                imgIsAuth.setImageResource(R.mipmap.ic_real_name)
                tvIsAuth.text = ""

            }else{
                tvIsAuth.text = getString(R.string.name_authentication)
                tvUserName.text = getString(R.string.real_name_user)
                Utils().hindView(imgIsAuth)
            }

        } else {
            // In the logged-out state the user fields are hidden and cleared, and profit is reset
            // to the fixed text ¥0.00.
            Utils().hindView(tvUserName)
            Utils().hindView(rlMyCode)
            Utils().hindView(tvUserPhone)
            Utils().showView(tvUserLogin)
            Utils().hindView(imgIsAuth)
            tvUserName.text=""
            tvUserPhone.text = ""
            tvMeProfit.text = "¥0.00"
        }
        }
    }

    /**
     * Publishes three launcher shortcuts, ranked 0 to 2, on API 25 and above only, because
     * ShortcutManager starts at N_MR1. Each shortcut lists the main screen's action before its
     * target, so the platform launches the last intent and places the main screen beneath it on
     * the back stack.
     */
    private fun shortcutManager() {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N_MR1) {
            return
        }

        val shortcutInfo1 = ShortcutInfo.Builder(mActivity, "shortcut_id_order")
            .setIcon(Icon.createWithResource(mActivity, R.mipmap.ic_order))
            .setIntents(arrayOf(Intent("com.kotlin.idc.MainActivity"), Intent(mActivity, MyOrderActivity::class.java).setAction(Intent.ACTION_MAIN)))
            .setRank(0).setLongLabel(getString(R.string.my_order)).setShortLabel(getString(R.string.my_order)).build()

        val shortcutInfo2 = ShortcutInfo.Builder(mActivity, "shortcut_id_message")
            .setIcon(Icon.createWithResource(mActivity, R.mipmap.ic_message))
            .setIntents(arrayOf(Intent("com.kotlin.idc.MainActivity"), Intent("com.kotlin.home.MessageActivity")))
            .setRank(1).setLongLabel(getString(R.string.message_center)).setShortLabel(getString(R.string.message_center)).build()


        val shortcutInfo3 = ShortcutInfo.Builder(mActivity, "shortcut_id_rent")
            .setIcon(Icon.createWithResource(mActivity, R.mipmap.ic_profit_detailed))
            .setIntents(arrayOf(Intent("com.kotlin.idc.MainActivity"), Intent(mActivity, MyIncomeActivity::class.java).setAction(Intent.ACTION_MAIN)))
            .setRank(2).setLongLabel(getString(R.string.trusteeship_bill)).setShortLabel(getString(R.string.trusteeship_bill)).build()
        // If mActivity is null, no manager is obtained and the login branch below does nothing.
        val shortcutManager = mActivity?.run { ContextCompat.getSystemService(this, ShortcutManager::class.java) }
        // On login the whole dynamic set is replaced by these three; on logout every dynamic
        // shortcut is removed.
        if (UserManager.isLogin()) {
            shortcutManager?.run {
                dynamicShortcuts = listOf(shortcutInfo1, shortcutInfo2, shortcutInfo3)
                dynamicShortcuts
            }
        } else shortcutManager?.removeAllDynamicShortcuts()
    }

    @SuppressLint("SetTextI18n")
    private fun subscribeEvent() {
        topSmoothScroller = mActivity?.run { TopSmoothScroller(this) }
        // Handles each posted BusEvent by its name. The three login events redraw the header,
        // trigger a refresh (autoRefresh fires onRefresh, which calls getUserInfo) and resync the
        // shortcuts. The profit event casts its payload to Double, so any other payload type makes
        // the cast throw.
        val subscription: Subscription? =  FormatUtils.createBusProvider()?.toObservable(BusEvent::class.java)?.subscribe(Action1 { busEvent ->
            when {
                // An event without a name matches none of these. Any of the three login-state
                // events rebuilds the header and resyncs the shortcuts.
                busEvent?.event == "LOGIN_USER_IN" || busEvent?.event == "LOGIN_USER_OUT" || busEvent?.event == "EVENT_LOGIN_ACTIVE_USER_OUT" -> {
                    loginUi()
                    smMe.autoRefresh()
                    shortcutManager()
                }
                // Closing the login screen only reloads the user data; it does not redraw or touch
                // the shortcuts.
                busEvent?.event == "EVENT_LOGIN_CLOSE_REFRESH" -> smMe.autoRefresh()
                //托管账单
                busEvent?.event == "EVENT_TRUSTEESHIP_PROFIT" -> tvMeProfit.text = getString(R.string.rmb) + Utils().floatToString(busEvent.any as Double)
            }
        })
        // The subscription is handed to the base class's addSubscription.
        addSubscription(subscription)
        shortcutManager()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_my
    }

    /**
     * Logged in: the presenter fetches the user, and showUser or showError ends the refresh.
     * Logged out: the spinner stops at once and the logged-out header is drawn.
     */
    fun getUserInfo() {
        //判断用户是否登录
        if (UserManager.isLogin()) //判断用户是否登录
        {
            mActivity?.run {
                mPresenter.getUser(this)
            }
        } else {
            smMe.finishRefresh()
            loginUi()
        }
        // Posted on every call, whatever the login state, with an empty payload.
        FormatUtils.createBusProvider()?.post(BusEvent("EVENT_RESET_TRUSTEESHIP_PROFIT", ""))
    }


    /**
     * The base class's load hook performs the first user fetch.
     */
    override fun loadDate() {
        super.loadDate()
        getUserInfo()
    }

    /**
     * Hands the presenter to the base class through an unchecked cast to the generic presenter
     * type.
     */
    override fun onDestroyPresenter(): BasePresenter<IBaseView>? {
       return mPresenter as BasePresenter<IBaseView>
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        // Ends the refresh animation before showing the server's message in a toast.
        smMe.finishRefresh()
        LogInputUtil.showOfficialToast(errorMsg)
    }

    /**
     * A code of 0 means success; only then is the stored user updated.
     */
    override fun showUser(loginBean: LoginBean) {
        smMe.finishRefresh()
        if (loginBean.code == 0) {
            // The fields are copied one by one into the stored bean, so any stored fields not
            // listed here keep their values. If no bean is stored, data is null and the !! below
            // throws.
            val data = UserManager.getLoginDataBean()?.data
            data?.userId = loginBean.data.userId
            data?.userName = loginBean.data.userName
            data?.phone = loginBean.data.phone
            data?.certificateType = loginBean.data.certificateType
            data?.certificateNo = loginBean.data.certificateNo
            data?.isAuth = loginBean.data.isAuth
            data?.authH5Url = loginBean.data.authH5Url
            data?.email = loginBean.data.email
            data?.bankCardNo = loginBean.data.bankCardNo
            data?.certificateFaceImage = loginBean.data.certificateFaceImage
            data?.referrer = loginBean.data.referrer
            UserManager.getLoginDataBean()?.data = data!!
            //邀请码
            tvCode.text = loginBean.data.referralCode
            // An empty or null referral code hides the my-code row; any other code shows it.
            if (TextUtils.isEmpty(loginBean.data.referralCode))
                Utils().hindView(rlMyCode)
             else Utils().showView(rlMyCode)
            tvCode.tag = loginBean.data.referralCode
            //存储用户信息
            mActivity?.run {
                // Saves the updated bean through UserManager so the new values persist beyond this
                // screen.
                UserManager.getLoginDataBean()?.run {
                    UserManager.setUserInfo(this, mActivity)
                }
            }
            // Redraws the header from the bean that was just updated.
            loginUi()
        } else {
            // For a nonzero code only the server message is shown, and the stored bean is left
            // unchanged.
            LogInputUtil.showOfficialToast(loginBean.msg)

        }
    }
}
