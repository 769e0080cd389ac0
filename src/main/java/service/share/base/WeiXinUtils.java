/*
 * Builds WeChat share requests for text, an image or a webpage card and sends them through
 * ShareManager's WeChat API. Each public method first checks the client is installed and only
 * shows a toast if not. It then wraps the payload in a WXMediaMessage, tags it with a transaction
 * made of the type and a timestamp, and maps wxType to a scene: 1 chat session, 2 timeline, any
 * other value favorites. The image and webpage paths scale thumbnails to THUMB_SIZE square and
 * encode them with BitmapUtils.
 */
package service.share.base;

import android.content.pm.PackageInfo;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import component.toolkit.utils.App;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import service.share.BitmapUtils;
import service.share.ShareManager;
import service.share.helper.ToastUtils2;

/**
 * 文字、图片、网页分享
 */

public final class WeiXinUtils {

    /**
     * The same text fills both the text object and the message description.
     */
    public static void shareText(String text, @WxType int wxType) {
        if (!isWeiXinInstalled()) {
            ToastUtils2.showToast("请安装微信客户端", false);
            return;
        }
        WXTextObject WXTextObject = new WXTextObject();
        WXTextObject.text = text;
        WXMediaMessage message = new WXMediaMessage();
        message.mediaObject = WXTextObject;
        message.description = text;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = createTransaction("text");
        req.message = message;
        if (wxType == 1) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else if (wxType == 2) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneFavorite;
        }

        ShareManager.getInstance().getWxApi().sendReq(req);
    }

    /**
     * Sends the bitmap with no thumbnail and leaves it unrecycled for the caller.
     */
    public static void shareImage(Bitmap bitmap, @WxType int wxType) {
        shareImageWithThumb(bitmap, wxType, false);
    }

    /**
     * With isEncode true, the source bitmap is scaled into a new thumbnail and then recycled, so
     * the caller must not draw it again afterwards.
     */
    public static void shareImageWithThumb(Bitmap bitmap, @WxType int wxType, boolean isEncode) {
        if (!isWeiXinInstalled()) {
            ToastUtils2.showToast("请安装微信客户端", false);
            return;
        }
        WXImageObject imgObj = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        if (isEncode) {
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, WeiXinUtils.THUMB_SIZE, WeiXinUtils.THUMB_SIZE, true);
            bitmap.recycle();
            msg.thumbData = BitmapUtils.bitmapToBytes(thumbBmp, true);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = createTransaction("img");
        req.message = msg;
        if (wxType == 1) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else if (wxType == 2) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneFavorite;
        }
        ShareManager.getInstance().getWxApi().sendReq(req);
    }

    /**
     * thumb must be non-null and not recycled, because createScaledBitmap reads it. The scale
     * ignores aspect ratio: a 600 by 400 image becomes 150 by 150.
     */
    public static void shareWebpage(String url, String title, String desc, Bitmap thumb, @WxType int wxType) {
        if (!isWeiXinInstalled()) {
            ToastUtils2.showToast("请安装微信客户端", false);
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;

        Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, WeiXinUtils.THUMB_SIZE, WeiXinUtils.THUMB_SIZE, true);
        if (thumb.isRecycled()) {
            thumb.recycle();
        }
        msg.thumbData = BitmapUtils.bitmapToBytes(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = createTransaction("webpage");
        req.message = msg;
        if (wxType == 1) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else if (wxType == 2) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneFavorite;
        }

        ShareManager.getInstance().getWxApi().sendReq(req);
    }

    /**
     * Same rule as the mini-program helper: type plus current milliseconds, or just the
     * milliseconds when type is null.
     */
    private static String createTransaction(String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Edge length in pixels of the square thumbnails built in shareImageWithThumb and
     * shareWebpage.
     */
    private static final int THUMB_SIZE = 150;

    /**
     * Falls back to scanning installed packages by name when the API reports the client missing; a
     * null package list counts as not installed.
     */
    private static boolean isWeiXinInstalled() {
        if (ShareManager.getInstance().getWxApi().isWXAppInstalled()) {
            return true;
        } else {
            PackageInfo packageInfo;
            List<PackageInfo> packages =
                    App.getInstance().app.getPackageManager().getInstalledPackages(0);
            if (packages != null) {
                for (int i = 0; i < packages.size(); i++) {
                    packageInfo = packages.get(i);
                    if (packageInfo.packageName.equalsIgnoreCase("com.tencent.mm")) {
                        return true;
                    }
                }
            }
            return false;
        }
    }


    /**
     * 1：会话，2：朋友圈，其他：收藏
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface WxType {
    }
}
