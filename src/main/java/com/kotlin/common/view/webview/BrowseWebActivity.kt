/*
 * Hosts a WebView screen. initView reads the start URL and the isFinish flag from the launching
 * intent, sets up a chrome client that drives the toolbar title and a view client whose
 * intercepted links come back through jumpUrl, configures WebSettings, registers the JS bridge and
 * then loads the first page. jumpUrl drops empty and PDF addresses and adds a lang query parameter
 * before loadUrl sends the request with a Referer header. The toolbar button and the back key both
 * ask JSBridgeManager first, then either step back through history with myLastUrl or close the
 * screen. Bus events reload the page or reset the bridge callback, and activity results go to the
 * payment, face verification and file upload handlers in that order.
 */
package com.kotlin.common.view.webview

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.webkit.URLUtil
import android.webkit.WebHistoryItem
import android.webkit.WebSettings
import android.webkit.WebStorage

import com.kotlin.common.InstanceRetrofit
import com.kotlin.common.R
import com.kotlin.common.pay.PayUtils
import com.kotlin.common.util.CompositeSubscriptionUtils
import com.kotlin.common.util.LogInputUtil
import com.kotlin.common.webview.BrowseWebViewClient
import com.kotlin.common.webview.CallBackInterface
import com.kotlin.common.webview.JSBridgeManager
import com.kotlin.common.webview.UpFileWebChromeClient
import com.kotlin.common.webview.WBH5FaceVerifySDK
import com.kotlin.library.base.BaseActivity
import com.kotlin.library.bus.BusEvent

import app.util.helper.FormatUtils.createBusProvider
import app.mvp.base.BasePresenter

import kotlinx.android.synthetic.main.activity_browse_web.*

import java.io.UnsupportedEncodingException
import java.net.URLDecoder

/**
 * 基础框架webview 统一方法管理
 */
class BrowseWebActivity : BaseActivity() {
    /**
     * 是否结束当前WebView，还是关闭WebView
     */
    var isFinish = false
    /**
     * onKeyDown also checks this flag; when it is false, the back key skips web history and falls
     * through to default activity handling.
     */
    var isCanGoBack = true
    var browseWebViewClient: BrowseWebViewClient? = null
    var upFileWebChromeClient: UpFileWebChromeClient? = null
    var webSettings: WebSettings? = null

    /**
     * 是否刷新当前页面
     */
    var isRefresh: Boolean = false
    /**
     * 是否需要分享
     */
    var isNeetShare: Boolean = false
    /**
     * When this is non-empty, it takes priority over any page title that the chrome client
     * reports.
     */
    var titleStr = ""
    /**
     * Holds the start address from the "URL" extra; jumpUrl's parameter of the same name shadows
     * it.
     */
    var urlStr = ""
    private var topSmoothScroller: com.kotlin.common.TopSmoothScroller? = null

    override fun layoutId(): Int = R.layout.activity_browse_web

    override fun onDestroyPresenter(): BasePresenter<*>? = null

