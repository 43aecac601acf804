/*
 * Binds payment rows from `PayOnlineInfo`: the name, the formatted amount, and a background and
 * button text chosen by status. The first two positions also show a fixed icon. Once `isPay(true)`
 * is set, each row shows a status icon on the right.
 */
package com.kotlin.my.ui.adapter;

import android.annotation.SuppressLint;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kotlin.common.mvp.order.model.bean.PayOnlineInfo;
import com.kotlin.common.util.Utils;
import com.kotlin.my.R;

public final class WxMiddleAdapter extends BaseQuickAdapter<PayOnlineInfo, BaseViewHolder> {

    private boolean isPay;

    public WxMiddleAdapter() {
        super(R.layout.item_wei_middle);
    }

    @SuppressLint("ResourceType")
    @Override
    public void convert(BaseViewHolder baseViewHolder, PayOnlineInfo item) {
        if (baseViewHolder != null) {
            baseViewHolder.setText(R.id.item_name, item != null ? item.getTypeName() : null)
                    .setText(R.id.tv_amount, item != null ? new Utils().floatToString(item.getAmount()) : null)
                    .setBackgroundRes(R.id.rl_Product, item == null || item.getStatus() == null || item.getStatus() != 2 ? R.drawable.shape_no_pay : R.drawable.shape_yes_pay)
                    .setText(R.id.tv_complete_pay, item == null || item.getStatus() == null || item.getStatus() != 2 ? mContext.getString(R.string.click_pay) : mContext.getString(R.string.complete_pay));
        }
        if (baseViewHolder != null) {
            // `setGone` with true makes the view visible, so positions 0 and 1 each show their own
            // icon and every later position hides it.
            if (baseViewHolder.getAdapterPosition() == 0) {
                baseViewHolder.setImageResource(R.id.img, R.mipmap.ic_product_cost).setGone(R.id.img, true);
            } else if (baseViewHolder.getAdapterPosition() == 1) {
                baseViewHolder.setImageResource(R.id.img, R.mipmap.ic_service_cost).setGone(R.id.img, true);
            } else {
                baseViewHolder.setGone(R.id.img, false);
            }
        }
        if (isPay && baseViewHolder != null) {
            baseViewHolder.setImageResource(R.id.img_product_right, item == null || item.getStatus() == null || item.getStatus() != 2 ? R.mipmap.ic_no_pay : R.mipmap.ic_yes_pay);
            baseViewHolder.setGone(R.id.img_product_right, true);
        }
    }

    /**
     * Does not refresh the list, so rows already bound keep their look until they are bound again.
     */
    public final void isPay(boolean pay) {
        this.isPay = pay;
    }
}
