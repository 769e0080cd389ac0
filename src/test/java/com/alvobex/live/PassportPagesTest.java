/*
 * Opens the agreement link from the login screen, then reaches the developer pages by ARouter
 * routes rather than by taps. It checks the server address shown against the backend's URL, the
 * request list's title, and a hit in the log search.
 */
package com.alvobex.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvobex.passport.presentation.view.activity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** P8 the agreement page from the login screen; P9 developer mode by its route, its request list and log search. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PassportPagesTest {

    @Test
    public void agreementLinkAndDeveloperModeOpen() {
        Passport p = Passport.openLogin().step("示例直播课用户协议").shows(WebViewCommonActivity.class);
        assertEquals(200, p.host.pageLoad());
        // Nothing on screen is tapped to reach this page: the route opens it with the current
        // screen as its context.
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/pass/develop/change_environment").navigation(p.screen());
        p.host.until(() -> AppHost.visibleTexts(p.screen()).contains("当前Server地址：" + p.host.backend.apiUrl()));
        // until only waits, so the assertion repeats the check, and a timeout then fails with the
        // screen's description.
        assertTrue(AppHost.describe(p.screen()), AppHost.visibleTexts(p.screen()).contains("当前Server地址：" + p.host.backend.apiUrl()));
        p.step("请求列表");
        // The index must be 0: the title has to be the first visible text, not merely present
        // somewhere.
        p.host.until(() -> AppHost.visibleTexts(p.screen()).indexOf("请求列表") == 0);
        assertTrue(AppHost.describe(p.screen()), AppHost.visibleTexts(p.screen()).get(0).equals("请求列表"));
        // the log search finds the lines the app logged (the operation message's request at start)
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/pass/develop3/check_log").navigation(p.screen());
        p.shows(pass.business.developmodel.presentation.view.activity.PassCheckLogActivity.class).enter("搜索", "requestOperationMessage");
        // endsWith accepts whatever the log line prints before its tag and message.
        p.host.until(() -> AppHost.visibleTexts(p.screen()).stream().anyMatch(t -> t.endsWith("gbs: requestOperationMessage")));
        assertTrue(AppHost.describe(p.screen()), AppHost.visibleTexts(p.screen()).stream().anyMatch(t -> t.endsWith("gbs: requestOperationMessage")));
    }
}
