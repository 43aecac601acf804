// Stand-in for SmartRefreshLayout 1.0.x (not served here): only the members this app calls.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalClassics;

public class ClassicsHeader extends InternalClassics implements RefreshHeader {
    public static String REFRESH_HEADER_PULLDOWN = "下拉可以刷新";
    public static String REFRESH_HEADER_REFRESHING = "正在刷新...";
    public static String REFRESH_HEADER_LOADING = "正在加载...";
    public static String REFRESH_HEADER_RELEASE = "释放立即刷新";
    public static String REFRESH_HEADER_FINISH = "刷新完成";
    public static String REFRESH_HEADER_FAILED = "刷新失败";
    public static String REFRESH_HEADER_LASTTIME = "上次更新 M-d HH:mm";

    public ClassicsHeader(Context context) {
        super(context, true);
    }

    /**
     * Never returns the failed text, and the last-update time line is never shown, although the
     * library header shows both.
     */
    @Override
    protected String textFor(RefreshState state) {
        switch (state) {
            case None: case PullDownToRefresh: return REFRESH_HEADER_PULLDOWN;
            case ReleaseToRefresh: return REFRESH_HEADER_RELEASE;
            case Refreshing: return REFRESH_HEADER_REFRESHING;
            case RefreshFinish: return REFRESH_HEADER_FINISH;
            default: return null;
        }
    }
}
