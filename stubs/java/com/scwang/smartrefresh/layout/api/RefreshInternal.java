// Stand-in for SmartRefreshLayout 1.0.x: what the layout needs from its header and footer.
package com.scwang.smartrefresh.layout.api;

import android.view.View;
import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshInternal {
    View getView();
    void setPrimaryColors(int... colors);
    void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState);
}
