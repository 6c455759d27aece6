/*
 * Sets each ViewPager page's look from its position, where 0 is centred, -1 is one page to the
 * left and 1 is one page to the right. Pages leaving to the left keep the default slide. The page
 * coming from the right is held in place while it fades in and grows from 75% size. Pages further
 * away are hidden.
 */
package com.melvolor.leahy.driver.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 引导页切换效果：左边的页照常滑出，右边的页在下面淡入并由小变大
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1) {
            // 已在屏幕左边外
            page.setAlpha(0f);
        } else if (position <= 0) {
            // 向左滑出的页：默认的滑动
            page.setAlpha(1f);
            // Resets values that the same page may have been given earlier as the incoming
            // right-hand page.
            page.setTranslationX(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
        } else if (position <= 1) {
            // 右边的页：抵消滑动，留在原处淡入、放大
            page.setAlpha(1f - position);
            // Cancels the pager's own slide, so the incoming page stays in place under the
            // outgoing one.
            page.setTranslationX(page.getWidth() * -position);
            // Example: at position 0.5 the page is drawn at scale 0.875 and alpha 0.5.
            float scale = MIN_SCALE + (1f - MIN_SCALE) * (1f - position);
            page.setScaleX(scale);
            page.setScaleY(scale);
        } else {
            // 已在屏幕右边外
            page.setAlpha(0f);
        }
    }
}
