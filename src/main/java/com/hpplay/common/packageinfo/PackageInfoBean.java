/*
 * Holds the package name, version name, display label and install and update times of one
 * installed Android package. The values are either copied from a PackageInfo or assigned directly.
 * toJson writes them to a JSONObject under the keys below, and equals and hashCode both use all
 * five fields.
 */
package com.hpplay.common.packageinfo;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.hpplay.common.utils.LeLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * describe the package info of an installed application
 *
 */
public class PackageInfoBean {
    private static final String KEY_PACKAGE_NAME = "packageName";
    private static final String KEY_VERSION = "version";
    private static final String KEY_APP_NAME = "appName";

    private static final String KEY_FIRST_INSTALL_TIME = "firstInstallTime";
    private static final String KEY_UPDATE_TIME = "updateTime";

    private static final String TAG = "PackageInfoBean";
    // package name
    public String packageName;

    // version name
    public String version;

    // app name
    public String appName;

    //app first installation time
    public long firstInstallTime;
    // app last update time
    public long updateTime;

    public PackageInfoBean() {
    }

    public PackageInfoBean(PackageManager packageManager, PackageInfo info) {
        packageName = info.packageName;
        version = info.versionName;
        // The label is resolved through the PackageManager, so info.applicationInfo must be
        // non-null or this line throws.
        appName = info.applicationInfo.loadLabel(packageManager).toString();
        firstInstallTime = info.firstInstallTime;
        updateTime = info.lastUpdateTime;
    }

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        // A JSONException is only logged, and whatever has been put so far is still returned, so
        // callers never see the exception; a null string field leaves its key out of the object.
        try {
            jsonObject.put(KEY_PACKAGE_NAME, packageName);
            jsonObject.put(KEY_VERSION, version);
            jsonObject.put(KEY_APP_NAME, appName);
            jsonObject.put(KEY_FIRST_INSTALL_TIME, firstInstallTime);
            jsonObject.put(KEY_UPDATE_TIME, updateTime);
        } catch (JSONException e) {
            LeLog.w(TAG, e);
        }
        return jsonObject;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PackageInfoBean that = (PackageInfoBean) o;

        // The primitive times are compared first; the string checks after them treat two nulls as
        // equal.
        if (firstInstallTime != that.firstInstallTime) return false;
        if (updateTime != that.updateTime) return false;
        if (packageName != null ? !packageName.equals(that.packageName) : that.packageName != null)
            return false;
        if (version != null ? !version.equals(that.version) : that.version != null) return false;
        return appName != null ? appName.equals(that.appName) : that.appName == null;

    }

    @Override
    public int hashCode() {
        int result = packageName != null ? packageName.hashCode() : 0;
        result = 31 * result + (version != null ? version.hashCode() : 0);
        result = 31 * result + (appName != null ? appName.hashCode() : 0);
        // Folds the 64-bit long into 32 bits by XORing its high half onto its low half, e.g.
        // 2^32+5 becomes (2^32+5) ^ 1 = 2^32+4, which the cast cuts to 4.
        result = 31 * result + (int) (firstInstallTime ^ (firstInstallTime >>> 32));
        result = 31 * result + (int) (updateTime ^ (updateTime >>> 32));
        return result;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes, and a null field prints as 'null'.
        return "PackageInfoBean{" +
                "packageName='" + packageName + '\'' +
                ", version='" + version + '\'' +
                ", appName='" + appName + '\'' +
                ", firstInstallTime=" + firstInstallTime +
                ", updateTime=" + updateTime +
                '}';
    }
}
