/*
 * Shows one message's detail. initView reads the Info passed in the intent, asks MessagePresenter
 * for the detail by its msgid, and showMessageDetail then fills the title, time and content. The
 * reply's links become underlined text views: each keeps its link JSON as its tag and opens it
 * through JumpPageUtil when tapped. The presenter is attached before the request goes out and
 * detached when the base class asks for it; the view callbacks this screen doesn't use are left
 * empty.
 */
package com.kotlin.home.ui.activity

import android.graphics.Paint
import com.google.gson.Gson
import app.mvp.base.BasePresenter
import com.kotlin.common.mvp.home.contract.MessageContract
import com.kotlin.common.mvp.home.model.bean.Info
import com.kotlin.common.mvp.home.model.bean.MessageBean
import com.kotlin.common.mvp.home.model.bean.MessageDetailBean
import com.kotlin.common.mvp.home.model.bean.MessageDetailInfo
import com.kotlin.common.mvp.home.model.bean.ParamBean
import com.kotlin.common.mvp.home.model.bean.Urls
import com.kotlin.common.mvp.home.presenter.MessagePresenter
import com.kotlin.common.util.LogInputUtil
import com.kotlin.common.util.Utils
import com.kotlin.common.webview.JumpPageUtil
import com.kotlin.home.R
import com.kotlin.library.base.BaseActivity
import com.kotlin.library.base.BaseDao
import kotlinx.android.synthetic.main.activity_message_detail.*

class MessageDetailActivity : BaseActivity(), MessageContract.View {
    // Created on first use, which is the attachView call in initView.
    private val mPresenter: MessagePresenter by lazy { MessagePresenter() }
    var info: Info? = null
    private val gson = Gson()
    override fun layoutId(): Int {
        return R.layout.activity_message_detail
    }

    override fun initView() {
        mPresenter.attachView(this)
        // The intent must carry an Info under "info"; if that extra is missing, this cast throws.
        info = intent.getSerializableExtra("info") as Info
        val titleName = getString(R.string.message_detail)
        toolBar(titleName, R.color.white, false)
        tvMessageBottom.setOnClickListener {
            JumpPageUtil().jumpPage(
                    mActivity,
                    it.tag as String,
                    false
            )
        }
        tvMessageTop.setOnClickListener {
            JumpPageUtil().jumpPage(
                    mActivity,
                    it.tag as String,
                    false
            )
        }
        // Assigning flags replaces every paint flag with the underline alone, so anti-aliasing is
        // turned back on after it.
        tvMessageBottom.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        tvMessageBottom.paint.isAntiAlias = true
        tvMessageTop.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        tvMessageTop.paint.isAntiAlias = true
        // Called last, after both link views have their click listeners and styling.
        getData()
    }

    private fun getData() {
        // If info is null, msgId is sent as null.
        val map = HashMap<String, Any?>().apply {
            put("msgId", info?.msgid)
        }
        mPresenter.messageDetail(map, mActivity)
    }

    override fun showMessageDetail(messageDetailBean: MessageDetailBean) {
        // Code 0 means success; any other code only shows the server's message in a toast and
        // leaves the views empty.
        if (messageDetailBean.code == 0) {
            tvMessageTitle.text = messageDetailBean.data.info.topic
            tvMessageTime.text = messageDetailBean.data.info.createTime
            tvMessageContent.text = messageDetailBean.data.info.content
            bindingBottom(messageDetailBean.data)
        } else {
            LogInputUtil.showOfficialToast(messageDetailBean.msg)
        }
    }

    // Only url types 1, 2 and 3 are handled and any other type is skipped. Types 1 and 2 share the
    // top view, so a later entry overwrites an earlier one. For example, urls of types [1, 3] give
    // the top view the pay-contract text and the bottom view the trusteeship text.
    private fun bindingBottom(info: MessageDetailInfo) {
        for (i in info.urls.indices) {
            // The link's JSON is kept as the view's tag and handed to JumpPageUtil on click
            val urlJson = gson.toJson(info.urls[i], Urls::class.java)
            when ((info.urls[i]).urlType) {
                1 -> {
                    Utils().showView(tvMessageTop)
                    tvMessageTop.text = getString(R.string.sign_pay_contract)
                    tvMessageTop.tag = urlJson
                }
                2 -> {
                    tvMessageTop.text = getString(R.string.see_order_detail)
                    Utils().showView(tvMessageTop)
                    tvMessageTop.tag = urlJson
                }
                3 -> {
                    tvMessageBottom.text = getString(R.string.trusteeship_service)
                    Utils().showView(tvMessageBottom)
                    tvMessageBottom.tag = urlJson
                }
            }
        }
    }

    override fun showError(errorMsg: String, errorCode: Int) {

    }

    override fun showMessageList(messageBean: MessageBean) {

    }

    override fun showParam(paramBean: ParamBean) {

    }

    override fun start() {
    }

    override fun initData() {
    }

    // The presenter is detached and handed to the base class, which unsubscribes its requests.
    override fun onDestroyPresenter(): BasePresenter<*>? = mPresenter.apply { detachView() }

    override fun showRead(baseDao: BaseDao) {
    }
}
