/*
 * Appends timestamped text lines to files in the app cache directory's rtcsdk folder once
 * setContext has supplied a Context; before that, every write is quietly skipped. log writes to a
 * single app_log.txt and can be turned off through isOpenLog, while log2File always writes and
 * picks one file per day from formatLogTime. Each caches the folder path in its own field, and
 * both swallow all exceptions.
 */
package com.symeren.nation.saasapp

import android.content.Context
import android.os.Build

import java.io.File
import java.io.FileWriter
import java.nio.file.Paths
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object LogUtils {

    private var mContext: Context? = null
    private var logPath: String? = null
    private var appLogPath: String? = null
    private var isOpenLog = true
    private var mAPPVersion = ""

    fun setContext(context: Context) {
        mContext = context
    }


    /**
     * 创建日志路径并返回。
     */
    private fun createLogPath(): String {
        if (null == mContext) {
            return ""
        }
        val path = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Paths.get(mContext!!.cacheDir.absolutePath, "rtcsdk").toFile()
        } else {
            File(mContext!!.cacheDir.absolutePath + "/" + "rtcsdk")
        }

        // The mkdirs result is ignored, so a folder that cannot be created still returns its path,
        // and the write then fails inside the caller's catch.
        path?.mkdirs()

        return path?.absolutePath ?: ""
    }

    /**
     * 创建日志路径并返回。
     */
    private fun createLogFile(): String {
        // Builds the same rtcsdk folder as createLogPath, and log2File caches it separately in
        // appLogPath.
        if (null == mContext) {
            return ""
        }
        val path = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Paths.get(mContext!!.cacheDir.absolutePath, "rtcsdk").toFile()
        } else {
            File(mContext!!.cacheDir.absolutePath + "/" + "rtcsdk")
        }

        path?.mkdirs()

        return path?.absolutePath ?: ""
    }

    fun log(msg: String) {
        if (isOpenLog) {
            try {
                // An empty result (no context yet) is tried again on the next call.
                if (logPath.isNullOrEmpty()) {
                    logPath = createLogPath()
                }

                if (logPath.isNullOrEmpty()) {
                    return
                }

                val path = File(logPath, "app_log.txt")
                // Opened in append mode and closed per message, even on an I/O error, which
                // silently drops the message.
                FileWriter(path, true).use { writer ->
                    writer.append(formatTime(time = System.currentTimeMillis()) + ":" + msg + "\n")
                }
            } catch (e: Exception) {
            }
        }
    }

    fun log2File(msg: String) {
        try {
            if (appLogPath.isNullOrEmpty()) {
                appLogPath = createLogFile()
            }

            if (appLogPath.isNullOrEmpty()) {
                return
            }

            // The file name takes formatLogTime's yyyyMMdd text, so messages from one day share a
            // file; if formatting fails, the name is just log.txt.
            val path = File(appLogPath, "log" + formatLogTime(time = System.currentTimeMillis()) + ".txt")
            FileWriter(path, true).use { writer ->
                writer.append(formatTime(time = System.currentTimeMillis()) + ":" + msg + "\n")
            }
        } catch (e: Exception) {
        }
    }

    fun formatLogTime(format: String = "yyyyMMdd",time:Long? = null): String {
        return try {

            // A ten-digit value is read as seconds and scaled to milliseconds. A null time prints
            // as the text null, which has four characters, so it falls through to the current
            // date.
            if(time.toString().length==10){
                SimpleDateFormat(format, Locale.CHINESE).format(time?.let { Date(it*1000) } ?: Date())
            }else {
                SimpleDateFormat(format, Locale.CHINESE).format(time?.let { Date(it) } ?: Date())
            }
        } catch (err: Exception) {
            ""
        }
    }
    /**
     * Unlike formatLogTime it has no try, so a bad pattern throws to the caller.
     */
    fun formatTime(format: String = "yyyy-MM-dd HH:mm:ss",time:Long? = null): String {

        return if(time.toString().length==10){
            SimpleDateFormat(format, Locale.CHINESE).format(time?.let { Date(it*1000) } ?: Date())
        }else {
            SimpleDateFormat(format, Locale.CHINESE).format(time?.let { Date(it) } ?: Date())
        }

    }
}
