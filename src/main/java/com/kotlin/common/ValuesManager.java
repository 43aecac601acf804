/*
 * Holds shared constants: string keys for app-wide events, integer result codes, a cache header,
 * platform and parameter names, and update-type markers. All are compile-time constants, so Java
 * inlines their values into the classes that use them. The Companion has no members.
 */
package com.kotlin.common;

public final class ValuesManager {

    public static final String EVENT_MESSAGE_RED = "EVENT_MESSAGE_RED";//消息小红点

    public static final String EVENT_TAB_SWITCH = "EVENT_TAB_SWITCH";

    /**
     * Events are told apart by string value, not by field name. Here the value drops the EVENT_
     * prefix, and EVENT_CLOSE_REFRESH below holds EVENT_LOGIN_CLOSE_REFRESH, so compare against
     * the constant rather than a typed-out name.
     */
    public static final String EVENT_LOGIN_USER_IN = "LOGIN_USER_IN";//登陆
    public static final String EVENT_LOGIN_USER_OUT = "LOGIN_USER_OUT";//退出
    public static final String EVENT_LOGIN_ACTIVE_USER_OUT = "EVENT_LOGIN_ACTIVE_USER_OUT";//主动退出
    public static final String EVENT_LOGIN_USER_REGISTER = "LOGIN_USER_REGISTER";//注册

    /**
     * Nine consecutive integer codes, 10000 through 10008, each spelling its value in its name.
     */
    public static final int RESULT_10000 = 10000;
    public static final int RESULT_10001 = 10001;
    public static final int RESULT_10002 = 10002;
    public static final int RESULT_10003 = 10003;
    public static final int RESULT_10004 = 10004;
    public static final int RESULT_10005 = 10005;
    public static final int RESULT_10006 = 10006;
    public static final int RESULT_10007 = 10007;
    public static final int RESULT_10008 = 10008;

    public static final String EVENT_ORDER_LIST = "EVENT_ORDER_LIST";
    public static final String EVENT_ORDER_COUPON = "EVENT_ORDER_COUPON";

    public static final String EVENT_RELOADING = "EVENT_RELOADING";//重新加载
    public static final String EVENT_RESET_TRUSTEESHIP_PROFIT = "EVENT_RESET_TRUSTEESHIP_PROFIT";//重新加载托管收益
    public static final String EVENT_TRUSTEESHIP_PROFIT = "EVENT_TRUSTEESHIP_PROFIT";//托管收益

    public static final String EVENT_WX_PAY = "EVENT_WX_PAY";//微信支付

    public static final String EVENT_CLOSE_REFRESH = "EVENT_LOGIN_CLOSE_REFRESH";//重新加载

    public static final String EVENT_INSTALL_APK = "EVENT_INSTALL_APK";//安装弹框

    public static final String EVENT_WEB_VIEW_REFRESH = "EVENT_WEB_VIEW_REFRESH";//WebView刷新

    public static final String EVENT_RELOADING_ORDER_LIST = "EVENT_RELOADING_ORDER_LIST";//刷新订单

    public static final String EVENT_WX_PAY_LIST = "EVENT_WX_PAY_LIST";//微信支付

    public static final String EVENT_WX_PAY_SUCCESS = "EVENT_WX_PAY_SUCCESS";//微信支付

    /**
     * The max-age works out to 1 × 60 × 60 × 24 = 86400 seconds, which is one day. The full string
     * reads Cache-Control:public ,max-age=86400, in header name:value form.
     */
    public static final String CACHE_CONTROL = "Cache-Control:public ,max-age=" + (1 * 60 * 60 * 24);
    public static final String PLATFORM_ANDROID = "android";

    /**
     * Key names in lower case that match their field suffixes, except VALUE_LANGUAGE, whose value
     * is plural.
     */
    public static final String VALUE_LANGUAGE = "languages";
    public static final String VALUE_TOKEN = "token";
    public static final String VALUE_VERSION = "version";
    public static final String VALUE_PLATFORM = "platform";
    public static final String UPDATE_BACKSTAGE_APP = "UPDATE_BACKSTAGE_APP";
    public static final String UPDATE_RECEPTION_APP = "UPDATE_RECEPTION_APP";

    public static final Companion Companion = new Companion();

    public static final class Companion {

        private Companion() {
        }

    }
}
