/*
 * Base activity that forwards QQ SDK results: after normal handling, results with request code
 * 10103, 11104, 10104 or 11103 go to Tencent.onActivityResultData together with the shared
 * listener from ShareApiHolder.
 */
package service.share;

import android.content.Intent;

import com.tencent.tauth.Tencent;

import service.share.base.BaseActivity;
import service.share.helper.DialogManager;

/**
 * 为了QQ结果回调的Activity，如果不继承这个，需要将onActivityResult回调放到新建立的Activity中；
 */
public abstract class QQShareCallBackActivity<T extends DialogManager> extends BaseActivity {

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10103 ||
                requestCode == 11104 ||
                requestCode == 10104 ||
                requestCode == 11103) {
            Tencent.onActivityResultData(requestCode,resultCode,data, ShareApiHolder.getInstance().getQqShareListener());
        }
    }

}
