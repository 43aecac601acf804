// Stand-in for SmartRefreshLayout 1.0.x: the row shared by ClassicsHeader/ClassicsFooter (icon + state text).
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public abstract class InternalClassics extends LinearLayout implements RefreshInternal {
    protected final ImageView mArrowView, mProgressView;
    protected final TextView mTitleText;

    protected InternalClassics(Context context, boolean header) {
        super(context);
        setGravity(Gravity.CENTER);
        int size = DensityUtil.dp2px(20);
        mArrowView = new ImageView(context);
        mArrowView.setImageResource(header ? android.R.drawable.arrow_down_float : android.R.drawable.arrow_up_float);
        mProgressView = new ImageView(context);
        mProgressView.setImageResource(android.R.drawable.ic_popup_sync);
        mProgressView.setVisibility(GONE);
        addView(mArrowView, size, size);
        addView(mProgressView, size, size);
        mTitleText = new TextView(context);
        mTitleText.setTextSize(16);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = size;
        addView(mTitleText, lp);
        mTitleText.setText(textFor(RefreshState.None));
    }

    public ImageView getArrowView() { return mArrowView; }
    public ImageView getProgressView() { return mProgressView; }
    public TextView getTitleText() { return mTitleText; }
    @Override public View getView() { return this; }

    /** colors[0]: background, colors[1]: text and icons. */
    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) setBackgroundColor(colors[0]);
        if (colors.length > 1) {
            mTitleText.setTextColor(colors[1]);
            mArrowView.setColorFilter(colors[1]);
            mProgressView.setColorFilter(colors[1]);
        }
    }

    @Override
    public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
        String text = textFor(newState);
        if (text != null) mTitleText.setText(text);
        boolean busy = newState == RefreshState.Refreshing || newState == RefreshState.Loading;
        boolean done = newState == RefreshState.RefreshFinish || newState == RefreshState.LoadFinish;
        mProgressView.setVisibility(busy ? VISIBLE : GONE);
        mArrowView.setVisibility(busy || done ? GONE : VISIBLE);
        mArrowView.setRotation(newState == RefreshState.ReleaseToRefresh || newState == RefreshState.ReleaseToLoad ? 180 : 0);
    }

    /** The text for a state, or null to keep the current one. */
    protected abstract String textFor(RefreshState state);
}
