/*
 * Binds each `Info` item's value into the single text view of an `item_screen_model` row, and a
 * null item sets null text.
 */
package com.kotlin.my.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kotlin.common.mvp.profit.model.bean.Info;
import com.kotlin.my.R;

public final class ScreenModelAdapter extends BaseQuickAdapter<Info, BaseViewHolder> {

    public ScreenModelAdapter() {
        super(R.layout.item_screen_model);
    }

    @Override
    public void convert(BaseViewHolder helper, Info item) {
        if (helper != null) {
            helper.setText(R.id.tv_screen_model, item != null ? item.getValue() : null);
        }
    }
}
