package com.alvobex.live.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alvobex.payment.PayManager;
import com.alvobex.payment.PayUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import component.toolkit.utils.SPUtils;

/**
 * WeChat hands the result of a PayReq to this activity (package wxapi, name WXPayEntryActivity).
 * It passes the response to PayManager.setWxPayResult, which answers the cashier or the direct
 * pay callback, and closes at once.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The same app id that PayUtils registered before sending the request.
        String appId = SPUtils.getInstance("zgxt_sp_common_config").getString("wx_app_id", PayUtils.PAY_WX_APP_ID);
        wxApi = WXAPIFactory.createWXAPI(this, appId);
        try {
            // An intent that did not come from WeChat is not handled, and nothing would close us.
            if (!wxApi.handleIntent(getIntent(), this)) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        PayManager.setWxPayResult(resp);
        finish();
    }
}
