/*
 * Shows a list of strings as clickable text rows and keeps one row selected. A position-to-boolean
 * map holds the selection. The constructor sets every starting position to false.
 * `selected(position)` rewrites the map and forces a rebind, and `convert` reads the map to set
 * each view's selected state.
 */
package com.kotlin.my.ui.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kotlin.my.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class ScreenAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private HashMap<Integer, Boolean> map = new HashMap<>();

    public ScreenAdapter(ArrayList<String> data) {
        super(R.layout.item_screen, data);
        for (int i = 0; i < mData.size(); i++) {
            map.put(i, false);
        }
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, String item) {
        if (baseViewHolder != null) {
            baseViewHolder.setText(R.id.tv_screen, item);
            baseViewHolder.addOnClickListener(R.id.tv_screen);
        }
        if (baseViewHolder != null) {
            final TextView screen = baseViewHolder.getView(R.id.tv_screen);
            if (screen != null) {
                screen.setSelected(Boolean.TRUE.equals(map.get(baseViewHolder.getAdapterPosition())));
            }
        }
    }

    // Marks only the given position as selected
    public final void selected(int position) {

        for (Map.Entry<Integer, Boolean> entry : map.entrySet()) {
            Integer key = entry.getKey();
            // The `Integer` key unboxes for the comparison. With keys 0 to 2, `selected(1)` leaves
            // only key 1 true. A position with no key is never marked selected.
            map.put(key, key == position);
        }
        notifyDataSetChanged();
    }

    public final HashMap<Integer, Boolean> getMap() {
        return map;
    }

    public final void setMap(HashMap<Integer, Boolean> map) {
        this.map = map;
    }
}
