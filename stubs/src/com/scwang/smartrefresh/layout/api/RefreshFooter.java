// Stand-in for SmartRefreshLayout 1.0 (com.scwang.smartrefresh, marker of a footer view): shown below the content while loading more.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter {
}
