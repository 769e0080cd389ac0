/*
 * Returned by getQqStrategy for code "0". It builds a ShareMessage from title, content, link URL
 * and image URL and sends it through ShareUtil.shareMessageAlt, the same call LinkShareStrategy
 * makes.
 */
package service.share.strategy.message;

import android.app.Activity;

import service.share.ShareUtil;
import service.share.api.ShareStrategy;
import service.share.model.ShareMessage;

public class QzoneLinkShareStrategy implements ShareStrategy {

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
        ShareMessage shareMessage = new ShareMessage();
        shareMessage.setSummary(shareContent);
        shareMessage.setTitle(shareTitle);
        shareMessage.setLinkUrl(shareViewUrl);
        shareMessage.setImgUrl(shareImgUrl);
        // The message and the call are identical to those in LinkShareStrategy, so codes "0" and
        // "2" on the QQ path produce the same share.
        ShareUtil.shareMessageAlt(activity, shareMessage);
    }
}
