/*
 * Binds one activity to one share strategy and runs it. execute throws IllegalArgumentException if
 * either is null, and otherwise passes all share fields unchanged to strategy.share.
 */
package service.share;

import android.app.Activity;

import service.share.api.ShareStrategy;

public class ShareStrategyHandler {

    private ShareStrategy strategy;

    private Activity activity;

    public ShareStrategyHandler(Activity activity, ShareStrategy strategy) {
        this.strategy = strategy;
        this.activity = activity;
    }

    public void execute(
            String url, String pic, String title, String type, String siteUrl,
            String appName, String comment, String appLogo, String platform) {
        // The checks run at execute time, not in the constructor, so a handler built with a null
        // strategy fails only when it is used.
        if (strategy == null) {
            throw new IllegalArgumentException("shareStrategy should not be empty in ShareStrategyHandler.");
        }
        if (activity == null) {
            throw new IllegalArgumentException("activity should not be empty in ShareStrategyHandler.");
        }
        strategy.share(activity, url, pic, title, type, siteUrl, appName, comment, appLogo, platform);
    }
}
