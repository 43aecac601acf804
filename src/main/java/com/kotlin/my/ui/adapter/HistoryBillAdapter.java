/*
 * Binds monthly settlement summaries into `item_history_bill` rows: the year-month followed by a
 * "month bill" label, the day range, an issue status with a matching color, and the
 * currency-prefixed amount.
 */
package com.kotlin.my.ui.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kotlin.common.mvp.profit.model.bean.HistorySettlementInfo;
import com.kotlin.common.util.Utils;
import com.kotlin.my.R;

public final class HistoryBillAdapter extends BaseQuickAdapter<HistorySettlementInfo, BaseViewHolder> {
    public HistoryBillAdapter() {
        super(R.layout.item_history_bill);
    }

    @Override
    public void convert(BaseViewHolder helper, HistorySettlementInfo item) {
        if (null == helper) return;
        helper.setText(R.id.tv_history_bill_name, (item != null ? item.getYearMonth() : null) + mContext.getString(R.string.month_bill_history))
                .setText(R.id.tv_history_bill_time, item != null ? item.getDayRange() : null)
                .setText(R.id.tv_history_bill_status, (item != null ? item.getStatus() : null) == null || item.getStatus() != 1 ? mContext.getString(R.string.issued) : mContext.getString(R.string.to_be_issued))
                .setTextColor(R.id.tv_history_bill_status, ContextCompat.getColor(mContext, (item != null ? item.getStatus() : null) == null || item.getStatus() != 1 ? R.color.pay_success : R.color.price_color))
                .setText(R.id.tv_bill_same_month, mContext.getString(R.string.rmb) + (item == null ? null : new Utils().floatToString(item.getAmount())));
    }
}
