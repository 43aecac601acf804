// Stand-in for SmartRefreshLayout 1.0.x: marker for the view shown above the content.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends RefreshInternal {
}
