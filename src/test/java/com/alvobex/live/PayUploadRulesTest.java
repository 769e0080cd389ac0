/*
 * Exercises payment outcomes, the zero-pay screen, picture cropping and upload, and page-bridge
 * dispatch by calling their classes directly. Every payment test reports through one PayCallBack
 * that records each outcome as a string in heard, so a test asserts the whole ordered sequence at
 * once. The crop and upload tests write real files into the app cache with ImageIO and read the
 * saved results back. The bridge test passes a dynamic proxy as the screen and logs which view
 * methods each action reaches.
 */
package com.alvobex.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.alvobex.feedback.bridge.CustomPosterBridge;
import com.alvobex.feedback.bridge.FeedServiceBridge;
import com.alvobex.feedback.bridge.FeedServiceBridgeView;
import com.alvobex.payment.PayCallBack;
import com.alvobex.payment.PayManager;
import com.alvobex.feedback.bridge.CustomPosterBridgeView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import component.imageselect.matisse.crop.CropActivity;
import component.imageselect.upload.callback.BaseUploadCallback;
import component.imageselect.upload.data.UploadDataProvider;
import component.imageselect.upload.data.model.BatchUploadEntity;
import component.imageselect.upload.exception.UploadException;
import component.imageselect.upload.presenter.UploadPresenter;
import component.imageselect.upload.view.UploadView;
import component.net.request.Mapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

