/*
 * Fetches remote configuration for a key, downloads a zip package when the server points to one,
 * unpacks it into the cache and stores each unpacked file's text in the "xpage_config" preferences
 * under its base name. init must run first, since it fills in the hosts, the time-query URLs and
 * the cache paths that every later step reads. loadConfig drives the flow under a mutex on an IO
 * coroutine: queryRemote, downloadZip, unzipConfigFile, loadConfigFiles, and then it records the
 * server's end_time so the next query sends it as start_time. The download runs asynchronously and
 * signals completion through the shared latch that XpageConfigProvider counts down.
 */
package com.alvobex.xpageconfigservice

import android.app.Application
import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import component.net.NetHelper
import component.net.callback.DownloadProgressCallback
import component.toolkit.utils.FileUtils
import component.toolkit.utils.SPUtils
import component.toolkit.utils.ZipUtils
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.zip.ZipFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * XpageConfig 使用
 *
 *  1. 初始化XpageConfig.init
 *  2. 调用XpageConfig loadConfig 方法，下载配置文件至缓存（externalCacheDir/xpage/）目录，全部写入到 shareprefance 中
 *  3. 获取配置 XpageConfig getString2(key)
 */
object XpageConfig {

    private lateinit var xpageConfigDirPath: String
    private lateinit var context: Application
    private var isTestEnv: Boolean = true
    /**
     * Replaced for each download; the provider's callbacks count down whichever latch is current,
     * which releases the coroutine blocked in downloadZip.
     */
    private var downloadLatch = CountDownLatch(1);
    /**
     * Serializes loadConfig runs so that two loads never use the latch, the zip file or the unzip
     * directory at the same time.
     */
    private val loadMutex = Mutex()

    private var testTimeUrl: String = ""
    private var onlineTimeUrl: String = ""

    private var testHost: String = ""
    private var onlineHost: String = ""

    private var unzipDirPath: String = ""

    fun init(context: Application, isDebug: Boolean, testHost: String, onlineHost: String) {
        this.context = context
        this.isTestEnv = isDebug
        // The endpoint path is appended directly, so each host is expected to end with a slash.
        this.testTimeUrl = testHost + "v1/xpage/xpage/time-get"
        this.onlineTimeUrl = onlineHost + "v1/xpage/xpage/time-get"
        this.testHost = testHost
        this.onlineHost = onlineHost
        this.xpageConfigDirPath = "${context.externalCacheDir?.absolutePath}/xpage/"
        this.unzipDirPath = "${xpageConfigDirPath}unzip/"
    }


    /**
     * 查询云端配置，下载并解压配置包，写入 shareprefance
     */
    fun loadConfig(params: String, success: () -> Unit, failed: () -> Unit) {

        if (context == null) {
            throw RuntimeException("please init XpageConfig first")
        }
        MainScope().launch(Dispatchers.IO) {
            // The block yields false on any failed step, and true when the config was stored or
            // nothing needed downloading.
            val loadResult = loadMutex.withLock { run {
                //查询云端服务
                val remoteJsonStr = queryRemote(params);
                var remoteJson: JSONObject? = null //json
                if (remoteJsonStr != null) {
                    try {
                        remoteJson = JSONObject.parseObject(remoteJsonStr)
                    } catch (e: Exception) {
                    }
                }
                // A missing response, unparseable JSON and any code other than 200 all count as
                // failure, and the stored time is left unchanged.
                if (remoteJson == null || remoteJson.getIntValue("code") != 200) return@run false
                val data = remoteJson.getJSONObject("data")
                // end_time becomes the next query's start_time; a missing field gives 0.
                val endTime = data?.getLongValue("end_time") ?: 0L//最后一次更新时间
                if (data == null) return@run false
                val zipUrl = data.getString("url")
                //如果不存在文件的话，更新时间，下次就比较时间
                if (TextUtils.isEmpty(zipUrl) || (data.containsKey("count") && (!data.containsKey("count") || data.getIntValue(
                        "count"
                    ) == 0))
                ) {
                    SPUtils.getInstance("xpage_config")
                        .putLong("config_update_time", endTime)
                    return@run true
                }
                // One leading slash is dropped so the path joins the host, e.g. "/pkg/a.zip"
                // becomes "pkg/a.zip", giving host plus "pkg/a.zip".
                val downloadUrlPath = if (zipUrl.startsWith("/")) {
                    zipUrl.replaceFirst("/", "")
                } else {
                    zipUrl
                }
                val fullUrl =
                    if (isTestEnv) {
                        "${testHost}${downloadUrlPath}" //使用测试环境
                    } else {
                        "${onlineHost}${downloadUrlPath}"
                    }

                // If any step fails, the load stops before the time is stored, so the next query
                // asks again from the old start_time.
                if (!downloadZip(fullUrl)) return@run false//下载zip 文件
                if (!unzipConfigFile()) return@run false //解压文件
                // The stored time is only advanced after every unpacked file has been written.
                loadConfigFiles()
                SPUtils.getInstance("xpage_config")
                    .putLong("config_update_time", endTime)// 设置一个最新时间

                return@run true

            } }
            // success or failed runs on the main thread, after the mutex has been released.
            launch(Dispatchers.Main) {
                if (loadResult) {
                    success()
                } else {
                    failed()
                }
            }
        }

    }

    /**
     * 存储string 至 shareprefance，null 以空字符串存储
     */
    fun putString(key: String, string: String?) {
        SPUtils.getInstance("xpage_config").putStringRes(key, string ?: "")
    }

    /**
     * 从 shareprefance 获取配置
     */
    fun getString2(key: String): String {
        return SPUtils.getInstance("xpage_config").getString(key)
    }

