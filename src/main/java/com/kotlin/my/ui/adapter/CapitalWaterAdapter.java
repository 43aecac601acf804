/*
 * Binds each capital-flow record into one `item_capital_water` row, filling its operate time, its
 * currency-prefixed amount, its remark and its fund type.
 */
package com.kotlin.my.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kotlin.common.mvp.profit.model.Info;
import com.kotlin.common.util.Utils;
import com.kotlin.my.R;

public final class CapitalWaterAdapter extends BaseQuickAdapter<Info, BaseViewHolder> {
    public CapitalWaterAdapter() {
        super(R.layout.item_capital_water);
    }

    @Override
    public void convert(BaseViewHolder helper, Info item) {
        if (null == helper) return;
        // A null item still binds: every text becomes null, and the price becomes the currency
        // string joined to the literal text "null", because Java string concatenation renders a
        // null as "null".
        helper.setText(R.id.tv_capital_time, item != null ? item.getOperateTime() : null)
                .setText(R.id.tv_capital_price, mContext.getString(R.string.rmb) + (item != null ? new Utils().floatToString(item.getAmount()) : null))
                .setText(R.id.tv_capital_remarks, item != null ? item.getRemark() : null)
                .setText(R.id.tv_capital_name, item != null ? item.getFundType() : null);
    }
}
