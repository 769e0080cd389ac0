package business.video.rank.presentation.view.callback;

import business.video.rank.data.model.RankEntity;

/**
 * @desc : 回调接口， 用于 {@link business.video.rank.presentation.presenter.RankPresenter
 * RankPresenter}和
 * {@link business.video.rank.presentation.view.custom.RankDialog RankDialog} 的通信
 */
public interface RankCallback
{
    void onRankLoaded(RankEntity rankEntity);
    
    void onRankFailed(Exception e);
}
