/*
 * Sends app logging through the Mars xlog library. The native libraries load once, when the object
 * is first used. openLogger must run first: it closes any open appender, writes to an xlog folder
 * under the app's external files path, picks the level from consoleLogOpen, installs Xlog as the
 * Log backend and writes a header. If either library failed to load, openLogger returns at once
 * and no Xlog backend is installed.
 */
package com.component

import android.content.Context
import android.os.Environment
import com.component.version.VersionInfo
import com.tencent.mars.xlog.Log
import com.tencent.mars.xlog.Xlog

object XlogManager {

    private var publicKey ="8e7b68fdd8dcec305a3e5da3ddd5382060bbeaecbf7d68df54c90ad16f3e70bdb6327578554ac63ec13b540cc38a7ea54dccc25b0684beb962a4c49c2d59663a"

    /**
     * Throwable also catches UnsatisfiedLinkError. If either load throws, libLoaded stays false
     * and logging is never set up, instead of the app crashing.
     */
    private var libLoaded =try {
        System.loadLibrary("c++_shared")
        System.loadLibrary("marsxlog")
        true
    } catch (t : Throwable) {
        false
    }

    @JvmOverloads
    fun openLogger(
            context: Context,
            consoleLogOpen : Boolean,
            namePrefix: String = "dsjy_log",
            maxFileSize: Long = 500_000L,
            maxAliveTime: Long = 10 * 24 * 60 * 60L
    )
    {
        if (!libLoaded) return

        // Closing first means calling openLogger again replaces the earlier appender instead of
        // leaving it open.
        closeLogger()

        val config = Xlog.XLogConfig()
        config.mode = 0
        config.logdir = "${Environment.getExternalStorageDirectory()}/Android/data/${context.packageName}/files/xlog"
        config.nameprefix = namePrefix
        config.pubkey = publicKey
        config.compressmode = 0
        config.compresslevel = 0
        config.cachedir = ""
        config.cachedays = 0

        // Level 0 keeps verbose output. Level 2 is info, so debug() lines are dropped when the
        // console is off.
        if (consoleLogOpen)
        {
            config.level = 0
            Xlog.setConsoleLogOpen(true)
        }
        else
        {
            config.level = 2
            Xlog.setConsoleLogOpen(false)
        }

        Xlog.setMaxFileSize(maxFileSize)
        Xlog.setMaxAliveTime(maxAliveTime)

        Xlog.appenderOpen(config)
        Log.setLogImp(Xlog())

        // The separator is passed as the tag, and the system and version details as the content.
        info("====================\n\n", Log.getSysInfo())
        info("====================\n\n", VersionInfo.describe(context))
        info("====================\n\n", "")
    }

    fun closeLogger()
    {
        Log.appenderClose()
    }

    @JvmStatic
    fun flush(sync : Boolean)
    {
        Log.appenderFlush(sync)
    }

    fun debug(tag: String, content: String) {
        Log.d(tag, content)
    }

    @JvmStatic
    fun info(tag: String, content: String) {
        Log.i(tag, content)
    }

    @JvmStatic
    fun error(tag: String, content: String) {
        Log.e(tag, content)
    }
}
