/*
 * Shows a share dialog anchored to the bottom of the screen. Each of its three buttons picks a
 * strategy from StrategyFactory for its own target and runs it through a new ShareStrategyHandler,
 * using the arguments captured from this call. The layout follows ShareConfig.nightMode and the QQ
 * icon follows ShareConfig.showQqIcon. The title and summary fall back to built-in text.
 * ClickThrottle can cancel the call before any dialog is built.
 */
package service.share.strategy.platform;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import service.share.R;
import service.share.ShareConfig;
import service.share.ShareStrategyHandler;
import service.share.api.ShareStrategy;
import service.share.helper.ClickThrottle;
import service.share.strategy.StrategyFactory;
import service.share.widget.BaseDialog;
import service.share.widget.DialogBuilder;

public class ShareDialogStrategy implements ShareStrategy {

    /**
     * The parameters are final because the anonymous click listeners capture them. The interface's
     * content argument is named shareSummary here and is forwarded in the same position.
     */
    @Override
    public void share(final Activity activity,
                      final String shareTitle,
                      final String shareSummary,
                      final String shareImgUrl,
                      final String shareViewUrl,
                      final String dialogTitle,
                      final String dialogContent,
                      final String mTempletId,
                      final String shareType,
                      final String shareExtra) {

        // The throttle is consulted first, so a rejected tap does no layout or dialog work.
        if (ClickThrottle.isFastClick()) {
            return;
        }

        // ShareConfig is read on each call, so a change to night mode affects the next dialog but
        // not one already showing.
        int layoutId = ShareConfig.nightMode ? R.layout.share_dialog_share_night : R.layout.share_dialog_share_light;

        String new_title = "请小伙伴一起领取";
        if (!TextUtils.isEmpty(dialogTitle)) {
            new_title = dialogTitle;
        }
        // 未设置弹框标题时，标题和内容都使用默认文案
        String new_summary = "亲爱的同学，分享给好友，请好友一起享受权益吧";
        // Example: an empty dialogTitle with a non-empty dialogContent still shows the default
        // summary, because this check reads dialogTitle rather than dialogContent.
        if (!TextUtils.isEmpty(dialogTitle)) {
            new_summary = dialogContent;
        }

        ((DialogBuilder) BaseDialog.newBuilder(activity)
                .setGravity(Gravity.BOTTOM))
                .setLayoutId(layoutId)
                .setQqIconVisible(ShareConfig.showQqIcon)
                .setText3(R.id.share_title_tv, new_title)
                .setText3(R.id.share_content_tv, new_summary)
                .setClickListener(R.id.wechat_circle, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The timeline button reuses the shareType the dialog was opened with. The
                        // content type is therefore fixed for all three buttons, and only the
                        // target changes.
                        ShareStrategy strategy = StrategyFactory.getWeChatCircleStrategy(shareType);
                        // Each tap builds its own strategy and handler; nothing is reused between
                        // taps.
                        new ShareStrategyHandler(activity, strategy)
                                .execute(
                                        shareTitle,
                                        shareSummary,
                                        shareImgUrl,
                                        shareViewUrl,
                                        dialogTitle,
                                        dialogContent,
                                        mTempletId,
                                        shareType,
                                        shareExtra);
                    }
                })
                .setClickListener(R.id.wechat_iv, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // This button uses the WeChat chat mapping. Code "3" yields null from the
                        // factory, and that null is still passed to the handler.
                        ShareStrategy strategy = StrategyFactory.getWeChatStrategy(shareType);
                        new ShareStrategyHandler(activity, strategy)
                                .execute(
                                        shareTitle,
                                        shareSummary,
                                        shareImgUrl,
                                        shareViewUrl,
                                        dialogTitle,
                                        dialogContent,
                                        mTempletId,
                                        shareType,
                                        shareExtra);
                    }
                })
                .setClickListener(R.id.qq_iv, new View.OnClickListener() {
                    // No Qzone button is wired in this dialog; only the timeline, WeChat and QQ
                    // ids get listeners.
                    @Override
                    public void onClick(View view) {
                        // getQqStrategy has no branch for "4", so a mini-program shareType gives
                        // the handler a null strategy from this button.
                        ShareStrategy strategy = StrategyFactory.getQqStrategy(shareType);
                        new ShareStrategyHandler(activity, strategy)
                                .execute(
                                        shareTitle,
                                        shareSummary,
                                        shareImgUrl,
                                        shareViewUrl,
                                        dialogTitle,
                                        dialogContent,
                                        mTempletId,
                                        shareType,
                                        shareExtra);
                    }
                })
                .show();
    }
}
