/*
 * Wraps an optional ViewPager listener and forwards each callback to the delegate. When the
 * selected position differs from the last one and tracking is enabled, it first asks PageTracker
 * to re-resolve the page for pageName, without the screen-bounds filter.
 */
package com.baidu.activityutil.listener;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.baidu.activityutil.tracker.PageTracker;

public class LocalOnPageChangeListener implements ViewPager.OnPageChangeListener {

    ViewPager.OnPageChangeListener delegate;

    private String pageName;
    private FragmentManager fragmentManager;
    private boolean enabled;

    int lastSelectedPosition;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (delegate != null) {
            delegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // lastSelectedPosition starts at 0, so a first selection of page 0 reports nothing, while
        // selecting 2 after 0 reports once.
        if (lastSelectedPosition != position) {
            if (enabled) {
                PageTracker.getInstance().trackPage(false, pageName, false, fragmentManager);
            }
        }
        // Updated even while disabled, so the next comparison uses the real last position.
        lastSelectedPosition = position;
        if (delegate != null) {
            delegate.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (delegate != null) {
            delegate.onPageScrollStateChanged(state);
        }
    }
}
