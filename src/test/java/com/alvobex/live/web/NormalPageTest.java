package com.alvobex.live.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.alvobex.live.AppHost;
import com.alvobex.live.base.webview.NormalWebActivity;
import com.alvobex.live.splash.presentation.view.activity.JumpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;

import java.time.Duration;

/** W2 through W4's deep link: a zwwl:// link opens the normal page, which times out, retries and loads. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class NormalPageTest {

    @Test
    public void deepLinkOpensNormalPageThatTimesOutThenLoadsOnRetry() throws Exception {
        AppHost host = AppHost.laterLaunch();
        String page = host.backend.baseUrl() + "fe/help";
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("zwwl://com.alvobex.live/open?params="
                + Uri.encode("zwwl://com.alvobex.live/view/webview/normal?url=" + Uri.encode(page))));
        // the system hands the scheme to the activity whose filter takes it
        assertEquals(JumpActivity.class.getName(),
                host.app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        host.open(link.setClassName(host.app, JumpActivity.class.getName()));
        assertTrue(AppHost.describe(HybridPageTest.last(host)), host.until(() -> host.tap("我知道了")));
        host.until(() -> HybridPageTest.last(host) instanceof NormalWebActivity);
        Activity normal = HybridPageTest.last(host);
        assertTrue(AppHost.describe(normal), normal instanceof NormalWebActivity);
        WebView web = ((NormalWebActivity) normal).webView;
        assertEquals(page, web.getUrl());

        // the engine starts the load and nothing answers: after 15 s the error state offers a retry
        Shadows.shadowOf(web).getWebViewClient().onPageStarted(web, page, null);
        host.run(Duration.ofSeconds(16));
        assertTrue(AppHost.visibleTexts(normal).contains("网络不给力，点击屏幕重试"));
        assertTrue(host.tap("重新加载"));
        assertEquals(200, host.pageLoad());
        assertFalse(AppHost.visibleTexts(normal).contains("网络不给力，点击屏幕重试"));

        // a video goes full screen over the page and back
        View video = new View(normal);
        WebChromeClient chrome = Shadows.shadowOf(web).getWebChromeClient();
        chrome.onShowCustomView(video, () -> { });
        assertEquals(View.GONE, web.getVisibility());
        chrome.onHideCustomView();
        assertEquals(View.VISIBLE, web.getVisibility());
    }
}
