package service.share.api;

import android.app.Activity;

/**
 * One way of sharing (a platform, or a content type on a platform). The nine strings are passed
 * through unchanged from ShareClient.shareContent: title, summary, image url, page url, dialog
 * title, dialog content, template id, share type and platform.
 */
public interface ShareStrategy {

    void share(Activity activity,
               String shareTitle,
               String shareContent,
               String shareImgUrl,
               String shareViewUrl,
               String dialogTitle,
               String dialogContent,
               String mTempletId,
               String shareType,
               String shareExtra);
}
