/*
 * Singleton that starts payments with the Alipay and WeChat SDKs. pay stores the context and
 * callback, then branches on the type code. Alipay runs the blocking payV2 call on a new thread
 * and posts the result map to a static Handler, which maps the status to the stored callback.
 * WeChat parses payInfo JSON into a PayReq and sends it through the WeChat API; its result does
 * not come back here. Each pay call overwrites the stored context and callback.
 */
package com.alvobex.payment;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.component.XlogManager;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.alvobex.payment.cashier.data.model.WxPayAppEntity;

import component.toolkit.utils.SPUtils;
import component.toolkit.utils.ToastUtils;

import java.util.Map;

public class PayUtils {

    private volatile static PayUtils instance;

    /**
     * Type codes, also matched by PayManager.pay.
     */
    public final static String PAY_TYPE_ALI = "1";
    public final static String PAY_TYPE_WX = "2";

    /**
     * Message code that tags Alipay results posted to the handler.
     */
    public final static int ALI_PAY_FLAG = 1001;

    private Context mContext;
    private IWXAPI mWXApi;
    private static PayCallBack mPayCallBack;
    /**
     * Used only when the preferences file has no stored wx_app_id.
     */
    public static final String PAY_WX_APP_ID = "YOUR_WX_APP_ID";

    public static PayUtils getInstance() {
        if (instance == null) {
            synchronized (PayUtils.class) {
                if (instance == null) {
                    instance = new PayUtils();
                }
            }
        }
        return instance;
    }

    private PayUtils() {
    }

    public void pay(Context context, String payType, String payInfo, PayCallBack callBack) {
        mContext = context;
        mPayCallBack = callBack;

        // An unmatched payType starts nothing and never calls the callback.
        switch (payType) {
            case PAY_TYPE_ALI:
                doAliPay(payInfo);
                break;
            case PAY_TYPE_WX:
                doWxPay(payInfo);
                break;
        }
    }


    private void doWxPay(String payInfo) {
        // Empty payInfo starts nothing and gives no feedback.
        if (!TextUtils.isEmpty(payInfo)) {
            WxPayAppEntity entity = JSON.parseObject(payInfo, WxPayAppEntity.class);
            mWXApi = WXAPIFactory.createWXAPI(mContext, null);
            // Reads the app id stored by PayManager.init.
            String appId = SPUtils.getInstance("zgxt_sp_common_config").getString("wx_app_id",PAY_WX_APP_ID);
            mWXApi.registerApp(appId);
            // Requires WeChat to be installed and to support the pay API level; otherwise a toast
            // is shown and no request is sent.
            if (check()) {
                PayReq req = new PayReq();
                // Every request field is copied from the parsed server JSON.
                req.appId = entity.getAppid();
                req.partnerId = entity.getPartnerid();
                req.prepayId = entity.getPrepayid();
                req.packageValue = entity.getPackageValue();
                req.nonceStr = entity.getNoncestr();
                req.timeStamp = entity.getTimestamp();
                req.sign = entity.getSign();
                mWXApi.sendReq(req);
            }else {
                ToastUtils.showToast(mContext, "您未安装最新版本微信，不支持微信支付，请安装或升级微信版本");
            }
        }
    }

    private void doAliPay(final String payInfo) {
        Log.e("调起支付宝支付", payInfo);
        // Empty payInfo is skipped silently, so the callback is never called.
        if (!TextUtils.isEmpty(payInfo)) {
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    // With a non-Activity context, the thread ends without posting, so no result
                    // is ever reported.
                    if (mContext instanceof Activity) {
                        PayTask alipay = new PayTask((Activity) mContext);
                        // payV2 blocks until the payment ends, which is why it runs on a separate
                        // thread; true asks the SDK to show its loading view.
                        Map<String, String> result = alipay.payV2(payInfo, true);
                        Message msg = new Message();
                        msg.what = ALI_PAY_FLAG;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
    }

    /**
     * Created once, when the class is initialized, and bound to the looper of that thread.
     */
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ALI_PAY_FLAG: {
                    // A null callback drops the result.
                    if (mPayCallBack == null) return;

                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();

                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        mPayCallBack.onPaySuccess();
                        XlogManager.INSTANCE.info("pay_success", "支付宝支付成功");
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        mPayCallBack.onPayCancel();
                        XlogManager.INSTANCE.info("pay_failed", "支付宝支付用户取消");
                    } else {
                        mPayCallBack.onPayError(resultInfo);
                        XlogManager.INSTANCE.info("pay_failed", "resultInfo: "+resultInfo);

                    }
                    break;
                }


                default:
                    break;
            }
        }
    };

    /**
     * True only if WeChat is installed and its supported API level is at least the SDK's pay
     * minimum.
     */
    private boolean check() {
        return mWXApi.isWXAppInstalled()
                && mWXApi.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
    }
}
