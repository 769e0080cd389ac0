/*
 * Robolectric tests of the Mine tab and the screens it links to, checked through the host's screen
 * list, the backend's request log, Robolectric's toast record and the intent the router starts
 * next. Most tests begin signed in, tap labels through the spaced tap helper, and check where
 * routed sends each link. Web-backed pages are driven by calling their bridge methods directly or
 * by feeding a prompt to their WebView. View lookup, the newest screen and the routed intent come
 * from MyCoursesJobsTest. Since routed takes each started intent off the queue, a page opens only
 * when a test hands that intent to host.open.
 */
package com.alvobex.live;

import static com.alvobex.live.MyCoursesJobsTest.courseList;
import static com.alvobex.live.MyCoursesJobsTest.findView;
import static com.alvobex.live.MyCoursesJobsTest.last;
import static com.alvobex.live.MyCoursesJobsTest.main;
import static com.alvobex.live.MyCoursesJobsTest.routed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import com.alibaba.fastjson.JSONObject;

import zwwl.business.mine.presentation.view.activity.AboutActivity;
import zwwl.business.mine.presentation.view.webview.activity.PrivacyAgreementActivity;
import zwwl.business.mine.student.presentation.view.activity.EditStudentInfoActivity;
import zwwl.business.mine.presentation.view.activity.SettingActivity;

