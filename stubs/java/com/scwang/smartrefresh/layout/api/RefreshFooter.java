// Stand-in for SmartRefreshLayout 1.0.x: marker for the view shown below the content.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {
}
