/*
 * Fetches profit-home, product-list and param data through a lazily built ParamModel and delivers
 * each result to the attached ParamContract.View. Each method checks the view, gets an rx
 * Observable from the model, wraps a typed listener in a ProgressSubscriber bound to the Activity,
 * runs it through the RetrofitManager singleton and then registers it with addSubscrebe. The
 * listeners look up the root view only when they fire, and they ignore null views, errors and
 * payloads.
 */
package com.kotlin.common.mvp.home.presenter;

import android.app.Activity;

import com.kotlin.common.mvp.home.contract.ParamContract;
import com.kotlin.common.mvp.home.model.ParamModel;
import com.kotlin.common.mvp.home.model.bean.ParamBean;
import com.kotlin.common.mvp.home.model.bean.ProfitHomeBean;
import com.kotlin.common.mvp.product.model.bean.ProductBean;
import com.kotlin.library.progress.ProgressSubscriber;
import com.kotlin.library.progress.SubscriberOnResponseListenter;

import app.mvp.base.BasePresenter;
import app.net.errors.ErrorConstants;
import app.net.retrofit.RetrofitManager;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import java.util.HashMap;

import rx.Observable;

public final class ParamPresenter extends BasePresenter<ParamContract.View> implements ParamContract.Presenter {
    /**
     * The lazy delegate creates the ParamModel once, on first use, and all three requests share
     * it.
     */
    private final Lazy<ParamModel> paramModelDelegate = LazyKt.lazy(new Function0<ParamModel>() {
        @Override
        public final ParamModel invoke() {
            return new ParamModel();
        }
    });

    private ParamModel getParamModel() {
        return paramModelDelegate.getValue();
    }


    // Loads the profit home data and hands it to showProfitHome.
    @Override
    public void getProfitHome(Activity activity) {
        // The view check comes before the model is asked for an observable.
        this.checkViewAttached();
        Observable profitHome = this.getParamModel().getProfitHome();
        ProgressSubscriber subscriber =new ProgressSubscriber<ProfitHomeBean>(new SubscriberOnResponseListenter<ProfitHomeBean>() {

            @Override
            public void error(String error) {
                ParamContract.View v = ParamPresenter.this.getMRootView();
                if (v != null) {
                    if (error != null) {
                        // Every failure maps to the single ErrorConstants.ERROR_CODE, so the view
                        // cannot tell kinds of failure apart by code.
                        v.showError(error, ErrorConstants.ERROR_CODE);
                    }

                }
            }

            @Override
            public void next(ProfitHomeBean bean) {
                ParamContract.View v = ParamPresenter.this.getMRootView();
                if (v != null) {
                    if (bean != null) {
                        // A null ProfitHomeBean is dropped without notifying the view.
                        v.showProfitHome(bean);
                    }

                }
            }

        }, activity, false);
        // The subscriber is executed first and then registered with addSubscrebe, the same order
        // used by every method in this class.
        RetrofitManager.getInstance().execute(profitHome, subscriber);
        this.addSubscrebe(subscriber);
    }

    @Override
    public void getProductList(Activity activity, HashMap<String,Object> map) {
        this.checkViewAttached();
        // The caller's HashMap is passed to the model unchanged. This is the only method in this
        // class whose third ProgressSubscriber argument is true.
        Observable productList = this.getParamModel().getProductList(map);
        ProgressSubscriber  progressSubscriber = new ProgressSubscriber<ProductBean>(new SubscriberOnResponseListenter<ProductBean>() {
            @Override
            public void error(String error) {
                ParamContract.View v = ParamPresenter.this.getMRootView();
                if (v != null) {
                    if (error != null) {
                        v.showError(error, ErrorConstants.ERROR_CODE);
                    }

                }
            }

            @Override
            public void next(ProductBean bean) {
                ParamContract.View v = ParamPresenter.this.getMRootView();
                if (v != null) {
                    if (bean != null) {
                        v.showProductList(bean);
                    }

                }
            }
        }, activity, true);
        RetrofitManager.getInstance().execute(productList, progressSubscriber);
        this.addSubscrebe(progressSubscriber);
    }

    // Loads the param data and hands it to showParam.
    @Override
    public void getParam(Activity activity) {
        this.checkViewAttached();
        Observable param = this.getParamModel().getParam();

        ProgressSubscriber subscriber = new ProgressSubscriber<ParamBean>(new SubscriberOnResponseListenter<ParamBean>() {
            @Override
            public void error(String error) {
                ParamContract.View v = ParamPresenter.this.getMRootView();
                if (v != null) {
                    if (error != null) {
                        v.showError(error, ErrorConstants.ERROR_CODE);
                    }

                }
            }

            @Override
            public void next(ParamBean bean) {
                // This is the same param flow as MessagePresenter.getParam, but it is driven by
                // ParamModel and passes false instead of true as the subscriber's third argument.
                ParamContract.View v = ParamPresenter.this.getMRootView();
                if (v != null) {
                    if (bean != null) {
                        v.showParam(bean);
                    }

                }
            }
        }, activity, false);
        RetrofitManager.getInstance().execute(param, subscriber);
        this.addSubscrebe(subscriber);
    }
}
