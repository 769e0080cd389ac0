/*
 * Stand-in for the QQ Open SDK's com.tencent.tauth.Tencent (Tencent's open_sdk jar, which no Maven
 * registry serves). The real SDK hands a share to the QQ app and gets the answer back through
 * onActivityResult. This stand-in has no QQ app to hand it to: a share reports "QQ not installed"
 * when the QQ app is missing (as the real SDK does for shares that need the app) and a cancel
 * otherwise, since nothing can complete it. Results that do come back through onActivityResult
 * are read as the real SDK reads them. Only the members the app calls.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    public static final int REQUEST_LOGIN = 11101;
    public static final int REQUEST_QQ_SHARE = 10103;
    public static final int REQUEST_QZONE_SHARE = 10104;
    public static final int REQUEST_OLD_SHARE = 11103;
    public static final int REQUEST_OLD_QZSHARE = 11104;

    /** UiError code: the QQ app is not installed */
    public static final int ERROR_QQ_NOT_INSTALLED = -6;

    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private static Tencent instance;

    private final String appId;
    private final Context context;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized Tencent createInstance(String appId, Context context) {
        if (context == null) {
            return null;
        }
        if (instance == null || !TextUtils.equals(instance.appId, appId)) {
            instance = new Tencent(appId, context);
        }
        return instance;
    }

    public String getAppId() {
        return appId;
    }

    public boolean isQQInstalled(Context ctx) {
        Context c = ctx != null ? ctx : context;
        try {
            c.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(activity, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(activity, listener);
    }

    private void share(Activity activity, final IUiListener listener) {
        if (listener == null) {
            return;
        }
        final boolean installed = isQQInstalled(activity);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (installed) {
                    listener.onCancel();
                } else {
                    listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, "QQ not installed", "请先安装QQ客户端"));
                }
            }
        });
    }

    /**
     * Reads the answer QQ sent back to the activity that started the request.
     *
     * @return true when the result belonged to a QQ request and went to the listener
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (listener == null) {
            return false;
        }
        if (requestCode != REQUEST_LOGIN && requestCode != REQUEST_QQ_SHARE && requestCode != REQUEST_QZONE_SHARE
                && requestCode != REQUEST_OLD_SHARE && requestCode != REQUEST_OLD_QZSHARE) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.onCancel();
            return true;
        }
        int errorCode = data.getIntExtra("key_error_code", 0);
        if (errorCode != 0) {
            listener.onError(new UiError(errorCode, data.getStringExtra("key_error_msg"), data.getStringExtra("key_error_detail")));
            return true;
        }
        String response = data.getStringExtra("key_response");
        JSONObject json = new JSONObject();
        if (!TextUtils.isEmpty(response)) {
            try {
                json = new JSONObject(response);
            } catch (JSONException e) {
                listener.onError(new UiError(-4, "server response error", response));
                return true;
            }
        }
        listener.onComplete(json);
        return true;
    }
}
