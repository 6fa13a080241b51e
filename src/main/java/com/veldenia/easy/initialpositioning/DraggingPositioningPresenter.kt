/*
 * Drives a screen where the user places a point on a map and asks the robot to localize there. On
 * create it listens to robot and device status over RxWebSocket, and those streams can close the
 * activity once the device reports being located. initLocation builds a request from the view's
 * point, runs the stop and charge checks, then starts point initialization and similar-position
 * detection together. The combined result leads to a similar-point warning, a success message or a
 * failure dialog. start reads intent extras and fills the map list, and switchWorkMap either loads
 * another map asynchronously or just loads points for the current one.
 */
package com.veldenia.easy.initialpositioning

import android.app.Activity
import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.GsResponseException
import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.rx.bindToLifecycle
import com.veldenia.commonutillib.rx.bindonDestroy
import com.veldenia.commonutillib.rx.first
import com.veldenia.commonutillib.rx.loop
import com.veldenia.commonutillib.rx.mainThread
import com.veldenia.commonutillib.ui.dialog.CommonIconTextTipsDialog
import com.veldenia.commonutillib.ui.dialog.CommonTextTipsDialog
import com.veldenia.commonutillib.util.Checker
import com.veldenia.commonutillib.util.errorToast
import com.veldenia.commonutillib.util.exist
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.successToast
import com.veldenia.commonutillib.util.toBooleanOrDefault
import com.veldenia.easy.R
import com.veldenia.easy.dialog.InitLoadingDialogDelegate
import com.veldenia.easy.utils.InitInterface
import com.veldenia.easy.utils.loadingInitDialog
import com.veldenia.gsdatalib.GsSDK
import com.veldenia.gsdatalib.dialog.api.SelectedData
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.GridPosition
import com.veldenia.gsservicesdkgenerate.InitializeCustomized
import com.veldenia.gsservicesdkgenerate.NavigationPosition
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.zipWith

