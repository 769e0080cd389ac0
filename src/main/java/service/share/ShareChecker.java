package service.share;

import android.app.Activity;

import com.tencent.tauth.Tencent;

import service.share.helper.ToastUtils2;

/**
 * Checks before a share: the activity is alive and the target app is installed; otherwise tells
 * the user and returns false.
 */
public final class ShareChecker {

    private ShareChecker() {
    }

    public static boolean checkWeChat(Activity activity) {
        if (!ShareGuard.canShare(activity)) {
            return false;
        }
        if (ShareManager.getInstance().getWxApi() == null || !ShareHelper.isWeChatInstalled()) {
            ToastUtils2.showToast("请安装微信客户端", false);
            return false;
        }
        return true;
    }

    public static boolean checkQq(Activity activity) {
        if (!ShareGuard.canShare(activity)) {
            return false;
        }
        Tencent tencent = ShareManager.getInstance().getTencent();
        if (tencent == null || !tencent.isQQInstalled(activity)) {
            ToastUtils2.showToast("请安装QQ客户端", false);
            return false;
        }
        return true;
    }
}
