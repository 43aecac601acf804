/*
 * Handles the JSON sent by the page's "jumpPage" bridge call and chooses where to go. jumpPage
 * reads "type": 1 opens the given URL in BrowseWebSpareActivity unless actionType is "1", 2 hands
 * the JSON to jumpNativePage, and any other value does nothing. jumpNativePage switches on the
 * "url" key to open native screens, post bus events, or open web pages whose addresses come from
 * the app-wide home data. Exceptions from either method, when the call starts in jumpPage, are
 * caught there, logged and shown as a toast.
 */
package com.kotlin.common.webview;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.kotlin.common.BaseApplication;
import com.kotlin.common.R;
import com.kotlin.common.mvp.home.model.bean.Data;
import com.kotlin.common.util.LogInputUtil;
import com.kotlin.common.util.Utils;
import com.kotlin.common.view.webview.BrowseWebActivity;
import com.kotlin.common.view.webview.BrowseWebSpareActivity;
import com.kotlin.library.bus.BusEvent;
import com.kotlin.library.bus.BusProvider;

import app.util.helper.FormatUtils;

public final class JumpPageUtil {
    public static final Companion Companion = new Companion();

    private final String TAG = JumpPageUtil.class.getSimpleName();
    /**
     * These values match the "orderDetail" and "orderList" cases in jumpNativePage.
     */
    public static final String ORDER_DETAIL = "orderDetail";
    public static final String ORDER_LIST = "orderList";

    /**
     * A null or unknown "url" key does nothing. The keys orderDetail, uploadVoucher,
     * ConsultingService and orderLists stop early when Utils.isLogin returns false. isSuccess only
     * affects uploadVoucher.
     */
    public final void jumpNativePage(Activity activity, String json, boolean isSuccess) {
        JSONObject jsonObject = JSON.parseObject(json);
        String url = jsonObject.getString("url");
        Long orderId = jsonObject.getLong("orderId");
        String h5Url = jsonObject.getString("h5Url");
        if (url != null) {
            switch (url) {
                case "orderDetail":
                    if (!new Utils().isLogin(activity)) {
                        return;
                    }
                    activity.startActivity(new Intent("com.kotlin.my.ui.activity.OrderDetailActivity").putExtra("orderId", orderId.longValue()));
                    return;
                // No login check: it refreshes the order list through the bus and closes the
                // current page.
                case "orderList":
                    BusProvider busProvider = FormatUtils.createBusProvider();
                    if (busProvider != null) {
                        busProvider.post(new BusEvent("EVENT_ORDER_LIST", ""));
                    }
                    activity.finish();
                    return;
                // Example: logged in with isSuccess true opens MyOrderActivity, posts
                // EVENT_ORDER_LIST, then finishes; with isSuccess false only the event and the
                // finish happen.
                case "uploadVoucher":
                    if (!new Utils().isLogin(activity)) {
                        return;
                    }
                    if (isSuccess) {
                        activity.startActivity(new Intent("com.kotlin.my.ui.activity.MyOrderActivity"));
                    }
                    BusProvider busProvider2 = FormatUtils.createBusProvider();
                    if (busProvider2 != null) {
                        busProvider2.post(new BusEvent("EVENT_ORDER_LIST", ""));
                    }
                    activity.finish();
                    return;
                // Needs login and a non-empty live800 URL from the home data; otherwise it returns
                // without opening anything.
                case "ConsultingService": {
                    if (!new Utils().isLogin(activity)) {
                        return;
                    }
                    Data data = BaseApplication.Companion.getData();
                    if (TextUtils.isEmpty(data != null ? data.getLive800Url() : null)) {
                        return;
                    }
                    Data data1 = BaseApplication.Companion.getData();
                    Intent consultIntent = new Intent(activity, BrowseWebActivity.class).putExtra("URL", data1 != null ? data1.getLive800Url() : null);
                    activity.startActivity(consultIntent);
                    return;
                }
                // No login check; it opens the proposal URL with isFinish true only when the home
                // data has one.
                case "IntelligentCombination": {
                    Data data = BaseApplication.Companion.getData();
                    if (!TextUtils.isEmpty(data != null ? data.getProposalUrl() : null)) {
                        Data data1 = BaseApplication.Companion.getData();
                        Intent proposalIntent = new Intent(activity, BrowseWebActivity.class).putExtra("URL", data1 != null ? data1.getProposalUrl() : null).putExtra("isFinish", true);
                        activity.startActivity(proposalIntent);
                        return;
                    }
                    return;
                }
                case "orderLists":
                    if (!new Utils().isLogin(activity)) {
                        return;
                    }
                    activity.startActivity(new Intent("com.kotlin.my.ui.activity.MyOrderActivity"));
                    return;
                // Posts the coupon refresh first, then opens the pay success screen with h5Url,
                // isSuccess and isFinish set, and closes the current page.
                case "PaySuccess":
                    BusProvider busProvider3 = FormatUtils.createBusProvider();
                    if (busProvider3 != null) {
                        busProvider3.post(new BusEvent("EVENT_ORDER_COUPON", ""));
                    }
                    Intent paySuccessIntent = new Intent("com.kotlin.my.ui.activity.PaySuccessActivity").putExtra("h5Url", h5Url);
                    activity.startActivity(paySuccessIntent.putExtra("isSuccess", true).putExtra("isFinish", true));
                    activity.finish();
                    return;
                // Opens the product calculator URL the same way as IntelligentCombination and is
                // skipped when that URL is empty.
                case "RentCalculation": {
                    Data data = BaseApplication.Companion.getData();
                    if (!TextUtils.isEmpty(data != null ? data.getProductCalculatorUrl() : null)) {
                        Data data1 = BaseApplication.Companion.getData();
                        Intent calculatorIntent = new Intent(activity, BrowseWebActivity.class).putExtra("URL", data1 != null ? data1.getProductCalculatorUrl() : null).putExtra("isFinish", true);
                        activity.startActivity(calculatorIntent);
                        return;
                    }
                    return;
                }
                default:
                    return;
            }
        }
    }


