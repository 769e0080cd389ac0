/*
 * Selected for the timeline plain-text code. It sends only shareTitle to
 * ShareUtil.shareToWeChatTimeline, so the shared text is the title and shareContent is ignored.
 */
package service.share.strategy.message;

import android.app.Activity;

import service.share.ShareUtil;
import service.share.api.ShareStrategy;

public class TitleShareStrategy implements ShareStrategy {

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
        ShareUtil.shareToWeChatTimeline(activity, shareTitle);
    }
}
