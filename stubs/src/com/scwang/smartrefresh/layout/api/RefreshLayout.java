// Stand-in for SmartRefreshLayout 1.0 (com.scwang.smartrefresh, the layout as listeners and creators see it).
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    /**
     * Colour resources: the first is the header's background.
     */
    RefreshLayout setPrimaryColorsId(int... primaryColorId);

    /**
     * false: the header covers the content while refreshing instead of pushing it down.
     */
    RefreshLayout setEnableHeaderTranslationContent(boolean enable);

    RefreshLayout finishRefresh();
}
