/*
 * Loads profit records from a lazily created TrusteeShipModel and shows them on the attached
 * TrusteeShipContract.View. getProfitList checks the activity and the view, gets the Observable
 * from the model, wraps a TrusteeShipBean listener in a ProgressSubscriber, runs it through
 * RetrofitManager and registers it with addSubscrebe. The result or error message reaches the view
 * only if the view and the payload are both non-null when the response arrives.
 */
package com.kotlin.common.mvp.profit.presenter;

import android.app.Activity;

import app.mvp.base.BasePresenter;
import app.net.errors.ErrorConstants;
import app.net.retrofit.RetrofitManager;

import com.kotlin.common.mvp.profit.contract.TrusteeShipContract;
import com.kotlin.common.mvp.profit.model.TrusteeShipModel;
import com.kotlin.common.mvp.profit.model.bean.TrusteeShipBean;
import com.kotlin.library.progress.ProgressSubscriber;
import com.kotlin.library.progress.SubscriberOnResponseListenter;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;

import java.util.Map;

import rx.Observable;

public final class TrusteeShipPresenter extends BasePresenter<TrusteeShipContract.View>
        implements TrusteeShipContract.Presenter {
    /**
     * lazy builds one TrusteeShipModel on the first getValue call and returns it for every later
     * request.
     */
    private final Lazy trusteeShipModelDelegate = kotlin.LazyKt.lazy(new Function0<TrusteeShipModel>() {
        @Override // kotlin.jvm.functions.Function0
        public final TrusteeShipModel invoke() {
            return new TrusteeShipModel();
        }
    });

    private final TrusteeShipModel getTrusteeShipModel() {
        return (TrusteeShipModel) this.trusteeShipModelDelegate.getValue();
    }

    @Override // com.kotlin.common.mvp.profit.contract.TrusteeShipContract.Presenter
    public void getProfitList(Map<String, ? extends Object> map, Activity activity) {
        // Throws if activity is null, before the view check; map is passed on unchecked.
        Intrinsics.checkNotNullParameter(activity, "activity");
        checkViewAttached();
        // Creating the Observable sends nothing; the request goes out only when execute subscribes
        // below.
        Observable profitList = getTrusteeShipModel().getProfitList(map);
        ProgressSubscriber subscriber = new ProgressSubscriber<>(new SubscriberOnResponseListenter<TrusteeShipBean>() {
            @Override // com.kotlin.library.progress.SubscriberOnResponseListenter
            public void next(TrusteeShipBean trusteeShipBean) {
                TrusteeShipContract.View mRootView = TrusteeShipPresenter.this.getMRootView();
                // The view is fetched when the response comes back, so a result with no view or a
                // null bean is dropped.
                if (mRootView != null && trusteeShipBean != null) {
                    mRootView.showProfitList(trusteeShipBean);
                }
            }

            @Override // com.kotlin.library.progress.SubscriberOnResponseListenter
            public void error(String errorMsg) {
                TrusteeShipContract.View mRootView = TrusteeShipPresenter.this.getMRootView();
                // Only non-null messages are shown, always with ErrorConstants.errorCode.
                if (mRootView != null && errorMsg != null) {
                    mRootView.showError(errorMsg, ErrorConstants.errorCode);
                }
            }
        }, activity, true);
        // The call starts here, and the same subscriber is then handed to BasePresenter through
        // addSubscrebe.
        RetrofitManager.getInstance().execute(profitList, subscriber);
        addSubscrebe(subscriber);
    }
}
