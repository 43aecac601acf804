/*
 * LinearLayout that takes only the bottom system window inset and drops left, top and right, on
 * both the WindowInsets path from API 20 and the older Rect-based fitSystemWindows path.
 */
package com.kotlin.library.utils;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.LinearLayout;

import androidx.annotation.RequiresApi;

public final class CustomLinearLayout extends LinearLayout {
    public CustomLinearLayout(Context context) {
        super(context);
    }

    public CustomLinearLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public CustomLinearLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    // Keep only the bottom system window inset.
    @Override
    @RequiresApi(api = 20)
    public WindowInsets onApplyWindowInsets(WindowInsets windowInsets) {
        // For example, insets of left 0, top 63, right 0, bottom 126 reach the superclass as 0, 0,
        // 0, 126.
        return super.onApplyWindowInsets(windowInsets.replaceSystemWindowInsets(0, 0, 0, windowInsets.getSystemWindowInsetBottom()));
    }

    // Clear the left, top and right insets so only the bottom one is applied.
    @Override
    public boolean fitSystemWindows(Rect rect) {
        rect.left = 0;
        rect.top = 0;
        rect.right = 0;
        // The rect is changed in place before the superclass reads it.
        return super.fitSystemWindows(rect);
    }
}
