/*
 * Turns share models into Bundles of named parameters and hands them to the Tencent instance held
 * by ShareManager, always with ShareManager's shared UiListener so that SDK results and local
 * validation errors reach the same callback. Both link shares need a title and link, and if either
 * is missing they report it through onError with code -1 instead of calling the SDK.
 */
package service.share.base;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.tauth.UiError;

import java.util.ArrayList;

import service.share.ShareManager;
import service.share.model.ImageMessage;
import service.share.model.ShareMessage;

public class QqShareUtils {

    /**
     * A null model throws; an empty title or linkUrl goes to the listener's onError and returns.
     * req_type 1 asks for a link share, and summary and imageUrl are passed even when empty.
     */
    public static void shareToQQ2(Activity activity, ShareMessage model) {
        if (model == null) {
            throw new RuntimeException("model不能为空");
        }
        if (TextUtils.isEmpty(model.title) || TextUtils.isEmpty(model.linkUrl)) {
            ShareManager.getInstance().getUiListener().onError(new UiError(-1, "", "标题跟内容链接是必填选项"));
            return;
        }
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", model.title);// 标题
        params.putString("targetUrl", model.linkUrl);// 内容地址
        params.putString("summary", model.summary);// 摘要
        params.putString("imageUrl", model.imgUrl);// 图片
        ShareManager.getInstance().getTencent().shareToQQ(activity, params, ShareManager.getInstance().getUiListener());
    }

    /**
     * Uses req_type 5 with the image path under imageLocalUrl; unlike the link shares there is no
     * validation before the SDK call.
     */
    public static void shareImageToQQ(Activity activity, ImageMessage model) {
        final Bundle params = new Bundle();
        params.putInt("req_type", 5);
        params.putString("imageLocalUrl", model.imgUrl);
        ShareManager.getInstance().getTencent().shareToQQ(activity, params, ShareManager.getInstance().getUiListener());
    }

    /**
     * Qzone takes images as a string list under imageUrl, so an empty imgUrl gives an empty list
     * rather than a list holding an empty string.
     */
    public static void shareToQzone2(Activity activity, ShareMessage model) {
        final Bundle params = new Bundle();
        if (model == null) {
            throw new RuntimeException("model不能为空");
        }
        if (TextUtils.isEmpty(model.title) || TextUtils.isEmpty(model.linkUrl)) {
            ShareManager.getInstance().getUiListener().onError(new UiError(-1, "", "标题跟内容链接是必填选项"));
            return;
        }
        params.putInt("req_type", 1);
        params.putString("title", model.title); //标题
        params.putString("summary", model.summary); //摘要
        params.putString("targetUrl", model.linkUrl); //内容地址
        ArrayList<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(model.imgUrl)) {
            list.add(model.imgUrl);
        }
        params.putStringArrayList("imageUrl", list);
        ShareManager.getInstance().getTencent().shareToQzone(activity, params, ShareManager.getInstance().getUiListener());
    }

}
