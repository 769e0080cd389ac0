/*
 * Two-level lookup that turns string codes into ShareStrategy objects. getPlatformStrategy picks a
 * target from a label. The platform strategies it returns then call back into getWeChatStrategy,
 * getWeChatCircleStrategy, getQqStrategy or getQzoneStrategy with the content-type code, which
 * picks the strategy that actually shares. Each match allocates a new object and the class keeps
 * no state. A null or empty code falls to a default, while an unmatched code leaves the result
 * null.
 */
package service.share.strategy;

import service.share.api.ShareStrategy;
import service.share.strategy.image.ImageOnlyShareStrategy;
import service.share.strategy.image.ImageShareStrategy;
import service.share.strategy.image.WeChatCircleImageShareStrategy;
import service.share.strategy.link.LinkShareStrategy;
import service.share.strategy.link.ShareWithFieldsDirectStrategy;
import service.share.strategy.link.ShareWithFieldsStrategy;
import service.share.strategy.link.WeChatLinkShareStrategy;
import service.share.strategy.message.QzoneLinkShareStrategy;
import service.share.strategy.message.QzoneMsgShareStrategy;
import service.share.strategy.message.TitleShareStrategy;
import service.share.strategy.message.WeChatMsgShareStrategy;
import service.share.strategy.miniprogram.MiniProgramShareStrategy;
import service.share.strategy.platform.QqShareStrategy;
import service.share.strategy.platform.QzoneShareStrategy;
import service.share.strategy.platform.ShareDialogStrategy;
import service.share.strategy.platform.WeChatCircleShareStrategy;
import service.share.strategy.platform.WeChatShareStrategy;

public class StrategyFactory {

    /**
     * Matching uses exact equals against "0" to "4", so text such as " 1" or "5" matches nothing
     * and the method returns null. Null and empty input give the dialog, the same result as "0".
     */
    public static ShareStrategy getPlatformStrategy(String label) {
        ShareStrategy strategy = null;
        if (label == null || label.isEmpty()) {
            strategy = new ShareDialogStrategy();
        } else if (label.equals("0")) {// 调用弹框
            strategy = new ShareDialogStrategy();
        } else if (label.equals("1")) {// 分享到微信好友或群
            strategy = new WeChatShareStrategy();
        } else if (label.equals("2")) {// 微信朋友圈
            strategy = new WeChatCircleShareStrategy();
        } else if (label.equals("3")) {// qq好友
            strategy = new QqShareStrategy();
        } else if (label.equals("4")) {// qq空间
            strategy = new QzoneShareStrategy();
        }
        return strategy;
    }

    /**
     * Code "3" has no branch here and returns null. Empty input defaults to the same field-based
     * link strategy as "2", so a caller that omits the content type still gets a link share.
     */
    public static ShareStrategy getWeChatStrategy(String shareType) {
        ShareStrategy strategy = null;
        if (shareType == null || shareType.isEmpty()) {
            strategy = new ShareWithFieldsDirectStrategy();
        } else if (shareType.equals("0")) {// 纯文字
            strategy = new WeChatMsgShareStrategy();
        } else if (shareType.equals("1")) {// 纯图片
            strategy = new ImageOnlyShareStrategy();
        } else if (shareType.equals("2")) {// 链接触发
            strategy = new ShareWithFieldsDirectStrategy();
        } else if (shareType.equals("4")) {// 分享小程序
            strategy = new MiniProgramShareStrategy();
        }
        return strategy;
    }

    /**
     * Takes the same codes as getWeChatStrategy, but "0", "1" and "2" map to different strategies
     * that call other ShareUtil methods. Only the strategy for "4" is shared with the WeChat
     * mapping. Code "3" and any other unmatched code return null.
     */
    public static ShareStrategy getWeChatCircleStrategy(String shareType) {
        ShareStrategy strategy = null;
        if (shareType == null || shareType.isEmpty()) {
            strategy = new ShareWithFieldsStrategy();
        } else if (shareType.equals("0")) {// 纯文字
            strategy = new TitleShareStrategy();
        } else if (shareType.equals("1")) {// 纯图片
            strategy = new WeChatCircleImageShareStrategy();
        } else if (shareType.equals("2")) {// 链接触发
            strategy = new ShareWithFieldsStrategy();
        } else if (shareType.equals("4")) {// 分享小程序
            strategy = new MiniProgramShareStrategy();
        }
        return strategy;
    }

    /**
     * Only "0", "1" and "2" have branches. "4" and any other code return null, so a mini-program
     * request sent along the QQ path gets no strategy.
     */
    public static ShareStrategy getQqStrategy(String shareType) {
        ShareStrategy strategy = null;

        if (shareType == null || shareType.isEmpty()) {
            strategy = new LinkShareStrategy();
        } else if (shareType.equals("0")) {// qq好友，qq
            strategy = new QzoneLinkShareStrategy();
        } else if (shareType.equals("1")) {// 纯图片
            strategy = new ImageShareStrategy();
        } else if (shareType.equals("2")) {// 链接
            strategy = new LinkShareStrategy();
        }

        return strategy;
    }

    /**
     * Code "1" is mapped to null explicitly, which gives the same result as an unmatched code.
     * Empty input and "2" both build a WeChatLinkShareStrategy.
     */
    public static ShareStrategy getQzoneStrategy(String shareType) {
        ShareStrategy strategy = null;

        if (shareType == null || shareType.isEmpty()) {
            strategy = new WeChatLinkShareStrategy();
        } else if (shareType.equals("0")) {// 纯文字
            strategy = new QzoneMsgShareStrategy();
        } else if (shareType.equals("1")) {// 纯图片
            strategy = null;
        } else if (shareType.equals("2")) {// 链接
            strategy = new WeChatLinkShareStrategy();
        }
        return strategy;
    }
}
