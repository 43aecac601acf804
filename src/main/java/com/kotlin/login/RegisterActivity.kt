/*
 * Registration screen that checks a phone number, requests a verification code and submits the
 * registration through RegisterPresenter, then reacts to the presenter's callbacks. initView
 * attaches the presenter, wires both buttons to onClick and builds the agreement line with two
 * clickable spans. A click on the send-code button ends in showSendCode, which starts a 60-second
 * countdown only when the server answers with code 0. A click on the register button ends in
 * showRegister, which stores the returned user, posts a login event and closes the screen.
 * countdownDisposable is shared by sendCode and onDestroy.
 */
package com.kotlin.login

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
import com.kotlin.common.mvp.login.contract.RegisterContract
import com.kotlin.common.mvp.login.model.bean.LoginBean
import com.kotlin.common.mvp.login.presenter.RegisterPresenter
import com.kotlin.common.util.LogInputUtil
import com.kotlin.common.util.Utils
import com.kotlin.common.view.webview.BrowseWebActivity
import com.kotlin.library.base.BaseActivity
import com.kotlin.library.base.BaseDao
import com.kotlin.library.bus.BusEvent
import com.kotlin.library.bus.BusProvider
import com.kotlin.library.user.manager.UserManager

import app.mvp.base.BasePresenter
import app.util.helper.FormatUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_register.*

import java.util.concurrent.TimeUnit

class RegisterActivity : BaseActivity(), RegisterContract.View, View.OnClickListener {

    /**
     * Built on first use; initView attaches this view before any click can reach sendCode or
     * register, and onDestroyPresenter returns the same instance to the base class.
     */
    private val mPresenter: RegisterPresenter by lazy {

        RegisterPresenter()
    }

    /**
     * Holds the running countdown so a second countdown can replace it and onDestroy can stop it;
     * null until the first code request succeeds.
     */
    var countdownDisposable: Disposable? = null

    override fun start() {

    }

    override fun initData() {

    }

    override fun initView() {

        // May be null when no "phone" extra was passed; it only pre-fills the phone field.
        val phone = intent.getStringExtra("phone")
        toolBar(getString(R.string.register), R.color.translucent, true)
        mPresenter.attachView(this)
        tvRegisterSendCode.setOnClickListener(this)
        tvRegister.setOnClickListener(this)

        // The three strings are joined in order, so each span range below is computed from the
        // cumulative lengths of these same strings.
        val content = getString(R.string.me_read) + getString(R.string.user_agreement) + getString(R.string.privacy_policy)
        val ssbContent = SpannableStringBuilder(content)
        // Without LinkMovementMethod the ClickableSpan callbacks would not receive taps.
        tvRegisterAgreement.movementMethod = LinkMovementMethod.getInstance()
//服务协议
        val clickServiceString = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // TextUtils.isEmpty is true for both null and "", so a missing config object or a
                // missing URL both post EVENT_RELOADING instead of opening an empty page.
                if (TextUtils.isEmpty(BaseApplication.data?.userServiceAgreement)) {
                    FormatUtils.createBusProvider()?.post(BusEvent("EVENT_RELOADING", ""))
                } else {
                    startActivity(Intent(mActivity, BrowseWebActivity::class.java)
                            .putExtra("URL", BaseApplication.data?.userServiceAgreement))
                }

            }

