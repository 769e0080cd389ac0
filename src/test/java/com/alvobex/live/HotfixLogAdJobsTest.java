/*
 * Runs the hot-fix, log-report and background-ad jobs through the whole app, on a Robolectric host
 * backed by a stub server. The two hot-fix tests reach the patch download in two ways: a later
 * launch holding the hot-fix config, and the password-guarded test page under About. Both wait on
 * patchService until the app asks the patch service to start, and the first then runs that service
 * and the result service by hand to read the refusal. The log test seeds files on external storage
 * and inspects the uploaded zip, and the ad test times trips to the background against the
 * launch-ad config.
 */
package com.alvobex.live;

import static com.alvobex.live.MineJobsTest.tap;
import static com.alvobex.live.MyCoursesJobsTest.last;
import static com.alvobex.live.MyCoursesJobsTest.main;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import stub.backend.LogHotfixApi;

/** H1 hot-fix from the config and from the test page, H2 the log report from Mine, H4 the background ad. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class HotfixLogAdJobsTest {


    /** A later launch, signed out, whose earlier run downloaded the base config and this one. */
    static AppHost launchWithConfigs(String key) {
        // AppHost.BASE_CONFIG goes with every key, so each of these launches starts from the same
        // base plus the one config under test.
        return AppHost.startLater(AppHost.BASE_CONFIG, key).launchToMain();
    }

    /** The start of Tinker's patch service the app asked for, or null. */
    static Intent patchService(android.app.Application app) {
        // Drains the started-service queue in order. Services started ahead of the patch service
        // are consumed and lost to later readers, and a second call only sees services started
        // since the first.
        for (Intent i = Shadows.shadowOf(app).getNextStartedService(); i != null; i = Shadows.shadowOf(app).getNextStartedService()) {
            // The match is on the class name string; a started intent with no component would
            // throw here on getComponent().
            if (i.getComponent().getClassName().equals("com.tencent.tinker.lib.service.TinkerPatchService")) {
                return i;
            }
        }
        // Null means the queue ran dry without the patch service; the jobs tests poll this through
        // until, while the rules test reads it once.
        return null;
    }

    @Test
    public void hotfixConfigDownloadsThePatchAndTinkerTakesIt() throws Exception {
        AppHost host = launchWithConfigs("dszbk_android_hotfix");
        // A one-slot array lets the lambda keep the intent it found, since a captured local must
        // be effectively final, and the poll drains the queue, so the intent could not be read
        // again.
        Intent[] started = new Intent[1];
        host.until(() -> (started[0] = patchService(host.app)) != null);
        // The stub's request log is the failure message, so a missing download shows every request
        // the app did make.
        assertTrue(host.backend.log().toString(), host.backend.log().stream().anyMatch(l -> l.startsWith("GET /hotfix/patch.apk")));
        File patch = new File(host.app.getCacheDir(), "tpatch/tpatch.apk");
        // The cached tpatch file must hash to the same md5 that the test page enters below, which
        // ties the bytes on disk to the served patch.
        assertEquals("29477896b21da991831a4b0ecbdd9904", com.component.upload.FileHelper.INSTANCE.hash(patch));
        // the patch passed the md5 check: Tinker's patch service is asked to merge it
        Intent service = started[0];
        assertNotNull(service);
        // getPatchPathExtra reads back the path the service was started with, and it must be the
        // cached file just hashed.
        assertEquals(patch.getAbsolutePath(), com.tencent.tinker.lib.service.TinkerPatchService.getPatchPathExtra(service));
        // Tinker merges it in its service and hands the result to the app's result service
        Robolectric.buildService(com.tencent.tinker.lib.service.TinkerPatchService.class, service).create().get().onStartCommand(service, 0, 1);
        Intent[] results = new Intent[1];
        // The next started service after the patch service must be the app's result service; the
        // same one-slot array holds it.
        host.until(() -> (results[0] = Shadows.shadowOf(host.app).getNextStartedService()) != null);
        Intent result = results[0];
        assertNotNull(result);
        assertEquals(zwwl.business.hotfix.tinker.CustomResultService.class.getName(), result.getComponent().getClassName());
        // The result service is run by hand as well, and the one-second run lets any work it posts
        // finish before the outcome is read.
        Robolectric.buildService(zwwl.business.hotfix.tinker.CustomResultService.class, result).create().get().onStartCommand(result, 0, 1);
        host.run(Duration.ofSeconds(1));
        // the placeholder patch carries no signature of the app's key (and the host has none): Tinker refuses it
        com.tencent.tinker.lib.service.PatchResult outcome = (com.tencent.tinker.lib.service.PatchResult) result.getSerializableExtra("result_extra");
        // The outcome comes from the result intent's result_extra; it must be a failure that still
        // names the cached patch as the raw file.
        assertFalse(outcome.isSuccess);
        assertEquals(patch.getAbsolutePath(), outcome.rawPatchFilePath);
        // A refused patch must show no toast at all.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void hotfixTestPageFromAboutDownloadsAndLoadsThePatch() throws Exception {
        AppHost host = AppHost.laterLaunch();
        // The route to About goes through the Mine tab, then Settings, then About us.
        tap(host, "我的");
        tap(host, "设置");
        tap(host, "关于我们");
        host.until(() -> last(host) instanceof zwwl.business.mine.presentation.view.activity.AboutActivity);
        Activity about = last(host);
        // Four clicks on the version text open the password dialog.
        for (int i = 0; i < 4; i++) {
            about.findViewById(zwwl.business.mine.R.id.tv_version).performClick();
        }
        // The dialog is taken as the newest open one, and the same object is reused further down
        // for share.
        Dialog password = AppHost.openDialogs().get(AppHost.openDialogs().size() - 1);
        ((android.widget.EditText) password.findViewById(zwwl.business.mine.R.id.log_input)).setText("hotfix");
        password.findViewById(zwwl.business.mine.R.id.log_determine).performClick();
        // The test page is looked for anywhere in host.screens, not only on top; if it is missing,
        // the message describes the top screen.
        host.until(() -> host.screens.stream().anyMatch(a -> a instanceof zwwl.business.hotfix.tinker.test.TestActivity));
        Activity test = host.screens.stream().filter(a -> a instanceof zwwl.business.hotfix.tinker.test.TestActivity)
                .findFirst().orElseThrow(() -> new AssertionError(AppHost.describe(last(host))));
        // enter fills the fields labelled by these texts: the patch md5 and the stub's patch URL.
        host.enter("补丁MD5", "29477896b21da991831a4b0ecbdd9904");
        host.enter("补丁下载地址", host.backend.baseUrl() + "hotfix/patch.apk");
        // btn starts the download; as on the config path, it must end with a request for the patch
        // service.
        test.findViewById(business.hotfix.R.id.btn).performClick();
        Intent[] started = new Intent[1];
        host.until(() -> (started[0] = patchService(host.app)) != null);
        assertTrue(host.backend.log().stream().anyMatch(l -> l.startsWith("GET /hotfix/patch.apk")));
        assertNotNull(started[0]);
        // loadPatch is clicked and given a second to run; nothing is asserted after it, so it only
        // has to run without throwing.
        test.findViewById(business.hotfix.R.id.loadPatch).performClick();
        host.run(Duration.ofSeconds(1));

        // the same dialog's "share" opens the share test page, which asks for a signed-in user
        ((android.widget.EditText) password.findViewById(zwwl.business.mine.R.id.log_input)).setText("share");
        // The same dialog takes a second password; share opens the share test page through the
        // same determine button.
        password.findViewById(zwwl.business.mine.R.id.log_determine).performClick();
        host.until(() -> host.screens.stream().anyMatch(a -> a instanceof business.video.test.ShareHoumenActivity));
        Activity share = host.screens.stream().filter(a -> a instanceof business.video.test.ShareHoumenActivity)
                .findFirst().orElseThrow(() -> new AssertionError(AppHost.describe(last(host))));
        // With nobody signed in, the share button must show a sign-in toast instead of sharing.
        share.findViewById(business.video.R.id.bt_share).performClick();
        host.until(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logReportFromMineZipsTheLogFilesAndUploadsThem() throws Exception {
        AppHost host = AppHost.laterLaunch();
        // log files an earlier run left in the app's files folder, and a picture that is no log
        File files = new File(android.os.Environment.getExternalStorageDirectory(), "Android/data/com.alvobex.live/files");
        // The files sit under external storage's Android/data folder for the app's package, which
        // is where the log report is expected to look.
        new File(files, "xlog").mkdirs();
        // One log at the top level and one inside xlog check that subfolders are read; the JPEG
        // checks that files are chosen by name.
        Files.write(new File(files, "agorasdk.log").toPath(), "agora joined".getBytes());
        Files.write(new File(files, "xlog/dsjy_log_20200101.xlog").toPath(), "yesterday".getBytes());
        Files.write(new File(files, "cover.jpg").toPath(), new byte[]{1, 2, 3});
        // Later reads of uploads go by index from this count, so any entries already in the list
        // are skipped.
        int before = LogHotfixApi.uploads().size();
        tap(host, "我的");
        tap(host, "日志上报");
        tap(host, "上传");
        host.until(() -> AppHost.openDialogs().stream().anyMatch(d -> d.findViewById(uniform.custom.R.id.dialog_permission_tv_sure) != null));
        for (Dialog dialog : AppHost.openDialogs()) {
            View sure = dialog.findViewById(uniform.custom.R.id.dialog_permission_tv_sure);
            if (sure != null) {
                // Clicking every dialog that has a sure button, not just the first, covers the
                // notice even when other dialogs are open.
                sure.performClick();   // the storage permission is explained, then granted
            }
        }
        host.until(() -> "上报成功".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one new upload is expected from this tap.
        assertEquals(before + 1, LogHotfixApi.uploads().size());
        assertEquals("上报成功", ShadowToast.getTextOfLatestToast());
        List<String> names = new ArrayList<>();
        // The uploaded body is read as a zip, and each entry name is collected; the xlog must
        // appear under its bare name, without its folder.
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(LogHotfixApi.uploads().get(before)))) {
            for (ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) {
                names.add(e.getName());
            }
        }
        assertTrue(names.toString(), names.contains("agorasdk.log") && names.contains("dsjy_log_20200101.xlog"));
        // and today's xlog, which the app opened at its start
        assertEquals(names.toString(), 2, names.stream().filter(n -> n.startsWith("dsjy_log_")).count());
        // Neither the picture nor logzip.zip may be inside, so the zip does not pack itself into
        // the report.
        assertFalse(names.toString(), names.contains("cover.jpg") || names.contains("logzip.zip"));
        // the zip is removed once sent
        assertFalse(new File(files, "logzip.zip").exists());
        // H3: the stats SDK's device id goes with the app's requests as cuid
        String cuid = com.baidu.android.common.util.CommonParam.getCUID(host.app);
        // The device id must be followed by a comma in some logged request, so a longer id that
        // merely starts with it would not match.
        assertTrue(cuid, host.backend.log().stream().anyMatch(l -> l.contains("cuid=" + cuid + ",")));
    }

    @Test
    public void backgroundPastTheConfiguredSecondsShowsTheHotAdThenReturns() throws Exception {
        AppHost host = launchWithConfigs("dszbk_android_doushen_launchad_config_new");
        Activity main = main(host);
        // back within the launch-ad config's 30 seconds: no ad
        host.toBackground();
        // Ten seconds is under the config's 30, so coming back must start nothing.
        host.run(Duration.ofSeconds(10));
        host.toForeground();
        // followNext gives the next started activity, or null when there is none.
        assertEquals(null, host.followNext());
        // away longer
        host.toBackground();
        host.run(Duration.ofSeconds(31));
        host.toForeground();
        // 31 seconds is past the config's 30, so coming back must start the splash ad.
        Activity ad = host.followNext();
        assertNotNull(ad);
        assertTrue(AppHost.describe(ad), ad instanceof component.ad.presentation.view.activity.SplashAdActivity);
        // ad_hot_start marks a return from the background rather than a cold start; it defaults to
        // false, so a missing extra fails.
        assertTrue(ad.getIntent().getBooleanExtra("ad_hot_start", false));
        // The ad closes itself, main stays alive, and nothing is started after it, so the person
        // lands back on the same main screen.
        host.until(ad::isFinishing);
        assertTrue(AppHost.describe(ad), ad.isFinishing());
        assertFalse(main.isFinishing());
        assertEquals(null, host.followNext());
    }
}
