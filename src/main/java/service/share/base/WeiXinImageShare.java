/*
 * Loads an image into a Bitmap with Glide and, once it is ready, hands it to WeiXinUtils, which
 * sends a webpage card or a plain image to WeChat. Each entry point first checks that the client
 * is installed and only shows a toast if it is not, without starting a load. Loading is
 * asynchronous and bound to the given activity through Glide.with, so the share request goes out
 * only from onResourceReady. A failed load shows the error drawable and a toast, and nothing is
 * sent.
 */
package service.share.base;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import component.toolkit.utils.App;
import component.toolkit.utils.ToastUtils;

import java.util.List;

import service.share.ShareManager;
import service.share.helper.ToastUtils2;
import service.share.model.ShareMessage;

public final class WeiXinImageShare {

    /**
     * shareType goes unchanged to WeiXinUtils.shareWebpage, where 1 means chat session, 2 timeline
     * and anything else favorites. model.imgUrl is only the thumbnail source; link, title and
     * summary are read from the model when the bitmap arrives.
     */
    public static void shareWebpage(final Activity activity, final ShareMessage model, int shareType) {
        if (!isWeiXinInstalled()) {
            ToastUtils2.showToast("请安装微信客户端", false);
            return;
        }
        Glide.with(activity)
                .asBitmap()
                .load(model.imgUrl)
                .error(service.share.R.drawable.share_network_error_new_img)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                        onBitmapReady((Bitmap) resource, glideAnimation);
                    }

                    public void onBitmapReady(final Bitmap bitmap, Transition<? super Bitmap> glideAnimation) {
                        // WeiXinUtils.shareWebpage scales this bitmap to a 150 by 150 thumbnail
                        // before building the request.
                        WeiXinUtils.shareWebpage(model.linkUrl, model.title, model.summary, bitmap, shareType);
                    }

                    // On failure the flow ends here after the toast, so WeChat is never called for
                    // this share.
                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        ToastUtils.t("分享失败，稍后再试");
                    }
                });
    }

    /**
     * Same flow as shareWebpage, but the string is the Glide load model itself and the bitmap is
     * sent as an image to scene 2, the timeline. No thumbnail is attached, because shareImage
     * passes isEncode false.
     */
    public static void shareImageToTimeline(Activity activity, String base64) {
        if (!isWeiXinInstalled()) {
            ToastUtils2.showToast("请安装微信客户端", false);
            return;
        }
        Glide.with(activity)
                .asBitmap()
                .load(base64)
                .error(service.share.R.drawable.share_network_error_new_img)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                        onBitmapReady((Bitmap) resource, glideAnimation);
                    }

                    public void onBitmapReady(Bitmap bitmap, Transition<? super Bitmap> glideAnimation) {
                        WeiXinUtils.shareImage(bitmap, 2);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        ToastUtils.t("分享失败，稍后再试");
                    }
                });
    }

    /**
     * Identical to shareImageToTimeline except that the scene is 1, the chat session.
     */
    public static void shareImageToFriend(Activity activity, String base64) {
        if (!isWeiXinInstalled()) {
            ToastUtils2.showToast("请安装微信客户端", false);
            return;
        }
        Glide.with(activity)
                .asBitmap()
                .load(base64)
                .error(service.share.R.drawable.share_network_error_new_img)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                        onBitmapReady((Bitmap) resource, glideAnimation);
                    }

                    public void onBitmapReady(Bitmap bitmap, Transition<? super Bitmap> glideAnimation) {
                        WeiXinUtils.shareImage(bitmap, 1);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        ToastUtils.t("分享失败，稍后再试");
                    }
                });
    }


    /**
     * Asks the WeChat API first. If that says no, it scans every installed package for the name
     * com.tencent.mm, ignoring case, so a client the API misses still counts as installed. A null
     * package list counts as not installed.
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

}
