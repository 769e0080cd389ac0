package service.tsui.view.listener;

import component.toolkit.bean.ThrowScreenEntity;
import component.toolkit.bean.ThrowScreenSearchDetailBean;

/**
 * What the player screen (live room, replay) hears from casting: ThrowScreenViewManager calls it.
 */
public interface OnThrowScreenListener {

    /**
     * the device is connected and the lesson starts playing on it
     */
    void onStartThrowScreen(ThrowScreenEntity entity, ThrowScreenSearchDetailBean bean);

    /**
     * the device reported a new play position
     */
    void onThrowScreenProgress(ThrowScreenEntity entity);

    /**
     * casting ended; the player takes over again
     */
    void onThrowScreenExit(ThrowScreenEntity entity);

    /**
     * the lesson played to its end on the device
     */
    void onThrowScreenComplete(ThrowScreenEntity entity);
}
