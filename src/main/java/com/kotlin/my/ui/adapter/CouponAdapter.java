/*
 * Binds coupon records into expandable `item_coupon` rows and keeps the expanded or collapsed
 * state of each row in a map keyed by adapter position. `convert` reads that map to show or hide
 * the explanation block and pick the arrow image. The click listener on `ll_explain` flips the
 * entry and asks for a rebind, so the next `convert` call shows the new state. Status 2 switches
 * every image and background to the "used" variants and reveals the `tv_used` button, which opens
 * the coupon's URL in `BrowseWebActivity`.
 */
package com.kotlin.my.ui.adapter;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kotlin.common.mvp.user.model.bean.Info;
import com.kotlin.common.util.Utils;
import com.kotlin.common.view.webview.BrowseWebActivity;
import com.kotlin.my.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class CouponAdapter extends BaseQuickAdapter<Info, BaseViewHolder> {
    /**
     * Maps adapter position to whether that row's explanation is expanded; keys are positions, not
     * coupon identities, and a missing key counts as collapsed.
     */
    private HashMap<Integer, Boolean> hashMap = new HashMap<>();

    public CouponAdapter() {
        super(R.layout.item_coupon);
        // Seeds false for each item in the data list at construction time; rows added later have
        // no entry, and `areEqual(null, true)` is false, so they start collapsed too.
        int size = getData().size();
        for (int i = 0; i < size; i++) {
            hashMap.put(i, false);
        }
    }

    @Override
    public void convert(BaseViewHolder helper, Info item) {
        // A null helper looks up a null key, which also yields collapsed.
        if (Intrinsics.areEqual(hashMap.get(helper != null ? helper.getAdapterPosition() : null), true)) {
            LinearLayout viewById = null;
            if (null != helper) viewById = helper.getView(R.id.ll_coupon_explain);
            if (null != viewById) new Utils().showView(viewById);
            // Status 2 selects the "used" arrow; null or any other status selects the "not used"
            // arrow.
            if (item != null && item.getStatus() == 2) {
                if (null != helper) helper.setImageResource(R.id.img_explain, R.mipmap.ic_used_top);
            } else {
                if (null != helper) helper.setImageResource(R.id.img_explain, R.mipmap.ic_no_used_top);
            }
        } else {
            LinearLayout viewById = null;
            if (null != helper) viewById = helper.getView(R.id.ll_coupon_explain);
            if (null != viewById) new Utils().hindView(viewById);
            if (item != null && item.getStatus() == 2) {
                if (null != helper) helper.setImageResource(R.id.img_explain, R.mipmap.ic_used_down);
            } else {
                if (null != helper) helper.setImageResource(R.id.img_explain, R.mipmap.ic_no_used_down);
            }
        }
        if (null != helper) {
            helper.setOnClickListener(R.id.ll_explain, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the entry for the clicked row; an absent entry reads as not true, so
                    // the first click stores true (for example, position 3 with no entry goes from
                    // collapsed to expanded).
                    hashMap.put(helper.getAdapterPosition(), !Intrinsics.areEqual(hashMap.get(helper.getAdapterPosition()), true));
                    // Rebinding just this row makes `convert` re-read the map and redraw the block
                    // and arrow.
                    notifyItemChanged(helper.getAdapterPosition());
                }
            });
        }
        if (null != helper) {
            helper.setText(R.id.tv_coupon_title, (item != null ? item.getActivitiesName() : null) +
                            (item != null ? item.getCouponName() : null))
                    .setText(R.id.tv_coupon_time, item != null ? item.getTimeLimit() : null)
                    .setText(R.id.tv_coupon_account, item != null ? new Utils().floatToString(item.getAmount()) : null)
                    .setText(R.id.tv_coupon_model, item != null ? item.getDisplayCouponType() : null)
                    .setText(R.id.tv_coupon_explain, Html.fromHtml(item != null ? item.getRemark() : null))
                    .setBackgroundRes(R.id.ll_coupon_left, (item != null ? item.getStatus() : null) == null || item.getStatus() != 2 ? R.mipmap.ic_no_used_left : R.mipmap.ic_used_left)
                    .setBackgroundRes(R.id.ll_coupon_right, (item != null ? item.getStatus() : null) == null || item.getStatus() != 2 ? R.mipmap.ic_no_used_right : R.mipmap.ic_used_right)
                    .setGone(R.id.tv_used, (item != null ? item.getStatus() : null) == null || item.getStatus() != 2)
                    .setOnClickListener(R.id.tv_used, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null != mContext) {
                                // Passes the coupon URL under the "URL" extra; with a null item
                                // the extra is null.
                                mContext.startActivity(new Intent(mContext, BrowseWebActivity.class).putExtra("URL", item != null ? item.getCouponUrl() : null));
                            }
                        }
                    });
        }
    }

    /**
     * Exposes the live map, so a caller can read or reset the expanded state of each position.
     */
    public final HashMap<Integer, Boolean> getHashMap() {
        return this.hashMap;
    }

    public final void setHashMap(HashMap<Integer, Boolean> hashMap) {
        // Rejects a null map with an exception from the Kotlin runtime check.
        Intrinsics.checkNotNullParameter(hashMap, "<set-?>");
        this.hashMap = hashMap;
    }
}
