/*
 * Hosts a WebView that loads the "URL" intent extra. It pairs a chrome client, which handles
 * titles and upload results, with a view client whose URL callback routes links back through
 * jumpUrl. jumpUrl drops empty and PDF links and adds a "lang" query parameter, and loadUrl
 * attaches a Referer header. Back handling from both the toolbar and the hardware key asks
 * JSBridgeManager first, then steps back through history, otherwise finishes and clears
 * WebStorage. A bus subscription records the WeChat pay flag in isPay, which onResume combines
 * with isClose to close the screen.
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
import android.webkit.WebSettings
import android.webkit.WebStorage

import com.kotlin.common.InstanceRetrofit
import com.kotlin.common.R
import com.kotlin.common.TopSmoothScroller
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
import app.util.helper.FormatUtils
import app.mvp.base.BasePresenter

import kotlinx.android.synthetic.main.activity_browse_web.*

import java.io.UnsupportedEncodingException
import java.net.URLDecoder

class BrowseWebSpareActivity : BaseActivity() {

    var upFileWebChromeClient: UpFileWebChromeClient? = null
    var browseWebViewClient: BrowseWebViewClient? = null
    /**
     * When false, onKeyDown skips history navigation and leaves the back key to the default
     * handling.
     */
    var isCanGoBack: Boolean = true//是否重写系统返回事件

    /**
     * Read from the intent and passed to JSBridgeManager both at registration and on every back
     * action.
     */
    var isFinish: Boolean = false//是否重写本地H5返回键
    /**
     * Read from the intent; once isPay is true, onResume finishes the activity.
     */
    var isClose: Boolean = false
    var isNeetShare: Boolean = false
    var isRefresh: Boolean = false
    private var topSmoothScroller: TopSmoothScroller? = null

    var titleStr: String = ""

    var urlStr: String = ""

    var webSettings: WebSettings? = null
    override fun layoutId(): Int {
        return R.layout.activity_browse_web
    }

    override fun onDestroyPresenter(): BasePresenter<*>? {
        return null
    }


    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {
        // A missing extra becomes "", which jumpUrl ignores, so no page is loaded.
        urlStr = intent.getStringExtra("URL") ?: ""

        isFinish = intent.getBooleanExtra("isFinish", false)
        isClose = intent.getBooleanExtra("isClose", false)

        setBar("")
        upFileWebChromeClient = UpFileWebChromeClient(this@BrowseWebSpareActivity, webView)
        // Title priority: a non-empty titleStr, then the page title, then the app name; setBar
        // truncates whichever wins.
        upFileWebChromeClient!!.setTitleChangeCallBack(object : CallBackInterface {
            override fun onFinish(title: Any?) {
                if (!TextUtils.isEmpty(titleStr)) {

                    setBar(titleStr)
                } else {
                    title as String
                    if (!TextUtils.isEmpty(title)) {
                        setBar(title)
                    } else {
                        setBar(getString(R.string.app_name))
                    }

                }
            }
        })

        webView.setWebChromeClient(upFileWebChromeClient)

        webView.setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
            var fileName: String = ""
            //判断是否是apk下载
            if (url.endsWith(".apk")) {
                fileName = url.substring(url.lastIndexOf('/') + 1)
            } else {
                fileName = URLUtil.guessFileName(url, contentDisposition, mimetype)

            }

        }

        browseWebViewClient = BrowseWebViewClient(webView, mActivity)


        // URLs reported by the view client are reloaded through jumpUrl, so they get the same PDF
        // filter, query parameter and Referer header; local file pages are skipped.
        browseWebViewClient?.setUrlLoadingCallback(object : CallBackInterface {
            override fun onFinish(url: Any) {
                url as String

                if (TextUtils.isEmpty(url)) {
                    return
                }
                // local file pages are not reloaded
                if (url.contains("file:///")) {
                    return
                }
                jumpUrl(url)

            }


        })


        webView.setWebViewClient(browseWebViewClient!!)


        webSettings = webView.settings
        webSettings?.javaScriptEnabled = true
        if (!(webSettings == null)) {
            webSettings!!.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        }
        // mixedContentMode exists only from Lollipop on, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (!(webSettings == null))
                webSettings!!.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }
        webSettings?.textZoom = 100
        if (!(webSettings == null))
            webSettings!!.databaseEnabled = true
        if (!(webSettings == null))
            webSettings!!.loadsImagesAutomatically = true

        webSettings?.setSupportMultipleWindows(false)
        webSettings?.blockNetworkImage = false
        // File URLs may load, but pages from file URLs may not read other files or other origins.
        webSettings?.setAllowFileAccess(true)
        webSettings?.allowFileAccessFromFileURLs = false
        webSettings?.allowUniversalAccessFromFileURLs = false


        webSettings?.javaScriptCanOpenWindowsAutomatically = true

        webSettings?.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN

        webSettings?.loadWithOverviewMode = true

        webSettings?.useWideViewPort = true

        webSettings?.domStorageEnabled = true

        //每次加载页面的时候，需要马上把焦点给该页面，这样才能接收到scroll的时候形成的坐标
        webSettings?.setNeedInitialFocus(true)

        webSettings?.setDefaultTextEncodingName("utf-8")

        webSettings?.setSupportZoom(false)

        webSettings?.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN

        webSettings?.loadWithOverviewMode = true
        //设置默认字体大小：
        webSettings?.defaultFontSize = 16
        //设置最小字体大小：
        webSettings?.setMinimumFontSize(12)
        //是否允许脚本支持定位
        webSettings?.setGeolocationEnabled(true)

        // Runs before jumpUrl, so the first load already uses these settings and the registered
        // bridge.
        JSBridgeManager().setUserAgentString(webSettings, mActivity)
        JSBridgeManager().initRegister(mActivity, webView, isFinish, isClose)

        jumpUrl(urlStr)
        subscribeEvent()
    }



    var isPay: Boolean = false
    /**
     * The subscription goes through addSubscription; onDestroy releases subscriptions with
     * CompositeSubscriptionUtils.unSubscribe.
     */
    private fun subscribeEvent() {
        topSmoothScroller = TopSmoothScroller(mActivity)
        val subscription = FormatUtils.createBusProvider()?.toObservable(BusEvent::class.java)
                ?.subscribe { busEvent ->
                    if (busEvent.event?.equals("EVENT_WX_PAY")!!) {
                        isPay = busEvent.any as Boolean
                    }
                }
        addSubscription(subscription)
    }

    /**
     * Titles longer than 8 characters are cut to 8 plus "...", e.g. "Account Settings" becomes
     * "Account ...".
     */
    private fun setBar(title: String) {
        var barTitle = ""
        if (title.length > 8) {
            barTitle = title.subSequence(0, 8).toString() + "..."

        } else {
            barTitle = title
        }
        toolBar(barTitle, R.color.white, false,
                View.OnClickListener {
                    // Same order as onKeyDown: the bridge may handle the back action itself;
                    // otherwise go back in history, or finish and clear web storage.
                    if (!JSBridgeManager().finishGoBackWebView(isFinish, this)) {
                        if (webView.canGoBack()) {
                            myLastUrl()
                        } else {
                            finish()
                            WebStorage.getInstance().deleteAllData()
                        }
                    }
                })
    }

    fun jumpUrl(urlStr: String) {
        LogInputUtil.e(TAG, "访问网址：${urlStr}")
        if (TextUtils.isEmpty(urlStr)) {
            return
        }

        // PDF links are not loaded
        if (urlStr.contains(".pdf") || urlStr.contains(".PDF") || urlStr.endsWith("pdf") || urlStr.endsWith("PDF")) {
            return
        } else {
            loadUrl(Uri.parse(urlStr).buildUpon()
                    .apply {
                        if (!urlStr.contains("www.nfa.futures.org")) {
                            appendQueryParameter("lang", "")
                        }
                    }
                    .toString())
        }
    }

    private fun loadUrl(urlStr: String) {
        val map: MutableMap<String, String> = HashMap()
        // The header map goes with this single load request only; history navigation does not add
        // it.
        map["Referer"] = InstanceRetrofit().refererUrl()
        if (!TextUtils.isEmpty(urlStr) && webView != null) webView!!.loadUrl(urlStr, map)
    }

    override fun start() {

    }

    /**
     * Copies the history, reads the entry before the current one, steps back, then passes that URL
     * to the client's busTitle. An empty history does nothing.
     */
    private fun myLastUrl() {
        val webBackForwardList = webView.copyBackForwardList()
        if (webBackForwardList.size != 0) {
            val item = webBackForwardList.getItemAtIndex(webBackForwardList.currentIndex - 1)
            if (item != null) {
                val lastUrl = item.url
                webView.goBack()
                browseWebViewClient?.busTitle(lastUrl)
            }
        }
    }

    /**
     * A deep-link Uri with a "realnameUrl" query parameter is URL-decoded as UTF-8 and loaded
     * directly. Otherwise the "url" extra is loaded. Both paths bypass jumpUrl, so they get no
     * Referer header or "lang" parameter.
     */
    private fun processExtraData() {
        val intent: Intent = intent as Intent
        val data: Uri? = intent.data
        if (data != null) {
            val realnameUrl: String? = data.getQueryParameter("realnameUrl")
            if (!TextUtils.isEmpty(realnameUrl)) {
                try {
                    webView.loadUrl(URLDecoder.decode(realnameUrl, "utf-8"))
                } catch (e: UnsupportedEncodingException) {

                    e.printStackTrace()
                }

            }
        } else {
            val urlString = intent.getStringExtra("url")
            val title = intent.getStringExtra("title")
            if (urlString != null) {
                webView.loadUrl(urlString)
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored intent so that processExtraData reads the new data, not the launch
        // intent.
        setIntent(intent)
        processExtraData()
    }

    override fun initData() {


    }


    /**
     * Turns JavaScript off, clears all WebStorage data, drops the settings reference and ends bus
     * subscriptions.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (!(webSettings == null))
            webSettings!!.javaScriptEnabled = false
        WebStorage.getInstance().deleteAllData()
        webSettings = null
        CompositeSubscriptionUtils.unSubscribe()
    }


    override fun onResume() {
        super.onResume()
        // Closes the screen on return only when it was opened with isClose and a pay event has set
        // isPay to true.
        if (isClose) {
            if (isPay) {
                finish()
            }
        }
    }




    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // PayUtils is called only when result data exists. Face verification may then consume the
        // result; only if it doesn't does the upload chooser in the chrome client receive it.
        if (data != null) {
            PayUtils.onActivityResult(requestCode, resultCode, data)
        }
        if (WBH5FaceVerifySDK.getInstance().receiveH5FaceVerifyResult(requestCode, resultCode, data)) {
            return
        }
        upFileWebChromeClient!!.setOnActivityResult(requestCode, resultCode, data)
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {

        // Back with history while overriding is enabled: unless the bridge handles it, step back
        // one page and consume the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack() && isCanGoBack) {
            if (!JSBridgeManager().finishGoBackWebView(isFinish, this)) {

                myLastUrl()
                return true
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back with no history, or with overriding off: web storage is cleared before the
            // default handling, which normally closes the activity.
            WebStorage.getInstance().deleteAllData()
        }

        return super.onKeyDown(keyCode, event)
    }


}
