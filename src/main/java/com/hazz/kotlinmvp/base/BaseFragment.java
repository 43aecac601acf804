/*
 * Gives fragments a lazy-load hook and shared cleanup. loadDate runs once per view lifetime, only
 * after onResume has run and the fragment is visible. Visibility comes from setUserVisibleHint
 * when a pager calls it, and otherwise from the hidden state. All flags are cleared in
 * onDestroyView, so a recreated view loads again. In onDestroy, the subclass's presenter and every
 * subscription registered through addSubscription are unsubscribed.
 */
package com.hazz.kotlinmvp.base;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.mvp.base.BasePresenter;

import java.util.HashMap;

import rx.Subscription;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 功能：Fragment的基类
 **/
public abstract class BaseFragment extends Fragment {

    private boolean isVisibleToUser;         //UI对用户是否可见
    private boolean isLoaded;               //是否已经加载
    private boolean isCallResume;           //是否执行了onResume
    private boolean isCallUserVisibleHint;  //是否执行setUserVisibleHint

    /**
     * Keys are TAG plus the map size at the time of adding, so each key is unique. For example,
     * the third subscription of a fragment whose TAG is HomeFragment gets the key HomeFragment2.
     */
    private HashMap<String, Subscription> mSubscriptionMap = new HashMap<>();
    private String TAG = getClass().getSimpleName();

    private FragmentActivity mActivity;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mActivity = getActivity();
        initView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing a null root only inflates the view; the fragment framework attaches it.
        return inflater.inflate(getLayoutId(), null);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        isVisibleToUser = !hidden;
        judgeLazyInit();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        this.isVisibleToUser = isVisibleToUser;
        isCallUserVisibleHint = true;
        judgeLazyInit();
    }

    @Override
    public void onResume() {
        super.onResume();

        isCallResume = true;
        //未执行setUserVisibleHint时，以是否隐藏判断可见性
        if(!isCallUserVisibleHint){
            // Without this, a fragment shown through add/show and never given a visibility hint
            // would keep isVisibleToUser false and never load.
            isVisibleToUser = !isHidden();
        }
        judgeLazyInit();
    }

    /**
     * 判断lazyLoad时机，防止lazyInit被提前或多次执行
     */
    private void judgeLazyInit() {
        if (!isLoaded && isVisibleToUser && isCallResume) {
            loadDate();
            Log.d(TAG,"lazyInit:!!!!!!!");
            // Set only after loadDate returns, so later visibility or resume events skip the load
            // until onDestroyView clears the flag.
            isLoaded = true;
        }
    }

    /**
     * 懒加载
     */
    public void loadDate(){

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clearing every flag makes the next view go through the same checks and load once more.
        isLoaded = false;
        isVisibleToUser = false;
        isCallUserVisibleHint = false;
        isCallResume = false;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Hands the result to EasyPermissions so that permission callbacks on this fragment
        // receive it.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    public abstract void initView();
    public abstract int getLayoutId();
    public abstract BasePresenter<?> onDestroyPresenter();

    /**
     * Null until onViewCreated has stored the activity, unless setMActivity was called.
     */
    public final FragmentActivity getMActivity() {
        return mActivity;
    }

    public final void setMActivity(FragmentActivity fragmentActivity) {
        mActivity = fragmentActivity;
    }

    public final void addSubscription(Subscription subscription) {
        mSubscriptionMap.put(TAG + mSubscriptionMap.size(), subscription);
    }

    private void unSubscription() {
        for (String key : mSubscriptionMap.keySet()) {
            if (key.startsWith(TAG)) {
                Subscription subscription = mSubscriptionMap.get(key);
                if (subscription != null) {
                    subscription.unsubscribe();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Subclasses may return null when they have no presenter to release.
        BasePresenter<?> presenter = onDestroyPresenter();
        if (presenter != null) {
            presenter.unSubscribe();
        }

        unSubscription();
    }
}
