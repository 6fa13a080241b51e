/*
 * Acts as the process-wide entry point: it records the connect state and the current map, hands
 * out the shared Api object typed as each delegate interface, and manages seven dialog handlers.
 * Each handler is created lazily by its on* method, and autoShowErrorDialog starts or stops all of
 * them together. The init block runs once, on first access to GsSDK, and starts the
 * initialization-status query before any other member does its work.
 */
package com.veldenia.gsdatalib

import android.app.Application

import com.veldenia.commonutillib.dialog.GsDialogHandler
import com.veldenia.commonutillib.http.TaskCheckContent
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.commit
import com.veldenia.gsdatalib.base.ConnectListener
import com.veldenia.gsdatalib.dialog.handler.ChargingHandler
import com.veldenia.gsdatalib.dialog.handler.CommonHandler
import com.veldenia.gsdatalib.dialog.handler.ErrorHandler
import com.veldenia.gsdatalib.dialog.handler.GlobalListenerHandler
import com.veldenia.gsdatalib.dialog.handler.OTAHandler
import com.veldenia.gsdatalib.dialog.handler.OtaSilence
import com.veldenia.gsdatalib.dialog.handler.RemoteControlHandler
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.BaseDelegate
import com.veldenia.gsservicesdkgenerate.CmdDelegate
import com.veldenia.gsservicesdkgenerate.DataDelegate
import com.veldenia.gsservicesdkgenerate.InfoDelegate
import com.veldenia.gsservicesdkgenerate.RealTimeDataDelegate

import io.reactivex.Observable

import java.util.concurrent.TimeUnit

import kotlin.jvm.JvmStatic

object GsSDK {
    /**
     * Set on the first initialize call; later calls return at once and never call the listener
     * again.
     */
    internal var isConnect = false

    /**
     * Each handler field stays null until its on* method runs, and stop never clears it, so later
     * starts reuse the same instance.
     */
    var remoteControlHandler: RemoteControlHandler? = null
    var errorHandlerV2: ErrorHandler? = null
    var chargingHandler: ChargingHandler? = null
    var otaHandler: OTAHandler? = null
    var otaSilenceHandler: OtaSilence? = null
    var mCommonHandler: CommonHandler? = null
    var globalHandler: GlobalListenerHandler? = null

    @JvmStatic
    fun initialize(application: Application, connectListener: ConnectListener) {
        if (isConnect) {
            return
        }
        isConnect = true
        connectListener.status(100, "first connect success")
    }
    /**
     * The explicit getCurrentMapName and setCurrentMapName functions would clash on the JVM with
     * the property's default accessor names, so the accessors are renamed to currentMapName.
     */
    @get:JvmName("currentMapName")
    @set:JvmName("currentMapName")
    var currentMapName: String = ""
    fun getCurrentMapName() = currentMapName
    fun setCurrentMapName(mapName: String) {
        currentMapName = mapName
    }
    var currentMapId: String = ""

    // The single Api object serves every delegate interface.
    @JvmStatic
    fun <T : BaseDelegate> getApi(delegate: Class<T>): T {
        // Because T is erased, this cast is not checked here; if Api lacked an interface, the
        // failure would appear as a ClassCastException where a caller uses the result as that
        // type.
        return Api as T
    }

    @JvmStatic
    fun getDataApi(): DataDelegate {
        return getApi(DataDelegate::class.java)
    }

    @JvmStatic
    fun getCmdApi(): CmdDelegate {
        return getApi(CmdDelegate::class.java)
    }

    @JvmStatic
    fun getRealTimeDataApi(): RealTimeDataDelegate {
        return getApi(RealTimeDataDelegate::class.java)
    }

    @JvmStatic
    fun getInfoApi(): InfoDelegate {
        return getApi(InfoDelegate::class.java)
    }

    @JvmStatic
    fun autoShowErrorDialog(autoShow: Boolean) {
        // true stops and restarts each handler, creating any that are missing; false only stops
        // those that already exist.
        if (autoShow) {
            onError()
            onCharging()
            onOta()
            onOtaSilence()
            onGlobal()
            onRemote()
            onCommon()
        } else {
            errorHandlerV2?.stop()
            chargingHandler?.stop()
            globalHandler?.stop()
            otaHandler?.stop()
            otaSilenceHandler?.stop()
            remoteControlHandler?.stop()
            mCommonHandler?.stop()
        }
    }

    @JvmStatic
    fun onError() {
        // Stopping first means a repeated call restarts a running handler instead of starting it
        // twice; GsDialogHandler.shownStatus is set only when the handler is first created. The
        // other on* methods follow the same order.
        errorHandlerV2?.stop()
        if (errorHandlerV2 == null) {
            GsDialogHandler.shownStatus = true
            errorHandlerV2 = errorHandlerV2 ?: ErrorHandler()
        }
        errorHandlerV2?.start()
    }

    @JvmStatic
    fun onCharging() {
        chargingHandler?.stop()
        if (chargingHandler == null) {
            GsDialogHandler.shownStatus = true
            chargingHandler = chargingHandler ?: ChargingHandler()
        }
        chargingHandler?.start()
    }

    @JvmStatic
    fun onGlobal() {
        globalHandler?.stop()
        if (globalHandler == null) {
            GsDialogHandler.shownStatus = true
            globalHandler = globalHandler ?: GlobalListenerHandler()
        }
        globalHandler?.start()
    }

    @JvmStatic
    fun onOta() {
        otaHandler?.stop()
        if (otaHandler == null) {
            GsDialogHandler.shownStatus = true
            otaHandler = otaHandler ?: OTAHandler()
        }
        otaHandler?.start()
    }

    @JvmStatic
    fun onOtaSilence() {
        otaSilenceHandler?.stop()
        if (otaSilenceHandler == null) {
            GsDialogHandler.shownStatus = true
            otaSilenceHandler = otaSilenceHandler ?: OtaSilence()
        }
        otaSilenceHandler?.start()
    }

    @JvmStatic
    fun stopOta() {
        // Stops the OTA handler without clearing it, so a later onOta restarts the same instance.
        if (otaHandler != null) {
            otaHandler?.stop()
        }
    }

    @JvmStatic
    fun onRemote() {
        remoteControlHandler?.stop()
        if (remoteControlHandler == null) {
            GsDialogHandler.shownStatus = true
            remoteControlHandler = remoteControlHandler ?: RemoteControlHandler()
        }
        remoteControlHandler?.start()
    }

    @JvmStatic
    fun onCommon() {
        mCommonHandler?.stop()
        if (mCommonHandler == null) {
            GsDialogHandler.shownStatus = true
            mCommonHandler = mCommonHandler ?: CommonHandler()
        }
        mCommonHandler?.start()
    }

    @JvmStatic
    fun hasImpactTaskError(data: TaskCheckContent): Observable<Boolean> {
        // onError makes sure the error handler exists and is started before it is asked to check
        // the task; the just(true) fallback covers a null handler.
        onError()
        return errorHandlerV2?.checkStartTaskWarn(data) ?: Observable.just(true)
    }

    /**
     * errs.delay turns each error into a resubscription one second later, with no limit on how
     * many times.
     */
    init {
        // Query the initialization status, retrying one second after each error.
        rxData(
            Api.initializeStatus()
        )
            .retryWhen { errs -> errs.delay(1, TimeUnit.SECONDS) }
            .commit()
    }

}
