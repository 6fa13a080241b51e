/*
 * Runs a three-step laser calibration against a remote service and keeps the view in step with it.
 * start asks the service to begin, moves the view to step 2 and polls progress until it finishes
 * or fails. cancelLaserCalibration and stopLaserCalibration each call the service, update the
 * view, then reload the last used map through commonService. Whenever no map ends up loaded,
 * CHANGE_APP_STATUS is posted on RxBus with NOUSERMAP.
 */
package com.brabevan.settingmodule.laser

import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.http.toRetrofitService
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.rx.bindonDestroy
import com.veldenia.commonutillib.rx.first
import com.veldenia.commonutillib.rx.loop
import com.veldenia.commonutillib.rx.loopUntil
import com.veldenia.commonutillib.util.normalToast
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Predicate
import com.brabevan.settingmodule.bean.ProcessResult

class ThreeDLaserCalibrationPresenter :
        PresenterDelegate<ThreeDLaserCalibrationContract.LaserCalibrationView>(),
        ThreeDLaserCalibrationContract.LaserCalibrationPresenter {


    /**
     * Holds the step-2 progress poll from start so that cancelLaserCalibration can end it; it
     * stays null until a start succeeds.
     */
    var porgressDisposable: Disposable? = null

    var sevice: ThreeDLaserCalibrationContract.LaserService = toRetrofitService(ThreeDLaserCalibrationContract.LaserService::class.java)

    override fun start() {
        commit(sevice.startThreedCalibrate()
                .loadingDialog()
                .bindonDestroy(view)){
            if (!it.successed){
                normalToast(it.msg)
            }else{
                view.jumpStep2()
                // The predicate treats progress 1 (go to step 3) and -1 (show result 1) as the end
                // of polling; any other progress value is not acted on here.
                porgressDisposable = commit(sevice
                        .checkStep2Status()
                        .rxData()
                        .loopUntil(takeUntilPredicate = Predicate<ProcessResult> { it.progress == -1 || it.progress == 1 })){
                    if (it.progress ==1){
                        view.jumpStep3()
                    }else if (it.progress ==-1){
                        view.jumpResult(1)
                    }
                }
            }
        }
    }

    override fun cancelLaserCalibration() {
        // Ending the progress poll first keeps a late progress value from moving the view away
        // after the cancel.
        porgressDisposable?.dispose()
        commit(sevice
                .cancelThreedCalibrate()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext{
                    if (it.successed){
                        view.restart()
                    }else{
                        normalToast(it.msg)
                    }
                }
                .flatMap {
                    commonService()
                }
                .loadingDialog()
                .bindonDestroy(life())){
           // False means the map reload did not succeed, so the app is switched to its no-map
           // status.
           if (!it){
               RxBus.post(CHANGE_APP_STATUS,NOUSERMAP)
           }

        }
    }

    override fun stopLaserCalibration() {
       commit(sevice.stopThreedCalibrate()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext{
                    if (it.successed){
                        // The non-null assertion means a successful stop must carry a data object
                        // with a result.
                        view.jumpResult(it.data!!.result)
                    }else{
                        normalToast(it.msg)
                    }
                }
                .flatMap {
                    commonService()
                }
                .loadingDialog()
                .bindonDestroy(life())){
            if (!it){
                RxBus.post(CHANGE_APP_STATUS,NOUSERMAP)
            }
        }
    }

    // Reloads the last used map and polls until loading is no longer "waiting"
    private fun commonService(): Observable<Boolean> {
        return sevice
                .getLastPoint()
                .rxData()
                .flatMap {
                    // With no saved map name there is nothing to load, so the no-map status is
                    // posted right away.
                    if (it.mapName.isNullOrEmpty()) {
                        RxBus.post(CHANGE_APP_STATUS, NOUSERMAP)
                        Observable.just(false)
                    } else {
                        sevice.asyncLoadMap(it.mapName).map { it.successed }
                                .doOnNext { if (!it) RxBus.post(CHANGE_APP_STATUS, NOUSERMAP) }
                    }
                }
                .flatMap {
                    if (it) {
                        // Polls the load state and keeps the first successful response whose
                        // map_loaded is anything other than "waiting".
                        sevice.isAsyncLoadMapFinished().loop(30, 3)
                                .first { it.successed && "waiting" != it.data?.map_loaded }
                                .map { it.successed }
                    } else {
                        // A failed asyncLoadMap or an empty map name both end here as true, so the
                        // subscriber does not post NOUSERMAP a second time; both cases have
                        // already posted it.
                        Observable.just(true)
                    }
                }
    }

    /**
     * Event code posted on RxBus with NOUSERMAP as its payload.
     */
    val CHANGE_APP_STATUS =1
    val NOUSERMAP ="NO_USE_MAP"


}
