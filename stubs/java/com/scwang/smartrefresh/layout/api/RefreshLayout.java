// Stand-in for SmartRefreshLayout 1.0.x (not served here): only the members this app calls.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Has far fewer members than the library interface, which also offers delayed and failed finishes.
 */
public interface RefreshLayout {
    RefreshLayout finishRefresh();
    RefreshLayout finishLoadmore();
    boolean autoRefresh();
    boolean autoLoadmore();
    RefreshLayout setEnableLoadmore(boolean enable);
    RefreshLayout setPrimaryColorsId(int... colorIds);
    RefreshLayout setOnRefreshListener(OnRefreshListener listener);
    RefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener);
    RefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener);
}
