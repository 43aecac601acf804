/*
 * Builds and holds one Retrofit service proxy for each of seven API interfaces. Each proxy points
 * at a base URL picked when it is built: the idc.server system property if set, otherwise a host
 * chosen by ConfigManager.INSTANCE.isRelease(). A single shared object is reached through
 * getInstance, which is created lazily under the Companion class lock. Callers must run
 * initRetrofit with a Context before using the getters, which return null until then.
 * getServiceH5Url and refererUrl give page and referer addresses and need no initialisation.
 */
package com.kotlin.common;

import android.content.Context;

import com.kotlin.common.api.CouponApi;
import com.kotlin.common.api.LoginApi;
import com.kotlin.common.api.MessageApi;
import com.kotlin.common.api.OrderApi;
import com.kotlin.common.api.ProductApi;
import com.kotlin.common.api.ProfitApi;
import com.kotlin.common.api.UpAppApi;

import app.net.retrofit.RetrofitManager;

public final class InstanceRetrofit {

    /**
     * initRetrofit or the matching setter writes each proxy field below, and its getter returns it
     * unchanged. A setter replaces one proxy without rebuilding the others.
     */
    private LoginApi loginApi;

    private CouponApi couponApi;

    private ProductApi productApi;

    private MessageApi messageApi;

    private UpAppApi upAppApi;

    private OrderApi orderApi;

    private ProfitApi profitApi;

    public final LoginApi getLoginApi() {
        return loginApi;
    }

    public final void setLoginApi(LoginApi loginApi) {
        this.loginApi = loginApi;
    }

    public final CouponApi getCouponApi() {
        return couponApi;
    }

    public final void setCouponApi(CouponApi couponApi) {
        this.couponApi = couponApi;
    }

    public final ProductApi getProductApi() {
        return productApi;
    }

    public final void setProductApi(ProductApi productApi) {
        this.productApi = productApi;
    }

    public final MessageApi getMessageApi() {
        return messageApi;
    }

    public final void setMessageApi(MessageApi messageApi) {
        this.messageApi = messageApi;
    }

    public final UpAppApi getUpAppApi() {
        return upAppApi;
    }

    public final void setUpAppApi(UpAppApi upAppApi) {
        this.upAppApi = upAppApi;
    }

    public final OrderApi getOrderApi() {
        return orderApi;
    }

    public final void setOrderApi(OrderApi orderApi) {
        this.orderApi = orderApi;
    }

    public final ProfitApi getProfitApi() {
        return profitApi;
    }

    public final void setProfitApi(ProfitApi profitApi) {
        this.profitApi = profitApi;
    }

    /**
     * Only Companion.getInstance reads and writes this, and always under the Companion class lock.
     */
    private static InstanceRetrofit instance;

    /**
     * Picks the API base URL from isRelease: 0 gives the local server (system property idc.server,
     * default http://127.0.0.1:8080/; when the property is set it is used for every value), 1 gives
     * the alternate host, and any other value gives the main host. Each URL keeps its trailing slash, which
     * Retrofit requires of a base URL.
     */
    private final String getServiceGoUrl(){
        switch (System.getProperty("idc.server") != null ? 0 : ConfigManager.INSTANCE.isRelease()) {
            case 0:
                // When the property is set, it is returned directly here. So the local default
                // address is reached only when isRelease() is 0 and the property is unset.
                return System.getProperty("idc.server", "http://127.0.0.1:8080/");
            case 1:
                return "https://api-alt.example/";
            default:
                return "https://api.example/";
        }
    }

    /**
     * Returns the same fixed address whatever isRelease() gives. Unlike the default branch of
     * getServiceH5Url, it has no trailing slash.
     */
    public final String refererUrl(){
        // every environment uses the production page as referer
        if (ConfigManager.INSTANCE.isRelease() != 0) {}
        return "https://web.example";
    }

    /**
     * Uses the same selection rule as getServiceGoUrl, but with the web-page hosts. In local mode
     * both methods return the same idc.server address, so the API and the pages share one server.
     */
    public final String getServiceH5Url(){
        switch (System.getProperty("idc.server") != null ? 0 : ConfigManager.INSTANCE.isRelease()) {
            case 0:
                return System.getProperty("idc.server", "http://127.0.0.1:8080/");
            case 1:
                return "https://web-alt.example/";
            default:
                return "https://web.example/";
        }
    }

    /**
     * Mirrors Kotlin companion access. Java callers can use
     * InstanceRetrofit.Companion.getInstance() or the static getInstance(), and both reach the
     * same synchronized method.
     */
    public static final Companion Companion = new Companion();

    public static InstanceRetrofit getInstance() {
        return Companion.getInstance();
    }

    public static final class Companion{
        /**
         * The private constructor makes the static field above the only Companion.
         */
        private Companion(){}

        /**
         * Static (so Kotlin can call it on the Companion class too) and synchronized on that class, so
         * concurrent first calls still create only one instance.
         */
        public static synchronized InstanceRetrofit getInstance(){
            if(instance == null){
                instance = new InstanceRetrofit();
            }
            return instance;
        }
    }

    /**
     * Builds a Retrofit instance seven times, each with a freshly computed base URL and the given
     * context, and creates one proxy from each. Calling it again replaces all seven proxies,
     * picking up any change to idc.server or isRelease().
     */
    public final void initRetrofit(Context context){
        /******************************  login  ****************************/
        loginApi = RetrofitManager.Companion.getInstance().createRetrofit(getServiceGoUrl(), context)
                .create(LoginApi.class);
        /******************************  product  ****************************/
        productApi = RetrofitManager.Companion.getInstance().createRetrofit(getServiceGoUrl(), context)
                .create(ProductApi.class);
        /******************************  message  ****************************/
        messageApi = RetrofitManager.Companion.getInstance().createRetrofit(getServiceGoUrl(), context)
                .create(MessageApi.class);
        /******************************  up_app  ****************************/
        upAppApi = RetrofitManager.Companion.getInstance().createRetrofit(getServiceGoUrl(), context)
                .create(UpAppApi.class);
        /******************************  order  ****************************/
        orderApi = RetrofitManager.Companion.getInstance().createRetrofit(getServiceGoUrl(), context)
                .create(OrderApi.class);
        /******************************  profit  ****************************/
        profitApi = RetrofitManager.Companion.getInstance().createRetrofit(getServiceGoUrl(), context)
                .create(ProfitApi.class);
        /******************************  coupon  ****************************/
        couponApi = RetrofitManager.Companion.getInstance().createRetrofit(getServiceGoUrl(), context)
                .create(CouponApi.class);
    }

}
