package business.video.replay.presentation.view.callback;

import business.video.livingnotice.presenter.SignInNoticeView;
import business.video.replay.data.model.RePlayEntity;

/**
 * 回放view回调
 */
public interface ReplayView extends SignInNoticeView {
    /**
     * 回放数据请求成功
     */
    void onReplayLoaded(RePlayEntity entity);

    /**
     * 回放数据请求失败
     */
    void onReplayError(Exception e);
}