class DraggingPositioningPresenter :
    PresenterDelegate<DraggingPositioningContract.View>(), DraggingPositioningContract.Presenter,
    InitInterface {
    private val helper = InitialPositioningHelper()
    /**
     * Holds the running positioning chain so that a repeated initLocation call cancels the
     * previous one first.
     */
    private var initDispose: Disposable? = null
    private var currentLocationStatus = false
    /**
     * True from the start of initLocation until a success or a confirmed similar-point outcome; a
     * failed attempt leaves it true.
     */
    internal var isPositioning = false
    internal var exitDirectly = false
    private lateinit var initDialog: InitLoadingDialogDelegate
    /**
     * Set when robot status 602 arrives and reset only at the start of initLocation.
     */
    private var isCircleEnd = false
    private var inWorking = false

    override fun onCreate() {
        RxWebSocket.getRobotStatus().bindonDestroy(life()).commit {
            // 602 is the only robot status code this presenter reacts to.
            if (it.statusCode == 602) {
                isCircleEnd = true
            }
        }
        RxWebSocket.getDeviceStatus().bindonDestroy(life())
            .map { it["locationStatus"].toBooleanOrDefault(false) }
            .distinctUntilChanged()
            .commit {
                currentLocationStatus = it
                // Finishes only when all four conditions hold, and only when locationStatus
                // changes, because distinctUntilChanged drops repeated values.
                if (exitDirectly && currentLocationStatus && isPositioning && isCircleEnd) {
                    finishActivity()
                }
            }

        // Cancelling the loading dialog pushes circleCanceled into the helper's subject.
        initDialog = InitLoadingDialogDelegate(context).setOnCancelListener {
            helper.subject.onNext(helper.circleCanceled)
        }
        // skipWhile drops leading true values, so a device that is already located on open does
        // not close the screen. For example, the sequence true, true, false, true finishes on the
        // last true, provided no positioning is in progress.
        RxWebSocket.getDeviceStatus()
            .map { it["locationStatus"].toBooleanOrDefault() }
            .skipWhile { it }
            .distinctUntilChanged()
            .first { it && !isPositioning }
            .bindToLifecycle(life())
            .commit {
                finishActivity()
            }
    }

    override fun initLocation() {
        isPositioning = true
        isCircleEnd = false
        // The first value of the point becomes the Double passed to NavigationPosition, and the
        // second and third become the integer GridPosition.
        val point = view.getPointCoordinate()
        val param = InitializeCustomized(
            GsSDK.currentMapName,
            NavigationPosition(
                point.first.toDouble(),
                GridPosition(point.second.toInt(), point.third.toInt())
            )
        )

        initDispose?.dispose()
        initDispose = Checker.checkEmergencyStopAndPedal()
            .flatMap {
                Checker.checkManualChargeState()
            }.flatMap {
                // zipWith waits for both the init call and the detection call, and pairs their
                // results for combineResult.
                helper.startPointInit(param).zipWith(helper.startSimilarDetect(param))
            }.doOnError { e ->
                if (e is GsResponseException && e.response.errorCode == "INIT_POINT_IN_UNKNOWN_AREA") {
                    Api.stopDetectSimilarPosition().commit()
                }
            }.flatMap {
                helper.combineResult(it).mainThread()
                    .loadingInitDialog(view, false, this)
            }.takeUntil(helper.interrupt {
            })
            .loadingDialog()
            .commit {
                // A true first value with a true second.result shows the similar-point warning; a
                // true first value with a false result is a plain success; anything else is a
                // failure.
                if (it.first && it.second.result) {
                    showSimilarPointCheckDialog {
                        isPositioning = false
                        finishActivity()
                    }
                } else if (it.first && !it.second.result) {
                    isPositioning = false
                    // In exit-directly mode the outcome is a toast and a bus event; otherwise it
                    // is a dialog, and the screen stays open.
                    if (exitDirectly) {
                        successToast(getString(R.string.easy_position_succeed))
                        // Posts true on the "_init_location_status" bus topic.
                        RxBus.post("_init_location_status", true)
                    } else {
                        CommonTextTipsDialog(context).title(R.string.easy_position_succeed)
                            .content(R.string.easy_position_succeed_tips)
                            .btnConfirmContent(R.string.easy_ok)
                            .singleButton(true)
                            .show()
                    }
                } else {
                    CommonTextTipsDialog(context)
                        .title(R.string.easy_position_failed)
                        .content(R.string.easy_position_failed_tips)
                        .btnConfirmContent(R.string.easy_chose_again)
                        .singleButton(true)
                        .show()
                }
            }
    }

    internal fun showSimilarPointCheckDialog(listener: () -> Unit) {
        CommonIconTextTipsDialog(context)
            .content(R.string.res_init_point_tips)
            .iconId(R.drawable.easy_ic_warning)
            .apply {
                onCancelButtonClicked {
                    // Cancel calls losePoint and dismisses the dialog only after that call
                    // returns, leaving the listener uncalled.
                    Api.losePoint().mainThread()
                        .loadingDialog().commit {
                            dismiss()
                        }
                }
                // Confirm dismisses the dialog and runs the listener, which in initLocation clears
                // isPositioning and finishes the activity.
                onConfirmButtonClicked {
                    dismiss()
                    listener()
                }
            }.show()
    }

    override fun start() {
        // Both flags default to false when the extras are absent.
        exitDirectly = (context as Activity).intent.getBooleanExtra("initExistDirect", false)
        inWorking = (context as Activity).intent.getBooleanExtra("inWorking", false)
        // In working mode the list comes from the site's accessible floors instead of all maps.
        if (inWorking) {
            getAllMapReached()
        } else {
            getAllMap()
        }
        ((context as Activity).intent.extras?.getString("mapName") ?: GsSDK.currentMapName)?.let {
            if (it.isNotEmpty()) {
                view.setWorkMap(it)
            }
        }
    }

    override fun getAllMap() {
        Api.maps().rxData()
            .commit {
                view.setDropMapNameList(it.sortedBy { data -> data.name }.map { data -> data.name })
            }
    }

    /**
     * For floors A, B, A with current map B, this yields A, B. With current map C, it yields only
     * C.
     */
    fun getAllMapReached() {
        Api.getLocalSiteAccessFloors()
            .map { list ->
                list.filter {
                    !it.mapName.isNullOrEmpty()
                }
            }.map { maps ->
                if (maps.exist { it.mapName == GsSDK.currentMapName }) {
                    maps.map { floor -> floor.mapName ?: "" }.distinct()
                } else {
                    listOf(GsSDK.currentMapName)
                }
            }.commit {
                view.setDropMapNameList(it.sorted())
            }
    }

    override fun switchWorkMap(mapName: String) {
        // Blank names are ignored so that no load or position request is sent.
        if (mapName.isBlank()) {
            return
        }
        if (mapName != GsSDK.currentMapName) {
            asyncLoadMap(mapName)
        } else {
            getPoints(GsSDK.currentMapName)
        }
    }

    private fun asyncLoadMap(mapName: String) {
        Api.asyncLoadMap(mapName).rxData(life())
            .flatMap {
                // Polls the load state until it is no longer "waiting"; only "succeeded" goes on
                // to load points.
                Api.isAsyncLoadMapFinished().rxData().loop()
            }.first {
                it.map_loaded != "waiting"
            }.loadingDialog(view).commit {
                if (it.map_loaded != "succeeded") {
                    errorToast("loadFail")
                } else {
                    getPoints(mapName)
                }
            }
        // Posted right after the load is subscribed, without waiting for it to finish or succeed.
        sendMapChanged()
    }

    private fun getPoints(mapName: String) {
        Api.positions(mapName).rxData(life())
            .map { positionResponses ->
                positionResponses.map {
                    SelectedData(data = it)
                }
            }.loadingDialog().commit {
                // The view receives only the map name once the positions request completes.
                view.setMap(mapName)
            }
    }

    /**
     * 开启等待弹窗
     */
    override fun showDialog() {
        (context as Activity).runOnUiThread {
            // Posted to the UI thread so the dialog can be shown from a background callback.
            initDialog.show()
        }
    }

    /**
     * dismiss 等待弹窗
     */
    override fun dismissDialog() {
        (context as Activity).runOnUiThread {
            // Posted to the UI thread for the same reason as showDialog.
            initDialog.dismiss()
        }
    }

    private fun sendMapChanged() {
        // Tells other RxBus subscribers that the working map has been switched.
        RxBus.post("MapChanged", true)
    }
}
