/*
 * Supplies the customer-service screen layout to BaseActivity through layoutId.
 */
package com.kotlin.home.ui.activity;

import com.kotlin.home.R;
import com.kotlin.library.base.BaseActivity;

import app.mvp.base.BasePresenter;

import kotlin.NotImplementedError;

/**
 * 客服中心
 */
public final class CustomerServiceActivity extends BaseActivity {
    @Override
    public int layoutId() {
        // BaseActivity receives this resource id through layoutId.
        return R.layout.activity_customer_service;
    }

    @Override
    public void initView() {
        throw new NotImplementedError("An operation is not implemented: Not yet implemented");
    }

    @Override
    public void initData() {
        throw new NotImplementedError("An operation is not implemented: Not yet implemented");
    }

    @Override
    public BasePresenter<?> onDestroyPresenter() {
        throw new NotImplementedError("An operation is not implemented: Not yet implemented");
    }

    @Override
    public void start() {
        throw new NotImplementedError("An operation is not implemented: Not yet implemented");
    }
}
