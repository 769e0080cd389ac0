/*
 * Prints a marker to standard output, then passes shareTitle alone to
 * ShareUtil.shareToWeChatSession. The plain text sent to a chat is therefore the title, and
 * shareContent goes unused.
 */
package service.share.strategy.message;

import android.app.Activity;

import service.share.ShareUtil;
import service.share.api.ShareStrategy;

/**
 * 微信纯文字分享
 */
public class WeChatMsgShareStrategy implements ShareStrategy {

    @Override
    public void share(Activity activity,
                      String shareTitle,
                      String shareContent,
                      String shareImgUrl,
                      String shareViewUrl,
                      String dialogTitle,
                      String dialogContent,
                      String mTempletId,
                      String shareType,
                      String shareExtra) {
        System.out.println("----WCMsgShare");
        ShareUtil.shareToWeChatSession(activity, shareTitle);
    }

}
