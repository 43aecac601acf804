// Stand-in for JsBridge (lzyzsd, not served by any registry here): a native handler the page can call.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
