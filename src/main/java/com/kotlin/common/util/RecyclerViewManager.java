/*
 * Builds layout managers for lists: a linear one in the given orientation, never reversed, and a
 * grid with the given span count in its default vertical orientation.
 */
package com.kotlin.common.util;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Layout managers for the app's lists.
 */
public class RecyclerViewManager {

    /** orientation: RecyclerView.HORIZONTAL (0) or VERTICAL (1). */
    public LinearLayoutManager layoutManager(Context context, int orientation) {
        return new LinearLayoutManager(context, orientation, false);
    }

    public GridLayoutManager gridManager(Context context, int spanCount) {
        return new GridLayoutManager(context, spanCount);
    }
}
