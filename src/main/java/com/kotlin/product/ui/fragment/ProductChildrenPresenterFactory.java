/*
 * A no-argument function object whose invoke returns a new ProductPresenter each call; its
 * INSTANCE is handed to LazyKt.lazy in ProductChildrenFragment to create that fragment's
 * presenter.
 */
package com.kotlin.product.ui.fragment;

import com.kotlin.common.mvp.product.presenter.ProductPresenter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ProductChildrenPresenterFactory extends Lambda<ProductPresenter> implements Function0<ProductPresenter> {
    public static final ProductChildrenPresenterFactory INSTANCE = new ProductChildrenPresenterFactory();

    public ProductChildrenPresenterFactory() {
        super(0);
    }

    @Override
    public final ProductPresenter invoke() {
        return new ProductPresenter();
    }
}
