/*
 * Forwards title, content, image URL, link URL and mTempletId by position to
 * ShareUtil.shareLinkAlt. The timeline factory picks it for empty input and for the link code.
 */
package service.share.strategy.link;

import android.app.Activity;

import service.share.ShareUtil;
import service.share.api.ShareStrategy;

public class ShareWithFieldsStrategy implements ShareStrategy {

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
        // The argument order must match shareLinkAlt's parameters. All five values are strings, so
        // a swap would still compile.
        ShareUtil.shareLinkAlt(activity, shareTitle, shareContent, shareImgUrl,  shareViewUrl, mTempletId);
    }
}
