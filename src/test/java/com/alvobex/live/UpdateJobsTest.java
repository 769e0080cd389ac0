/*
 * Drives the app from the Mine tab's settings to the About screen and checks both update paths end
 * to end under Robolectric. Both tests use openAbout to reach About and tap the check-for-update
 * label. The forced test first rewrites the cached config text from config(), which reads the
 * served JSON resource and fills in the backend's base URL. The forced path then downloads the
 * APK, compares its MD5 with the config's md5 field and inspects the install intent. The optional
 * path follows the download through notification 1001 and expects its screen to finish.
 */
package com.alvobex.live;

import static com.alvobex.live.MineJobsTest.tap;
import static com.alvobex.live.MyCoursesJobsTest.last;
import static com.alvobex.live.MyCoursesJobsTest.routed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import stub.backend.BackendServer;
import uniform.custom.utils.StorageUtils;
import zwwl.business.update.force.data.model.XPageUpdateEntity;
import zwwl.business.update.force.presentation.view.activity.ForceUpdateActivity;

/** App update (C8) from About: the forced download with its install dialog, and the background download. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class UpdateJobsTest {

    /**
     * Key under which the update config is cached in the "xpage_config" preferences. With a .json
     * suffix it is also the resource name that config() reads, so both uses must agree.
     */
    static final String KEY = "dszbk_android_doushen_update_config";


    @Test
    public void forcedUpdateDownloadsTheApkChecksItsMd5AndOffersTheInstall() throws Exception {
        AppHost host = openAbout();
        // the remote config now forces this version
        String forced = config().replace("\"is_force\": 0", "\"is_force\": 1");
        // The replace only matches "\"is_force\": 0" with exactly one space after the colon; if
        // the resource's spacing differs, the config stays optional. The text is stored before the
        // tap, so the check that the tap starts can see the forced flag.
        component.toolkit.utils.SPUtils.getInstance("xpage_config").put(KEY, forced);
        assertTrue(tap(host, "检查更新"));
        host.until(() -> last(host) instanceof ForceUpdateActivity);
        Activity update = last(host);
        assertTrue(AppHost.describe(update), update instanceof ForceUpdateActivity);
        String dialog = AppHost.describe(update);
        // A forced dialog must show the new version and must not offer the "以后再说" button. The
        // optional test waits for that same label instead.
        assertTrue(dialog, dialog.contains("发现新版本") && dialog.contains("v1.1.0") && !dialog.contains("以后再说"));
        assertTrue(host.tap("立即更新"));
        host.until(() -> AppHost.describe(update).contains("立即安装"));
        // The backend's request log shows that the APK was fetched from the server under
        // fe/update/.
        assertTrue(host.backend.log().stream().anyMatch(l -> l.contains("fe/update/zwwl.apk")));
        File apk = new File(StorageUtils.getDownloadDir(host.app), "zwwl.apk");
        // The expected MD5 is parsed from the same forced text that was cached, so the file is
        // checked against the config the app was given.
        assertEquals(JSON.parseObject(forced, XPageUpdateEntity.class).md5, StorageUtils.getFileMd5(apk));
        assertTrue(AppHost.describe(update), host.tap("立即安装"));
        Intent install = routed(host);
        // The install intent must view the downloaded file as a package archive through the update
        // module's file provider authority.
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("zwwl.business.update.fileprovider", install.getData().getAuthority());
        // forced: no way out of the screen
        assertFalse(update.isFinishing());
    }

    @Test
    public void optionalUpdateDownloadsInTheBackgroundWithNotifications() throws Exception {
        AppHost host = openAbout();
        assertTrue(tap(host, "检查更新"));
        host.until(() -> AppHost.describe(last(host)).contains("以后再说"));
        Activity update = last(host);
        assertTrue(AppHost.describe(update).contains("以后再说"));
        assertTrue(host.tap("立即更新"));
        NotificationManager notifications = (NotificationManager) host.app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // Both parts of the condition are needed. getNotification(1001) is null until something is
        // posted under that id, and String.valueOf turns a null title into "null" instead of
        // throwing.
        host.until(() -> Shadows.shadowOf(notifications).getNotification(1001) != null
                && "安装包校验失败".equals(String.valueOf(Shadows.shadowOf(Shadows.shadowOf(notifications).getNotification(1001)).getContentTitle())));
        // Unlike the forced screen, the optional update screen is expected to be finishing once
        // the download has run.
        assertTrue(update.isFinishing());
        assertTrue(host.backend.log().stream().anyMatch(l -> l.contains("fe/update/zwwl.apk")));
        android.app.Notification last = Shadows.shadowOf(notifications).getNotification(1001);
        // the stand-in's APK is not signed with the app's key: the download ends as a bad package
        assertEquals("安装包校验失败", Shadows.shadowOf(last).getContentTitle().toString());
    }

    /**
     * Launches the app, then taps "我的", "设置" and "关于我们", and waits for AboutActivity. Only the
     * About tap is asserted, with the current screen's description as the failure message.
     */
    static AppHost openAbout() throws Exception {
        AppHost host = AppHost.laterLaunch();
        tap(host, "我的");
        tap(host, "设置");
        assertTrue(AppHost.describe(last(host)), tap(host, "关于我们"));
        host.until(() -> last(host) instanceof zwwl.business.mine.presentation.view.activity.AboutActivity);
        return host;
    }

    /** The update config the stand-in serves. */
    static String config() throws java.io.IOException {
        // Loads the resource through BackendServer's class loader and replaces each ${host} with
        // the running server's base URL, so the config's URLs point at the server whose log the
        // tests read. A missing resource makes getResourceAsStream return null, and this line then
        // throws.
        return new String(BackendServer.class.getClassLoader().getResourceAsStream("stubdata/xpage/" + KEY + ".json")
                .readAllBytes(), StandardCharsets.UTF_8).replace("${host}", BackendServer.get().baseUrl());
    }
}
