package business.video.livingstate.presentation;

import component.toolkit.bean.ThrowScreenEntity;

import java.util.Map;

/**
 * Screen contract for live state; loading and error each come as a show and hide pair.
 */
public interface LivingStateView {
    void showLoading();

    void showThrowScreen(ThrowScreenEntity throwScreenEntity);
    void showLiveState(String liveStatus, boolean isShowAll, boolean isShowSign, boolean isShowMagic, String jsonObject);

    void showExtraParams(Map<String, String> params);

    void setFullScreen(boolean isFullScreen);

    void hideLoading();

    void setPlaying(boolean isPlaying);

    void showError();

    void hideError();

    /** Opens the chat's float editor (the chat page asked to type). */
    void showFloatEditor();

    /** Puts the RTC video view into the player slot, before the channel is joined. */
    void initPlayerUi();

    void release();

    void refresh();
}
