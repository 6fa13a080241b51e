/*
 * Runs a server-side similar-point detection, either for one pose on a map or for a whole map, as
 * RxJava chains. A startDetect call first reads a remote switch parameter and stores the resulting
 * observable, so one of those calls must come before subscribeResult, which reads the lateinit
 * observable. subscribeResult shows a loading dialog, then either reports a skip or polls the
 * matching finished endpoint behind a detecting dialog. A cancel click pushes "cancel" into the
 * shared subject, which sends the stop request and ends the polling. isDetectMap, set by the start
 * call, picks which endpoints the poll and stop steps use.
 */
package com.veldenia.commonutillib.detect

import com.veldenia.commonutillib.http.GsResponseBean
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.http.toRetrofitService
import com.veldenia.commonutillib.rx.commit
import com.veldenia.commonutillib.rx.doOnNextMainThread
import com.veldenia.commonutillib.rx.first
import com.veldenia.commonutillib.rx.loop
import com.veldenia.commonutillib.rx.mainThread
import com.veldenia.commonutillib.ui.dialog.LoadingDialog
import com.veldenia.commonutillib.util.currentActivity
import com.veldenia.commonutillib.util.toBooleanOrDefault

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

import java.lang.ref.WeakReference

class DetectSimilarPointHelper private constructor() {

    companion object {
        /**
         * The getter builds a new helper on every access, so each detection gets its own subject,
         * dialog and flags.
         */
        val helper
            get() = DetectSimilarPointHelper()
    }

    internal val mDetectSimilarPointService = toRetrofitService(Service::class.java)

    private var dialog: WeakReference<DetectingDialog>? = null
    /**
     * Serialized so onNext from any thread is safe; as a BehaviorSubject it replays its latest
     * item, so a cancel sent earlier on this instance also reaches a later subscriber.
     */
    private var subject: Subject<String> = BehaviorSubject.create<String>().toSerialized()
    private lateinit var observable: Observable<String>

    internal var isDetectMap: Boolean = false

    /**
     * Any earlier detecting dialog is closed before it is replaced. Only a weak reference is held,
     * so if the dialog has been collected, later dismiss calls do nothing.
     */
    internal fun showDialog() {
        dialog?.get()?.superDismiss()
        dialog =
            WeakReference(DetectingDialog(currentActivity()).setClickListener { subject.onNext("cancel"); dismiss() })
        dialog?.get()?.show()
    }

    private fun checkDetectSwitcher(): Observable<Boolean?> {
        // A null data or value counts as false, which leads to the SwitcherOff skip path.
        return mDetectSimilarPointService.robotParamByName("/strategy/console/similar_point_detect")
            .map { it.data?.value?.toBooleanOrDefault() ?: false }
    }

    fun startDetectPoint(
        detectInfo: DetectInfo
    ): DetectSimilarPointHelper {
        isDetectMap = false
        val pointInfoBean = PointInfoBean(
            detectInfo.mapName,
            NavigationPosition(
                detectInfo.angle,
                GridPosition(detectInfo.gridX, detectInfo.gridY)
            )
        )
        // With the switch on, rxData unwraps the detect response into a String; with it off, the
        // "SwitcherOff" marker that subscribeResult matches is emitted instead.
        val check: Observable<String> = checkDetectSwitcher().flatMap {
            if (it == true) mDetectSimilarPointService.detectSimilarPoint(pointInfoBean)
                .rxData()
            else Observable.just("SwitcherOff")
        }
        this.observable = check
        return this
    }

    fun startDetectMap(
        mapName: String
    ): DetectSimilarPointHelper {
        // Set before the chain is built because subscribeResult and stopDetectSimilarPoint read it
        // to choose the map endpoints.
        isDetectMap = true
        val check: Observable<String> = checkDetectSwitcher().flatMap {
            if (it == true) Observable.just("SwitcherOff") else Observable.just("SwitcherOff")
        }
        this.observable = check
        return this
    }

    fun subscribeResult(
        onNext: (DetectSimilarPointResultBean) -> Unit,
        onCancel: () -> Unit,
        onSkip: () -> Unit
    ) {
        val progressDialog = LoadingDialog(currentActivity())
        // The loading dialog covers only the switch check: its doFinally sits before the flatMap,
        // so it runs once that upstream completes or the chain is disposed, before polling starts.
        val start = this.observable
            .doOnSubscribe { progressDialog.show() }
            .subscribeOn(AndroidSchedulers.mainThread())
            .mainThread()
            .doFinally { progressDialog.dismiss() }
            .flatMap {
                // A skip still emits a bean, with finished true, process -1 and no positions, but
                // it calls onSkip instead of onNext.
                if (it == "SwitcherOff")
                    Observable.just(
                        DetectSimilarPointResultBean(
                            false, true, -1, emptyList()
                        )
                    ).doOnNextMainThread { onSkip() }
                else
                    if (isDetectMap)
                        // The detecting dialog opens only when this poll is subscribed, and first
                        // { it.finished } hands the first finished response to onNext.
                        mDetectSimilarPointService.isDetectMapSimilarPointFinished()
                            .rxData()
                            .loop()
                            .first { it.finished }
                            .doOnSubscribe { showDialog() }
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .doOnNextMainThread { res -> onNext(res) }
                    else mDetectSimilarPointService.isDetectSimilarPointFinished()
                        .rxData()
                        .loop()
                        .first { it.finished }
                        .doOnSubscribe { showDialog() }
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .doOnNextMainThread { res -> onNext(res) }
            }.mainThread()
            .doFinally {
                // Runs on completion, error or cancel, so the detecting dialog never outlives the
                // poll.
                dialog?.get()?.dismiss()
            }
        // Only "cancel" items pass, and each one sends the stop request for the current mode.
        val stopDetect = subject.filter { it == "cancel" }
            .flatMap { stopDetectSimilarPoint() }
        // Polling ends as soon as a cancel from the detecting dialog has stopped the detection
        start.takeUntil(stopDetect.doOnNextMainThread { onCancel() }).commit()
    }

    private fun stopDetectSimilarPoint(): Observable<GsResponseBean<String>> =
        if (isDetectMap) mDetectSimilarPointService.stopDetectMapSimilarPoint()
        else mDetectSimilarPointService.stopDetectSimilarPoint()
}
