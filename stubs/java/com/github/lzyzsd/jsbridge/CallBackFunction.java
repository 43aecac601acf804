// Stand-in for JsBridge (lzyzsd, not served by any registry here): receives one answer.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
