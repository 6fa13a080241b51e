/*
 * AppLog collects timestamped log lines into an in-memory okio Buffer and moves them into one text
 * file per day. Every touch of the buffer and of the file goes through a single-thread executor,
 * so writes, flushes and uploads run one at a time in the order they were queued. On first use,
 * the object starts collectors for screen events, RxJava errors, WebSocket status streams and ANR
 * traces, plus a repeating flush. flash() drains the buffer on demand, and uploadApkLog() drains
 * it before sending today's file.
 */
package com.veldenia.commonutillib.util

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.SystemClock
import com.veldenia.commonutillib.base.GsAPP
import com.veldenia.commonutillib.base.GsCommSDK
import com.veldenia.commonutillib.http.GsCall
import com.veldenia.commonutillib.http.GsResponseBean
import com.veldenia.commonutillib.http.NoticeStatus
import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.commonutillib.rx.convert
import com.veldenia.commonutillib.rx.loop
import android.os.Build
import com.google.gson.JsonElement
import com.veldenia.commonutillib.http.HttpHelper
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.PrintWriter
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okio.Buffer
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * 通过 collect() 系列方法收集日志，
 * 日志内容缓存在内存中，定时写入文件，缓存大小默认2M。
 * 初始化时自动启动日志收集。
 */
object AppLog {
    /**
     * Within this object every read or write of the buffer runs on executor, so the buffer is
     * never shared across threads here.
     */
    internal var buffer = Buffer()
    private val logEventTimeformater = SimpleDateFormat("HH:mm:ss.SSS", Locale.CHINA)
    private val logFileNameformatter = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
    private val executor = Executors.newSingleThreadExecutor()
    // 日志上传服务，上传日志时调用接口的上传服务
    private val uploadService by lazy { createUploadService() }
    private val logDir by lazy { createLogDir() }

    /**
     * Notices whose statusCode is in this list are dropped before logging.
     */
    private val forbidStatusCodes = listOf(0, 300, 301, 302, 303, 304, 305, 306, 407, 408,412,701,1006)
    //白名单，只记录允许的状态
    private val allowDeviceMsgs = listOf(
        "acceleratorStatus", "autoMode", "battery", "charger",
        "chargerStatus", "cleaningMode", "cleaningWorking",
        "emergencyStop", "locationStatus", "modeButton",
        "onCallMode", "seatSwitch", "sleepMode",
        "sprayMotorWorking", "suctionCleaningMode",
        "dryingClothBrush","processRemainingWater","processUnloadingBrushStatus"
        , "locationNeedConfirm"
        , "slamFloorRecognitionStatus","slamFloorRecognitionResult"
    )

    //区域就绪信息
    private  val  newRobotStatusKey = hashSetOf(
        "mapName","taskStatus","naviStatus"
    )

    private fun createUploadService() = HttpHelper.createService(StreamService::class.java)

    private fun createLogDir() = File(GsCommSDK.SD_DIR_NEW, "log")

    private val noticeStatusConsumer = Consumer<NoticeStatus> { collect("[WebSocket status] :${it.toJson()}") }

    // Only the allowed device fields, in the whitelist's order
    private val deviceStatusSubset = Function<Map<String, String>, List<Pair<String, String>>> { status ->
        allowDeviceMsgs.mapNotNull { key -> status[key]?.let { key to it } }
    }

    private val deviceStatusToMap = Function<List<Pair<String, String>>, Map<String, String>> { it.toMap() }

    private val deviceStatusConsumer = Consumer<Map<String, String>> { collect("[WebSocket deviceStatus] :${it.toJson()}") }

    /**
     * Keeps only the keys in newRobotStatusKey; the other fields of the message are discarded.
     */
    private val newRobotStatusToMap = Function<LinkedHashMap<String, JsonElement>, Map<String, JsonElement>> { status ->
        status.filterKeys { it in newRobotStatusKey }
    }

    // Writes out what is buffered, then uploads today's log file
    private val uploadApkLogBlock: () -> Unit = {
        tryCatch {
            // readUtf8 empties the buffer into the file first, so lines still waiting in memory
            // are part of the upload.
            val file = getLogFile().apply { appendText(buffer.readUtf8()) }
            val body = RequestBody.create(MediaType.parse("text/plain"), file)
            uploadService.uploadApkLog(MultipartBody.Part.createFormData("file", file.name, body)).execute()
        }
    }

