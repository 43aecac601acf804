/*
 * Registers named JavaScript bridge handlers on a BridgeWebView so page scripts can ask the app
 * for user data, start login, start payment, move to native or web pages, and close the page.
 * initRegister first stores the isFinish and isClose flags, then registers seven handlers; the
 * handlers read those fields when they run, not when registered. The "login" handler keeps its
 * callback in the static loginCallBack until the login screen reports back through
 * setCallBackFunction, which answers once and clears it. The app-wide finish marker is set to
 * "app" by "jsJumpPage" and is later read by finishGoBackWebView.
 */
package com.kotlin.common.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.alibaba.fastjson.JSON;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.kotlin.common.BaseApplication;
import com.kotlin.common.mvp.login.model.bean.Data;
import com.kotlin.common.mvp.login.model.bean.LoginBean;
import com.kotlin.common.mvp.login.model.bean.Token;
import com.kotlin.common.pay.PayUtils;
import com.kotlin.common.util.LogInputUtil;
import com.kotlin.common.util.Utils;
import com.kotlin.library.bus.BusEvent;
import com.kotlin.library.bus.BusProvider;
import com.kotlin.library.user.manager.UserManager;

import app.util.helper.FormatUtils;

import java.util.HashMap;
import java.util.Map;

import lombok.SneakyThrows;

import org.json.JSONObject;

public final class JSBridgeManager {
    public static final Companion Companion = new Companion();
    /**
     * Static, so it is shared by every instance; each "login" call overwrites it, so only the
     * latest pending login request gets an answer.
     */
    private static CallBackFunction loginCallBack;
    /**
     * Set by initRegister; "closeWebView" uses it to open the order list, "jumpPage" forwards it,
     * and "pay" passes it as an Intent extra.
     */
    private boolean isFinish;
    /**
     * When false, "closeWebView" finishes the hosting activity; when true the page stays open.
     */
    private boolean isClose;
    private boolean isStatus;

    private String TAG = JSBridgeManager.class.getSimpleName();
    private String mParameter;

    /**
     * Does nothing and returns false when the app-wide finish marker is empty or null. Otherwise
     * it opens the order list on success or posts a bus event on failure, then finishes the
     * activity and returns true. Example: marker "app", isSuccess false gives EVENT_ORDER_LIST,
     * then finish, then true.
     */
    public final boolean finishGoBackWebView(boolean isSuccess,Activity activity) {
        if (!TextUtils.isEmpty(BaseApplication.Companion.isFinish())) {
            if (isSuccess){
                if (activity != null) {
                    activity.startActivity(new Intent("com.kotlin.my.ui.activity.MyOrderActivity"));
                }
            }else {
                // Only the marker "authentication" posts a login refresh; every other non-empty
                // marker posts an order list refresh.
                if (BaseApplication.Companion.isFinish().equals("authentication")){
                    // The bus provider can be null, so each post here and below is guarded.
                    BusProvider busProvider = FormatUtils.createBusProvider();
                    if (busProvider != null) {
                        busProvider.post(new BusEvent("EVENT_LOGIN_CLOSE_REFRESH", ""));
                    }
                }else{
                    BusProvider busProvider = FormatUtils.createBusProvider();
                    if (busProvider != null) {
                        busProvider.post(new BusEvent("EVENT_ORDER_LIST", ""));
                    }
                }
            }
            if (activity != null) {
                activity.finish();
            }
            return true;
        }
        return false;
    }


    /**
     * Ignores the page's data and never answers the callback; it calls PayUtils.wxSuccessPay with
     * false and closes the page.
     */
    private void h5WXPay(BridgeWebView bridgeWebView, Activity activity) {
        if (bridgeWebView != null) {
            bridgeWebView.registerHandler("h5WXPay", new BridgeHandler() {
                @Override
                public final void handler(String data, CallBackFunction callBack) {
                    PayUtils.Companion.wxSuccessPay(false);
                    if (activity != null) {
                        activity.finish();
                    }
                }
            });
        }
    }

    public final String getTAG() {
        return this.TAG;
    }

    /**
     * The flags must be stored before registration because the handlers read the current field
     * values each time they fire.
     */
    public final void initRegister(Activity baseActivity, BridgeWebView bridgeWebView, boolean isFinish, boolean isClose) {
        this.isFinish = isFinish;
        this.isClose = isClose;
        registerGetUserInfo(bridgeWebView);
        registerLogin(bridgeWebView, baseActivity);
        registerGoBack(bridgeWebView, baseActivity);
        //注册H5JSON数据
        registerJumpPage(bridgeWebView, baseActivity);
        //js调用Android跳转页面
        registerJsJumpPage(bridgeWebView, baseActivity);
        //H5单独支付
        registerPay(bridgeWebView, baseActivity);
        //注册H5微信支付
        h5WXPay(bridgeWebView,baseActivity);
    }

