/*
 * Receives callbacks from the WeChat Open SDK when WeChat returns to this app. onCreate builds an
 * SDK handle and passes the launching intent to it, and onNewIntent does the same for any later
 * intent. The SDK then calls onReq or onResp. A response becomes a share-result toast chosen by
 * its error code, plus a field dump for subscribe-message, mini-program and business-view
 * responses, and then the activity closes itself. Requests are not handled: the activity just
 * finishes.
 */
package com.alvobex.live.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import uniform.custom.utils.ToastUtils2;

public class    WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static String logTag = "MicroMsg.WXEntryActivity";
    private IWXAPI wxApi;


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // The third argument of createWXAPI is the signature-check switch, set to false here.
        // onNewIntent reuses this handle, so it must be created before any intent can be
        // dispatched.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        // Exceptions from handleIntent are caught and printed so a bad intent cannot crash the
        // activity. In that case no callback runs, so finish is never called from here.
        try {
            Intent intent = getIntent();
            wxApi.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newer intent. Unlike onCreate, this
        // dispatch is not wrapped in a try block.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    // 微信发送请求到第三方应用时，会回调到该方法
    @Override
    public void onReq(BaseReq req) {
        // The request is ignored: the activity closes without reading req.
        finish();
    }

    //发送到微信请求的响应结果
    @Override
    public void onResp(BaseResp resp) {

        // info stays empty for any error code not matched below, and the isEmpty check then skips
        // the toast.
        String info = "";
        // ERR_AUTH_DENIED is reported with the same failure text as a generic share failure. Every
        // other unlisted code produces no share toast.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                info = "分享不支持";
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                info = "分享失败";
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                info = "分享取消";
                break;
            case BaseResp.ErrCode.ERR_OK:
                info = "分享成功";
                break;
            default:
                break;
        }

        if(!TextUtils.isEmpty(info))
            ToastUtils2.show(info);


        // The type checks are independent of the switch above, so a matching response can queue
        // both a share-result toast and a field-dump toast. Each cast relies on the command type
        // matching its response class.
        if (resp.getType() == ConstantsAPI.COMMAND_SUBSCRIBE_MESSAGE) {
            SubscribeMessage.Resp subscribeMsgResp = (SubscribeMessage.Resp) resp;
            String text = String.format("openid=%s\ntemplate_id=%s\nscene=%d\naction=%s\nreserved=%s",
                    subscribeMsgResp.openId, subscribeMsgResp.templateID, subscribeMsgResp.scene, subscribeMsgResp.action, subscribeMsgResp.reserved);
            Toast.makeText(this, text, Toast.LENGTH_LONG).show();
        }

        if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            WXLaunchMiniProgram.Resp launchMiniProgramResp = (WXLaunchMiniProgram.Resp) resp;
            String text = String.format("openid=%s\nextMsg=%s\nerrStr=%s", launchMiniProgramResp.openId, launchMiniProgramResp.extMsg, launchMiniProgramResp.errStr);
            Toast.makeText(this, text, Toast.LENGTH_LONG).show();
        }

        if (resp.getType() == ConstantsAPI.COMMAND_OPEN_BUSINESS_VIEW) {
            WXOpenBusinessView.Resp launchMiniProgramResp = (WXOpenBusinessView.Resp) resp;
            String text = String.format("openid=%s\nextMsg=%s\nerrStr=%s\nbusinessType=%s", launchMiniProgramResp.openId, launchMiniProgramResp.extMsg, launchMiniProgramResp.errStr, launchMiniProgramResp.businessType);
            Toast.makeText(this, text, Toast.LENGTH_LONG).show();
        }

        if (resp.getType() == ConstantsAPI.COMMAND_OPEN_BUSINESS_WEBVIEW) {
            WXOpenBusinessWebview.Resp launchMiniProgramResp = (WXOpenBusinessWebview.Resp) resp;
            // Here ret is taken from errCode and printed with %d alongside businessType.
            String text = String.format("businessType=%d\nresultInfo=%s\nret=%d", launchMiniProgramResp.businessType, launchMiniProgramResp.resultInfo, launchMiniProgramResp.errCode);
            Toast.makeText(this, text, Toast.LENGTH_LONG).show();
        }

        // Every response path ends here, so the activity closes whatever the error code or type.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

}
