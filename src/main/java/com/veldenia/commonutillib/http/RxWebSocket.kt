/*
 * Wraps OkHttp WebSocket connections as RxJava streams keyed by URL, and sends JSON over the
 * socket opened for a URL. getObservable opens a socket on each subscription and turns incoming
 * text into emissions. It adds a timeout, endless one-second-delayed retry and main-thread
 * delivery. get caches one shared stream per URL and passes messages only while navSwitcher is
 * true, except for updater command URLs. The typed members convert the raw text with convert and
 * filter by status code. send only reaches a socket after a stream for that same URL has been
 * subscribed, because it reads the socket that getObservable stored in webSocketMap.
 */
package com.veldenia.commonutillib.http

import com.veldenia.commonutillib.base.GsCommSDK
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.rx.convert
import com.veldenia.commonutillib.util.AppLog
import com.veldenia.commonutillib.util.toBean
import com.veldenia.commonutillib.util.toJson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Observables
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.JvmStatic
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

object RxWebSocket {

    /**
     * Starts from the shared HttpHelper builder, then sets a 10 s connect timeout and a 1 minute
     * ping interval; getObservable reads this field at each subscription, so reassigning it only
     * affects sockets opened afterwards.
     */
    var client: OkHttpClient = HttpHelper.getOkHttpClientBuilder().build().newBuilder()
        // 设置连接超时时间为10s
        .connectTimeout(10, TimeUnit.SECONDS)
        // 设置ping命令间隔
        .pingInterval(1, TimeUnit.MINUTES)
        .build()                                     // okhttp Client

    /**
     * Keys are held weakly, so a cached stream may be discarded once its URL string is no longer
     * strongly reachable, and the next get then builds a new one.
     */
    private val observableMap = WeakHashMap<String, Observable<String>>() // 缓存以url为key的 Observable
    /**
     * Holds the latest socket opened for each URL; a reconnect after retry overwrites the entry,
     * and send reads it.
     */
    private val webSocketMap = Collections.synchronizedMap(WeakHashMap<String, WebSocket>()) // 缓存以url为key的 WebSocket

    @JvmStatic
    var deviceStatusUrl: String = "${HttpHelper.WS}${HttpHelper.ADDRESS}:${HttpHelper.WS_PORT}/gs-robot/notice/device_status"
    @JvmStatic
    var healthStatusUrl: String = "${HttpHelper.WS}${HttpHelper.ADDRESS}:${HttpHelper.WS_PORT}/gs-robot/notice/system_health_status"
    @JvmStatic
    var robotStatusUrl: String = "${HttpHelper.WS}${HttpHelper.ADDRESS}:${HttpHelper.WS_PORT}/gs-robot/notice/status"
    @JvmStatic
    var taskCompleteUrl: String = "${HttpHelper.WS}${HttpHelper.ADDRESS}:${HttpHelper.WS_PORT}/gs-robot/notice/task_complete_status"
    @JvmStatic
    var errorUrl: String = "${HttpHelper.WS}${HttpHelper.ADDRESS}:${HttpHelper.WS_PORT}/gs-robot/notice/error_status"
    @JvmStatic
    var mapWarningUrl: String = "${HttpHelper.WS}${HttpHelper.ADDRESS}:${HttpHelper.WS_PORT}/gs-robot/notice/mapping/warning_information"
    @JvmStatic
    var mUpdateStatusUrl: String = "${HttpHelper.WS}${HttpHelper.ADDRESS}:8082/gs-updater/status"
    @JvmStatic
    var newRobotStatusUrl: String = "${HttpHelper.WS}${HttpHelper.ADDRESS}:${HttpHelper.WS_PORT}/gs-robot/notice/robot_status"
    @JvmStatic
    var mUpdateCmdUrl: String = "${HttpHelper.WS}${HttpHelper.ADDRESS}:8082/gs-updater/cmd"

    @JvmStatic
    var scanMapWarningMsgUrl: String =
        "${HttpHelper.WS}${HttpHelper.ADDRESS}:${HttpHelper.WS_PORT}/gs-robot/notice/mapping/warning_information"
    /**
     * Emits the Boolean posted on RxBus under the hash code of "gs_nav_start", seeded with
     * !GsCommSDK.useGmind; replay(1) gives each gated stream in get the current value as soon as
     * it subscribes.
     */
    private val navSwitcher: Observable<Boolean> = RxBus.toListener("gs_nav_start".hashCode(), Boolean::class.java)
        .startWith(!GsCommSDK.useGmind)
        .replay(1).refCount()

