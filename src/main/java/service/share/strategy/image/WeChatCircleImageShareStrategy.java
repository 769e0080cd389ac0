/*
 * Handles the timeline plain-image code. It prints a marker to standard output, then passes
 * shareViewUrl alone to ShareUtil.shareTextAlternate.
 */
package service.share.strategy.image;

import android.app.Activity;

import service.share.ShareUtil;
import service.share.api.ShareStrategy;

public class WeChatCircleImageShareStrategy implements ShareStrategy {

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
        System.out.println("----WCCircleImageShare");
        // As with the WeChat image strategy, the only value read is shareViewUrl; the other nine
        // arguments go unused.
        ShareUtil.shareTextAlternate(activity, shareViewUrl);
    }

}