/** The Mine tab (C4), switching students (C5), settings (C6), about (C7), the agreement page (C10), orphan screens (C11). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MineJobsTest {


    @Test
    public void mineTabShowsTheStudentAndCountersAndOpensItsPages() throws Exception {
        AppHost host = Passport.signedIn();
        // containsAll ignores order and repeats, so the counters are only checked as present
        // somewhere on the main screen, not placed beside their labels.
        List<String> shown = java.util.Arrays.asList("北京市 | 三年级", "36", "2", "1", "护眼模式", "日志上报", "我的订单");
        host.until(() -> AppHost.visibleTexts(main(host)).containsAll(shown));
        List<String> texts = AppHost.visibleTexts(main(host));
        assertTrue(texts.toString(), texts.containsAll(shown));
        // The space-info request must carry the signed-in student's id, 30001, which ties the
        // counters to that student.
        assertTrue(host.backend.log().stream().anyMatch(l -> l.contains("v1/magic/spaceinfo") && l.contains("student_id=30001")));

        assertTrue(tap(host, "我的魔币"));
        // The intent is taken from the start queue and never opened, so the next tap still lands
        // on the main screen.
        Intent coin = routed(host);
        assertEquals("com.alvobex.live.base.webview.HybridWebActivity", coin.getComponent().getClassName());
        assertTrue(coin.getStringExtra("url"), coin.getStringExtra("url").contains("magicCoin"));
        assertTrue(tap(host, "我的魔卡"));
        assertEquals("com.alvobex.live.base.webview.NormalWebActivity", routed(host).getComponent().getClassName());
        assertTrue(tap(host, "魔法空间 ›"));
        assertEquals("com.alvobex.live.base.webview.HorizontalNormalWebActivity", routed(host).getComponent().getClassName());
        // the course block's pages come from the course config
        assertTrue(tap(host, "我的课次"));
        assertTrue(routed(host).getStringExtra("url").endsWith("fe/class-times"));
        // a config row and the operation message card open their served pages, with their titles, through the app's router
        for (String[] link : new String[][]{{"收货地址", "收货地址"}, {"去看看", "续报"}}) {
            assertTrue(tap(host, link[0]));
            Intent page = routed(host);
            assertEquals("com.alvobex.live.base.webview.HybridWebActivity", page.getComponent().getClassName());
            // Unlike the other links, this page is actually opened so that its load status and
            // header can be checked.
            host.open(page);
            assertEquals(200, host.pageLoad());
            // The title is read from the header's centre text field, which is where the page's
            // served title ends up.
            assertEquals(link[1], ((uniform.custom.widget.CustomHeaderView) last(host).findViewById(R.id.layout_head)).mTitleCenterTv.getText().toString());
            // The page is finished so that the next tap in the loop reaches the main screen again.
            last(host).finish();
        }

        // eye protection: the switch keeps its state in sp_setting_config
        View row = findView(main(host).getWindow().getDecorView(), v -> v instanceof TextView && "护眼模式".contentEquals(((TextView) v).getText()));
        while (findView(row, v -> v instanceof uniform.custom.widget.switchbutton.SwitchButton) == null) {
            row = (View) row.getParent();
        }
        findView(row, v -> v instanceof uniform.custom.widget.switchbutton.SwitchButton).performClick();
        // Gives the app's clock half a second so that the click's preference write is applied
        // before it is read.
        host.run(Duration.ofMillis(500));
        // The default is false, so reading true proves the click stored the new state.
        assertTrue(host.app.getSharedPreferences("sp_setting_config", 0).getBoolean("key_keep_eye", false));

        assertTrue(tap(host, "设置"));
        assertEquals(SettingActivity.class.getName(), routed(host).getComponent().getClassName());
    }

    @Test
    public void switchingStudentFromMineAndFromTheEmptyCoursesShowsTheOther() throws Exception {
        AppHost host = Passport.signedIn();
        assertTrue(tap(host, "切换学员"));
        assertTrue(AppHost.describe(main(host)), tap(host, "王小红"));
        // Waits for both the new grade line and the toast, since the profile and the message
        // update separately.
        host.until(() -> AppHost.visibleTexts(main(host)).contains("北京市 | 初一") && "切换学员成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("切换学员成功", ShadowToast.getTextOfLatestToast());
        assertTrue(AppHost.visibleTexts(main(host)).contains("北京市 | 初一"));
        // The user-info request for the second student, user_id=30002, shows that the switch
        // refetched the profile and did not reuse the cached one.
        assertTrue(host.backend.log().stream().anyMatch(l -> l.contains("userinfo") && l.contains("user_id=30002")));

        // no classes for 王小红, and the account has two students: the empty state offers the switch
        assertTrue(host.tap("我的课程"));
        assertTrue(AppHost.describe(main(host)), tap(host, "切换学员"));
        assertTrue(tap(host, "王小明"));
        host.until(() -> AppHost.visibleTexts(main(host)).contains("三年级语文·春季班"));
        assertTrue(AppHost.describe(main(host)), AppHost.visibleTexts(main(host)).contains("三年级语文·春季班"));
        // A non-empty adapter shows that the course list replaced the empty state that was shown
        // for the other student.
        assertTrue(courseList(main(host)).getAdapter().getItemCount() > 0);
    }

    @Test
    public void settingsRateCancelClearAndLogOut() throws Exception {
        AppHost host = Passport.signedIn();
        tap(host, "设置");
        host.until(() -> last(host) instanceof SettingActivity);
        Activity settings = last(host);
        assertTrue(AppHost.visibleTexts(settings).contains("13800000001"));
        assertTrue(tap(host, "给我们评分"));
        assertEquals("当前应用还没有上传应用市场", ShadowToast.getTextOfLatestToast());
        assertTrue(tap(host, "清除缓存"));
        host.until(() -> "缓存清理完毕".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("缓存清理完毕", ShadowToast.getTextOfLatestToast());
        assertTrue(tap(host, "注销账号"));
        Intent cancel = routed(host);
        assertTrue(cancel.getStringExtra("url"), cancel.getStringExtra("url").contains("cancellation"));

        assertTrue(tap(host, "退出登录"));
        // The confirm button is in a dialog that is already open, so it is tapped at once without
        // the one-second spacing.
        assertTrue(AppHost.describe(settings), host.tap("确认"));
        // Logging out must both close settings and bring back the main screen's sign-in label.
        host.until(() -> settings.isFinishing() && AppHost.visibleTexts(main(host)).contains("登录/注册"));
        assertTrue(settings.isFinishing());
        assertTrue(AppHost.visibleTexts(main(host)).contains("登录/注册"));
        // The logout reaches the backend as a submitResult request.
        assertTrue(host.backend.log().stream().anyMatch(l -> l.contains("submitResult")));
    }

    @Test
    public void aboutShowsTheVersionChecksUpdateOpensTheAgreementAndHidesTheDebugDialog() throws Exception {
        AppHost host = AppHost.laterLaunch();
        tap(host, "我的");
        assertTrue(AppHost.describe(last(host)), tap(host, "设置"));
        assertTrue(AppHost.describe(last(host)), tap(host, "关于我们"));
        host.until(() -> last(host) instanceof AboutActivity);
        Activity about = last(host);
        assertTrue(AppHost.describe(about), about instanceof AboutActivity);
        assertTrue(AppHost.visibleTexts(about).contains("V1.0.0"));

        // the update config names 1.1.0
        assertTrue(tap(host, "检查更新"));
        // The update check routes to the forced-update screen rather than just showing a notice.
        assertEquals("zwwl.business.update.force.presentation.view.activity.ForceUpdateActivity",
                routed(host).getComponent().getClassName());

        TextView agreement = about.findViewById(zwwl.business.mine.R.id.enter_sign);
        // The agreement line holds its links as clickable spans; exactly two must exist, and the
        // first one opens the agreement page.
        ClickableSpan[] links = ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(agreement);
        Intent page = routed(host);
        assertTrue(page.getStringExtra("url").contains("agreementContent"));
        // agreeing again from About only closes the page
        Activity shown = host.open(page);
        ((PrivacyAgreementActivity) shown).onExtraBridge("agreePro", "agree", false, "", "", new JSONObject());
        assertTrue(shown.isFinishing());
        // A null result means nothing else was started, and it is only returned after routed has
        // waited its full 30 seconds.
        assertEquals(null, routed(host));

        // Four clicks in a row on the version line bring up the password prompt, which the
        // description of the screen must then contain.
        for (int i = 0; i < 4; i++) {
            about.findViewById(zwwl.business.mine.R.id.tv_version).performClick();
        }
        assertTrue(AppHost.describe(about), AppHost.describe(about).contains("请您输入pass密码"));
    }

    @Test
    public void privacyAgreementFromTheFirstStartIsAgreedThroughItsBridge() {
        // A first start, with no stored state, so the notice must be acknowledged before the
        // agreement page appears.
        AppHost host = AppHost.start();
        host.launch();
        assertTrue(host.until(() -> host.tap("我知道了")));
        host.until(() -> last(host) instanceof PrivacyAgreementActivity);
        PrivacyAgreementActivity page = (PrivacyAgreementActivity) last(host);
        page.onExtraBridge("agreePro", "agree", false, "", "", new JSONObject());
        // Agreeing is stored as a flag in this preference file and then sends the app on to the
        // main screen.
        assertTrue(host.app.getSharedPreferences("zgxt_sp_common_config", 0).getBoolean("is_agree_privacy_agreement", false));
        assertEquals("com.alvobex.live.main.presentation.view.activity.MainActivity", routed(host).getComponent().getClassName());
    }

    @Test
    public void editStudentInfoPageSavesThroughItsBridgeAndMineReloads() throws Exception {
        AppHost host = Passport.signedIn();
        // The avatar block is the entry to the student edit page, so it is clicked by its id.
        main(host).findViewById(zwwl.business.mine.R.id.my_avatar_layout).performClick();
        host.until(() -> last(host) instanceof EditStudentInfoActivity);
        EditStudentInfoActivity edit = (EditStudentInfoActivity) last(host);
        assertTrue(edit.getIntent().getStringExtra("url").contains("editStudentInfo"));
        JSONObject tips = new JSONObject();
        tips.put("tips", "保存成功");
        // The nativeTips bridge call shows its tips value as a toast.
        edit.onExtraBridge("edit_student_info", "nativeTips", false, "", "", tips);
        host.until(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Counts the user-info requests before the save, so a larger count afterwards proves the
        // Mine tab reloaded the profile.
        long fetched = host.backend.log().stream().filter(l -> l.contains("userinfo")).count();
        edit.onExtraBridge("edit_student_info", "saveStudentInfo", false, "", "", new JSONObject());
        host.until(() -> host.backend.log().stream().filter(l -> l.contains("userinfo")).count() > fetched);
        assertTrue(host.backend.log().stream().filter(l -> l.contains("userinfo")).count() > fetched);

        // the page's photo choice: the camera permission, the picker, the upload, the URL to its callback
        android.webkit.WebView page = Pages.webView(edit);
        // Sends the page's selectPictures call with callback id c1, and the finished upload must
        // answer with that id.
        Pages.prompt(page, Pages.call("edit_student_info", "selectPictures", "{}", "c1"));
        // The camera permission notice has to be acknowledged before the picker opens.
        assertTrue(host.until(() -> host.tap("我知道了")));
        host.until(() -> last(host) instanceof component.imageselect.matisse.ui.MatisseActivity);
        Activity picker = last(host);
        assertTrue(AppHost.describe(picker), picker instanceof component.imageselect.matisse.ui.MatisseActivity);
        // Makes a 300 by 300 picture file for the picker to return as the chosen photo.
        android.net.Uri photo = android.net.Uri.fromFile(ImageUploadTest.picture(picker, "me.jpg", 300, 300));
        ImageUploadTest.choose(picker, new Intent().setData(photo));
        host.until(() -> picker.isFinishing() && String.valueOf(Pages.lastScript(page)).startsWith("javascript:pageCallback('c1'"));
        String script = Pages.lastScript(page);
        // The callback must pass c1 and an upload URL on the local server, with any port and any
        // numbered file name.
        assertTrue(script, script.matches("javascript:pageCallback\\('c1','http://127\\.0\\.0\\.1:\\d+/upload/files/img\\d+\\.jpg'\\);"));
    }

    /** Taps as a person would, a second after the last tap (the app drops faster taps), once the text shows. */
    static boolean tap(AppHost host, String text) throws InterruptedException {
        // Sleeps on the wall clock, not the app's clock, before tapping.
        Thread.sleep(1100);
        return host.until(() -> host.tap(text));
    }

    @Test
    public void messageCenterAndFeedbackScreensStart() {
        AppHost host = AppHost.start();
        // Each screen is opened straight from an intent, and it must not finish right away even
        // without the usual route there.
        for (Class<? extends Activity> screen : java.util.Arrays.asList(
                zwwl.business.message.messagecenter.presentation.view.activity.MessageCenterActivity.class,
                zwwl.business.mine.presentation.view.activity.FeedBackActivity.class)) {
            Activity shown = host.open(new Intent(host.app, screen));
            assertFalse(AppHost.describe(shown), shown.isFinishing());
        }
    }
}