    public final boolean isStatus() {
        return this.isStatus;
    }

    /**
     * Replies with a JSON object holding "token", "userInfo" and, only when home config data is
     * loaded, "live800Url". When no one is logged in, token and userInfo become empty strings.
     */
    public final void registerGetUserInfo(BridgeWebView bridgeWebView) {
        if (bridgeWebView == null) {
            return;
        }
        bridgeWebView.registerHandler("getUserInfo", new BridgeHandler() {
            @SneakyThrows
            @Override
            public final void handler(String data, CallBackFunction callBack) {
                LogInputUtil.Companion.e(getTAG(), "js 调用 Android 成功，传过来的数据 = " + data);
                Map map = new HashMap();
                UserManager.Companion companion = UserManager.Companion;
                LoginBean loginDataBean = companion.getLoginDataBean();
                Token token;
                Data userData;
                // Null-safe walk through login bean, data and token; any missing link gives null,
                // which the next line turns into "".
                String accessToken = (loginDataBean == null || (userData = loginDataBean.getData()) == null || (token = userData.getToken()) == null) ? null : token.getAccessToken();
                map.put("token", accessToken != null ? accessToken : "");
                LoginBean loginDataBean1 = companion.getLoginDataBean();
                Data userInfo = loginDataBean1 != null ? loginDataBean1.getData() : null;
                map.put("userInfo", userInfo != null ? userInfo : "");
                if (BaseApplication.Companion.getData() != null) {
                    com.kotlin.common.mvp.home.model.bean.Data homeData = BaseApplication.Companion.getData();
                    String live800Url = homeData.getLive800Url();
                    // Example: user id 42, name Amy, phone 123 yields the query value
                    // "userId=42&name=Amy(123)" under "info", which Uri.Builder encodes when
                    // appending it to the live800 URL.
                    Uri.Builder buildUpon = Uri.parse(live800Url).buildUpon();
                    StringBuilder sb = FormatUtils.startBuilder("userId=");
                    LoginBean loginDataBean2 = companion.getLoginDataBean();
                    sb.append(String.valueOf((loginDataBean2 == null || (userData = loginDataBean2.getData()) == null) ? "" : userData.getUserId()));
                    sb.append("&name=");
                    LoginBean loginDataBean3 = companion.getLoginDataBean();
                    sb.append((loginDataBean3 == null || (userData = loginDataBean3.getData()) == null) ? "" : userData.getUserName());
                    sb.append('(');
                    LoginBean loginDataBean4 = companion.getLoginDataBean();
                    sb.append((loginDataBean4 == null || (userData = loginDataBean4.getData()) == null) ? "" : userData.getPhone());
                    sb.append(')');
                    buildUpon.appendQueryParameter("info", sb.toString());
                    map.put("live800Url", buildUpon.toString());
                }
                // The map goes through Gson via JsonUtil, so userInfo is sent as a nested object
                // rather than a string.
                callBack.onCallBack(new JsonUtil().getJsonFromObj(map));
            }
        });
    }

    /**
     * Handles the page's request to close: posts refresh and WX pay events, opens the order list
     * when isFinish is true, and finishes the activity unless isClose is true.
     */
    public final void registerGoBack(BridgeWebView bridgeWebView, Activity activity) {
        if (bridgeWebView == null) {
            return;
        }
        bridgeWebView.registerHandler("closeWebView", new BridgeHandler() {
            @Override
            public final void handler(String data, CallBackFunction callBack) {

                // Stops before any event is posted when there is no activity or it is already
                // finishing.
                if (activity == null || activity.isFinishing()){
                    return;
                }
                BusProvider busProvider = FormatUtils.createBusProvider();
                if (busProvider != null) {
                    busProvider.post(new BusEvent("EVENT_LOGIN_CLOSE_REFRESH", ""));
                }
                BusProvider busProvider2 = FormatUtils.createBusProvider();
                if (busProvider2 != null) {
                    busProvider2.post(new BusEvent("EVENT_LOGIN_CLOSE_REFRESH", ""));
                }
                BusProvider busProvider3 = FormatUtils.createBusProvider();
                if (busProvider3 != null) {
                    // Carries Boolean.TRUE as the event payload, so listeners receive a success
                    // flag.
                    busProvider3.post(new BusEvent("EVENT_WX_PAY", Boolean.TRUE));
                }
                if (isFinish) {
                    if (activity != null) {
                        activity.startActivity(new Intent("com.kotlin.my.ui.activity.MyOrderActivity"));
                    }
                }
                if (isClose == false){
                    activity.finish();
                }
            }
        });
    }

