/*
 * Checks the rules behind the hot-fix, log-report and background-ad jobs by calling the app's
 * classes directly instead of walking the UI. checkNeedHotfix is fed config lists built by fix and
 * checked against this build's version. TinkerManager.loadPatch must start the patch service only
 * for the matching md5. LogUploader is pointed at a package with no logs and asked which names
 * count as logs, and AdManager's background check is timed with the idle clock.
 */
package com.alvobex.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import business.hotfix.HotfixManager;
import com.component.upload.LogUploadView;
import com.component.upload.LogUploader;
import component.ad.manager.AdManager;
import stub.backend.BackendServer;
import uniform.custom.stack.ActivityStack;
import zwwl.business.hotfix.tinker.TinkerManager;

/** The rules under H1, H2 and H4: hot-fix eligibility and the patch md5, which files the log report takes, the background-ad timing. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class HotfixLogAdRulesTest {

    /**
     * Builds a one-entry JSON list of hot-fix configs. fix_url is fixed, and every other field is
     * pasted in from the arguments unescaped, so a value must not contain a quote.
     */
    private static String fix(String action, String version, String mode, String white, String black, String md5) {
        return "[{\"fix_action\":\"" + action + "\",\"fix_ver\":\"" + version + "\",\"fix_url\":\"http://localhost/p.apk\",\"fix_pass_mode\":\""
                + mode + "\",\"fix_white\":\"" + white + "\",\"fix_black\":\"" + black + "\",\"patch_md5\":\"" + md5 + "\"}]";
    }

    @Test
    public void hotfixAppliesOnlyToItsVersionAndTheChannelsItsListsLetThrough() {
        AppHost.start();
        // this build: version 1.0.0, channel "online"
        assertTrue(HotfixManager.checkNeedHotfix(fix("clean", "1.0.0", "white", "huawei,online", "", "abc"), "1.0.0"));
        // In white mode the channel must be in the comma list, "huawei,online" holding online, and
        // the version must also match 1.0.0, so 1.0.1 is refused even with online listed.
        assertFalse(HotfixManager.checkNeedHotfix(fix("clean", "1.0.1", "white", "online", "", "abc"), "1.0.0"));
        assertFalse(HotfixManager.checkNeedHotfix(fix("clean", "1.0.0", "white", "huawei,xiaomi", "", "abc"), "1.0.0"));
        // Black mode inverts the list: online is not in "huawei", so the patch applies, and adding
        // online blocks it.
        assertTrue(HotfixManager.checkNeedHotfix(fix("clean", "1.0.0", "black", "", "huawei", "abc"), "1.0.0"));
        assertFalse(HotfixManager.checkNeedHotfix(fix("clean", "1.0.0", "black", "", "huawei,online", "abc"), "1.0.0"));
        // An empty pass mode matches neither list, so even a listed channel is refused.
        assertFalse(HotfixManager.checkNeedHotfix(fix("clean", "1.0.0", "", "online", "", "abc"), "1.0.0"));
        // a patch needs its md5 and an action the app knows
        assertFalse(HotfixManager.checkNeedHotfix(fix("clean", "1.0.0", "white", "online", "", ""), "1.0.0"));
        // keep is an action the app does not know, so the check refuses it even though every other
        // field matches.
        assertFalse(HotfixManager.checkNeedHotfix(fix("keep", "1.0.0", "white", "online", "", "abc"), "1.0.0"));
        // no config yet
        assertFalse(HotfixManager.checkNeedHotfix(null, "1.0.0"));
    }

    @Test
    public void hotfixFindsItsPatchPastAnEntryWithoutAVersion() {
        AppHost.start();
        // an entry without fix_ver ahead of the one for this build
        String list = fix("clean", "1.0.0", "white", "online", "", "abc")
                .replace("[", "[{\"fix_action\":\"clean\",\"fix_url\":\"http://localhost/q.apk\",\"patch_md5\":\"def\"},");
        // The replace puts a versionless entry at the head of the list, so checkNeedHotfix must
        // skip it and go on to the second entry.
        assertTrue(HotfixManager.checkNeedHotfix(list, "1.0.0"));
    }

    @Test
    public void tinkerTakesOnlyThePatchWhoseMd5TheConfigNamed() throws Exception {
        AppHost host = AppHost.start();
        File patch = new File(host.app.getCacheDir(), "p.apk");
        // The patch bytes are loaded through the stub backend's class loader, which holds the same
        // file the stub serves.
        Files.write(patch.toPath(), BackendServer.class.getClassLoader().getResourceAsStream("stubdata/hotfix/patch.apk").readAllBytes());
        // A wrong md5 must start no service. patchService drains the queue, so the next check sees
        // only what the second call started.
        TinkerManager.loadPatch(patch.getAbsolutePath(), "0123456789abcdef0123456789abcdef");
        assertNull(HotfixLogAdJobsTest.patchService(host.app));
        TinkerManager.loadPatch(patch.getAbsolutePath(), "29477896b21da991831a4b0ecbdd9904");
        assertNotNull(HotfixLogAdJobsTest.patchService(host.app));
    }

    @Test
    public void logReportTakesLogFilesByNameAndSaysWhenThereIsNone() throws Exception {
        AppHost host = AppHost.start();
        // a package whose files folder holds only a picture
        File empty = new File(android.os.Environment.getExternalStorageDirectory(), "Android/data/com.alvobex.nologs/files");
        empty.mkdirs();
        // Overriding getPackageName points the uploader at the com.alvobex.nologs files folder,
        // which holds only a picture.
        Context noLogs = new ContextWrapper(host.app) {
            @Override
            public String getPackageName() {
                return "com.alvobex.nologs";
            }
        };
        List<String> toasts = new ArrayList<>();
        LogUploader uploader = new LogUploader(noLogs, new LogUploadView() {
            @Override
            public void showToast(String message) {
                toasts.add(message);
            }

            @Override
            public void setLoading(boolean isLoading) {
            }
        }, false);
        Files.write(new File(empty, "cover.jpg").toPath(), new byte[]{1});
        uploader.startUpload("", new java.util.HashMap<>(), new ArrayList<>());
        // Exactly one toast is expected, the one saying there are no log files, so nothing else is
        // reported and no upload is claimed.
        assertEquals(List.of("无日志文件"), toasts);
        // The accepted names end in .txt, .xlog or .log; app_log.txt.bak is refused, so the ending
        // is what counts, not a .txt inside the name.
        for (String name : new String[]{"agora-rtc.txt", "dsjy_log_20261216.xlog", "live.log", "app_log.txt"}) {
            assertTrue(name, uploader.isLogFile(name));
        }
        for (String name : new String[]{"cover.jpg", "app_log.txt.bak", "logzip.zip"}) {
            assertFalse(name, uploader.isLogFile(name));
        }
    }

    @Test
    public void backgroundAdWaitsTheConfiguredSecondsAndSkipsTheReplay() throws Exception {
        AppHost host = AppHost.start();
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        // The ad is started from the activity on top of this stack, so a plain activity pushed
        // here plays the main screen.
        ActivityStack.getInstance().push(main);
        // The launch-ad config comes from the stub's resources, with ${host} replaced by the
        // stub's base URL, and is handed to the launcher directly.
        component.ad.manager.SplashLauncher.INSTANCE.setAdContent(new String(BackendServer.class.getClassLoader()
                .getResourceAsStream("stubdata/xpage/dszbk_android_doushen_launchad_config_new.json").readAllBytes(),
                java.nio.charset.StandardCharsets.UTF_8).replace("${host}", host.backend.baseUrl()));
        // 29 of the configured 30 seconds away: nothing
        AdManager.INSTANCE.scheduleBackgroundCheck();
        // Each round ends with cancelPendingAd before the next schedule, so a round is judged only
        // on its own idle time.
        AppHost.idle(Duration.ofSeconds(29));
        AdManager.INSTANCE.cancelPendingAd();
        assertNull(Shadows.shadowOf(host.app).getNextStartedActivity());
        AdManager.INSTANCE.scheduleBackgroundCheck();
        AppHost.idle(Duration.ofSeconds(30));
        AdManager.INSTANCE.cancelPendingAd();
        // At exactly 30 seconds the ad is started from main, so reaching the configured time is
        // enough, while 29 was not.
        Intent ad = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals("component.ad.presentation.view.activity.SplashAdActivity", ad.getComponent().getClassName());
        assertTrue(ad.getBooleanExtra("ad_hot_start", false));
        // not over a replay
        Activity replay = Robolectric.buildActivity(business.video.replay.presentation.view.activity.RePlayActivity.class).get();
        ActivityStack.getInstance().push(replay);
        AdManager.INSTANCE.scheduleBackgroundCheck();
        AppHost.idle(Duration.ofSeconds(31));
        AdManager.INSTANCE.cancelPendingAd();
        // Even 31 seconds away, nothing may start from a replay on top.
        assertNull(Shadows.shadowOf(replay).getNextStartedActivity());
    }
}
