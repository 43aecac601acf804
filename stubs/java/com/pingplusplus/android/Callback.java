// Stand-in for the Ping++ SDK's request callback used by PingppClient (not served here).
package com.pingplusplus.android;

public interface Callback {
    void onCompleted(HttpResponse response);
}
