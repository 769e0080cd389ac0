/*
 * Reads the running app's own version name and version code from PackageManager and joins them
 * into one display line.
 */
package com.component.version

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager

object VersionInfo {
    /**
     * For example, version code 12 and name 1.2.0 give "VERSION_CODE: 12  VERSION_NAME: 1.2.0",
     * with two spaces between the parts.
     */
    fun describe(context: Context): String {
        return "VERSION_CODE: " + getVersionCode(context) + "  VERSION_NAME: " + getVersionName(context)
    }

    fun getVersionName(context: Context): String {
        // 获取packagemanager的实例
        val packageManager = context.packageManager
        // getPackageName()是当前应用的包名，0表示不请求额外的信息
        var packInfo: PackageInfo? = null
        try {
            packInfo = packageManager.getPackageInfo(context.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        // A package that declares no versionName yields an empty string instead of null.
        val version = packInfo!!.versionName ?: ""
        return version
    }

    fun getVersionCode(context: Context): Int {
        // 获取packagemanager的实例
        val packageManager = context.packageManager
        // getPackageName()是当前应用的包名，0表示不请求额外的信息
        var packInfo: PackageInfo? = null
        try {
            packInfo = packageManager.getPackageInfo(context.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        val version = packInfo!!.versionCode
        return version
    }
}
