package service.share;

import android.app.Activity;
import android.content.Context;

import service.share.base.QqShareUtils;
import service.share.base.WeiXinImageShare;
import service.share.base.WeiXinMiniProgramUtils;
import service.share.base.WeiXinUtils;
import service.share.helper.ClickThrottle;
import service.share.model.ImageMessage;
import service.share.model.ShareMessage;
import service.share.model.WxMiniProgram;

/**
 * 分享工具类
 */
public class ShareUtil {

    public enum ClickType {
        WC, WC_CIRCLE, QQ, QZON
    }

    public interface OnShareClickListener {
    }

    /**
     * 分享文本
     *
     * @param activity 分享的activity
     * @param content  分享的内容
     */
    public static void shareTextDefault(Activity activity, String content) {
        // This entry is throttled, but unlike shareToWeChatSession it makes no WeChat install
        // check. It shares to friends through channel B.
        if (ClickThrottle.isFastClick())
            return;
        ShareUtil.shareViaChannelB(activity, content);
    }

    /**
     * 分享文本
     *
     * @param activity 分享的activity
     * @param content  分享的内容
     */
    public static void shareTextAlternate(Activity activity, String content) {
        if (ClickThrottle.isFastClick())
            return;
        // The alternate variant goes to the timeline through channel A, also without an install
        // check.
        ShareUtil.shareViaChannelA(activity, content);
    }

    /**
     * 分享文字或者图片到微信朋友圈
     *
     * @param activity 分享的activity
     * @param content  分享的内容
     */
    public static void shareViaChannelA(Activity activity,
                                           String content) {
        // There is no throttle or install check here, so callers must supply their own.
        WeiXinImageShare.shareImageToTimeline(activity,content);
    }

    /**
     * 分享文字或者图片到好友
     *
     * @param activity 分享的activity
     * @param content  分享的内容
     */
    public static void shareViaChannelB(Activity activity,
                                         String content) {
        // There is no throttle or install check here, so callers must supply their own.
        WeiXinImageShare.shareImageToFriend(activity, content);
    }

    /**
     * 分享到 QZone
     * @param activity 分享的activity
     * @param msg 分享的消息
     */
    public static void shareMessage(Activity activity, ShareMessage msg) {
        // The QQ entries check QQ availability but are never throttled.
        if (!ShareChecker.checkQq(activity)) {
            return;
        }

        QqShareUtils.shareToQzone2(activity, msg);
    }
    /**
     * 分享 QQ
     * @param activity 分享的activity
     * @param msg 分享的消息
     */
    public static void shareMessageAlt(Activity activity, ShareMessage msg) {
        if (!ShareChecker.checkQq(activity)) {
            return;
        }

        QqShareUtils.shareToQQ2(activity, msg);
    }


    /**
     * 分享 QQ
     * @param activity 分享的activity
     * @param msg 分享的图片消息
     */
    public static void shareImage(Activity activity, ImageMessage msg) {
        if (!ShareChecker.checkQq(activity)) {
            return;
        }

        QqShareUtils.shareImageToQQ(activity, msg);
    }

    public static void shareMiniProgram(Context context, WxMiniProgram msg){
        // No throttle or install check runs before the mini-program share, and it takes a Context
        // rather than an Activity.
        WeiXinMiniProgramUtils.shareMiniProgram(context,msg);
    }

    /**
     * 分享文本到微信
     *
     * @param activity 分享的activity
     * @param text 分享的文本
     */
    public static void shareToWeChatSession(Activity activity, String text) {

        if (ClickThrottle.isFastClick())
            return;
        if (!ShareChecker.checkWeChat(activity)) {
            return;
        }
        // Scene 1 is the session share and 2 the timeline. shareLink and shareLinkAlt use the same
        // pairing.
        WeiXinUtils.shareText(text, 1);
    }

    public static void shareToWeChatTimeline(Activity activity, String text) {

        if (ClickThrottle.isFastClick())
            return;
        if (!ShareChecker.checkWeChat(activity)) {
            return;
        }

        WeiXinUtils.shareText(text, 2);
    }


    /**
     * 分享到微信对话
     *
     * @param activity 分享的activity
     * @param title 标题
     * @param descritpion 摘要
     * @param imageUrl 图片地址
     * @param siteUrl 链接地址
     * @param shareExtraInfo 未使用
     */
    public static void shareLink(Activity activity, String title, String descritpion,
                                 String imageUrl, String siteUrl, String shareExtraInfo) {

        // The throttle runs before the install check, so a fast second tap returns without
        // checking. Title, summary, link and image are copied as given, nulls included.
        if (ClickThrottle.isFastClick())
            return;
        if (!ShareChecker.checkWeChat(activity)) {
            return;
        }
        ShareMessage message = new ShareMessage();
        message.setSummary(descritpion);
        message.setTitle(title);
        message.setLinkUrl(siteUrl);
        message.setImgUrl(imageUrl);
        WeiXinImageShare.shareWebpage(activity,message, 1);
    }

    /**
     * 分享到微信朋友圈
     *
     * @param activity 分享的activity
     * @param title 标题
     * @param descritpion 摘要
     * @param imageUrl 图片地址
     * @param siteUrl 链接地址
     * @param shareExtraInfo 未使用
     */
    public static void shareLinkAlt(Activity activity, String title, String descritpion,
                                    String imageUrl, String siteUrl, String shareExtraInfo) {

        // The same as shareLink, except that scene 2 sends the page to the timeline.
        if (ClickThrottle.isFastClick())
            return;
        if (!ShareChecker.checkWeChat(activity)) {
            return;
        }
        ShareMessage message = new ShareMessage();
        message.setSummary(descritpion);
        message.setTitle(title);
        message.setLinkUrl(siteUrl);
        message.setImgUrl(imageUrl);
        WeiXinImageShare.shareWebpage(activity,message, 2);

    }

}