    /**
     * Reacts only to {"type":"app","value":"pushOrderList"}, setting the app-wide marker that
     * finishGoBackWebView checks; it ignores every other payload and never answers the callback.
     */
    public final void registerJsJumpPage(BridgeWebView bridgeWebView, Activity activity) {
        if (bridgeWebView == null) {
            return;
        }
        bridgeWebView.registerHandler("jsJumpPage", new BridgeHandler() {
            @Override
            public final void handler(String data, CallBackFunction callBack) {
                // fastjson is used here; a missing key gives null from getString, which the checks
                // below allow for.
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(data);
                String type = jsonObject.getString("type");
                String value = jsonObject.getString("value");
                if (type != null && type.equals("app") && value != null && value.equals("pushOrderList")) {
                    BaseApplication.Companion.setFinish("app");
                }
            }
        });
    }

    /**
     * Hands the raw JSON to a new JumpPageUtil, passing this manager's isFinish, which jumpPage
     * forwards as jumpNativePage's isSuccess.
     */
    public final void registerJumpPage(BridgeWebView bridgeWebView, Activity activity) {
        if (bridgeWebView == null) {
            return;
        }
        bridgeWebView.registerHandler("jumpPage", new BridgeHandler() {
            @Override
            public final void handler(String data, CallBackFunction callBack) {
                JumpPageUtil jumpPageUtil = new JumpPageUtil();
                jumpPageUtil.jumpPage(activity, data, isFinish);
            }
        });
    }

    /**
     * Opens the login screen; the page gets its answer later, when setCallBackFunction runs.
     */
    public final void registerLogin(BridgeWebView bridgeWebView, Activity activity) {
        if (bridgeWebView == null) {
            return;
        }
        bridgeWebView.registerHandler("login", new BridgeHandler() {
            @Override
            public final void handler(String data, CallBackFunction callBack) {
                // Stored before the screen opens so the login result can find it.
                loginCallBack = callBack;
                LogInputUtil.Companion.e(getTAG(), "js 调用 Android 成功，传过来的数据 = " + data);
                if (activity != null) {
                    activity.startActivity(new Intent("com.kotlin.login.LoginActivity"));
                }
            }
        });
    }

    /**
     * Opens WeiMiddleActivity only when the payload has a non-null "orderId", passing it as a long
     * along with isFinish. Malformed JSON throws a JSONException that SneakyThrows rethrows
     * without a checked declaration.
     */
    public final void registerPay(BridgeWebView bridgeWebView, Activity activity) {
        if (bridgeWebView == null) {
            return;
        }
        bridgeWebView.registerHandler("pay", new BridgeHandler() {
            @SneakyThrows
            @Override
            public final void handler(String data, CallBackFunction callBack) {
                if (activity != null) {
                    JSONObject jsonObject = new JSONObject(data);
                    if (!jsonObject.isNull("orderId")) {
                        activity.startActivity(new Intent("com.kotlin.my.ui.activity.WeiMiddleActivity").putExtra("orderId", jsonObject.getLong("orderId")).putExtra("isFinish", isFinish));
                    }
                }
            }
        });
    }


    public final void setStatus(boolean status) {
        this.isStatus = status;
    }

    public final void setTAG(String tag) {
        this.TAG = tag;
    }

    /**
     * Appends ";platform=android&version=" plus the app version to the existing user agent.
     * Example: version 1.2.0 adds ";platform=android&version=1.2.0".
     */
    public final void setUserAgentString(WebSettings webSettings, Activity activity) {
        if (webSettings == null) {
            return;
        }
        StringBuffer userAgentSuffix = new StringBuffer().append("platform=android").append("&").append(FormatUtils.startBuilder("version=").append(new Utils().getAppVersion(activity)).toString());
        webSettings.setUserAgentString(webSettings.getUserAgentString() + ';' + userAgentSuffix.toString());
    }


    /**
     * Static entry point for the login flow to report its result to the waiting page.
     */
    public static void setCallBackFunction(int result) {
        Companion.setCallBackFunction(result);
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * A result of 0 sends {"result":true} and any other value sends {"result":false}. The
         * callback is cleared after use, so a second call without a new "login" request does
         * nothing.
         */
        public final void setCallBackFunction(int result) {
            com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
            jsonObject.put("result", result == 0);
            CallBackFunction callBackFunction = loginCallBack;
            if (callBackFunction != null) {
                callBackFunction.onCallBack(jsonObject.toJSONString());
                loginCallBack = null;
            }
        }
    }

}
