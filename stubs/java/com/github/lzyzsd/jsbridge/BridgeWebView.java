// Stand-in for JsBridge (lzyzsd, not served by any registry here): only the members this app calls.
// Protocol: the page queues messages and navigates to yy://__QUEUE_MESSAGE__/; the native side then runs
// WebViewJavascriptBridge._fetchQueue(), which answers with yy://return/_fetchQueue/<url-encoded JSON array>.
// Messages to the page go through loadUrl("javascript:WebViewJavascriptBridge._handleMessageFromNative('<json>')").
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.WebView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BridgeWebView extends WebView {
    static final String YY_SCHEMA = "yy://";
    static final String YY_RETURN_DATA = "yy://return/";
    private static final String FETCH_QUEUE = "_fetchQueue";
    /** The page side of the bridge, injected when a page has finished loading. */
    private static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var q=[],h={},cb={},n=0,f=document.createElement('iframe');f.style.display='none';document.documentElement.appendChild(f);"
            + "function send(m,c){if(c){var id='cb_'+(++n)+'_'+Date.now();cb[id]=c;m.callbackId=id;}q.push(m);f.src='yy://__QUEUE_MESSAGE__/';}"
            + "var b=window.WebViewJavascriptBridge={init:function(d){b._d=d;},send:function(d,c){send({data:d},c);},"
            + "registerHandler:function(k,fn){h[k]=fn;},callHandler:function(k,d,c){send({handlerName:k,data:d},c);},"
            + "_fetchQueue:function(){var s=JSON.stringify(q);q=[];f.src='yy://return/_fetchQueue/'+encodeURIComponent(s);},"
            + "_handleMessageFromNative:function(s){var m=JSON.parse(s);"
            + "if(m.responseId){var r=cb[m.responseId];delete cb[m.responseId];if(r)r(m.responseData);return;}"
            + "var fn=m.handlerName?h[m.handlerName]:b._d;"
            + "if(fn)fn(m.data,function(d){if(m.callbackId)send({responseId:m.callbackId,responseData:d});});}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');e.bridge=b;document.dispatchEvent(e);})();";

    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private final Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    /** Messages sent before the first page finished; null afterwards. */
    private List<JSONObject> startupMessages = new ArrayList<>();
    private long uniqueId;

    public BridgeWebView(Context context) {
        this(context, null);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) messageHandlers.put(handlerName, handler);
    }

    /** Calls the page's handler {@code handlerName}; its answer goes to {@code callBack}. */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        doSend(handlerName, data, callBack);
    }

    private void doSend(String handlerName, String data, CallBackFunction callBack) {
        String id = null;
        if (callBack != null) responseCallbacks.put(id = "JAVA_CB_" + (++uniqueId) + "_" + System.currentTimeMillis(), callBack);
        queueMessage(json("data", data, "handlerName", handlerName, "callbackId", id));
    }

    private static JSONObject json(String... keysAndValues) {
        JSONObject m = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) m.put(keysAndValues[i], keysAndValues[i + 1]);
        } catch (JSONException impossible) {
            throw new IllegalStateException(impossible);
        }
        return m;
    }

    private void queueMessage(JSONObject m) {
        if (startupMessages != null) startupMessages.add(m);
        else dispatchMessage(m);
    }

    private void dispatchMessage(JSONObject m) {
        String json = m.toString().replace("\\", "\\\\").replace("'", "\\'").replace("%", "\\u0025")
                .replace("\n", "\\n").replace("\r", "\\r").replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
        runJs("javascript:WebViewJavascriptBridge._handleMessageFromNative('" + json + "');");
    }

    private void runJs(String url) {
        if (Looper.myLooper() == Looper.getMainLooper()) loadUrl(url);
        else post(() -> loadUrl(url));
    }

    /** Asks the page for its queued messages (it signalled with yy://__QUEUE_MESSAGE__/). */
    public void flushMessageQueue() {
        responseCallbacks.put(FETCH_QUEUE, this::handleQueue);
        runJs("javascript:WebViewJavascriptBridge._fetchQueue();");
    }

    /** Handles a yy://return/&lt;function&gt;/&lt;url-encoded data&gt; URL coming from the page. */
    public void handlerReturnData(String url) {
        String rest = url.substring(YY_RETURN_DATA.length());
        int slash = rest.indexOf('/');
        String function = slash < 0 ? rest : rest.substring(0, slash);
        String data = slash < 0 ? null : Uri.decode(rest.substring(slash + 1));
        CallBackFunction f = responseCallbacks.remove(function);
        if (f != null) f.onCallBack(data);
    }

    /** The page's queue: a JSON array of calls {handlerName, data, callbackId} and answers {responseId, responseData}. */
    private void handleQueue(String json) {
        JSONArray list;
        try {
            list = new JSONArray(json);
        } catch (JSONException | NullPointerException notAQueue) {
            return;
        }
        for (int i = 0; i < list.length(); i++) {
            JSONObject m = list.optJSONObject(i);
            if (m == null) continue;
            String responseId = str(m, "responseId");
            if (responseId != null) {
                CallBackFunction f = responseCallbacks.remove(responseId);
                if (f != null) f.onCallBack(str(m, "responseData"));
            } else {
                dispatchFromJs(str(m, "handlerName"), str(m, "data"), str(m, "callbackId"));
            }
        }
    }

    private static String str(JSONObject m, String key) {
        return m.isNull(key) ? null : m.optString(key);
    }

    /** Runs the handler a page message names; with a callbackId its answer goes back to the page. */
    public void dispatchFromJs(String handlerName, String data, final String callbackId) {
        CallBackFunction answer = responseData -> {
            if (callbackId != null) dispatchMessage(json("responseId", callbackId, "responseData", responseData));
        };
        BridgeHandler handler = handlerName != null ? messageHandlers.get(handlerName) : null;
        if (handler != null) handler.handler(data, answer);
    }

    /** Called by BridgeWebViewClient.onPageFinished: injects the page side, then sends the messages held until now. */
    void onBridgePageFinished() {
        loadUrl("javascript:" + BRIDGE_JS);
        List<JSONObject> pending = startupMessages;
        startupMessages = null;
        if (pending != null) for (JSONObject m : pending) dispatchMessage(m);
    }
}
