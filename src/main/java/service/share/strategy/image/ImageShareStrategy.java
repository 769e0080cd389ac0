/*
 * Used for the QQ plain-image code. It wraps shareViewUrl as the image URL of a new ImageMessage
 * and hands it to ShareUtil.shareImage, ignoring title, content and shareImgUrl.
 */
package service.share.strategy.image;

import android.app.Activity;

import service.share.ShareUtil;
import service.share.api.ShareStrategy;
import service.share.model.ImageMessage;

public class ImageShareStrategy implements ShareStrategy {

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
        ImageMessage imageMessage = new ImageMessage();
        // The image address is read from shareViewUrl, so callers that select this code must put
        // the image URL there rather than in shareImgUrl.
        imageMessage.setImgUrl(shareViewUrl);
        ShareUtil.shareImage(activity, imageMessage);
    }
}
