package com.kotlin.common.webview;

import android.app.Activity;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;

/**
 * The web pages' WebViewClient. Bridge urls (yy://) stay with JsBridge; every other url the page
 * navigates to is handed to the activity through setUrlLoadingCallback, which loads it itself.
 */
public class BrowseWebViewClient extends BridgeWebViewClient {
    private final BridgeWebView webView;
    private CallBackInterface urlLoadingCallback;

    public BrowseWebViewClient(BridgeWebView webView, Activity activity) {
        super(webView);
        this.webView = webView;
    }

    public void setUrlLoadingCallback(CallBackInterface callback) {
        this.urlLoadingCallback = callback;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url == null || url.startsWith("yy://") || urlLoadingCallback == null) {
            return super.shouldOverrideUrlLoading(view, url);
        }
        urlLoadingCallback.onFinish(url);
        return true;
    }

    /**
     * Re-titles the page after goBack: the history title of url goes to the chrome client's title
     * callback, as onReceivedTitle does for a fresh load.
     */
    public void busTitle(String url) {
        WebBackForwardList list = webView.copyBackForwardList();
        for (int i = list.getSize() - 1; i >= 0; i--) {
            WebHistoryItem item = list.getItemAtIndex(i);
            WebChromeClient client = webView.getWebChromeClient();
            if (item != null && item.getUrl().equals(url) && item.getTitle() != null && client != null) {
                client.onReceivedTitle(webView, item.getTitle());
                return;
            }
        }
    }
}