            // Keeps the default link drawing but removes the underline; the colour comes from the
            // ForegroundColorSpan set further down.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false

            }
        }
        // Covers only the user_agreement part; for example, with lengths 6, 6 and 4 this span runs
        // from 6 to 12.
        ssbContent.setSpan(clickServiceString, getString(R.string.me_read).length, getString(R.string.me_read).length + getString(R.string.user_agreement).length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        //隐私政策
        val clickPrivacy = object : ClickableSpan() {
            override fun onClick(widget: View) {
                if (TextUtils.isEmpty(BaseApplication.data?.privacyPolicy)) {
                    FormatUtils.createBusProvider()?.post(BusEvent("EVENT_RELOADING", ""))
                } else {
                    startActivity(Intent(mActivity, BrowseWebActivity::class.java)
                            .putExtra("URL", BaseApplication.data?.privacyPolicy))
                }

            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false

            }
        }

        // Starts where the agreement span ends, so with lengths 6, 6 and 4 it runs from 12 to 16
        // and the two links never overlap.
        ssbContent.setSpan(clickPrivacy, getString(R.string.me_read).length + getString(R.string.user_agreement).length, getString(R.string.me_read).length + getString(R.string.user_agreement).length + getString(R.string.privacy_policy).length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Colours the same ranges as the two clickable spans, first the agreement and then the
        // privacy policy.
        ssbContent.setSpan(ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.bottom_tab_selected)), getString(R.string.me_read).length, getString(R.string.me_read).length + getString(R.string.user_agreement).length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssbContent.setSpan(ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.bottom_tab_selected)), getString(R.string.me_read).length + getString(R.string.user_agreement).length, getString(R.string.me_read).length + getString(R.string.user_agreement).length + getString(R.string.privacy_policy).length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // A transparent highlight stops the tapped link from showing a coloured background.
        tvRegisterAgreement.highlightColor = resources.getColor(R.color.transparent)
        tvRegisterAgreement.text = ssbContent

        // The field receives the digit groups 3, 4 and 4 with a space separator, which is why
        // onClick reads nonSeparatorText instead of text for the phone value.
        edtRegisterPhone.setPattern(intArrayOf(3, 4, 4))
        edtRegisterPhone.setSeparator(" ")
        edtRegisterPhone.setText(phone)
        // Spaces are blocked in the code and referrer fields, and onClick still trims both values
        // before sending.
        Utils().setEditTextInhibitInputSpace(edtRegisterCode)
        Utils().setEditTextInhibitInputSpace(edtRegisterReferrer)
    }

    override fun isFull(): Int {
        return 2
    }

    override fun layoutId(): Int {
        return R.layout.activity_register
    }

    override fun onDestroyPresenter(): BasePresenter<*>? {
        return mPresenter

    }

    override fun showError(errorMsg: String, errorCode: Int) {
        LogInputUtil.showOfficialToast(errorMsg)

    }

    override fun showRegister(loginBean: LoginBean) {
        // Only code 0 counts as success; any other code shows the server's msg and keeps the
        // screen open for another try.
        if (loginBean.code == 0) {

            // The user is stored before the LOGIN_USER_IN event is posted, so listeners reacting
            // to the event can already read the new login data.
            UserManager.setUserInfo(loginBean, mActivity)
            UserManager.setLoginDataBean(loginBean)
            BusProvider().getInstance()?.post(BusEvent("LOGIN_USER_IN", ""))
            //然后直接finish 掉registerActivity
            finish()

        } else {
            LogInputUtil.showOfficialToast(loginBean.msg)

        }
    }

    override fun showSendCode(baseDao: BaseDao) {

        // The countdown starts only after the server accepts the request, so a failed send leaves
        // the button clickable.
        if (baseDao.code == 0) {

            sendCode()

        } else {
            LogInputUtil.showOfficialToast(baseDao.msg)
        }

    }

    override fun onClick(v: View?) {

        // Both branches validate in a fixed order (non-empty phone, phone format, then for
        // registering a non-empty code and the ticked agreement box) and show the first failing
        // message only.
        when (v?.id) {
            R.id.tvRegisterSendCode -> {
                if (!TextUtils.isEmpty(edtRegisterPhone.nonSeparatorText.toString())) {
                    if (Utils().checkPhone(edtRegisterPhone.nonSeparatorText)) {
                        //获取验证码
                        val jsonObject = JSONObject()
                        jsonObject["phone"] = edtRegisterPhone.nonSeparatorText.toString()
                        // The request is marked with type 1; registration sends clienttype 0 and
                        // the app version instead.
                        jsonObject["type"] = 1
                        mPresenter.sendCode(jsonObject, mActivity)
                    } else {
                        LogInputUtil.showOfficialToast(getString(R.string.phone_format_incorrect))
                    }
                } else {
                    LogInputUtil.showOfficialToast(getString(R.string.please_entry_phone))
                }
            }

            R.id.tvRegister -> {
                if (!TextUtils.isEmpty(edtRegisterPhone.nonSeparatorText.toString())) {
                    if (Utils().checkPhone(edtRegisterPhone.nonSeparatorText)) {
                        if (!TextUtils.isEmpty(edtRegisterCode.text.toString())) {
                            // 进行注册
                            if (ckRegister.isChecked) {
                                val jsonObject = JSONObject()
                                jsonObject["phone"] = edtRegisterPhone.nonSeparatorText.toString()
                                jsonObject["code"] = edtRegisterCode.text.toString().trim()
                                // The referrer is optional and is sent as an empty string when
                                // left blank.
                                jsonObject["referrer"] = edtRegisterReferrer.text.toString().trim()
                                jsonObject["appVersion"] = Utils().getAppVersion(mActivity)
                                jsonObject["clienttype"] = 0

                                mPresenter.register(jsonObject, mActivity)

                            } else {
                                LogInputUtil.showOfficialToast(getString(R.string.please_agree_agreement))
                            }
                        } else {
                            LogInputUtil.showOfficialToast(getString(R.string.please_entry_code))
                        }
                    } else {
                        LogInputUtil.showOfficialToast(getString(R.string.phone_format_incorrect))
                    }
                } else {
                    LogInputUtil.showOfficialToast(getString(R.string.please_entry_phone))
                }
            }

        }
    }


    /**
     * 获取验证码后的倒计时
     */
    private fun sendCode() {

        // intervalRange emits 0 through 59, the first value at once and then one per second, so
        // the label counts from 60 down to 1 and completes about 59 seconds later.
        var observable = Observable.intervalRange(0, 60, 0, 1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
        // Disposing any earlier countdown first keeps two timers from writing to the same label.
        countdownDisposable?.dispose()

        countdownDisposable = observable.doOnNext(object : Consumer<Long> {
            override fun accept(t: Long?) {
                // With t from 0 to 59 the label shows 60 minus t; the button stays unclickable for
                // every tick.
                tvRegisterSendCode.text = (60 - (t!!)).toString() + getString(R.string.second_end)
                tvRegisterSendCode.isClickable = false
            }

        }).doOnComplete {
            // On completion the label is reset and the button becomes clickable again so a new
            // code can be requested.
            tvRegisterSendCode.text = "重新发送验证码"
            tvRegisterSendCode.isClickable = true
        }.subscribe()
    }

    /**
     * Disposing here stops pending ticks from touching the views after the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        countdownDisposable?.dispose()
    }

}
