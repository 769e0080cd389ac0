/*
 * Wraps an optional DrawerListener and forwards every drawer callback to the delegate when one is
 * set. On open and on close, it first asks PageTracker to re-resolve the page for pageName with
 * the filter on, so that a drawer sliding over the content can change the tracked page. Slide and
 * state events do not track.
 */
package com.baidu.activityutil.listener;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;

import com.baidu.activityutil.tracker.PageTracker;

public class LocalDrawerListener implements DrawerLayout.DrawerListener {
    private FragmentManager fragmentManager;
    private String pageName;

    DrawerLayout.DrawerListener delegate;

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        if (delegate != null) {
            delegate.onDrawerSlide(drawerView, slideOffset);
        }
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        // filter true makes PageTracker choose only fragments whose visible rectangle lies within
        // the screen bounds. Tracking runs before the delegate is called.
        PageTracker.getInstance().trackPage(false, pageName, true, fragmentManager);
        if (delegate != null) {
            delegate.onDrawerOpened(drawerView);
        }
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        PageTracker.getInstance().trackPage(false, pageName, true, fragmentManager);
        if (delegate != null) {
            delegate.onDrawerClosed(drawerView);
        }
    }

    @Override
    public void onDrawerStateChanged(int newState) {
        if (delegate != null) {
            delegate.onDrawerStateChanged(newState);
        }
    }
}
