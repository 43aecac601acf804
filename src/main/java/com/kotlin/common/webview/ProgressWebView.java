/*
 * A BridgeWebView that owns a thin horizontal ProgressBar as a child view. The constructor places
 * the bar at the top-left using absolute layout coordinates. onScrollChanged moves it to the
 * current scroll offset so it stays at the visible top edge. Other code drives the bar's
 * visibility and progress through the public field.
 */
package com.kotlin.common.webview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.kotlin.common.R;

/**
 * 带有进度条的webView
 */
public class ProgressWebView extends BridgeWebView {

    public ProgressBar progressbar;//进度条

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 新建、初始化进度条
        progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);

        // 设置进度条的大小，将进度条放在左上角
        progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT,10,0,0));

        // 设置进度条的样式
        Drawable drawable = context.getResources().getDrawable(R.drawable.progress_bar_states);
        progressbar.setProgressDrawable(drawable);

        addView(progressbar);// 往这个布局中加入进度条
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        //让进度条跟随滚动位置
        AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams)
                progressbar.getLayoutParams();
        // Absolute layout positions are in content coordinates, so copying the scroll offset keeps
        // the bar at the viewport's top-left instead of scrolling away.
        layoutParams.x = l;
        layoutParams.y = t;
        progressbar.setLayoutParams(layoutParams);
        super.onScrollChanged(l, t, oldl, oldt);
    }

}
