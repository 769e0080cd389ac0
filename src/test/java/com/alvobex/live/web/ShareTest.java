/*
 * Opens the hybrid coin page through ARouter and sends the page's doShare bridge message built by
 * share(). With an empty platform the share sheet appears, and its WeChat item reports that WeChat
 * is missing. With platform "3" the app reports that QQ is missing. After a QQ package is
 * installed in the shadow package manager, the same call goes through and a cancel toast comes
 * back. pause() runs before each share so the throttle lets it through.
 */
package com.alvobex.live.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alvobex.live.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** W5: the page's doShare opens the share sheet or goes straight to a platform; no WeChat here, QQ answers through its listener. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ShareTest {

    @Test
    public void pageShareReachesTheSheetWeChatAndQq() throws Exception {
        AppHost host = AppHost.startLater(AppHost.BASE_CONFIG);
        // The page is opened by its /webview/hybrid route with a url extra, not through the Mine
        // tab.
        ARouter.getInstance().build("/webview/hybrid").withString("url", host.backend.baseUrl() + "fe/magicCoin")
                .navigation(host.app);
        // The emptiness check comes first because HybridPageTest.last throws on an empty screen
        // list.
        host.until(() -> !host.screens.isEmpty() && HybridPageTest.last(host) instanceof com.alvobex.live.base.webview.HybridWebActivity);
        String link = host.backend.baseUrl() + "fe/magicCoin";
        // An empty platform with share type "2" opens the sheet rather than going to one platform.
        host.pageCall(share("", "2", link));
        pause(host);
        // Tapping inside until keeps trying while the sheet is still being shown.
        assertTrue(AppHost.describe(HybridPageTest.last(host)), host.until(() -> host.tap("微信好友")));
        host.until(() -> "请安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("请安装微信客户端", ShadowToast.getTextOfLatestToast());

        pause(host);
        host.pageCall(share("3", "2", link));
        host.until(() -> "请安装QQ客户端".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("请安装QQ客户端", ShadowToast.getTextOfLatestToast());

        // with QQ on the device the share goes to QQ, whose answer comes back to the listener
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // With this package registered, the app sees QQ as installed for the share below.
        Shadows.shadowOf(host.app.getPackageManager()).installPackage(qq);
        pause(host);
        host.pageCall(share("3", "2", link));
        // The text is read from the toast's own view, which must be a TextView, and compared with
        // "取消分享".
        host.until(() -> ShadowToast.getLatestToast().getView() instanceof TextView
                && "取消分享".contentEquals(((TextView) ShadowToast.getLatestToast().getView()).getText()));
        assertEquals("取消分享", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }

    /** A person's pause between taps (the share throttle reads the wall clock). */
    private static void pause(AppHost host) throws InterruptedException {
        // The real sleep moves the wall clock that the throttle reads, which running the scheduler
        // does not do. The run then flushes queued work.
        Thread.sleep(600);
        host.run(Duration.ofMillis(500));
    }

    private static String share(String platform, String type, String url) {
        // Only the platform, share type and URL vary; the other fields are fixed. Those three
        // values are inserted without JSON escaping, so they must not contain quotes or
        // backslashes.
        return "{\"handler\":\"CommonUI\",\"action\":\"doShare\",\"params\":{\"shareTitle\":\"魔币\",\"shareDesc\":\"一起领魔币\","
                + "\"shareIconUrl\":\"\",\"shareUrl\":\"" + url + "\",\"titleDesc\":\"邀请好友\",\"detailsDesc\":\"一起学\","
                + "\"fromType\":\"\",\"shareType\":\"" + type + "\",\"sharePlatform\":\"" + platform + "\"}}";
    }
}
