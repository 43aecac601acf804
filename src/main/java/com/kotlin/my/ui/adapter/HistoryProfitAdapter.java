/*
 * Binds daily profit sums into `item_history_profit` rows, appending one of two labels to the day,
 * and showing the currency-prefixed amount.
 */
package com.kotlin.my.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kotlin.common.mvp.profit.model.bean.DaySumInfo;
import com.kotlin.common.util.Utils;
import com.kotlin.my.R;

public final class HistoryProfitAdapter extends BaseQuickAdapter<DaySumInfo, BaseViewHolder> {
    /**
     * 0 until `setType` is called; 0 selects the "day profit total" label, and any other value
     * selects "day profit".
     */
    private int type;

    public HistoryProfitAdapter() {
        super(R.layout.item_history_profit);
    }

    @Override
    public void convert(BaseViewHolder helper, DaySumInfo item) {
        if (null == helper) return;
        helper.setText(R.id.tv_history_profit_name, (item != null ? item.getDay() : null) + (type != 0 ? mContext.getString(R.string.day_profit) : mContext.getString(R.string.day_profit_total)))
                .setText(R.id.tv_history_profit_amount, mContext.getString(R.string.rmb) + (item != null ? new Utils().floatToString(item.getAmount()) : null));
    }

    /**
     * Takes effect only on rows bound afterwards; rows already on screen keep their old label
     * until rebound.
     */
    public final void setType(int type) {
        this.type = type;
    }
}
