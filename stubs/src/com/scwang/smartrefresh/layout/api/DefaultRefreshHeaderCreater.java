// Stand-in for SmartRefreshLayout 1.0 (com.scwang.smartrefresh, app-wide header factory).
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshHeaderCreater {
    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}
