/*
 * Keeps the app running after uncaught exceptions in release builds and writes each one to a crash
 * file. install stores the previous default handler in the object itself. It then posts a task to
 * the main looper that keeps re-entering Looper.loop(), so a throw on the main thread is logged
 * instead of ending the process, and it gives other threads a new default handler. saveException
 * writes device info plus the stack traces to a timestamped file in a per-version folder, then
 * passes the file text to AppLog.collect.
 */
package com.veldenia.commonutillib.util

import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.bumptech.glide.Glide
import com.veldenia.commonutillib.base.GsAPP
import com.veldenia.commonutillib.base.GsCommSDK
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.io.PrintWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/**
 * 隐藏APP的Crash并保存到文件
 */
object HideCrash : AtomicReference<Thread.UncaughtExceptionHandler>() {
    /**
     * Makes the setup run at most once per process, even when install is called repeatedly or from
     * several threads.
     */
    private val installed = AtomicBoolean()

    /**
     * 安装[HideCrash]
     */
    @JvmStatic
    fun install() {
        // Debug builds keep the normal crash behavior.
        if (Debug.isDebug()) return
        if (installed.compareAndSet(false, true)) {
            set(Thread.getDefaultUncaughtExceptionHandler())
            // 捕获MainThread的异常
            Handler(Looper.getMainLooper()).post {
                // Each throw out of Looper.loop() is logged and the loop is entered again, so the
                // main thread goes on handling messages.
                while (true) {
                    try {
                        Looper.loop()
                    } catch (e: QuitHideCrashException) {
                        break
                    } catch (e: Throwable) {
                        (e as? OutOfMemoryError)?.run {
                            // An OutOfMemoryError first triggers a GC and a clear of Glide's
                            // memory cache, because writing the crash file needs memory too.
                            System.gc()
                            Glide.get(GsAPP.get()).clearMemory()
                        }
                        saveException(e)
                    }
                }
            }
            // 捕获其他线程的异常
            Thread.setDefaultUncaughtExceptionHandler { t, e ->
                saveException(e)
            }
        }
    }

    /**
     * The only exception that ends the main-thread restart loop.
     */
    internal object QuitHideCrashException : RuntimeException()

    @JvmStatic
    fun uninstall() {
    }

    internal fun saveException(e: Throwable) {
        e.printStackTrace()
        try {
            val dir = File("${GsCommSDK.getSD_DIR_NEW()}crash/${getVersionName()}").apply { mkdirs() }
            // The millisecond pattern gives each crash its own file name, even for two crashes in
            // the same second.
            val file = File(dir, formatter.format(Date()) + ".txt")
            PrintWriter(OutputStreamWriter(FileOutputStream(file), Charsets.UTF_8).buffered()).use { out ->
                out.append(getDeviceInfo()).append("\n\n")
                e.printStackTrace(out)
                var cause = e.cause
                while (cause != null) {
                    cause.printStackTrace(out)
                    cause = cause.cause
                }
            }
            // Reads the file back so the logged text matches what was saved; any I/O failure is
            // printed and swallowed here.
            AppLog.collect("[crash] ${file.readText()}")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun getVersionName(): String {
        val pm = GsAPP.get().packageManager
        val pi = pm.getPackageInfo(GsAPP.get().packageName, PackageManager.GET_ACTIVITIES)
        return pi.versionName
    }

    private fun getDeviceInfo(): String {
        val map = linkedMapOf<String, Any>()
        map["AndroidSDK"] = Build.VERSION.SDK_INT
        map["MODEL"] = Build.MODEL
        map["APPversionName"] = getVersionName()
        return Debug.formatJson(map.toJson())
    }

    private val formatter = SimpleDateFormat("yyyy-MM-dd_HH-mm-ss.SSS", Locale.CHINA)
}
