/*
 * Shows the message list page by page, with pull-to-refresh and load-more. mStep picks the list
 * and only step 0 sends a request. loadDate checks the login, asks the presenter for page mPage,
 * and the reply arrives in showMessageList or showError. Those callbacks and the two listeners
 * share mPage and isLoadMore. Tapping an item stores mPosition, sends a read request and opens
 * MessageDetailActivity with that Info; showRead then marks the row at mPosition as read.
 */
package com.kotlin.home.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import app.mvp.base.BasePresenter
import com.hazz.kotlinmvp.base.BaseFragment
import com.kotlin.common.ConfigManager
import com.kotlin.common.mvp.home.contract.MessageContract
import com.kotlin.common.mvp.home.model.bean.Info
import com.kotlin.common.mvp.home.model.bean.MessageBean
import com.kotlin.common.mvp.home.model.bean.MessageDetailBean
import com.kotlin.common.mvp.home.model.bean.ParamBean
import com.kotlin.common.mvp.home.presenter.MessagePresenter
import com.kotlin.common.util.LogInputUtil
import com.kotlin.common.util.RecyclerViewManager
import com.kotlin.common.widget.EmptyView
import com.kotlin.home.R
import com.kotlin.home.ui.activity.MessageDetailActivity
import com.kotlin.home.ui.adapter.MessageAdapter
import com.kotlin.library.base.BaseDao
import com.kotlin.library.user.manager.UserManager
import kotlinx.android.synthetic.main.fragment_message.*

class MessageFragment : BaseFragment(), MessageContract.View {
    private var emptyView: EmptyView? = null

    // The rows loaded so far. Page 1 replaces this list and later pages append to it.
    var info: ArrayList<Info>? = null

    private var messageAdapter: MessageAdapter? = null

    // Picks which list to load; only 0 sends a request.
    private var mStep: Int = 0

    // The page to request, starting at 1.
    private var mPage = 1

    // Set while a load-more request is out, so that only its failure gives the page back.
    private var isLoadMore = false

    // The last row tapped. showRead uses whatever value is here when its reply arrives.
    var mPosition: Int = 0

    override fun getLayoutId(): Int {
        return R.layout.fragment_message
    }

    override fun initView() {
        mPresenter.attachView(this)
        // Read back from the arguments, which a recreated fragment keeps.
        mStep = arguments?.getInt("step") ?: 0

        emptyView = EmptyView(rcyMessage)

        // mActivity must be set here, because the !! throws if it is null.
        rcyMessage.layoutManager = RecyclerViewManager().layoutManager(mActivity!!, RecyclerView.VERTICAL)
        messageAdapter = MessageAdapter()
        messageAdapter?.bindToRecyclerView(rcyMessage)
        rcyMessage.adapter = messageAdapter
        messageAdapter?.setOnItemClickListener { _, _, position ->
            mPosition = position
            // The read request is sent only when the item has a msgid, but the detail screen opens
            // either way.
            info?.get(position)?.msgid?.let { read(it) }
            startActivity(
                Intent(mActivity!!, MessageDetailActivity::class.java).putExtra(
                    "info",
                    info?.get(position)
                )
            )
        }

        smMessage.setOnRefreshListener {
            // Going back to page 1 makes showMessageList replace the list instead of appending to
            // it.
            mPage = 1
            loadDate()
        }
        smMessage.setOnLoadmoreListener {
            // The page is advanced before the request. A failed reply gives it back; an empty one
            // does not.
            mPage++
            isLoadMore = true
            loadDate()
        }

    }

    override fun loadDate() {
        super.loadDate()
        val isLogin = UserManager.isLogin()
        // Without a login, both spinners are stopped and the not-logged-in view is shown; no
        // request is made.
        if (!isLogin) {
            smMessage.finishRefresh()
            smMessage.finishLoadmore()
            messageAdapter?.setEmptyView(emptyView?.getEmptyView(getString(R.string.not_login)))
            return
        }
        when (mStep) {
            0 -> mPresenter.getMessageList(mActivity!!, mPage, ConfigManager.pageSize)
            else -> {
            }
        }
    }

    private val mPresenter: MessagePresenter by lazy { MessagePresenter() }
    override fun onDestroyPresenter(): BasePresenter<*>? {
        // Unlike the detail screen, the presenter is returned without detachView being called
        // here.
        return mPresenter
    }

    // Sends the msgId as JSON; nothing is sent once the fragment has no activity.
    fun read(msgid: Int) {
        val jsonObject = JSONObject()
        jsonObject["msgId"] = msgid
        mActivity?.let { mPresenter.read(jsonObject, it) }
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        smMessage.finishRefresh()
        smMessage.finishLoadmore()
        // For example, a failed load-more at page 3 sets mPage back to 2, so the next load-more
        // asks for page 3 again. A failed refresh leaves the page at 1.
        if (isLoadMore && mPage > 1) mPage--
        isLoadMore = false
        LogInputUtil.showOfficialToast(errorMsg)
    }

    override fun showMessageList(messageBean: MessageBean) {
        smMessage.finishRefresh()
        smMessage.finishLoadmore()
        isLoadMore = false
        // A failed reply or one with no items shows the empty view. Page 1 clears the items shown
        // before; on later pages the items already loaded stay in the adapter.
        if (messageBean.code == 0 && messageBean.data.infos != null && messageBean.data.infos?.size!! > 0) {
            if (mPage == 1) {
                info = messageBean.data.infos
                messageAdapter?.setNewData(info)
            } else {
                // Keeps the append from failing if page 1 never filled the list.
                if (info == null)
                    info = ArrayList()
                if (messageBean.data.infos?.size!! > 0)
                    info?.addAll(messageBean.data.infos!!)
                messageAdapter?.notifyDataSetChanged()
            }
        } else {
            if (mPage == 1) info?.clear()
            messageAdapter?.setEmptyView(
                emptyView?.getEmptyView(
                    getString(R.string.not_message),
                    R.mipmap.ic_not_message
                )
            )
        }
    }

    override fun showParam(paramBean: ParamBean) {

    }

    override fun showMessageDetail(messageDetailBean: MessageDetailBean) {
    }

    override fun showRead(baseDao: BaseDao) {
        // On success the item at mPosition gets isRead = 1, is written back to the same slot, and
        // only that row is redrawn.
        if (baseDao.code == 0) {
            val item = info?.get(mPosition)
            item?.isRead = 1
            item?.let {
                info?.set(
                    mPosition, it
                )
            }
            messageAdapter?.notifyItemChanged(mPosition)
        } else {
            LogInputUtil.showOfficialToast(baseDao.msg)
        }
    }


    companion object {
        /**
         * Builds a fragment for the given list step.
         */
        fun getInstance(step: Int): MessageFragment {
            val messageFragment = MessageFragment()
            val args = Bundle()
            // The step is kept in the arguments Bundle too, so a recreated instance has it.
            args.putInt("step", step)
            messageFragment.arguments = args
            messageFragment.mStep = step
            return messageFragment
        }
    }
}
