/*
 * Sends update outcomes to analytics as string maps through Analytics.onEventDetailed, with a
 * count of 1. A failure event carries the download URL, local file path and size, device ROM,
 * target version and error message, and a success event carries the expected MD5.
 */
package zwwl.business.update.apk;

import android.text.TextUtils;

import component.mtj.Analytics;
import component.toolkit.utils.App;

import java.io.File;
import java.util.HashMap;

import uniform.custom.utils.RomUtils;

import zwwl.business.update.force.data.model.XPageUpdateEntity;

/**
 * 更新信息上报工具
 */
public class UpdateReporter {

    /**
     * 上报出错信息
     *
     * @param file
     * @param errorMsg
     * @param updateEntity
     */
    public static void reportFailure(File file, String errorMsg, XPageUpdateEntity updateEntity) {
        HashMap<String, String> params = new HashMap<>();
        try {
            // Nothing is reported when file is null.
            if (file != null) {
                params.put("fail_upodate_way", "");
                if (updateEntity != null && updateEntity.app_url != null) {
                    params.put("fail_download_url", updateEntity.app_url);
                }
                params.put("fail_file_path", file.getAbsolutePath());
                // File.length() gives 0 when the file does not exist, so a missing download is
                // reported with a size of 0.
                params.put("fail_file_size", file.length() + "");
                params.put("fail_device_rom", RomUtils.getRom());
                if (updateEntity != null && updateEntity.version != null) {
                    params.put("fail_version", updateEntity.version);
                }
                // A null or empty message is left out of the map.
                if (!TextUtils.isEmpty(errorMsg)) {
                    params.put("net_util", errorMsg);
                }
                Analytics.onEventDetailed(App.getInstance().app, "", "", 1, params);
            }
        } catch (Exception e) {
            // If collecting the details throws, whatever was already put in the map is still sent,
            // with the error message added.
            params.put("net_util", errorMsg);
            Analytics.onEventDetailed(App.getInstance().app, "", "", 1, params);
        }
    }


    /**
     * 更新APP成功
     *
     * @param md5
     */
    public static void reportSuccess(String md5) {
        HashMap<String, String> params = new HashMap<>();
        try {
            params.put("success_md5", md5);
            Analytics.onEventDetailed(App.getInstance().app, "", "", 1, params);
        } catch (Exception e) {
            // If sending the success event throws, it is sent once more with the exception message
            // added.
            params.put("upload_err", e.getMessage());
            Analytics.onEventDetailed(App.getInstance().app, "", "", 1, params);
        }
    }

}
