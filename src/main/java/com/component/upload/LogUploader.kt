/*
 * Finds log files in the app's external files directory, zips them into one archive and uploads it
 * to the log server. startUpload filters the directory listing with isLogFile and adds the matches
 * to the caller's list. On an IO coroutine it then flushes XlogManager and zips the files, and on
 * the main thread it calls uploadFile. The network callbacks report through LogUploadView and
 * delete the zip. Loading is turned on before the coroutine starts and turned off when zipping
 * fails or when either callback runs.
 */
package com.component.upload

import android.content.Context
import android.os.Environment
import com.component.XlogManager
import component.net.NetHelper
import component.net.callback.NetWorkCallback
import component.net.request.Mapper
import component.struct.usecase.UseCaseRunner
import component.toolkit.utils.FileUtils
import component.toolkit.utils.SPUtils
import component.toolkit.utils.ZipUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * useTestServer is read only in uploadFile, where true sends the archive to qaUploadUrl instead of
 * uploadUrl.
 */
class LogUploader(context: Context, logUploadView: LogUploadView, private val useTestServer: Boolean) {

    private val qaUploadUrl = "http://common_log.qa.upload.example/v1/uploadChunk"
    // The log host comes from the log_host_address setting, like the app's other hosts.
    private val uploadUrl = SPUtils.getInstance("zgxt_sp_common_config")
        .getString("log_host_address", "https://sapi.upload.example/log/") + "v1/uploadChunk"

    //日志存储路径，zip压缩包存放路径 (/storage/emulated/0/... on a phone; the storage root as XlogManager finds it)
    private val logDir = Environment.getExternalStorageDirectory().toString() + "/Android/data/" + context.packageName + "/files/"
    /**
     * The archive is written inside logDir, the directory startUpload lists, but its name matches
     * none of the isLogFile rules, so a leftover zip is never packed into a new one.
     */
    private val zipFileName = "logzip.zip"
    private val zipFilePath = logDir + zipFileName
    private val logFileName = "app_log.txt"
    private val view: LogUploadView
    private val dataStore = UseCaseRunner.getInstance()
    private val context: Context


    /**
     * 上传入口
     * 这一步分为三步，
     * 1.对需要上传的文件进行校验
     * 2.对校验后的文件进行压缩处理
     * 3.上传压缩后的文件
     */
    fun startUpload(token: String, commonParams: Map<String, String>, filePaths: MutableList<String> = ArrayList()) {

        // 文件验证的结果会在 filePaths 返回
        val allFileName = FileHelper.listFiles(logDir, null)
        // An empty listing returns before setLoading(true), so the view never enters the loading
        // state.
        if (allFileName.size == 0) {
            view.showToast("无日志文件")
            return
        }
        val filterFileName: MutableList<String> = ArrayList()
        for (fileName in allFileName) {
            // Takes the part after the last slash, so "/a/b/app_log.txt" gives index 5 and
            // "app_log.txt"; a path with no slash gives 0 and is kept whole, and a path ending in
            // "/" is rejected.
            val lastIndexOf = fileName.lastIndexOf("/") + 1
            val state = if (lastIndexOf >= fileName.length) {
                false
            } else {
                val substring = fileName.substring(lastIndexOf, fileName.length)
                isLogFile(substring)
            }
            if (state) {
                filterFileName.add(fileName)
            }
        }
        // Entries the caller passed in are kept, so a non-empty input list passes the check below
        // even when nothing in logDir matched.
        filePaths.addAll(filterFileName)
        if (filePaths.isEmpty()) {
            view.showToast("无日志文件")
            return
        }
        view.setLoading(true)
        // Each async is awaited at once, so the steps run in order: XlogManager.flush completes
        // before zipping reads the files.
        MainScope().launch(Dispatchers.IO) {
            async { resetUploadState() }.await()
            val state = async { zipFiles(filePaths, zipFilePath) }
            val zipResult = state.await()
            // View calls and uploadFile run on the main thread; a false zip result stops here with
            // loading turned off.
            withContext(Dispatchers.Main) {
                if (!zipResult) {
                    view.setLoading(false)
                    view.showToast("上传失败，请稍后重试...")
                    return@withContext
                }
                uploadFile(token, commonParams)
            }
        }
    }

    // 是否为需要上传的日志文件
    fun isLogFile(fileName: String): Boolean {
        // Checks only the base name: for example, "net.log" and "a.xlog" pass, but
        // "app_log.txt.bak" does not.
        return fileName.startsWith("agora") || fileName.endsWith(".log") || fileName == logFileName || fileName.endsWith(".xlog")
    }

    /**
     * 文件上传
     * 将zip压缩包上传到服务器，完成后删除压缩包
     */
    private fun uploadFile(authorization: String, params: Map<String, String>) {
        val onMappers: MutableList<Mapper<String, String, String>> = ArrayList()
        onMappers.add(Mapper("file", "application/octet-stream", zipFilePath))
        // The hash is taken from the finished zip when the request is built, which is why zipping
        // must complete first.
        NetHelper.getInstance().doUploadFile()
            .param("hash", FileHelper.hash(File(zipFilePath)))
            .params(params)
            .addHeader("Authorization", authorization)
            .addFile(onMappers)
            .url(if (useTestServer) qaUploadUrl else uploadUrl)
            .buildEvent()
            .enqueue(object : NetWorkCallback<LogUpLoadEntity>() {

                override fun onSuccess(entity: LogUpLoadEntity?) {
                    super.onSuccess(entity)
                    view.setLoading(false)
                    // A null body or any code other than 200 counts as a failure, and the zip is
                    // deleted in both cases.
                    if (entity == null || entity.code != 200) {
                        view.showToast("上报失败")
                    } else {
                        view.showToast("上报成功")
                    }
                    FileUtils.deleteFile(zipFilePath)
                }

                override fun onFail(e: Exception) {
                    super.onFail(e)
                    // 上传结束，删除ZIP压缩文件
                    FileUtils.deleteFile(zipFilePath)
                    view.setLoading(false)
                    view.showToast("上报失败")
                    FileUtils.deleteFile(zipFilePath)
                }
            })
    }

    // 压缩多个文件为一个zip
    internal suspend fun zipFiles(filePaths: List<String>, outFilePath: String): Boolean {
        // Any exception from ZipUtils is caught and turned into false, which startUpload reports
        // as an upload failure.
        return withContext(Dispatchers.IO) {
            try {
                return@withContext ZipUtils.zipFiles(filePaths, outFilePath)
            } catch (e: Exception) {
            }
            false
        }
    }

    internal suspend fun resetUploadState() {
        withContext(Dispatchers.IO) {
            XlogManager.flush(true)
        }
    }

    init {
        view = logUploadView
        this.context = context
    }
}