    /**
     * Example: {"type":1,"url":"u"} opens "u" in the spare browser; adding "actionType":"1" makes
     * it do nothing; {"type":2,...} is routed by jumpNativePage.
     */
    public final void jumpPage(Activity activity, String json, boolean isFinish) {
        try {
            LogInputUtil.Companion.i(this.TAG, "获取json的结果" + json);
            JSONObject jsonObject = JSON.parseObject(json);
            Integer type = jsonObject.getInteger("type");
            // Each nested check rejects null first, so a missing "type" ends the call at the
            // innermost return.
            if (type == null || type.intValue() != 1) {
                if (type == null || type.intValue() != 2) {
                    if (type == null || type.intValue() != 3) {
                        return;
                    }
                    jsonObject.getString("tel");
                    return;
                }
                jumpNativePage(activity, json, isFinish);
                return;
            }
            String url = jsonObject.getString("url");
            String actionType = "";
            // actionType stays "" when the key is absent, and an empty actionType still opens the
            // URL.
            if (jsonObject.containsKey("actionType")) {
                actionType = jsonObject.getString("actionType");
            }
            // An empty or missing URL is ignored before any activity starts.
            if (TextUtils.isEmpty(url)) {
                return;
            }
            if (TextUtils.isEmpty(actionType) || !"1".equals(actionType)) {
                activity.startActivity(new Intent(activity, BrowseWebSpareActivity.class).putExtra("URL", url));
            }
        } catch (Exception e) {
            LogInputUtil.Companion companion = LogInputUtil.Companion;
            companion.e(this.TAG, FormatUtils.startBuilder("转换 json 异常,Method jumpPage,ErrMsg =").append(e.getLocalizedMessage()).toString());
            companion.showOfficialToast(activity.getString(R.string.json_error));
        }
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
