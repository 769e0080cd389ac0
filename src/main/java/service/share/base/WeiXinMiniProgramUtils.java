/*
 * Sends a mini-program card to a WeChat chat session. It checks the client is present, fills a
 * WXMiniProgramObject and a WXMediaMessage from the WxMiniProgram configuration, picks a
 * thumbnail, and submits the request through ShareManager's WeChat API.
 */
package service.share.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;

import component.toolkit.utils.App;

import java.io.ByteArrayOutputStream;
import java.util.List;

import service.share.ShareManager;
import service.share.helper.ToastUtils2;
import service.share.model.WxMiniProgram;

public final class WeiXinMiniProgramUtils {

    /**
     * Returns true after showing the toast, so the caller can stop with a single check.
     */
    private static boolean warnIfWeiXinMissing() {
        if (!isWeiXinInstalled()) {
            ToastUtils2.showToast("分享失败，安装微信即可分享~", false);
            return true;
        }
        return false;
    }

    /**
     * The scene is always WXSceneSession. path is set only when it is non-empty, so otherwise the
     * object keeps its default.
     */
    public static void shareMiniProgram(Context context, WxMiniProgram configure) {
        if (warnIfWeiXinMissing()) {
            return;
        }
        WXMiniProgramObject miniProgram = new WXMiniProgramObject();
        miniProgram.webpageUrl = configure.webUrl;
        miniProgram.miniprogramType = 0; // 正式版
        miniProgram.userName = configure.wxMiniProgramUserName;
        if (!TextUtils.isEmpty(configure.wxMiniProgramPath)) {
            miniProgram.path = configure.wxMiniProgramPath; // 小程序页面路径
        }
        WXMediaMessage msg = new WXMediaMessage(miniProgram);
        msg.title = configure.title;                  // 小程序消息title
        msg.description = configure.description;      // 小程序消息desc
        // Thumbnail order: ready-made bytes first; otherwise a drawable resource is decoded when
        // the id is non-zero and a context exists; otherwise there is no thumbnail. Any exception
        // from decoding or compressing is printed, and the share still goes ahead without
        // thumbData.
        if (configure.thumbImgData != null && configure.thumbImgData.length > 0) {
            msg.thumbData = configure.thumbImgData; // 小程序消息封面图片
        } else if (configure.thumbImgResId != 0 && context != null) {
            Bitmap bmp = null;
            try {
                bmp = BitmapFactory.decodeResource(context.getResources(), configure.thumbImgResId);
                msg.thumbData = bitmapToPngBytes(bmp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = createTransaction("miniProgram");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        ShareManager.getInstance().getWxApi().sendReq(req);
    }


    /**
     * PNG is lossless and Android ignores the quality argument for it, so 100 does not change the
     * output size.
     */
    private static byte[] bitmapToPngBytes(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * Same two-step check as in the other WeChat helpers: ask the API, then fall back to scanning
     * installed packages by name.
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
     * Prefixes the current time in milliseconds with the type; for example, type "miniProgram" at
     * 12345 ms gives "miniProgram12345", and a null type gives just "12345".
     */
    private static String createTransaction(String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