    override fun initData() {
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {
        // A missing extra becomes empty, and jumpUrl ignores an empty address, so no page loads.
        urlStr = intent.getStringExtra("URL") ?: ""
        isFinish = intent.getBooleanExtra("isFinish", false)
        setBar("")
        upFileWebChromeClient = UpFileWebChromeClient(this, webView)
        upFileWebChromeClient!!.setTitleChangeCallBack(object : CallBackInterface {
            override fun onFinish(title: Any?) {

                // Title priority is the preset titleStr first, then the reported page title, then
                // the app name.
                if (!TextUtils.isEmpty(titleStr)) {
                    setBar(titleStr)
                } else if (!TextUtils.isEmpty(title as String)) {
                    setBar(title)
                } else {
                    setBar(getString(R.string.app_name))
                }
            }
        })

        webView.webChromeClient = upFileWebChromeClient
        // Derives a file name. For an .apk URL it is the text after the last slash, so
        // .../pkg/app.apk gives app.apk; for any other URL the platform guesses it from the
        // disposition header and MIME type.
        webView.setDownloadListener { url, _, contentDisposition, mimetype, _ ->
            var fileName: String?
            if (url.endsWith(".apk")) {
                val start = url.lastIndexOf('/') + 1
                fileName = url.substring(start)
            } else {
                fileName = URLUtil.guessFileName(url, contentDisposition, mimetype)
            }
        }
        browseWebViewClient = BrowseWebViewClient(webView, mActivity)
        browseWebViewClient?.setUrlLoadingCallback(object : CallBackInterface {
            override fun onFinish(value: Any) {
                var url = value as String
                if (TextUtils.isEmpty(url)) {
                    return
                }
                //跳过本地文件地址
                if (url.contains("file:///")) {
                    return
                }
                jumpUrl(url)
            }
        })
        browseWebViewClient?.let { webView.webViewClient = it }
        webSettings = webView.getSettings()
        //支持JS脚本
        webSettings?.javaScriptEnabled = true
        webSettings?.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings?.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }
        webSettings?.textZoom = 100
        // 开启application
        // Cache（用于填充2级缓存，包括HTML5的离线加载
        webSettings?.setDatabaseEnabled(true)
        //自动下载图片
        webSettings?.setLoadsImagesAutomatically(true)
        webSettings?.setSupportMultipleWindows(false)
        // setBlockNetworkImage()的方法是用来设置是否禁止加载网络图片的。
        webSettings?.blockNetworkImage = false
        webSettings?.setAllowFileAccess(true)
        // File access stays on, but script running in file URLs may not read other files or reach
        // other origins.
        webSettings?.setAllowFileAccessFromFileURLs(false)
        webSettings?.setAllowUniversalAccessFromFileURLs(false)
        webSettings?.setJavaScriptCanOpenWindowsAutomatically(true)
        //自适应屏幕
        webSettings?.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        webSettings?.loadWithOverviewMode = true
        webSettings?.useWideViewPort = true
        webSettings?.domStorageEnabled = true
        // 设置焦点
        webSettings?.setNeedInitialFocus(true)
        //设置编码格式
        webSettings?.defaultTextEncodingName = ("utf-8")
        val appCachePath = applicationContext.getCacheDir().getAbsolutePath()
        webSettings?.setAllowFileAccess(true)
        webSettings?.setSupportZoom(false)
        // 打开页面时，自适应屏幕
        webSettings?.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        webSettings?.loadWithOverviewMode = true
        webSettings?.defaultFontSize = 16
        webSettings?.minimumFontSize = 12
        webSettings?.setGeolocationEnabled(true)
        // The user agent and the bridge are set up before the first load, so the first request
        // already carries them.
        JSBridgeManager().setUserAgentString(webSettings, mActivity)
        JSBridgeManager().initRegister(this, webView, isFinish, false)
        jumpUrl(urlStr)
        subscribeEvent()
    }



    private fun loadUrl(url: String) {
        val map = HashMap<String, String>()
        map["Referer"] = (InstanceRetrofit().refererUrl())
        if (!TextUtils.isEmpty(url)) {
            // The Referer header is sent only on this path; processExtraData loads pages without
            // it.
            webView?.loadUrl(url, map)
        }
    }

    fun jumpUrl(urlStr: String) {

        LogInputUtil.e(TAG, "访问网址：" + urlStr)
        if (TextUtils.isEmpty(urlStr)) {
            return
        }
        // PDF 地址不在此加载
        if (urlStr.contains(".pdf") || urlStr.contains(".PDF") || urlStr.endsWith("pdf") || urlStr.endsWith(
                "PDF"
            )
        ) {
            return
        }
        var urlStr: String? = urlStr
        // Rebuilds the URL with a lang query parameter appended after any existing query, except
        // when the address contains one fixed host string.
        urlStr = Uri.parse(urlStr).buildUpon().apply {
            if (!urlStr?.contains("www.nfa.futures.org")!!) {
                this.appendQueryParameter("lang", "")
            }
        }.toString()
        loadUrl(urlStr)

    }

    override fun start() {

    }

