/*
 * Runs robot initial positioning through Api: a start call picks direct or circle initialization,
 * startSimilarDetect starts similar-point detection only when a robot parameter enables it, and
 * combineResult polls both until it can emit one result. combineResult takes the flag that
 * startSimilarDetect emitted. interrupt waits on subject for circleCanceled.
 */
package com.veldenia.easy.initialpositioning

import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.commit
import com.veldenia.commonutillib.rx.first
import com.veldenia.commonutillib.rx.loop
import com.veldenia.commonutillib.util.toBooleanOrDefault
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.InitializeCustomized
import com.veldenia.gsservicesdkgenerate.SimilarPointCheckData
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

class InitialPositioningHelper {

    /**
     * toSerialized lets emissions from several threads reach subscribers one at a time.
     */
    val subject: Subject<String> = PublishSubject.create<String>().toSerialized()
    val circleInit = "CircleInit"
    val directlyInit = "directlyInit"
    val circleFailed = "circleFailed"
    val circleCanceled = "circleCanceled"

    fun startPointInit(mapName: String, pointName: String): Observable<String> =
        Api.appInitializeDirectly(mapName, pointName)
            .rxData()
            .flatMap {
                // Any reply other than exactly "true" falls back to circle initialization, mapped
                // to circleInit.
                if (it != "true") Api.appInitialize(mapName, pointName).rxData().map { circleInit }
                else Observable.just(directlyInit)
            }

    /**
     * Only "false" keeps waiting, so "true" and "cancelled" both end the poll.
     */
    private fun startPointInitLoop(initType: String): Observable<String> =
        Api.isInitializeFinished()
            .rxData()
            .loop()
            .first { it != "false" }

    fun startSimilarDetect(initializeCustomized: InitializeCustomized): Observable<Boolean> =
        Api.robotParamList()
            .rxData()
            .map {
                // If the parameter is absent, null goes to toBooleanOrDefault.
                it.firstOrNull { it.namespace == "/strategy/console/similar_point_detect" }?.value.toBooleanOrDefault()
            }.flatMap { isDetect ->
                if (isDetect)
                    Api.detectSimilarPosition(initializeCustomized).map { isDetect }
                else Observable.just(isDetect)
            }

    private fun startSimilarDetectLoop(isDetect: Boolean): Observable<SimilarPointCheckData> =
        if (isDetect) {
            // The unfinished placeholder lets combineLatest pair the init status before detection
            // reports.
            Api.isDetectSimilarPointFinished().rxData().loop().first { it.finished }
                .startWith(SimilarPointCheckData(false, -1, false))
        } else {
            // Disabled detection reports finished, so it never holds back combineResult.
            Observable.fromCallable { SimilarPointCheckData(true, -1, false) }
        }

    // On cancellation, stops similar point detection if it is enabled, then runs finalAction
    fun interrupt(finalAction: () -> Unit): Observable<Any> = subject
        .first { it == circleCanceled }
        .flatMap {
            // The filter drops a disabled flag, so no stop call is made, yet doFinally still runs
            // finalAction on completion, error or disposal.
            Api.robotParamList()
                .rxData()
                .map {
                    it.firstOrNull { it.namespace == "/strategy/console/similar_point_detect" }?.value.toBooleanOrDefault()
                }
                .filter { it }
                .flatMap {
                    Api.stopDetectSimilarPosition()
                }.doFinally {
                    finalAction()
                }
        }


    fun startPointInit(initializeCustomized: InitializeCustomized): Observable<String> =
        Api.appInitializeCustomizedDirectly(initializeCustomized)
            .rxData()
            .flatMap {
                if (it != "true") Api.appInitializeCustom(initializeCustomized).rxData().map { circleInit }
                else Observable.just(directlyInit)
            }

    /**
     * Passes once init failed, or init succeeded and detection finished: ("true", unfinished)
     * keeps waiting, while ("false", unfinished) passes.
     */
    fun combineResult(pair: Pair<String, Boolean>): Observable<Pair<Boolean, SimilarPointCheckData>> = Observables.combineLatest(
        startPointInitLoop(pair.first),
        startSimilarDetectLoop(pair.second)
    ).first {
        (it.first.toBooleanOrDefault() && it.second.finished)
                || (!it.first.toBooleanOrDefault())
    }.doOnNext {
        if (!it.first.toBooleanOrDefault() && !it.second.finished) {
            // commit is called without the result being chained into this stream.
            Api.stopDetectSimilarPosition().commit()
        }
    }
        .flatMap {
            // "cancelled" completes the stream without emitting a result.
            if (it.first == "cancelled") Observable.empty() else Observable.just(it)
        }
        .map { it.first.toBooleanOrDefault() to it.second }

}
