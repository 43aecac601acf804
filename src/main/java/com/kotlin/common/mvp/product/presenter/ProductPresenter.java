/*
 * Loads the product list for a View. getProductList passes the caller's query map to a lazily
 * created ProductModel, runs the returned Observable through RetrofitManager with a
 * ProgressSubscriber, and registers that subscriber with the base presenter through addSubscrebe.
 * The listener sends a response to showProductList and a failure message to showError. The View
 * must be attached before the request starts.
 */
package com.kotlin.common.mvp.product.presenter;

import android.app.Activity;

import com.kotlin.common.mvp.product.contract.ProductContract;
import com.kotlin.common.mvp.product.model.ProductModel;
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

/**
 * 描述：产品交互层
 */
public final class ProductPresenter extends BasePresenter<ProductContract.View> implements ProductContract.Presenter {


    /**
     * Built once on first getValue, in Kotlin's default synchronized mode, and then shared by
     * every getProductList call on this presenter.
     */
    private final Lazy<ProductModel> productModelDelegate = LazyKt.lazy(new Function0<ProductModel>() {
        @Override
        public ProductModel invoke() {
            return new ProductModel();
        }
    });

    private final ProductModel getProductModel() {
        return this.productModelDelegate.getValue();
    }

    //获取产品列表
    @Override
    public void getProductList(Activity activity, HashMap<String, Object> map, boolean isShowDialog) {
        checkViewAttached();

        // The map goes to the model unchanged, so any keys the request needs must already be in
        // it.
        Observable<ProductBean> productList = getProductModel().getProductList(map);
        // The caller's isShowDialog flag becomes ProgressSubscriber's third argument, while
        // LocationsPresenter always passes true there.
        ProgressSubscriber subscriber = new ProgressSubscriber(new SubscriberOnResponseListenter<ProductBean>() {
            @Override
            public void error(String msg) {
                ProductContract.View view = ProductPresenter.this.getMRootView();
                if (view != null && msg != null) {
                    // The code sent is ErrorConstants.errorCode read at callback time, not one
                    // taken from this failure.
                    view.showError(msg, ErrorConstants.errorCode);
                }
            }

            @Override
            public void next(ProductBean response) {
                // The View is read at callback time; a null View or a null response is ignored.
                ProductContract.View view = ProductPresenter.this.getMRootView();
                if (view != null && response != null) {
                    view.showProductList(response);
                }
            }
        }, activity, isShowDialog);
        RetrofitManager.getInstance().execute(productList, subscriber);
        addSubscrebe(subscriber);
    }

}
