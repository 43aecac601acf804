// Stand-in for SmartRefreshLayout 1.0.x (not served here): only the members this app calls.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalClassics;

public class ClassicsFooter extends InternalClassics implements RefreshFooter {
    public static String REFRESH_FOOTER_PULLUP = "上拉加载更多";
    public static String REFRESH_FOOTER_RELEASE = "释放立即加载";
    public static String REFRESH_FOOTER_LOADING = "正在加载...";
    public static String REFRESH_FOOTER_REFRESHING = "正在刷新...";
    public static String REFRESH_FOOTER_FINISH = "加载完成";
    public static String REFRESH_FOOTER_FAILED = "加载失败";
    public static String REFRESH_FOOTER_ALLLOADED = "全部加载完成";

    public ClassicsFooter(Context context) {
        super(context, false);
    }

    /**
     * Never returns the failed or all-loaded text, which the library footer shows after a failed
     * load or once loading is marked finished.
     */
    @Override
    protected String textFor(RefreshState state) {
        switch (state) {
            case None: case PullToUpLoad: return REFRESH_FOOTER_PULLUP;
            case ReleaseToLoad: return REFRESH_FOOTER_RELEASE;
            case Loading: return REFRESH_FOOTER_LOADING;
            case LoadFinish: return REFRESH_FOOTER_FINISH;
            default: return null;
        }
    }
}
