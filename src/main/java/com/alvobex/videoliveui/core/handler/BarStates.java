package com.alvobex.videoliveui.core.handler;

import android.view.View;

import com.alvobex.videoliveui.core.GestureLockManager;

/**
 * What the bars around the player (top, bottom, right) do on the shared events: hidden while the
 * lock is on, back on unlock, shown/hidden by a tap, laid out again on 19.
 */
final class BarStates {
    private BarStates() {
    }

    static void apply(View bar, int type) {
        switch (type) {
            case 1:
                bar.setVisibility(View.GONE);
                break;
            case 2:
                bar.setVisibility(View.VISIBLE);
                break;
            case 3:
            case 4:
                if (!GestureLockManager.getInstance().isLocked()) {
                    bar.setVisibility(bar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
                break;
            case 19:
                bar.requestLayout();
                break;
            default:
                break;
        }
    }
}
