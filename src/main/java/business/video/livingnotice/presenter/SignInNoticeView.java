package business.video.livingnotice.presenter;

import business.video.view.custom.SignInRewardView;

/**
 * Base notice contract; NoticeView extends it with every other notice type.
 */
public interface SignInNoticeView {
    /**
     * 显示签到奖励
     *
     * @param view 自定义View
     */
    void showSignInReward(SignInRewardView view);

    /**
     * The name the sign-in presenter calls.
     */
    default void showNotice(SignInRewardView view) {
        showSignInReward(view);
    }
}