/** The rules the cashier, the picture upload and the page bridges rest on. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PayUploadRulesTest {

    /**
     * This list is empty at the start of every test, because JUnit builds a new instance for each
     * test method.
     */
    private final List<String> heard = new ArrayList<>();
    /**
     * onPayError appends the data as given, so an empty string gives "failed:", which is the entry
     * the Alipay 4000 case expects.
     */
    private final PayCallBack callBack = new PayCallBack() {
        @Override public void onPaySuccess() { heard.add("paid"); }
        @Override public void onPayError(String data) { heard.add("failed:" + data); }
        @Override public void onPayCancel() { heard.add("cancelled"); }
    };

    @Test
    public void alipayStatusCodesMapToPaidCancelledFailed() {
        AppHost host = AppHost.start();
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Traced in order: with no queued answer (null) the expected outcome is cancelled, 9000
        // gives paid, and 4000 gives failed with empty data.
        for (String status : new String[]{null, "9000", "4000"}) {
            if (status != null) {
                PayTask.answerNext(status);
            }
            // Counting before each pay lets until wait for this pay's own outcome before the next
            // answer is queued.
            int before = heard.size();
            PayManager.pay(activity, "1", "app_id=1&biz_content={}", callBack);
            host.until(() -> heard.size() > before);
        }
        assertEquals(java.util.Arrays.asList("cancelled", "paid", "failed:"), heard);
    }

    @Test
    public void wechatCodesOfADirectPayment() {
        AppHost.start();
        // Each pay is started before its result is set. The SendAuth answer adds nothing, then -2
        // gives cancelled, -1 gives failed with errStr denied, and 0 gives paid.
        PayManager.pay(Robolectric.setupActivity(Activity.class), "2", "{\"appid\":\"wx1\",\"prepayid\":\"p1\"}", callBack);
        PayManager.setWxPayResult(new SendAuth.Resp());   // not a pay answer: ignored
        PayManager.setWxPayResult(resp(-2));
        PayManager.pay(Robolectric.setupActivity(Activity.class), "2", "{}", callBack);
        PayManager.setWxPayResult(resp(-1));
        PayManager.pay(Robolectric.setupActivity(Activity.class), "2", "{}", callBack);
        PayManager.setWxPayResult(resp(0));
        assertEquals(java.util.Arrays.asList("cancelled", "failed:denied", "paid"), heard);
    }

    @Test
    public void refusedOrdersShowTheServiceTipsAndTellTheCaller() {
        AppHost host = AppHost.start();
        // Only the fourth argument differs between this order and the next one, and the two lead
        // to the two different refusal tips asserted below.
        PayManager.jumpCashier(host.app, "99.00", "二年级语文秋季班", "ZX202612150009", "10004", "T20261215009", callBack);
        Activity cashier = host.followNext();
        CashierTest.pay(host, cashier);
        host.until(() -> "订单已支付，请勿重复支付".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("订单已支付，请勿重复支付", ShadowToast.getTextOfLatestToast());
        // The refusal reaches the caller exactly once, as onPayError carrying the same tip the
        // toast shows, and the cashier is not finishing afterwards.
        assertEquals(Collections.singletonList("failed:订单已支付，请勿重复支付"), heard);
        assertFalse(cashier.isFinishing());

        PayManager.jumpCashier(host.app, "99.00", "二年级语文秋季班", "ZX202612150009", "10005", "T20261215009", callBack);
        CashierTest.pay(host, host.followNext());
        host.until(() -> "订单信息不符".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("订单信息不符", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void zeroPayScreenHoldsUntilItsResult() {
        AppHost host = AppHost.start();
        Activity zero = host.open(new Intent(host.app, com.alvobex.payment.cashier.presentation.view.activity.ZeroPayActivity.class)
                .putExtra("order_num", "ZX202612160002"));
        assertTrue(AppHost.visibleTexts(zero).contains("订单支付中，请稍候…"));
        // While no result has come, back is refused: the screen stays open and shows its waiting
        // text again as a toast.
        zero.onBackPressed();
        // Idling for 100 ms lets anything that back posted run before the checks.
        AppHost.idle(Duration.ofMillis(100));
        assertFalse(zero.isFinishing());
        assertEquals("订单支付中，请稍候…", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void zeroPayScreenClosesAfterACancel() {
        AppHost host = AppHost.start();
        Activity zero = host.open(new Intent(host.app, com.alvobex.payment.cashier.presentation.view.activity.ZeroPayActivity.class)
                .putExtra("order_num", "ZX202612160002"));
        // WeChat reports the user's cancel to the cashier's presenter; then the user goes back
        com.alvobex.payment.cashier.presentation.presenter.CashierPresenter.getInstance().setWxPayResult(resp(-2));
        // The idle gives the -2 result time to reach the screen before back is pressed.
        AppHost.idle(Duration.ofMillis(100));
        zero.onBackPressed();
        AppHost.idle(Duration.ofMillis(100));
        assertTrue(zero.isFinishing());
    }

    @Test
    public void cropKeepsTheAskedRatioOrSquare() throws Exception {
        AppHost host = AppHost.start();
        // Asking for 300 x 200 on a 600 x 600 picture keeps the 3:2 ratio at full width, which
        // gives 600 x 400, encoded as 600400.
        assertEquals(600 * 1000 + 400, cropped(host, 300, 200));
        // Passing 0 leaves out the extras, and the saved picture stays square at 600 x 600,
        // encoded as 600600.
        assertEquals(600 * 1000 + 600, cropped(host, 0, 0));
    }

    /** Width * 1000 + height of the picture CropActivity saves from a 600 x 600 one. */
    private static int cropped(AppHost host, int width, int height) throws Exception {
        // The width is part of the file name, so the two crops in one test write different files.
        File square = new File(host.app.getCacheDir(), "square" + width + ".jpg");
        // A fresh RGB image is all black, and only its size matters to the crop.
        ImageIO.write(new java.awt.image.BufferedImage(600, 600, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", square);
        Intent intent = new Intent(host.app, CropActivity.class).setData(Uri.fromFile(square));
        // Only a positive width sends the ratio extras; otherwise CropActivity gets nothing but
        // the data URI.
        if (width > 0) {
            intent.putExtra("width", width).putExtra("height", height);
        }
        Activity crop = host.open(intent);
        Thread.sleep(600);   // a person's pause: the screen drops a tap within 500 ms (wall clock) of the last
        // Waits until the picture is in the image view, so that 确定 has something to crop.
        host.until(() -> ((android.widget.ImageView) crop.findViewById(component.imageselect.R.id.cropImageView)).getDrawable() != null);
        assertTrue(host.tap("确定"));
        // The result intent's data URI points at the saved file, which is read back below for its
        // size.
        host.until(() -> Shadows.shadowOf(crop).getResultIntent() != null);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(crop).getResultCode());
        java.awt.image.BufferedImage saved = ImageIO.read(new File(Shadows.shadowOf(crop).getResultIntent().getData().getPath()));
        // Packs both sizes into one int; any height under 1000 keeps the two apart, for example
        // 600 x 400 gives 600400.
        return saved.getWidth() * 1000 + saved.getHeight();
    }

    @Test
    public void uploadAnswersAreParsedIntoUrlsOrTheServiceTips() throws Exception {
        AppHost host = AppHost.start();
        File photo = new File(host.app.getCacheDir(), "p.jpg");
        ImageIO.write(new java.awt.image.BufferedImage(10, 10, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // This file is named .jpg but holds text, so the refusal it gets comes from its content,
        // not its name.
        File text = new File(host.app.getCacheDir(), "note.jpg");
        Files.write(text.toPath(), "not a picture".getBytes());
        List<Object> answers = new ArrayList<>();
        // Both answers land in one list, and the assertions search it rather than index it, so
        // either arrival order passes.
        UploadView view = new UploadView() {
            @Override public void onUploadSuccess(BatchUploadEntity entity) { answers.add(entity); }
            @Override public void onUploadFail(String error) { answers.add(error); }
        };
        upload(view, photo);
        upload(view, text);
        // The two uploads were started without waiting, so until gives both of them time to
        // report.
        host.until(() -> answers.size() >= 2);
        BatchUploadEntity entity = (BatchUploadEntity) answers.stream().filter(a -> a instanceof BatchUploadEntity).findFirst().get();
        assertEquals(1, entity.getImg_list().size());
        assertTrue(entity.getImg_list().get(0).getUrl().matches("http://127\\.0\\.0\\.1:\\d+/upload/files/img\\d+\\.jpg"));
        assertTrue(answers.contains("只支持 JPG、PNG 图片"));

        // transport failures become the upload's coded messages
        assertEquals(101, ((UploadException) BaseUploadCallback.convertException(new ConnectException())).getCode());
        assertEquals("网络连接超时", BaseUploadCallback.convertException(new SocketTimeoutException()).getMessage());
    }

    private static void upload(UploadView view, File file) {
        List<Mapper<String, String, String>> files = new ArrayList<>();
        files.add(new Mapper<>("file0", "image/*", file.getAbsolutePath()));
        new UploadPresenter(view, UploadDataProvider.getExecutor(), UploadDataProvider.createPresenter()).upload(files, "0");
    }

    @Test
    public void bridgeActionsReachTheirScreenMethods() throws Exception {
        List<String> calls = new ArrayList<>();
        // The proxy implements both view interfaces, records each call as the method name plus its
        // arguments, and returns null, so the handlers' effects are seen only as calls.
        Object screen = Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{FeedServiceBridgeView.class, CustomPosterBridgeView.class},
                (proxy, method, args) -> {
                    calls.add(method.getName() + (args == null ? "" : java.util.Arrays.toString(args)));
                    return null;
                });
        // The expected selectPicture[3, id1, fn] shows that maxCount is passed first, followed by
        // the callback id and the function name.
        JSONObject params = JSONObject.parseObject("{\"maxCount\":\"3\",\"phone\":\"4001234567\"}");
        FeedServiceBridge.handle("selectPicture", false, "id1", "fn", params, (FeedServiceBridgeView) screen);
        FeedServiceBridge.handle("cellphone", false, "id2", "fn", params, (FeedServiceBridgeView) screen);
        // uploadLog reaches no view method here: handle returns null, and nothing is added to
        // calls.
        assertNull(FeedServiceBridge.handle("uploadLog", false, "id3", "fn", params, (FeedServiceBridgeView) screen));
        // With empty params the poster bridge passes 0, 0 ahead of the id and the function name,
        // and share is called with no arguments.
        CustomPosterBridge.handle("selectPicture", false, "id4", "fn", new JSONObject(), (CustomPosterBridgeView) screen);
        CustomPosterBridge.handle("share", false, "id5", "fn", new JSONObject(), (CustomPosterBridgeView) screen);
        assertEquals(java.util.Arrays.asList("selectPicture[3, id1, fn]", "cellphone[4001234567]",
                "selectPicture[0, 0, id4, fn]", "share"), calls);
    }

    private static PayResp resp(int code) {
        PayResp resp = new PayResp();
        resp.errCode = code;
        // Only code -1 carries an error string, denied, which is heard as failed:denied; every
        // other code leaves errStr null.
        resp.errStr = code == -1 ? "denied" : null;
        return resp;
    }
}
