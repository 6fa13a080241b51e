/*
 * Builds one Rx progress stream at construction that fetches a file for the chosen download type
 * and saves it under the given path. download() subscribes and passes progress, errors and
 * completion to a listener, rx() hands back the stream itself, and cancel() disposes the
 * subscription. The disposable field sets the allowed call order: rx() works only before
 * download(), and cancel() only after it.
 */
package com.veldenia.gsdatalib.http

import com.veldenia.commonutillib.http.HttpHelper
import com.veldenia.commonutillib.rx.downloadFile
import com.veldenia.commonutillib.util.md5
import com.veldenia.gsdatalib.base.GsDownloadController
import com.veldenia.gsdatalib.base.GsDownloadListener
import com.veldenia.gsdatalib.util.GsException
import com.veldenia.gsservicesdkgenerate.OtherNewApiService
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * @description 得到文件的下载控制器实现类
 */
class GsDownloadControllerImpl(
    var type: GsDownloadType,
    path: String,
    name: String,
    mapId: String = ""
) : GsDownloadController {

    var service = HttpHelper.createService(StreamService::class.java)

    // Declared before observable so that DOWNLOAD_APK can use it during initialization
    private val otaApi by lazy {
        // This client has its own 30-minute connect and read timeouts and a base URL on port 8082,
        // unlike service.
        val apiBuilder = HttpHelper.getOkHttpClientBuilder().connectTimeout(30, TimeUnit.MINUTES)
            .readTimeout(30, TimeUnit.MINUTES)
        HttpHelper.getRetrofitBuilder()
            .client(apiBuilder.build())
            .baseUrl(HttpHelper.HTTP + HttpHelper.ADDRESS + ":8082")
            .build().create(OtherNewApiService::class.java)
    }

    /**
     * The stream is chosen once, here, so changing type later does not rebuild it. MAP_PNG names
     * the file after the md5 of name, while MAP_PNG_MD5 names it after mapId.
     */
    var observable: Observable<Float> = when (type) {
        GsDownloadType.SCAN_MAP_PNG -> {
            service.scanMapPng().downloadFile(path + "/scan_map.png")
        }
        GsDownloadType.MAP_PNG -> {
            service.mapPng(name).downloadFile(path + "/" + name.md5() + ".png")
        }
        GsDownloadType.DOWNLOAD_MAP -> {
            service.downloadMap(name).downloadFile(path + "/" + name + ".tar.gz")
        }
        GsDownloadType.MAP_PNG_MD5 -> {
            service.mapPng(name).observeOn(Schedulers.single()).downloadFile(path + "/" + mapId + ".png")
        }
        GsDownloadType.DOWNLOAD_APK -> {
            // The path is used as the full file name, with nothing appended.
            otaApi.downloadApk().downloadFile(path)
        }
    }

    var disposable: Disposable? = null

    override fun download(gsDownloadListener: GsDownloadListener): GsDownloadController {
        // Emissions report false, completion reports 100 with true, and an error ends the stream
        // without the completion call.
        disposable = observable.subscribe({
            gsDownloadListener.percent(it, false)
        }, {
            gsDownloadListener.error(it)
        }, {
            gsDownloadListener.percent(100f, true)
        })
        return this
    }

    override fun rx(): Observable<Float> {
        // A non-null disposable means download() has already subscribed.
        if (disposable != null) {
            throw GsException("Please call \"download()\" at first")
        }
        return observable
    }

    override fun cancel() {
        if (disposable == null) {
            throw GsException("Please call \"connect()\" at first")
        }
        disposable?.dispose()
    }
}
