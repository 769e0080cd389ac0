/*
 * Handles the WeChat plain-image code by passing only shareViewUrl to ShareUtil.shareTextDefault.
 * Every other argument, including shareImgUrl, is ignored, so the image address must arrive in
 * shareViewUrl.
 */
package service.share.strategy.image;

import android.app.Activity;

import service.share.ShareUtil;
import service.share.api.ShareStrategy;

public class ImageOnlyShareStrategy implements ShareStrategy {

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
        ShareUtil.shareTextDefault(activity, shareViewUrl);
    }
}
