package com.component.upload

import java.io.File
import java.io.FileInputStream
import java.io.FilenameFilter
import java.security.MessageDigest

/**
 * File helpers of the log upload: which files a folder holds, and the hash the upload sends with
 * the zip.
 */
object FileHelper {

    /**
     * Absolute paths of the plain files inside dir and its sub-folders (xlog writes into files/xlog)
     * that the filter accepts (all of them when the filter is null). A missing or unreadable folder
     * gives an empty list.
     */
    fun listFiles(dir: String, filter: FilenameFilter?): MutableList<String> {
        val result: MutableList<String> = ArrayList()
        val files = File(dir).listFiles() ?: return result
        for (file in files) {
            if (file.isDirectory) {
                result.addAll(listFiles(file.absolutePath, filter))
            } else if (file.isFile && (filter == null || filter.accept(file.parentFile, file.name))) {
                result.add(file.absolutePath)
            }
        }
        return result
    }

    /**
     * MD5 of the file's bytes as 32 lower-case hex digits; empty when the file cannot be read.
     */
    fun hash(file: File): String {
        return try {
            val digest = MessageDigest.getInstance("MD5")
            FileInputStream(file).use { input ->
                val buffer = ByteArray(8192)
                var read = input.read(buffer)
                while (read != -1) {
                    digest.update(buffer, 0, read)
                    read = input.read(buffer)
                }
            }
            digest.digest().joinToString("") { String.format("%02x", it) }
        } catch (e: Exception) {
            ""
        }
    }
}
