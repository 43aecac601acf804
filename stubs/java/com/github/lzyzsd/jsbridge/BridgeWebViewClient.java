// Stand-in for JsBridge (lzyzsd, not served by any registry here): routes the page's yy:// bridge URLs
// to the BridgeWebView and injects the page-side script when a page has loaded.
package com.github.lzyzsd.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BridgeWebViewClient extends WebViewClient {
    protected final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url != null && url.startsWith(BridgeWebView.YY_RETURN_DATA)) {
            webView.handlerReturnData(url);
            return true;
        }
        if (url != null && url.startsWith(BridgeWebView.YY_SCHEMA)) {
            webView.flushMessageQueue();
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        webView.onBridgePageFinished();
    }
}
