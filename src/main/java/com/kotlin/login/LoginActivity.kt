/*
 * Runs the phone-plus-SMS-code login screen. Clicks are checked locally, turned into JSON payloads
 * and passed to the presenter, which answers through showSendCode, showLogin or showError. A
 * successful code request starts a 60-second countdown on the send button. A successful login
 * saves the user, posts LOGIN_USER_IN on the bus and closes the screen. A bus subscription also
 * closes the screen on LOGIN_USER_IN and opens registration on LOGIN_USER_REGISTER events, while
 * the agreement line is built from spans whose offsets come from string lengths.
 */
package com.kotlin.login

import android.annotation.SuppressLint
import android.content.Intent
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View

import androidx.core.content.ContextCompat

import com.alibaba.fastjson.JSONObject
import com.kotlin.common.BaseApplication
import com.kotlin.common.InstanceRetrofit
import com.kotlin.common.TopSmoothScroller
import com.kotlin.common.mvp.login.contract.LoginContract
import com.kotlin.common.mvp.login.model.bean.LoginBean
import com.kotlin.common.mvp.login.presenter.LoginPresenter
import com.kotlin.common.util.LogInputUtil
import com.kotlin.common.util.Utils
import com.kotlin.common.view.webview.BrowseWebActivity
import com.kotlin.library.base.BaseActivity
import com.kotlin.library.base.BaseDao
import com.kotlin.library.bus.BusEvent
import com.kotlin.library.bus.BusProvider
import com.kotlin.library.user.manager.UserManager

import app.mvp.base.BasePresenter

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_login.*

/**
 * description 登录界面
 */
class LoginActivity : BaseActivity(), View.OnClickListener, LoginContract.View {
    // Created on first use in initView, attached there as this view, and returned from
    // onDestroyPresenter.
    private val mPresenter by lazy { LoginPresenter() }
    private var topSmoothScroller: TopSmoothScroller? = null

    /**
     * desc: 验证码倒计时
     */
    var countdownDisposable: Disposable? = null

