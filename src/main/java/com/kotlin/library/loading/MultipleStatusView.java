/*
 * Switches a FrameLayout between its own layout children and two status views that it creates the
 * first time they are needed. Loading uses a centred ProgressBar, and one centred TextView is
 * reused for both the empty and the error message. Every public show method ends in show(), which
 * records viewStatus and then sets the visibility of every child.
 */
package com.kotlin.library.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A page that switches between loading, empty, error and its own content (the children from the
 * layout). A click on the view (empty/error) is the retry, set with setOnClickListener.
 */
public class MultipleStatusView extends FrameLayout {
    /**
     * These are the codes kept in viewStatus and returned by getViewStatus.
     */
    public static final int STATUS_CONTENT = 0, STATUS_LOADING = 1, STATUS_EMPTY = 2, STATUS_ERROR = 3;
    private ProgressBar loadingView;
    private TextView messageView;
    private int viewStatus = STATUS_CONTENT;

    public MultipleStatusView(Context context) {
        this(context, null);
    }

    public MultipleStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultipleStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getViewStatus() {
        return viewStatus;
    }

    public void showLoading() {
        // The loading view is created on first use and reused by later calls.
        if (loadingView == null) {
            loadingView = new ProgressBar(getContext());
            addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        show(STATUS_LOADING, loadingView);
    }

    public void showEmpty() {
        showMessage(STATUS_EMPTY, "暂无数据");
    }

    public void showError() {
        showMessage(STATUS_ERROR, "加载失败，点击重试");
    }

    public void showContent() {
        show(STATUS_CONTENT, null);
    }

    private void showMessage(int status, String text) {
        if (messageView == null) {
            messageView = new TextView(getContext());
            // One TextView serves both empty and error; only its text changes between them.
            addView(messageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        messageView.setText(text);
        show(status, messageView);
    }

    /** Shows only the given status view; for STATUS_CONTENT the layout's own children. */
    private void show(int status, View statusView) {
        viewStatus = status;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The two status views are recognised by identity, and every other child counts as
            // content.
            boolean own = child == loadingView || child == messageView;
            // With STATUS_ERROR, only messageView is visible and the loading and content children
            // are gone. With STATUS_CONTENT, the content is visible and both status views are
            // gone. Children added after a call keep their own visibility until the next show.
            child.setVisibility(status == STATUS_CONTENT ? (own ? GONE : VISIBLE) : (child == statusView ? VISIBLE : GONE));
        }
    }
}
