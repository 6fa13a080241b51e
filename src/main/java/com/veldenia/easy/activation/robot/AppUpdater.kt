/*
 * Fetches the server's APK list, picks the first entry whose name matches the gs-nav pattern and
 * wraps it as a Robot VersionInfo. It downloads that APK into a DownloadAPKs folder and deletes
 * older files there so the folder stays within about 2000 MB, then hands the file to the
 * installer. download stores the target path in apkPath, which installApp uses by default, so call
 * installApp without an argument only after download. A JsonArray property is also persisted
 * through MMKV.
 */
package com.veldenia.easy.activation.robot

import com.veldenia.commonutillib.base.GsAPP
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.downloadFile
import com.veldenia.commonutillib.util.GsMMKV
import com.veldenia.commonutillib.util.toBean
import com.veldenia.commonutillib.util.tryCatch
import com.veldenia.gsdatalib.http.Api
import com.google.gson.JsonArray
import com.gs.gscontroler.base.CatalogPath
import com.gs.gscontroler.util.FileUtil
import io.reactivex.Observable
import java.io.File
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

object AppUpdater {
    private var apkPath = ""

    fun getRobotAppVersion(): Observable<VersionInfo> {
        return Api.apkList().rxData()
            .map {
                // first throws when no name matches, which reaches subscribers as an Rx error.
                it.first { it.appName.matches("^gs-nav.*apk$".toRegex()) }
            }
            .map {
                VersionInfo(
                    VersionType.Robot,
                    it.appName,
                    it.appName.substring(19, it.appName.length).replace(".apk", ""),
                    it.appPath
                )
            }
    }

    fun download(versionInfo: VersionInfo): Observable<Float> {
        apkPath = "${CatalogPath.DOWNLOADPATH}DownloadAPKs/${versionInfo.appName}"
        return Api.downloadStaticFile(versionInfo.downloadPath)
            .flatMap { responseBody ->
                val downFileVolume = responseBody.contentLength()
                val apkFile = File(apkPath)
                // A same-sized file already on disk is reused, so the body is closed at once and
                // full progress (100f) is emitted.
                if (!(apkFile.exists() && apkFile.length() == downFileVolume)) {
                    //删除历史文件
                    apkFile.deleteOnExit()
                    //创建目录
                    if (!apkFile.parentFile.exists()) {
                        apkFile.parentFile.mkdirs()
                    }
                    //创建新文件
                    apkFile.createNewFile()
                    //判断是否超出2G
                    val maxFileSize = 2000L//2G
                    // Sums the current folder contents in MB to compare against the limit.
                    var totalSize = apkFile.parentFile.listFiles().run {
                        var count = 0L
                        forEach {
                            count += it.length()
                        }
                        count.byte2MB()
                    }
                    val downFileUnit = downFileVolume.byte2MB()
                    val listFile = mutableListOf<File>()
                    // Example: 1900 MB stored plus a 150 MB download gives 2050 > 2000, so the
                    // oldest 120 MB file goes, leaving 1930 and ending the loop.
                    while (totalSize + downFileUnit > maxFileSize) {
                        if (listFile.isEmpty()) {
                            //按时间排序 时间靠前的尽量删除 防止被再次使用
                            listFile.addAll(apkFile.parentFile.listFiles().let {
                                // Sorting by negative timestamp puts the newest first, so last()
                                // below always picks the oldest remaining file.
                                if (it.size > 1) it.sortBy { file ->
                                    -file.lastModified()
                                }
                                it
                            })
                        }
                        // Stops the loop when nothing is left to delete, even if the limit is
                        // still exceeded.
                        if (listFile.isEmpty())
                            break
                        val file = listFile.last()
                        val fileSize = file.length().byte2MB()
                        tryCatch {
                            file.delete()
                        }
                        listFile.remove(file)
                        totalSize -= fileSize
                    }
                    Observable.just(responseBody).downloadFile(apkPath)
                } else {
                    responseBody.close()
                    Observable.just(100f)
                }
            }
    }

    fun installApp(path: String = apkPath) {
        FileUtil.installApp(GsAPP.get(), path)
    }

    /**
     * Converts bytes to MB, e.g. 1048576 gives 1.0.
     */
    private fun Long.byte2MB() = this / 1024f / 1024f

    //保存在 MMKV 中的 JsonArray，键默认为 类名_JsonArray_属性名
    private var ossVersion by object : ReadWriteProperty<Any, JsonArray> {
        private val defaultValue = JsonArray()
        var keyT: String? = null

        @Synchronized
        override fun getValue(thisRef: Any, property: KProperty<*>): JsonArray {
            // The key is built on first access and cached for every later get or set.
            if (keyT == null) {
                keyT = "${thisRef.javaClass.simpleName}_${JsonArray::class.java.simpleName}_${property.name}"
            }
            // A missing or unparsable value yields the single shared empty default array.
            return try {
                GsMMKV.mmkv.getString(keyT!!, null)?.toBean(JsonArray::class.java) ?: defaultValue
            } catch (e: Exception) {
                defaultValue
            }
        }

        @Synchronized
        override fun setValue(thisRef: Any, property: KProperty<*>, value: JsonArray) {
            if (keyT == null) {
                keyT = "${thisRef.javaClass.simpleName}_${JsonArray::class.java.simpleName}_${property.name}"
            }
            // Write failures are swallowed, so a failed save leaves the previous value in place.
            try {
                GsMMKV.put(keyT!!, value)
            } catch (e: Exception) {
            }
        }
    }

}
