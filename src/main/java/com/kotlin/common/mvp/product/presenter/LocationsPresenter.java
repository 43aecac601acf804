/*
 * Fetches the locations list for a View. getLocations asks a lazily created LocationsModel for its
 * Observable, runs it through RetrofitManager with a ProgressSubscriber, and then hands that
 * subscriber to the base presenter through addSubscrebe. The subscriber's listener sends a
 * response to showLocations and a failure message to showError. The View must be attached before
 * getLocations is called.
 */
package com.kotlin.common.mvp.product.presenter;

import android.app.Activity;

import com.kotlin.common.mvp.product.contract.LocationsContract;
import com.kotlin.common.mvp.product.model.LocationsModel;
import com.kotlin.common.mvp.product.model.bean.LocationsBean;
import com.kotlin.library.progress.ProgressSubscriber;
import com.kotlin.library.progress.SubscriberOnResponseListenter;

import app.mvp.base.BasePresenter;
import app.net.errors.ErrorConstants;
import app.net.retrofit.RetrofitManager;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import rx.Observable;

/**
 * 描述：网点交互层
 */
public final class LocationsPresenter extends BasePresenter<LocationsContract.View> implements LocationsContract.Presenter {


    /**
     * Kotlin's lazy uses synchronized mode by default, so one LocationsModel is built on first use
     * and reused for every later request.
     */
    private final Lazy<LocationsModel> locationsModelDelegate = LazyKt.lazy(new Function0<LocationsModel>() {
        @Override
        public LocationsModel invoke() {
            return new LocationsModel();
        }
    });

    private final LocationsModel getLocationsModel() {
        return this.locationsModelDelegate.getValue();
    }

    //获取网点列表
    @Override
    public void getLocations(Activity activity) {
        checkViewAttached();

        Observable<LocationsBean> locations = getLocationsModel().getLocations();
        // The third argument is always true here, whereas ProductPresenter forwards its caller's
        // flag.
        ProgressSubscriber subscriber = new ProgressSubscriber(new SubscriberOnResponseListenter<LocationsBean>() {
            @Override
            public void error(String msg) {
                // The View is looked up when the callback fires rather than captured at request
                // time; if it is null, or msg is null, nothing is shown.
                LocationsContract.View view = LocationsPresenter.this.getMRootView();
                if (view != null && msg != null) {
                    // The code passed is ErrorConstants.errorCode as read at this moment, not a
                    // value taken from this failure.
                    view.showError(msg, ErrorConstants.errorCode);
                }
            }

            @Override
            public void next(LocationsBean response) {
                LocationsContract.View view = LocationsPresenter.this.getMRootView();
                if (view != null && response != null) {
                    view.showLocations(response);
                }
            }
        }, activity, true);
        RetrofitManager.getInstance().execute(locations, subscriber);
        addSubscrebe(subscriber);
    }

}
