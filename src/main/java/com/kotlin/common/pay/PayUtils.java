/*
 * Drives a payment flow through static shared state. getPayData records the order id, fund type,
 * finish flag and activity, posts the order to UpAppApi's online call and opens the returned pay
 * info in a web activity. wxSuccessPay later asks for the result of that same stored order and
 * either opens a failure screen or posts a bus event chosen by the pay flag. onActivityResult
 * turns a Pingpp result into toasts, and pay starts a Pingpp payment on the stored activity.
 */
package com.kotlin.common.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.kotlin.common.InstanceRetrofit;
import com.kotlin.common.api.OrderApi;
import com.kotlin.common.api.UpAppApi;
import com.kotlin.common.mvp.user.model.bean.PayBean;
import com.kotlin.common.util.LogInputUtil;
import com.kotlin.common.view.webview.BrowseWebSpareActivity;
import com.kotlin.library.base.BaseActivity;
import com.kotlin.library.base.BaseDao;
import com.kotlin.library.bus.BusEvent;
import com.kotlin.library.bus.BusProvider;
import com.kotlin.library.net.HttpRequestBody;
import com.kotlin.library.progress.HttpResultFunc;
import com.kotlin.library.progress.ProgressSubscriber;
import com.kotlin.library.progress.SubscriberOnResponseListenter;
import com.pingplusplus.android.Pingpp;

import app.util.helper.FormatUtils;

import java.util.HashMap;

import app.net.retrofit.RetrofitManager;

import okhttp3.RequestBody;

import rx.Observable;

public final class PayUtils {

    /**
     * These fields are written by getPayData and read later by wxSuccessPay and pay; being static,
     * a second payment overwrites the first one's values.
     */
    public static boolean isFinish;
    /**
     * Changed only through setPay; wxSuccessPay uses it to pick which bus event to post on
     * success.
     */
    public static boolean pay;

    public static int fundType;

    /**
     * Holds the activity of the latest getPayData or setMActivity call; pay and wxSuccessPay start
     * their work from it.
     */
    @SuppressLint({"StaticFieldLeak"})
    public static Activity mActivity;

    public static long orderId;

    public static final Companion Companion = new Companion();

    public PayUtils(BaseActivity activity) {
    }

    /**
     * Static entry points that each forward to the single Companion instance.
     */
    public static void getPayData(String json, Activity activity, int fundType, boolean isFinish) {
        Companion.getPayData(json, activity, fundType, isFinish);
    }

