/*
 * Implements the share service by forwarding each request to ShareUtil. Most methods pass their
 * arguments straight through. The QQ methods first wrap their values in an ImageMessage or
 * ShareMessage, and the mini-program share copies its values into a WxMiniProgram. No field is
 * kept, so calls do not depend on each other or on their order.
 */
package com.alvobex.live.base.serviceimpl;

import android.app.Activity;
import android.content.Context;

import java.io.File;

import service.interfaces.zwwl.IShareService;
import service.share.ShareUtil;
import service.share.model.ImageMessage;
import service.share.model.ShareMessage;
import service.share.model.WxMiniProgram;

public class ShareImpl implements IShareService {
    @Override
    public void showShareWapDialog(Activity activity,
                                   String title,
                                   String summary,
                                   String linkUrl,
                                   String imageUrl, String dataMap, String action, String callback) {
        // All arguments pass through unchanged, including the callback string.
        ShareUtil.showShareWapDialog(activity, title, summary, linkUrl, imageUrl, dataMap, action, callback);

    }

    @Override
    public void showShareMediaWholeWapDialog(Activity activity, String realTitle, String fakeTitle, String summary, String linkUrl, String imageUrl, String dataMap, String action) {
        // Both realTitle and fakeTitle are handed over; the choice between them is left to
        // ShareUtil.
        ShareUtil.showShareMediaWholeWapDialog(activity, realTitle, fakeTitle, summary, linkUrl, imageUrl, dataMap, action);
    }

    @Override
    public void showShareVedioDialog(Activity activity, String title, String summary, String linkUrl, String imageUrl, String dataMap, String action) {
        // The interface's "Vedio" spelling maps onto ShareUtil's showShareVideoDialog.
        ShareUtil.showShareVideoDialog(activity, title, summary, linkUrl, imageUrl, dataMap, action);
    }

    @Override
    public void showShareMusicDialog(Activity activity, String title, String summary, String linkUrl, String imageUrl, String dataMap, String action) {
        ShareUtil.showShareMusicDialog(activity, title, summary, linkUrl, imageUrl, dataMap, action);
    }

    @Override
    public void showShareFileDialog(Activity activity, String title, File file, String action) {
        ShareUtil.showShareFileDialog(activity, title, file, action);
    }

    @Override
    public void showShareWapWechat(Activity activity, String title, String description, String linkUrl, String imageUrl, String dataMap) {
        ShareUtil.shareWapToWechat(activity, title, description, linkUrl, imageUrl, dataMap);
    }

    @Override
    public void showShareWapWechatCircle(Activity activity, String title, String description, String linkUrl, String imageUrl, String dataMap) {
        // Takes the same arguments as showShareWapWechat but routes to shareWapToWechatCircle.
        ShareUtil.shareWapToWechatCircle(activity, title, description, linkUrl, imageUrl, dataMap);
    }

    @Override
    public void showShareBitmapWechat(Activity activity, String imgUrl) {
        ShareUtil.shareBitmapToWechat(activity, imgUrl);
    }

    @Override
    public void showShareBitmapWechatCircle(Activity activity, String imgUrl) {
        ShareUtil.shareBitmapToWechatCircle(activity, imgUrl);
    }

    @Override
    public void showShareBitmapQQ(Activity activity, String imgUrl) {
        // Only the image URL is set on the message; its other fields keep their ImageMessage
        // defaults.
        ImageMessage message = new ImageMessage();
        message.setImgUrl(imgUrl);
        ShareUtil.shareImageToQQ(activity, message);
    }

    @Override
    public void showShareWapQQ(Activity activity, String title, String description, String linkUrl, String imageUrl) {
        ShareMessage message = new ShareMessage();
        // The description becomes the message summary, and unlike the WeChat variants no dataMap
        // is passed.
        message.setSummary(description);
        message.setTitle(title);
        message.setLinkUrl(linkUrl);
        message.setImgUrl(imageUrl);
        ShareUtil.shareWapToQQ(activity, message);
    }

    @Override
    public void showWcMiniProgramDialog(Activity activity, String title, String summary, String linkUrl, String imageUrl, String dataMap, int resource, byte[] bytes, String miniPath, String action) {
        // The resource id and byte array travel alongside miniPath without being changed here.
        ShareUtil.showMiniProgramDialog(activity, title, summary, linkUrl, imageUrl, dataMap, resource, bytes, miniPath, action);
    }

    @Override
    public void onWcMiniProgramShare(Context context, String wxMiniProgramUserName, String wxMiniProgramPath, String webUrl, String title, String description, int thumbImgResId, byte[] thumbImgData) {
        // Every argument except the context is copied one to one into the model, including both
        // the thumbnail resource id and the raw thumbnail bytes.
        WxMiniProgram wxMiniProgram = new WxMiniProgram();
        wxMiniProgram.wxMiniProgramUserName = wxMiniProgramUserName;
        wxMiniProgram.wxMiniProgramPath = wxMiniProgramPath;
        wxMiniProgram.webUrl = webUrl;
        wxMiniProgram.title = title;
        wxMiniProgram.description = description;
        wxMiniProgram.thumbImgResId = thumbImgResId;
        wxMiniProgram.thumbImgData = thumbImgData;

        ShareUtil.shareMiniProgram(context, wxMiniProgram);
    }
}
