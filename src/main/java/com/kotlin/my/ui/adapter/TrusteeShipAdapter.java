/*
 * Fills an `item_ship` row from one `TrusteeShipInfo`. It shows the order id under two labels, the
 * formatted amount, and a plan line built from the duration and the yearly ratio.
 */
package com.kotlin.my.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kotlin.common.mvp.profit.model.bean.TrusteeShipInfo;
import com.kotlin.common.util.Utils;
import com.kotlin.my.R;

public final class TrusteeShipAdapter extends BaseQuickAdapter<TrusteeShipInfo, BaseViewHolder> {

    public TrusteeShipAdapter() {
        super(R.layout.item_ship);
    }

    @Override
    public void convert(BaseViewHolder helper, TrusteeShipInfo item) {
        if (helper != null) {
            helper.setText(R.id.tv_ship_name, mContext.getString(R.string.order_number) + (item != null ? item.getOrderId() : null));
            helper.setText(R.id.tv_ship_price, mContext.getString(R.string.rmb) + (item != null ? new Utils().floatToString(item.getAmount()) : null));
            helper.setText(R.id.tv_ship_number, mContext.getString(R.string.order_id) + (item != null ? item.getOrderId() : null));
            // The ratio is scaled by 100 before formatting, so 0.08 is passed as 8. `percent_sign`
            // is appended after the formatted resource rather than inside it.
            helper.setText(R.id.tv_ship_meal, mContext.getString(R.string.trusteeship_meal, (item != null ? item.getDisplayDuration() : null), (item != null ? new Utils().floatToString(item.getYearProfitRatio() * 100) : null)) + mContext.getString(R.string.percent_sign));
        }
    }
}