    /**
     * Lazy, so no socket opens when the object initialises; replay(1).refCount() shares one
     * connection, replays the last map to late subscribers and disconnects when the last
     * subscriber leaves.
     */
    private val deviceStatusObservable: Observable<Map<String, String>> by lazy {
        get(deviceStatusUrl)
            .observeOn(Schedulers.io())
            .convert<Map<String, String>>(
                TypeFactory.creteType(MutableMap::class.java, String::class.java, String::class.java)
            )
            .replay(1).refCount()
    }

    private val newRobotStatusObservable: Observable<LinkedHashMap<String, JsonElement>> by lazy {
        get(newRobotStatusUrl)
            .observeOn(Schedulers.io())
            .convert<LinkedHashMap<String, JsonElement>>(
                TypeFactory.creteType(LinkedHashMap::class.java, String::class.java, JsonElement::class.java)
            )
            .replay(1).refCount()
    }

    /**
     * Counter stamped into each JSON object that send writes; getAndIncrement gives distinct
     * values across threads, starting at 0.
     */
    private val index = AtomicInteger()

    fun refreshIP() {}

    /**
     * 通过WebSocket获取(订阅)
     * [url] url
     */
    @JvmStatic
    operator fun get(
        url: String,
        timeout: Long = 30,
        timeUnit: TimeUnit = TimeUnit.SECONDS
    ): Observable<String> {
        return if (Regex("gs-updater/cmd").containsMatchIn(url)) {
            getObservable(url, timeout, timeUnit)
        } else {
            // combineLatest pairs each message with the latest nav flag, then filter and map pass
            // only messages whose flag is true; when the flag turns from false to true, the last
            // message received is emitted again.
            observableMap[url] ?: Observables.combineLatest(getObservable(url, timeout, timeUnit), navSwitcher)
                .filter { it.second }
                .map { it.first }
                .share()
                .also { observableMap[url] = it }
        }
    }

    val deviceStatus: Observable<Map<String, String>>
        @JvmName("deviceStatus") get() = deviceStatusObservable

    fun getDeviceStatus() = deviceStatus

    /**
     * Builds a new chain on each access, but the socket is still the one cached by get;
     * javaObjectType asks Gson for boxed Boolean values.
     */
    val healthStatus: Observable<Map<String, Boolean>>
        get() = get(healthStatusUrl)
            .observeOn(Schedulers.io())
            .convert<Map<String, Boolean>>(
                TypeFactory.creteType(
                    MutableMap::class.java,
                    String::class.java,
                    Boolean::class.javaObjectType
                )
            )//转化json格式
            .observeOn(AndroidSchedulers.mainThread())

    fun getRobotStatus() = robotStatus

    val robotStatus: Observable<NoticeStatus>
        @JvmName("robotStatus") get() = get(robotStatusUrl)
            .observeOn(Schedulers.io())
            .convert(NoticeStatus::class.java)
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * retry() resubscribes without limit on any error, including a conversion failure, so a
     * malformed message does not end this stream.
     */
    val robotStatus2: Observable<RobotStatus>
        get() = get(robotStatusUrl)
            .observeOn(Schedulers.io())
            .convert(RobotStatus::class.java)
            .retry()

    private val noticeStatus: Observable<NoticeStatus>
        get() = get(robotStatusUrl)
            .observeOn(Schedulers.io())
            .convert(NoticeStatus::class.java)

    /**
     * The 1-day timeout only applies if this call is the one that creates the cached stream for
     * the URL; with no codes given, nothing passes the filter.
     */
    fun getUpdateStatus(vararg statusCodes: Int): Observable<NoticeStatus> =
        get(mUpdateStatusUrl, 1, TimeUnit.DAYS)
            .observeOn(Schedulers.io())
            .convert(NoticeStatus::class.java)
            .filter { statusCodes.contains(it.statusCode) }

    /**
     * The command URL is not cached, so each call opens its own socket; an empty statusCodes
     * passes every command, while getUpdateCmd(3) passes only cmdCode 3.
     */
    fun getUpdateCmd(vararg statusCodes: Int): Observable<UpdateCmd> =
        get(mUpdateCmdUrl, 1, TimeUnit.DAYS)
            .observeOn(Schedulers.io())
            .convert(UpdateCmd::class.java)
            .filter { statusCodes.contains(it.cmdCode.toInt()) || statusCodes.isEmpty() }

    /**
     * msg_code 为指定值时回调
     * [statusCodes] msg_code
     */
    fun getNoticeStatus(vararg statusCodes: Int): Observable<NoticeStatus> =
        noticeStatus.filter { statusCodes.contains(it.statusCode) }

