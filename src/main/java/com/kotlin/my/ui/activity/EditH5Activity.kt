/*
 * Screen with one text field and a submit button that opens `BrowseWebActivity` with the entered
 * text, trimmed, as the "URL" extra. It uses no presenter.
 */
package com.kotlin.my.ui.activity

import android.content.Intent
import android.text.TextUtils

import com.kotlin.common.view.webview.BrowseWebActivity
import com.kotlin.library.base.BaseActivity
import com.kotlin.my.R

import app.mvp.base.BasePresenter
import app.mvp.base.IBaseView

import kotlinx.android.synthetic.main.activity_edit_h5.*

class EditH5Activity: BaseActivity()  {
    override fun start() {

    }

    override fun initView() {
        toolBar("测试",R.color.white, false)
        tvSubmit.setOnClickListener {
            // The empty check runs on the untrimmed text, so input of only spaces still starts the
            // browser, with an empty string as the URL.
            if (TextUtils.isEmpty(editText.text)) return@setOnClickListener
            startActivity(Intent(mActivity,BrowseWebActivity::class.java).putExtra("URL",editText.text.toString().trim()))
        }
    }

    override fun initData() {
    }

    override fun layoutId(): Int {
        return R.layout.activity_edit_h5
    }

    override fun onDestroyPresenter(): BasePresenter<IBaseView>? {
        return null
    }
}
