/*
 * Checks ForceUpdateManager's decisions directly, driving the UI only for the retry at the end.
 * Each case parses the served config with config(change), alters a few fields, and passes it to
 * checkUpdate through check(), which records the two booleans the callback reports. In the
 * download test, each download() follows a check() with the config that download is meant to use.
 * The outcome is read back through a DownloadListener as {"complete", path} or {"error", message}.
 */
package com.alvobex.live;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Build;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.util.function.Consumer;

import uniform.custom.utils.StorageUtils;
import zwwl.business.update.force.data.model.XPageUpdateEntity;
import zwwl.business.update.force.presentation.manager.ForceUpdateManager;
import zwwl.business.update.force.presentation.view.activity.ForceUpdateActivity;
import zwwl.business.update.force.presentation.view.callback.DownloadListener;

/** The rules of the update (C8): who gets it, version order, the download's checks and the retry. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class UpdateRulesTest {


    private static XPageUpdateEntity config(Consumer<XPageUpdateEntity> change) throws Exception {
        // Parses a fresh entity on every call, so a field changed by one case never carries into
        // the next.
        XPageUpdateEntity entity = JSON.parseObject(UpdateJobsTest.config(), XPageUpdateEntity.class);
        change.accept(entity);
        return entity;
    }

    /** {should update, is forced} for the app (1.0.0, code 1, channel online). */
    private static boolean[] check(XPageUpdateEntity entity) {
        // A two-element array lets the lambda hand its values out. Both stay false if the callback
        // has not run by the time checkUpdate returns, and that is what the asserts would then
        // see.
        boolean[] answer = new boolean[2];
        ForceUpdateManager.getInstance().checkUpdate(entity, (update, forced) -> {
            answer[0] = update;
            answer[1] = forced;
        });
        return answer;
    }

    @Test
    public void eligibilityAndForceFollowTheConfig() throws Exception {
        AppHost.start();
        // The unchanged config gives an update that is not forced.
        assertArrayEquals(new boolean[] {true, false}, check(config(e -> { })));
        assertArrayEquals(new boolean[] {true, true}, check(config(e -> e.isForce = 1)));
        // at or below force_update_versioncode the update is forced
        assertArrayEquals(new boolean[] {true, true}, check(config(e -> e.forceUpdateVersioncode = 1)));
        assertFalse(check(config(e -> e.isEnable = 0))[0]);
        // A version equal to the app's own 1.0.0 is not newer, so no update is offered.
        assertFalse(check(config(e -> e.version = "1.0.0"))[0]);
        // A channel list without the app's channel, a manufacturer blacklist that holds
        // Build.MANUFACTURER, and a model whitelist without the current model each turn the update
        // off.
        assertFalse(check(config(e -> e.channelId = "huawei,xiaomi"))[0]);
        assertFalse(check(config(e -> e.phoneManufacturerBlack = "vivo," + Build.MANUFACTURER))[0]);
        assertFalse(check(config(e -> e.phoneModelWhite = "other-model"))[0]);
        // An SDK whitelist that includes Build.VERSION.SDK_INT keeps the update on.
        assertTrue(check(config(e -> e.phoneSdkIntWhite = "34," + Build.VERSION.SDK_INT))[0]);
    }

    @Test
    public void versionsCompareByTheirNumberedParts() {
        // isNewerVersion is true when the second argument is newer than the first. Parts compare
        // as numbers, not text: for 1.10 against 1.9, 10 is compared with 9, so 1.9 is not newer.
        // A longer version wins only through an extra part that adds something: 1.0.1 is newer
        // than 1.0, but 1.0 is not newer than 1.0.0.
        assertTrue(ForceUpdateManager.isNewerVersion("1.9.9", "2.0"));
        assertFalse(ForceUpdateManager.isNewerVersion("2.0", "1.9.9"));
        assertFalse(ForceUpdateManager.isNewerVersion("1.10", "1.9"));
        assertTrue(ForceUpdateManager.isNewerVersion("1.0", "1.0.1"));
        assertFalse(ForceUpdateManager.isNewerVersion("1.0.0", "1.0"));
    }

    @Test
    public void downloadChecksTheApkAndOffersARetryWhenTheCheckFails() throws Exception {
        AppHost host = AppHost.start();
        XPageUpdateEntity forced = config(e -> e.isForce = 1);
        check(forced);
        String[] result = download(host);
        // The first download uses the served config marked forced. It must complete with a file
        // whose MD5 equals the config's md5.
        assertEquals("complete", result[0]);
        assertEquals(forced.md5, StorageUtils.getFileMd5(new File(result[1])));

        check(config(e -> {
            e.isForce = 1;
            // With app_url renamed to missing.apk, the server has no file to serve, and the
            // download is expected to report "下载失败" through onError.
            e.app_url = e.app_url.replace("zwwl.apk", "missing.apk");
        }));
        assertEquals("下载失败", download(host)[1]);

        // a signature check that must pass (the stand-in's APK is not signed with the app's key)
        check(config(e -> {
            e.isForce = 1;
            e.isNeedCheckSignature = 1;
        }));
        assertEquals("apk校验失败", download(host)[1]);
        // Counts the update downloads so far. The retry below must add exactly two requests: one
        // from the "立即更新" tap and one from "重试".
        long before = host.backend.log().stream().filter(l -> l.contains("fe/update/")).count();
        // The update screen is opened straight from an intent. The last config handed to check()
        // is the one that requires the signature check.
        host.open(new Intent(host.app, ForceUpdateActivity.class));
        assertTrue(host.tap("立即更新"));
        host.until(() -> AppHost.describe(MyCoursesJobsTest.last(host)).contains("重试"));
        assertTrue(AppHost.describe(MyCoursesJobsTest.last(host)), host.tap("重试"));
        // The wait needs both the request count and the retry label. The label alone could still
        // be on screen from the first failure before the second download has ended.
        host.until(() -> host.backend.log().stream().filter(l -> l.contains("fe/update/")).count() == before + 2
                && AppHost.describe(MyCoursesJobsTest.last(host)).contains("重试"));
        assertEquals(before + 2, host.backend.log().stream().filter(l -> l.contains("fe/update/")).count());
        assertTrue(AppHost.describe(MyCoursesJobsTest.last(host)).contains("apk校验失败，是否重新下载"));
    }

    /** Runs the forced download; {"complete", path} or {"error", message}. */
    private static String[] download(AppHost host) {
        // An array of arrays lets the anonymous listener store its outcome. The wait below ends on
        // the first onComplete or onError.
        String[][] result = new String[1][];
        // Robolectric sets up a bare Activity to give startDownload a screen, without opening the
        // update UI.
        android.app.Activity screen = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ForceUpdateManager.getInstance().startDownload(screen, new DownloadListener() {
            @Override
            public void onProgress(long progress, long total) {
            }

            @Override
            public void onComplete(String path, File file) {
                result[0] = new String[] {"complete", path};
            }

            @Override
            public void onError(int errCode, String errMsg) {
                result[0] = new String[] {"error", errMsg};
            }
        });
        host.until(() -> result[0] != null);
        return result[0];
    }
}
