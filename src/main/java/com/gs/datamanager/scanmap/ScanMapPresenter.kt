/*
 * Drives the map-scanning screen: start reads the map name and scene from the launching intent,
 * subscribes to scan-warning and robot-status streams, and sets up the nav-mode and reflectivity
 * options. Each user action (cancel, save, navigate, or toggling the path or reflectivity
 * overlays) becomes an API or websocket call whose result goes to the view or is returned as an
 * Observable to the caller. Saving has two stages: saveMap asks for an asynchronous stop, then
 * saveProgress polls until the robot reports completion and closes the activity. Each overlay
 * toggle keeps its own Disposable, so turning it on again replaces the old subscription and
 * turning it off disposes it.
 */
package com.gs.datamanager.scanmap

import android.app.Activity
import com.veldenia.commonutillib.base.GsCommSDK
import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.doOnNextMainThread
import com.veldenia.commonutillib.rx.loop
import com.veldenia.commonutillib.rx.loopUntil
import com.veldenia.commonutillib.rx.mainThread
import com.veldenia.commonutillib.util.Debug
import com.veldenia.commonutillib.util.toBooleanOrDefault
import com.veldenia.commonutillib.util.toDoubleOrDefault
import com.veldenia.commonutillib.util.toIntOrDefault
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.ScrubberConfigBean
import com.veldenia.gsservicesdkgenerate.WorldCoordinate
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Predicate
import io.reactivex.rxkotlin.Observables
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.concurrent.TimeUnit

class ScanMapPresenter : PresenterDelegate<ScanMapContract.View>(),
    ScanMapContract.Presenter {
    override fun start() {
        // A missing extra gives an empty map name rather than null.
        val map = (context as Activity).intent.getStringExtra("mapName") ?: ""
        view.scanMapInProgress(map).commit {}
        openScanMapWarningWebSocket()
        if (GsCommSDK.robotFeatures.isNavScanMapEnabled || Debug.isDebug()) {
            view.showScanMapModeSwitch()
            val mapScene = (context as Activity).intent.getStringExtra("mapScene") ?: ""
            // A scene passed in the intent is used directly; otherwise it is fetched, and a failed
            // fetch yields "", which switches nav mode off.
            if (mapScene.isNotEmpty()) {
                switchNavMode(mapScene == "hotel")
            } else {
                Api.map(map, "").rxData()
                    .map { it.mapScene }
                    .onErrorReturnItem("")
                    .bindOnDestroy()
                    .commit { switchNavMode(it == "hotel") }
            }
            // distinctUntilChanged means the view is updated only when autoMode flips, not on
            // every status message.
            RxWebSocket.getDeviceStatus()
                .map { it["autoMode"].toBooleanOrDefault() }
                .distinctUntilChanged()
                .bindOnDestroy()
                .commit { view.setScanMapMode(it) }
        }
        // A failed request maps to false, so the reflectivity option is hidden rather than the
        // error surfacing.
        Api.getReflectivityConfig().rxData()
            .onErrorReturnItem(false)
            .bindOnDestroy()
            .commit { view.showReflectivityOption(it) }
    }

    override fun switchNavMode(switchMode: Boolean) {
        // The boolean is sent as the string "true" or "false" under the key auto_mode, typed
        // "bool".
        Api.operateScrubberDevice(mutableListOf(ScrubberConfigBean("auto_mode", "bool", switchMode.toString())))
            .bindOnDestroy()
            .loadingDialog()
            .commit()
    }

    override fun getScanningMapInfo(): Observable<Pair<Boolean, String>> =
        RxWebSocket.newRobotStatus().take(1)
            .map {
                // Any nonzero scaningMapStatus counts as true; a missing or unparseable value
                // defaults to 0, giving false.
                val cancelable = it["scaningMapStatus"].toString().toIntOrDefault(0) != 0
                val mapName = it["scaningMapInfo"]?.asJsonObject?.get("mapName")?.asString ?: ""
                cancelable to mapName
            }
            .doOnNextMainThread {
                if (it.first) view.scanMapIdle(it.second)
            }
            .loadingDialog()
            .bindOnDestroy()

    override fun cancelScanMap(): Observable<String> =
        Api.cancelScanMap().rxData().onErrorReturnItem("")
            .loadingDialog().bindOnDestroy()

    /**
     * On error the activity is closed; on success the stop has only been requested, so progress
     * polling starts from doOnNext.
     */
    override fun saveMap(): Observable<String> =
        Api.asyncStopScanMap().rxData()
            .mainThread()
            .doOnError { finishActivity() }
            .doOnNext { saveProgress() }
            .loadingDialog().bindOnDestroy()

    /**
     * doFinally closes the activity whether polling ends on "true" or on an error.
     */
    private fun saveProgress() {
        // poll until the robot reports that saving has finished
        Api.isStopScanFinished().rxData()
            .loopUntil(takeUntilPredicate = Predicate { it == "true" })
            .mainThread()
            .doFinally { finishActivity() }
            .commit { view.showSaveProgress((it.toDoubleOrDefault(-1.0) * 100).toInt()) }
    }

    private var mainPathView: Disposable? = null

    override fun loadScanPath(switcher: Boolean) {
        if (switcher) {
            // The old timer is disposed first so repeated "on" calls don't stack; its doOnDispose
            // hides the paths, and the new interval's immediate tick at 0 seconds shows them
            // again.
            mainPathView?.dispose()
            mainPathView = Observable.interval(0L, 5L, TimeUnit.SECONDS)
                .bindOnDestroy()
                .doOnDispose { view.showMainPaths(false) }
                .commit { view.showMainPaths(true) }
        } else {
            mainPathView?.dispose()
        }
    }

    private var reflectivityView: Disposable? = null

    override fun loadReflectivityMap(switcher: Boolean) {
        // The same path is written by the download and handed to the view, so both must agree on
        // it.
        val reflectivityPath = context.cacheDir.absolutePath + "/scan_intensity_map.png"
        if (switcher) {
            reflectivityView?.dispose()
            reflectivityView = Api.intensityMapPng().loop(period = 5L)
                // only rewrite the image when its checksum changes
                .distinctUntilChanged { response -> response.headers().get("Content-MD5") ?: "-1" }
                .map { response ->
                    response.body()!!.byteStream().copyTo(File(reflectivityPath).outputStream())
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .bindOnDestroy()
                .doOnDispose { view.showReflectivityMapView(false, null) }
                .commit { view.showReflectivityMapView(true, File(reflectivityPath)) }
        } else {
            reflectivityView?.dispose()
        }
    }

    override fun startNavigation(position: WorldCoordinate) {
        Api.startNavScanMap(hashSetOf("worldPoint" to position)).rxData()
            .bindOnDestroy().loadingDialog().commit {}
    }

    override fun stopNavigation(): Observable<Any> =
        Api.stopNavScanMap().rxData()
            .bindOnDestroy().loadingDialog()

    private fun openScanMapWarningWebSocket() {
        val warningWebSocket = RxWebSocket.scanMapWarningMsg
        val scanMapStatus = RxWebSocket.newRobotStatus()
            .map { it["scaningMapStatus"].toString().toIntOrDefault(0) != 0 }
            .skip(1)
        val warnStatusPair = Observables.combineLatest(warningWebSocket, scanMapStatus)
            .distinctUntilChanged()
        warnStatusPair.bindOnDestroy().commit {
            view.updateScanWarning(it.first, it.second)
        }
    }
}
