/*
 * Drives the map selection screen: start reads four boolean launch extras, then either runs a
 * recovery task query (when the error-reboot extra is set) or sets up a power-on detection dialog
 * whose finish listener calls getInfo. getInfo loads the map list, may switch to QR scan mode in
 * minimalist mode, optionally queries for a recovery task, and checks localization only when no
 * recovery task exists and maps are present. fetchRobotMapList and changeRobotMap both write the
 * shared GsSDK.currentMapName before updating the view.
 */
package com.veldenia.easy.mapselect

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.billy.cc.core.component.CC
import com.veldenia.commonutillib.base.GsCommSDK
import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.bindonDestroy
import com.veldenia.commonutillib.rx.doOnNextMainThread
import com.veldenia.commonutillib.util.Debug
import com.veldenia.commonutillib.util.errorToast
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.toBooleanOrDefault
import com.veldenia.easy.R
import com.veldenia.easy.utils.RecoveryTaskQuery
import com.veldenia.gsdatalib.GsSDK
import com.veldenia.gsdatalib.http.Api
import com.veldenia.healthmonitoring.dialog.PowerOnDetectionDialog
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables

class MapSelectPresenterImpl : PresenterDelegate<MapSelectContract.View>(), MapSelectContract.Presenter {

    /**
     * These four flags are read by start and getInfo, so getIntentParam has to fill them first;
     * start does that on its first line.
     */
    private var robotStatueDetect = false
    private var recoveryTaskQuery = false
    private var minimalismQuery = false
    private var errorRebootRecovery = false

    override fun start() {
        getIntentParam()
        // The error-reboot flag takes precedence: when it is set, the boot detection dialog is
        // skipped even if robotStatueDetect is true.
        if (errorRebootRecovery)
            commit(RecoveryTaskQuery(context, lifecycleOwner).query(true).loadingDialog()) {
            }
        else {
            if (robotStatueDetect) {
                showBootDetectionDialog()
            }
        }
    }

    override fun fetchRobotMapList() {
        val selectedMap = Api.getSelectedMap()
                .rxData()
                .map { it?.get("currentMap")?.asString ?: "" }
        val robotMap = Api.maps().rxData()
        // zip pairs the selected map name (first) with the map list (second), and the name is
        // stored globally before the view shows it.
        commit(Observables.zip(selectedMap, robotMap)) {
            GsSDK.currentMapName = it.first
            view.showMapName(it.first)
            view.setMapList(it.second)
        }
    }

    private fun getIntentParam() {
        // Each extra defaults to false when absent, and the cast requires the presenter's context
        // to be an Activity.
        robotStatueDetect = (context as Activity).intent.getBooleanExtra("robotStatueDetect", false)
        recoveryTaskQuery = (context as Activity).intent.getBooleanExtra("recoveryTaskQuery", false)
        minimalismQuery = (context as Activity).intent.getBooleanExtra("minimalismQuery", false)
        errorRebootRecovery = (context as Activity).intent.getBooleanExtra("errorRebootRecoveryQuery", false)
    }

    private fun startQrCodeModeActivity(recoveryTaskQuery: Boolean) {
        CC.obtainBuilder("Easy")
                .setContext(context)
                .setActionName("QrCodeScanModeActivity")
                .addParam("bundle", Bundle().apply { putBoolean("recoveryTaskQuery", recoveryTaskQuery) })
                .build()
                .call()
    }

    override fun changeRobotMap(mapName: String) {
        commit(Api.asyncLoadMapV2(mapName).loadingDialog()) {
            // currentMapName is updated only on success, so on failure the view receives the
            // previously stored map name.
            if (it) GsSDK.currentMapName = mapName
            view.robotMapChanged(it, GsSDK.currentMapName)
            if (!it) {
                errorToast(getString(R.string.easy_map_load_failed))
            }
        }
    }

    internal fun getInfo() {
        Debug.i("robotStatueDetect= ${robotStatueDetect} recoveryTaskQuery=${recoveryTaskQuery} minimalismQuery=${minimalismQuery}")
        val job = Api.maps().rxData()
                .doOnNextMainThread {
                    // In minimalist mode with minimalismQuery set, this opens QR scan mode as a
                    // side effect, and the filter below then drops the item, so no recovery query
                    // or position check follows.
                    if (GsCommSDK.isMinimalistMode() && minimalismQuery) startQrCodeModeActivity(recoveryTaskQuery)
                }
                .filter { !(minimalismQuery && GsCommSDK.isMinimalistMode()) }
                .flatMap { data ->
                    (if (recoveryTaskQuery) {
                        RecoveryTaskQuery(context, lifecycleOwner).query()
                    } else {
                        Observable.just(false)
                    }).map { hasRecoveryTask -> hasRecoveryTask.not() && data.isNotEmpty() }
                }
                .loadingDialog(view)
                .bindonDestroy(view)
        commit(job) {
            if (it) {
                checkHasPosition()
            }
        }
    }

    private fun checkHasPosition() {
        val job = RxWebSocket.getDeviceStatus()
                .map { it["locationStatus"].toBooleanOrDefault(false) }
                .take(1)
                .bindonDestroy(view)
        commit(job.loadingDialog(view)) {
            if (it.not()) {
                view.showLostPositionDialog()
            }
        }
    }

    private fun showBootDetectionDialog() {
        val dialog = PowerOnDetectionDialog(context)
        dialog.setData()
        dialog.setFinishListener(View.OnClickListener {
            // getInfo runs only after this finish listener fires.
            dialog.dismiss()
            getInfo()
        })
    }
}
