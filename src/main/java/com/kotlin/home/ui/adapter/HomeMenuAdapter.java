/*
 * Binds each home menu entry to the item_menu layout, setting its icon from the entry's resource
 * id and its label from its content.
 */
package com.kotlin.home.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kotlin.home.R;
import com.kotlin.home.bean.HomeMenuBean;

/**
 * 首页菜单adapter
 */

public final class HomeMenuAdapter extends BaseQuickAdapter<HomeMenuBean, BaseViewHolder> {
    public HomeMenuAdapter() {
        super(R.layout.item_menu);
    }

    @Override
    public void convert(BaseViewHolder holder, HomeMenuBean data) {
        if (data != null) {
            int imgID = data.getResources();
            if (holder != null) {
                holder.setImageResource(R.id.img_menu, imgID);
            }
        }

        // The label is set even for a null entry, with null text, while the icon is left
        // unchanged.
        if (holder != null) {
            holder.setText(R.id.tv_menu_text, data != null ? data.getContent() : null);
        }

    }


}