    public static void wxSuccessPay(boolean isFinish) {
        Companion.wxSuccessPay(isFinish);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Companion.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Accessors over the outer static fields plus the payment steps; the private constructor
     * leaves the Companion field as the only instance.
     */
    public static final class Companion {
        private Companion() {
        }

        public final int getFundType() {
            return PayUtils.fundType;
        }

        public final void setFundType(int fundType) {
            PayUtils.fundType = fundType;
        }

        public final long getOrderId() {
            return PayUtils.orderId;
        }

        public final void setOrderId(long orderId) {
            PayUtils.orderId = orderId;
        }

        public final boolean isPay() {
            return PayUtils.pay;
        }

        public final void setPay(boolean pay) {
            PayUtils.pay = pay;
        }

        public final boolean isFinish() {
            return PayUtils.isFinish;
        }

        public final Activity getMActivity() {
            return PayUtils.mActivity;
        }

        public final void setMActivity(Activity activity) {
            PayUtils.mActivity = activity;
        }

        public final void setFinish(boolean finish) {
            PayUtils.isFinish = finish;
        }

        /**
         * State is stored before the request so that a later wxSuccessPay or pay sees this order's
         * id, fund type, activity and finish flag.
         */
        public final void getPayData(String json, final Activity activity, int fundType, boolean isFinish) {
            setFinish(isFinish);
            setMActivity(activity);
            setFundType(fundType);
            JSONObject object = JSON.parseObject(json);
            // The JSON must contain orderId, because its Long is unboxed directly; a missing key
            // throws before any request is built.
            setOrderId(object.getLong("orderId").longValue());
            Double amount = object.getDouble("amount");
            int type = object.getIntValue("type");
            JSONObject params = new JSONObject();
            params.put("orderId", Long.valueOf(getOrderId()));
            params.put("amount", amount);
            params.put("fundType", Integer.valueOf(fundType));
            // Only type 1 selects the literal after the colon; any other value, including the 0
            // that getIntValue gives for a missing key, selects the first literal.
            params.put("channel", type != 1 ? "alipay" : "wx");
            RequestBody requestBody = HttpRequestBody.Companion.getRequestBody(params);
            // result stays null unless the body, the API and its call all exist; in that case the
            // subscriber is built but never subscribed and no request is sent.
            Observable<PayBean> result = null;
            if (requestBody != null) {
                UpAppApi upAppApi = InstanceRetrofit.Companion.getInstance().getUpAppApi();
                Observable<PayBean> online = upAppApi != null ? upAppApi.online(requestBody) : null;
                if (online != null) {
                    result = online.map(new HttpResultFunc<>());
                }
            }
            ProgressSubscriber<PayBean> subscriber = new ProgressSubscriber<>(new SubscriberOnResponseListenter<PayBean>() {

                public void next(PayBean payBean) {
                    Integer code;
                    if (payBean != null) {
                        code = payBean.getCode();
                    } else {
                        code = null;
                    }
                    // A null bean or any non-zero code counts as failure and toasts the server
                    // message, which is null when the bean itself is null; only code 0 goes on.
                    if (code == null || code.intValue() != 0) {
                        LogInputUtil.Companion.showOfficialToast(payBean != null ? payBean.getMsg() : null);
                        return;
                    }
                    // Uses the activity passed to this call, not the stored one, to open the web
                    // page with the pay info as its URL and isClose set to true.
                    activity.startActivity(new Intent(activity, BrowseWebSpareActivity.class).putExtra("URL", payBean.getData().getPayInfo()).putExtra("isClose", true));
                }
                public void error(String error_msg) {
                    LogInputUtil.Companion.showOfficialToast(error_msg);
                }
            }, activity, true);
            if (result != null) {
                // Apply the subscribe, unsubscribe and observe schedulers, then subscribe
                RetrofitManager.getInstance().execute(result, subscriber);
            }
        }

        /**
         * Queries the order stored by the last getPayData with the stored fund type, so it only
         * makes sense after that call; this method's isFinish goes to the progress subscriber,
         * where getPayData passes true.
         */
        public final void wxSuccessPay(boolean isFinish) {
            HashMap map = new HashMap();
            map.put("orderId", Long.valueOf(getOrderId()));
            map.put("fundType", Integer.valueOf(getFundType()));
            OrderApi orderApi = InstanceRetrofit.Companion.getInstance().getOrderApi();
            Observable<BaseDao> payResult = null;
            if (orderApi != null)
                 payResult =orderApi.payResult(map);
            if (payResult != null) {
                payResult = payResult.map(new HttpResultFunc<>());
            }
            ProgressSubscriber<BaseDao> subscriber = new ProgressSubscriber<>(new SubscriberOnResponseListenter<BaseDao>() {
                public void next(BaseDao baseDao) {
                    // A null result or a non-zero code opens the failure page, and no bus event is
                    // posted.
                    if (baseDao == null || baseDao.getCode() != 0) {
                        // The failure screen is reached through an implicit intent with this
                        // action string, carrying an empty h5Url, the stored order id, the stored
                        // finish flag rather than this method's argument, and isSuccess false.
                        Intent intent = new Intent("com.kotlin.my.ui.activity.PaySuccessActivity");
                        intent.putExtra("h5Url", "");
                        intent.putExtra("orderId", PayUtils.Companion.getOrderId());
                        intent.putExtra("isFinish", PayUtils.Companion.isFinish());
                        intent.putExtra("isSuccess", false);
                        getMActivity().startActivity(intent);
                        return;
                    }
                    Log.e("isPay", PayUtils.Companion.isPay() + "|||||" + baseDao.getData().getH5Url());
                    // With the pay flag set, success posts EVENT_WX_PAY_SUCCESS carrying the
                    // server's h5Url; otherwise it posts EVENT_WX_PAY_LIST with an empty payload;
                    // without a bus provider nothing is posted.
                    if (PayUtils.Companion.isPay()) {
                        BusProvider busProvider = FormatUtils.getBusProvider();
                        if (busProvider != null) {
                            busProvider.post(new BusEvent("EVENT_WX_PAY_SUCCESS", baseDao.getData().getH5Url()));
                            return;
                        }
                        return;
                    }
                    BusProvider busProvider2 = FormatUtils.getBusProvider();
                    if (busProvider2 != null) {
                        busProvider2.post(new BusEvent("EVENT_WX_PAY_LIST", ""));
                    }
                }
                public void error(String error_msg) {
                    LogInputUtil.Companion.showOfficialToast(error_msg);
                }
            }, getMActivity(), isFinish);
            if (payResult != null) {
                // Apply the subscribe, unsubscribe and observe schedulers, then subscribe
                RetrofitManager.getInstance().execute(payResult, subscriber);

            }
        }

        /**
         * Only a Pingpp payment request that came back with RESULT_OK is handled; any other
         * request or result code returns without effect.
         */
        public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
            if (requestCode == Pingpp.REQUEST_CODE_PAYMENT && resultCode == Activity.RESULT_OK) {
                Bundle extras;
                if (intent != null) {
                    extras = intent.getExtras();
                } else {
                    extras = null;
                }
                // Reads the outcome string plus the two message extras that the fail toast joins.
                String payResult = extras.getString("pay_result");
                Bundle extras2 = intent.getExtras();
                String errorMsg = extras2.getString("error_msg");
                Bundle extras3 = intent.getExtras();
                String extraMsg = extras3.getString("extra_msg");
                if (payResult != null) {
                    // Each case matches the hash and then confirms the exact string with equals,
                    // so a different string with the same hash does nothing; success shows
                    // nothing, while cancel and invalid show fixed toasts.
                    switch (payResult.hashCode()) {
                        case -1867169789:
                            payResult.equals("success");
                            return;
                        case -1367724422:
                            if (payResult.equals("cancel")) {
                                LogInputUtil.Companion.showOfficialToast("支付已取消");
                                return;
                            }
                            return;
                        case 3135262:
                            if (payResult.equals("fail")) {
                                // The two messages are joined with a bar, and a missing extra
                                // prints as null: errorMsg "x" with no extra_msg gives "x|null".
                                LogInputUtil.Companion.showOfficialToast(errorMsg + '|' + extraMsg);
                                return;
                            }
                            return;
                        case 1959784951:
                            if (payResult.equals("invalid")) {
                                LogInputUtil.Companion.showOfficialToast("未安装支付插件");
                                return;
                            }
                            return;
                        default:
                            return;
                    }
                }
            }
        }

        /**
         * Passes the payment data string to Pingpp on the stored activity after turning the middle
         * page off; with no stored activity nothing is started.
         */
        public final void pay(String data) {
            Pingpp.enableMiddlePage(false, 1.0);
            Activity mActivity = getMActivity();
            if (mActivity != null) {
                Pingpp.createPayment(mActivity, data);
            }
        }
    }
}
