/*
 * Wraps the message API obtained from the shared Retrofit singleton and returns one RxJava
 * Observable per request. Each method looks up the API again on every call. When the singleton
 * holds no API, the method returns null instead of an Observable, so callers must check for null
 * before subscribing.
 */
package com.kotlin.common.mvp.home.model;

import com.kotlin.common.api.MessageApi;
import com.kotlin.common.mvp.home.model.bean.MessageBean;
import com.kotlin.common.mvp.home.model.bean.MessageDetailBean;
import com.kotlin.common.mvp.home.model.bean.ParamBean;
import com.kotlin.library.base.BaseDao;

import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

public final class MessageModel {
    public final Observable<MessageBean> getMessageList(int
                                                                pageNum, int pageSize) {
        MessageApi messageApi = com.kotlin.common.InstanceRetrofit.Companion.getInstance().getMessageApi();
        if (messageApi != null) {
            return messageApi.messageList(pageNum, pageSize);
        }
        // A null result means no request was built.
        return null;
    }


    public final Observable<ParamBean> getParam() {
        MessageApi messageApi = com.kotlin.common.InstanceRetrofit.Companion.getInstance().getMessageApi();
        if (messageApi != null) {
            return messageApi.param();
        }
        return null;
    }

    /**
     * The wildcard map is cast to Map<String, Object> for the API method. Generic types are erased
     * at runtime, so the cast does no checking, and the annotation only hides the compiler
     * warning.
     */
    @SuppressWarnings("unchecked")
    public final Observable<MessageDetailBean> messageDetail( Map<String, ?extends Object> map) {
        MessageApi messageApi = com.kotlin.common.InstanceRetrofit.Companion.getInstance().getMessageApi();
        if (messageApi != null) {
            return messageApi.messageDetail((Map<String, Object>) map);
        }
        return null;
    }


    /**
     * The request body is built by the caller and forwarded unchanged. The reply is mapped to the
     * shared BaseDao type.
     */
    public final Observable<BaseDao> read(RequestBody requestBody) {
        MessageApi messageApi = com.kotlin.common.InstanceRetrofit.Companion.getInstance().getMessageApi();
        if (messageApi != null) {
            return messageApi.read(requestBody);
        }
        return null;
    }
}
