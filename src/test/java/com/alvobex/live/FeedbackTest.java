/*
 * Drives the feedback web page through the whole app under Robolectric. A signed-in host taps the
 * Mine entry, waits for the feedback activity, checks the address it loaded, and waits for its
 * loading text to clear. The test then acts as the page, sending each bridge call through
 * Pages.prompt and checking the script the app answers with. The steps run in a fixed order: the
 * pull-to-refresh and pause/resume events are expected on onPageEvent, the name registered by
 * eventBridgeInit first. The pushed second page comes last, so every earlier assertion targets the
 * first page.
 */
package com.alvobex.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alvobex.feedback.FeedBackServiceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;

import service.interfaces.ServiceTransfer;

/** Feedback (F3): the Mine tab's 意见反馈 opens the feedback page, which the page drives by its bridges. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class FeedbackTest {

    @Test
    public void feedbackPageFromMineAnswersItsBridges() {
        AppHost host = Passport.signedIn();
        assertTrue(host.tap("意见反馈"));
        // until only waits here; the instanceof assertion that follows is what fails, with the
        // activity described in its message.
        host.until(() -> Pages.last(host) instanceof FeedBackServiceActivity);
        Activity feedback = Pages.last(host);
        assertTrue(AppHost.describe(feedback), feedback instanceof FeedBackServiceActivity);
        WebView page = Pages.webView(feedback);
        // The address is built from the stub backend's base URL plus the serve path with
        // product_line 10004, so the page is served by the stub.
        assertEquals(host.backend.baseUrl() + "fe/h5/serve?product_line=10004", Shadows.shadowOf(page).getLastLoadedUrl());
        assertEquals(200, host.pageLoad());
        host.until(() -> !AppHost.visibleTexts(feedback).contains("加载中..."));
        // The page is only driven once its loading text has gone, so bridge calls are not sent to
        // a half-loaded page.
        assertFalse(AppHost.describe(feedback), AppHost.visibleTexts(feedback).contains("加载中..."));
        // This call carries an empty callback id, as do the other calls here whose answer is not
        // checked.
        Pages.prompt(page, Pages.call("Core", "eventBridgeInit", "{\"eventDispatchFunction\":\"onPageEvent\"}", ""));

        // feedBack.getUserInfo and UserInfo.getUserToken: the signed-in token
        String token = ServiceTransfer.$().getPassport().getToken();
        // Both calls are expected to answer with the same passport token read just above.
        Pages.prompt(page, Pages.call("feedBack", "getUserInfo", "{}", "c1"));
        // getUserInfo wraps the token in a JSON object, whose quotes arrive escaped inside the
        // single-quoted pageCallback argument, while getUserToken passes the bare string.
        Pages.assertScript(host, page, "javascript:pageCallback('c1','{\\\"token\\\":\\\"" + token + "\\\"}');");
        Pages.prompt(page, Pages.call("UserInfo", "getUserToken", "{}", "c2"));
        Pages.assertScript(host, page, "javascript:pageCallback('c2','" + token + "');");

        // zgxt: status bar height (sync) and the loading dialog
        String height = Pages.prompt(page, "{\"handler\":\"zgxt\",\"action\":\"getStatusBarHeight\",\"msgType\":\"sync\",\"params\":{}}");
        // A sync message returns its answer as the prompt's own result, not through pageCallback;
        // the reply must parse as a positive integer, and the raw value is the failure message.
        assertTrue(height, Integer.parseInt(height) > 0);
        Pages.prompt(page, Pages.call("zgxt", "showLoadingDialog", "{\"tips\":\"提交中\"}", ""));
        // Waiting for the bracketed tips text in the activity's description shows that the tips
        // parameter reached the dialog.
        host.until(() -> AppHost.describe(feedback).contains("[提交中]"));
        assertTrue(AppHost.describe(feedback), AppHost.describe(feedback).contains("[提交中]"));
        Pages.prompt(page, Pages.call("zgxt", "hideLoadingDialog", "{}", ""));
        // The hide step is judged by every open dialog going away, not just the loading one, so
        // any other dialog left open fails here too.
        host.until(() -> AppHost.openDialogs().isEmpty());
        assertTrue(AppHost.openDialogs().isEmpty());

        // page events: pull to refresh (once the page allows it), disappear, appear
        Pages.prompt(page, Pages.call("CommonUI", "enableRefresh", "{}", ""));
        ((com.alvobex.feedback.custom.widget.swiperefresh.SwipeRefreshContainer) feedback.findViewById(com.alvobex.feedback.R.id.swipe_container)).setRefreshing(true);
        // The container's refreshing flag is set directly rather than by a drag, and must reach
        // the page as trigerPullRefresh, spelled as the app's script spells it.
        Pages.assertScript(host, page, "javascript:onPageEvent('trigerPullRefresh');");
        // Pausing and then resuming through the instrumentation runs the activity's lifecycle
        // callbacks, which the page must hear as webviewDisappear and then webviewAppear.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(feedback);
        Pages.assertScript(host, page, "javascript:onPageEvent('webviewDisappear');");
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(feedback);
        Pages.assertScript(host, page, "javascript:onPageEvent('webviewAppear');");

        // feedBack.cellphone: the phone permission is explained, asked, then the number is called
        Pages.prompt(page, Pages.call("feedBack", "cellphone", "{\"phone\":\"4001234567\"}", ""));
        // until returns whether the tap on the notice's button succeeded before it gave up, so the
        // explanation dialog has to appear.
        assertTrue(host.until(() -> host.tap("我知道了")));
        host.answerPermissionRequests();
        // routed, shared with MyCoursesJobsTest, gives the next intent the app sent out;
        // ACTION_CALL with a tel: URI means the number is dialled directly, not shown in a dialer.
        Intent call = MyCoursesJobsTest.routed(host);
        assertNotNull(call);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4001234567", call.getDataString());
        // zgxt.cellphone must place a call too; no notice is tapped first because the phone
        // permission was already answered.
        Pages.prompt(page, Pages.call("zgxt", "cellphone", "{\"phone\":\"4007654321\"}", ""));
        assertEquals("tel:4007654321", MyCoursesJobsTest.routed(host).getDataString());

        // feedBack.pushWebView: another feedback page, shown once loaded
        String help = host.backend.baseUrl() + "fe/help";
        Pages.prompt(page, Pages.call("feedBack", "pushWebView", "{\"url\":\"" + help + "\"}", ""));
        // Comparing by identity waits for a new screen, so pushWebView must open a second
        // FeedBackServiceActivity rather than reload the first.
        host.until(() -> Pages.last(host) != feedback);
        Activity next = Pages.last(host);
        assertTrue(next instanceof FeedBackServiceActivity && next != feedback);
        assertEquals(help, Shadows.shadowOf(Pages.webView(next)).getLastLoadedUrl());
        // The second page also gets its 200 from pageLoad, and its loading text must clear before
        // the back arrow is tried.
        assertEquals(200, host.pageLoad());
        host.until(() -> !AppHost.visibleTexts(next).contains("加载中..."));
        assertFalse(AppHost.describe(next), AppHost.visibleTexts(next).contains("加载中..."));
        // its header's back arrow closes it
        next.findViewById(com.alvobex.feedback.R.id.iv_left).performClick();
        // isFinishing is checked at once with no wait, so the click on iv_left must finish the
        // activity synchronously.
        assertTrue(next.isFinishing());
    }
}
