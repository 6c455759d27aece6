// Stand-in for SmartRefreshLayout 1.0 (com.scwang.smartrefresh, how a header/footer shows its spinner).
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    /** the spinner keeps its size */
    Translate,
    /** the spinner scales with the height of its view */
    Scale
}
