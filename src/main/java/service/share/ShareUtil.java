/*
 * Static share entry points for WeChat and QQ. Most methods first drop rapid repeat taps through
 * ClickThrottle.isFastClick. They then return without sharing if ShareChecker rejects the target
 * app, and otherwise hand the content to the WeiXin or QQ helpers. Many public variants only
 * rename or reorder arguments and forward to a few core methods, so behaviour lives in those core
 * methods. The web dialogs instead go through ShareClient and its platform strategies.
 */
package service.share;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import java.io.File;

import service.share.base.QqShareUtils;
import service.share.base.WeiXinImageShare;
import service.share.base.WeiXinMiniProgramUtils;
import service.share.base.WeiXinUtils;
import service.share.helper.ClickThrottle;
import service.share.helper.ToastUtils2;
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
        // A tap that ClickThrottle treats as too soon after the previous one is dropped with no
        // feedback.
        if (ClickThrottle.isFastClick())
            return;
        // Routes through channel B to WeiXinImageShare.shareImageToFriend, which receives content
        // as it is.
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
        // Routes through channel A to WeiXinImageShare.shareImageToTimeline.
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
        // No throttle or install check happens here; shareTextAlternate applies the throttle
        // before calling this.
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
        WeiXinImageShare.shareImageToFriend(activity, content);
    }

    /**
     * 分享到 QZone
     * @param activity 分享的activity
     * @param msg 分享的消息
     */
    public static void shareMessage(Activity activity, ShareMessage msg) {
        // Returns without sharing when ShareChecker.checkQq fails, and this method itself gives no
        // feedback.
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
        // Unlike the other WeChat paths, this one has no throttle or install check of its own.
        WeiXinMiniProgramUtils.shareMiniProgram(context,msg);
    }

    /**
     * 分享文本到微信
     *
     * @param activity 分享的activity
     * @param text 分享的文本
     */
    public static void shareToWeChatSession(Activity activity, String text) {

        // The throttle comes before the install check, so a dropped tap never reaches
        // ShareChecker.
        if (ClickThrottle.isFastClick())
            return;
        if (!ShareChecker.checkWeChat(activity)) {
            return;
        }
        // The second argument selects the target: 1 here and 2 in shareToWeChatTimeline. The link
        // methods below pass the same pair to shareWebpage.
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

        if (ClickThrottle.isFastClick())
            return;
        if (!ShareChecker.checkWeChat(activity)) {
            return;
        }
        // The fields are gathered into one ShareMessage because shareWebpage takes a single
        // message object.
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
        // Same as shareLink except that the target value is 2.
        WeiXinImageShare.shareWebpage(activity,message, 2);

    }


    /**
     * 网页分享弹框（微信好友、朋友圈、QQ），分享类型为链接
     */
    public static void showShareWapDialog(Activity activity, String title, String summary, String linkUrl,
                                          String imageUrl, String dataMap, String action, String callback) {
        // Delegates to ShareClient.shareContent with platform value "0", which StrategyFactory
        // uses to choose the strategy. dataMap, action and callback are not forwarded.
        ShareClient.getInstance().shareContent(activity, title, summary, imageUrl, linkUrl,
                null, null, null, "2", "0");
    }

    /**
     * 网页分享弹框，分享时使用 realTitle
     */
    public static void showShareMediaWholeWapDialog(Activity activity, String realTitle, String fakeTitle, String summary,
                                                    String linkUrl, String imageUrl, String dataMap, String action) {
        // fakeTitle is dropped, and callback is passed as null.
        showShareWapDialog(activity, realTitle, summary, linkUrl, imageUrl, dataMap, action, null);
    }

    /**
     * 视频页面分享弹框
     */
    public static void showShareVideoDialog(Activity activity, String title, String summary, String linkUrl,
                                            String imageUrl, String dataMap, String action) {
        // The whole-page, video and music variants all share one path through showShareWapDialog.
        showShareWapDialog(activity, title, summary, linkUrl, imageUrl, dataMap, action, null);
    }

    /**
     * 音频页面分享弹框
     */
    public static void showShareMusicDialog(Activity activity, String title, String summary, String linkUrl,
                                            String imageUrl, String dataMap, String action) {
        showShareWapDialog(activity, title, summary, linkUrl, imageUrl, dataMap, action, null);
    }

    /**
     * 分享本地文件到微信好友
     */
    public static void showShareFileDialog(Activity activity, String title, File file, String action) {
        // The file check runs before the throttle, so a missing file always shows the failure
        // toast, even on a rapid repeat tap.
        if (file == null || !file.exists()) {
            ToastUtils2.showToast("分享失败，文件不存在", false);
            return;
        }
        if (ClickThrottle.isFastClick())
            return;
        if (!ShareChecker.checkWeChat(activity)) {
            return;
        }
        WXFileObject fileObject = new WXFileObject(file.getAbsolutePath());
        WXMediaMessage msg = new WXMediaMessage(fileObject);
        // A null or empty title falls back to the file name; for example, report.pdf is shown as
        // report.pdf.
        msg.title = TextUtils.isEmpty(title) ? file.getName() : title;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A current-millisecond suffix gives each request its own transaction string after the
        // "file" prefix.
        req.transaction = "file" + System.currentTimeMillis();
        req.message = msg;
        // WXSceneSession sends the file to a chat rather than to the timeline.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        // The request is sent through ShareManager's WeChat API rather than ShareApiHolder's.
        ShareManager.getInstance().getWxApi().sendReq(req);
    }

    /**
     * 分享网页到微信好友
     */
    public static void shareWapToWechat(Activity activity, String title, String description, String linkUrl,
                                        String imageUrl, String dataMap) {
        // Reorders linkUrl and imageUrl to match shareLink, which takes the image before the site
        // URL; dataMap becomes shareExtraInfo.
        shareLink(activity, title, description, imageUrl, linkUrl, dataMap);
    }

    /**
     * 分享网页到微信朋友圈
     */
    public static void shareWapToWechatCircle(Activity activity, String title, String description, String linkUrl,
                                              String imageUrl, String dataMap) {
        shareLinkAlt(activity, title, description, imageUrl, linkUrl, dataMap);
    }

    /**
     * 分享图片（本地路径或地址）到微信好友
     */
    public static void shareBitmapToWechat(Activity activity, String imgUrl) {
        // Hands the image path or address to shareTextDefault, which applies the throttle and
        // sends it to a friend through WeiXinImageShare.
        shareTextDefault(activity, imgUrl);
    }

    /**
     * 分享图片（本地路径或地址）到微信朋友圈
     */
    public static void shareBitmapToWechatCircle(Activity activity, String imgUrl) {
        shareTextAlternate(activity, imgUrl);
    }

    /**
     * 分享本地图片到QQ
     */
    public static void shareImageToQQ(Activity activity, ImageMessage msg) {
        // Thin alias: shareImage applies the QQ check and calls QqShareUtils.shareImageToQQ.
        shareImage(activity, msg);
    }

    /**
     * 分享网页到QQ
     */
    public static void shareWapToQQ(Activity activity, ShareMessage msg) {
        // Thin alias for shareMessageAlt, which applies the QQ check before
        // QqShareUtils.shareToQQ2.
        shareMessageAlt(activity, msg);
    }

    /**
     * 分享小程序卡片到微信好友：dataMap 为小程序原始id，miniPath 为页面路径，封面取 bytes，否则取 resource
     */
    public static void showMiniProgramDialog(Activity activity, String title, String summary, String linkUrl,
                                             String imageUrl, String dataMap, int resource, byte[] bytes,
                                             String miniPath, String action) {
        // Only the throttle guards this path: ShareChecker is never called, and imageUrl and
        // action are not copied into the card.
        if (ClickThrottle.isFastClick())
            return;
        WxMiniProgram miniProgram = new WxMiniProgram();
        miniProgram.title = title;
        miniProgram.description = summary;
        miniProgram.webUrl = linkUrl;
        miniProgram.wxMiniProgramUserName = dataMap;
        miniProgram.wxMiniProgramPath = miniPath;
        miniProgram.thumbImgResId = resource;
        miniProgram.thumbImgData = bytes;
        shareMiniProgram(activity, miniProgram);
    }

}