    /**
     * Kotlin picks this overload for a single argument such as getNoticeStatus(5), which yields
     * only statusData; zero or several codes resolve to the vararg version.
     */
    fun getNoticeStatus(statusCode: Int): Observable<JsonElement> =
        noticeStatus
            .filter { it.statusCode == statusCode }
            .map { it.statusData }

    fun newRobotStatus(): Observable<LinkedHashMap<String, JsonElement>> = newRobotStatusObservable

    /**
     * sample keeps only the newest message in each 1 s window and also emits a pending one on
     * completion; distinctUntilChanged drops identical raw strings, and empty objects {} are
     * filtered out before mapping.
     */
    fun getTaskCompleteStatus(): Observable<ProgressStatusData> =
        get(taskCompleteUrl, 1, TimeUnit.HOURS)
            .sample(1, TimeUnit.SECONDS, true)// 1秒发送一次
            .distinctUntilChanged()
            .observeOn(Schedulers.io())
            .convert(JsonObject::class.java)
            .filter { it.size() > 0 }
            .map { it.toString().toBean(ProgressStatusData::class.java) }
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * 接收扫图时，系统发生一些故障时的数据
     */
    val scanMapWarningMsg: Observable<NoticeStatus>
        get() = get(mapWarningUrl, 1, TimeUnit.DAYS)
            .distinctUntilChanged()
            .observeOn(Schedulers.io())
            .convert(NoticeStatus::class.java)
            .observeOn(AndroidSchedulers.mainThread())

    fun getErrorStatus() = errorStatus

    val errorStatus: Observable<List<ErrorData>>
        /**
         * Each message is expected to be a JSON array that converts to a list of ErrorData.
         */
        @JvmName("errorStatus") get() = get(errorUrl)
            .observeOn(Schedulers.io())
            .convert<List<ErrorData>>(
                TypeFactory.creteType(
                    List::class.java,
                    ErrorData::class.java
                )
            )//转化json格式
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * [getObservable] 获取(订阅)
     * [url] url  [timeout] 各自接口的超时时间  [timeUnit] 时间单位
     */
    private fun getObservable(
        url: String,
        timeout: Long,
        timeUnit: TimeUnit
    ): Observable<String> =
        Flowable.create<String>({ emitter ->
            val request = Request.Builder().url(url).build()
            // If no message arrives within timeout, the error is logged and retryWhen resubscribes
            // after 1 s, which runs this block again and opens a new socket; errors therefore
            // never reach subscribers.
            val webSocket = client.newWebSocket(request, object : WebSocketListener() {
                override fun onMessage(webSocket: WebSocket, text: String) {
                    emitter.onNext(text)
                }

                override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                    // A failure reported after the subscriber cancelled is not passed to the
                    // emitter.
                    if (!emitter.isCancelled) emitter.onError(t)
                }

                override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                    // A normal close completes the stream; retryWhen only resubscribes on errors,
                    // so after a close the shared stream ends.
                    emitter.onComplete()
                }
            })
            // Replaces any earlier socket for this URL, so send targets the newest connection.
            webSocketMap[url] = webSocket
            // Disposing the subscription closes the socket with the normal-closure code 1000.
            emitter.setCancellable { webSocket.close(1000, null) }
        }, BackpressureStrategy.BUFFER)
            .toObservable()
            .timeout(timeout, timeUnit)
            .doOnError { AppLog.collect("[WebSocket error]: $url ${it.message}") }
            .retryWhen { errors -> errors.delay(1, TimeUnit.SECONDS) }   //出现错误 先重试
            .subscribeOn(Schedulers.io())          //在io线程中订阅
            .observeOn(AndroidSchedulers.mainThread()) //在main线程中发送消息
            .share()

    /**
     * 通过WebSocket发送数据
     * [url] url  [data] 发送的数据
     */
    @JvmStatic
    fun send(url: String, data: Any): Boolean {
        val msg = toJson(data)
        // If the serialized data parses as a JSON object, index and time are added, e.g. {"cmd":1}
        // becomes {"cmd":1,"index":0,"time":...}; if parsing throws, the original text is sent as
        // is.
        val format = try {
            val json = msg.toBean(JsonObject::class.java)
            json.addProperty("index", index.getAndIncrement())
            json.addProperty("time", System.currentTimeMillis())
            toJson(json)
        } catch (ignore: Exception) {
            msg
        }
        // Yields false when no socket has been stored for this exact URL, or when OkHttp refuses
        // the send because the socket is closing or closed or its outgoing queue is full.
        val success = webSocketMap[url]?.send(format) ?: false
        AppLog.collect("[WebSocket send]: $success data: $format")
        return success
    }
}
