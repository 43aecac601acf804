/*
 * Loads two sets of capital-flow data and passes each result to the attached
 * CapitalWaterContract.View. capitalEnum and getCapitalWater follow the same steps: they check the
 * activity and the view, get an Observable from the shared CapitalWaterModel, wrap a response
 * listener in a ProgressSubscriber, start the call through RetrofitManager and register the
 * subscriber with addSubscrebe. The view is looked up again when each response arrives, and a
 * result or error reaches it only if that lookup and the payload are both non-null.
 */
package com.kotlin.common.mvp.profit.presenter;

import android.app.Activity;

import app.mvp.base.BasePresenter;
import app.net.errors.ErrorConstants;
import app.net.retrofit.RetrofitManager;

import com.kotlin.common.mvp.profit.contract.CapitalWaterContract;
import com.kotlin.common.mvp.profit.model.CapitalWaterBean;
import com.kotlin.common.mvp.profit.model.CapitalWaterModel;
import com.kotlin.common.mvp.profit.model.bean.CapitalEnumBean;
import com.kotlin.library.progress.ProgressSubscriber;
import com.kotlin.library.progress.SubscriberOnResponseListenter;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;

import java.util.Map;

import rx.Observable;

public final class CapitalWaterPresenter extends BasePresenter<CapitalWaterContract.View>
        implements CapitalWaterContract.Presenter {
    /**
     * Kotlin's lazy builds one CapitalWaterModel on the first getValue call and returns that same
     * instance afterwards, so both request methods share it; the default lazy mode synchronizes
     * that first creation.
     */
    private final Lazy capitalWaterModelDelegate = kotlin.LazyKt.lazy(new Function0<CapitalWaterModel>() {
        @Override // kotlin.jvm.functions.Function0
        public final CapitalWaterModel invoke() {
            return new CapitalWaterModel();
        }
    });

    private final CapitalWaterModel getCapitalWaterModel() {
        return (CapitalWaterModel) this.capitalWaterModelDelegate.getValue();
    }

    @Override // com.kotlin.common.mvp.profit.contract.CapitalWaterContract.Presenter
    public void capitalEnum(Map<String, ? extends Object> map, Activity activity) {
        // Throws at once when activity is null, before the view check and before any request is
        // built; map is not checked and goes to the model as it is.
        Intrinsics.checkNotNullParameter(activity, "activity");
        checkViewAttached();
        // The model only builds the Observable here, and nothing is sent until
        // RetrofitManager.execute subscribes to it below.
        Observable call = getCapitalWaterModel().capitalEnum(map);
        // The activity and the true flag go to ProgressSubscriber together with the listener, and
        // the listener's next and error are the only paths by which results reach the view.
        ProgressSubscriber subscriber = new ProgressSubscriber<>(new SubscriberOnResponseListenter<CapitalEnumBean>() {
            @Override // com.kotlin.library.progress.SubscriberOnResponseListenter
            public void next(CapitalEnumBean capitalEnumBean) {
                CapitalWaterContract.View mRootView = CapitalWaterPresenter.this.getMRootView();
                // The view is fetched at delivery time, not captured when the request starts, so a
                // response that arrives when getMRootView gives null is dropped; a null bean is
                // skipped in the same way.
                if (mRootView != null && capitalEnumBean != null) {
                    mRootView.showCapitalEnum(capitalEnumBean);
                }
            }

            @Override // com.kotlin.library.progress.SubscriberOnResponseListenter
            public void error(String errorMsg) {
                CapitalWaterContract.View mRootView = CapitalWaterPresenter.this.getMRootView();
                // A null errorMsg shows nothing, and any other message is shown with the fixed
                // ErrorConstants.errorCode rather than a code taken from the failure.
                if (mRootView != null && errorMsg != null) {
                    mRootView.showError(errorMsg, ErrorConstants.errorCode);
                }
            }
        }, activity, true);
        // execute starts the call with this subscriber, and addSubscrebe then hands the same
        // subscriber to BasePresenter.
        RetrofitManager.getInstance().execute(call, subscriber);
        addSubscrebe(subscriber);
    }

    /**
     * Same steps as capitalEnum; only the model call, the bean type CapitalWaterBean and the view
     * method showCapitalWater differ.
     */
    @Override // com.kotlin.common.mvp.profit.contract.CapitalWaterContract.Presenter
    public void getCapitalWater(Map<String, ? extends Object> map, Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        checkViewAttached();
        Observable capitalWater = getCapitalWaterModel().getCapitalWater(map);
        ProgressSubscriber subscriber = new ProgressSubscriber<>(new SubscriberOnResponseListenter<CapitalWaterBean>() {
            @Override // com.kotlin.library.progress.SubscriberOnResponseListenter
            public void next(CapitalWaterBean capitalWaterBean) {
                CapitalWaterContract.View mRootView = CapitalWaterPresenter.this.getMRootView();
                // A null bean or a missing view means showCapitalWater is not called, so the
                // screen keeps whatever it showed before.
                if (mRootView != null && capitalWaterBean != null) {
                    mRootView.showCapitalWater(capitalWaterBean);
                }
            }

            @Override // com.kotlin.library.progress.SubscriberOnResponseListenter
            public void error(String errorMsg) {
                CapitalWaterContract.View mRootView = CapitalWaterPresenter.this.getMRootView();
                // The message is passed on only when it is non-null and a view is present, always
                // with ErrorConstants.errorCode.
                if (mRootView != null && errorMsg != null) {
                    mRootView.showError(errorMsg, ErrorConstants.errorCode);
                }
            }
        }, activity, true);
        RetrofitManager.getInstance().execute(capitalWater, subscriber);
        addSubscrebe(subscriber);
    }
}
