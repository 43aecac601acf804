/*
 * Builds one tab's views in code: a vertical column with a 24dp icon over an 11sp title, plus an
 * 8dp oval badge pinned top-end when hasMsg is set. A click anywhere on the column passes this Tab
 * to its listener. setTabIsSelected swaps both the icon resource and the title colour. The owner
 * reads getIndex back in the listener to know which page to show.
 */
package com.kotlin.common.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.kotlin.common.R;

/**
 * One bottom tab of TabContainerView: icon, title and an optional red dot.
 */
public final class Tab {
    private final LinearLayout rootView;
    private final ImageView iconView;
    private final TextView textView;
    private final String text;
    private final int index;
    private final int iconRes;
    private final int selectedIconRes;
    /**
     * Stays null until set, so clicks made before then do nothing.
     */
    private OnTabSelectedListener onTabSelectedListener;

    public Tab(Context context, String text, int iconRes, int selectedIconRes, int index, boolean hasMsg) {
        this.text = text;
        this.index = index;
        this.iconRes = iconRes;
        this.selectedIconRes = selectedIconRes;
        float density = context.getResources().getDisplayMetrics().density;
        rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setGravity(Gravity.CENTER);
        rootView.setPadding(0, (int) (5 * density), 0, (int) (5 * density));
        FrameLayout iconFrame = new FrameLayout(context);
        iconView = new ImageView(context);
        // The icon box is fixed at 24dp square, for example 48px at density 2.0, whatever size the
        // drawable has.
        iconFrame.addView(iconView, new FrameLayout.LayoutParams((int) (24 * density), (int) (24 * density)));
        if (hasMsg) {
            View dot = new View(context);
            GradientDrawable red = new GradientDrawable();
            red.setShape(GradientDrawable.OVAL);
            red.setColor(0xFFFF3B30);
            dot.setBackground(red);
            // The badge exists only if hasMsg was true at construction; nothing in this class adds
            // or removes it later.
            iconFrame.addView(dot, new FrameLayout.LayoutParams((int) (8 * density), (int) (8 * density), Gravity.TOP | Gravity.END));
        }
        rootView.addView(iconFrame, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        rootView.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTabSelectedListener != null) {
                    onTabSelectedListener.onTabSelected(Tab.this);
                }
            }
        });
        // The icon image is set only by setTabIsSelected, so without this call the tab would show
        // no icon until it is first selected.
        setTabIsSelected(false);
    }

    public void setTabIsSelected(boolean selected) {
        iconView.setImageResource(selected ? selectedIconRes : iconRes);
        // The colour is resolved through the root view's context because Tab keeps no Context
        // field of its own.
        textView.setTextColor(ContextCompat.getColor(rootView.getContext(),
                selected ? R.color.bottom_tab_selected : R.color.bottom_tab_un));
    }

    public void setOnTabSelectedListener(OnTabSelectedListener onTabSelectedListener) {
        this.onTabSelectedListener = onTabSelectedListener;
    }

    public LinearLayout getRootView() {
        return rootView;
    }

    public String getText() {
        return text;
    }

    public int getIndex() {
        return index;
    }
}
