/*
 * Selected by getQzoneStrategy for code "0". Its share method only prints a marker to standard
 * output and calls nothing else, so every argument is ignored.
 */
package service.share.strategy.message;

import android.app.Activity;

import service.share.api.ShareStrategy;

public class QzoneMsgShareStrategy implements ShareStrategy {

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
        System.out.println("----ShareQzoneMsg");
    }
}
