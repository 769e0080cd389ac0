/*
 * Builds a ShareMessage from title, content, image URL and link URL and sends it through
 * ShareUtil.shareMessageAlt. The QQ factory returns this strategy both for empty input and for the
 * link code.
 */
package service.share.strategy.link;

import android.app.Activity;

import service.share.ShareUtil;
import service.share.api.ShareStrategy;
import service.share.model.ShareMessage;

public class LinkShareStrategy implements ShareStrategy {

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
        // A new message is built on each call, so nothing carries over between shares.
        // shareContent becomes the summary and shareViewUrl the link.
        ShareMessage shareMessage = new ShareMessage();
        shareMessage.setSummary(shareContent);
        shareMessage.setTitle(shareTitle);
        shareMessage.setLinkUrl(shareViewUrl);
        shareMessage.setImgUrl(shareImgUrl);
        ShareUtil.shareMessageAlt(activity, shareMessage);
    }
}
