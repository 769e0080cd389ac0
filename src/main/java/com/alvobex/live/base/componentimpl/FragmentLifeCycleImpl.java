/*
 * Reports fragment visibility to Analytics: attach starts page timing and detach ends it, so both
 * calls must pass the same pageName for the pair to match.
 */
package com.alvobex.live.base.componentimpl;

import android.content.Context;

import component.interfaces.IFragmentLifeCycle;
import component.mtj.Analytics;

public class FragmentLifeCycleImpl implements IFragmentLifeCycle {
    @Override
    public void onAttach(Context context, String pageName) {
        Analytics.onPageStart(context, pageName);
    }

    @Override
    public void onDetach(Context context, String pageName) {
        Analytics.onPageEnd(context, pageName);
    }

}
