// Stand-in for SmartRefreshLayout 1.0 (com.scwang.smartrefresh, Material header): a spinning progress circle.
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class MaterialHeader extends ProgressBar implements RefreshHeader {
    private boolean mShowBezierWave = false;
    private int[] mPrimaryColors;

    public MaterialHeader(Context context) {
        super(context);
        setIndeterminate(true);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
    }

    /**
     * The wave is the primary colour filling the header behind the circle.
     */
    public MaterialHeader setShowBezierWave(boolean show) {
        mShowBezierWave = show;
        updateWave();
        return this;
    }

    /**
     * The first colour tints the circle.
     */
    public MaterialHeader setColorSchemeColors(int... colors) {
        if (colors.length > 0) {
            setIndeterminateTintList(ColorStateList.valueOf(colors[0]));
        }
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        mPrimaryColors = colors;
        updateWave();
    }

    private void updateWave() {
        if (mShowBezierWave && mPrimaryColors != null && mPrimaryColors.length > 0) {
            // The header is filled flat with one colour, where the library's header draws a curved
            // wave that follows the pull.
            setBackgroundColor(mPrimaryColors[0]);
        } else {
            setBackground(null);
        }
    }
}
