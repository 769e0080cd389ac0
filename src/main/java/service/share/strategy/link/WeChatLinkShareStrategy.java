/*
 * Packs title, content, image URL and link URL into a ShareMessage and sends it through
 * ShareUtil.shareMessage. getQzoneStrategy returns this strategy for empty input and for the link
 * code.
 */
package service.share.strategy.link;

import android.app.Activity;

import service.share.ShareUtil;
import service.share.api.ShareStrategy;
import service.share.model.ShareMessage;

public class WeChatLinkShareStrategy implements ShareStrategy {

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
        // Apart from calling shareMessage instead of shareMessageAlt, this body matches
        // LinkShareStrategy and QzoneLinkShareStrategy field for field.
        ShareMessage shareMessage = new ShareMessage();
        shareMessage.setSummary(shareContent);
        shareMessage.setTitle(shareTitle);
        shareMessage.setLinkUrl(shareViewUrl);
        shareMessage.setImgUrl(shareImgUrl);
        ShareUtil.shareMessage(activity, shareMessage);
    }
}
