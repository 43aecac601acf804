/*
 * Callback that receives the Tab chosen when a tab is selected.
 */
package com.kotlin.common.widget;

/**
 * Tab选中事件监听
 */
public interface OnTabSelectedListener {
    void onTabSelected(Tab tab);
}
