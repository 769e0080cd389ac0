/*
 * Turns each outcome reported through IUiListener (success, error or cancel) into a short centred
 * share toast with its own fixed text.
 */
package service.share.callback;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import service.share.helper.ToastUtils2;

public class QqShareListener implements IUiListener {

    @Override public void onComplete(Object o) {
        ToastUtils2.showShareToast("分享成功");
    }

    @Override public void onError(UiError uiError) {
        ToastUtils2.showShareToast("分享失败");
    }

    @Override public void onCancel() {
        ToastUtils2.showShareToast("取消分享");
    }
}
