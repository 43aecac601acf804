/*
 * Binds a message to the item_message layout, showing its title, content and creation time as
 * text. It also styles a status badge whose label, background and text color all follow the
 * isRead() value.
 */
package com.kotlin.home.ui.adapter;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kotlin.common.mvp.home.model.bean.Info;
import com.kotlin.home.R;

public final class MessageAdapter extends BaseQuickAdapter<Info, BaseViewHolder> {
    public MessageAdapter() {
        super(R.layout.item_message);
    }

    @Override
    public void convert(BaseViewHolder holder, Info data) {
        if (holder != null) {
            // read status: 0 = unread, 1 = read
            Integer readStatus = data != null ? data.isRead() : null;

            // Label by read value: 0 shows the unread text, 1 the read text, and null or any other
            // value the error text.
            holder.setText(R.id.tv_message_status, (readStatus != null && readStatus.intValue() == 0) ? "未读" : (readStatus != null && readStatus.intValue() == 1) ? "已读" : "错误");
            holder.setText(R.id.tv_message_title, data != null ? data.getTopic() : null);
            holder.setText(R.id.tv_message_content, data != null ? data.getContent() : null);
            holder.setText(R.id.tv_message_time, data != null ? data.getCreateTime() : null);
            readStatus = data != null ? data.isRead() : null;
            int resId;
            // Only unread messages (0) get the red background; read messages, other values and
            // null all get the grey one.
            if (readStatus != null) {
                if (readStatus.intValue() == 0) {

                    resId = R.drawable.shape_red_bg;
                } else {
                    if (readStatus.intValue() == 1) {
                        resId = R.drawable.shape_grey_bg;
                    } else {
                        resId = R.drawable.shape_grey_bg;
                    }
                }
            } else {
                resId = R.drawable.shape_grey_bg;
            }

            holder.setBackgroundRes(R.id.tv_message_status, resId);
            readStatus = data != null ? data.isRead() : null;
            Context context;
            // Status text is white on the red unread badge and bottom_tab_un in every other case;
            // the color is resolved through the adapter's context.
            if (readStatus != null) {
                if (readStatus.intValue() == 0) {
                    context = this.mContext;
                    resId = R.color.white;
                } else {
                    if (readStatus.intValue() == 1) {
                        context = this.mContext;
                        resId = R.color.bottom_tab_un;
                    } else {
                        context = this.mContext;
                        resId = R.color.bottom_tab_un;
                    }
                }
            } else {
                context = this.mContext;
                resId = R.color.bottom_tab_un;
            }

            holder.setTextColor(R.id.tv_message_status, ContextCompat.getColor(context, resId));
        }

    }

}