    /**
     * Reads the entry before the current one, goes back one step and passes that entry's URL to
     * the view client's busTitle. It returns early when the history list is empty.
     */
    private fun myLastUrl() {
        val webBackForwardList = webView.copyBackForwardList()
        if (webBackForwardList.size == 0) {
            return
        }

        var item: WebHistoryItem? = null
        item = webBackForwardList.getItemAtIndex(webBackForwardList.currentIndex - 1)

        if (item != null) {
            val lastUrl = item.url
            webView.goBack()
            browseWebViewClient?.busTitle(lastUrl)
        }
    }

    /**
     * Runs from onNewIntent after setIntent, so it reads the new intent. A data URI wins: its
     * realnameUrl value is URL-decoded as UTF-8 and loaded, and the method returns even when that
     * parameter is absent. Otherwise the lowercase "url" extra is loaded, unlike the "URL" extra
     * that initView reads.
     */
    private fun processExtraData() {

        val uri = intent.data
        if (uri != null) {
            var urlStr=uri.getQueryParameter("realnameUrl")
            if (!TextUtils.isEmpty(urlStr)) {
                try {
                    webView.loadUrl(URLDecoder.decode(urlStr, "utf-8"))
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                }
            }
            return
        }

        val intent = intent
        val url = intent.getStringExtra("url")
        val title = intent.getStringExtra("title")
        if (url != null) {
            webView.loadUrl(url)
        }
    }

    /**
     * 重新设置标题
     *
     */
    private fun setBar(title: String) {

        // Titles longer than 8 characters are cut, so a 10-character title shows its first 8
        // characters followed by "...".
        var barTitle = if (title.length > 8) "${title.subSequence(0, 8)}..." else title
        toolBar(barTitle, R.color.white, false, View.OnClickListener {

            // The bridge manager decides first. Only when it returns false does the button go back
            // in history, or finish the screen and clear all web storage when there is no history.
            if (!JSBridgeManager().finishGoBackWebView(isFinish, this)){
                if (webView.canGoBack()) {
                    myLastUrl()
                } else {
                    finish()
                    WebStorage.getInstance().deleteAllData()
                }
            }


        })


    }

    /**
     * 订阅事件
     */
    private fun subscribeEvent() {
        val scroll = com.kotlin.common.TopSmoothScroller(mActivity)
        topSmoothScroller = scroll
        //订阅界面刷新数据
        val busProvider = createBusProvider()
        // An event named exactly EVENT_WEB_VIEW_REFRESH reloads the page, and any event name that
        // starts with LOGIN_USER_IN resets the bridge callback to 0.
        val subscription = busProvider?.toObservable(BusEvent::class.java)?.subscribe {
            if (it.event?.equals("EVENT_WEB_VIEW_REFRESH")!!) {
                webView.reload()
            }else if (it.event.startsWith("LOGIN_USER_IN")) {
                JSBridgeManager.setCallBackFunction(0)
            }
        }
        addSubscription(subscription)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // The payment handler only sees results that carry data, while face verification and
        // upload still receive null intents.
        if (intent != null) {
            PayUtils.onActivityResult(requestCode, resultCode, intent)
        }

        val faceVerify = WBH5FaceVerifySDK.getInstance().receiveH5FaceVerifyResult(requestCode, resultCode, intent)
        // A result consumed by face verification stops here, so it is not also delivered to the
        // file chooser.
        if (faceVerify) {
            return
        }

        upFileWebChromeClient!!.setOnActivityResult(requestCode, resultCode, intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disables JS and clears all web storage before dropping the settings reference, then
        // unsubscribes through CompositeSubscriptionUtils.
        webSettings?.javaScriptEnabled = false
        WebStorage.getInstance().deleteAllData()
        webSettings = null
        CompositeSubscriptionUtils.unSubscribe()

    }


    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        this.setIntent(intent)
        processExtraData()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key steps through history only when the page can go back, isCanGoBack is true
        // and the bridge declines to handle it. When the bridge handles it, default handling runs
        // without clearing storage; in the other back-key cases, web storage is cleared first.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack() && isCanGoBack) {
            if (!JSBridgeManager().finishGoBackWebView(isFinish, this)){
                myLastUrl()
                return true
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            WebStorage.getInstance().deleteAllData()
        }
        return super.onKeyDown(keyCode, event)
    }

}
