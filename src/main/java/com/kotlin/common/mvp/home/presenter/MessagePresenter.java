/*
 * Fetches message-screen data through a lazily built MessageModel and pushes each result into the
 * attached MessageContract.View. Every public method runs the same steps in order: check the view,
 * ask the model for an rx Observable, wrap a typed listener in a ProgressSubscriber bound to the
 * given Activity, run it through the RetrofitManager singleton, then register the subscriber with
 * addSubscrebe. Listeners look up the root view only when they fire, and they drop the result if
 * the view or the payload is null.
 */
package com.kotlin.common.mvp.home.presenter;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.kotlin.common.mvp.home.contract.MessageContract;
import com.kotlin.common.mvp.home.model.MessageModel;
import com.kotlin.common.mvp.home.model.bean.MessageBean;
import com.kotlin.common.mvp.home.model.bean.MessageDetailBean;
import com.kotlin.common.mvp.home.model.bean.ParamBean;
import com.kotlin.library.base.BaseDao;
import com.kotlin.library.net.HttpRequestBody;
import com.kotlin.library.progress.ProgressSubscriber;
import com.kotlin.library.progress.SubscriberOnResponseListenter;

import app.mvp.base.BasePresenter;
import app.net.errors.ErrorConstants;
import app.net.retrofit.RetrofitManager;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

public final class MessagePresenter extends BasePresenter<MessageContract.View> implements MessageContract.Presenter {
    /**
     * Kotlin's lazy delegate builds the MessageModel on the first getMessageModel call, using its
     * default synchronized mode, so every request in this presenter shares that one instance.
     */
    private final Lazy<MessageModel> messageModelDelegate = LazyKt.lazy(new Function0<MessageModel>() {
        @Override
        public final MessageModel invoke() {
            return new MessageModel();
        }
    });

    private MessageModel getMessageModel() {
        return messageModelDelegate.getValue();
    }


    @Override
    public void getMessageList(Activity activity, int pageNum, int pageSize) {
        // Called first, so the view check happens before any request is built or sent.
        this.checkViewAttached();
        // pageNum and pageSize reach the model unchanged; nothing here checks their range.
        Observable messageList = this.getMessageModel().getMessageList(pageNum, pageSize);
        ProgressSubscriber subscriber = new ProgressSubscriber<MessageBean>(new SubscriberOnResponseListenter<MessageBean>() {
            @Override
            public void error(String error) {
                // The view is fetched when the callback fires, not when the request starts, so a
                // view that is gone by then receives nothing. A null error string is also dropped.
                // Every failure reaches showError with the same ErrorConstants.ERROR_CODE,
                // whatever went wrong.
                MessageContract.View v = MessagePresenter.this.getMRootView();
                if (v != null) {
                    if (error != null) {
                        v.showError(error, ErrorConstants.ERROR_CODE);
                    }

                }
            }

            @Override
            public void next(MessageBean bean) {
                MessageContract.View v = MessagePresenter.this.getMRootView();
                if (v != null) {
                    // A null MessageBean is swallowed: the view gets neither showMessageList nor
                    // showError.
                    if (bean != null) {
                        v.showMessageList(bean);
                    }

                }
            }
        }, activity, true);

        // The subscriber is handed to execute first and then registered with addSubscrebe. Its
        // third constructor argument is true here and in getParam, but false in messageDetail and
        // read.
        RetrofitManager.getInstance().execute(messageList, subscriber);
        this.addSubscrebe(subscriber);
    }

    @Override
    public void getParam(Activity activity) {
        this.checkViewAttached();
        Observable param = this.getMessageModel().getParam();

        ProgressSubscriber subscriber = new ProgressSubscriber<ParamBean>(new SubscriberOnResponseListenter<ParamBean>() {
            @Override
            public void error(String error) {
                MessageContract.View v = MessagePresenter.this.getMRootView();
                if (v != null) {
                    if (error != null) {
                        v.showError(error, ErrorConstants.ERROR_CODE);
                    }

                }
            }

            @Override
            public void next(ParamBean bean) {
                MessageContract.View v = MessagePresenter.this.getMRootView();
                if (v != null) {
                    if (bean != null) {
                        v.showParam(bean);
                    }

                }
            }
        }, activity, true);
        RetrofitManager.getInstance().execute(param, subscriber);
        this.addSubscrebe(subscriber);
    }

    @Override
    public void messageDetail(Map<String, ? extends Object> map, Activity activity) {
        this.checkViewAttached();
        // The map goes to the model as given; its wildcard value type lets callers pass maps with
        // any value type.
        Observable call = this.getMessageModel().messageDetail(map);
        ProgressSubscriber subscriber = new ProgressSubscriber<MessageDetailBean>(new SubscriberOnResponseListenter<MessageDetailBean>() {
            @Override
            public void error(String error) {
                MessageContract.View v = MessagePresenter.this.getMRootView();
                if (v != null) {
                    if (error != null) {
                        v.showError(error, ErrorConstants.ERROR_CODE);
                    }

                }
            }

            @Override
            public void next(MessageDetailBean bean) {
                MessageContract.View v = MessagePresenter.this.getMRootView();
                if (v != null) {
                    if (bean != null) {
                        v.showMessageDetail(bean);
                    }

                }
            }
        }, activity, false);
        RetrofitManager.getInstance().execute(call, subscriber);
        this.addSubscrebe(subscriber);
    }


    @Override
    public void read(JSONObject jsonObject, Activity activity) {
        this.checkViewAttached();
        // The fastjson object becomes an okhttp RequestBody through HttpRequestBody's companion
        // helper. The model's read is asked for an observable only when that body is non-null;
        // otherwise call stays null.
        RequestBody requestBody = HttpRequestBody.Companion.getRequestBody(jsonObject);
        Observable call = null;
        if (requestBody != null) {
            call = this.getMessageModel().read(requestBody);
        }

        ProgressSubscriber subscriber = new ProgressSubscriber<BaseDao>(new SubscriberOnResponseListenter<BaseDao>() {
            @Override
            public void error(String error) {
                MessageContract.View v = MessagePresenter.this.getMRootView();
                if (v != null) {
                    if (error != null) {
                        v.showError(error, ErrorConstants.ERROR_CODE);
                    }

                }
            }

            @Override
            public void next(BaseDao bean) {
                MessageContract.View v = MessagePresenter.this.getMRootView();
                if (v != null) {
                    // On success the view receives the raw BaseDao through showRead; none of its
                    // fields are inspected here.
                    if (bean != null) {
                        v.showRead(bean);
                    }

                }
            }
        }, activity, false);
        RetrofitManager.getInstance().execute(call, subscriber);
        this.addSubscrebe(subscriber);
    }
}
