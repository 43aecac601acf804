/*
 * Fills an `item_seam_month` row from one `SameMonthInfo`, pairing each field with a
 * string-resource label. Most rows are a label followed by the value. The time row instead formats
 * two numbers into one resource string.
 */
package com.kotlin.my.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kotlin.common.mvp.profit.model.bean.SameMonthInfo;
import com.kotlin.common.util.Utils;
import com.kotlin.my.R;

public final class SeamMonthAdapter extends BaseQuickAdapter<SameMonthInfo, BaseViewHolder> {

    public SeamMonthAdapter() {
        super(R.layout.item_seam_month);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, SameMonthInfo item) {
        if (baseViewHolder != null) {
            // The order id appears twice, here and in `tv_seam_number`, each after its own label.
            // A null item concatenates as the text null.
            baseViewHolder.setText(R.id.tv_seam_name, mContext.getString(R.string.order_number) + (item != null ? item.getOrderId() : null));
            baseViewHolder.setText(R.id.tv_seam_price, mContext.getString(R.string.rmb) + (item != null ? new Utils().floatToString(item.getAmount()) : null));
            baseViewHolder.setText(R.id.tv_seam_number, mContext.getString(R.string.order_id) + (item != null ? item.getOrderId() : null));
            // `getNum` and `getTotalNum` are the two format arguments of `year_profit`, in that
            // order.
            baseViewHolder.setText(R.id.tv_seam_time, mContext.getString(R.string.year_profit, (item != null ? item.getNum() : null), (item != null ? item.getTotalNum() : null)));
            baseViewHolder.setText(R.id.tv_seam_month, mContext.getString(R.string.trusteeship_time) + (item != null ? item.getDisplayDuration() : null));
            baseViewHolder.setText(R.id.tv_seam_profit, mContext.getString(R.string.profit_day) + (item != null ? item.getDays() : null));
        }
    }
}
