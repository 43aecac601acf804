package com.kotlin.product.ui.fragment;

import com.kotlin.common.mvp.product.presenter.ProductPresenter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Initializer for the presenter lazy; each invoke builds a new ProductPresenter, which lazy calls
 * only once.
 */
public final class ProductChildrenFragment$mPresenter$2 extends Lambda<ProductPresenter> implements Function0<ProductPresenter> {
    public static final ProductChildrenFragment$mPresenter$2 INSTANCE = new ProductChildrenFragment$mPresenter$2();

    public ProductChildrenFragment$mPresenter$2() {
        super(0);
    }

    @Override
    public final ProductPresenter invoke() {
        return new ProductPresenter();
    }
}
