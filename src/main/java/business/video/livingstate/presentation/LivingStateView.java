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

    void onStart();

    void onStop2();

    void release();

    void refresh();
}
