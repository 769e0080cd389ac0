package com.alvobex.videoliveui.core.handler;

import android.view.View;

import com.alvobex.videoliveui.control.operation.base.BaseLeftView;
import com.alvobex.videoliveui.core.GestureLockManager;
import com.alvobex.videoliveui.core.PlayerEvent;
import com.alvobex.videoliveui.core.control.handler.LeftViewListener;

/**
 * The left strip holds the lock button: 1/2 turn the shared gesture lock on/off (the strip stays
 * visible so the lock can be undone); a tap toggles the strip.
 */
public class LeftStateHandler implements LeftViewListener {
    @Override
    public void handleEvent(BaseLeftView view, PlayerEvent event) {
        if (view == null || event == null) {
            return;
        }
        switch (event.getType()) {
            case 1:
            case 2:
                boolean locked = event.getType() == 1;
                GestureLockManager.getInstance().setLocked(locked);
                view.locked = locked;
                if (view.getLockImage() != null) {
                    view.getLockImage().setSelected(locked);
                }
                view.setVisibility(View.VISIBLE);
                break;
            case 3:
            case 4:
                if (!GestureLockManager.getInstance().isLocked()) {
                    view.setVisibility(view.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
                break;
            case 19:
                view.requestLayout();
                break;
            default:
                break;
        }
    }
}
