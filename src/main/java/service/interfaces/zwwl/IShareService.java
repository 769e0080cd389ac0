/*
 * Contract for the app's share actions: dialogs for video, web page, music, file and WeChat
 * mini-program content, and direct shares of web pages and local images to WeChat, WeChat Moments
 * and QQ. Callers pass plain strings for titles, URLs and image locations, plus raw thumbnail
 * bytes for mini-programs; how sharing is carried out is left to the implementation.
 */
package service.interfaces.zwwl;

import android.app.Activity;
import android.content.Context;

import java.io.File;
import java.io.Serializable;

/**
 * Extends Serializable, so an implementation's non-transient fields must be serializable for it to
 * be serialized. Argument order differs between similar methods: showShareWapDialog takes webUrl
 * last, after extras and projectName, whereas showShareVedioDialog and showShareMusicDialog take
 * it before extras. onWcMiniProgramShare takes a Context and iconUrl where showWcMiniProgramDialog
 * takes an Activity and imgUrl.
 */
public interface IShareService extends Serializable {

    /**
     * 展示视频分享弹框
     */
    void showShareVedioDialog(Activity activity, String title, String content, String imgUrl,
                              String thumbUrl, String webUrl, String extras);

    /**
     * 展示WEB分享弹框
     */
    void showShareWapDialog(Activity activity, String title, String content, String imgUrl,
                            String thumbUrl, String extras, String projectName, String webUrl);

    /**
     * 分享QQ-WEB
     */
    void showShareWapQQ(Activity activity, String title, String content, String url, String thumbUrl);

    /**
     * 分享音乐文件弹框
     */
    void showShareMusicDialog(Activity activity, String title, String content, String imgUrl,
                              String thumbUrl, String webUrl, String extras);

    /**
     * 分享本地图片到微信朋友圈
     */
    void showShareBitmapWechatCircle(final Activity activity, String imgPath);

    /**
     * 分享本地图片到微信好友
     */
    void showShareBitmapWechat(final Activity activity, String imgPath);

    /**
     * 分享本地图片到QQ
     */
    void showShareBitmapQQ(Activity activity, String imgPath);

    /**
     * 分享文件弹框
     */
    void showShareFileDialog(Activity activity, String title, File file, String thumbPath);


    /**
     * 展示微信小程序分享弹框
     */
    void showWcMiniProgramDialog(Activity activity, String webpageUrl, String userId,
                                 String miniProgramId, String title, String imgUrl,
                                 int miniProgramType, byte[] thumbData,
                                 String projectName, String extras);

    /**
     * 展示web分享弹框
     */
    void showShareMediaWholeWapDialog(Activity activity, String webPageUrl, String userId, String miniProgramId, String path, String title, String extras,
                                      String imgUrl);


    /**
     * 分享网页到微信聊天窗口
     */
    void showShareWapWechat(Activity activity, String substring, String title, String content, String url, String thumbUrl);

    /**
     * 分享网页到微信朋友圈
     */
    void showShareWapWechatCircle(Activity activity, String substring, String title, String content, String url, String thumbUrl);

    /**
     * 微信小程序分享(webpage)
     */
    void onWcMiniProgramShare(Context context, String webpageUrl, String userId, String miniProgramId,
                              String iconUrl, String title, int miniProgramType,
                              byte[] thumbData);
}
