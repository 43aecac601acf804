/*
 * Binds each ButtonListBean to one row inflated from item_pop_button, putting only its content
 * into tv_pop_button_item; the row shows nothing of the type.
 */
package com.kotlin.common.webview;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kotlin.common.R;

/**
 * Rows of the bottom chooser: one text per ButtonListBean.
 */
public class DiaLogListAdapter extends BaseQuickAdapter<ButtonListBean, BaseViewHolder> {
    public DiaLogListAdapter() {
        super(R.layout.item_pop_button);
    }

    @Override
    public void convert(BaseViewHolder helper, ButtonListBean item) {
        helper.setText(R.id.tv_pop_button_item, item.getContent());
    }
}
