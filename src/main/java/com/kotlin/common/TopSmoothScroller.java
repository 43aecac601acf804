package com.kotlin.common;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

public final class TopSmoothScroller extends LinearSmoothScroller {
    @Override
    public int getVerticalSnapPreference() {
        // 1 is LinearSmoothScroller.SNAP_TO_END, so the target lines up with the list's end edge.
        return 1;
    }

    @Override
    public int getHorizontalSnapPreference() {
        return 1;
    }

    public TopSmoothScroller(Context context) {
        super(context);
    }
}
