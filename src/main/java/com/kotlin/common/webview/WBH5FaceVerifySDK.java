package com.kotlin.common.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.tbruyelle.rxpermissions3.RxPermissions;

/**
 * Plain stand-in for the vendor's H5 face-verify helper (Tencent Cloud / WeBank), which is not part
 * of this build: it handles nothing and answers false, so the normal upload path always runs.
 */
public class WBH5FaceVerifySDK {
    private static final WBH5FaceVerifySDK INSTANCE = new WBH5FaceVerifySDK();

    public static WBH5FaceVerifySDK getInstance() {
        return INSTANCE;
    }

    public boolean recordVideoForApi21(WebView webView, ValueCallback<Uri[]> filePathCallback, Activity activity,
                                       WebChromeClient.FileChooserParams fileChooserParams, RxPermissions rxPermissions) {
        return false;
    }

    public boolean recordVideoForApiBelow21(ValueCallback valueCallback, String acceptType, Activity activity,
                                            RxPermissions rxPermissions) {
        return false;
    }

    public boolean receiveH5FaceVerifyResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