    // Runs only after the server accepts a code request (see showSendCode). It emits aLong =
    // 0..59, one per second, the first one at once, so the label reads 60, 59 … 1 and then resets
    // when the range completes.
    @SuppressLint("SetTextI18n")
    /**
     * description 验证码发送成功后开始倒计时
     */
    private fun sendCode() {
        // Cancels any countdown still running so two timers never write to the same label.
        countdownDisposable?.dispose()
        countdownDisposable = Observable
            .intervalRange(0, 60, 0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { aLong -> imgLoginSendCode.text = "" + (60 - aLong) + getString(R.string.second_end)
                // The button stays unclickable for every tick, so no second request can be sent
                // during the 60 seconds.
                imgLoginSendCode.isClickable = false }
            .doOnComplete {
                // Runs only when all 60 ticks have finished, which makes the button usable again.
                imgLoginSendCode.text = getString(R.string.reset_send_code)
                imgLoginSendCode.isClickable = true}
            .subscribe()
    }

    override fun layoutId(): Int {
        return R.layout.activity_login
    }

    // The network setup runs before the presenter is attached and before any click listener
    // exists, so no request can start without it.
    override fun initView() {
        toolBar(getString(R.string.login), R.color.translucent, true)
        // 初始化Net
        InstanceRetrofit.getInstance().initRetrofit(mActivity)
        mPresenter.attachView(this)
        subscribeEvent()
        imgLoginSendCode.setOnClickListener(this)
        tvLogin.setOnClickListener(this)
        //判断文本颜色设置
        Utils().setTextViewColor(mActivity, getString(R.string.no_account), getString(R.string.register),
            ContextCompat.getColor(mActivity, R.color.bottom_tab_selected), object : ClickableSpan() {
                // The "register" part of the hint text opens registration with no phone passed
                // along.
                override fun onClick(widget: View) {
                    startActivity(Intent(mActivity, RegisterActivity::class.java))
                }

                // Takes the link colour and drops the underline.
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ds.linkColor
                    ds.isUnderlineText = false
                }
            }, tvLoginRegister)
        //手机号中间空格操作
        edtLoginPhone.setPattern(intArrayOf(3, 4, 4))
        // The phone field shows digits in 3-4-4 groups joined by spaces. Validation and payloads
        // read getNonSeparatorText so the spaces are never sent.
        edtLoginPhone.setSeparator(" ")
        // The span offsets below come from these three lengths. With lengths 5, 6 and 6, the
        // agreement covers [5, 11) and the policy covers [11, 17).
        val s:String = getString(R.string.login_representative) + getString(R.string.user_agreement) + getString(R.string.privacy_policy)
        val style = SpannableStringBuilder(s)
        // Without LinkMovementMethod the ClickableSpans would draw but never get clicks.
        tvLoginAgreement.movementMethod = LinkMovementMethod.getInstance()
        //设置部分文字点击事件
        val clickable = object : ClickableSpan() {
            override fun onClick(widget: View) {
                //点击事件
                if (TextUtils.isEmpty(BaseApplication.data?.userServiceAgreement)) {
                    // When the agreement URL has not loaded yet, a reload event is posted and no
                    // page opens.
                    BusProvider().getInstance()?.post(BusEvent("EVENT_RELOADING",""))
                    return
                }
                // The web page reads its address from the "URL" extra.
                startActivity(Intent(mActivity, BrowseWebActivity::class.java)
                    .putExtra("URL", BaseApplication.data?.userServiceAgreement)
                )}
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                //设置下划线
                ds.isUnderlineText = false
            }
        }
        // The agreement span starts right after the prefix and ends where the policy span begins.
        style.setSpan(clickable, getString(R.string.login_representative).length, getString(R.string.login_representative).length +
        getString(R.string.user_agreement).length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        val clickable2 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                //点击事件
                if (TextUtils.isEmpty(BaseApplication.data?.privacyPolicy)) {
                    BusProvider().getInstance()?.post(BusEvent("EVENT_RELOADING",""))
                    return
                }
                startActivity(Intent(mActivity, BrowseWebActivity::class.java)
                    .putExtra("URL", BaseApplication.data?.privacyPolicy)
                )
            }
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                //设置下划线
                ds.isUnderlineText = false
            }
        }
        // The policy span starts where the agreement span ends and runs to the end of the string.
        style.setSpan(clickable2, getString(R.string.login_representative).length + getString(R.string.user_agreement).length, getString(R.string.login_representative).length
                + getString(R.string.user_agreement).length + getString(R.string.privacy_policy).length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        //设置文字的前景色
       val foregroundColorSpan = ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.bottom_tab_selected))
        // Gives the agreement range the same tab-selected colour as the register link.
        style.setSpan(foregroundColorSpan,  getString(R.string.login_representative).length,getString(R.string.login_representative).length
        + getString(R.string.user_agreement).length,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        val foregroundColorSpan2 = ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.bottom_tab_selected))
        // Uses the same colour for the policy range.
        style.setSpan(foregroundColorSpan2, getString(R.string.login_representative).length +             getString(R.string.user_agreement).length,
            getString(R.string.login_representative).length + getString(R.string.user_agreement).length
                    + getString(R.string.privacy_policy).length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // A transparent highlight hides the background flash that shows when a link is tapped.
        tvLoginAgreement.highlightColor = resources.getColor(R.color.transparent)
        //设置数据
        tvLoginAgreement.text = style
    }

    override fun initData() {

    }
    /**
     * 事件订阅
     */
    private fun subscribeEvent() {
        topSmoothScroller = mActivity?.let { TopSmoothScroller(it) }
        // Every BusEvent reaches this handler. LOGIN_USER_IN must match exactly, while any event
        // whose name starts with LOGIN_USER_REGISTER counts as a register request.
        addSubscription(BusProvider().getInstance()?.toObservable(BusEvent::class.java)?.subscribe({ event ->
            if (event?.event?.equals("LOGIN_USER_IN")!!) {
                // This closes the screen whether the login happened here (showLogin also posts
                // this event) or elsewhere.
                finish()
                return@subscribe
            }
            if (event.event.startsWith("LOGIN_USER_REGISTER")) {
                // The start goes through runOnUiThread, and the phone field text is passed on as
                // the "phone" extra.
                mActivity?.runOnUiThread { startActivity(Intent(mActivity, RegisterActivity::class.java).putExtra("phone", edtLoginPhone.text.toString())) }
            }
        }))
    }

    // Both buttons check the phone the same way: an empty field comes first, then the digit-only
    // text must pass checkPhone. Each failure shows a toast and sends nothing.
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.imgLoginSendCode -> {
                //发送验证码操作
                if (TextUtils.isEmpty(edtLoginPhone.getNonSeparatorText().toString())) {
                    LogInputUtil.showOfficialToast(getString(R.string.please_entry_phone))
                    return
                }
                if (!Utils().checkPhone(edtLoginPhone.getNonSeparatorText())) {
                    LogInputUtil.showOfficialToast(getString(R.string.phone_format_incorrect))
                    return
                }
                // The code-request payload holds the phone digits and type 1.
                val json = JSONObject()
                json["phone"] = edtLoginPhone.getNonSeparatorText().toString()
                json["type"] = 1
                //发送验证码
                mPresenter.sendCode(json, mActivity)
            }
            // Login also needs a non-empty code. The payload adds the trimmed code, the app
            // version and clienttype 0.
            R.id.tvLogin -> {
                //登录操作
                if (TextUtils.isEmpty(edtLoginPhone.getNonSeparatorText().toString())) {
                    LogInputUtil.showOfficialToast(getString(R.string.please_entry_phone))
                    return
                }
                if (!Utils().checkPhone(edtLoginPhone.getNonSeparatorText())) {
                    LogInputUtil.showOfficialToast(getString(R.string.phone_format_incorrect))
                    return
                }
                if (TextUtils.isEmpty(edtLoginCode.text.toString())) {
                    LogInputUtil.showOfficialToast(getString(R.string.please_entry_code))
                    return
                }
                val json = JSONObject()
                json["phone"] = edtLoginPhone.getNonSeparatorText().toString()
                json["code"] = edtLoginCode.text.toString().trim()
                json["appVersion"] = Utils().getAppVersion(mActivity)
                json["clienttype"] = 0
                mPresenter.login(json, mActivity)
            }
        }
    }

    override fun start() {

    }

    // Disposing the countdown stops ticks from updating views after the screen is destroyed.
    override fun onDestroy() {
        super.onDestroy()
        if (countdownDisposable != null) countdownDisposable?.dispose()
    }

    override fun isFull(): Int {
        return 2
    }

    // Hands the presenter to the base class through this hook.
    override fun onDestroyPresenter(): BasePresenter<*>? {
        return mPresenter
    }

    // Presenter failures show only their message. The error code is ignored here.
    override fun showError(errorMsg: String, errorCode: Int) {
        LogInputUtil.showOfficialToast(errorMsg)
    }

    // Only code 0 counts as success. The user is saved both to storage and to the in-memory field,
    // and the bus post lets other screens react before this one finishes.
    override fun showLogin(loginBean: LoginBean) {
        if (loginBean.code == 0) {
            //保存用户登录信息
            UserManager.setUserInfo(loginBean, mActivity)
            UserManager.loginDataBean = loginBean
            BusProvider().getInstance()?.post(BusEvent("LOGIN_USER_IN",""))
            finish()
        } else {
            LogInputUtil.showOfficialToast(loginBean.msg)
        }
    }

    // The countdown starts only on code 0, so after a failed request the button stays clickable
    // for another try.
    override fun showSendCode(baseDao: BaseDao) {
        if (baseDao.code == 0) {
            sendCode()
        } else {
            LogInputUtil.showOfficialToast(baseDao.msg)
        }
    }
}
