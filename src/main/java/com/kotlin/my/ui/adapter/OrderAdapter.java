/*
 * Binds orders into `item_order` rows, filling the id, time, term, quantity, amount and colored
 * status text. It then uses the order status code to choose which of four action views (left,
 * right, `tv_hosted`, divider) are visible, and what the right button says and does. Most actions
 * open a URL from the order in `BrowseWebActivity`. Status 12 opens `WeiMiddleActivity` with the
 * order id. The "apply to interrupt trusteeship" action is not handled here: it tags the view with
 * a JSON map and forwards the click to the listener set through `setOnClickListener`.
 */
package com.kotlin.my.ui.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kotlin.common.mvp.order.model.bean.Info;
import com.kotlin.common.util.Utils;
import com.kotlin.common.view.webview.BrowseWebActivity;
import com.kotlin.my.R;
import com.kotlin.my.ui.activity.WeiMiddleActivity;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

public final class OrderAdapter extends BaseQuickAdapter<Info, BaseViewHolder> {
    /**
     * Outer listener for the interrupt-trusteeship button; it stays null until set, and the click
     * is silently dropped while it is null.
     */
    private View.OnClickListener onClickListener;

    public OrderAdapter() {
        super(R.layout.item_order);
    }

    @Override
    public void convert(BaseViewHolder helper, Info item) {
        TextView left = null;
        TextView right = null;
        TextView tv_hosted = null;
        View view = null;
        if (null != helper) left = helper.getView(R.id.tv_order_left);
        if (null != helper) right = helper.getView(R.id.tv_order_right);
        if (null != helper) tv_hosted = helper.getView(R.id.tv_hosted);
        if (null != helper) view = helper.getView(R.id.view_number);
        if (null != helper) {
            // Every label is built by concatenation, so a null item or null field shows the text
            // "null" after the label.
            helper.setText(R.id.tv_order_name, mContext.getString(R.string.order_number) + (item != null ? item.getOrderId() : null))
                    .setText(R.id.tv_order_time, mContext.getString(R.string.order_time) + ":" + (item != null ? item.getOrderTime() : null))
                    .setText(R.id.tv_order_number, mContext.getString(R.string.term) + ":" + (item != null ? item.getPriceDuration() : null) + "\t\t\t" +
                            mContext.getString(R.string.number) + ":" + (item != null ? item.getQty() : null))
                    .setText(R.id.tv_order_money, item == null ? null : new Utils().floatToString(item.getAmount()))
                    .setText(R.id.tv_order_status, item != null ? item.getStatusDisplay() : null)
                    .setTextColor(R.id.tv_order_status, getColor(item != null ? item.getStatusColor() : null));
        }
        Integer orderStatus = item != null ? item.getOrderStatus() : null;//订单状态
        // A non-null `orderStatus` means `item` was non-null, so the branches below may call
        // `item` directly.
        if (orderStatus == null || orderStatus != 0) {
            // Statuses 1, 2, 4, 9 and 10 offer no action, so all four action views are hidden.
            if (orderStatus != null && orderStatus == 1 || orderStatus != null && orderStatus == 2 ||
                    orderStatus != null && orderStatus == 4 || orderStatus != null && orderStatus == 9 ||
                    orderStatus != null && orderStatus == 10){
                if (null != right) new Utils().hindView(right);
                if (null != tv_hosted) new Utils().hindView(tv_hosted);
                if (null != left) new Utils().hindView(left);
                if (null != view) new Utils().hindView(view);
            }else if (orderStatus != null && orderStatus == 8) {
                if (null != right) new Utils().showView(right);
                if (null != tv_hosted) new Utils().hindView(tv_hosted);
                if(null != right) right.setText(mContext.getString(R.string.sign_pay_contract));
                // Only a missing right view leaves `convert` early, and nothing follows the chain,
                // so no binding is skipped.
                if(null == right) return;
                right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.startActivity(new Intent(mContext, BrowseWebActivity.class).putExtra("URL", item != null ? item.getBuyContractUrl() : null));
                    }
                });
            } else if (orderStatus != null && orderStatus == 3) {
                if (null != view) new Utils().showView(view);
                if (null != right) new Utils().showView(right);
                if (null != left) new Utils().hindView(left);
                if (null != tv_hosted) new Utils().hindView(tv_hosted);
                //托管合同
                if (item.getProfitContract() == 0) {
                    if(null != right) right.setText(mContext.getString(R.string.trusteeship_service));
                    if (null != right) new Utils().showView(right);
                    if(null == right) return;
                    right.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mContext.startActivity(new Intent(mContext, BrowseWebActivity.class).putExtra("URL", item != null ? item.getProfitApplyUrl() : null));
                        }
                    });
                } else if (item.getProfitContract() == 1 && item.getStopContract() == 0) {
                    if (null != right) new Utils().hindView(right);
                    if (null != tv_hosted) new Utils().showView(tv_hosted);
                    if (null != view) new Utils().hindView(view);
                    if (null != left) new Utils().hindView(left);
                    if(null != right) right.setText(mContext.getString(R.string.apply_interrupt_trusteeship));
                    if(null == right) return;
                    right.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // fastjson's `JSONObject` implements `Map`, so the tag carries type 2
                            // and the order id for the outer listener to read from `v.getTag()`.
                            Map<String, Object> map = new JSONObject();
                            map.put("type", 2);
                            map.put("orderId", item != null ? item.getOrderId() : null);
                            v.setTag(map);
                            View.OnClickListener onClickListener = OrderAdapter.this.onClickListener;
                            if (null != onClickListener) onClickListener.onClick(v);
                        }
                    });
                } else {
                    if (null != view) new Utils().hindView(view);
                    if (null != right) new Utils().hindView(right);
                }
            } else if (orderStatus != null && orderStatus == 7) {
                if (null != tv_hosted) new Utils().hindView(tv_hosted);
                if (null != right) new Utils().showView(right);
                if (null != left) new Utils().hindView(left);
                if(null != right) right.setText(mContext.getString(R.string.upload_pay_voucher));
                if(null == right) return;
                right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.startActivity(new Intent(mContext, BrowseWebActivity.class).putExtra("URL", item != null ? item.getPayOfflineUrl() : null));
                    }
                });
            } else if (orderStatus != null && orderStatus == 12) {
                if (null != right) new Utils().showView(right);
                if (null != left) new Utils().hindView(left);
                if (null != tv_hosted) new Utils().hindView(tv_hosted);
                if(null != right) right.setText(mContext.getString(R.string.continue_pay));
                if(null == right) return;
                right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.startActivity(new Intent(mContext, WeiMiddleActivity.class).putExtra("orderId", item.getOrderId()));
                    }
                });
            } else {
                if (null != right) new Utils().hindView(right);
                if (null != left) new Utils().hindView(left);
                if (null != tv_hosted) new Utils().hindView(tv_hosted);
                if (null != view) new Utils().hindView(view);
            }
        } else {
            if (null != right) new Utils().showView(right);
            if (null != left) new Utils().hindView(left);
            if (null != tv_hosted) new Utils().hindView(tv_hosted);
            if(null != right) right.setText(mContext.getString(R.string.go_pay));
            if(null == right){
                return;
            }
            right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, BrowseWebActivity.class).putExtra("URL", item != null ? item.getOrderPayUrl() : null));
                }
            });
        }

    }

    // Parses the status color, falling back to the default tab color when it is missing or invalid
    private int getColor(String statusColor) {
        try {
            // Accepts strings such as "#FF0000"; any exception from parsing, for example for
            // "abc", falls into the catch and returns the `bottom_tab_un` color.
            return Color.parseColor(statusColor);
        } catch (Exception e) {
            return ContextCompat.getColor(mContext, R.color.bottom_tab_un);
        }
    }

    /**
     * Replaces the listener that receives the tagged interrupt-trusteeship clicks; the runtime
     * check rejects null.
     */
    public final void setOnClickListener(View.OnClickListener onClickListener) {
        Intrinsics.checkNotNullParameter(onClickListener, "onClickListener");
        this.onClickListener = onClickListener;
    }
}
