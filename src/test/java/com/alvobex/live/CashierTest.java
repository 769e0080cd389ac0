package com.alvobex.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.alvobex.live.base.webview.HybridWebActivity;
import com.alvobex.payment.R;
import com.alvobex.payment.cashier.presentation.view.activity.PayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The cashier (F1), opened by the cart page's orderPay. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CashierTest {

    private static final String ORDER = "{\"order_no\":\"ZX202612160001\",\"third_order_no\":\"T20261216001\","
            + "\"app_id\":\"10004\",\"product_name\":\"三年级数学寒假班\",\"order_price\":\"199.00\"}";

    @Test
    public void cartPageOrderIsPaidAtTheCashier() {
        AppHost host = Passport.signedIn();
        WebView page = openCashier(host);
        Activity cashier = Pages.last(host);
        assertTrue(AppHost.visibleTexts(cashier).containsAll(java.util.Arrays.asList("收银台", "三年级数学寒假班", "199.00")));

        // WeChat (the default channel): the order is asked for, WeChat is not on this phone
        pay(host, cashier);
        host.until(() -> "您未安装最新版本微信，不支持微信支付，请安装或升级微信版本".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(orderCalls(host, "channel=2") == 1);
        assertEquals("您未安装最新版本微信，不支持微信支付，请安装或升级微信版本", ShadowToast.getTextOfLatestToast());

        // Alipay: its cashier is left unpaid; the screen stays for another try
        assertTrue(host.tap("支付宝支付"));
        pay(host, cashier);
        host.until(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(orderCalls(host, "channel=1") == 1);
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
        assertFalse(cashier.isFinishing());

        // paid (the test's own answer): the cashier closes and the page hears of it
        PayTask.answerNext("9000");
        pay(host, cashier);
        host.until(cashier::isFinishing);
        assertTrue(cashier.isFinishing());
        Pages.assertScript(host, page, "javascript:onPageEvent('webviewPayResult','1');");
    }

    @Test
    public void newerCashierPaysAfterAnOlderOneCloses() {
        AppHost host = Passport.signedIn();
        WebView page = openCashier(host);
        Activity older = Pages.last(host);
        Pages.prompt(page, Pages.call("OrderBusiness", "orderPay", ORDER, "p2"));
        host.until(() -> Pages.last(host) != older && Pages.last(host) instanceof PayActivity);
        Activity newer = Pages.last(host);
        assertTrue(newer != older && newer instanceof PayActivity);

        // the older cashier closes while the newer one shows; then the newer one is paid by Alipay
        older.finish();
        host.until(older::isDestroyed);
        assertTrue(host.tap("支付宝支付"));
        PayTask.answerNext("9000");
        pay(host, newer);
        host.until(newer::isFinishing);
        assertTrue(newer.isFinishing());
        Pages.assertScript(host, page, "javascript:onPageEvent('webviewPayResult','1');");
    }

    /** Mine tab -> cart page -> the page's orderPay -> the cashier; returns the page. */
    static WebView openCashier(AppHost host) {
        assertTrue(host.tap("购物车"));
        host.until(() -> Pages.last(host) instanceof HybridWebActivity);
        Activity cart = Pages.last(host);
        assertTrue(AppHost.describe(cart), cart instanceof HybridWebActivity);
        WebView page = Pages.webView(cart);
        Pages.prompt(page, Pages.call("Core", "eventBridgeInit", "{\"eventDispatchFunction\":\"onPageEvent\"}", ""));
        Pages.prompt(page, Pages.call("OrderBusiness", "orderPay", ORDER, "p1"));
        host.until(() -> Pages.last(host) instanceof PayActivity);
        assertTrue(Pages.last(host) instanceof PayActivity);
        return page;
    }

    /**
     * Taps the pay bar (its texts repeat the channel and price shown above it), waits for the order
     * call's answer and the cashier's loading dialog to go, then lets the pay SDK answer.
     */
    static void pay(AppHost host, Activity cashier) {
        long calls = host.backend.log().stream().filter(l -> l.contains("/finance/middleplat/order/pay")).count();
        cashier.findViewById(R.id.ll_pay).performClick();
        host.until(() -> host.backend.log().stream().filter(l -> l.contains("/finance/middleplat/order/pay")).count() > calls
                && !AppHost.loading());
        host.run(Duration.ofSeconds(1));
    }

    private static long orderCalls(AppHost host, String channel) {
        return host.backend.log().stream().filter(l -> l.contains("/finance/middleplat/order/pay")
                && l.contains(channel) && l.contains("order_no=ZX202612160001") && l.endsWith("200")).count();
    }
}
