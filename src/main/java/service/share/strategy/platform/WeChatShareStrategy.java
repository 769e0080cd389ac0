/*
 * Second step of the platform dispatch for WeChat chats. It logs the shareType, asks
 * getWeChatStrategy for the content strategy, and runs it through a new ShareStrategyHandler with
 * all nine values passed unchanged. The Activity goes to the handler's constructor rather than to
 * execute.
 */
package service.share.strategy.platform;

import android.app.Activity;

import service.share.api.ShareStrategy;
import service.share.ShareStrategyHandler;
import service.share.strategy.StrategyFactory;

public class WeChatShareStrategy implements ShareStrategy {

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
        System.out.println("----ShareWCStratege shareType:" + shareType);
        // An unmatched code such as "3" makes the factory return null, and the handler is still
        // constructed with that null.
        ShareStrategy strategy = StrategyFactory.getWeChatStrategy(shareType);
        new ShareStrategyHandler(activity, strategy)
                .execute(
                        shareTitle,
                        shareContent,
                        shareImgUrl,
                        shareViewUrl,
                        dialogTitle,
                        dialogContent,
                        mTempletId,
                        shareType,
                        shareExtra);
    }
}
