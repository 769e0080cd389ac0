package com.alvobex.videoliveui.core.handler;

import com.alvobex.videoliveui.control.operation.base.BaseCenterView;
import com.alvobex.videoliveui.core.PlayerEvent;
import com.alvobex.videoliveui.core.control.handler.CenterViewListener;

/**
 * The center overlay shows the state events: 5 loading, 6 nothing, 7 teacher on the way, 8 teacher
 * offline, 9 class ended, 10 network error (with retry), 12 transcoding.
 */
public class CenterStateHandler implements CenterViewListener {
    @Override
    public void handleEvent(BaseCenterView view, PlayerEvent event) {
        if (view == null || event == null) {
            return;
        }
        switch (event.getType()) {
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 12:
                view.showState(event.getType());
                break;
            default:
                break;
        }
    }
}
