// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout), not served in this API.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout finishLoadmore();
}
