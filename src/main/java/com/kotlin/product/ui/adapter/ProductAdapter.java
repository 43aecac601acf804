/*
 * Binds each ProductInfo to an item_proudct row: name, topic, the minimum price formatted by
 * Utils.floatToString, and tv_recommend shown only when isHot is 1. isBg picks the row background
 * and can be changed later through setBg.
 */
package com.kotlin.product.ui.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kotlin.common.mvp.product.model.bean.ProductInfo;
import com.kotlin.common.util.Utils;
import com.kotlin.product.R;

public final class ProductAdapter extends BaseQuickAdapter<ProductInfo, BaseViewHolder> {

    private int isBg;

    public final int isBg() {
        return this.isBg;
    }

    public final void setBg(int isBg) {
        this.isBg = isBg;
    }

    public ProductAdapter(int isBg) {
        super(R.layout.item_proudct);
        this.isBg = isBg;
    }

    @Override
    public void convert(BaseViewHolder helper, ProductInfo item) {
        if (helper != null) {
            helper.setText(R.id.tv_product_name, item != null ? item.getProductName() : null);
            helper.setText(R.id.tv_product_content, item != null ? item.getTopic() : null);
            double minimumPrice = item != null ? item.getMinimumPrice() : 0.0D;
            helper.setText(R.id.tv_product_price, item != null ? (new Utils()).floatToString(minimumPrice) : null);
            helper.setGone(R.id.tv_recommend, item != null && item.isHot() == 1);
            // Any non-zero isBg gives white; 0, the value ProductChildrenFragment passes, gives
            // activity_default_bg.
            helper.setBackgroundRes(R.id.ll_product, this.isBg != 0 ? R.color.white : R.color.activity_default_bg);
        }

        TextView view = helper != null ? (TextView)helper.getView(R.id.tv_recommend_invisible) : null;
        // The second recommend view gets hindInvisibleView for hot items and hindView for all
        // others, each through a new Utils instance.
        if (item != null && item.isHot() == 1) {
            if (view != null) {
                (new Utils()).hindInvisibleView(view);
            }
        } else if (view != null) {
            (new Utils()).hindView(view);
        }

    }
}
