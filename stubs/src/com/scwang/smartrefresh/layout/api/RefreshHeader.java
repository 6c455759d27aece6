// Stand-in for SmartRefreshLayout 1.0 (com.scwang.smartrefresh, a header view): shown above the content while refreshing.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
    /**
     * The layout's primary colours (RefreshLayout.setPrimaryColorsId), given to its header.
     */
    void setPrimaryColors(int... colors);
}
