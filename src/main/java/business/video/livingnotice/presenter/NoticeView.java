package business.video.livingnotice.presenter;

import business.video.view.custom.AnswerRewardView;
import business.video.view.custom.AnswerView;
import business.video.view.custom.ComboView;
import business.video.view.custom.HeadGoodView;
import business.video.view.custom.MineStudentRewardView;
import business.video.view.custom.MultipleSitRewardView;
import business.video.view.custom.OtherStudentRewardView;
import business.video.view.custom.SitRewardView;
import business.video.view.custom.SunshineAllView;
import business.video.view.custom.UpWallView;
import business.video.view.custom.WindListView;

/**
 * Display contract for live-class notices, one method per notice type. Only showAnswer takes its
 * own on-screen time; NoticeViewImpl gives the rest a fixed duration.
 */
public interface NoticeView extends SignInNoticeView {

    /**
     * 显示多坐奖励
     * @param view 自定义View
     */
    void showMultipleSitReward(MultipleSitRewardView view);

    /**
     *  显示单坐奖励
     * @param view 自定义View
     */
    void showSitReward(SitRewardView view);

    /**
     * 显示阳光全体计数
     * @param view 自定义View
     */
    void showSunshineAll(SunshineAllView view);

    /**
     * 显示点赞头像
     * @param view 自定义View
     */
    void showHeadGood(HeadGoodView view);

    /**
     * 显示自己标签奖励
     * @param view 自定义View
     */
    void showMineStudentReward(MineStudentRewardView view);

    /**
     * 显示他人名字奖励
     * @param view 自定义View
     */
    void showOtherStudentReward(OtherStudentRewardView view);

    /**
     * 显示回答问题奖励
     * @param view 自定义View
     */
    void showAnswerReward(AnswerRewardView view);

    /**
     * 显示上墙答题奖励
     * @param view 自定义View
     */
    void showUpWall(UpWallView view);

    /**
     * 显示风云榜，容器高度不足时对view进行缩放
     *
     * @param windList 自定义View
     */
    void showWindList(WindListView windList);

    /**
     * 显示抢答问题, 抢答问题有倒计时
     *
     * @param view 自定义View
     * @param expire 答题倒计时
     */
    void showAnswer(AnswerView view, long expire);

    /**
     * 关闭抢答问题并解除锁定
     */
    void dismissAll();

    /**
     * Shows the combo counter; in NoticeViewImpl a new combo replaces the one still on screen.
     */
    void showCombo(ComboView comboView);

    // showNotice: the one name the notice presenters call, sent to the typed method of each view.

    default void showNotice(MultipleSitRewardView view) {
        showMultipleSitReward(view);
    }

    default void showNotice(SitRewardView view) {
        showSitReward(view);
    }

    default void showNotice(SunshineAllView view) {
        showSunshineAll(view);
    }

    default void showNotice(HeadGoodView view) {
        showHeadGood(view);
    }

    default void showNotice(MineStudentRewardView view) {
        showMineStudentReward(view);
    }

    default void showNotice(OtherStudentRewardView view) {
        showOtherStudentReward(view);
    }

    default void showNotice(AnswerRewardView view) {
        showAnswerReward(view);
    }

    default void showNotice(UpWallView view) {
        showUpWall(view);
    }

    default void showNotice(WindListView view) {
        showWindList(view);
    }

    default void showNotice(ComboView view) {
        showCombo(view);
    }
}
