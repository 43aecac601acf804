package com.kotlin.product;

import androidx.fragment.app.FragmentTransaction;

import app.mvp.base.BasePresenter;
import com.kotlin.library.base.BaseActivity;
import com.kotlin.product.ui.fragment.ProductFragment;

public final class ProductMainActivity extends BaseActivity {

    @Override
    public int layoutId() {
        return R.layout.activity_product_main;
    }

    @Override
    public void start() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        // The fragment is added into R.id.frFragment unless a recreated activity already restored
        // it there; commit() is asynchronous, so it attaches after this method returns.
        if (this.getSupportFragmentManager().findFragmentById(R.id.frFragment) != null) {
            return;
        }
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        ProductFragment productFragment = new ProductFragment();
        transaction.add(R.id.frFragment, productFragment).commit();
    }

    @Override
    public BasePresenter<?> onDestroyPresenter() {
        return null;
    }
}
