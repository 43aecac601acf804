/*
 * Builds a centred vertical panel that fills its parent, taking the context for its views from the
 * wrapped RecyclerView. The one-argument overloads pass 0 for "no icon" or null for "no text" to
 * the two-argument builder. That builder adds each part only when it is given, so the panel can
 * hold an icon, a hint, both, or nothing at all.
 */
package com.kotlin.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Builds the "no data" view (icon above a hint) that a list's adapter shows through setEmptyView.
 */
public class EmptyView {
    /**
     * Only its context is read; the list itself is never changed here.
     */
    private final RecyclerView recyclerView;

    public EmptyView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public View getEmptyView(String text) {
        return getEmptyView(text, 0);
    }

    public View getEmptyView(int iconRes) {
        return getEmptyView(null, iconRes);
    }

    public View getEmptyView(String text, int iconRes) {
        Context context = recyclerView.getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // An icon resource of 0 means no icon, which is what getEmptyView(String) passes.
        if (iconRes != 0) {
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(iconRes);
            layout.addView(imageView);
        }
        // A null or "" text adds no TextView, which is what getEmptyView(int) relies on.
        if (!TextUtils.isEmpty(text)) {
            TextView textView = new TextView(context);
            textView.setText(text);
            textView.setTextColor(0xFF999999);
            textView.setGravity(Gravity.CENTER);
            // The 10dp top gap is turned into pixels with the screen density, for example 30px at
            // density 3.0. It is applied even when no icon sits above the text.
            textView.setPadding(0, (int) (10 * context.getResources().getDisplayMetrics().density), 0, 0);
            layout.addView(textView);
        }
        return layout;
    }
}
