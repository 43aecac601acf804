/*
 * Binds product lines of an order into `item_product_details` rows: the name, then version, term
 * and quantity with its unit, then the unit price, then a line total computed from price times
 * quantity.
 */
package com.kotlin.my.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kotlin.common.mvp.order.model.bean.ProductDetailsInfo;
import com.kotlin.common.util.Utils;
import com.kotlin.my.R;

public final class ProductDetailAdapter extends BaseQuickAdapter<ProductDetailsInfo, BaseViewHolder> {
    public ProductDetailAdapter() {
        super(R.layout.item_product_details);
    }

    @Override
    public void convert(BaseViewHolder helper, ProductDetailsInfo item) {
        if(null == helper) return;
        helper.setText(R.id.tv_product_name, item != null ? item.getProductName() : null)
                .setText(R.id.tv_product_center, (item != null ? item.getDisplayVersion() : null) + ":\t" +
                        (item != null ? item.getPriceDuration() : null) + "\t\t\t\t" +
                        mContext.getString(R.string.number) + ":\t" +
                        (item != null ? item.getQty() : null) + (item != null ? item.getQtyUnit() : null))
                .setText(R.id.tv_product_unit_price, mContext.getString(R.string.unit_price) + ":\t" +
                        mContext.getString(R.string.rmb) +
                        (item == null ? null : new Utils().floatToString(item.getProductPrice())))
                .setText(R.id.tv_product_total, mContext.getString(R.string.rmb) +
                        (item == null ? null : new Utils().floatToString(
                                item.getProductPrice() *
                                item.getQty())));
    }
}