    /**
     * 查询云端的是否需要更新文件
     * @param key 配置 key
     * @return 云端返回的 json 字符串，失败为 null
     */
    suspend fun queryRemote(key: String): String? {
        return requestRemoteKey(key)
    }

    suspend fun requestRemoteKey(key: String): String? {
        val url = if (isTestEnv) testTimeUrl else onlineTimeUrl
        var retStr: String? = null
        try {
            // start_time is the last stored end_time, or 0 before any successful load. Request
            // errors are swallowed and make the result null.
            val timeUrl =
                url + "?key=${key}&start_time=${
                    SPUtils.getInstance("xpage_config").getLong("config_update_time", 0L)
                }"
            retStr = NetHelper
                .getInstance()
                .doGet()
                .url(timeUrl)
                .buildEvent()
                .execute(String::class.java)
        } catch (e: Exception) {
        }

        return retStr
    }

    /**
     * 下载文件
     *
     * @param downloadUrl
     * @return
     */
    suspend fun downloadZip(downloadUrl: String): Boolean {
        //开始下载文件
        deleteZipFile()
        downloadLatch = CountDownLatch(1) // one latch per download, so a later load waits too
        val builtCall = NetHelper.getInstance().downLoadFile()
            .fileName("xpgeConfig.zip")
            .dir(xpageConfigDirPath)
            .url(downloadUrl)
            .buildEvent()
        builtCall.backOnMain(false).downLoad(XpageConfigProvider())
        // Blocks this IO thread until onComplete, onCancel or onFail counts the latch down.
        downloadLatch.await()
        //检查zip文件是否存在
        val filePath = xpageConfigDirPath + "xpgeConfig.zip"
        // Success is judged only by the file being present: onCancel and onFail delete it before
        // releasing the latch, so those cases return false.
        return File(filePath).exists()
    }

    /**
     * 下载结束后放行等待的 downloadZip，失败或取消时删除配置包
     */
    class XpageConfigProvider : DownloadProgressCallback() {
        override fun onComplete() {
            super.onComplete()
            downloadLatch.countDown()
        }

        override fun onCancel() {
            super.onCancel()
            deleteZipFile()
            downloadLatch.countDown()
        }

        override fun onFail(e: Exception?) {
            super.onFail(e)
            deleteZipFile()
            downloadLatch.countDown()
        }
    }

    /**
     * 解压配置包，如果没有则不解压
     *
     * @return
     */
    suspend fun unzipConfigFile(): Boolean {
        // Emptying the directory first keeps files from an earlier package from being stored
        // again.
        cleanUnzipDir()
        val zipFile = File(xpageConfigDirPath, "xpgeConfig.zip")
        if (!zipFile.exists()) return false;
        // Every entry is checked before anything is extracted; a single escaping entry rejects the
        // whole package.
        if (!zipEntriesStayInside(zipFile, unzipDirPath)) return false
        return ZipUtils.unzip(zipFile, unzipDirPath)
    }

    /**
     * 检查配置包内所有条目解压后都位于目标目录内
     */
    private fun zipEntriesStayInside(zipFile: File, destDirPath: String): Boolean {
        return try {
            // Canonical paths resolve ".." segments, so the prefix check compares real locations.
            val baseDir = File(destDirPath).canonicalFile
            ZipFile(zipFile).use { zip ->
                for (entry in zip.entries()) {
                    val target = File(baseDir, entry.name).canonicalFile
                    // Example: entry "../x.json" resolves to the xpage directory, which is outside
                    // unzip/, so the check fails. The appended separator keeps a sibling such as
                    // "unzip2" from passing the prefix match.
                    if (target != baseDir && !target.path.startsWith(baseDir.path + File.separator)) {
                        return false
                    }
                }
            }
            true
        } catch (e: Exception) {
            // Any error while reading the archive rejects the package.
            false
        }
    }

    /**
     * 加载配置文件
     */
    suspend fun loadConfigFiles() {
        val filesPaths = FileScanner.scanFiles(unzipDirPath)
        for (filePath in filesPaths) {
            val fileItem = File(filePath)
            if (fileItem.exists()) {
                var realName = fileItem.name
                val content = FileUtils.readFileContent(fileItem)
                // The name is cut at its first dot: "home.json" is stored as "home" and "a.b.txt"
                // as "a". A name starting with a dot keeps its full name because indexOf returns
                // 0. Files with the same base name overwrite each other, and the last one scanned
                // wins.
                if (fileItem.name.length > 1 && fileItem.name.indexOf(".") > 0) {
                    realName = fileItem.name.substring(0, fileItem.name.indexOf("."))
                }
                putString(realName, content) // 设置本地config 文件
            }
        }
        //清空 下载资源包，清空 解压缩目录
        deleteZipFile()
        // Both the package and the unpacked copies are removed once their contents are in
        // preferences.
        cleanUnzipDir()
    }

    /**
     * 删除配置包
     */
    private fun deleteZipFile() {
        val filePath = xpageConfigDirPath + "xpgeConfig.zip"
        val sttFile = File(filePath)
        if (sttFile.exists()) {
            FileUtils.deleteFile(sttFile)
        }
    }

    /**
     * 清空解压缓存目录
     */
    suspend fun cleanUnzipDir() {
        try {
            val dir = File(unzipDirPath)
            // The directory is created if missing so it exists for the next unzip; any error here
            // is ignored.
            if (!dir.exists()) dir.mkdirs()
            FileUtils.cleanDirectory(dir)
        } catch (e: Throwable) {
        }
    }

}
