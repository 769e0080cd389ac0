/*
 * Opens HybridWebActivity through ARouter on backend pages and talks to it as a page script would:
 * host.pageCall sends a bridge message as JSON and returns a synchronous answer, while
 * asynchronous answers and events are read as the last JavaScript the shadowed WebView evaluated.
 * The fields host, web and script are set by open and then shared with js, so a test opens its
 * page before reading any script. The cases cover answer forms and escaping, the event channel,
 * the Storage folder guard, the retry state on a 404, header colour, native dialogs, the cashier
 * hand-off, poster saving and a failed image download.
 */
package com.alvobex.live.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alvobex.live.AppHost;
import com.alvobex.live.base.webview.HybridWebActivity;

import component.event.Event;
import component.event.EventDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;

/** The bridge protocol's answer forms, the Storage bridge's path guard, the events sent to the page, a failed load. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class WebBridgeRulesTest {

    private AppHost host;
    private WebView web;
    /**
     * The last evaluated script already seen; js compares against it, so a new script identical to
     * the previous one does not count as new.
     */
    private String script;

    /**
     * Starts a fresh host, navigates to the hybrid route with the page URL and a title, waits for
     * the activity, and then records its WebView together with whatever script it has already run.
     */
    private Activity open(String page) throws Exception {
        host = AppHost.startLater(AppHost.BASE_CONFIG);
        ARouter.getInstance().build("/webview/hybrid").withString("url", host.backend.baseUrl() + page)
                .withString("title", "帮助").navigation(host.app);
        host.until(() -> !host.screens.isEmpty() && HybridPageTest.last(host) instanceof HybridWebActivity);
        Activity activity = HybridPageTest.last(host);
        assertTrue(AppHost.describe(activity), activity instanceof HybridWebActivity);
        web = ((HybridWebActivity) activity).getWebView();
        // Taking this baseline means the first js call returns only a script evaluated after the
        // page opened.
        script = Shadows.shadowOf(web).getLastEvaluatedJavascript();
        return activity;
    }

    /** The next script the app runs in the page (the bridges answer through ThreadManager's thread). */
    private String js() {
        // Polls until the last evaluated script differs from the one seen before, stores it as the
        // new baseline and returns it through the assignment expression.
        host.until(() -> !java.util.Objects.equals(script, Shadows.shadowOf(web).getLastEvaluatedJavascript()));
        return script = Shadows.shadowOf(web).getLastEvaluatedJavascript();
    }

    @Test
    public void syncAnswersComeBackFromPromptAsyncOnesThroughTheCallback() throws Exception {
        open("fe/help");
        // With msgType sync the answer comes back as pageCall's return value; without it, as in
        // the next call, pageCall returns null and the same answer arrives as cb('a1','0'),
        // callbackId first.
        assertEquals("0", host.pageCall("{\"handler\":\"Common\",\"action\":\"loginStatus\",\"msgType\":\"sync\"}"));
        assertNull(host.pageCall("{\"handler\":\"Common\",\"action\":\"loginStatus\",\"callbackId\":\"a1\",\"callbackFunction\":\"cb\"}"));
        assertEquals("javascript:cb('a1','0');", js());
        // unknown handlers and actions, and what isn't JSON, answer null
        assertNull(host.pageCall("{\"handler\":\"Nope\",\"action\":\"x\",\"msgType\":\"sync\"}"));
        assertNull(host.pageCall("{\"handler\":\"Common\",\"action\":\"nope\",\"msgType\":\"sync\"}"));
        assertNull(host.pageCall("not json"));
        // quotes in the data are escaped inside the callback's string
        host.pageCall("{\"handler\":\"Storage\",\"action\":\"setValueByKey\",\"msgType\":\"sync\",\"params\":{\"name\":\"k\",\"value\":\"it's\"}}");
        host.pageCall("{\"handler\":\"Storage\",\"action\":\"getValueByKey\",\"callbackId\":\"a2\",\"callbackFunction\":\"cb\",\"params\":{\"name\":\"k\"}}");
        String answer = js();
        // The stored value returns as a JSON object inside a single-quoted JS string, so each JSON
        // quote appears as \" and the apostrophe of "it's" as \'; the Java literal doubles every
        // backslash.
        assertTrue(answer, answer.startsWith("javascript:cb('a2','{") && answer.contains("\\\"value\\\":\\\"it\\'s\\\""));

        // events reach the page through the function it registered
        host.pageCall("{\"handler\":\"Core\",\"action\":\"eventBridgeInit\",\"params\":{\"eventDispatchFunction\":\"onEvt\"}}");
        EventDispatcher.getInstance().post(new Event(5242881, null));
        assertEquals("javascript:onEvt('userLoginStatusChange');", js());
        ((HybridWebActivity) HybridPageTest.last(host)).share();
        assertEquals("javascript:onEvt('setShare');", js());
    }

    @Test
    public void storageFilesStayInsideTheBridgeFolder() throws Exception {
        Activity page = open("fe/help");
        File files = page.getFilesDir();
        // A path of "/notes/" ends up under the JSBridge folder of the activity's files directory,
        // as the exists check below confirms.
        host.pageCall(file("setFileByPath", "/notes/", "a.txt", "hi", "f1"));
        assertTrue(js().contains("success"));
        host.pageCall(file("getFileByPath", "/notes/", "a.txt", null, "f2"));
        assertTrue(js().contains("\\\"value\\\":\\\"hi"));
        assertTrue(new File(files, "JSBridge/notes/a.txt").exists());

        // "/../" would climb out of JSBridge, and "2/" would join the folder name into JSBridge2;
        // both answer fail, and neither file exists afterwards.
        host.pageCall(file("setFileByPath", "/../", "escape.txt", "x", "f3"));
        assertTrue(js().contains("fail"));
        host.pageCall(file("setFileByPath", "2/", "x.txt", "x", "f4"));
        assertTrue(js().contains("fail"));
        assertFalse(new File(files, "escape.txt").exists() || new File(files, "JSBridge2/x.txt").exists());
        // Deleting through the bridge answers success and removes the file written earlier.
        host.pageCall(file("deleteFileByPath", "/notes/", "a.txt", null, "f5"));
        assertTrue(js().contains("success"));
        assertFalse(new File(files, "JSBridge/notes/a.txt").exists());
    }

    @Test
    public void missingPageShowsTheRetryState() throws Exception {
        Activity page = open("fe/nowhere");
        // pageLoad returns the HTTP status of the load; the 404 for a missing page brings up the
        // retry text.
        assertEquals(404, host.pageLoad());
        assertTrue(AppHost.visibleTexts(page).contains("网络不给力，点击屏幕重试"));
    }

    @Test
    public void pageWithItsHeaderHiddenTakesTheHeadColour() throws Exception {
        host = AppHost.startLater(AppHost.BASE_CONFIG);
        ARouter.getInstance().build("/webview/hybrid").withString("url", host.backend.baseUrl() + "fe/help")
                .withBoolean("hideheader", true).withString("head_color", "FF8800").navigation(host.app);
        host.until(() -> !host.screens.isEmpty() && HybridPageTest.last(host) instanceof HybridWebActivity);
        Activity page = HybridPageTest.last(host);
        assertTrue(AppHost.describe(page), page instanceof HybridWebActivity && !page.isFinishing());
        assertEquals(0xFFFF8800, page.getWindow().getStatusBarColor());
        // The page has to finish loading with status 200 before the bridge changes the colour in
        // this test.
        assertEquals(200, host.pageLoad());
        // The bridge accepts the colour with "#", giving 0xFF00AA00.
        host.pageCall("{\"handler\":\"CommonUI\",\"action\":\"setHeadBackground\",\"params\":{\"head_color\":\"#00AA00\"}}");
        assertEquals(0xFF00AA00, page.getWindow().getStatusBarColor());
    }

    @Test
    public void pageBridgesDriveTheNativeViewAndThePayment() throws Exception {
        Activity page = open("fe/magicCoin");
        host.pageCall("{\"handler\":\"zwwl\",\"action\":\"showLoadingDialog\",\"params\":{\"tips\":\"加载中\"}}");
        // The loading dialog appears asynchronously, hence the poll before the assertion.
        host.until(() -> AppHost.openDialogs().size() > 0);
        assertTrue(AppHost.openDialogs().size() > 0);
        host.pageCall("{\"handler\":\"zwwl\",\"action\":\"hideLoadingDialog\"}");
        host.until(() -> AppHost.openDialogs().isEmpty());
        assertTrue(AppHost.openDialogs().isEmpty());
        host.pageCall("{\"handler\":\"Debug\",\"action\":\"naAlert\",\"params\":{\"info\":\"页面提示\"}}");
        host.until(() -> AppHost.describe(page).contains("页面提示"));
        assertTrue(AppHost.describe(page), AppHost.describe(page).contains("页面提示"));
        // The alert is dismissed so that no dialog stays open for the rest of the test.
        AppHost.openDialogs().forEach(android.app.Dialog::dismiss);
        Object[] chat = new Object[1];
        // A one-slot array lets the lambda record the event data; the listener is registered for
        // id 1000 only around prepareChat and removed before checking that the data is 0.
        component.event.EventListener listener = event -> chat[0] = event.getData();
        EventDispatcher.getInstance().register(1000, listener);
        host.pageCall("{\"handler\":\"ChatRoom\",\"action\":\"prepareChat\"}");
        host.until(() -> chat[0] != null);
        EventDispatcher.getInstance().unregister(1000, listener);
        assertEquals(0, chat[0]);

        // an order goes to the cashier, and its result comes back to the page's event function
        host.pageCall("{\"handler\":\"Core\",\"action\":\"eventBridgeInit\",\"params\":{\"eventDispatchFunction\":\"onEvt\"}}");
        // orderPay starts the cashier directly: order_no arrives as the extra order_num, and
        // order_price is passed unchanged.
        host.pageCall("{\"handler\":\"OrderBusiness\",\"action\":\"orderPay\",\"params\":{\"order_no\":\"NO1\","
                + "\"third_order_no\":\"T1\",\"app_id\":\"A1\",\"product_name\":\"魔币\",\"order_price\":\"6.00\"}}");
        android.content.Intent cashier = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals("com.alvobex.payment.cashier.presentation.view.activity.PayActivity", cashier.getComponent().getClassName());
        assertEquals("NO1", cashier.getStringExtra("order_num"));
        assertEquals("6.00", cashier.getStringExtra("order_price"));
        // Reporting an error through PayManager's callback makes the page's event function receive
        // webviewPayResult with '-1'.
        com.alvobex.payment.PayManager.getPayCallBack().onPayError("unpaid");
        assertEquals("javascript:onEvt('webviewPayResult','-1');", js());
    }

    @Test
    public void posterBridgeSavesThePicture() throws Exception {
        open("fe/magicCoin");
        File photos = new File(android.os.Environment.getExternalStorageDirectory(), "DCIM");
        // Without this folder in Robolectric's external storage there would be nowhere to save the
        // picture; the test then expects a .jpg inside it.
        photos.mkdirs(); // the device's photo folder
        host.pageCall("{\"handler\":\"custom_poster\",\"action\":\"savePicture\",\"params\":{\"imgUrl\":\""
                + host.backend.baseUrl() + "fe/ad/launch.png\"}}");
        // Success is observed only through the toast text, which is polled until it appears.
        host.until(() -> "保存成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals("保存成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(photos.list().length > 0 && photos.list()[0].endsWith(".jpg"));
    }

    @Test
    public void imageThatDoesNotLoadAnswersFail() throws Exception {
        open("fe/help");
        // The src points at an image the backend does not serve, so the callback answers a JSON
        // status of fail.
        host.pageCall("{\"handler\":\"Storage\",\"action\":\"setImageByPath\",\"callbackId\":\"i1\",\"callbackFunction\":\"cb\","
                + "\"params\":{\"path\":\"/pics/\",\"name\":\"a.jpg\",\"src\":\"" + host.backend.baseUrl() + "fe/nowhere.png\"}}");
        assertEquals("javascript:cb('i1','{\\\"status\\\":\\\"fail\\\"}');", js());
    }

    /**
     * Builds a Storage file message answered through cb; value is left out of params when null, as
     * for reads and deletes. Arguments are concatenated without escaping, so they must not contain
     * quotes or backslashes.
     */
    private static String file(String action, String path, String name, String value, String id) {
        return "{\"handler\":\"Storage\",\"action\":\"" + action + "\",\"callbackId\":\"" + id + "\",\"callbackFunction\":\"cb\","
                + "\"params\":{\"path\":\"" + path + "\",\"name\":\"" + name + "\"" + (value == null ? "" : ",\"value\":\"" + value + "\"") + "}}";
    }
}
