// Stand-in for the Ping++ SDK's HTTP response holder used by PingppClient (not served here).
package com.pingplusplus.android;

import java.util.List;
import java.util.Map;

public class HttpResponse {
    public final int responseCode;
    public final String body;
    public final Map<String, List<String>> headers;
    public final Callback listener;

    public HttpResponse(int responseCode, String body, Map<String, List<String>> headers, Callback listener) {
        this.responseCode = responseCode;
        this.body = body;
        this.headers = headers;
        this.listener = listener;
    }
}