    private fun writeVersionInfoTask(file: File): () -> Unit = {
        file.appendText("[version] ${GsCommSDK.appVersion} Android ${Build.VERSION.RELEASE}\n")
    }

    /**
     * Runs on the first access to AppLog, so the first collect() call also starts all collectors.
     */
    init {
        initData()
    }

    @JvmStatic
    fun collect(message: String) {
        tryCatch {
            // The formatter follows the current default time zone, so timestamps still match local
            // time after a zone change.
            val time = logEventTimeformater.let {
                //当时区发生变更时，更新 formater 的时间
                if (it.timeZone != TimeZone.getDefault())
                    it.timeZone = TimeZone.getDefault()
                it.format(Date())
            }
            val log = "$time $message\n"
            //防止线程过多，保证IO操作在单线程
            safeExecute {
                buffer.writeUtf8(log)
                // The limit is 1024 * 1024 * 2 = 2,097,152 bytes. When a write pushes the buffer
                // past it, all unflushed text is discarded, not just the oldest lines.
                if (buffer.size() > 1024 * 1024 * 2) {//2M
                    /**
                     * 缓存超过一定大小后清空，避免 buffer 一直积累下去。
                     */
                    buffer.clear()
                }
            }
        }
    }

    /**
     * 启用日志收集， 包含：屏幕状态，RxJava Error， WebSocket状态，ANR日志
     */
    @SuppressLint("CheckResult")
    private fun initData() {
        //记录启动时间
        collect(Debug.d("[userAction] AppStart 距离开机时间:${SystemClock.uptimeMillis() / 1000}s"))
        //监听屏幕状态
        screenLog()
        //Rx发送错误
        RxJavaPlugins.setErrorHandler { throwable ->
            collect("[RxJava] onError: ${StringWriter().also { throwable.printStackTrace(PrintWriter(it)) }}")
        }
        //每10秒刷新一次日志
        Observable.fromCallable {
            // Queued on the same executor as collect(), so a flush never overlaps a buffer write.
            safeExecute {
                getLogFile().appendText(buffer.readUtf8())
            }
        }.loop(0, 10L).subscribe()

        //消息状态
        RxWebSocket[RxWebSocket.robotStatusUrl].observeOn(Schedulers.io())
            .convert(NoticeStatus::class.java)
            .filter { !forbidStatusCodes.contains(it.statusCode)}
            .distinctUntilChanged { noticeStatus ->
                noticeStatus.statusCode
            }
            .retry()
            .subscribe(noticeStatusConsumer)

        /**
         * 车体状态
         * (device_status)
         */
        RxWebSocket.deviceStatus
            .observeOn(Schedulers.io())
            .distinctUntilChanged()
            .map(deviceStatusSubset)
            .map(deviceStatusToMap)
            .distinctUntilChanged()
            .retry()
            .subscribe(deviceStatusConsumer)

        /**
         * 区域就绪状态
         * (new_robot_status)
         */
        RxWebSocket.newRobotStatus().map(newRobotStatusToMap).map {
            // Newlines are removed so each record stays on one line, and distinctUntilChanged then
            // compares these strings.
            it.toJson().replace("\n","")
        }.distinctUntilChanged().retry().subscribe {
            collect("[WebSocket newRobotStatus] :$it")
        }

        //每次启动时会记录traces.txt文件，用于确认程序anr问题
        collectAnrLog()
    }

    /**
     * Runs in the background at startup, so any trace text is logged after the AppStart line.
     */
    private fun collectAnrLog() {
        //使用 root 命令将 /data/anr/traces.txt 移动到 /sdcard 目录，读取后删除。
        runOnBack {
            execOnRoot("mv /data/anr/traces.txt /sdcard/")
            //记录到本地日志
            val file = File(GsCommSDK.SD_DIR_ROOT, "traces.txt")
            // When the move yields no file, nothing is logged.
            if (file.exists()) {
                collect("[crash] ANR\n${file.readText()}")
                file.delete()
            }
        }
    }

