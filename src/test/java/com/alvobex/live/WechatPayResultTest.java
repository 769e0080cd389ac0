/*
 * Opens the cashier as a signed-in user and starts a payment. It then delivers WeChat pay
 * responses to the app's WXPayEntryActivity through the SDK's own message channel. Code -2 must
 * leave the cashier open and show a cancel toast. Code 0 must close the cashier and run the page's
 * onPageEvent script with result 1.
 */
package com.alvobex.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** WeChat's pay result (F2) reaches the cashier through the app's wxapi entry activity. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class WechatPayResultTest {

    @Test
    public void wechatPayResultReachesTheCashierThroughTheEntryActivity() {
        AppHost host = Passport.signedIn();
        WebView page = CashierTest.openCashier(host);
        Activity cashier = Pages.last(host);
        CashierTest.pay(host, cashier);

        // -2 is expected to cancel: a toast appears and the cashier does not finish.
        wechatAnswers(host, -2);
        host.until(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
        assertFalse(cashier.isFinishing());

        // Code 0 is the success case, after which the cashier is expected to finish.
        wechatAnswers(host, 0);
        host.until(cashier::isFinishing);
        assertTrue(cashier.isFinishing());
        Pages.assertScript(host, page, "javascript:onPageEvent('webviewPayResult','1');");
    }

    /** WeChat hands its PayResp to the app's wxapi entry, as its own SDK sends it. */
    static void wechatAnswers(AppHost host, int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        // PayResp.toBundle writes the response in the Bundle form the SDK carries between apps,
        // and the entry activity reads it from there.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = host.app.getPackageName();
        // The target is the app's package plus .wxapi.WXPayEntryActivity, the class WeChat sends
        // pay responses to.
        args.targetClassName = host.app.getPackageName() + ".wxapi.WXPayEntryActivity";
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        // The assert stops the test at once if the SDK refuses to send the message.
        assertTrue(MMessageActV2.send(host.app, args));
        // One second of run time lets the delivered intent be handled before the caller starts
        // waiting on toasts or finishing.
        host.run(Duration.ofSeconds(1));
    }
}