    /**
     * Registration errors are ignored, so a failure here only means no screen on/off lines.
     */
    private fun screenLog() {
        try {
            val intentFilter = IntentFilter()
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF)
            intentFilter.addAction(Intent.ACTION_SCREEN_ON)
            GsAPP.get().registerReceiver(object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    collect("[userAction] ${intent.action}")
                }
            }, intentFilter)
        } catch (e: Exception) {

        }
    }

    /**
     * 将缓存写入文件。
     * 为保证数据完整，将会阻塞线程，最大阻塞2S
     */
    fun flash() {
        // The caller waits at most 2 seconds. If the executor is still busy with earlier tasks,
        // flash() returns before the write finishes, and the write still happens later.
        tryCatch {
            CountDownLatch(1).let { countDownLatch ->
                safeExecute {
                    getLogFile().appendText(buffer.readUtf8())
                    countDownLatch.countDown()
                }
                countDownLatch.await(2, TimeUnit.SECONDS)
            }
        }
    }

    /**
     * 保证在同一线程中执行，所有子线程都使用此方法进行操作，
     * 否则 [buffer] 会出现多线程操作的错误
     */
    internal fun safeExecute(block: () -> Unit) {
        // Runs on the single worker thread, so a slow task such as an upload delays every queued
        // log write behind it.
        executor.execute(block)
    }

    /**
     *直接上传日志文件
     */
    fun uploadApkLog() {
        safeExecute(uploadApkLogBlock)
    }

    /**
     * 日志上传接口
     */
    interface StreamService {
        /**
         * The file is sent as a multipart part named "file" with content type text/plain.
         */
        @Multipart
        @POST("/gs-robot/system/upload_apk_log")
        fun uploadApkLog(@Part part: MultipartBody.Part):
                GsCall<GsResponseBean<String>>

    }

    /**
     * 获取日志文件，如果文件不存在会自动生成
     */
    internal fun getLogFile(): File {
        // Each call ensures the directory exists, creates today's file if needed and then prunes
        // old files, so every flush and upload also runs cleanup.
        val logDir = logDir
        logDir.mkdirs()
        val file = File(logDir, getLogFileName())
        if (!file.exists()) {
            file.createNewFile()
            // The version header is written only when the file is first created, so it is the
            // first line of each day's file.
            writeVersionInfo(file)
        }
        deleteOldFiles()
        return file
    }

    /**
     * 在第一行写入版本信息
     */
    private fun writeVersionInfo(file: File) {
        tryCatch(writeVersionInfoTask(file))
    }

    /**
     * 获取当前日志文件名称
     */
    internal fun getLogFileName(): String {
        // One file per day: the name follows yyyy-MM-dd in the current default zone plus ".txt".
        // Lines written after midnight go to a new file.
        return logFileNameformatter.run {
            timeZone = TimeZone.getDefault()
            format(Date())
        } + ".txt"
    }

    private fun isDeleteLog() : Boolean{
        return File(GsCommSDK.SD_DIR_ROOT).run {
            // 1024 * 1024 * 100 = 104,857,600 bytes. Free space is measured on SD_DIR_ROOT, not on
            // the log directory.
            freeSpace < 1024 * 1024 * 100  //剩余空间不足100MB时，删除旧日志
        }
    }

    /**
     * Files are ordered by lastModified and the newest are kept. By default that is 20 files whose
     * name lacks "gmind_lite" and 3 * 24 = 72 files whose name contains it.
     */
    private fun deleteOldFiles(daysBefore: Int = 20, gmindLiteDaysBefore: Int = 3) {
        // Stops the recursion. Each low-space pass lowers daysBefore by one, so at worst the
        // method reaches 0 and returns.
        if (daysBefore <= 0)
            return

        logDir.listFiles().filter { !it.name.contains("gmind_lite")}
            .sortedBy { it.lastModified() }
            .dropLast(daysBefore.coerceAtLeast(0))
            .forEach {
                it.delete()
            }
        logDir.listFiles().filter { it.name.contains("gmind_lite") }
            .sortedBy { it.lastModified() }
            .dropLast((gmindLiteDaysBefore * 24).coerceAtLeast(0))
            .forEach {
                it.delete()
            }

        if (isDeleteLog()){
            // Example: with less than 100MB free, the next pass keeps 19 ordinary files and 2 * 24
            // = 48 gmind_lite files. Later passes keep at least 24 gmind_lite files, because the
            // second argument is held at 1 or more.
            deleteOldFiles(daysBefore -1,(gmindLiteDaysBefore - 1).coerceAtLeast(1))
        }
    }

}
